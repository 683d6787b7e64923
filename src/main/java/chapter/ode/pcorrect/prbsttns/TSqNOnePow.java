/*
 * Supplies one fixed problem setup: a ScalarTSqNOnePow equation starting at 1.0, a minimum step of
 * 0.2 and a four-argument GraphParameters. Each getter hands back the same stored field every
 * call.
 */
package chapter.ode.pcorrect.prbsttns;

import chapter.ode.eulrmthd.GraphParameters;
import chapter.ode.pcorrect.odes.ScalarDiffODE;
import chapter.ode.pcorrect.odes.ScalarTSqNOnePow;

class TSqNOnePow extends PrbSttn {
  private GraphParameters gp = new GraphParameters(0, 2.0, 0.0, 1.2);

  private double initialValue = 1.0;

  private double minStep = 0.2;

  private ScalarDiffODE ode = new ScalarTSqNOnePow();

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
