/*
 * Supplies the fixed setup for the ScalarTSqPlusExp equation: starting value 1.0, smallest step
 * 0.2 and a four-number GraphParameters. It is the fifth entry in PrbSttn.getProblems, and its
 * getters return shared instances.
 */
package chapter.ode.errorest.prbsttns;

import chapter.ode.errorest.GraphParameters;
import chapter.ode.pcorrect.odes.ScalarTSqPlusExp;

import math.BasicODE;

class TSqPlusExp extends PrbSttn
{
   private GraphParameters gp
    = new GraphParameters (0.0, 2.0, -1.0, 2.0);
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
