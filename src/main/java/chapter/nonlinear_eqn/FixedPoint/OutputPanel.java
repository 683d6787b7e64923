package chapter.nonlinear_eqn.FixedPoint;

/**
 * The iteration table, columns k, x, g(x) and h: InverseInterpolation's table with g(x) over the
 * third column.
 */
public class OutputPanel extends chapter.nonlinear_eqn.InverseInterpolation.OutputPanel {

	public OutputPanel() {
		super("g(x)");
	}
}
