package chapter.ode.trapzoid.odes;

import math.Function;

/**
 * Represents functions of the form <code>constant*exp(rate*t)</code>.
 * This is a helper class used in many of the test <code>ScalarDiffODE</code>s.
 *
 */
class ExpFunction implements Function{
    
    /**
     * The implicit parameter.
     */
    private double constant;
    /**
     * The explicit parameter.
     */
    private double rate;
    
    /**
     * Constructs an <code>ExpFunction</code> for the given parameters.
     *
     * @param c The value to use for the <code>constant</code> parameter.
     * @param r The value to use for the <code>rate</code> parameter.
     */
    ExpFunction(double c, double r){
        // The constant is the value at t = 0; callers fold the initial point in beforehand, e.g.
        // y(1)=e with rate 1 gives constant 1.
        constant = c;
        rate = r;
    }
    
    /**
     * Returns the value of this <code>ExpFunction</code> at <code>t</code>
     * according to the equation <code>constant*exp(rate*t)</code>.
     *
     * @param t The point to evaluate the function at.
     * @return The value of this <code>Function</code> at <code>t</code>.
     */
    public double eval(double t){
        // Overflows to infinity once rate*t exceeds about 709, and underflows to zero for large
        // negative values.
        return constant*Math.exp(rate*t);
    }
}
