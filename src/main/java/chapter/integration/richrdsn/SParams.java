package chapter.integration.richrdsn;

import chapter.integration.nderivs.GraphParameters;

/**
 * One setup of a function: the point x0 where f' is estimated, f'(x0) itself, the range of the
 * step h, and the views of the graph of F(h) against h and of the graph of f.
 */
class SParams {
  final double x0;
  /**
   * Shown as f'(x0) and subtracted from each estimate to give its error.
   */
  final double exactDerivative;
  /**
   * Richrdsn puts this range on a slider in hundredths, so finer values are rounded to 0.01.
   */
  final double hMin;
  final double hMax;
  final GraphParameters fOfHGraph;
  final GraphParameters functionGraph;

  SParams(double x0, double exactDerivative, double hMin, double hMax,
      GraphParameters fOfHGraph, GraphParameters functionGraph) {
    this.x0 = x0;
    this.exactDerivative = exactDerivative;
    this.hMin = hMin;
    this.hMax = hMax;
    this.fOfHGraph = fOfHGraph;
    this.functionGraph = functionGraph;
  }
}
