package chapter.ode.pcorrect.odes;

import math.Function;

/**
 * Concrete subclass of <code>BasicODE</code> that
 * implements the T over Log ODE.  <code>ScalarTOverLog</code>
 * also implements the derivative function, both as necessary
 * to fulfill the contract of <code>ScalarDiffODE</code> and
 * as a matter of convenience for others who might need
 * to derive or linearize this ODE.
 */
public class ScalarTOverLog
  extends ScalarDiffODE {

  /* Two utility classes follow, one for
   * evaluating the analytic solution of this
   * ODE and another for the derivative of the
   * ODE's right-hand side with respect to y.
   */

   private static class TOverLogFunction
     implements Function {

     private double c;

     private TOverLogFunction(double param, Object marker){
       c = param;
     }

     /**
      * Solution t/(ln|t| + c); with u = ln|t| + c, y/t = 1/u and y' = 1/u - 1/u^2, matching
      * evaluate. It has a pole where |t| = e^(-c).
      */
     public double eval(double t){
       return t/(Math.log(Math.abs(t)) + c);
     }
   }

   private static class TOverLogDeriv
     implements Function {

     private double t;

     private TOverLogDeriv(double tConstant){t=tConstant;}

    // Need to continue using the same time point at
    // which the derivative is taken.
     public double eval(double y){
       // (1 - 2y/t)/t expands to 1/t - 2y/t^2, which is d/dy of y/t - (y/t)^2.
       return (1.0 - 2.0 * y/t)/t;
     }
   }

   /* Override of the contract method of ScalarDiffODE
    * for ODE derivative function.
    */
   public Function getDerivative(double t){
     return new TOverLogDeriv(t);
   }

   /* The assignment to yprime[0] is the equation for
    * this ODE.  The check before it is just
    * for parameter validation.
    */
   public double[] evaluate(double t, double y[]){
     if(y == null || y.length != 1)
         throw new IllegalArgumentException("y must be an array of size one.");
     double yprime[] = new double[1];
     // (1 - y/t)*y/t equals y/t - (y/t)^2; t = 0 gives a non-finite result.
     yprime[0] = (-1.0 * y[0]/t+1.0) * y[0]/t;
     return yprime;
   }

   public String getHTMLEquation(){
     return "<nobr>y&nbsp;' = y/t - (y/t)<sup>2</sup></nobr>";
   }

   public Function[] getIVPSolution(double tZero, double yZero[]){
     // Only one initial condition needed for scalar solution.
     if(yZero == null || yZero.length != 1)
         throw new IllegalArgumentException("yZero must be an array of size one.");
     // c = t0/y0 - ln|t0|; y0 = 1 at t0 = 1 gives c = 1. A t0 or y0 of 0 gives an infinite or NaN
     // c.
     Function retval[] = new Function[1];
     /* This particular solution requires an absolute value
      * around the T term in the log (discontinuity at the
      * origin).
      */
     retval[0] = new TOverLogFunction((tZero-yZero[0]*Math.log(Math.abs(tZero)))/yZero[0], null);
     return retval;
   }
}
