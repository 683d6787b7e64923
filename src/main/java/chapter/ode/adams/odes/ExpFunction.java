package chapter.ode.adams.odes;

import math.Function;

/**
    A function with the form f(t) = c<sub>1</sub>e<sup>c<sub>2</sub>t</sup>.
*/
class ExpFunction implements IVPSolution {
    private double constant;
	private double rate;
	
    /**
        Create a new 'ExpFunction' given its parameters.
        @param c The scaling factor c<sub>1</sub>.
        @param r The exponent factor c<sub>2</sub>.
    */
    ExpFunction(double c, double r) {
        constant = c;
		rate = r;
    } // ExpFunction()

    /**
        Evaluate this function for a value t.
        @param t The value of the single independent variable.
        @return Returns 'constant' e^('rate' * t).
    */
    public double eval(double t) {
        return constant * Math.exp(rate * t);
    } // eval()
	
	/**
	 * The derivative of c1·e^(c2·t) is another exponential with the same rate and scale c1·c2, so
	 * a new ExpFunction serves; e.g. 3e^(2t) gives 6e^(2t).
	 */
	public Function getDerivative() {
		return new ExpFunction(constant * rate, rate);
	} // getDerivative()
} // ExpFunction
