package chapter.ode.trapzoid.odes;

import math.Function;

/**
 * Represents a slowly increasing <code>ScalarDiffODE</code>.
 *
 */
public class ScalarTOverLog extends ScalarDiffODE{
    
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
    public Function getDerivative(double t){
        return (new TOverLogDeriv(t));
    }
    
    /**
     * Returns an array of size one containing the value
     * <code>y'</code> where <code>y'<\code> is defined
     * by <code>y/t - (y/t)<sup>2</sup></code>.
     *
     * @param t The value of <code>t</code> to evaluate the
     * derivative at.
     * @return The value of <code>y'<\code>.
     * @throws IllegalArgumentException If <code>y</code> is
     * null or not of size one.
     */
    public double[] evaluate(double t, double[] y){
        if((y != null) && (y.length == 1)){
            // Factored form of y/t - (y/t)^2. A zero t gives an infinite value or NaN.
            double[] yPrime = {(-1 * y[0]/t + 1)*y[0]/t};
            return yPrime;
        }else{
            throw new IllegalArgumentException("y must be an array of size one.");
        }
    }
    
    /**
     * Returns the HTML code used by
     * <code>GraphicsField</code> to represent this
     * <code>ScalarDiffODE</code>.
     *
     * @return The HTML code of this <code>ScalarDiffODE</code>.
     */
    public String getHTMLEquation(){
        return "<nobr>y&nbsp;' = y/t - (y/t)<sup>2</sup></nobr>";
    }
    
    /**
     * Returns an array of size one containing the function
     * <code>t/(log(|t|) + c)</code> where <code>c</code> is determined
     * by the value of <code>yZero</code>.
     *
     * @param tZero The initial value of the independent variable
     * of the resulting solution.
     * @param yZero The initial value of the dependent variable
     * of the resulting solution.
     * @return An array of size one containing the IV solution.
     */
    public Function[] getIVPSolution(double tZero, double[] yZero){
        if((yZero != null) && (yZero.length == 1)){
            // Solves yZero = tZero/(log|tZero| + c) for c. For example, tZero=1 and yZero=1 give
            // c=1. A zero yZero or tZero gives infinity or NaN.
            Function[] solution = {new TOverLogFunction((tZero - yZero[0]*Math.log(Math.abs(tZero)))/yZero[0])};
            return solution;
        }else{
            throw new IllegalArgumentException("yZero must be an array of size one.");
        }
    
    }
    
    /**
     * A function representing the derivative of this <code>ScalarDiffODE</code>.
     */
    private static class TOverLogDeriv implements Function{
        
        /**
         * The parameter of the function.
         */
        private double t;
        
        /**
         * Constructs a derivative function to the <code>ScalarTOverLog</code> <code>ScalarDiffODE</code>.
         *
         * @param tConstant The value to use for the parameter <code>t</code>.
         */
        private TOverLogDeriv(double tConstant){
            t = tConstant;
        }
        
        /**
         * Evaluates this <code>TOverLogDeriv</code> at <code>y</code> and
         * <code>this.t</code> according to the equation
         * <code>(1/t) - (2y/t<sup>2</sup>)</code>.
         *
         * @param y The value of <code>y</code>.
         * @return The derivative at <code>y</code> and <code>this.t</code>.
         */
        public double eval(double y){
            // Partial derivative of y/t - y^2/t^2 with respect to y, written as (1 - 2y/t)/t.
            return (1 - 2*y/t)/t;
        }
    }
    
    /**
     * Represents functions of the form <code>t/(log(|t|) + c)</code>.
     * For varying <code>c</code>; these are solutions
     * of the <code>ScalarTOverLog</code> <code>ScalarDiffODE</code>.
     *
     */
    private static class TOverLogFunction implements Function{
        /**
         * Implicit parameter to the function.
         */
        private double c;
        
        /**
         * Constructs a function from the parameter <code>constant</code>.
         *
         * @param constant <code>c</code>, above.
         */
        private TOverLogFunction(double constant){
            c = constant;
        }
        
        /**
         * Returns the value of this <code>TOverLogFunction</code>
         * at <code>t</code> according to the equation
         * <code>t/(log(|t|) + this.c)</code>.
         *
         * @param t The value to evaluate the function at.
         * @return The value of this <code>TOverLogFunction</code>
         * at <code>t</code>.
         */
        public double eval(double t){
            // There is a pole where log|t| = -c, that is at t = +/-exp(-c). This class does not
            // report that pole as a discontinuity.
            return t / (Math.log(Math.abs(t)) + c);
        }
    }
}
