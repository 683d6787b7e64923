package NorreRa;

import NorreRa.GraphicsTools.Line;

import FenbeTra.Constant;
import FenbeTra.Function;
import FenbeTra.InvalidVariableNameException;
import FenbeTra.Multiply;
import FenbeTra.Subtract;
import FenbeTra.Variable;
import FenbeTra.VariableSet;
import FenbeTra.VariableUndefinedException;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class ContourSet {
	
	private final boolean showCriticalPoints = false;
	
	//Default values:
	public static final int DEFAULT_NUM_CONTOURS = 1;
	public static final int DEFAULT_NUM_POINTS = 30;
	
	private Variable indVar1, indVar2;//The two independent variables of the function
	private Function dfdxFunction, dfdyFunction;//The two tangent vector functions
	private Function leftFxn, rightFxn, topFxn, bottomFxn;//the boundary functions
	private Function function;
	
	private double globalMax, globalMin;
	
	private int numContours;//the number of contours to draw
	private int numPoints;
	private double[] levels;//the function values where we want to draw the contours
	
	private Point2DList interiorCriticalPoints;
	private Point2DList boundaryCriticalPoints;
	
	private Extrema extrema;
	
	private SurfaceCanvas plotCanvas;
	
	/**
	 * Constructor that sets up the default values based on the canvas
	 */
	public ContourSet(Function function, Variable indVar1, Variable indVar2,
					  SurfaceCanvas canvas, int numContours,
					  double level){
		double levels[] = {level};
		setValues(function, indVar1, indVar2, canvas, numContours);
		setSpecificContours(numContours, levels);
	}
	
	/**
	 * Constructor that sets up the default values based on the canvas
	 */
	public ContourSet(Function function, Variable indVar1, Variable indVar2,
					  SurfaceCanvas canvas, int numContours){
		setValues(function, indVar1, indVar2, canvas, numContours);
		setContours(this.numContours);
	}
	
	/**
	 * Constructor that sets up the default values based on the canvas
	 */
	public ContourSet(Function function, Variable indVar1, Variable indVar2,
					  SurfaceCanvas canvas, int numContours,
					  double[] levels){
		setValues(function, indVar1, indVar2, canvas, numContours);
		setSpecificContours(numContours, levels);
	}
	
	/**
	 * Does the actual work of the constructors
	 */
	public void setValues(Function function, Variable indVar1, Variable indVar2,
						  SurfaceCanvas plotCanvas, int numContours){
		this.numContours = numContours;
		this.numPoints = DEFAULT_NUM_POINTS;
		this.plotCanvas = plotCanvas;
		this.function = function;
		this.indVar1 = indVar1;
		this.indVar2 = indVar2;
		
		setTangentFunctions();
				
		// Global extrema must be computed before setContours, which spaces the levels between
		// them.
		extrema = new Extrema(this.function, this.indVar1, this.indVar2,
				 			  this.plotCanvas);
		extrema.setNumPoints(this.numPoints);
		extrema.calculateGlobalExtrema();
		globalMax = extrema.getGlobalMax();
		globalMin = extrema.getGlobalMin();
	}
	
	/**
	 * levels must hold at least numContours values. The single-level constructor passes a
	 * one-element array, so there numContours can be at most 1.
	 */
	public void setSpecificContours(int numContours, double[] levels){
		this.numContours = numContours;
		this.levels = new double[this.numContours];
		for(int i = 0; i < this.numContours; i++){
			this.levels[i] = levels[i];
		}
	}
	
	public void setContours(int numContours){
		this.numContours = numContours;
		levels = new double[this.numContours];
		int i = 0;
		// Levels sit in the middle of equal bands. For example, min 0, max 10 and 5 contours give
		// delta 2 and levels 1, 3, 5, 7, 9.
		double delta = (globalMax-globalMin)/this.numContours;
		for(double singleLevel = globalMin+delta/2.0; singleLevel < globalMax;
				   singleLevel += delta)
			levels[i++] = singleLevel;
	}
	
	public int getNumContours(){
		return(this.numContours);
	}
	
	/**
	 * Subdivides up the domain into regions between critical points
	 * and traces the contour lines of the given level in each region
	 * @return the contour lines found
	 */
	public LineList subdivideDomain(double level){
		LineList contourLines = new LineList();
		Point2DList interiorCriticalPoints = extrema.getInteriorCriticalPoints();
		//I need to add in the boundary points somehow
		double[] sortedIntCritX = new double[interiorCriticalPoints.size()+2]; 
		double[] plotRanges = plotCanvas.getRanges();
		double lowerX = plotRanges[0];
		double upperX = plotRanges[1];
		double lowerY = plotRanges[2];
		double upperY = plotRanges[3];
		sortedIntCritX[0] = lowerX;//add the left boundary point
		for(int i = 0; i < interiorCriticalPoints.size(); i++)
			sortedIntCritX[i+1] = interiorCriticalPoints.get(i).x;
		//add the right boundary point
		sortedIntCritX[sortedIntCritX.length-1] = upperX;
		// After sorting, neighbouring values bound vertical strips. With bounds -5 and 5 and
		// critical x values 0 and 2, the strips are [-5,0], [0,2] and [2,5].
		Arrays.sort(sortedIntCritX);
		for(int i = 0; i < sortedIntCritX.length-1; i++){//for each subdivision of the domain
			//find all the boundary points that exist between two critically adjacent x values
			Point2DList boundaryPoints = 
						findBoundaryContourPoints(sortedIntCritX[i], sortedIntCritX[i+1],
										  		  lowerY, upperY, level);
			for(int j = 0; j < boundaryPoints.size(); j++){
				// Each strip is traced separately, using its own rectangle as the bounding box.
				Point2D.Double[] unitContour = contourLine(
													boundaryPoints.get(j),
			 										new Rectangle2D.Double(sortedIntCritX[i], lowerY,
			 											  				   sortedIntCritX[i+1]-sortedIntCritX[i],
			 											  				   upperY-lowerY));
				if(unitContour != null)
					contourLines.add(new Line(unitContour, plotCanvas));
			}//for each of these points, beginning draw contour lines
		}
		return(contourLines);
	}
	
	/**
	 * Changes the original function into two tangent vectors
	 */
	private void setTangentFunctions(){
		try{
			//Get the derivative and negate it
			dfdxFunction = new Function(
								new Multiply(
									new Constant(-1), //negative 1
									function			  //multiplied by the derivative
										.differentiate(indVar1)
										.getExpression()),
								function.getVariables()
						   );
			//This derivative doesn't need to be negated:
			dfdyFunction = function.differentiate(indVar2);
			// Each derivative gets its own clone of a variable set, so setting values on one
			// function does not change the other.
			dfdxFunction.setVariables((VariableSet)dfdyFunction.getVariables().clone());
			dfdyFunction.setVariables((VariableSet)function.getVariables().clone());
		}catch(VariableUndefinedException vue){System.err.println(vue);
		}catch(InvalidVariableNameException ivne){System.err.println(ivne);}
	}
	
	private Function getBoundaryFunction(Variable variable, double bottomOrTop, double level){
		Function boundaryFunction = null;
		try{
			// One variable is fixed at the edge value and the level is subtracted, so the roots of
			// this one-variable function are where f equals the level on that edge. The result is
			// null if building it fails.
			Subtract subtract = new Subtract(
									function.evaluateOneVar(variable,  bottomOrTop).getExpression(),
									new Constant(level));
			boundaryFunction = new Function(
									subtract, 
									function.getVariables()						
									);
		}catch(VariableUndefinedException vue){vue.printStackTrace();
		}catch(InvalidVariableNameException ivne){ivne.printStackTrace();}
		return(boundaryFunction);
	}
	
	/**
	 * Looks for points that satisfy the given function and returns them in a Point2DList
	 * @param boundaryFunction - a function of a single variable that is set to a specific level
	 * @param indVar - The variable being referenced
	 * @param bottomOrTop - The edge we're looking for points on (top, bottom, left or right)
	 * @param bottomOrLeft - true if the roots are searched along the y range, false for the x range
	 * @return the unique points found on the edge
	 */
	public Point2DList findEdgeContourPoints(
			Function boundaryFunction,
			Variable indVar,
			double bottomOrTop,
			boolean bottomOrLeft){
		Point2DList points = new Point2DList();//set up the list for points
		// Newton is started from numPoints evenly spaced guesses so that several roots along one
		// edge can be found.
		FindRoot fr = new FindRoot(boundaryFunction, indVar, 0);//build a findRoot object
		double[] initGuess = new double[1];
		// Points closer together than one pixel, in plot units on the finer axis, are treated as
		// duplicates.
		double[] ranges = plotCanvas.getRanges();
		double epsilon = Math.min((ranges[3]-ranges[2])/plotCanvas.getHeight(),
								  (ranges[1]-ranges[0])/plotCanvas.getWidth());
		// Guesses are spaced by the plot range divided by numPoints. For example, a width of
		// 6 with 30 points gives a spacing of 0.2.
		double boundaryRangeW = (ranges[1]-ranges[0])/numPoints;
		double boundaryRangeH = (ranges[3]-ranges[2])/numPoints;
		for(int i = 0; i < numPoints; i++){
			try{
				double[] plotRanges = plotCanvas.getRanges();
				if(bottomOrLeft){
					initGuess[0] = plotRanges[2]+i*boundaryRangeH;
				}else{
					initGuess[0] = plotRanges[0]+i*boundaryRangeW;
				}
				fr.setInitGuesses(initGuess);
				double[][] roots = fr.newton();
				if(bottomOrLeft){
					// Only roots strictly inside the range are kept. Corners are tested separately
					// in findBoundaryContourPoints.
					if(roots[0][0] < plotRanges[3] && roots[0][0] > plotRanges[2]){
						//Have it set the error to the difference between pixel size
						points.addUniqueElement(bottomOrTop, roots[0][0], epsilon);
					}
				}else{//top or bottom
					if(roots[0][0] < plotRanges[1] && roots[0][0] > plotRanges[0]){
						//Have it set the error to the difference between pixel size
						points.addUniqueElement(roots[0][0], bottomOrTop, epsilon);
					}
				}
			}catch(ExcessiveIterationsException fre){
				//just ignore this and move on
			}catch(SingularJacobianException sje){
				//just ignore this and move on
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return(points);
	}
	
	/**
	 * Finds all the points along the boundary of the domain boundary
	 * @param leftX
	 * @param rightX
	 * @param lowerY
	 * @param upperY
	 * @param level
	 * @return the points on the boundary where the function equals the level
	 */
	public Point2DList findBoundaryContourPoints(double leftX, double rightX, 
												 double lowerY, double upperY,
												 double level){
		setBoundaryFunctions(leftX, rightX, lowerY, upperY, level);
		Point2DList boundaryContourPoints = new Point2DList();
		
		// bottomOrLeft is true for the vertical edges, where the roots are y values and the x
		// value comes from the fixed edge.
		boundaryContourPoints.add(findEdgeContourPoints(rightFxn, indVar2, rightX, true));
		boundaryContourPoints.add(findEdgeContourPoints(bottomFxn, indVar1, lowerY, false));
		boundaryContourPoints.add(findEdgeContourPoints(leftFxn, indVar2, leftX, true));
		boundaryContourPoints.add(findEdgeContourPoints(topFxn, indVar1, upperY, false));
		try{
			// Corners are matched within 0.1% of the global range. For example, a range of 0 to 50
			// gives an epsilon of 0.05.
			double epsilon = (0.001*(globalMax-globalMin));
			if(Math.abs(function.evaluate(indVar1, leftX, indVar2, lowerY)-level)<epsilon){
				boundaryContourPoints.add(leftX, lowerY);
			}
			if(Math.abs(function.evaluate(indVar1, rightX, indVar2, lowerY)-level)<epsilon){
				boundaryContourPoints.add(rightX, lowerY);
			}
			if(Math.abs(function.evaluate(indVar1, leftX, indVar2, upperY)-level)<epsilon){
				boundaryContourPoints.add(leftX, upperY);
			}
			if(Math.abs(function.evaluate(indVar1, rightX, indVar2, upperY)-level)<epsilon){
				boundaryContourPoints.add(rightX, upperY);
			}
		}catch(VariableUndefinedException vue){
			System.out.println("Undefined variable " + vue);
		}catch(InvalidVariableNameException ivne){
			System.out.println(ivne);
		}
		return(boundaryContourPoints);
	}
	
	/**
	 * Builds the four edge functions for the given level
	 * @param leftX
	 * @param rightX
	 * @param upperY
	 * @param lowerY
	 * @param level
	 */
	private void setBoundaryFunctions(double leftX, double rightX,
									  double lowerY, double upperY,
									  double level){
		rightFxn = getBoundaryFunction(indVar1, rightX, level);
		leftFxn = getBoundaryFunction(indVar1, leftX, level);
		topFxn = getBoundaryFunction(indVar2, upperY, level);
		bottomFxn = getBoundaryFunction(indVar2, lowerY, level);
	}
	
	/**
	 * Traces a single contour line from the initial point within the bounding box
	 * @param initialPoint - where to start drawing
	 * @return the contour points, or null if fewer than two were found
	 */
	public Point2D.Double[] contourLine(Point2D.Double initialPoint,
										 Rectangle2D.Double boundingBox){
		
		Point2D.Double[] points = null;
		 
		Point2D.Double[] rk45Line = adaptRK45(initialPoint, boundingBox);
		// A path with fewer than two points cannot be drawn as a line, so null is returned and
		// subdivideDomain skips it.
		if(rk45Line.length < 2) 
			points = null;
		else
			points = rk45Line;
		return(points);
	}
	
	public double[] getLevels(){
		return(levels);
	}
	
	/**
	 * Follows the tangent field with the adaptive RK45 method
	 * @param initialPoint
	 * @param boundingBox 
	 */
	public Point2D.Double[] adaptRK45(Point2D.Double initialPoint,
									  Rectangle2D.Double boundingBox){
		// Each iteration is one attempted step, accepted or not, so this bounds the work per
		// contour line even when the step size keeps shrinking without falling below minH.
		final int MAX_INTEGRATION_ITERATIONS = 2500;
		// Accepted steps must have an estimated error below this. For a 3 by 4 box the diagonal is
		// 5, giving a tolerance of 0.005.
		final double tolerance = 
				Math.sqrt(
					boundingBox.getWidth()*boundingBox.getWidth()
				+   boundingBox.getHeight()*boundingBox.getHeight()
				)/1000; //default tolerance is the length of the bounding box diagnoal
						//divided by 1000
		double xi = initialPoint.x;
		double yi = initialPoint.y;
		ArrayList<Point2D.Double> points = new ArrayList<Point2D.Double>();
		double initSmall = 0.01;
		double minH = 0.000001;
		double s = 1;
		/* The step size h is capped at initSmall. */
		double h = initSmall;
		int i = 0;
		int k = 0;
		for(int iteration = 0; iteration < MAX_INTEGRATION_ITERATIONS; iteration++){//loop until we're out of the allowed domain
			try{
				// The step follows (df/dy, -df/dx), which is perpendicular to the gradient, so f
				// stays at the starting level along the traced path.
				double k1x = h*dfdyFunction.evaluate(indVar1, xi, indVar2, yi);
				double k1y = h*dfdxFunction.evaluate(indVar1, xi, indVar2, yi);
				double k1fx = dfdyFunction.evaluate(indVar1, (xi + k1x/4), indVar2, (yi + k1y/4));
				double k1fy = dfdxFunction.evaluate(indVar1, (xi + k1x/4), indVar2, (yi + k1y/4));
				double k2x = h*k1fx;
				double k2y = h*k1fy;
				k1fx = dfdyFunction.evaluate(indVar1, (xi + 3.0*k1x/32.0 + 9.0*k2x/32.0), indVar2, (yi + 3.0*k1y/32.0 + 9.0*k2y/32.0));
				k1fy = dfdxFunction.evaluate(indVar1, (xi + 3.0*k1x/32.0 + 9.0*k2x/32.0), indVar2, (yi + 3.0*k1y/32.0 + 9.0*k2y/32.0));
				double k3x = h*k1fx;
				double k3y = h*k1fy;
				k1fx = dfdyFunction.evaluate(indVar1, (xi + 1932.0*k1x/2197.0 - 7200.0*k2x/2197.0 + 7296.0*k3x/2197.0), indVar2, (yi + 1932.0*k1y/2197.0 - 7200.0*k2y/2197.0 + 7296.0*k3y/2197.0));
				k1fy = dfdxFunction.evaluate(indVar1, (xi + 1932.0*k1x/2197.0 - 7200.0*k2x/2197.0 + 7296.0*k3x/2197.0), indVar2, (yi + 1932.0*k1y/2197.0 - 7200.0*k2y/2197.0 + 7296.0*k3y/2197.0));
				double k4x = h*k1fx;
				double k4y = h*k1fy;
				k1fx = dfdyFunction.evaluate(indVar1, (xi + 439.0*k1x/216.0 - 8.0*k2x + 3680.0*k3x/513.0 - 845*k4x/4104), indVar2, (yi + 439.0*k1y/216.0 - 8.0*k2y + 3680.0*k3y/513.0 - 845*k4y/4104));
				k1fy = dfdxFunction.evaluate(indVar1, (xi + 439.0*k1x/216.0 - 8.0*k2x + 3680.0*k3x/513.0 - 845*k4x/4104), indVar2, (yi + 439.0*k1y/216.0 - 8.0*k2y + 3680.0*k3y/513.0 - 845*k4y/4104));
				double k5x = h*k1fx;
				double k5y = h*k1fy;
				k1fx = dfdyFunction.evaluate(indVar1, (xi - 8.0*k1x/27.0 + 2.0*k2x - 3544.0*k3x/2565.0 + 1859.0*k4x/4104 - 11.0*k5x/40),  indVar2, (yi - 8.0*k1y/27.0 + 2.0*k2y - 3544.0*k3y/2565.0 + 1859.0*k4y/4104 - 11.0*k5y/40));
				k1fy = dfdxFunction.evaluate(indVar1, (xi - 8.0*k1x/27.0 + 2.0*k2x - 3544.0*k3x/2565.0 + 1859.0*k4x/4104 - 11.0*k5x/40),  indVar2, (yi - 8.0*k1y/27.0 + 2.0*k2y - 3544.0*k3y/2565.0 + 1859.0*k4y/4104 - 11.0*k5y/40));
				double k6x = h*k1fx;
				double k6y = h*k1fy;
				// This is the difference between the fourth and fifth order estimates, divided by
				// h to give an error per unit step. The x and y parts are combined as a Euclidean
				// length below.
				double relErr = (Math.abs(k1x/360.0 - 128.0*k3x/4275.0 - 2197.0*k4x/75240.0 + k5x/50.0 + 2.0*k6x/55.0) / h);
				double relErrY = (Math.abs(k1y/360.0 - 128.0*k3y/4275.0 - 2197.0*k4y/75240.0 + k5y/50.0 + 2.0*k6y/55.0) / h);
				relErr = Math.sqrt(relErr*relErr + relErrY*relErrY);
				// This guards the division in the step factor against an error of zero or nearly
				// zero.
				if(relErr > 0.0000000001){
					// The 0.84 factor and fourth root give a step that should just meet the
					// tolerance. For example, tolerance/relErr = 16 gives s = 0.84*2 = 1.68.
					s = 0.84*Math.pow((tolerance/relErr), 0.25);
				}else{//relErr is very small
					s = 4; //arbitrary large s
				}
				k++;
				// A rejected step leaves xi and yi unchanged. Only h is reduced, and the same
				// point is retried on the next iteration.
				if(relErr < tolerance){//accept the result and advance
					i++;
					//add xi yi to the point list
					points.add(new Point2D.Double(xi, yi));
					xi = xi + (25.0*k1x)/216.0 + (1408.0*k3x)/2565.0 + (2197.0*k4x)/4104.0 - k5x/5.0;
					yi = yi + (25.0*k1y)/216.0 + (1408.0*k3y)/2565.0 + (2197.0*k4y)/4104.0 - k5y/5.0;
				}
			}catch(VariableUndefinedException vue){
			}catch(InvalidVariableNameException ivne){
			}
			// Tracing stops once the path leaves the strip, so each line stays within one
			// subdivision of the domain.
			if(!boundingBox.contains(xi, yi))
				break;
			// The change in h is clamped to between a factor of 0.1 and a factor of 4 per step,
			// and h never exceeds initSmall.
			if(s < .1) h *= .1;
			else if(s > 4) h *=4;
			else h *= s;
			// A step size this small means the tolerance cannot be met here, so the line ends.
			if(h < minH) break;
			if(h > initSmall) h = initSmall;
		}
		// k counts every attempted step, so this is reached only when the loop ran all its
		// iterations.
		if(k >= MAX_INTEGRATION_ITERATIONS){
			System.out.println("We've reached the maximum number of iterations");
		}
		Point2D.Double[] pointsArray = new Point2D.Double[points.size()];
		Iterator<Point2D.Double> pointIterator = points.iterator();
		int index = 0;
		while(pointIterator.hasNext()){
			// normalize changes the stored points in place. The returned array holds canvas
			// coordinates, not plot coordinates.
			pointsArray[index++] = normalize(pointIterator.next());
		}
		return(pointsArray);
	}
	
	/**
	 * Maps the point from the plot ranges onto coordinates between -10 and 10
	 * @return - the given point with normalized coordinates
	 */
	public Point2D.Double normalize(Point2D.Double point){
		double[] plotRanges = plotCanvas.getRanges();
		// The plot range is mapped onto a width of 20. For a range of 0 to 4, x = 1 becomes 1*5-10
		// = -5.
		double xScale = 20/(plotRanges[1]-plotRanges[0]);
		double yScale = 20/(plotRanges[3]-plotRanges[2]);
		point.x = (point.x-plotRanges[0])*xScale-10;
		point.y = (point.y-plotRanges[2])*yScale-10;
		return(point);
	}
}
