package NorreRa;

import FenbeTra.Function;
import FenbeTra.InvalidVariableNameException;
import FenbeTra.Variable;
import FenbeTra.VariableSet;
import FenbeTra.VariableUndefinedException;

/**
 * A class used to find local and global extrema of a smooth function of two variables.  
 * The functions must be smooth for the algorithm to work properly.
 */
public class Extrema {

  //  The error with which to solve for boundary roots
  private final double EPS = .0001;
  //  The default number of points used in the newton iterations
  private final int DEFAULT_NUM_POINTS = 25;

  //  The number of points used in the Newton optimizations
  private int numPoints = DEFAULT_NUM_POINTS;

  //  Min/max x and y values
  private double xMin,xMax,yMin,yMax;

  //  Global minimum and maximum
  private double globalMin, globalMax;

  //  The function in xVar and yVar
  private Function function;
  //  The partial dervitive of the function with respect to xVar and yVar
  private Function dfdx, dfdy, dfdx1,dfdx2,dfdy1,dfdy2,dtop,dbottom,dright,dleft;

  //  The independent variables for the unknown function
  private Variable indVar1,indVar2;

  //  Lists of local critical points;
  private Point2DList interiorCriticalPoints, boundaryCriticalPoints;

  /**
   * Constructor that computes and stores necessary functions
   *
   * @param function the function who's partials, extrema, etc. we are using
   * @param xVar the independent variable to use as x
   * @param yVar the independent variable to use as y
   * @param sCanvas the SurfaceCanvas supplying the ranges to search
   */
  public Extrema(Function function, Variable xVar, Variable yVar, SurfaceCanvas sCanvas) {

    this.function = function;
    indVar1 = xVar;
    indVar2 = yVar;

    //  The range over which to search for extrema
    double[] ranges = sCanvas.getRanges();
    // ranges is read as {xMin, xMax, yMin, yMax}; every grid and bounds test below assumes xMin <
    // xMax and yMin < yMax.
    xMin = ranges[0];
    xMax = ranges[1];
    yMin = ranges[2];
    yMax = ranges[3];

    //  Create a variable set to be used for functions with two independent variables
    VariableSet vars = new VariableSet();
    vars.add(indVar1);
    vars.add(indVar2);
    // The partials inherit this two-variable set, so it must be attached before differentiating or
    // evaluate(x, y) has no ordering to bind values to.
    function.setVariables(vars);

    // If either exception fires, the later partials stay null and any call to the find methods
    // will then fail on them.
    try {
      //  Partials of the function
      dfdx = function.differentiate(indVar1);
      dfdy = function.differentiate(indVar2);
      dfdx.setVariables(vars);
      dfdy.setVariables(vars);

      //  A variable set to be used after evaluating functions at boundary values
      VariableSet dfdx_set = new VariableSet();
      dfdx_set.add(indVar1);

      VariableSet dfdy_set = new VariableSet();
      dfdy_set.add(indVar2);

      //  Partials of the function along the lines x=xMin, x=xMax, y=yMin, y=yMax
      dfdy1 = dfdy.evaluateOneVar(indVar1,xMin);
      dfdy1.setVariables(dfdy_set);
      dleft = dfdy1.differentiate(indVar2);
      dleft.setVariables(dfdy_set);

      dfdy2 = dfdy.evaluateOneVar(indVar1,xMax);
      dfdy2.setVariables(dfdy_set);
      dright = dfdy2.differentiate(indVar2);
      dright.setVariables(dfdy_set);

      // The top and bottom edges fix y and keep df/dx as a function of x alone.
      dfdx1 = dfdx.evaluateOneVar(indVar2,yMax);
      dfdx1.setVariables(dfdx_set);
      dtop = dfdx1.differentiate(indVar1);
      dtop.setVariables(dfdx_set);

      dfdx2 = dfdx.evaluateOneVar(indVar2,yMin);
      dfdx2.setVariables(dfdx_set);
      dbottom = dfdx2.differentiate(indVar1);
      dbottom.setVariables(dfdx_set);

    } catch (VariableUndefinedException vue) {
      System.err.println("Error in Extrema constructor:" + vue);
    } catch (InvalidVariableNameException ivne) {
      System.err.println("Error in Extrema constructor:" + ivne);
    }

  }


