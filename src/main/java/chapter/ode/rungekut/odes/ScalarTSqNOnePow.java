package chapter.ode.rungekut.odes;

import chapter.ode.adams.odes.IVPSolution;
import chapter.ode.rungekut.SolutionGF;

import math.BasicODE;
import math.Function;

/**
    A scalar ODE whose solution contains a (t<sup>2</sup> + c)<sup>-1</sup> power.
    <p>
    The solution for y' = -2ty<sup>2</sup>, shown here in terms
    of the IVP condition (t,y), is y = 1 / (t<sup>2</sup> + c) with
    c = y<sup>-1</sup> - t<sup>2</sup>, or y = 0 if y is zero.
*/
public class ScalarTSqNOnePow extends BasicODE {
	
	/**
		The solution function 1 / (t<sup>2</sup> + c) together with its derivative
		and its discontinuities.
	*/
	private static class TSqNOnePowFunction 
		implements IVPSolution, SolutionGF.Discontinuous {
		
        /**
         * disc holds the poles in ascending order and is empty when c > 0.
         */
        private double c; // Leftover constant.
        private double[] disc;

		private TSqNOnePowFunction(double constant) {
			c = constant;
			// 1/(t^2 + c) has poles only where t^2 = -c, so a positive c leaves none.
			if(c > 0.0) disc = new double[0];
			else {       
				// For c <= 0 the two poles are ±sqrt(-c); e.g. c = -4 gives -2 and 2. When c = 0
				// both entries are 0.
				disc = new double[2];
				disc[0] = -1.0 * Math.sqrt(-1.0 * c);
				disc[1] = Math.sqrt(-1.0 * c);
			}
		} // TSqNOnePowFunction()
	
		public double eval(double t) {
			// At t^2 = -c this divides by zero and yields an infinity.
			return 1.0 / (t * t + c);
		} // eval()

		public Function getDerivative() {
			// The anonymous class reads c from this instance on each call.
			return new Function() {
				public double eval(double t) {
					double denom = t * t + c;
					// The derivative of (t^2 + c)^(-1) is -2t/(t^2 + c)^2, which equals -2t·y^2.
					return (-2.0 * t) / (denom * denom);
				}
			};
		} // getDerivative()

		public double[] getDiscontinuities() {
            // Returns the stored array itself, not a copy.
            return disc;
		} // getDiscontinuities()		
			
	} // TSqNOnePowFunction
	
	/**
		Evaluate the ODE at point (t,y) and return its value.
		@param t The point to evaluate the ODE at.
		@param y The value of y at t.
		@exception IllegalArgumentException Thrown in the event of a null
				array, or an array that is not of size one.
	*/		
	public double[] evaluate(double t, double[] y) {
		if(y == null || y.length != 1)
			throw new IllegalArgumentException("y must be an array of size one.");
		double[] rVal = new double[1];
		// E.g. t = 1, y = 0.5 gives -0.5, matching the slope of 1/(t^2 + 1) at t = 1.
		rVal[0] = -2.0 * t * y[0] * y[0];
		return rVal;	
	} // evaluate()
	
	/**
		Retrieve a string which contains the HTML formatted equation for this ODE.
		@return The ODE's equation.
	*/
	public String getHTMLEquation() {
		return "<nobr>y&nbsp;' = -2ty<sup>2</sup></nobr>";
	} // getHTMLEquation()
	
	/**
		Return the t squared function.
		@param tZero The value for t in the IVP.
		@param yZero An array containing y(t).
		@return The solution to the IVP is returned.
	*/
	public Function[] getIVPSolution(double tZero, double[] yZero) {
		if(yZero == null || yZero.length != 1)
			throw new IllegalArgumentException("yZero must be an array of size one.");
		Function[] rVal = new Function[1];
		// The case y = 0 is handled apart because 1/yZero would be infinite. The zero function
		// solves y' = -2ty^2 here.
		if(yZero[0] == 0) {
			// Unlike the non-zero case, this solution does not implement SolutionGF.Discontinuous.
			rVal[0] = new IVPSolution() {
				public double eval(double t) {
					return 0.0;
				}
			
				public Function getDerivative() {
					// The zero function is its own derivative, so returning itself is exact.
					return this;
				}
			};
		}
		else {
			// From 1/y = t^2 + c; e.g. t = 1, y = 0.5 gives c = 1.
			double c = (1.0 / yZero[0]) - tZero * tZero;
			// A negative yZero at tZero = 0 gives c < 0 and so two poles; e.g. yZero = -1 gives
			// poles at ±1.
			rVal[0] = new TSqNOnePowFunction(c);
		}
		return rVal;
	} // getIVPSolution()
} // ScalarTSqNOnePow
