package chapter.ode.adams.odes;

import math.BasicODE;
import math.Function;

/**
    A scalar ODE whose solution is the ratio of the independent variable to
    an expression depending on its logarithm. 
    The solution for&nbsp;y' = y/t - (y/t)<sup>2</sup>, shown here in terms
    of the IVP condition (t,y) is given as y = t / (ln|t| + (t - yln|t|)/y).
*/
public class ScalarTOverLog extends BasicODE {

	/**
		The solution function t / (ln|t| + c) together with its derivative.
	*/
	private static class TOverLogFunction implements IVPSolution {
		private double c;
		
		/**
			Create a new 'TOverLogFunction' given its parameters.
			@param constant The called constant parameter.
		*/
		private TOverLogFunction(double constant) {
			c = constant;
		} // TOverLogFunction()
	
		/**
			Evaluate&nbsp;t / (ln|t| + c<sub>1</sub>).
			@param t The point to evaluate.
			@return The value of the function.
		*/
		public double eval(double t) {
			// The solution has a pole where ln|t| = -c, and at t = 0 the log is negative infinity,
			// so this returns -0.0 there.
			return t / (Math.log(Math.abs(t)) + c);
		} // eval()
		
		public Function getDerivative() {
			return new Function() {
				public double eval(double t) {
					double denom = Math.log(Math.abs(t)) + c;
					// The quotient rule gives (ln|t| + c - 1)/(ln|t| + c)^2, the same as y/t -
					// (y/t)^2.
					return (denom - 1) / (denom * denom); 
				}
			};
		} // getDerivative()
	} // TOverLogFunction
	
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
		// This is (y/t)(1 - y/t), the form y/t - (y/t)^2 rearranged. At t = 0 the division gives a
		// non-finite result.
		rVal[0] = ((-1.0 * y[0] / t) + 1.0) * y[0] / t;
		return rVal;	
	} // evaluate()
	
	/**
		Retrieve a string which contains the HTML formatted equation for this ODE.
		@return The ODE's equation.
	*/
	public String getHTMLEquation() {
		return "<nobr>y&nbsp;' = y/t - (y/t)<sup>2</sup></nobr>";
	} // getHTMLEquation()
	
	/**
		Return the T over log function.
		@param tZero The value for t in the IVP.
		@param yZero An array containing y(t).
		@return The solution to the IVP is returned.
	*/
	public Function[] getIVPSolution(double tZero, double[] yZero) {
		if(yZero == null || yZero.length != 1)
			throw new IllegalArgumentException("yZero must be an array of size one.");
		Function[] rVal = new Function[1];
		// Solves y = t / (ln|t| + c) for c, giving c = t/y - ln|t|; e.g. t = 1, y = 2 gives c =
		// 0.5. A zero yZero or tZero gives a non-finite c.
		double c = (tZero - yZero[0] * Math.log(Math.abs(tZero))) / yZero[0];
		rVal[0] = new TOverLogFunction(c);
		return rVal;
	} // getIVPSolution()
} // ScalarTOverLog
