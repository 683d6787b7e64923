/*
 * Integrand sin(1/x) + 3/2, with both endpoint labels built from HTML_PI.
 */
package chapter.integration.romberg;

import chapter.integration.nderivs.GraphParameters;

class SinRecip extends SFunction
{
	String            aStr   = "2/7" + SFunction.HTML_PI;
	String            bStr   = "2/" + SFunction.HTML_PI;
	String            desc   = "<html>sin(1/x) + 3/2</html>";
	GraphParameters   gp     = new GraphParameters(2.0/(7.0*Math.PI), 2.0/Math.PI, 0, 3);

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
		// At x = 0, 1/x would be infinite and its sine NaN, so the constant 1.5 is returned
		// instead.
		if (x == 0) return 1.5;
		return Math.sin(1/x) + 1.5;
	}
}