  /*
  *  FIND BOUNDARY CRITICAL POINTS METHOD
   *
   *  @return a list of points where the function has critical values on the boundary
   *
   *  @see Point2DList
   */
  public Point2DList findBoundaryCriticalPoints() {

    Point2DList criticalPoints = new Point2DList();
    // numPoints + 1 evenly spaced seeds cover each edge including both ends, e.g. xMin 0, xMax 10,
    // numPoints 25 gives a step of 0.4.
    double deltaX = (xMax - xMin) / numPoints;
    double deltaY = (yMax - yMin) / numPoints;

    //  Arrays used to iterate over boundary
    double[] x = new double[numPoints + 1];
    double[] y = new double[numPoints + 1];

    for (int i = 0; i < numPoints + 1; i++) {
      x[i] = xMin + i * deltaX;
      y[i] = yMin + i * deltaY;
    }

    //  Finds the critical points along each edge
    Point2DList extremePoints = edgeCriticalPoints(dfdy2,dright,indVar2,y,xMax);
    // The fixed edge coordinate is passed so duplicates are judged against that edge.
    criticalPoints.addUniqueElements(extremePoints,xMax);

    extremePoints = edgeCriticalPoints(dfdy1,dleft,indVar2,y,xMin);
    criticalPoints.addUniqueElements(extremePoints,xMin);

    extremePoints = edgeCriticalPoints(dfdx1,dtop,indVar1,x,yMax);
    criticalPoints.addUniqueElements(extremePoints,yMax);

    extremePoints = edgeCriticalPoints(dfdx2,dbottom,indVar1,x,yMin);
    criticalPoints.addUniqueElements(extremePoints,yMin);

    //  Add the corners as possible extrema
    criticalPoints.addUniqueElement(this.xMin,this.yMin,EPS);
    criticalPoints.addUniqueElement(this.xMin,this.yMax,EPS);
    criticalPoints.addUniqueElement(this.xMax,this.yMin,EPS);
    criticalPoints.addUniqueElement(this.xMax,this.yMax,EPS);

    //  Set the variable boundaryCriticalPoints
    boundaryCriticalPoints = criticalPoints;

    return criticalPoints;

  }

  /*
  *  Private utility method to find critical values along a given boundary
   *
   *  @param dfdx the partial derivative restricted to the boundary
   *  @param dfdy the derivative of dfdx along the boundary
   *  @param var the variable that varies along the boundary
   *  @param edge the starting guesses along the boundary
   *  @param bound the perpendicular value to hold constant
   *  @return a list of critical points along the boundary
   */
  private Point2DList edgeCriticalPoints(Function dfdx, Function dfdy, Variable var, double[] edge, double bound) {

    double x1;
    Point2DList criticalPoints = new Point2DList();

    // Only the first numPoints seeds are used, so the last grid value (xMax or yMax) never starts
    // an iteration.
    for (int i = 0; i < numPoints; i++) {
      try {
        //  Run newton on evaluated function foer edge
        x1 = newton(dfdx,dfdy,var,edge[i]);
        // Roots are kept only strictly inside the range of the varying coordinate; endpoints are
        // covered by the corners.
        if ((var == indVar1) ? ((x1 < xMax) && (x1 > xMin)) : ((x1 < yMax) && (x1 > yMin))) {
          // EPS is the merge distance, so roots closer than 0.0001 collapse into one point.
          if (var == indVar1) {
            criticalPoints.addUniqueElement(x1,bound,EPS);
          } else {
            criticalPoints.addUniqueElement(bound,x1,EPS);
          }
        }
      } catch (ExcessiveIterationsException eie) {
      }
    }

    return criticalPoints;

  }

  /*************************************************
   *  FIND INTERIOR CRITICAL POINTS METHOD
   *
   *  @return a list of critical points in the interior of the rectangle
   *
   *  @see Point2DList
   */
  public Point2DList findInteriorCriticalPoints() {

    //  Variable and return values for FindRoot
    double initGuess[];

    double deltaX = (xMax - xMin) / numPoints;
    double deltaY = (yMax - yMin) / numPoints;
    FunctionList 	functions;
    Point2DList criticalPoints = new Point2DList();

    //  The function list to declare to FindRoot
    functions = new FunctionList();
    //  Add the partial derivatives
    functions.add(dfdx);
    functions.add(dfdy);

    //  Declare the return list
    double[][] ret;

    //  Initialize initial guess array
    initGuess = new double[2];
    // The same FindRoot is reused for every seed, so the symbolic Jacobian is built only once;
    // setInitGuesses copies the values each time.
    FindRoot findr = new FindRoot(functions,function.getVariables(),initGuess);

    // Loops run from 1 to numPoints - 1, so seeds lie only on interior grid nodes and never on the
    // boundary.
    for (int i = 1; i < numPoints; i++) {
      for (int j = 1; j < numPoints; j++) {
        try {
          initGuess[0] = xMin + i * deltaX;
          initGuess[1] = yMin + j * deltaY;

          //  Set the initial guesses in FindRoot
          findr.setInitGuesses(initGuess);

          //  Run newton
          ret = findr.newton();

          //  Add any interior points that we find
          if (ret[0][0] < xMax && ret[0][0] > xMin &&
              ret[1][0] < yMax && ret[1][0] > yMin) {
            criticalPoints.addUniqueElement(ret[0][0],ret[1][0],EPS);
          }

        } catch (SingularJacobianException sje) {
          /*
          *  If newton gives up, it sets the variable pointArray to the last
          * value which was nearest to the root, which is tested here.
          */
          try {
            // pointArray holds the last iterate as a column vector, so [0][0] is x and [1][0] is
            // y.
            double x = sje.pointArray[0][0];
            double y = sje.pointArray[1][0];

            //  Only add points where both partials equal zero rather than them
            //  pointing in opposite directions as in a saddle point
            if ((x >= xMin) && (x <= xMax) && (y <= yMax) && (y >= yMin)) {
              //  Evaluate dfdx once to see if is is close to zero
              double test = dfdx.evaluate(indVar1,x,indVar2,y);
              if (Math.abs(test) < EPS) {
                criticalPoints.addUniqueElement(x,y,EPS);
              }
            }

          } catch (VariableUndefinedException vue) {
            vue.printStackTrace();
          } catch (InvalidVariableNameException ivne) {
            ivne.printStackTrace();
          }
        } catch (ExcessiveIterationsException eie1) {
          // If newton couldn't handle it, just do nothing.
        } catch (Exception e) {
          //  Other exception
          System.out.println("Error in finding criticalPoints: " + e);
          e.printStackTrace();
        }
      }
    }

    //  Set interiorCriticalPoints
    interiorCriticalPoints = criticalPoints;

    return criticalPoints;

  }


