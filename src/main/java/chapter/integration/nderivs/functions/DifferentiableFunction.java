/*
 * Extends Function with a derivative, so callers can also evaluate the slope at x.
 */
package chapter.integration.nderivs.functions;

import math.Function;

public interface DifferentiableFunction extends Function {
	public double deriv(double x);
}
