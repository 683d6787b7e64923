package chapter.integration.nwtncote;

import math.Function;

/**
 * An integrand the user can pick; toString is its entry in the function list.
 */
public abstract class SelectableFunction implements Function
{
	static class Gaussian extends SelectableFunction
	{
		public double eval(double x)
		{
			return Math.exp(-x * x);
		}

		@Override
		public String toString()
		{
			// Swing draws text that starts with <html> as HTML, so the list shows the exponents
			// raised.
			return "<html>e<sup>-x<sup>2</sup></sup></html>";
		}
	}

	/**
	 * Its integral over [0, 1] is pi.
	 */
	static class PiEstimate extends SelectableFunction
	{
		public double eval(double x)
		{
			return 4 / (1 + x * x);
		}

		@Override
		public String toString()
		{
			return "<html>4/(1 + x<sup>2</sup>)</html>";
		}
	}

	/**
	 * The root of |x|, so negative limits may be chosen too; GraphicsField keeps the cusp at the
	 * origin on the graph.
	 */
	static class SquareRoot extends SelectableFunction
	{
		public double eval(double x)
		{
			// The absolute value keeps the result finite for negative x instead of NaN.
			return Math.sqrt(Math.abs(x));
		}

		@Override
		public String toString()
		{
			return "<html>&#8730;|x|</html>";
		}
	}
}
