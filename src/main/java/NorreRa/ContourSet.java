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

/**
 * Class that contains the <code>Function</code> for which a contour set is 
 * to be generated, along with the <code>Extrema</code> object used to
 * organize the domain information for the function.
 */
public class ContourSet
{
	private final boolean showCriticalPoints = false;
	public final static int DEFAULT_NUM_CONTOURS = 1, DEFAULT_NUM_POINTS = 30;
	private Variable indVar1, indVar2;  // independent variables
	private Function dfdxFunction, dfdyFunction, leftFxn, rightFxn, topFxn, bottomFxn, 
		function;  // The vector field (dfdxFunction,dfdyFunction) = gradFxn x JMatrix
	private double globalMax, globalMin;  // global maximum and minimum value of function
	private int numContours, numPoints;
	private double[] levels;
	private Point2DList interiorCriticalPoints, boundaryCriticalPoints;
	private Extrema extrema;
	private SurfaceCanvas plotCanvas;
	
	/**
	 * Constructor.  Sets all the fields of the <code>ContourSet</code> object.
	 * 
	 * @param inputF  instance of Function for which contour plot is made
	 * @param indVar1  first independent variable of inputF
	 * @param indVar2  second independent variable of inputF
	 * @param plotCanvas  SurfaceCanvas on which the contour plot is drawn
	 * @param numPoints  number of contours
	 * @param zExtremeLevel  value of the single contour level
	 */
	public ContourSet( Function inputF, Variable indVar1, Variable indVar2, SurfaceCanvas plotCanvas, int numPoints, double zExtremeLevel )
	{
		double[] levels = new double[1];
		levels[0] = zExtremeLevel;
	
		this.setValues( inputF, indVar1, indVar2, plotCanvas, numPoints );
		this.setSpecificContours( 1, levels );
	}
	
	/**
	 * Constructor.  Sets all the fields of the <code>ContourSet</code> object.
	 * 
	 * @param inputF  instance of Function for which contour plot is made
	 * @param indVar1  first independent variable of inputF
	 * @param indVar2  second independent variable of inputF
	 * @param plotCanvas  SurfaceCanvas on which the contour plot is drawn
	 * @param numPoints  number of contours automatically spaced between the global maximum and minimum of the function
	 */
	public ContourSet( Function inputF, Variable indVar1, Variable indVar2, SurfaceCanvas plotCanvas, int numPoints )
	{
		this.setValues( inputF, indVar1, indVar2, plotCanvas, numPoints );
		// setValues must run first because setContours spaces levels between the global extrema it
		// computes.
		this.setContours( this.numContours );
	}
	
	/**
	 * Constructor.  Sets all the fields of the <code>ContourSet</code> object.
	 * 
	 * @param inputF  instance of Function for which contour plot is made
	 * @param indVar1  first independent variable of inputF
	 * @param indVar2  second independent variable of inputF
	 * @param plotCanvas  SurfaceCanvas on which the contour plot is drawn
	 * @param numPoints  number of contours
	 * @param levels  array of contour levels
	 */
	public ContourSet( Function inputF, Variable indVar1, Variable indVar2, SurfaceCanvas plotCanvas, int numPoints, double[] levels )
	{
		this.setValues( inputF, indVar1, indVar2, plotCanvas, numPoints );
		// numContours here is the field that setValues just set from numPoints, so levels must
		// hold at least numPoints entries.
		this.setSpecificContours( numContours , levels );
	}
	
	/**
	 * Sets all the fields of the <code>ContourSet</code> object.
	 * 
	 * @param inputF  instance of Function for which contour plot is made
	 * @param indVar1  first independent variable of inputF
	 * @param indVar2  second independent variable of inputF
	 * @param plotCanvas  SurfaceCanvas on which the contour plot is drawn
	 * @param numContours  number of contours automatically spaced between the global maximum and minimum of the function
	 */
	public void setValues( Function inputF, Variable indVar1, Variable indVar2, SurfaceCanvas plotCanvas, int numContours )
	{
		this.numContours = numContours;
		this.numPoints = DEFAULT_NUM_POINTS;
		this.plotCanvas = plotCanvas;
		function = inputF;
		this.indVar1 = indVar1;
		this.indVar2 = indVar2;
		
		// The tangent functions depend on function and both independent variables, so they must be
		// built after those fields are assigned.
		this.setTangentFunctions();
		
		extrema = new Extrema( function, this.indVar1, this.indVar2, this.plotCanvas );
		extrema.setNumPoints( numPoints );
		extrema.calculateGlobalExtrema();
		globalMax = extrema.getGlobalMax();
		globalMin = extrema.getGlobalMin();
	}
	
