package FenbeTra;

/**
 * The product of two expressions.
 */
public class Multiply extends Operation {
    /**
     * Operation.of builds this for '*' whenever no folding applies.
     */
    public Multiply(Expression left, Expression right) {
        super('*', left, right);
    }
}
