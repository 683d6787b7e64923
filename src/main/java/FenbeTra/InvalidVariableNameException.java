package FenbeTra;

/**
 * Thrown when a text is not a legal variable name: it must start with a letter, hold only
 * letters, digits and underscores, and not be a constant or function name.
 */
public class InvalidVariableNameException extends Exception {
    /**
     * The message names the rejected text.
     */
    public InvalidVariableNameException(String message) {
        super(message);
    }
}
