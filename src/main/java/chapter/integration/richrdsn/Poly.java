/*
 * Evaluates x^5 - 3x^3 - x^2 + 2x and supplies two SParams sets, each holding two range-based
 * GraphParameters.
 */
package chapter.integration.richrdsn;

import chapter.integration.nderivs.GraphParameters;

class Poly extends SFunction {
  private String desc =
    "<html>x<sup>5</sup> - 3x<sup>3</sup> - x<sup>2</sup> + 2x</html>";

  private SParams[] vParams = new SParams[2];

  Poly() {
    vParams[0] = new SParams(
        0.0, 2.0, 0.2, 0.8,
        new GraphParameters(0,1,-0.5,3),
        new GraphParameters(-1,1,-2,1)
    );
    vParams[1] = new SParams(
        0.5, -0.9375, 0.2, 0.8,
        new GraphParameters(0,1,-3.5,1.5),
        new GraphParameters(-.5,1.5,-2.5,1)
    );
  }

  @Override
  String getDescription() {
    return desc;
  }

  @Override
  public double eval(double x) {
    // Horner form: expanding from the inside gives x^5 - 3x^3 - x^2 + 2x using only
    // multiplications and additions.
    return ((((x*x - 3)*x  - 1)*x + 2)*x);
  }

  @Override
  SParams[] validParams() {
    return vParams;
  }

}
