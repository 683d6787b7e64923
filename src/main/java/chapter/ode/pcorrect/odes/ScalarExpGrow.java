/*
 * Defines the growth equation y' = y for one scalar unknown, its derivative with respect to y, and
 * its closed-form solution c·e^t fitted to an initial value through ExpFunction.
 */
package chapter.ode.pcorrect.odes;

import math.Function;

/**
 * Concrete subclass of <code>BasicODE</code> that
 * implements the exponential growth ODE.
 */
public class ScalarExpGrow
  extends ScalarDiffODE {

   public double[] evaluate(double t, double y[]){
     if(y == null || y.length != 1)
         throw new IllegalArgumentException("y must be an array of size one.");
     double yprime[] = new double[1];
     yprime[0] = 1.0*y[0];
     return yprime;
   }

   public Function getDerivative(double t){
     return new Function(){
       public double eval(double y){
         return 1.0;}
     };
   }

   public String getHTMLEquation(){
     return "<nobr>y&nbsp;' = y</nobr>";
   }

   public Function[] getIVPSolution(double tZero, double yZero[]){
     // one initial condition requirement
     if(yZero == null || yZero.length != 1)
         throw new IllegalArgumentException("yZero must be an array of size one.");

     Function retval[] = new Function[1];

     // Dividing by e^tZero makes c·e^tZero equal yZero; for tZero = 1 and yZero = e, c is 1.
     retval[0] = new ExpFunction(yZero[0]/Math.exp(1.0*tZero), 1.0);

     return retval;
   }
}
