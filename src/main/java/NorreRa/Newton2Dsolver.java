package NorreRa;

import Jama.Matrix;

import FenbeTra.Function;
import FenbeTra.SyntaxException;
import FenbeTra.VariableSet;

import java.awt.geom.Point2D;

/**
 * A class used to find the roots of two equations and two unknowns using the multi-dimensional version of Newton's
 * method.
 */
public class Newton2Dsolver {

  //  Default values for maximum iterations and error tolerance
  private static final int DEFAULT_MAX_ITERATIONS = 10000;
  private static final double DEFAULT_TOLERANCE = 1e-7;

  //  Error tolerance and max number for iterations
  private double tolerance;
  /**
   * Stored as double so setMaxIterations can take a double; it is compared against the int
   * counter.
   */
  private double maxIterations;

  private Function function1, function2;
  private String function1String, function2String;
  private VariableSet function1Vars,function2Vars;

  private Function[][] symbolicJacobian=null;

  /**
   * Constructor sets default values for max iterations and tolerance
   */
    public Newton2Dsolver() {
        function2 = null;
        function1 = null;
        function2String = null;
        function1String = null;
        tolerance = DEFAULT_TOLERANCE;
        maxIterations = DEFAULT_MAX_ITERATIONS;
    }

  /**
   * Constructor
   *
   * @param function1 a String, defines the first equation
   * @param function2 a String, defines the second equation
   *
   * @exception SyntaxException if Jacobian calculation fails (e.g. var's undefined)
   */
    public Newton2Dsolver(String function1, String function2) throws SyntaxException {
        setFunctions(function1,function2);
        tolerance = DEFAULT_TOLERANCE;
        maxIterations = DEFAULT_MAX_ITERATIONS;
    }

  /**
   * Constructor
   *
   * @param function1 a Function, defines the first equation
   * @param function2 a Function, defines the second equation
   *
   * @exception SyntaxException if Jacobian calculation fails (e.g. var's undefined)
   */
  public Newton2Dsolver(Function function1, Function function2) throws SyntaxException {
    this.function1 = function1;
    this.function2 = function2;
    // Requires non-null functions; the string and variable set are kept in step with the Function
    // objects.
    this.function1String = this.function1.toString();
    this.function2String = this.function2.toString();
    this.function1Vars = this.function1.getVariables();
    this.function2Vars = this.function2.getVariables();

    tolerance = DEFAULT_TOLERANCE;
    maxIterations = DEFAULT_MAX_ITERATIONS;

    setSymbolicJacobian();
  }

  /**
   * Set method
   *
   * @param d double, sets the maximum number of newton iterations
   */
  public void setMaxIterations(double d) {
    maxIterations = d;
  }

  /**
   * Set method
   *
   * @param d double, sets the error tolerance
   */
  public void setTolerance(double d) {
    tolerance = d;
  }

  /**
   * Set method
   *
   * @param f1 Function, the first equation
   * @param f2 Function, the second equation
   * @throws SyntaxException if Jacobian calculation fails (e.g. var's undefined)
   */
  public void setFunctions(Function f1, Function f2) throws SyntaxException {
    function1 = f1;
    function2 = f2;
    function1String = this.function1.toString();
    function2String = this.function2.toString();
    function1Vars = this.function1.getVariables();
    function2Vars = this.function2.getVariables();

    setSymbolicJacobian();
  }


  /**
   *  Set Method
   *
   * @param s1 String, defines the function 1
   * @param s2 String, defines the function 2
   * @throws SyntaxException if Jacobian calculation fails (e.g. var's undefined)
   */
  public void setFunctions(String s1, String s2) throws SyntaxException {
    function1String = s1;
    function2String = s2;
    function1 = new Function(function1String);
    function2 = new Function(function2String);
    function1Vars = function1.getVariables();
    function2Vars = function2.getVariables();

    setSymbolicJacobian();
  }



  /**
   * Method to solve for the root of the multi-dimensional equation.  The actual iteration is :<br>
   * <center>X<sub>n+1</sub> = X<sub>n</sub> - J(X<sub>n</sub>)<sup>-1</sup> F(X<sub>n</sub>)</center><br>
   * where X<sub>n</sub> is a vector the inital point that is an approximate value for the root of the system of
   * equations, and J is the Jacobian.  Newton's method is fast if X<sub>0</sub> is a good approximation to the
   * root.  It may not converge if X<sub>0</sub> is poorly chosen.  In particular, if the Jacobian is degenerate or
   * ill-conditioned, there is no guarantee of convergence.
   *
   * @param initGuess a Point2D.Double to be used as the initial guess for the root of the equations
   * @return Point2D.Double the roots of the two equations
   *
   * @exception SyntaxException if there are problems calculating the JAcobian
   */
  public Point2D.Double solve(Point2D.Double initGuess) throws SyntaxException {

    //  A temporary array used to convert between Matrix and Point2D
    double[] x = new double[2];
    double[] y = new double[2];

    //  The function evaluated at a particular point in space
    Point2D.Double temp, functionValues;
    temp = functionValues = null;
    Point2D.Double nextGuess,presentGuess;
    // Error starts at the largest double so the loop condition error > tolerance holds on entry.
    double error = Double.MAX_VALUE;

    //  Initialize first guess
    presentGuess = new Point2D.Double(initGuess.x, initGuess.y);

    int i=0;

    //  The main newton iteration loop
    try {
      // The loop stops either when the step drops under tolerance or when maxIterations is
      // reached, and in the second case returns without reporting non-convergence.
      while ((error > tolerance) && (i < maxIterations)) {

        //  Numerically evaluate the function at presentGuess
        functionValues = evaluateFunctionMatrix(presentGuess);

        //  Evaluate the Jacobian numerically at presentGuess
        double[][] Jacobian = computeNumericJacobian(presentGuess);

        x[0] = presentGuess.x;
        x[1] = presentGuess.y;

        y[0] = -functionValues.x;
        y[1] = -functionValues.y;
        // Builds a 2-by-1 column of -F for solving J*delta = -F.
        Matrix F = new Matrix(y, 2);

        //  Recalculate the next guess and error
        double[][] deltaGuess = (new Matrix(Jacobian)).solve(F).getArray();

        nextGuess = addVectors(presentGuess,new Point2D.Double(deltaGuess[0][0],deltaGuess[1][0]));

        // The Euclidean length of the step.
        error = Math.sqrt((presentGuess.x-nextGuess.x)*(presentGuess.x-nextGuess.x) +
                          (presentGuess.y-nextGuess.y)*(presentGuess.y-nextGuess.y));

        //  Set the new present value
        presentGuess = nextGuess;
        i++;
      }

      return presentGuess;

    } catch (Exception e) {
       // Every failure, including a singular Jacobian thrown by Jama's solve, is reported as a
       // SyntaxException.
       throw new SyntaxException("Error in Newton2D solver");
    }

  }


