/*
 * Represents a binary arithmetic node, with of as the building path that folds constant operands
 * and drops 0 and 1 where they are neutral. derivative and substitute rebuild through of, so their
 * results stay small. of builds subtraction as a Subtract, multiplication as a Multiply and the
 * other operators as a plain Operation.
 */
package FenbeTra;

import java.util.Map;

/**
 * A binary operation: one of + - * / ^.
 */
class Operation extends Expression {
    final char operator;
    final Expression left, right;

    Operation(char operator, Expression left, Expression right) {
        this.operator = operator;
        this.left = left;
        this.right = right;
    }

    /** Builds left operator right, folding constants and the neutral elements 0 and 1. */
    static Expression of(char operator, Expression left, Expression right) {
        // Two constants are evaluated at once: of('*', 2, 3) gives Constant 6, and of('/', 1, 0)
        // gives Infinity, as Java double division does.
        if (left instanceof Constant && right instanceof Constant)
            return new Constant(apply(operator, ((Constant) left).value, ((Constant) right).value));
        switch (operator) {
        case '+':
            if (left.isConstant(0)) return right;
            if (right.isConstant(0)) return left;
            break;
        case '-':
            if (right.isConstant(0)) return left;
            if (left.isConstant(0)) return Call.of("-", right);
            break;
        case '*':
            // x*0 and 0*x give 0 before the tests for 1 are reached, and this case returns its own
            // Multiply instead of reaching the final line.
            if (left.isConstant(0) || right.isConstant(0)) return new Constant(0);
            if (left.isConstant(1)) return right;
            if (right.isConstant(1)) return left;
            return new Multiply(left, right);
        case '/':
            if (left.isConstant(0)) return new Constant(0);
            if (right.isConstant(1)) return left;
            break;
        case '^':
            // Any base to the power 0 becomes 1, including a base that is 0 or a variable.
            if (right.isConstant(0)) return new Constant(1);
            if (right.isConstant(1)) return left;
            break;
        }
        return operator == '-' ? new Subtract(left, right) : new Operation(operator, left, right);
    }

    private static double apply(char operator, double a, double b) {
        switch (operator) {
        case '+': return a + b;
        case '-': return a - b;
        case '*': return a * b;
        case '/': return a / b;
        default:  return Math.pow(a, b);
        }
    }

    double value(Map<String, Double> values) throws VariableUndefinedException {
        return apply(operator, left.value(values), right.value(values));
    }

    Expression derivative(String name) {
        Expression dl = left.derivative(name), dr = right.derivative(name);
        switch (operator) {
        case '+':
        case '-':
            return of(operator, dl, dr);
        case '*':
            return of('+', of('*', dl, right), of('*', left, dr));
        case '/':
            return of('/', of('-', of('*', dl, right), of('*', left, dr)),
                      of('^', right, new Constant(2)));
        default:
            // This relies on folding, since the exponent's derivative is recognised as zero only
            // once it has become a Constant 0. For x^3, dl = 1 and dr = 0, giving 3*x^2.
            if (dr.isConstant(0))        // constant exponent: n * u^(n-1) * u'
                return of('*', of('*', right, of('^', left, of('-', right, new Constant(1)))), dl);
            // u^v * (v' ln u + v u' / u)
            return of('*', this, of('+', of('*', dr, Call.of("ln", left)),
                                    of('/', of('*', right, dl), left)));
        }
    }

    Expression substitute(String name, double value) {
        return of(operator, left.substitute(name, value), right.substitute(name, value));
    }

    void collectVariables(VariableSet set) {
        left.collectVariables(set);
        right.collectVariables(set);
    }

    int precedence() {
        return operator == '+' || operator == '-' ? SUM : operator == '^' ? POWER : PRODUCT;
    }

    public String toString() {
        int p = precedence();
        // The right operand of - and / and the base of ^ need parentheses at equal strength.
        String l = left.toString(operator == '^' ? p + 1 : p);
        String r = right.toString(operator == '-' || operator == '/' ? p + 1 : p);
        return l + operator + r;
    }
}
