/*
 * Holds a fixed number, optionally with a name it prints as; its derivative is zero and
 * substitution returns it unchanged.
 */
package FenbeTra;

import java.util.Map;

/**
 * A number, or a named constant such as pi.
 */
public class Constant extends Expression {
    final double value;
    private final String name;

    public Constant(double value) {
        this(value, null);
    }

    Constant(double value, String name) {
        this.value = value;
        this.name = name;
    }

    double value(Map<String, Double> values) {
        return value;
    }

    Expression derivative(String variable) {
        return new Constant(0);
    }

    Expression substitute(String variable, double newValue) {
        return this;
    }

    void collectVariables(VariableSet set) {
    }

    int precedence() {
        // An unnamed negative value counts as UNARY, so it gets parentheses where a sign would, as
        // in x^(-2).
        return name == null && value < 0 ? UNARY : ATOM;
    }

    boolean isConstant(double v) {
        return value == v;
    }

    public String toString() {
        if (name != null)
            return name;
        // Whole numbers print without a fraction, so 2.0 prints as 2; NaN fails the test, and
        // magnitudes from 1e15 up fall through to Double.toString.
        if (value == Math.rint(value) && Math.abs(value) < 1e15)
            return Long.toString((long) value);
        return Double.toString(value);
    }
}
