/*
 * Defines y' = -y³ for one unknown, with its derivative in y, -3y², and a solution ±1/sqrt(2t + c)
 * whose sign and c come from the initial value.
 */
package chapter.ode.pcorrect.odes;

import math.Function;

/**
 * Concrete subclass of <code>BasicODE</code> that
 * implements the negative half power ODE.
 */
public class ScalarNHalfPower
  extends ScalarDiffODE {

   private static class NHalfPowFunction
     implements Function {

     private double sign,
                    c;

     private NHalfPowFunction(double constant, boolean pos,
                              Object met){
       c = constant;
       if(pos)
         sign = 1.0;
       else
         sign = -1.0;
     }

     public double eval(double t){
       // Where 2t + c is zero or below, the square root has no real value, so the solution reports
       // an infinity carrying its sign.
       if(2.0*t + c <= 0.0) // Return infinity if negative
         return sign * Double.POSITIVE_INFINITY; // for sqrt.
       else
         return sign / Math.sqrt(2.0*t + c);
     }
   }

   public Function getDerivative(double t){
     return new Function(){
       public double eval(double y){
         return -3.0*y*y;}
     };
   }

   public double[] evaluate(double t, double y[]){
     if(y == null || y.length != 1)
         throw new IllegalArgumentException("y must be an array of size one.");
     double yprime[] = new double[1];
     yprime[0] = -1.0*y[0]*y[0]*y[0];
     return yprime;
   }

   public String getHTMLEquation(){
     return "<nobr>y&nbsp;' = -y<sup>3</sup></nobr>";
   }

   public Function[] getIVPSolution(double tZero, double yZero[]){
     if(yZero == null || yZero.length != 1)
         throw new IllegalArgumentException("yZero must be an array of size one.");

     Function retval[] = new Function[1];

     // c = 1/yZero² - 2·tZero makes 2·tZero + c equal 1/yZero²; for tZero = 0 and yZero = 2, c is
     // 0.25 and eval(0) gives 1/0.5 = 2, positive since yZero is not negative.
     retval[0] = new NHalfPowFunction(1.0/(yZero[0]*yZero[0]) - 2.0*tZero,
                                      yZero[0] >= 0.0, null);

     return retval;
   }
}