	/**
	 * Specifies the values of the contour lines.
	 * 
	 * @param numContours  number of contours
	 * @param levelValues  array of values of the contour levels
	 */
	public void setSpecificContours( int numContours, double[] levelValues )
	{
		this.numContours = numContours;
		// Copies only the first numContours entries, so levelValues must hold at least that many
		// or an ArrayIndexOutOfBoundsException follows.
		levels = new double[this.numContours];
			for( int i = 0; i < this.numContours; i++ )
				levels[i] = levelValues[i];
	}
	
	/**
	 * Method is used to automatically generate contours, given the number of contours.
	 * 
	 * @param numContours  number of contours automatically spaced between the global maximum and minimum of the function
	 */
	public void setContours( int numContours )
	{
		this.numContours = numContours;
		levels = new double[this.numContours];
		int k = 0;
		// Levels sit at the midpoints of numContours equal bands, e.g. min 0, max 10, 4 contours
		// gives delta 2.5 and levels 1.25, 3.75, 6.25, 8.75; no level ever equals the global max
		// or min.
		double delta = ( globalMax - globalMin ) / this.numContours;
		double lowestLevel = globalMin + delta/2;
		// Exactly numContours values fit in the loop in exact arithmetic, but floating-point drift
		// in levelRunner can add one more step than the array holds. If max equals min, delta is
		// zero and the loop never runs, so every level stays 0.
		for( double levelRunner = lowestLevel; levelRunner < globalMax; levelRunner = levelRunner+delta )
			levels[k++] = levelRunner;
	}
	
	/**
	 * Returns the number of contours for which this ContourSet is defined.
	 * 
	 * @return the number of contours in this ContourSet
	 */
	public int getNumContours(){return numContours;}
	
	/**
	 * Subdivides given function into domains on which there are no critical points.
	 */
	public LineList subdivideDomain( double levelToPlot )
	{
		Line segment;
		LineList contourPlot = new LineList();
		Point2DList promise = extrema.getInteriorCriticalPoints();
		double[] xSubdivisions, minMaxValues;
		// Two extra slots hold the left and right plot bounds around the interior critical point x
		// positions.
		xSubdivisions = new double[promise.size()+2];
		// xSubdivisions values are the locations of the maxima and minima
		minMaxValues = plotCanvas.getRanges();
		double xLeftBound = minMaxValues[0], 
			xRightBound = minMaxValues[1], 
			yLowerBound = minMaxValues[2], 
			yUpperBound = minMaxValues[3];
		xSubdivisions[0] = xLeftBound;
		for( int i = 0; i < promise.size(); i++ )
			xSubdivisions[i+1] = promise.get(i).x;
		xSubdivisions[xSubdivisions.length-1] = xRightBound;
		
		// sort the subdivisions in ascending order
		Arrays.sort( xSubdivisions );
		Point2DList edgeContourPoints;
		for( int i = 0; i < xSubdivisions.length-1; i++ )
		{
			edgeContourPoints = findBoundaryContourPoints( 
				xSubdivisions[i], xSubdivisions[i+1], yLowerBound, yUpperBound, levelToPlot );
			for( int j = 0; j < edgeContourPoints.size(); j++ )
			{
				// Adaptive RK45
				java.awt.geom.Point2D.Double[] contour = contourLine( edgeContourPoints.get(j),
					new Rectangle2D.Double( xSubdivisions[i], yLowerBound, 
					xSubdivisions[i+1] - xSubdivisions[i], yUpperBound - yLowerBound ) );
				if( contour != null )
				{
					segment = new Line( contour, plotCanvas );
					contourPlot.add( segment );
				}
			}
		}
		
		return contourPlot;
	}
	
