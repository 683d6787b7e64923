package chapter.integration.adaptivq;

import chapter.integration.adaptivq.quadrature.QuadManager.Interval;
import chapter.integration.nderivs.GraphParameters;

import math.Function;

/**
 * An integrand the user can pick, with its interval of integration and the graph ranges it is
 * shown in. Each lies on or above zero over its interval, and each integral lies in [0.003, 3000),
 * the range AdaptivQ maps onto its tolerance list. Most are shifted so that their hardest part sits
 * off the middle of the interval, where bisection does not meet it at once.
 */
public abstract class SelectableIntegrand implements Function {

	private String description;
	private Interval limits;
	private GraphParameters params;

	/**
	 * The graph spans [a, b] across and [0, yMax] up.
	 */
	SelectableIntegrand(String description, double a, double b, double yMax) {
		this.description = description;
		limits = new Interval(a, b);
		params = new GraphParameters(a, b, 0, yMax);
	}

	/**
	 * The interval of integration.
	 */
	public Interval getLimits() {
		return limits;
	}

	public GraphParameters getParams() {
		return params;
	}

	/**
	 * JComboBox shows an item's toString, so the formula becomes the list entry.
	 */
	public String toString() {
		return description;
	}

	public static class ShiftedGaussian extends SelectableIntegrand {
		public ShiftedGaussian() {
			super("<html>e<sup>-25(x-0.3)&#178;</sup></html>", 0, 1, 1.1);
		}

		public double eval(double x) {
			// The peak is at 0.3, left of the first bisection point 0.5.
			return Math.exp(-25 * (x - 0.3) * (x - 0.3));
		}
	}

	/**
	 * 4/(1+x<sup>2</sup>) over [0, 1] moved one to the right; the integral is pi.
	 */
	public static class ShiftedPiEstimate extends SelectableIntegrand {
		public ShiftedPiEstimate() {
			super("<html>4/(1+(x-1)<sup>2</sup>)</html>", 1, 2, 4.5);
		}

		public double eval(double x) {
			return 4 / (1 + (x - 1) * (x - 1));
		}
	}

	public static class ShiftedPolyExp extends SelectableIntegrand {
		public ShiftedPolyExp() {
			super("<html>(x-1)<sup>2</sup>e<sup>1-x</sup></html>", 1, 9, 0.6);
		}

		public double eval(double x) {
			// Peak at x = 3, where the derivative (x-1)(3-x)e^(1-x) is zero. Its height 4e^-2,
			// about 0.54, sits under yMax 0.6.
			return (x - 1) * (x - 1) * Math.exp(1 - x);
		}
	}

	/**
	 * A tall narrow peak at 0.3 and a lower wider one at 0.9.
	 */
	public static class Peaks extends SelectableIntegrand {
		public Peaks() {
			super("<html>1/((x-.3)<sup>2</sup>+.01)+1/((x-.9)<sup>2</sup>+.04)-6</html>", 0, 1, 100);
		}

		public double eval(double x) {
			// At 0.3 it reaches 100 + 2.5 - 6 = 96.5, under yMax 100. The -6 still leaves it above
			// zero, as at 0, where it is about 5.2.
			return 1 / ((x - 0.3) * (x - 0.3) + 0.01) + 1 / ((x - 0.9) * (x - 0.9) + 0.04) - 6;
		}
	}

	/**
	 * The infinite slope at the left end needs ever shorter intervals there.
	 */
	public static class ShiftedSquareRoot extends SelectableIntegrand {
		public ShiftedSquareRoot() {
			super("<html>&radic;(x+1)</html>", -1, 1, 1.5);
		}

		/**
		 * Largest at x = 1, where it is sqrt(2), about 1.41, under yMax 1.5.
		 */
		public double eval(double x) {
			// A sample a rounding error left of -1 gives 0, not NaN.
			return Math.sqrt(Math.max(0, x + 1));
		}
	}

	/**
	 * The jump at 1/3 is never an end of a bisected interval, so the interval holding it is halved
	 * until it is shorter than twice the tolerance.
	 */
	public static class Step extends SelectableIntegrand {
		public Step() {
			super("<html>1 for x &lt; 1/3, 2 for x &ge; 1/3</html>", 0, 1, 2.5);
		}

		public double eval(double x) {
			// 1.0/3 avoids integer division, which would give 0. The integral is 1/3 + 2*2/3 =
			// 5/3.
			return x < 1.0 / 3 ? 1 : 2;
		}
	}
}
