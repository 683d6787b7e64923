/*
 * Pairs the ScalarExpDecay ODE with a solution window and a derivative window, an initial value of
 * 4.0 and a smallest step of 0.2. All five values are created once when the instance is built and
 * handed back unchanged by the getters.
 */
package chapter.ode.rungekut.prbsttns;

import chapter.ode.adams.odes.ScalarExpDecay;
import chapter.ode.eulrmthd.GraphParameters;

import math.BasicODE;

class ExpDecay extends PrbSttn
{
   private GraphParameters gp
    = new GraphParameters (0.0, 2.0, -4.0, 4.0);
   private GraphParameters dgp
    = new GraphParameters (0.0, 2.0, -4.0, 0.0);
   private double initialValue
    = 4.0;
   private double minStep
    = 0.2;
   private BasicODE ode
    = new ScalarExpDecay ();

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
