package chapter.ode.errorest.odes;

import chapter.ode.errorest.GraphicsField;
import chapter.ode.pcorrect.odes.ScalarDiffODE;

import math.Function;

/**
 * Concrete subclass of <code>BasicODE</code> that
 * implements the difficult rational function ODE.
 */
public class ScalarDifficult
  extends ScalarDiffODE {

   /**
    * Solution 1/(t^4 - 2t^2 + c), which also reports the real roots of its denominator in
    * ascending order.
    */
   private static class DifficultFunction
     implements Function, GraphicsField.Discontinuous {

     /* c is a parameter making it a unique solution to the IVP,
      * and discontinuities are the locations of the asymptotes
      * in the graph of the function (where denominator is zero)
      */
     double c,
            discontinuities[];

     private DifficultFunction(double constant, Object marker){
       c = constant;
       /* Find the location of the asymptotes (roots of the
        * denominator of the rational function solution).
        * All solutions of the actual ODE must avoid these
        * time points for the entire duration of the computation
        * to be valid.
        */ 
       if(c > 1.0)
         discontinuities = new double[0];
       else{
         // Reached only with c <= 1, so 1 - c >= 0 and the root is real. For c > 1 the denominator
         // (t^2 - 1)^2 + c - 1 stays positive, so there are no asymptotes.
         double calc = Math.sqrt(1.0 - c);
         // Roots satisfy t^2 = 1 ± calc. For c < 0, calc exceeds 1 and 1 - calc is negative, so
         // only two real roots remain.
         if(calc > 1.0){
           // c = -3 gives calc = 2 and asymptotes at ±sqrt(3).
           discontinuities = new double[2];
           discontinuities[1] = Math.sqrt(1.0 + calc);
           discontinuities[0] = -1.0 * discontinuities[1];
         }
         else{
           // For 0 <= c <= 1 there are four roots; c = 0.75 gives calc = 0.5 and roots ±sqrt(1.5),
           // ±sqrt(0.5). At c = 1 they pair up at ±1.
           discontinuities = new double[4];
           discontinuities[3] = Math.sqrt(1.0 + calc);
           // With c = 0, calc is exactly 1, so this inner root is 0 and the next line stores -0.0.
           discontinuities[2] = Math.sqrt(1.0 - calc);
           discontinuities[1] = -1.0 * discontinuities[2];
           discontinuities[0] = -1.0 * discontinuities[3];
         }
       } 
     }

     public double eval(double t){
       // (t^2 - 2)t^2 + c expands to t^4 - 2t^2 + c.
       return 1.0/(((t*t - 2.0)*t*t + c));
     }

     /**
      * The field itself is returned, in ascending order, as Discontinuous requires.
      */
     public double[] getDiscontinuities(){return discontinuities;}
   }

   private static class DifficultDeriv
     implements Function {

     double t;

     private DifficultDeriv(double time){t = time;}

     /**
      * d/dy of -4(t^2 - 1)t*y^2, with t fixed at construction.
      */
     public double eval(double y){ // interested in function of y
       // At t = 2 and y = 1 this gives -48.
       return -8.0*(t*t - 1.0)*t*y; // not the one of t
     }

   }

   /**
    * A new object is made per call, with t fixed for its lifetime.
    */
   public Function getDerivative(double t){
     return new DifficultDeriv(t);
   }

   /**
    * Returns a new one-element array on each call and only reads the argument.
    */
   public double[] evaluate(double t, double y[]){
     if(y == null || y.length != 1)
         throw new IllegalArgumentException("y must be an array of size one.");
     // Same right-hand side as the HTML form 4(t - t^3)y^2.
     double yprime[] = new double[1];
     /* Derivative is independent of c, though the solution
      * function is not. */
     yprime[0] = -4.0*(t*t - 1.0)*t*y[0]*y[0];
     return yprime;
   }

   public String getHTMLEquation(){
     return "<nobr>y&nbsp;' = 4(t - t<sup>3</sup>)y<sup>2</sup></nobr>";
   }

   /**
    * Throws IllegalArgumentException unless exactly one initial value is given.
    */
   public Function[] getIVPSolution(double tZero, double yZero[]){
     // checks to make sure there is only one IV
     if(yZero == null || yZero.length != 1)
         throw new IllegalArgumentException("yZero must be an array of size one.");

     // c = 1/y0 - t0^4 + 2*t0^2; y0 = 2 at t0 = 1 gives c = 1.5, with no asymptotes. A y0 of 0.0
     // makes c infinite and the solution evaluate to 0.
     Function retval[] = new Function[1];
     // Solution is parameterized by c
     retval[0] = new DifficultFunction(1.0/yZero[0] - (tZero*tZero - 2.0)*tZero*tZero, null);

     return retval;
   }
}
