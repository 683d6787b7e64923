package NorreRa;

import Jama.Matrix;

import FenbeTra.Function;
import FenbeTra.InvalidVariableNameException;
import FenbeTra.Variable;
import FenbeTra.VariableSet;
import FenbeTra.VariableUndefinedException;

/**
 * A FindRoot object performs a Newton iteration to find the root of a
 * system of linear and/or non-linear equations.<br><br>
 */
public class FindRoot {

  //  The FunctionList that this is going to find a root for
  private FunctionList funcs;
  //  The number of simultaneous equations
  private int dimension;
  //  The default maxim number of newton iterations
  private static final int DEFAULT_MAX_ITERATIONS = 50;
  //  The default error tolerance for newton
  private static final double DEFAULT_EPSILON = .0001;
  //  An arbitrary large number used as a default initial error
  private static final double DEFAULT_ERROR = 1e6;
  //  The maximum number of iterations before newton will give up
  private double maxIterations;
  //  The Tolerance we use to judge convergence
  private double epsilon;
  //  The error function from iteration to iteration
  private double err = DEFAULT_ERROR;
  //  The Function list converted to array form
  private Function[] functions;
  //  The symbolic Jacobian
  private Function[][] symbolicJacobian;
  //  The Jacobian evaluated at a certain point in space
  private double[][] numericJacobian;
  //  The initial guesses
  private double[][] initGuesses;
  //  A temporary function matrix evaluated at current location
  private double[][] fTemp;
  //  An array of independent variables converted from their set form
  private Variable[] vars;
  //  An actual set of independent variables for all the functions
  private VariableSet unknownVariables = new VariableSet();

  /**
   * Creates a new FindRoot object with DEFAULT_MAX_ITERATIONS and DEFAULT_EPSILON
   * @param fl a FunctionList object define the set of simultaneous equations
   * @param vars a VariableSet that is a set of all independent variables from all the functions
   * @param initGuess an array of initial guesses in solving the set of equations
   */
  public FindRoot(FunctionList fl, VariableSet vars, double[] initGuess) {
    this(fl,vars,initGuess,DEFAULT_MAX_ITERATIONS,DEFAULT_EPSILON);
  }

  /**
   * Creates a new FindRoot object with a given iteration limit and tolerance
   * @param fl a FunctionList object define the set of simultaneous equations
   * @param vars a VariableSet that is a set of all independent variables from all the functions
   * @param initGuess an array of initial guesses in solving the set of equations
   * @param maxIt maximum number of iterations before newton gives up
   * @param eps tolerance used by newton to judge convergence
   */
  public FindRoot(FunctionList fl, VariableSet vars, double[] initGuess, int maxIt, double eps) {

    //  Define the tuning parameters
    maxIterations = maxIt;
    epsilon = eps;

    //  Define the instance variables
    funcs = fl;
    unknownVariables = vars;
    dimension = funcs.size();


    //  Error checking
    if (unknownVariables.size() != dimension) {
      System.out.println("The number of variables must equal the number of functions");
      return;
    } else if (initGuess.length != dimension) {
      System.out.println("The length of the initial condition array must equal the number of functions");
      return;
    }

    //  Transform some of the variables
    this.vars  = unknownVariables.toArray();
    functions = funcs.toArray();
    initGuesses = new double[dimension][];
    // Guesses are stored as an n-by-1 column so they can be wrapped directly into a Jama Matrix.
    for (int i = 0; i < this.vars.length; i++) {
      initGuesses[i] = new double[1];
      initGuesses[i][0] = initGuess[i];
    }

    //  Compute the jacobian
    symbolicJacobian = new Function[dimension][];

    try {
      //  Compute the jacobian
      for (int i = 0; i < dimension; i++) {
        symbolicJacobian[i] = new Function[dimension];
        for (int j = 0; j < dimension; j++) {
          symbolicJacobian[i][j] = functions[i].differentiate(this.vars[j]);
          // Each partial gets the full variable set so it can be evaluated positionally at any
          // iterate.
          symbolicJacobian[i][j].setVariables(unknownVariables);
        }
      }
    } catch (InvalidVariableNameException ivne) {
      System.out.println(ivne);
    } catch (VariableUndefinedException vue) {
      System.out.println(vue);
    }
  }


