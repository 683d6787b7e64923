package FenbeTra;

/**
 * The difference of two expressions.
 */
public class Subtract extends Operation {
    /**
     * The parser and Operation.of build this for every binary '-'.
     */
    public Subtract(Expression left, Expression right) {
        super('-', left, right);
    }
}
