package chapter.ode.trapzoid.odes;

import math.Function;

/**
 * Represents a <code>ScalarDiffODE</code> with growing linear and quadratic solutions,
 * at least for small values of <code>t</code>.  In fact, the solutions
 * grow quadratically without exception.
 *
 */
public class ScalarTSqPlusExp extends ScalarDiffODE{
    
    /**
     * Returns an array of size one containing the value
     * <code>y'</code> where <code>y'<\code> is defined
     * by <code>t<sup>2</sup> - y</code>.
     *
     * @param t The value of <code>t</code> to evaluate the
     * derivative at.
     * @return The value of <code>y'<\code>.
     * @throws IllegalArgumentException If <code>y</code> is
     * null or not of size one.
     */
    public double[] evaluate(double t, double[] y){
        if((y != null) && (y.length == 1)){
            // Rejects a null or wrong-length y before indexing.
            double[] yPrime = {t*t - y[0]};
            return yPrime;
        }else{
            throw new IllegalArgumentException("y must be an array of size one.");
        }
    }
    
    /**
     * Returns a constant valued <code>Function</code> of
     * value <code>-1</code>.  The parameter <code>t</code>
     * is unused.
     *
     * @param t Unused.
     * @return A constant valued <code>Function</code> of
     * value <code>-1</code>.
     */
    public Function getDerivative(double t){
        // Partial derivative of t^2 - y with respect to y, which does not depend on t or y.
        return new Function(){
            public double eval(double y){
                return -1;
            }
        };
    }
    
    /**
     * Returns the HTML code used by
     * <code>GraphicsField</code> to represent this
     * <code>ScalarDiffODE</code>.
     *
     * @return The HTML code of this <code>ScalarDiffODE</code>.
     */
    public String getHTMLEquation(){
        return "<nobr>y&nbsp;' = t<sup>2</sup> - y</nobr>";
    }
    
    /**
     * Returns an array of size one containing the function
     * <code>t<sup>2</sup> - 2t + 2 + c*e<sup>-t</sup></code>
     * where <code>c</code> is determined by the value of <code>yZero</code>.
     * Note that <code>2 - 2t + t<sup>2</sup></code> is also a particular
     * solution of this function.
     *
     * @param tZero The initial value of the independent variable
     * of the resulting solution.
     * @param yZero The initial value of the dependent variable
     * of the resulting solution.
     * @return An array of size one containing the IV solution.
     */
    public Function[] getIVPSolution(double tZero, double[] yZero){
        if((yZero != null) && (yZero.length == 1)){
            // Subtracts the parabola (tZero-2)tZero + 2 and divides by exp(-tZero) to give c. For
            // example, tZero=0 and yZero=2 give c=0, which is the pure parabola.
            Function[] solution = {new TSqPlusExpFunction((yZero[0] - (tZero-2)*tZero - 2)/Math.exp(-1*tZero))};
            return solution;
        }else{
            throw new IllegalArgumentException("yZero must be an array of size one.");
        }
    
    }
    
    /**
     * Represents functions of the form <code>t<sup>2</sup> - 2t + 2 + c*e<sup>-t</sup></code>.
     * For the case of <code>c = 0</code>, it also represents the parabola
     * <code>t<sup>2</sup> - 2t + 2</code>, which is also a solution of the differential equation.
     *
     */
    private static class TSqPlusExpFunction implements Function{
        
        /**The implicit parameter of the parametric family of functions this represents.*/
        private double c;
        
        /**
         * Constructs a function from the parameter <code>constant</code>.
         *
         * @param constant <code>c</code>, above.
         */
        private TSqPlusExpFunction(double constant){
            c = constant;
        }
        
        /**
         * Returns the value of this <code>TSqPlusExpFunction</code>
         * at <code>t</code> according to the equation
         * <code>t<sup>2</sup> - 2t + 2 + this.c*e<sup>-t</sup></code>.
         *
         * @param t The value to evaluate the function at.
         * @return The value of this <code>TSqPlusExpFunction</code>
         * at <code>t</code>.
         */
        public double eval(double t){
            // Written as (t-2)t + 2, which equals t^2 - 2t + 2. The exponential term dies off as t
            // grows, so every solution approaches the parabola.
            return (t-2)*t+2+c*Math.exp(-1*t);
        }
    }
}
