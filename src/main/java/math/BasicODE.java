package math;

/**
 * An ordinary differential equation y' = f(t, y), with the exact solution of its initial value
 * problem and its equation as HTML.
 */
public abstract class BasicODE {

	/**
	 * Subclasses hold no shared state, so this constructor has nothing to set up.
	 */
	public BasicODE() {
	}

	/**
	 * Returns f(t, y).
	 */
	public abstract double[] evaluate(double t, double[] y);

	/**
	 * Returns the exact solution through (tZero, yZero), one function per component.
	 */
	public abstract Function[] getIVPSolution(double tZero, double[] yZero);

	/**
	 * Returns the equation as HTML text.
	 */
	public abstract String getHTMLEquation();
}
