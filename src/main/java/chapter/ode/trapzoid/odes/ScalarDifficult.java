package chapter.ode.trapzoid.odes;

import chapter.ode.trapzoid.GraphicsField;

import math.Function;

/**
 * Represents a <code>ScalarDiffODE</code> with a very fast-growing
 * solution.
 *
 */
public class ScalarDifficult extends ScalarDiffODE{
    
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
        // A new object per call captures t, so the returned function depends only on y.
        return (new DifficultDeriv(t));
    }
    
    /**
     * Returns an array of size one containing the value
     * <code>y'</code> where <code>y'<\code> is defined
     * by <code>4(t-t<sup>3</sup>)y<sup>2</sup></code>.
     *
     * @param t The value of <code>t</code> to evaluate the
     * derivative at.
     * @return The value of <code>y'<\code>.
     * @throws IllegalArgumentException If <code>y</code> is
     * null or not of size one.
     */
    public double[] evaluate(double t, double[] y){
        if((y != null) && (y.length == 1)){
            // This is the same as 4(t - t^3)y^2 in the HTML form, since -4(t^2-1)t = 4(t - t^3).
            // For example, t=2 and y=1 gives -24.
            double[] yPrime = {-4*(t*t-1)*t*y[0]*y[0]};
            return yPrime;
        }else{
            // Null and wrong-length input are rejected together, so callers cannot tell which rule
            // failed.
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
        return "<nobr>y&nbsp;' = 4(t - t<sup>3</sup>)y<sup>2</sup></nobr>";
    }
    
    /**
     * Returns an array of size one containing the function
     * <code>1 / ((t<sup>2</sup>-2)t<sup>2</sup> + c)</code>
     * where <code>c</code> is determined by the value
     * of <code>yZero</code>.
     *
     * @param tZero The initial value of the independent variable
     * of the resulting solution.
     * @param yZero The initial value of the dependent variable
     * of the resulting solution.
     * @return An array of size one containing the IV solution.
     */
    public Function[] getIVPSolution(double tZero, double[] yZero){
        if((yZero != null) && (yZero.length == 1)){
            // c is found by solving yZero = 1/((tZero^2-2)tZero^2 + c). For example, tZero=0 and
            // yZero=1 give c=1. A zero yZero gives an infinite c.
            Function[] solution = {new DifficultFunction(1/yZero[0] - (tZero*tZero-2)*tZero*tZero)};
            return solution;
        }else{
            throw new IllegalArgumentException("yZero must be an array of size one.");
        }
    }
    
    /**
     * Represents functions of the form
     * <code>1/((t<sup>2</sup>-2)t<sup>2</sup> + c)</code>.
     * For varying <code>c</code>; these are solutions
     * of the <code>ScalarDifficult</code> <code>ScalarDiffODE</code>.
     *
     */
    private static class DifficultFunction implements Function, GraphicsField.Discontinuous{
        
        /**
         * The implicit parameter of the parametric family of functions
         * this represents.
         */
        double c;
        /**
         * A cache of the discontinuities which this function has.
         */
        double[] discontinuities;
        
        /**
         * Constructs a function from the parameter <code>constant</code> and sets the
         * <code>discontinuities</code> array as appropriate.
         *
         * @param constant <code>c</code>, above.
         */
        private DifficultFunction(double constant){
            // The denominator is (t^2-1)^2 + c - 1, so it can be zero only when c <= 1, at t^2 = 1
            // +/- sqrt(1-c).
            c = constant;
            
            //Solve for the discontinuity roots.
            if(c > 1){
                //No discontinuities.
                discontinuities = new double[0];
            }else{
                // If firstRoot is above 1, only the root with t^2 = 1 + firstRoot exists. For
                // example, c=-3 gives firstRoot 2 and poles at +/-sqrt(3).
                double firstRoot = Math.sqrt(1 - c);
                if(firstRoot > 1){
                    discontinuities = new double[2];
                    discontinuities[1] = Math.sqrt(1 + firstRoot);
                    discontinuities[0] = -1*discontinuities[1];
                }else{
                    // Four poles come out in ascending order. For example, c=0 gives -sqrt(2), 0,
                    // 0, sqrt(2), with the middle pair repeated. For c=1 all four collapse to
                    // +/-1.
                    discontinuities = new double[4];
                    discontinuities[3] = Math.sqrt(1 + firstRoot);
                    discontinuities[2] = Math.sqrt(1 - firstRoot);
                    discontinuities[1] = -1*discontinuities[2];
                    discontinuities[0] = -1*discontinuities[3];
                }
            }//end if-else
        }
        
        /**
         * Returns the value of this <code>DifficultFunction</code>
         * at <code>t</code> according to the equation
         * <code>1/((t<sup>2</sup> - 2)t<sup>2</sup> + this.c)</code>.
         *
         * @param t The value to evaluate the function at.
         * @return The value of this <code>DifficultFunction</code>
         * at <code>t</code>.
         */
        public double eval(double t){
            // Returns an infinite value at the poles listed in discontinuities.
            return 1/((t*t - 2)*t*t + c);
        }
        
        /**
         * Returns <code>discontinuities</code>.
         *
         * @return <code>discontinuities</code>.
         */
        public double[] getDiscontinuities(){
            // Returns the cached array itself, so changes made by the caller alter this function's
            // poles.
            return discontinuities;
        }
    }
    
    /**
     * A function representing the derivative of this <code>ScalarDiffODE</code>.
     */
    private static class DifficultDeriv implements Function{
        
        /**
         * The parameter of the function.
         */
        double t;
        
        /**
         * Constructs a derivative function to the <code>ScalarDifficult</code> <code>ScalarDiffODE</code>.
         *
         * @param tConst The value to use for the parameter <code>t</code>.
         */
        private DifficultDeriv(double tConst){
            t = tConst;
        }
        
        /**
         * Evaluates this <code>DifficultDeriv</code> at <code>y</code> and
         * <code>this.t</code> according to the equation
         * <code>-8(t<sup>2</sup> - 1)*t*y</code>.
         *
         * @param y The value of <code>y</code>.
         * @return The derivative at <code>y</code> and <code>this.t</code>.
         */
        public double eval(double y){
            // This is the partial derivative of the right-hand side with respect to y:
            // 2*(-4(t^2-1)t)*y.
            return -8*(t*t-1)*t*y;
        }
    }//end derivative class
    
}
