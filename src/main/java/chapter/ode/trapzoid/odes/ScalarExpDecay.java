package chapter.ode.trapzoid.odes;

import math.Function;

/**
 * Represents a rapidly exponentially decaying <code>ScalarDiffODE</code>.
 *
 */
public class ScalarExpDecay extends ScalarDiffODE{
    
    /**
     * Returns an array of size one containing the value
     * <code>y'</code> where <code>y'<\code> is defined
     * by <code>-y</code>.
     *
     * @param t Unused.
     * @return The value of <code>y'<\code>.
     * @throws IllegalArgumentException If <code>y</code> is
     * null or not of size one.
     */
    public double[] evaluate(double t, double[] y){
        if((y != null) && (y.length == 1)){
            
            // Rejects a null or wrong-length y before indexing.
            double[] yPrime = {-1 * y[0]};
            return yPrime;
            
        }else{
            
            //y doesn't satisfy the requirements
            throw new IllegalArgumentException("y must be an array of size one.");
            
        }//end if-else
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
        // Partial derivative of -y with respect to y. It is constant, so both t and y are ignored.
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
        return "<nobr>y&nbsp;' = -y</nobr>";
    }
    
    /**
     * Returns an array of size one containing the function
     * <code>c*exp(-t)</code> where <code>c</code> is determined
     * by the value of <code>yZero</code>.
     *
     * @param tZero The initial value of <code>t</code>.
     * @param yZero The initial value of <code>y</code>.
     * @return An array of size one containing the IV solution.
     */
    public Function[] getIVPSolution(double tZero, double[] yZero){
        if((yZero != null) && (yZero.length == 1)){
            
            // Dividing by exp(-tZero) makes the solution pass through (tZero, yZero). For example,
            // tZero=1 and yZero=1 give a constant of e. A large tZero overflows the divisor's
            // reciprocal.
            Function[] solution = {new ExpFunction(yZero[0]/Math.exp(-1*tZero), -1)};
            return solution;
            
        }else{
            
            //y doesn't satisfy the requirements
            throw new IllegalArgumentException("yZero must be an array of size one.");
            
        }//end if-else
    }
}