  /**
   * Construct a 1 dimensional version of FindRoot
   *
   * @param f the function for which to find roots
   * @param var the independent variable
   * @param initialGuess a guess from where to start newton
   */
  public FindRoot( Function f, Variable var, double initialGuess ) {
    funcs = new FunctionList();
    funcs.add(f);
    unknownVariables = new VariableSet();
    unknownVariables.add(var);

    initGuesses = new double[1][1];
    initGuesses[0][0] = initialGuess;

    maxIterations = DEFAULT_MAX_ITERATIONS;
    epsilon = DEFAULT_EPSILON;

    dimension = 1;

    //  Put necessary stuff in arrays
    vars  = unknownVariables.toArray();
    functions = funcs.toArray();
    symbolicJacobian = new Function[dimension][];

    //  Compute the jacobian
    try {
      for (int i = 0; i < dimension; i++) {
        symbolicJacobian[i] = new Function[dimension];
        for (int j = 0; j < dimension; j++) {
          symbolicJacobian[i][j] = functions[i].differentiate(vars[j]);
          symbolicJacobian[i][j].setVariables(unknownVariables);
        }
      }
    } catch (InvalidVariableNameException ivne) {
      System.out.println(ivne);
    } catch (VariableUndefinedException vue) {
      System.out.println(vue);
    }

  }

  /*
  *   Numerically evaluates the symbolic jacobian and
  * return a Matrix object.
  */
  private Matrix evaluateJacobian(double[][] present)
      throws VariableUndefinedException,InvalidVariableNameException {

    numericJacobian = new double[dimension][];
    for (int i = 0; i < dimension; i++) {
      numericJacobian[i] = new double[dimension];
    }

    //  Get all the points at the present iteration
    for (int i = 0; i < dimension; i++) {
      for (int j = 0; j < dimension; j++) {
        // Only 1 to 3 unknowns are handled; for a larger dimension the entries stay 0 and the rank
        // test below reports it as singular.
        switch (dimension) {
          case 1:
            //  A function of one variable
            numericJacobian[i][j] = symbolicJacobian[i][j].evaluate(
                vars[0], present[0][0]);
            break;

          case 2:
            //  A function of two variables
            numericJacobian[i][j] = symbolicJacobian[i][j].evaluate(
                vars[0], present[0][0], vars[1], present[1][0]);
            break;

          case 3:
            //  A function of three variables
            numericJacobian[i][j] = symbolicJacobian[i][j].evaluate(
                vars[0], present[0][0], vars[1], present[1][0],
                vars[2], present[2][0]);
            break;
        }
      }
    }

    return new Matrix(numericJacobian);

  }

  /*
  *  Evaluates the functionList at the current guess, returning
  * a Matrix object
  */
  private Matrix evaluateMatrix(double[][] present) throws InvalidVariableNameException, VariableUndefinedException {

    //  A temporary Matrix of array or evaluated functions
    fTemp = new double[dimension][];

    for (int i = 0; i < dimension; i++) {
      fTemp[i] = new double[1];
      // As with the Jacobian, only dimensions 1 to 3 are evaluated; other sizes leave zeros.
      switch (dimension) {
        case 1:
          //  A function of one variable
          fTemp[i][0] =
          functions[i].evaluate(vars[0], present[0][0]);
          break;

        case 2:
          //  A function of two variables
          fTemp[i][0] =
          functions[i].evaluate(vars[0], present[0][0], vars[1], present[1][0]);
          break;

        case 3:
          //  A function of three variables
          fTemp[i][0] =
          functions[i].evaluate(
          vars[0], present[0][0], vars[1], present[1][0], vars[2], present[2][0]);
          break;
      }
    }

    return new Matrix(fTemp);

  }

