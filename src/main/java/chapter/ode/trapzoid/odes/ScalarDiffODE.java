package chapter.ode.trapzoid.odes;

import math.BasicODE;
import math.Function;

/**
 * <code>ScalarDiffODE</code> represents first-order, scalar ODEs of one independent variable.
 * The implementations of this interface should provide ways to evaluate the derivative and
 * IVP solution at a given point.
 *
 */
public abstract class ScalarDiffODE extends BasicODE {
    
    /**
     * Returns the derivative of this <code>ScalarDiffODE</code>
     * represented as a <code>Function</code> and evaluated
     * at <code>t</code>.
     *
     * @param t The value of <code>t</code> to evaluate
     *        the derivative at.
     *
     * @return The derivative of this <code>ScalarDiffODE</code>.
     */
    public abstract Function getDerivative(double t);
}
