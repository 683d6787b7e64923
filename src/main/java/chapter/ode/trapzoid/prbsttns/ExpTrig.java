/*
 * Supplies one fixed problem setting for the PrbSttn list: the ScalarExpTrig equation, graph
 * parameters reaching Math.PI, a starting value of 1.0 and a minimum step, each returned unchanged
 * by its getter.
 */
package chapter.ode.trapzoid.prbsttns;

import chapter.ode.eulrmthd.GraphParameters;
import chapter.ode.trapzoid.odes.ScalarDiffODE;
import chapter.ode.trapzoid.odes.ScalarExpTrig;

class ExpTrig extends PrbSttn {
  private GraphParameters gp = new GraphParameters(0, Math.PI, 0.0, 3.0);

  private double initialValue = 1.0;

  /**
   * The literal equals Math.PI / 10.
   */
  private double minStep = 0.3141592653589793;

  private ScalarDiffODE ode = new ScalarExpTrig();

  public GraphParameters getGP() {
    return gp;
  }

  public double getInitialValue() {
    return initialValue;
  }

  public double getMinStepSize() {
    return minStep;
  }

  public ScalarDiffODE getODE() {
    return ode;
  }
}
