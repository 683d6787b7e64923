/*
 * Integrand x^6 - x^2 - 0.5x + 1, labelled with endpoints -1 and 1.
 */
package chapter.integration.romberg;

import chapter.integration.nderivs.GraphParameters;

class SexticPoly extends SFunction
{
	String            aStr   = "-1";
	String            bStr   = "1";
	String            desc   = "<html>x<sup>6</sup> - x<sup>2</sup> - 0.5x + 1</html>";
	GraphParameters   gp     = new GraphParameters(-1.0, 1.0, 0, 1.5);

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
		// Nested form of x^6 - x^2 - 0.5x + 1; at x = 1: ((1 - 1)·1 - 0.5)·1 + 1 = 0.5.
		return (((x*x*x*x - 1) * x - 0.5) * x + 1);
	}
}