	/**
	 * Defines the tangent line field (dfdx,dfdy), along which contour levels are drawn.
	 */
	private void setTangentFunctions( )
	{
		try
		{
			//dfdx and dfdy form the vector field for the contour marching equations.
			dfdxFunction = new Function(
				new Multiply( new Constant( (double) -1 ), 
				function.differentiate( indVar1 ).getExpression() ), 
				function.getVariables() );
			dfdyFunction = function.differentiate( indVar2 );
			// Each derivative gets its own clone of a variable set, so later variable changes on
			// one do not alter the other.
			dfdxFunction.setVariables((VariableSet)dfdyFunction.getVariables().clone( ));
			dfdyFunction.setVariables((VariableSet)function.getVariables().clone( ));
		}
		catch(VariableUndefinedException e){System.err.println(e);}
		catch(InvalidVariableNameException e){System.err.println(e);}
	}
	
	/**
	 * Returns a <code>Function</code> in terms of a single free Variable "oneVarType"
	 */
	private Function getBoundaryFunction( Variable oneVarType, double value1, double valueToCompareAt )
	{
		Function boundaryFxn = null;
		try
		{
			// Fixing one variable at value1 and subtracting the level gives a one-variable
			// function whose roots are where the contour meets that edge. On a parser exception
			// null is returned.
			Subtract contourResidue = new Subtract( function.evaluateOneVar(oneVarType,value1).getExpression(), new Constant( valueToCompareAt ) );
			boundaryFxn = new Function( contourResidue, function.getVariables() );
		}
		catch( VariableUndefinedException e ){e.printStackTrace();}
		catch( InvalidVariableNameException e ){e.printStackTrace();}
		
		return boundaryFxn;
	}
	
	/**
	 * Uses the Newton-Raphson method to locate points in the given boundary function.
	 * 
	 * @param edgeFxn  Function along one of the four edges to plot
	 * @param xOrY  variable solved for by Newton's method along the edge
	 * @param intercept  fixed coordinate of the edge
	 * @param inclineOrDecline  determines whether the initial guesses run along the y- or the x-axis
	 */
	public Point2DList findEdgeContourPoints( Function edgeFxn, Variable xOrY, double intercept, boolean inclineOrDecline )
	{	
		Point2DList contourPoints = new Point2DList();
		FindRoot rootFinder = new FindRoot( edgeFxn, xOrY, 0.0 );
		
		double pixelSize, tempX = 0, tempY = 0;
		double[] startPoints = new double[1];
		
		// Size of one pixel in domain units along the finer axis, used as the distance under which
		// two roots count as the same point.
		double[] domainRanges = plotCanvas.getRanges();
		pixelSize = Math.min( 
			( domainRanges[3] - domainRanges[2] ) / plotCanvas.getHeight(), 
			( domainRanges[1] - domainRanges[0] ) / plotCanvas.getWidth() );
		// numPoints evenly spaced initial guesses cover the edge so that Newton's method can find
		// several distinct roots.
		double xDelta = ( domainRanges[1] - domainRanges[0] ) / numPoints;
		double yDelta = ( domainRanges[3] - domainRanges[2] ) / numPoints;
		for( int i = 0; i < numPoints; i++ )
		{
			try
			{
				double[] ranges = plotCanvas.getRanges();
				if( inclineOrDecline )
				{
					//inclineOrDecline == true corresponds to initializing along y, from the lower bound.
					startPoints[0] = ranges[2] + i*yDelta;
					rootFinder.setInitGuesses( startPoints );
					tempY = rootFinder.newton( )[0][0];
					// Roots on or outside the range limits are dropped; strict comparisons exclude
					// the corners, which are checked separately.
					if( tempY < ranges[3] && tempY > ranges[2] )
						contourPoints.addUniqueElement( intercept, tempY, pixelSize );
				}
				else 
				{
					//inclineOrDecline == false corresponds to initializing from the left, by x.
					startPoints[0] = ranges[0] + i*xDelta;
					rootFinder.setInitGuesses( startPoints );
					tempX = rootFinder.newton( )[0][0];
					if( tempX < ranges[1] && tempX > ranges[0] )
						contourPoints.addUniqueElement( tempX, intercept, pixelSize );
				}
			}
			catch( ExcessiveIterationsException e ){}
			catch( SingularJacobianException f ){}
			catch( Exception g ){g.printStackTrace();}
		}
		
		return contourPoints;
	}
	
