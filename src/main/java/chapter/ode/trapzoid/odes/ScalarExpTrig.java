package chapter.ode.trapzoid.odes;

import math.Function;

/**
 * Represents a exponential/trigonometric <code>ScalarDiffODE</code>.
 *
 */
public class ScalarExpTrig extends ScalarDiffODE{
    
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
        // The derivative with respect to y is cos(t) alone, so it is captured here and y is
        // ignored.
        return (new ExpTrigDeriv(t));
    }
    
    /**
     * Returns an array of size one containing the value
     * <code>y'</code> where <code>y'<\code> is defined
     * by <code>cos(t)y</code>.
     *
     * @param t The value of <code>t</code> to evaluate the
     * derivative at.
     * @return The value of <code>y'<\code>.
     * @throws IllegalArgumentException If <code>y</code> is
     * null or not of size one.
     */
    public double[] evaluate(double t, double[] y){
        if((y != null) && (y.length == 1)){
            // Solutions never change sign: a zero y stays zero, and the magnitude stays between
            // c/e and c*e.
            double[] yPrime = {Math.cos(t)*y[0]};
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
        return "<nobr>y&nbsp;' = cos(t)y</nobr>";
    }
    
    /**
     * Returns an array of size one containing the function
     * <code>c*exp(sin(t))</code> where <code>c</code> is determined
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
            // Divides out exp(sin(tZero)) so that eval(tZero) returns yZero. For example, tZero=0
            // gives c=yZero. The divisor is always between 1/e and e, so it is never zero.
            Function[] solution = {new ExpTrigFunction(yZero[0] / Math.exp(Math.sin(tZero)))};
            return solution;
        }else{
            throw new IllegalArgumentException("yZero must be an array of size one.");
        }
    }//end getIVPSolution()
    
    /**
     * Represents functions of the form
     * <code>c*exp(sin(t))</code> for varying <code>c</code>.
     *
     */
    private static class ExpTrigFunction implements Function{
        
        /**
         * The implicit parameter of the parametric family of functions
         * this represents.
         */
        double c;
        
        /**
         * Constructs a function from the parameter <code>constant</code>.
         *
         * @param constant <code>c</code>, above.
         */
        private ExpTrigFunction(double constant){
            c = constant;
        }
        
        /**
         * Returns the value of this <code>ExpTrigFunction</code>
         * at <code>t</code> according to the equation
         * <code>c*exp(sin(t))</code>.
         *
         * @param t The value to evaluate the function at.
         * @return The value of this <code>ExpTrigFunction</code>
         * at <code>t</code>.
         */
        public double eval(double t){
            // Periodic with period 2*pi, so solutions stay bounded for every t.
            return c * Math.exp(Math.sin(t));
        }
    }//end function class
    
    /**
     * A function representing the derivative of this <code>ScalarDiffODE</code>.
     */
    private static class ExpTrigDeriv implements Function{
        
        /**
         * The parameter of the function.
         */
        double t;
        
        /**
         * Constructs a derivative function to the
         * <code>ScalarExpTrig</code> <code>ScalarDiffODE</code>.
         *
         * @param tConst The value to use for the parameter <code>t</code>.
         */
        private ExpTrigDeriv(double tConst){
            t = tConst;
        }
        
        /**
         * Evaluates this <code>ExpTrigDeriv</code> at <code>y</code> and
         * <code>this.t</code> according to the equation
         * <code>cos(t)</code>.
         *
         * @param y Unused.
         * @return The derivative at <code>y</code> and <code>this.t</code>.
         */
        public double eval(double y){
            // y does not appear, because y' is linear in y.
            return Math.cos(t);
        }
    }//end derivative class
}
