package FenbeTra;

/**
 * Thrown when an expression is evaluated without a value for one of the variables it uses.
 */
public class VariableUndefinedException extends Exception {
    public VariableUndefinedException(String message) {
        super(message);
    }
}
