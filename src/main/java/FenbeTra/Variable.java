/*
 * Represents a named variable leaf that looks its value up by name and differentiates to 1 for
 * itself and 0 otherwise. It adds itself to a VariableSet, whose duplicate check uses the
 * name-based equals.
 */
package FenbeTra;

import java.util.Map;

/**
 * A named variable. Two variables with the same name are equal.
 */
public class Variable extends Expression {
    private final String name;

    public Variable(String name) throws InvalidVariableNameException {
        // A name must be an ASCII letter followed by letters, digits or underscores. Reserved
        // words such as pi or sin are refused, so a variable cannot shadow them.
        if (name == null || !name.matches("[A-Za-z][A-Za-z0-9_]*") || Parser.isReserved(name))
            throw new InvalidVariableNameException("Invalid variable name: " + name);
        this.name = name;
    }

    double value(Map<String, Double> values) throws VariableUndefinedException {
        Double v = values.get(name);
        if (v == null)
            throw new VariableUndefinedException("No value for variable " + name);
        return v;
    }

    Expression derivative(String variable) {
        return new Constant(name.equals(variable) ? 1 : 0);
    }

    Expression substitute(String variable, double value) {
        return name.equals(variable) ? new Constant(value) : this;
    }

    void collectVariables(VariableSet set) {
        set.add(this);
    }

    int precedence() {
        return ATOM;
    }

    public boolean equals(Object o) {
        return o instanceof Variable && ((Variable) o).name.equals(name);
    }

    /**
     * Hashes only the name, matching equals.
     */
    public int hashCode() {
        return name.hashCode();
    }

    public String toString() {
        return name;
    }
}