  /**
   * Does the actual numeric iterations
   *
   * @return double[][], the first index gives the values of the independent variables
   *         at the root.  The second index gives the independent variables solved for.
   *
   * @exception ExcessiveIterationsException newton gives up if it exceeds maxIterations
   * @exception SingularJacobianException the Jacobian is singular at the current point
   * @exception VariableUndefinedException one of the functions doesn't have a variable set
   * @exception InvalidVariableNameException one of the functions doesn't have a variable set
   */
  public double[][] newton()
      throws ExcessiveIterationsException, SingularJacobianException,
        InvalidVariableNameException, VariableUndefinedException {

    //  i is the iteration counter
    int i = 0;
    Matrix negF, present, next;
    next = present = negF = null;

    //  Set the initial error guess
    err = 10.0;
    String a =
        "The maximum number of iterations \n" +
        "were performed before newton's method \n" +
        "was able to converge to a root at the \n" +
        "desired level of accuracy.  Try another \n" +
        "initial condition.  The last approximation to the root was :\n";

    String b =
    "While the desired accuracy cannot be guaranteed,\n" +
    "a multiple root was encountered near the point : \n";

    //  The main newton iteration loop
    present = new Matrix(initGuesses);

    // Convergence is judged by the infinity norm of the step, not by the size of F.
    while (err > epsilon) {

      double[][] dummy = present.getArray();

      //  Throw an exception if we have exceeded maxIterations
      if (i > maxIterations) {
        throw new ExcessiveIterationsException(a + pointToString(dummy));
      } else if (evaluateJacobian(dummy).rank() != dimension ) {
        throw new SingularJacobianException(b + pointToString(dummy), dummy);
      } else {
        //  Recalculate the next guess and error
        negF = evaluateMatrix(dummy).times(-1.0);
        // Newton step: next = present + J^-1(-F); the Jacobian is evaluated a second time here at
        // the same point.
        next = present.plus(evaluateJacobian(dummy).solve(negF));
        err = (next.minus(present)).normInf();

        //  Set the new present value
        present = next;
        i++;
      }
    }

    return present.getArray();

  }

  /**
   * Attempt at converting current root information into a string
   * @return String of root coordinates
   */
  private String pointToString(double[][] array) {

    String ret = "(";
    int num_dim = array.length;

    // Expects at least one row; an empty array would index -1.
    for (int i = 0; i < (num_dim - 1); i++) {
      ret += array[i][0] + ", ";
    }
    ret += array[num_dim - 1][0] + ")";
    return ret;

  }

  /**
   *
   * @param fl FunctionList, sets the function list
   */
  public void setFunctions(FunctionList fl) {
    funcs = fl;
    functions = funcs.toArray();
    symbolicJacobian = new Function[dimension][];

    //  Compute the jacobian
    try {
      for (int i = 0; i < dimension; i++) {
        symbolicJacobian[i] = new Function[dimension];
        for (int j = 0; j < dimension; j++) {
          symbolicJacobian[i][j] = functions[i].differentiate(vars[j]);
          symbolicJacobian[i][j].setVariables(unknownVariables);
        }
      }
    } catch (InvalidVariableNameException ivne) {
      System.out.println(ivne);
    } catch (VariableUndefinedException vue) {
      System.out.println(vue);
    }
  }

  /**
   *
   * @return int, the number of simultaneous equations
   */
  public int getDimension() {
    return dimension;
  }

  /**
   * Set method
   * @param d int, sets the number of dimensions for newton to iterative in
   */
  public void setDimension(int d) {
    // Changing this without rebuilding the arrays makes loops index past or short of them.
    dimension = d;
  }

  /**
   *
   * @return double[], an array of initial guesses
   */
  public double[] getInitGuesses() {
    double[] init = new double[dimension];
    for (int i = 0; i < dimension; i++) {
      init[i] = initGuesses[i][0];
    }
    return init;
  }

  /**
   * Set method
   * @param init double, a new set of initial conditions
   */
  public void setInitGuesses(double[] init) {
    // init must have at least dimension entries; extra values are ignored.
    for (int i = 0; i < dimension; i++) {
      initGuesses[i] = new double[1];
      initGuesses[i][0] = init[i];
    }
  }


}
