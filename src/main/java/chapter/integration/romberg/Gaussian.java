package chapter.integration.romberg;

import chapter.integration.nderivs.GraphParameters;

class Gaussian extends SFunction
{
	String            aStr   = "0";
	String            bStr   = "1";
	String            desc   = "<html>e<sup>-x<sup>2</sup></sup></html>";
	/**
	 * Interval [0, 1], matching aStr and bStr; the function falls from 1 to 1/e over it.
	 */
	GraphParameters   gp     = new GraphParameters(0, 1, 0, 1.1);

	@Override
	String getA()
	{
		return aStr;
	}

	@Override
	String getB()
	{
		return bStr;
	}

	@Override
	String getDescription()
	{
		return desc;
	}

	@Override
	GraphParameters getGraphParameters()
	{
		return gp;
	}

	@Override
	public double eval(double x)
	{
		// e^(-x^2); e.g. x = 1 gives 1/e, about 0.368, and x = 0 gives 1, under the 1.1 top of the
		// range.
		return Math.exp(-x*x);
	}
}
