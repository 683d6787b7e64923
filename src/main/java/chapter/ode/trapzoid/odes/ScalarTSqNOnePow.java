package chapter.ode.trapzoid.odes;

import chapter.ode.trapzoid.GraphicsField;

import math.Function;

/**
 * Represents a <code>ScalarDiffODE</code> with quickly exploding solutions (quick explosions
 * of both the positive and negative variety).
 *
 */
public class ScalarTSqNOnePow extends ScalarDiffODE{
    
    /**
     * Returns an array of size one containing the value
     * <code>y'</code> where <code>y'</code> is defined
     * by <code>-2ty<sup>2</sup></code>.
     *
     * @param t The value of <code>t</code> to evaluate the
     * derivative at.
     * @return The value of <code>y'</code>.
     * @throws IllegalArgumentException If <code>y</code> is
     * null or not of size one.
     */
    public double[] evaluate(double t, double[] y){
        if((y != null) && (y.length == 1)){
            // Rejects a null or wrong-length y before indexing.
            double[] yPrime = {-2*t*y[0]*y[0]};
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
        return "<nobr>y&nbsp;' = -2ty<sup>2</sup></nobr>";
    }
    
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
        // A new object captures t for each call.
        return new TSqOnePowDeriv(t);
    }
    
    /**
     * Returns an array of size one containing the function
     * <code>1/(t<sup>2</sup> + c)</code> where <code>c</code>
     * is determined by the value of <code>yZero</code>, or the
     * zero function if <code>yZero</code> is zero.
     *
     * @param tZero The initial value of the independent variable
     * of the resulting solution.
     * @param yZero The initial value of the dependent variable
     * of the resulting solution.
     * @return An array of size one containing the IV solution.
     */
    public Function[] getIVPSolution(double tZero, double[] yZero){
        if((yZero != null) && (yZero.length == 1)){
            Function[] solution = new Function[1];
            
            // The zero solution is handled on its own because 1/yZero would be infinite. Only an
            // exact zero takes this path.
            if(yZero[0] == 0){
                solution[0] = new Function(){
                    public double eval(double t){
                        return 0;
                    }
                };
            }else{
                // Solves yZero = 1/(tZero^2 + c). For example, tZero=1 and yZero=1 give c=0, which
                // puts a pole at t=0.
                solution[0] = new TSqNOnePowFunction(1/yZero[0] - tZero*tZero);
            }
            return solution;
        }else{
            throw new IllegalArgumentException("yZero must be an array of size one.");
        }
    }
    
    /**
     * Represents functions of the form <code>1/(t<sup>2</sup> + c)</code>.
     * These are solutions of the <code>ScalarTSqNOnePow</code> <code>ScalarDiffODE</code>.
     *
     */
    private static class TSqNOnePowFunction implements Function, GraphicsField.Discontinuous{
        /**The implicit parameter c of the function.*/
        private double c;
        /**A cache of the discontinuities of this object.*/
        private double[] disc;
        
        /**
         * Constructs a <code>TSqNOnePowFunction</code>
         * from the parameter <code>constant</code>.
         *
         * @param constant <code>c</code>.
         */
        private TSqNOnePowFunction(double constant){
            c = constant;
            // With c > 0 the denominator t^2 + c is always positive, so there are no poles.
            if(c > 0){
                disc = new double[0];
            }else{
                // With c <= 0 the poles are at +/-sqrt(-c), in ascending order. For example, c=-4
                // gives -2 and 2. When c=0 both entries are 0.
                disc = new double[2];
                disc[0] = -1 * Math.sqrt(-1*c);
                disc[1] = Math.sqrt(-1*c);
            }
        }
        
        /**
         * Returns the value of this <code>TSqNOnePowFunction</code>
         * at <code>t</code> according to the equation <code>1/(t<sup>2</sup> + this.c)</code>.
         *
         * @param t The value at which to evaluate the function.
         * @return The value of this <code>TSqNOnePowFunction</code> at <code>t</code>.
         */
        public double eval(double t){
            return 1/(t*t + c);
        }
        
        /**
         * Returns the discontinuities of this <code>TSqNOnePowFunction</code>.
         * If <code>c > 0</code> this object has no discontinuities.  Otherwise,
         * the discontinuites are found when <code>t<sup>2</sup> + c = 0</code>
         * or <code>t = (+/-)sqrt(-c)</code>.
         *
         * @return The discontinuities of this <code>TSqNOnePowFunction</code>.
         */
        public double[] getDiscontinuities(){
            // Returns the cached array itself, not a copy.
            return disc;
        }
    }
    
    /**
     * A function representing the derivative of this <code>ScalarDiffODE</code>.
     */
    private static class TSqOnePowDeriv implements Function{
        
        /**
         * The parameter of the function.
         */
        private double t;
        
        /**
         * Constructs a derivative function to the <code>ScalarTSqNOnePow</code> <code>ScalarDiffODE</code>.
         *
         * @param tConstant The value to use for the parameter <code>t</code>.
         */
        private TSqOnePowDeriv(double tConstant){
            t = tConstant;
        }
        
        /**
         * Evaluates this <code>TSqOnePowDeriv</code> at <code>y</code> and
         * <code>this.t</code> according to the equation
         * <code>-4*t*y</code>.
         *
         * @param y The value of <code>y</code>.
         * @return The derivative at <code>y</code> and <code>this.t</code>.
         */
        public double eval(double y){
            // This is the partial derivative of -2ty^2 with respect to y.
            return -4*t*y;
        }
    }//end derivative class
}
