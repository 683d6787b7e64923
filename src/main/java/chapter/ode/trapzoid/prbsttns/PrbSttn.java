/*
 * Sets out the four values every problem setting must supply and builds the fixed list of all
 * eight settings.
 */
package chapter.ode.trapzoid.prbsttns;

import chapter.ode.eulrmthd.GraphParameters;
import chapter.ode.trapzoid.odes.ScalarDiffODE;

public abstract class PrbSttn {
  public PrbSttn() {
  }

  public abstract GraphParameters getGP();

  public abstract double getInitialValue();

  public abstract double getMinStepSize();

  public abstract ScalarDiffODE getODE();

  /**
   * Each call creates new instances, so callers never share setting objects, and the array order
   * is fixed.
   */
  public static PrbSttn[] getProblems() {
    PrbSttn[] probs = new PrbSttn[8];
    probs[0] = new ExpGrow();
    probs[1] = new ExpDecay();
    probs[2] = new NHalfPow();
    probs[3] = new TSqNOnePow();
    probs[4] = new TSqPlusExp();
    probs[5] = new TOverLog();
    probs[6] = new ExpTrig();
    probs[7] = new Difficult();
    return probs;
  }

  /**
   * Swing components render text that starts with <html> as HTML, so the equation's markup shows
   * formatted.
   */
  public String toString() {
    return "<html>" + getODE().getHTMLEquation() + "</html>";
  }
}
