/*
 * Defines y' = cos(t)·y for one unknown; evaluate gives the slope, ExpTrigDeriv its partial
 * derivative in y at a fixed time, and getIVPSolution an ExpTrigFunction c·e^sin(t) whose c is
 * fitted to the initial value.
 */
package chapter.ode.pcorrect.odes;

import math.Function;

/**
 * Concrete subclass of <code>BasicODE</code> that
 * implements the exponential trigonometric ODE.
 */
public class ScalarExpTrig
  extends ScalarDiffODE {

   private static class ExpTrigFunction
     implements Function {

     double c;

     private ExpTrigFunction(double constant, Object marker){
       c = constant;
     }

     public double eval(double t){
       return c * Math.exp(Math.sin(t));
     }
   }

   private static class ExpTrigDeriv
     implements Function {

     double t;

     private ExpTrigDeriv(double time){t = time;}

     /**
      * The slope is linear in y, so its derivative in y is cos(t) for the stored time, whatever y
      * is passed.
      */
     public double eval(double y){ // interested in function of y
       return Math.cos(t); // not the one of t
     }

   }

   public Function getDerivative(double t){
     return new ExpTrigDeriv(t);
   }

   public double[] evaluate(double t, double y[]){
     if(y == null || y.length != 1)
         throw new IllegalArgumentException("y must be an array of size one.");
     double yprime[] = new double[1];
     yprime[0] = Math.cos(t)*y[0];
     return yprime;
   }

   public String getHTMLEquation(){
     return "<nobr>y&nbsp;' = cos(t)y</nobr>";
   }

   public Function[] getIVPSolution(double tZero, double yZero[]){
     // Need only one initial condition.
     if(yZero == null || yZero.length != 1)
         throw new IllegalArgumentException("yZero must be an array of size one.");

     Function retval[] = new Function[1];

     // c = yZero / e^sin(tZero) makes the solution pass through the initial point; at tZero = 0,
     // sin is 0 and c equals yZero.
     retval[0] = new ExpTrigFunction(yZero[0]/Math.exp(Math.sin(tZero)), null);

     return retval;
   }
}
