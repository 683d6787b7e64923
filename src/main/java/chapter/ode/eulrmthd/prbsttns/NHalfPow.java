/*
 * Problem setup for the ScalarNHalfPower ODE with initial value 1.0, minimum step 0.2 and graph
 * parameters 0.0, 2.0, -1.0, 1.0. Each getter returns its field, and the ODE instance is shared by
 * every caller.
 */
package chapter.ode.eulrmthd.prbsttns;

import chapter.ode.eulrmthd.GraphParameters;
import chapter.ode.pcorrect.odes.ScalarNHalfPower;

import math.BasicODE;

class NHalfPow extends PrbSttn
{
   private GraphParameters gp
    = new GraphParameters (0.0, 2.0, -1.0, 1.0);
   private double initialValue
    = 1.0;
   private double minStep
    = 0.2;
   private BasicODE ode
    = new ScalarNHalfPower ();

   public GraphParameters getGP ()
   {
      return gp;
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
