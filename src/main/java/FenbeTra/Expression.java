package FenbeTra;

import java.util.Map;

/**
 * A node of an expression tree. Nodes are immutable; derivatives and substitutions build new
 * trees and fold constant parts as they go.
 */
public abstract class Expression {
    /** Binding strengths used to put only the parentheses the infix text needs. */
    static final int SUM = 1, PRODUCT = 2, UNARY = 3, POWER = 4, ATOM = 5;

    /** Value with each variable bound by name in values. */
    abstract double value(Map<String, Double> values) throws VariableUndefinedException;

    /** Derivative with respect to the variable called name. */
    abstract Expression derivative(String name);

    /** This expression with the variable called name replaced by a constant. */
    abstract Expression substitute(String name, double value);

    /** Adds the variables this expression uses to set, in order of first appearance. */
    abstract void collectVariables(VariableSet set);

    abstract int precedence();

    /** Parenthesises this node's text when it binds more loosely than its context needs. */
    String toString(int minimum) {
        return precedence() < minimum ? "(" + this + ")" : toString();
    }

    boolean isConstant(double value) {
        return false;
    }
}
