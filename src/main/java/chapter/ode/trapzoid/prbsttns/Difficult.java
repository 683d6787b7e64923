/*
 * Supplies one fixed problem setting for the PrbSttn list: the ScalarDifficult equation, its graph
 * parameters, a starting value of 0.5 and a minimum step of 0.2, each returned unchanged by its
 * getter.
 */
package chapter.ode.trapzoid.prbsttns;

import chapter.ode.eulrmthd.GraphParameters;
import chapter.ode.trapzoid.odes.ScalarDiffODE;
import chapter.ode.trapzoid.odes.ScalarDifficult;

class Difficult extends PrbSttn {
  private GraphParameters gp = new GraphParameters(0, 2.0, -0.5, 1.5);

  private double initialValue = 0.5;

  private double minStep = 0.2;

  private ScalarDiffODE ode = new ScalarDifficult();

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