	/**
	 * Returns an <code>Point2DList</code> of boundary points that the <code>ContourSet</code> 
	    intersects to be contoured.
	 * 
	 * @param x1  left boundary for subdivision of domain
	 * @param x2  right boundary for subdivision of domain
	 * @param y1  lower boundary of subdivision of domain
	 * @param y2  upper boundary of subdivision of domain
	 * @param level  level of contour that is being plotted
	 */
	public Point2DList findBoundaryContourPoints( double x1, double x2, double y1, double y2, double level )
	{
		// To find the contour points, the method:
		//     (a) determines the boundary functions of the boundary subdomains
		//     (b) locates the points of the contour that lies on the boundary subdomains.
		
		// Sets the functions defining the boundaries of the subrectangle
		setBoundaryFunctions( x1, x2, y1, y2, level );
		
		// The returned points lie along the four edges of the subrectangle.
		Point2DList contourPoints = new Point2DList();
		
		// At this point, we don't know whether the domain wall intersects the contour.
		// If it does, rightPts[*] is a list of points at which the boundary wall 
		// crosses the prescribed contour.
		Point2DList rightPts = findEdgeContourPoints( rightFxn, this.indVar2, x2, true );
		contourPoints.add( rightPts );
		
		// Find bottom contour points
		Point2DList bottomPts = findEdgeContourPoints( bottomFxn, this.indVar1, y1, false );
		contourPoints.add( bottomPts );
		
		// Find left contour points
		Point2DList leftPts = findEdgeContourPoints( leftFxn, this.indVar2, x1, true );
		contourPoints.add( leftPts );
		
		// Find top contour points
		Point2DList endleftPts = findEdgeContourPoints( topFxn, this.indVar1, y2, false );
		contourPoints.add( endleftPts );
		try
		{
			// Corner tolerance is 0.1% of the function's total range; if max equals min it is zero
			// and no corner is ever added.
			double smallValue = 0.001 * ( globalMax - globalMin );
			// If the value of the function at the corner equals the level to be plotted,
			// then the corner is added.
			if( Math.abs( function.evaluate(indVar1,x1,indVar2,y1) - level ) < smallValue )
				contourPoints.add( x1, y1 );
			if( Math.abs( function.evaluate(indVar1,x2,indVar2,y1) - level ) < smallValue )
				contourPoints.add( x2, y1 );
			if( Math.abs( function.evaluate(indVar1,x1,indVar2,y2) - level ) < smallValue )
				contourPoints.add( x1, y2 );
			if( Math.abs( function.evaluate(indVar1,x2,indVar2,y2) - level ) < smallValue )
				contourPoints.add( x2, y2 );
 		}
		catch( VariableUndefinedException e ){ System.out.println("Undefined variable " + e);}
		catch( InvalidVariableNameException e ){ System.out.println(e);}
		
		return contourPoints;
	}
	
	private void setBoundaryFunctions( double x1, double x2, double y1, double y2, double level )
	{
		// Right boundary
		rightFxn = getBoundaryFunction( this.indVar1, x2, level );
		// Left boundary
		leftFxn = getBoundaryFunction( this.indVar1, x1, level );
		// Upper boundary
		topFxn = getBoundaryFunction( this.indVar2, y2, level );
		// Lower boundary
		bottomFxn = getBoundaryFunction( this.indVar2, y1, level );
	}
	
	/**
	 * Returns an array of points belonging to the given contour, or null if it has fewer than two points.
	 * 
	 * @param startPoint  initial point of contour line
	 * @param subdomain  subdomain in which to locate the contour points
	 */
	public java.awt.geom.Point2D.Double[] contourLine( Point2D.Double startPoint, Rectangle2D.Double subdomain )
	{
		java.awt.geom.Point2D.Double[] contour = null;
		
			java.awt.geom.Point2D.Double[] contourpoints = adaptRK45( startPoint, subdomain );
			// Eliminate the really small contours
			if( contourpoints.length < 2 )
				return null;
			else
				return contourpoints;
	}
	
