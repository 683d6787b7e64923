/*
 * Defines the scalar ODE y' = -2ty² together with its exact solutions y = 1/(t² + c) and its
 * partial derivative with respect to y. getIVPSolution solves for c from the single initial value
 * and returns a function that also reports where its denominator vanishes, so the grapher can
 * avoid those points. A zero initial value gets the constant zero solution instead.
 */
package chapter.ode.errorest.odes;

import chapter.ode.errorest.GraphicsField;
import chapter.ode.pcorrect.odes.ScalarDiffODE;

import math.Function;

/**
 * Concrete subclass of <code>BasicODE</code> that
 * implements the T squared negative one power ODE.
 */
public class ScalarTSqNOnePow
  extends ScalarDiffODE {

  private static class TSqNOnePowFunction
    implements Function, GraphicsField.Discontinuous {

    private double c,
                   disc[];

    private TSqNOnePowFunction(double constant, Object marker){
      c = constant;
      // For c > 0 the denominator t² + c never vanishes; otherwise its roots are ±√(-c), so c = -4
      // gives asymptotes at [-2, 2].
      if(c > 0)
        disc = new double[0];
      else{
        disc = new double[2];
        disc[0] = -1.0 * Math.sqrt(-1.0 * c);
        disc[1] = Math.sqrt(-1.0 * c);
      }
    }

    public double eval(double t){
      return 1.0/(t*t + c);
    }

    public double[] getDiscontinuities(){return disc;}
  }

  private static class TSqOnePowDeriv
    implements Function {

    private double t;

    private TSqOnePowDeriv(double tConstant){t=tConstant;}

    /**
     * Partial derivative of -2ty² with respect to y, with t fixed when the object is built.
     */
    public double eval(double y){
      return -4.0*t*y;
    }
  }



  public double[] evaluate(double t, double y[]){
    if(y == null || y.length != 1)
        throw new IllegalArgumentException("y must be an array of size one.");
    double yprime[] = new double[1];
    yprime[0] = -2.0*t*y[0]*y[0];
    return yprime;
  }

  public String getHTMLEquation(){
    return "<nobr>y&nbsp;' = -2ty<sup>2</sup></nobr>";
  }

  public Function getDerivative(double t){
    return new TSqOnePowDeriv(t);
  }

  public Function[] getIVPSolution(double tZero, double yZero[]){
    if(yZero == null || yZero.length != 1)
        throw new IllegalArgumentException("yZero must be an array of size one.");
    Function retval[] = new Function[1];

    // A zero initial value would make 1/y0 undefined, and y = 0 already solves the ODE. Otherwise
    // c = 1/y0 - t0²; for example t0 = 1 and y0 = 0.5 give c = 1, and 1/(1 + 1) = 0.5 checks out.
    if(yZero[0] == 0)
      retval[0] = new Function(){
        public double eval(double t){return 0.0;}
      };
    else
      retval[0] = new TSqNOnePowFunction(1.0/yZero[0] - tZero*tZero, null);

    return retval;
  }

}
