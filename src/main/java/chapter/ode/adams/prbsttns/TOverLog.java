/*
 * Bundles one fixed problem set-up for the ScalarTOverLog equation: start value 1.25, minimum step
 * 0.09998 and two GraphParameters windows. Each is made once per instance and returned unchanged
 * by its getter.
 */
package chapter.ode.adams.prbsttns;

import chapter.ode.adams.odes.ScalarTOverLog;
import chapter.ode.eulrmthd.GraphParameters;

import math.BasicODE;

class TOverLog extends PrbSttn
{
   /**
    * Made with the twelve-argument constructor, unlike the four-argument dgp.
    */
   private GraphParameters gp
    = new GraphParameters (-1, 10, 18, 2, -2, 105, 135, 5,
      1.0, 1.8, 1.0, 1.3);
   private GraphParameters dgp
    = new GraphParameters (1.0, 1.8, -0.4, 0.3);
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
