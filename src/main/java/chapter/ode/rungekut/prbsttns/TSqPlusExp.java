/*
 * Pairs the ScalarTSqPlusExp ODE with a solution window and a derivative window, an initial value
 * of 1.0 and a smallest step of 0.2. Each getter hands back the one object created when the
 * instance was constructed.
 */
package chapter.ode.rungekut.prbsttns;

import chapter.ode.adams.odes.ScalarTSqPlusExp;
import chapter.ode.eulrmthd.GraphParameters;

import math.BasicODE;

class TSqPlusExp extends PrbSttn
{
   private GraphParameters gp
    = new GraphParameters (0.0, 2.0, -1.0, 2.0);
   private GraphParameters dgp
    = new GraphParameters (0.0, 2.0, -1.5, 2.5);
   private double initialValue
    = 1.0;
   private double minStep
    = 0.2;
   private BasicODE ode
    = new ScalarTSqPlusExp ();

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
