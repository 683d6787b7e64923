/*
 * Base type for the Euler's method problem setups; each setup supplies graph parameters, an
 * initial value, a minimum step size and an ODE. getProblems builds a fresh array of the eight
 * setups in their menu order. toString wraps the ODE's HTML equation, so a combo box can list the
 * setups directly.
 */
package chapter.ode.eulrmthd.prbsttns;

import chapter.ode.eulrmthd.GraphParameters;

import math.BasicODE;

public abstract class PrbSttn
{
   public abstract GraphParameters getGP ();
   public abstract double getInitialValue ();
   public abstract double getMinStepSize ();
   public abstract BasicODE getODE ();

   public static PrbSttn[] getProblems ()
   {
      PrbSttn[] probs
       = new PrbSttn[8];

      probs[0] = new ExpGrow ();
      probs[1] = new ExpDecay ();
      probs[2] = new NHalfPow ();
      probs[3] = new TSqNOnePow ();
      probs[4] = new TSqPlusExp ();
      probs[5] = new TOverLog ();
      probs[6] = new ExpTrig ();
      probs[7] = new Difficult ();

      return probs;
   }

   public String toString ()
   {
    return "<html>"
    + getODE ().getHTMLEquation ()
    + "</html>";
   }
}
