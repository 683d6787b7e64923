package chapter.ode.adams.odes;

import math.Function;

/**
    Implemented by IVP classes that contain the parent function to a
    differential equation.
    Extends the 'Function' interface with an additional method for getting
    the derivative.
*/
public interface IVPSolution extends Function {
	
	/**
		Get the derivative of this function.
		@return Returns this function's derivative, y'.
	*/
	public Function getDerivative();
}
