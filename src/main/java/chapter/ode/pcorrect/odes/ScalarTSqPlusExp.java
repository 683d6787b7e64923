/*
 * Defines y' = t² - y for one unknown, whose derivative in y is the constant -1, and a solution t²
 * - 2t + 2 + c·e^-t with c fitted to the initial value.
 */
package chapter.ode.pcorrect.odes;

import math.Function;

/**
 * Concrete subclass of <code>BasicODE</code> that
 * implements the t squared plus exponential ODE.
 */
public class ScalarTSqPlusExp
  extends ScalarDiffODE {

  private static class TSqPlusExpFunction
    implements Function {

    private double c;

    private TSqPlusExpFunction(double constant, Object marker){
       c = constant;
    }

    public double eval(double t){
      // (t-2)·t + 2 is t² - 2t + 2, the particular part; the c·e^-t term carries the initial
      // condition.
      return (t-2.0)*t + 2.0 + c * Math.exp(-1.0 * t);
    }
  }

   public double[] evaluate(double t, double y[]){
     if(y == null || y.length != 1)
         throw new IllegalArgumentException("y must be an array of size one.");
     double yprime[] = new double[1];
     yprime[0] = t*t - y[0];
     return yprime;
   }

   public Function getDerivative(double t){
     return new Function(){
       public double eval(double y){
         return -1.0;}
     };
   }

   public String getHTMLEquation(){
     return "<nobr>y&nbsp;' = t<sup>2</sup> - y</nobr>";
   }

   public Function[] getIVPSolution(double tZero, double yZero[]){
     if(yZero == null || yZero.length != 1)
        throw new IllegalArgumentException("yZero must be an array of size one.");
     Function retval[] = new Function[1];

     // c is the gap between yZero and the particular part at tZero, scaled by e^tZero; for tZero =
     // 0 and yZero = 3, c is (3 - 2)/1 = 1.
     retval[0] = new TSqPlusExpFunction((yZero[0]-(tZero-2.0)*tZero-2.0) /
                                        Math.exp(-1.0*tZero), null);

     return retval;
   }
}