	/**
	 * Returns a <code>double[]</code> of the contour levels.
	 */
	public double[] getLevels(){return levels;}
	
	/**
	 *  Traces out a contour.  Specifically, the function is based on the Runge-Kutta-Fehlberg embedded method and
	 *  varies its step-size adaptively.
	 * 
	 * @param startingPoint  the initial point from which the contour is traced
	 * @param subdomain  the rectangle in which the contour is traced
	 * @return the traced points, normalized to plot coordinates
	 */
	public java.awt.geom.Point2D.Double[] adaptRK45( Point2D.Double startingPoint, Rectangle2D.Double subdomain )
	{	
		final int MAX_ITERATIONS = 2500;
		
		final double MAX_STEP = 0.01;
		
		final double MIN_STEP = 0.000001;
		
		// error tolerance, relative to the diagonal of the subdomain
		final double R_0 = Math.sqrt( subdomain.getWidth()*subdomain.getWidth() + 
		subdomain.getHeight()*subdomain.getHeight() ) / 1000;
		
		// coef 0.84 is a safety factor that shrinks the predicted step so the next attempt is more
		// likely to be accepted.
		double x = startingPoint.x, y = startingPoint.y, R = 1, x1 = 0, y1 = 0, 
			coef = .84, k1x, k2x, k3x, k4x, k5x, k6x, k1y, k2y, k3y, k4y, k5y, k6y;
		// variable deltaT should be specific to each contour
		double deltaT = MAX_STEP;
		int counter = 0;
		int counter2 = 0;
		ArrayList solTemp = new ArrayList();
		for( int n = 0; n < MAX_ITERATIONS; n++ )
		{
			try
			{
				// Calculate the k values and carry out the integrations 
				// for each k because of the loop structure of the program.
				k1x = deltaT * dfdyFunction.evaluate(indVar1,x,indVar2,y);
				k1y = deltaT * dfdxFunction.evaluate(indVar1,x,indVar2,y);
				x1 = x + (0.25)*k1x;
				y1 = y + (0.25)*k1y;
		
				k2x = deltaT * dfdyFunction.evaluate(indVar1,x1,indVar2,y1);
				k2y = deltaT * dfdxFunction.evaluate(indVar1,x1,indVar2,y1);
				x1 = x + (.09375)*k1x + (.28125)*k2x; 
				y1 = y + (.09375)*k1y + (.28125)*k2y;
		
				k3x = deltaT * dfdyFunction.evaluate(indVar1, x1, indVar2, y1);
				k3y = deltaT * dfdxFunction.evaluate(indVar1, x1, indVar2, y1);
				x1 = x + (1932.0/2197)*k1x - (7200.0/2197)*k2x + (7296.0/2197)*k3x; 
				y1 = y + (1932.0/2197)*k1y - (7200.0/2197)*k2y + (7296.0/2197)*k3y; 
						
				k4x = deltaT * dfdyFunction.evaluate(indVar1, x1, indVar2, y1);
				k4y = deltaT * dfdxFunction.evaluate(indVar1, x1, indVar2, y1);
		
				x1 = x + (439.0/216)*k1x + (-8)*k2x + (3680.0/513)*k3x + (-845.0/4104)*k4x; 
				y1 = y + (439.0/216)*k1y + (-8)*k2y + (3680.0/513)*k3y + (-845.0/4104)*k4y;
		
				k5x = deltaT * dfdyFunction.evaluate(indVar1, x1, indVar2, y1);
				k5y = deltaT * dfdxFunction.evaluate(indVar1, x1, indVar2, y1);
		
				x1 = x + -(8.0/27)*k1x + 2*k2x - (3544.0/2565)*k3x + (1859.0/4104)*k4x + -(11.0/40)*k5x; 
				y1 = y + -(8.0/27)*k1y + 2*k2y - (3544.0/2565)*k3y + (1859.0/4104)*k4y + -(11.0/40)*k5y;
		
				k6x = deltaT * dfdyFunction.evaluate(indVar1, x1, indVar2, y1);
				k6y = deltaT * dfdxFunction.evaluate(indVar1, x1, indVar2, y1);
		
				// We've computed R5 and R4. Now, test whether the entire difference
				//is within the precision of the algorithm
				double rk5minusrk4px, rk5minusrk4py;
		
				// Local error estimate is the difference between the fifth- and fourth-order
				// solutions, divided by deltaT to make it per unit step.
				rk5minusrk4px = Math.abs(k1x/360 - (128.0/4275)*k3x - (2197.0/75240)*k4x + k5x/50 + 2*k6x/55)/deltaT;
				rk5minusrk4py = Math.abs(k1y/360 - (128.0/4275)*k3y - (2197.0/75240)*k4y + k5y/50 + 2*k6y/55)/deltaT;
				double error = Math.sqrt( rk5minusrk4px*rk5minusrk4px + rk5minusrk4py*rk5minusrk4py );
				// If the error is not (numerically) zero, scale the step by the error ratio.
				// Otherwise, allow the largest step increase.
				if( error > 1e-10 )
				{
					double ratio = R_0 / error;
					double exponent = 1.0/4.0;
					R = coef * Math.pow( ratio, exponent );
				}
				else
					R = 4;
				counter2++;
				// A rejected step leaves x and y unchanged and is retried with the smaller deltaT
				// computed below.
				if( error < R_0 )
				{
					counter++;
					// Accept the step: record the current point and advance.
					solTemp.add( new Point2D.Double( x, y ) );
					x += (25.0/216)*k1x + (1408.0/2565)*k3x + (2197.0/4104)*k4x + -(1.0/5)*k5x;
					y += (25.0/216)*k1y + (1408.0/2565)*k3y + (2197.0/4104)*k4y + -(1.0/5)*k5y;
				}
			}
			// Points where the tangent field cannot be evaluated are skipped.
			catch( VariableUndefinedException v1 ){}
			catch( InvalidVariableNameException v2 ){}
			// Tracing stops once the contour leaves its subdomain, leaving the neighbouring strip
			// to draw its part.
			if( !subdomain.contains( x, y ) )
				break;
		
			// Change deltaT to its recalculated value based on 
			// the size of the error (adaptive precision).
			// Using an if-else if format ensures that any decrease in deltaT is 
			// not greater than the prescribed threshold.
			if( R < 0.1 )
				deltaT = deltaT*0.1;
			else if( R > 4 )
				deltaT = deltaT*4;
			else deltaT = deltaT*R;
		
			// A step that shrinks below MIN_STEP ends tracing instead of looping on an
			// unresolvable region.
			if( deltaT < MIN_STEP )
				break;
			else if( deltaT > MAX_STEP )
				deltaT = MAX_STEP;
		}
		// counter2 counts every evaluated iteration, accepted or rejected, so this reports
		// reaching the iteration cap.
		if( counter2 >= MAX_ITERATIONS )
			{System.out.println("We've reached the maximum number of iterations");}
		java.awt.geom.Point2D.Double[] solution = new java.awt.geom.Point2D.Double[ solTemp.size() ];
		int indexer = 0;
		for( Iterator pointIterator = solTemp.iterator(); pointIterator.hasNext(); indexer++ )
			solution[ indexer ] = normalize( (Point2D.Double)pointIterator.next() );
		
		return solution;
	}
	
	/**
	 * Maps the given point from the plotCanvas ranges onto the normalized
	 * square [-10, 10] x [-10, 10]. The point is modified in place and returned.<p>
	 * 
	 * Examples:  
	 * 	<br> normalize(new Point2D.Double(xMin,yMin)) = new Point2D.Double(-10,-10)
	 * 	<br> normalize(new Point2D.Double(xMax,yMax)) = new Point2D.Double( 10, 10)
	 */
	public Point2D.Double normalize( Point2D.Double pt )
	{
		double xScale, yScale;
		double[] ranges = plotCanvas.getRanges();
		// Maps each range onto a width of 20, e.g. x range -3 to 3 gives scale 20/6, so x = 0
		// becomes 0 and x = 3 becomes 10.
		xScale = 20 / ( ranges[1] - ranges[0] );
		yScale = 20 / ( ranges[3] - ranges[2] );
		
		// The point passed in is changed in place.
		pt.x = xScale * ( pt.x - ranges[0] ) - 10;
		pt.y = yScale * ( pt.y - ranges[2] ) - 10;
		
		return pt;
	}
}
