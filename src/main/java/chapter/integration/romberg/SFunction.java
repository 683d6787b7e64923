/*
 * Base for the integrands on offer: Function's eval plus endpoint strings, combo-box text, and the
 * GraphParameters whose range Romberg integrates over.
 */
package chapter.integration.romberg;

import chapter.integration.nderivs.GraphParameters;
import math.Function;

public abstract class SFunction implements Function
{
	/**
	 * HTML character reference spliced into endpoint labels.
	 */
	static final String HTML_PI = "&#960;";
	
	abstract String          getA();
	abstract String          getB();
	abstract String          getDescription();
	abstract GraphParameters getGraphParameters();
	
	@Override
	public String toString()
	{
		return getDescription();
	}
}
