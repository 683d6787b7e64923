package math;

/**
 * Numerical calculus shared by the demos.
 */
public class Calc {

	private static final double TOLERANCE = 1e-10;

	private static final int MAX_DEPTH = 50;

	/**
	 * Returns the integral of f from a to b by adaptive Simpson's rule, to about 1e-10. An
	 * interval that does not settle (a jump, a fast oscillation) is halved down to MAX_DEPTH.
	 */
	public static double integrate(Function f, double a, double b) {
		double fa = f.eval(a), fm = f.eval((a + b) / 2), fb = f.eval(b);
		return simpson(f, a, b, fa, fm, fb, (b - a) * (fa + 4 * fm + fb) / 6, TOLERANCE, MAX_DEPTH);
	}

	private static double simpson(Function f, double a, double b, double fa, double fm, double fb,
			double whole, double tol, int depth) {
		double m = (a + b) / 2;
		double flm = f.eval((a + m) / 2), frm = f.eval((m + b) / 2);
		double left = (m - a) * (fa + 4 * flm + fm) / 6;
		double right = (b - m) * (fm + 4 * frm + fb) / 6;
		// The error of left + right is about (left + right - whole) / 15, so the test bounds it by
		// tol and the return adds it back as a correction.
		if (depth <= 0 || Math.abs(left + right - whole) <= 15 * tol) {
			return left + right + (left + right - whole) / 15;
		}
		// Each half gets half the tolerance so the two errors sum to at most tol; depth stops the
		// halving after 50 levels.
		return simpson(f, a, m, fa, flm, fm, left, tol / 2, depth - 1)
				+ simpson(f, m, b, fm, frm, fb, right, tol / 2, depth - 1);
	}
}
