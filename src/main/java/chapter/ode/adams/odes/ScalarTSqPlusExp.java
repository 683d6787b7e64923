package chapter.ode.adams.odes;

import math.BasicODE;
import math.Function;

/**
    A scalar ODE containing a t<sup>2</sup> and exponential terms<br>
    in the solution.
    <p>
    The solution for&nbsp;y' = t<sup>2</sup> - y, shown here in terms of the
    IVP condition (t,y) is y = (t-2)t + 2 + ce<sup>-t</sup>.
*/
public class ScalarTSqPlusExp extends BasicODE {
	
	/**
		The solution function (t-2)t + 2 + ce<sup>-t</sup> together with its derivative.
	*/
	private static class TSqPlusExpFunction implements IVPSolution {
		private double c; // Leftover constant.
		
		private TSqPlusExpFunction(double constant) {
			c = constant;
		} // TSqPlusExpFunction()
	
		public double eval(double t) {
			// This is t^2 - 2t + 2 + c·e^(-t). The polynomial part is the particular solution of
			// y' = t^2 - y, since its derivative 2t - 2 equals t^2 minus itself.
			return (t - 2.0) * t + 2.0 + c * Math.exp(-1.0 * t);
		} // eval()
		
		public Function getDerivative() {
			return new Function() {
				public double eval(double t) {
					// This equals t^2 - y, matching the ODE.
					return (t * 2.0) - 2.0 - (c * Math.exp(-1.0 * t));
				}
			};
		} // getDerivative()
	} // TSqPlusExpFunction
	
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
		rVal[0] = t * t - y[0];
		return rVal;	
	} // evaluate()
	
	/**
		Retrieve a string which contains the HTML formatted equation for this ODE.
		@return The ODE's equation.
	*/
	public String getHTMLEquation() {
		return "<nobr>y&nbsp;' = t<sup>2</sup> - y</nobr>";
	} // getHTMLEquation()
	
	/**
		Return the t squared plus exponential function.
		@param tZero The value for t in the IVP.
		@param yZero An array containing y(t).
		@return The solution to the IVP is returned.
	*/
	public Function[] getIVPSolution(double tZero, double[] yZero) {
		if(yZero == null || yZero.length != 1)
			throw new IllegalArgumentException("yZero must be an array of size one.");
		Function[] rVal = new Function[1];
		// Solve y = (t - 2)t + 2 + ce^(-t) for c.
		double c = (yZero[0] - (tZero - 2.0) * tZero - 2.0) / Math.exp(-1.0 * tZero);
		rVal[0] = new TSqPlusExpFunction(c);
		return rVal;
	} // getIVPSolution()
} // ScalarTSqPlusExp
