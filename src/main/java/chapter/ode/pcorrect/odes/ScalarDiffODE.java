package chapter.ode.pcorrect.odes;

import math.BasicODE;
import math.Function;

/**
 * Abstract superclass of all the concrete ODEs implemented in
 * the java files in this package.
 * <p>
 * Subclasses implement the ODE description as well
 * as functions representing the solution to the ODE and
 * its derivative.
 * */
public abstract class ScalarDiffODE
  extends BasicODE {

  /**
   * Subclasses return d(y')/dy at time t, as a function of y alone.
   */
  public abstract Function getDerivative(double t);

}
