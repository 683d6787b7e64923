package chapter.ode.adams.odes;

import math.BasicODE;
import math.Function;

/**
    A scalar ODE for exponential decay. The
    solution for y' = -y, shown here in terms of the
    IVP condition (t,y), is y(t) = ke<sup>-t</sup>.
*/
public class ScalarExpDecay extends BasicODE {
	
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
		rVal[0] = -1.0 * y[0];
		return rVal;	
	} // evaluate()
	
	/**
		Retrieve a string which contains the HTML formatted equation for this ODE.
		@return The ODE's equation.
	*/
	public String getHTMLEquation() {
		return "<nobr>y&nbsp;' = -y</nobr>";
	} // getHTMLEquation()
	
	/**
		Return the exponential function.
		@param tZero The value for t in the IVP.
		@param yZero An array containing y(t).
		@return The solution to the IVP is returned.
	*/
	public Function[] getIVPSolution(double tZero, double[] yZero) {
		if(yZero == null || yZero.length != 1)
			throw new IllegalArgumentException("yZero must be an array of size one.");
		Function[] rVal = new Function[1];
		// Solves y = c·e^(-t) for c at the initial point; e.g. t = 1, y = 2 gives c = 2e. Large
		// negative tZero can make exp underflow toward a huge or infinite c.
		double c = yZero[0] / Math.exp(-1.0 * tZero);
		// The rate of -1 matches y' = -y.
		rVal[0] = new ExpFunction(c, -1);
		return rVal;
	} // getIVPSolution()
} // ScalarExpDecay
