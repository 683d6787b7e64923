/*
 * Applies a one-argument function or a negation to its argument's value, differentiates by the
 * chain rule, and rebuilds through of on substitution, so an argument that becomes a constant is
 * folded. Negation is named "-" and prints as a prefix sign; other names print as name(argument).
 */
package FenbeTra;

import java.util.Map;

/**
 * A function of one argument: sqrt, sin, cos, tan, exp, ln (also written log), abs, or "-" for
 * negation.
 */
class Call extends Expression {
    static final String[] NAMES = { "sqrt", "sin", "cos", "tan", "exp", "ln", "log", "abs" };

    private final String name;
    private final Expression argument;

    private Call(String name, Expression argument) {
        this.name = name;
        this.argument = argument;
    }

    /** Builds name(argument), folding it when the argument is a constant. */
    static Expression of(String name, Expression argument) {
        // For example, of("sin", Constant 0) returns Constant 0 directly, while of("-", pi)
        // returns an unnamed constant that prints as a decimal instead of -pi.
        if (argument instanceof Constant)
            return new Constant(apply(name, ((Constant) argument).value));
        return new Call(name, argument);
    }

    private static double apply(String name, double x) {
        switch (name) {
        case "-":    return -x;
        case "sqrt": return Math.sqrt(x);
        case "sin":  return Math.sin(x);
        case "cos":  return Math.cos(x);
        case "tan":  return Math.tan(x);
        case "exp":  return Math.exp(x);
        case "abs":  return Math.abs(x);
        // ln, log and any name not listed above all take the natural logarithm.
        default:     return Math.log(x);
        }
    }

    double value(Map<String, Double> values) throws VariableUndefinedException {
        return apply(name, argument.value(values));
    }

    Expression derivative(String variable) {
        Expression d = argument.derivative(variable);
        Expression u = argument;
        switch (name) {
        case "-":    return of("-", d);
        case "sqrt": return Operation.of('/', d, Operation.of('*', new Constant(2), this));
        case "sin":  return Operation.of('*', of("cos", u), d);
        case "cos":  return of("-", Operation.of('*', of("sin", u), d));
        case "tan":  return Operation.of('/', d, Operation.of('^', of("cos", u), new Constant(2)));
        case "exp":  return Operation.of('*', this, d);
        // This is u' * u / abs(u), which is u' times the sign of u; at u = 0 the value is 0/0,
        // which is NaN.
        case "abs":  return Operation.of('/', Operation.of('*', d, u), this);
        default:     return Operation.of('/', d, u);
        }
    }

    Expression substitute(String variable, double value) {
        return of(name, argument.substitute(variable, value));
    }

    void collectVariables(VariableSet set) {
        argument.collectVariables(set);
    }

    int precedence() {
        // Negation counts as UNARY, so an argument x+1 is printed as -(x+1); a call is ATOM
        // because it carries its own parentheses.
        return name.equals("-") ? UNARY : ATOM;
    }

    public String toString() {
        return name.equals("-") ? "-" + argument.toString(UNARY) : name + "(" + argument + ")";
    }
}
