/*
 * Supplies the fixed setup for the ScalarExpGrow equation: starting value 1.0, smallest step 0.2
 * and a four-number GraphParameters. PrbSttn.getProblems puts it first, so callers that take entry
 * 0 as the default get this one.
 */
package chapter.ode.errorest.prbsttns;

import chapter.ode.errorest.GraphParameters;
import chapter.ode.pcorrect.odes.ScalarExpGrow;

import math.BasicODE;

class ExpGrow extends PrbSttn
{
   private GraphParameters gp
    = new GraphParameters (0.0, 2.0, 0.0, 8.0);
   private double initialValue
    = 1.0;
   private double minStep
    = 0.2;
   private BasicODE ode
    = new ScalarExpGrow ();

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
