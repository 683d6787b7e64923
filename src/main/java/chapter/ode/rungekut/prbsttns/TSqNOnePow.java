/*
 * Pairs the ScalarTSqNOnePow ODE from the Runge-Kutta odes package with a solution window, a
 * derivative window, an initial value of 1.0 and a smallest step of 0.2. Every value is fixed when
 * the instance is built.
 */
package chapter.ode.rungekut.prbsttns;

import chapter.ode.eulrmthd.GraphParameters;
import chapter.ode.rungekut.odes.ScalarTSqNOnePow;

import math.BasicODE;

class TSqNOnePow extends PrbSttn
{
   private GraphParameters gp
    = new GraphParameters (0.0, 2.0, 0.0, 1.2);
   private GraphParameters dgp
    = new GraphParameters (0.0, 2.0, -0.8, 0.2);
   private double initialValue
    = 1.0;
   private double minStep
    = 0.2;
   private BasicODE ode
    = new ScalarTSqNOnePow ();

   public GraphParameters getGP ()
   {
      return gp;
   }

   public GraphParameters getDGP ()
   {
      return dgp;
   }

   public double getInitialValue ()
   {
      return initialValue;
   }

   public double getMinStepSize ()
   {
      return minStep;
   }

   public BasicODE getODE ()
   {
      return ode;
   }
}
