package chapter.interpolation.pcwcubic;

import chapter.integration.nderivs.GraphParameters;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ListIterator;

/** class for screen input of data points.
<b>Principal Features</b>:
<ul>
<li>Provides graphical input of data points onto real-time calculated
spline.
<li>Allows user to cancel or apply selected inputs.
</ul>
*/
public class PointRcvr
	extends MouseAdapter
{
	/** Color of entered points.
	*/
	private static final Color pointColor = Color.black;

	/** Color of disallowed range for input points.
	*/
	static final Color invalidRangeColor = new Color(230, 230, 230);

	/** multiplier for calculating spacing between points.
	*<br>Note: <code>minSpacingMultiplier</code> * graph width =
		minimum allowable horizontal space between two points.
	*/
	private static final double minSpacingMultiplier = 0.05;

	/** state of <code>PointRcvr</code>. Possible states defined below.
	*/
	private int state;

	/** <code>PointRcvr</code> state in which no input points allowed.
	*/
	private static final int INACTIVE = 2;
	
	/** <code>PointRcvr</code> state in which input points allowed.
	Input points are in the form of MouseClicked events on a GraphicsField.
	*/
	private static final int ACTIVE = 0;

	/** <code>PointRcvr</code> state in which points are added to an
	initial set of points passed to <code>activate(ArrayList)</code>.
	*/
	private static final int ADD = 1;


	/** ArrayList of input points <br>
	* <l>
	* <li>ArrayList type: <code> Point2D </code>
	* </l>
	*<br>Note: points stored in screen coordinates
	*/
	private ArrayList pointList;

	/** ArrayList containing ranges of disallowed horiztonal range for input
		points <br>
	* <l>
	* <li>ArrayList type: sequence of <code> double </code>, pairs are
		lower, upper bounds
	* </l>
	*/
	private ArrayList invalidRange;

	/**
	 * Receives the applied points in graph coordinates through updatePoints(). Its result decides
	 * whether the entry is committed or stays open.
	 */
	private PcwCubic main;
	/**
	 * Supplies the graph-area pixel size and the axis parameters used by every coordinate
	 * conversion here.
	 */
	private GraphicsField gf;


	/** Constructor. Starts <code> PointRcvr </code> in the inactive state.
	*/
	public PointRcvr(PcwCubic mainClass, GraphicsField graphicsField)
	{
		main = mainClass;
		gf = graphicsField;
		state = INACTIVE;		
		pointList = new ArrayList();
		invalidRange = new ArrayList();	
	}

	/** Returns whether the point (x, y) is acceptable, defined as
	*a point inside the graph area and not in an invalid range.
	*/
	boolean acceptablePoint(double x, double y)
	{
		if (x < 0 || y < 0 || x > gf.getGraphPixelWidth() 
			|| y > gf.getGraphPixelHeight())
		{
			return false;
		}
		else
		{
			ListIterator itr = invalidRange.listIterator();
			while (itr.hasNext())
			{
				// Bounds are read two at a time, so invalidRange must always hold an even number
				// of entries.
				double irl = ((Double) itr.next()).doubleValue();
				double iru = ((Double) itr.next()).doubleValue();
					if (x >= irl && x <= iru)
						return false;
			}

			//else:
			return true;
		}
	}

	/** Activates <code>PointRcvr</code>.
	*/
	public void activate()
	{
		state = ACTIVE;
	}

	/** Activates <code> PointRcvr</code> and adds initPoints to pointList.
	*<br>NOTE: Unlike <code> applyPoints()</code> and <code> cancelPoints
		()</code>, the state of <code> PointRcvr </code> does not reset
		after adding all points in initPoints. It must
		be <i>manually</i> reset by <code>PointRcvr.activate()</code> or
		<code>PointRcvr.applyPoints()</code>.
	*/
	public void activate(ArrayList initPoints)
	{
		// ADD stays in effect after this call. Later clicks keep re-setting the interpolant until
		// activate() or a successful applyPoints().
		state = ADD;
		
		GraphParameters params = gf.getParameters();

		// Graph units per pixel. Example: xMin 0, xMax 1 and a width of 400 give 0.0025.
		double xSize = (params.xMax - params.xMin)
			/ gf.getGraphPixelWidth();
		double ySize = (params.yMax - params.yMin)
			/ gf.getGraphPixelHeight();

		ListIterator itr = initPoints.listIterator();
		while (itr.hasNext())
		{
			Point2D point = (Point2D) itr.next();
			// Inverse of the conversion in applyPoints(), including the +1 on y. Example: yMin 0,
			// yMax 1, height 200 and y 0.5 give pixel row 101, which applyPoints() maps back to
			// 0.5.
			double x = (point.getX() - params.xMin) / xSize;
			double y = gf.getGraphPixelHeight()
				- (point.getY() - params.yMin) / ySize + 1;
				
			// Initial points do not pass through acceptablePoint(), so their bands may overlap and
			// are merged by addPoint().
			addPoint(x, y);
		}
	}

	/** Adds the point (x, y) to <code>pointList</code>, creates an invalid range
	*for input points around <code>(x, y)</code>.
	*/
	private void addPoint(double x, double y)
	{		
		Point2D point = new Point2D.Double(x, y);
		pointList.add(point);
		
		//add invalidRange
		double irl = x - gf.getGraphPixelWidth()
			* minSpacingMultiplier;
		// Each point blocks a band of width * minSpacingMultiplier on each side. Example: width
		// 400 and x 100 give [80, 120].
		double iru = x + gf.getGraphPixelWidth()
			* minSpacingMultiplier;
		
		// Clamped to the graph area, so a point at x 10 gives [0, 30].
		if (irl < 0)
			irl = 0;
		if (iru > gf.getGraphPixelWidth())
			iru = gf.getGraphPixelWidth();
			
		boolean addedRange = false;
		// invalidRange is kept sorted by lower bound, with overlapping bands merged. The walk
		// stops at the first band the new one starts before or inside.
		ListIterator itr = invalidRange.listIterator();
		while (itr.hasNext())
		{
			double ol = ((Double) itr.next()).doubleValue();
			double ou = ((Double) itr.next()).doubleValue();
			
			if (irl < ol)
			{
				// Steps back over ou and ol, so irl is inserted in front of ol.
				itr.previous();
				itr.previous();
				itr.add(new Double(irl));
				if (iru > ol)
				{
					// The new band reaches into this one, so ol is dropped and the pair becomes
					// (irl, ou).
					itr.next();
					itr.remove();
				}
				else
					itr.add(new Double(iru));
				addedRange = true;
				break;
			}
			else if (irl < ou)
			{
				// The new band starts inside (ol, ou), so ou is dropped and a new upper bound is
				// chosen.
				itr.previous();
				itr.remove();
				
				if (itr.hasNext())
				{
					double nl = ((Double) itr.next()).doubleValue();
					// If the next band is overlapped too, dropping its lower bound joins all three
					// into (ol, nu). Example: [80, 120] and [140, 180] plus a new [110, 150]
					// become [80, 180].
					if (nl < iru)
						itr.remove();			
					else
					{
						itr.previous();
						itr.add(new Double(iru));
					}
				}
				else		
					itr.add(new Double(iru));
					
				addedRange = true;
				break;
			}
		}
		
		// Also reached when invalidRange is empty.
		if (!addedRange)
		{
			//append irl, iru at end of invalidRange
			invalidRange.add(new Double(irl));
			invalidRange.add(new Double(iru));
		}
	}

	/** Applies points entered. Points are converted to graph coordinates
	and passed to PcwCubic.
	<br><br>
	<b>Note</b>: This method returns immediately if receiver state is
	<code>INACTIVE.</code>
	<b>Preconditions</b>: (none)
	<br><br>
	<b>Postconditions</b>:
	<ul>
		<li>Either updated data points stored in PcwCubic, and state
		set to <code>INACTIVE</code>, and return of true if points
		represent a valid function,
		<br><i>or</i></br> no update, state set to <code>ACTIVE</code>,
		and return of false if points do not represent a valid function.
	</ul>
	*/	
	boolean applyPoints()
	{
		if (state == INACTIVE)		
			return false;
				
		// Set before updatePoints() so that a successful apply leaves the receiver inactive. A
		// failed one resets it to ACTIVE, even when it was in ADD.
		state = INACTIVE;

		//sort pointList by X-coordinate
		Collections.sort(pointList, new Comparator()
						{
							// Orders by x only. Equal x compares as 0 and keeps entry order, since
							// Collections.sort is stable. The sort changes pointList in place even
							// if the update later fails.
							public int compare(Object o1, Object o2)
							{
								Point2D p1 = (Point2D) o1;
								Point2D p2 = (Point2D) o2;

								if (p1.getX() > p2.getX())
									return 1;
								else if (p1.getX() < p2.getX())
									return -1;

								//else:
								return 0;
							}
						});
		
		//convert input points from screen coordinates to graphics field
		//coordinates.
		GraphParameters params = gf.getParameters();

		double xSize = (params.xMax - params.xMin) 
			/ gf.getGraphPixelWidth();
		double ySize = (params.yMax - params.yMin)
			/ gf.getGraphPixelHeight();

		ArrayList realPoints = new ArrayList();

		ListIterator itr = pointList.listIterator();
		
		while (itr.hasNext())
		{
			Point2D point = (Point2D) itr.next();
			// y is flipped because screen rows grow downward. The +1.0 matches the offset added in
			// activate(ArrayList).
			Point2D realPoint = new Point2D.Double(
					params.xMin + xSize * point.getX(),
					params.yMin + ySize * (gf.getGraphPixelHeight()
						- point.getY() + 1.0));
			realPoints.add(realPoint);
		}

		if (!main.updatePoints(realPoints))
		{
			state = ACTIVE;
			return false;
		}
	
		// Points and bands are cleared only on success, so after a failed update the user can add
		// more points or cancel.
		pointList.clear();
		invalidRange.clear();
		
		return true;
	}

	/** Clears pointList and invalidRange, and sets state to INACTIVE.
	<br><br>
	<b>Note</b>: This method returns immediately if receiver state is
	<code>INACTIVE.</code>
	<b>Preconditions</b>: (none)
	<b>Postconditions</b>:
	<ul>
		<li>No selected points remain.
	</ul>
	*/
	void cancelPoints()
	{
		if (state == INACTIVE)
			return;

		state = INACTIVE;
		
		pointList.clear();
		invalidRange.clear();
	}

	/** Upon receiving a mouse click, 
	*converts click point to graphics field coordinates
	*and adds it to the selected points.
	<br><br>
	<b>Note</b>: This method returns immediately if receiver state is <code>INACTIVE</code>.
	<br><br>
	<b>Postconditions</b>:
	<ul>
		<li><code> PointRcvr</code> state unchanged.
		<li><code> GraphicsField </code> updated with new spline/point.
	</ul>
	*/
	public void mouseClicked(MouseEvent e)
	{		
		if (state == INACTIVE)
			return;
			
		// Converts the component-relative click into graph-area pixels, the frame used for stored
		// points and bands.
		double xoff = gf.getInsets().left + gf.getLeftBorderPixelWidth();
		double yoff = gf.getInsets().top + gf.getTopBorderPixelHeight();

		double x = e.getX();
		double y = e.getY();
		
		// A rejected click leaves both lists untouched and skips the repaint.
		if (!acceptablePoint(x - xoff, y - yoff))
			return;
		
		addPoint(x - xoff, y - yoff);

		// Only in ADD state is the interpolant set again before repainting.
		if (state == ADD)
		{
			gf.setState(0);
			//if ADD is active, we (may) want to exchange interpolants
			gf.setInterpolant(main.getInterpolantType(), main.getInterpolantParams());
		}	
			
		gf.repaint();
	}
	
	
	/** Renders (to a <code>GraphicsField</code>) the invalid X range for point inputs
	* in which input data points are not allowable.
	*<br><br>
	*<b>Note</b>: no restriction on <code>PointRcvr</code> state.
	*/
	void renderInvalidRange(Graphics2D g)
	{
		// The previous color is restored afterwards so that later drawing is unaffected.
		Color saveColor = g.getColor();
		g.setColor(invalidRangeColor);
		
		ListIterator rgItr = invalidRange.listIterator();
		
		while (rgItr.hasNext())
		{
			double irl = ((Double) rgItr.next()).doubleValue();
			double iru = ((Double) rgItr.next()).doubleValue();
		
			// Each band covers the full graph height, from row 0 down.
			Rectangle2D invalidRangeArea = new Rectangle2D.Double(irl, 0.0, iru - irl,
				gf.getGraphPixelHeight());
			g.draw(invalidRangeArea);
			g.fill(invalidRangeArea);
		}

		g.setColor(saveColor);
	}

	/** Renders (to a <code>GraphicsField</code>) currently selected points.
	*/
	void renderSelectedPoints(Graphics2D g)
	{
		Color saveColor = g.getColor();
		g.setColor(pointColor);

		//include new points in drawing
		ListIterator itr = pointList.listIterator();
		
		while (itr.hasNext())
		{
			Point2D point = (Point2D) itr.next();
			Ellipse2D drawPoint = new Ellipse2D.Double(point.getX() - 2.5,
				point.getY() - 2.5, 6, 6);
			g.draw(drawPoint);
			g.fill(drawPoint);
		}

		g.setColor(saveColor);
	}
	
}
