package FenbeTra;

import java.util.ArrayList;

/**
 * Variables in the order they were added, each name at most once. Values given by position
 * (Function.evaluate(VariableSet, double[])) follow this order.
 */
public class VariableSet implements Cloneable {
    /**
     * List order is insertion order. Lookups compare names through Variable.equals.
     */
    private ArrayList<Variable> variables = new ArrayList<>();

    public VariableSet() {
    }

    /** Adds var at the end unless a variable of that name is already here. */
    public boolean add(Variable var) {
        // A second variable with the same name is not added, and false is returned.
        if (variables.contains(var))
            return false;
        return variables.add(var);
    }

    public Variable first() {
        // Throws IndexOutOfBoundsException on an empty set, as last() does.
        return variables.get(0);
    }

    public Variable last() {
        return variables.get(variables.size() - 1);
    }

    public int size() {
        return variables.size();
    }

    public boolean contains(Variable var) {
        return variables.contains(var);
    }

    public Variable[] toArray() {
        // Returns a new array, so changing it does not change the set.
        return variables.toArray(new Variable[0]);
    }

    /** A set with the same variables that can change independently of this one. */
    public Object clone() {
        try {
            VariableSet copy = (VariableSet) super.clone();
            // The list is copied; the Variable objects themselves are shared.
            copy.variables = new ArrayList<>(variables);
            return copy;
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    public String toString() {
        return variables.toString();
    }
}
