package FenbeTra;

import java.util.HashMap;
import java.util.Map;

/**
 * A symbolic expression together with the set of variables it is a function of. A parsed
 * function starts with the variables its text uses, in order of first appearance; the set can be
 * replaced or extended. Values bind to variables by name; a variable of the set that the
 * expression does not use is ignored, and one that the expression uses but that gets no value
 * makes evaluation throw VariableUndefinedException.
 */
public class Function {
    /**
     * Not final: nodes are immutable, but this holder is not.
     */
    private Expression expression;
    private VariableSet variables;

    public Function(String text) throws SyntaxException {
        this(Parser.parse(text), new VariableSet());
        // Variables are collected after parsing in order of first appearance, so "y*x+x" gives [y,
        // x].
        expression.collectVariables(variables);
    }

    /**
     * Both arguments are stored as given. The set is shared with the caller, and addVariable
     * changes it.
     */
    public Function(Expression expression, VariableSet variables) {
        this.expression = expression;
        this.variables = variables;
    }

    public Expression getExpression() {
        return expression;
    }

    public VariableSet getVariables() {
        return variables;
    }

    public void setVariables(VariableSet variables) {
        // The set is stored, not copied.
        this.variables = variables;
    }

    public void addVariable(Variable var) {
        variables.add(var);
    }

    /** The symbolic partial derivative with respect to var, with a copy of this variable set. */
    public Function differentiate(Variable var)
        throws VariableUndefinedException, InvalidVariableNameException {
        // The derivative is taken by name. A variable the expression does not use gives the
        // constant 0.
        return new Function(expression.derivative(var.toString()), (VariableSet) variables.clone());
    }

    /** This function with var fixed at value, with a copy of this variable set. */
    public Function evaluateOneVar(Variable var, double value)
        throws VariableUndefinedException, InvalidVariableNameException {
        return new Function(expression.substitute(var.toString(), value),
                            (VariableSet) variables.clone());
    }

    /**
     * The fixed-arity forms bind by name, in the order given.
     */
    public double evaluate(Variable var, double value)
        throws VariableUndefinedException, InvalidVariableNameException {
        return evaluate(new Variable[] { var }, new double[] { value });
    }

    public double evaluate(Variable var1, double value1, Variable var2, double value2)
        throws VariableUndefinedException, InvalidVariableNameException {
        return evaluate(new Variable[] { var1, var2 }, new double[] { value1, value2 });
    }

    public double evaluate(Variable var1, double value1, Variable var2, double value2,
                           Variable var3, double value3)
        throws VariableUndefinedException, InvalidVariableNameException {
        return evaluate(new Variable[] { var1, var2, var3 },
                        new double[] { value1, value2, value3 });
    }

    /** Binds values[i] to the i-th variable of vars. */
    public double evaluate(VariableSet vars, double[] values)
        throws VariableUndefinedException, InvalidVariableNameException {
        // values[i] goes to the i-th variable in the set's insertion order.
        return evaluate(vars.toArray(), values);
    }

    private double evaluate(Variable[] vars, double[] values) throws VariableUndefinedException {
        Map<String, Double> bound = new HashMap<>();
        // Extra variables or extra values beyond the shorter array are ignored. If a name repeats,
        // its later value wins.
        for (int i = 0; i < vars.length && i < values.length; i++)
            bound.put(vars[i].toString(), values[i]);
        return expression.value(bound);
    }

    public String toString() {
        return expression.toString();
    }
}
