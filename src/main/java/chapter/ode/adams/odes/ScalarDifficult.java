package chapter.ode.adams.odes;

import chapter.ode.adams.SolutionGF;

import math.BasicODE;
import math.Function;

/**
    A scalar ODE that can prove difficult for some numerical methods.
    <p>
    The solution for&nbsp;y' = 4(t - t<sup>3</sup>)y<sup>2</sup>, shown here in terms
    of the IVP condition (t,y), is y(t) = 1 / ((t<sup>2</sup> - 2)t<sup>2</sup> + c)
    with c = y<sup>-1</sup> - (t<sup>2</sup> - 2)t<sup>2</sup>.
*/
public class ScalarDifficult extends BasicODE {
	
	/** 
		Implemented for this class to provide information about the discontinuities
		of the difficult solution.
	*/
	private static class DifficultFunction 
		implements SolutionGF.Discontinuous, IVPSolution
	{
		private double c;
		private double[] discontinuities;
		
		/** The derivative of the difficult function, sharing its discontinuities. */
		private class DifficultFunctionDeriv
			implements SolutionGF.Discontinuous, Function
		{
			public double eval(double t) {
				// This is 4(t - t^3)·y^2 with y^2 expanded: the denominator is ((t^2 - 2)t^2 +
				// c)^2 written out as t^8 - 4t^6 + (2c + 4)t^4 - 4c·t^2 + c^2.
				return (-4.0 * (t * t - 1) * t) / 
					   ((((((t * t - 4) * t * t) + (2.0 * DifficultFunction.this.c) + 4) * t * t) - (4.0 * DifficultFunction.this.c)) * t * t + (DifficultFunction.this.c * DifficultFunction.this.c));
			} // eval()
		
			public double[] getDiscontinuities() {
				return DifficultFunction.this.discontinuities;
			} // getDiscontinuities()
		}
	
		/**
			Create the Difficult function with the given constant.
		*/
		private DifficultFunction(double constant) {
			c = constant;
			
			// The denominator (t^2 - 2)t^2 + c equals (t^2 - 1)^2 + c - 1, whose least value is c
			// - 1, so for c > 1 it never reaches zero and there are no poles.
			if(c > 1) discontinuities = new double[0];
			else {
				// The poles satisfy t^2 = 1 ± sqrt(1 - c); this is the square root term.
				double tmp = Math.sqrt(1.0 - c);
				// When c < 0, 1 - sqrt(1 - c) is negative, so only the outer pair of roots is
				// real; e.g. c = -3 gives tmp = 2 and poles at ±sqrt(3).
				if(tmp > 1.0) {
					discontinuities = new double[2];
					discontinuities[1] = Math.sqrt(1.0 + tmp);
					discontinuities[0] = -1.0 * discontinuities[1];
				}
				else {
					// For 0 <= c <= 1 all four roots are real and are stored in ascending order;
					// e.g. c = 0.75 gives tmp = 0.5 and poles at ±sqrt(0.5) and ±sqrt(1.5). When c
					// = 1 the inner and outer pairs are equal.
					discontinuities = new double[4];
					discontinuities[3] = Math.sqrt(1.0 + tmp);
					discontinuities[2] = Math.sqrt(1.0 - tmp);
					discontinuities[1] = -1.0 * discontinuities[2];
					discontinuities[0] = -1.0 * discontinuities[3];
				}
			}
		} // DifficultFunction()
		
		/**
			Evaluate 1 / ((t<sup>2</sup> - 2)t<sup>2</sup> + c).
			@param t The point to evaluate.
			@return The value of the function.
		*/
		public double eval(double t) {
			return 1.0 / (((((t * t) - 2) * t * t) + c));
		}
		
		public Function getDerivative() {
			return new DifficultFunctionDeriv();
		}
		
		public double[] getDiscontinuities() {
			return discontinuities;
		} // getDiscontinuities()
	} // DifficultFunction
	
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
		rVal[0] = -4.0 * (t * t - 1) * t * y[0] * y[0];
		return rVal;	
	} // evaluate() 
	
	/**
		Retrieve a string which contains the HTML formatted equation for this ODE.
		@return The ODE's equation.
	*/
	public String getHTMLEquation() {
		return "<nobr>y&nbsp;' = 4(t - t<sup>3</sup>)y<sup>2</sup></nobr>";
	} // getHTMLEquation()
	
	/**
		Return the difficult function.
		@param tZero The value for t in the IVP.
		@param yZero An array containing y(t).
		@return The solution to the IVP is returned.
	*/
	public Function[] getIVPSolution(double tZero, double[] yZero) {
		if(yZero == null || yZero.length != 1)
			throw new IllegalArgumentException("yZero must be an array of size one.");
		Function[] rVal = new Function[1];
		// Solves y = 1 / ((t^2 - 2)t^2 + c) for c at the initial point; e.g. t = 1, y = -1 gives c
		// = -1 - (-1) = 0. A zero yZero gives an infinite c.
		double c = (1.0 / yZero[0]) - (((tZero * tZero) - 2) * tZero * tZero);
		rVal[0] = new DifficultFunction(c);
		return rVal;
	} // getIVPSolution()
} // ScalarDifficult