  /**
   *  Finds the global maximum and minimum of the function whose variable names were used
   *  to construct this instance of Extrema, and stores them in globalMax and globalMin
   */
  public void calculateGlobalExtrema() {

    //  Compute the interior and boundary critical points
    findInteriorCriticalPoints();
    findBoundaryCriticalPoints();

    //  Concatenate the locations of the interior and boundary critical points
    //  into one array.  In addition to the corners.
    Point2DList testVector = (Point2DList)(interiorCriticalPoints.clone());
    for (int i = 0; i < boundaryCriticalPoints.size(); i++) {
      testVector.add(boundaryCriticalPoints.get(i));
    }

    // Corners were already added by findBoundaryCriticalPoints, so these are repeats; they only
    // guarantee testVector is never empty before get(0).
    testVector.add(xMin,yMax);
    testVector.add(xMax,yMax);
    testVector.add(xMin,yMin);
    testVector.add(xMax,yMin);

    //  Initiailize maxima for comparison by plugging in
    //  the first value into the two functions
    double testx = testVector.get(0).x;
    double testy = testVector.get(0).y;

    try {
      // Seeding both max and min from the first point avoids needing sentinel values such as
      // infinities.
      globalMax = function.evaluate(indVar1,testx,indVar2,testy);
      globalMin = globalMax;

      //  Cycle through evaluating the function and checking against the extremes
      for (int i = 1; i < testVector.size(); i++) {
        testx = testVector.get(i).x;
        testy = testVector.get(i).y;
        double test = function.evaluate(indVar1,testx, indVar2,testy);

        if (test > globalMax) {
          globalMax = test;
        }
        if (test < globalMin) {
          globalMin = test;
        }
      }

    } catch (VariableUndefinedException vue) {
      System.out.println(vue);
    } catch (InvalidVariableNameException ivne) {
      System.out.println(ivne);
    }

  }


  /*
  *  One dimensional Newton solver
   *
   *  @param f the function who's root to solve for
   *  @param dfdx f's derivative with respect ot x
   *  @param var the independent variable
   *  @param x the initial guess
   *  @return the approximate root
   *  @exception ExcessiveIterationsException if newton fails to converge
   */
  public double newton(Function f, Function dfdx, Variable var, double x) throws ExcessiveIterationsException {

    double lastRootEstone = x;
    double rootEstone = 0;
    int i=0;

    try {
      while (true) {
        //  Newton
        rootEstone = lastRootEstone - f.evaluate(var, lastRootEstone) / dfdx.evaluate(var, lastRootEstone);

        //  Exit if we have converged
        if (Math.abs(rootEstone - lastRootEstone) < EPS) {
          break;
        }
        // At most 22 steps run (i from 0 to 21) before giving up.
        if (i > 20) {
          throw new ExcessiveIterationsException();
        } else {
          lastRootEstone = rootEstone;
        }
        i++;
      }
    } catch (VariableUndefinedException vue) {
      System.out.println("Newton " + vue);
    } catch (InvalidVariableNameException ivne) {
      System.out.println(ivne);
    }

    // If evaluation throws, the returned value is 0 or the last estimate rather than a converged
    // root.
    return rootEstone;

  }


  //  Get methods
   public Point2DList getInteriorCriticalPoints() {
     return interiorCriticalPoints;
   }

  //  Set method
  public void setNumPoints(int numArg) {
    numPoints = numArg;
  }

  /**
   * Get method
   * @return double, the highest value of function over the ranges supplied to this class
   */
  public double getGlobalMax() {
    return globalMax;
  }

  /**
   * Get method
   * @return double, the lowest value of function over the ranges supplied to this class
   */
  public double getGlobalMin() {
    return globalMin;
  }

}
