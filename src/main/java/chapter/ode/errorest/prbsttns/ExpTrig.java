/*
 * Supplies the fixed setup for the ScalarExpTrig equation, seventh in PrbSttn.getProblems. It
 * starts at 1.0 and builds its GraphParameters from twelve explicit numbers rather than four. Each
 * getter returns the same stored object on every call.
 */
package chapter.ode.errorest.prbsttns;

import chapter.ode.errorest.GraphParameters;
import chapter.ode.pcorrect.odes.ScalarExpTrig;

import math.BasicODE;

class ExpTrig extends PrbSttn
{
   private GraphParameters gp
    = new GraphParameters (-1, 0, 30, 10, -1, 10, 35, 5,
     0.0, 3.141592653589793, 0.5, 3.5);
   private double initialValue
    = 1.0;
   private double minStep
    = 0.3141592653589793;  // PI/10
   private BasicODE ode
    = new ScalarExpTrig ();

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
