/*
 * Supplies one fixed problem setup: a ScalarTOverLog equation and a minimum step of 0.09998.
 * Unlike the other setups, it builds its GraphParameters with the twelve-argument constructor.
 */
package chapter.ode.pcorrect.prbsttns;

import chapter.ode.eulrmthd.GraphParameters;
import chapter.ode.pcorrect.odes.ScalarDiffODE;
import chapter.ode.pcorrect.odes.ScalarTOverLog;

class TOverLog extends PrbSttn {
  private GraphParameters gp = new GraphParameters(-1, 10, 18, 2, -1, 12,
      14, 1, 1.0, 1.8, 1.1, 1.4);

  /**
   * Written as a fraction; it evaluates to 1.25.
   */
  private double initialValue = 5.0 / 4.0;

  private double minStep = 0.09998;

  private ScalarDiffODE ode = new ScalarTOverLog();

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
