package chapter.ode.adams.odes;

import math.BasicODE;
import math.Function;

/**
    A scalar ODE for a function depending on an expression of an 
    exponential and a sinusoid.
    <p>
    The solution to y' = cos(t)y is y = ke<sup>sin(t)</sup>.
*/
public class ScalarExpTrig extends BasicODE {

	/**
		The solution function ke<sup>sin(t)</sup> together with its derivative.
	*/
	private static class ExpTrigFunction implements IVPSolution {
		double c;
	
		/**
			Create a new 'ExpTrigFunction' given its parameters.
			@param constant The scaling factor k.
		*/
		private ExpTrigFunction(double constant) {
			c = constant;
		} // ExpTrigFunction
	
		public double eval(double t) {
			return c * Math.exp(Math.sin(t));
		} // eval(double t)

		public Function getDerivative() {
			return new Function() {
				public double eval(double t) {
					// By the chain rule the derivative of c·e^(sin t) is c·cos(t)·e^(sin t), which
					// equals cos(t)·y, matching the ODE.
					return ExpTrigFunction.this.c * Math.cos(t) * Math.exp(Math.sin(t));
				}
			};
		} // getDerivative()
	} // ExpTrig Function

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
		rVal[0] = Math.cos(t) * y[0];
		return rVal;	
	} // evaluate()
	
	/**
		Retrieve a string which contains the HTML formatted equation for this ODE.
		@return The ODE's equation.
	*/
	public String getHTMLEquation() {
		return "<nobr>y&nbsp;' = cos(t)y</nobr>";
	} // getHTMLEquation()
	
	/**
		Return the exponential Trig function.
		@param tZero The value for t in the IVP.
		@param yZero An array containing y(t).
		@return The solution to the IVP is returned.
	*/
	public Function[] getIVPSolution(double tZero, double[] yZero) {
		if(yZero == null || yZero.length != 1)
			throw new IllegalArgumentException("yZero must be an array of size one.");
		Function[] rVal = new Function[1];
		// Solves y = c·e^(sin t) for c at the initial point. Since e^(sin t) lies between 1/e and
		// e, the division never divides by zero; e.g. t = 0, y = 3 gives c = 3.
		double c = yZero[0] / Math.exp(Math.sin(tZero));
		rVal[0] = new ExpTrigFunction(c);
		return rVal;
	} // getIVPSolution()
} // ScalarExpTrig
