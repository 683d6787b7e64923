/*
 * Integrand sin(x), with endpoint labels 0 and one built from HTML_PI, and GraphParameters built
 * from 0 and Math.PI/2.
 */
package chapter.integration.romberg;

import chapter.integration.nderivs.GraphParameters;

class Sin extends SFunction
{
	String            aStr   = "0";
	String            bStr   = SFunction.HTML_PI + "/2";
	String            desc   = "<html>sin(x)</html>";
	GraphParameters   gp     = new GraphParameters(0, Math.PI/2, 0, 1.1);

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
		return Math.sin(x);
	}
}
