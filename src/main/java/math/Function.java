package math;

/**
 * A real function of one real variable.
 */
public interface Function {

	/**
	 * Returns the value of the function at x.
	 */
	double eval(double x);
}
