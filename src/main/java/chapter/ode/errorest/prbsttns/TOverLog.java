/*
 * Supplies the fixed setup for the ScalarTOverLog equation, sixth in PrbSttn.getProblems. It
 * starts at 1.25 with smallest step 0.09998 and builds its GraphParameters from twelve explicit
 * numbers. Each getter returns the one stored object.
 */
package chapter.ode.errorest.prbsttns;

import chapter.ode.errorest.GraphParameters;
import chapter.ode.pcorrect.odes.ScalarTOverLog;

import math.BasicODE;

class TOverLog extends PrbSttn
{
   private GraphParameters gp
    = new GraphParameters (-1, 10, 18, 2, -2, 105, 135, 5,
      1.0, 1.8, 1.0, 1.3);
   private double initialValue
    = 1.25;
   private double minStep
    = 0.09998;
   private BasicODE ode
    = new ScalarTOverLog ();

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
