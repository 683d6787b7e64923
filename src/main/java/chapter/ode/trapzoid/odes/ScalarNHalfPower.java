package chapter.ode.trapzoid.odes;

import math.Function;

/**
 * Represents a <code>ScalarDiffODE</code> with slow growth, disguised as a <i>n</i>/2-th power
 * root <code>ScalarDiffODE</code>, for the wonderful fact that
 * <code>sqrt(x<sup>n</sup>) = x<sup>n/2</sup></code>.
 *
 */
public class ScalarNHalfPower extends ScalarDiffODE{
    
    /**
     * Returns the derivative of this <code>ScalarDiffODE</code>
     * represented as a <code>Function</code> and evaluated
     * at <code>t</code>.
     *
     * @param t Unused.
     * @return The derivative of this <code>ScalarDiffODE</code>.
     */
    public Function getDerivative(double t){
        return new Function(){
            public double eval(double y){
                // This is the partial derivative of -y^3 with respect to y, and it is never
                // positive.
                return -3*y*y;
            }
        };
    }
    
    /**
     * Returns an array of size one containing the value
     * <code>y'</code> where <code>y'<\code> is defined
     * by <code>-y<sup>3</sup></code>.
     *
     * @param t Unused.
     * @return The value of <code>y'<\code>.
     * @throws IllegalArgumentException If <code>y</code> is
     * null or not of size one.
     */
    public double[] evaluate(double t, double[] y){
        if((y != null) && (y.length == 1)){
            // Rejects a null or wrong-length y before indexing.
            double[] yPrime = {-1*y[0]*y[0]*y[0]};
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
        return "<nobr>y&nbsp;' = -y<sup>3</sup></nobr>";
    }
    
    /**
     * Returns an array of size one containing the function
     * <code>1 / sqrt(2t + c)</code> where <code>c</code> is determined
     * by the value of <code>yZero</code>.  For negative <code>yZero</code>,
     * returns the function <code>-1 / sqrt(2t + c)</code>.
     *
     * @param tZero The initial value of the independent variable
     * of the resulting solution.
     * @param yZero The initial value of the dependent variable
     * of the resulting solution.
     * @return An array of size one containing the IV solution.
     */
    public Function[] getIVPSolution(double tZero, double[] yZero){
        if((yZero != null) && (yZero.length == 1)){
            // Solves yZero^2 = 1/(2tZero + c) for c. The sign flag keeps a negative yZero on the
            // negative branch. For example, tZero=0 and yZero=-0.5 give c=4 with sign -1. A zero
            // yZero gives an infinite c, so eval returns 0 and then matches the zero solution.
            Function[] solution = {new NHalfPowFunction((1 / (yZero[0]*yZero[0])) - 2*tZero, yZero[0] >= 0)};
            return solution;
        }else{
            throw new IllegalArgumentException("yZero must be an array of size one.");
        }
    }
    
    /**
     * Represents functions of the form <code>(+/-)1/sqrt(2*t + c)</code>.
     * For varying <code>c</code>; these are solutions
     * of the <code>ScalarNHalfPower</code> <code>ScalarDiffODE</code>.
     *
     */
    private static class NHalfPowFunction implements Function{
        
        /**
         * The sign of the function, <code>1</code> or <code>-1</code>.
         */
        private double sign;
        
        /**
         * The implicit parameter of the function.
         */
        private double c;
        
        /**
         * Constructs a function from the parameter <code>constant</code> and <code>pos</code>.
         *
         * @param constant <code>c</code>, above.
         * @param pos Indicates whether the function should be positve or negative.
         */
        private NHalfPowFunction(double constant, boolean pos){
            c = constant;
            if(pos){
                sign = 1;
            }else{
                sign = -1;
            }
        }
        
        /**
         * Returns the value of this <code>NHalfPowFunction</code>
         * at <code>t</code> according to the equation
         * <code>(+/-)1 / sqrt(2t + c)</code>.
         *
         * @param t The value to evaluate the function at.
         * @return The value of this <code>NHalfPowFunction</code>
         * at <code>t</code>.
         */
        public double eval(double t){
            // The square root is undefined at or before t = -c/2, so the solution is reported as a
            // signed infinity there instead of NaN.
            if((2*t+c) <= 0){
                return sign * Double.POSITIVE_INFINITY;
            }else{
                return sign / Math.sqrt(2*t+c);
            }
        }
    }
}
