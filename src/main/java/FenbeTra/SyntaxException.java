package FenbeTra;

/**
 * Thrown when a text cannot be read as an expression or a number.
 */
public class SyntaxException extends Exception {
    /**
     * For a failure whose text has already been shown elsewhere.
     */
    public SyntaxException() {
        super();
    }

    public SyntaxException(String message) {
        super(message);
    }
}