  /**
   * Computes the symbolic Jacobian and stores it in the valiable symbolicJacobian
   * @throws SyntaxException if their are problems computing the symbolic Jcobian matrices.
   */
  private void setSymbolicJacobian() throws SyntaxException {

    //  A temporary Matrix of array or evaluated functions
    Function[] fTemp = new Function[2];
    fTemp[0] = function1; fTemp[1] = function2;

    //  Storage for the symbolic Jacobian
    symbolicJacobian = new Function[2][2];

    try {

      for (int i = 0; i < 2; i++) {
        // Row i holds the partials of function i by the first and the last variable of
        // function1's set, the order computeNumericJacobian binds the point in.
        symbolicJacobian[i][0] = fTemp[i].differentiate(function1Vars.first());
        symbolicJacobian[i][1] = fTemp[i].differentiate(function1Vars.last());
      }

    } catch (Exception e) {
      throw new SyntaxException("Error computing symbolic Jacobian");
    }

  }


  /**
   * Numerically evaluates the Jacobian at the supplied point
   *
   * @param point a Point2D.Double where the Jacobian should be evaluated
   *
   * @return double[][] the value of the Jacobian at point
   */
  private double[][] computeNumericJacobian(Point2D.Double point) {

    double[][] symJacobian = new double[2][2];
    double[] JacVars = new double[2];
    JacVars[0] = point.x; JacVars[1] = point.y;

    try {
      for (int i=0; i < symbolicJacobian.length; i++) {
        for (int j=0; j < symbolicJacobian[i].length; j++) {
          // All entries are evaluated with function1's variable set, so function2's partials
          // assume the same variable order.
          symJacobian[i][j] = symbolicJacobian[i][j].evaluate(function1Vars, JacVars);
        }
      }
    } catch (Exception e) {
      // On error the partly filled matrix is still returned, with the unset entries left at 0.
      System.err.println("Error computing Jacobian");
    }

    return symJacobian;

  }

  /**
   * Utility method to handle addition of Point2D.Doubles
   * @param v1 Point2D.Double
   * @param v2 Point2D.Double
   * @return v1 + v2
   */
  private Point2D.Double addVectors(Point2D.Double v1,Point2D.Double v2) {

    return new Point2D.Double(v1.x+v2.x,v1.y+v2.y);

  }

  /**
   *  Evaluates Functions 1 and 2 at the supplied point
   *
   * @param f Point2D.Double, where to evaluate the function
   *
   * @return Point2D.Double, the value of function1 and function2 at f
   * @throws Exception if the function doesn't have necessary var's defined
   */
  private Point2D.Double evaluateFunctionMatrix(Point2D.Double f) throws Exception {
    double y1 = evaluateFunction1(f);
    double y2 = evaluateFunction2(f);
    return new Point2D.Double(y1,y2);
  }

  /**
   *
   * Numerically evaluates Function1
   *
   * @param a Point2D.Double, the independent variables to use for evaluating the function
   *
   * @return double, the value of the function at the value of a
   * @throws Exception if the function doesn't have necessary var's defined
   *
   */
  private double evaluateFunction1(Point2D.Double a) throws Exception {
    double[] x = new double[2];
    x[0] = a.x; x[1] = a.y;
    // Values are bound in the order of function1Vars, so x must be first in that set for a.x to
    // mean x.
    return function1.evaluate(function1Vars,x);
  }

 /**
   *
   * Numerically evaluates Function2
   *
   * @param a Point2D.Double, the independent variables to use for evaluating the function
   *
   * @return double, the value of the function at the value of a
   * @throws Exception if the function doesn't have necessary var's defined
   *
   */
  private double evaluateFunction2(Point2D.Double a) throws Exception {
    double[] x = new double[2];
    x[0] = a.x; x[1] = a.y;
    // Bound in function1's order too, as function2's own set may list y before x.
    return function2.evaluate(function1Vars, x);
  }

}
