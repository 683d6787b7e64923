package chapter.ode.eulrmthd;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import math.Function;

import utils.PZeroDecimalFormat;

/* Graph display panel of the Eulrmthd application.
 *
 * Note on terminology:  "Plotted" coordinates are the positions on
 * the display, measured in pixels from the upper left.  "Real" coordinates
 * are positions represented by the graph.
 *
 */

public class GraphicsField extends JPanel
	{
	// The color scheme:
	static private final Color exactSolnColor = Color.black;
	static private final Color solnPointsColor = Color.black;
	static private final Color piecewiseSolnColor = Color.black;
	static private final Color otherSolnsColor = new Color(175,175,175);
	static private final Color hypLineColor = Color.red;
	static private final Color hypPointColor = Color.red;
	static private final Color graphBackground = Color.white;
	static private final Color axesColor = Color.darkGray;

	// The font to be used for axes labels.  If set to null, it uses the default
	// font obtained from get and set font:
	static private final Font axesLabelsFont = null;

	// Special points to split up solution rendering segments:
	static private final Point2D ABOVE = new Point2D.Double(0., 1.); 
		// Visible part of graph is above window.
	static private final Point2D BELOW = new Point2D.Double(0., -1.); 
		// Visible part of graph is below window.
	static private final Point2D DISCONTINUITY = new Point2D.Double(-1., 0.);
		// Graph has discontinuity.

/* Our inner class for axes labels.
 */
	static private class Label
		{
		/**
		 * The layout is made with the Graphics font current when calculateLabels runs. value is
		 * the real coordinate of its tick.
		 */
		private TextLayout str;
		private double value;
		}

/* Implemented by functions whose graphs have discontinuities.
 */
	public static interface Discontinuous
		{
		/** Returns an array listing discontinuities in ascending order.
		  * Discontinuities at negative infinity and positive infinity are
		  * implied but need not be returned.
		  */
		double[] getDiscontinuities();
		}

	private EulrMthd app;
	private GraphParameters params;
	private int pWidth;
	private int pHeight;
	private int pLeft;
	private int pTop;
	// The 'p' prefix indicates that the value is measured in
	// display pixels (vs. real points).
	private boolean doFullRepaint;
	/**
	 * These lists are rebuilt on every full recalculation, and paintComponent only reads them.
	 */
	private ArrayList xLabels;
	private ArrayList yLabels;

	private ArrayList solnFunctions;
	private ArrayList solnGraphs;

/* Constructor.
 */
	GraphicsField(EulrMthd applet)
		{
		// Fancy border for this field:
		this.setOpaque(true);
		this.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createEmptyBorder(5, 5, 5, 5),
			BorderFactory.createCompoundBorder(
				BorderFactory.createRaisedBevelBorder(),
				BorderFactory.createLoweredBevelBorder())));

		// The basic app object:
		app = applet;

		// Create a default GraphParameters object for params to point to:
		params = new GraphParameters();

		// Set up a flag to force a full repaint of new or resized displays:
		doFullRepaint = true;
		// Any resize changes the pixel sizes that the labels and paths were built for, so both are
		// rebuilt on the next paint.
		this.addComponentListener(
			new ComponentAdapter()
				{
				public void componentResized(ComponentEvent e)
					{
					doFullRepaint = true;
					repaint();
					}
				});

		solnFunctions = new ArrayList();
		solnGraphs = new ArrayList();
		}

/* Adds an additional function graph to the display, including
 * it in every subsequent screen/panel painting:
 */
	void addSolution(Function soln)
		{
		// This does not repaint. The new path is built on the next paint, from the sizes already
		// computed.
		solnFunctions.add(soln);
		}

/* Fills in the xLabels and yLabels ArrayLists and numbers comprising them,
 * sizes them, and establishes the drawing parameters pWidth,
 * pHeight, pLeft, and pTop.
 */
	private void calculateLabels(Graphics2D g)
		{
		// Start at the first multiple of the label step at or above
		// the minimum label value:
		int yLabelVal = (params.yLabelMin/params.yLabelStep)
					*params.yLabelStep;
		if (yLabelVal < params.yLabelMin) yLabelVal += params.yLabelStep;
		yLabels = new ArrayList();
		Label yLabel = null;
		while (yLabelVal <= params.yLabelMax)
			{
			// Create the string, starting with sign
			// and without scaling:
			StringBuffer yltsb = new StringBuffer();

			// Note the treatment of negative values in
			// the remainder operator:
			int tVal = yLabelVal;
			// The sign is written separately, and tVal is made non-negative, so that / and % below
			// produce digit strings without minus signs.
			if (tVal < 0)
				{	
				tVal = -1 * tVal;
				yltsb.append("-");
				}

			// Append what follow depends upon the scale:
			switch (params.yLabelScale)
				{
			case -1:
			case -2:
			case -3:
				{
				// Deal with <= 3 nonzero decimal places:
				StringBuffer pattern =
					new StringBuffer("0.0");
				int mag = 10;
				// The digit count and divisor follow the scale. Scale -1 gives "0.0" and 10, -2
				// gives "0.00" and 100, and -3 gives "0.000" and 1000. For example, tVal 25 at
				// scale -2 shows 0.25.
				for (int i=-1; i> params.yLabelScale; i--)
					{
					mag *= 10;
					pattern.append("0");
					}
				PZeroDecimalFormat yLabelFormat =
					new PZeroDecimalFormat(
						pattern.toString());
				yltsb.append(yLabelFormat.format(
					(double)tVal/mag));
				break;	
				}
			case 0:	// No scaling.
				{
				yltsb.append(String.valueOf(tVal));
				break;
				}
			case 1: // Scaling of one.
				{
				yltsb.append( 
					String.valueOf(10*tVal));
				break;
				}
			default:
				{
				// Scientific notation:
				yltsb.append(String.valueOf(tVal));
				yltsb.append("e");
				yltsb.append(String.valueOf(params.yLabelScale));
				}
				}
		
			AttributedString yAttStr = new AttributedString(
				yltsb.toString(), g.getFont().getAttributes());
			yLabel = new Label();
			yLabel.str = new TextLayout(
				yAttStr.getIterator(),
				g.getFontRenderContext());
			yLabel.value = yLabelVal*Math.pow(10.0, 
				params.yLabelScale);
			yLabels.add(yLabel);
			yLabelVal += params.yLabelStep;
			}

		// Set graph top, accounting for the top label;
		pTop = 4;
		// The last label built is the largest value, which sits at the top edge. Half its height
		// sticks out above the axis, so the plot starts lower by that amount.
		if (yLabel != null)
			pTop = (int)Math.round(4 +
				yLabel.str.getBounds().getHeight()/2.0);

		// Set graph left, checking the length of all y-axis labels:
		pLeft = 0;
		ListIterator yLabelItr = yLabels.listIterator();
		while (yLabelItr.hasNext())
			{
			yLabel = (Label)yLabelItr.next();
			// The left margin is the widest y label, rounded up, so no label is clipped when it is
			// right-aligned against the axis.
			if (pLeft < yLabel.str.getBounds().getWidth())
				pLeft = (int)Math.round(Math.ceil(
					yLabel.str.getBounds().getWidth()));
			}

		// Add space for the y-axis labels:
		pLeft += 7;

		// Repeat this process for the x-axis labels.
		// This code and the surrounding discussion is duplicated;
		// should figure out how best to arrange...
		int xLabelVal = (params.xLabelMin/params.xLabelStep)
					*params.xLabelStep;
		if (xLabelVal < params.xLabelMin) xLabelVal += params.xLabelStep;
		xLabels = new ArrayList();
		Label xLabel = null;
		while (xLabelVal <= params.xLabelMax)
			{
			StringBuffer xltsb = new StringBuffer();

			int tVal = xLabelVal;
			if (tVal < 0)
				{
				tVal = -1 * tVal;
				xltsb.append("-");
				}

			// Append what follow depends upon the scale:
			switch (params.xLabelScale)
				{
			// This splits tVal into its integer and tenths digits. For example, 25 becomes "2.5"
			// and 5 becomes "0.5".
			case -1:	// We will treat .1 differently...
				{
				xltsb.append(String.valueOf(tVal/10));
				xltsb.append(".");
				xltsb.append(String.valueOf(tVal%10));
				break;
				}
			case 0:		// No scaling.
				{
				xltsb.append(String.valueOf(tVal));
				break;
				}
			case 1:		// Scaling of one.
				{	
				xltsb.append( 
					String.valueOf(10*tVal));
				break;
				}
			default:
				{
				xltsb.append(String.valueOf(tVal));
				xltsb.append("e");
				xltsb.append(String.valueOf(params.xLabelScale));
				}
				}
			AttributedString xAttStr = new AttributedString(
				xltsb.toString(), g.getFont().getAttributes());
			xLabel = new Label();
			xLabel.str = new TextLayout(
				xAttStr.getIterator(),
				g.getFontRenderContext());
			xLabel.value = xLabelVal*Math.pow(10.0, 
				params.xLabelScale);
			xLabels.add(xLabel);
			xLabelVal += params.xLabelStep;
			}

		// Set graph right, accounting for the right-most label:
		int pRight = 4;
		// The last x label is centred on the right end of the axis, so half its width is reserved
		// on the right.
		if (xLabel != null)
			pRight = (int)Math.round(4 +
				xLabel.str.getBounds().getWidth()/2.0);

		// Set graph bottom height, checking height of labels:
		int pBottom = 0;
		ListIterator xLabelItr = xLabels.listIterator();
		while (xLabelItr.hasNext())
			{
			xLabel = (Label)xLabelItr.next();
			if (pBottom < xLabel.str.getBounds().getHeight())
				pBottom = (int)Math.round(Math.ceil(
					xLabel.str.getBounds().getHeight()));
			}

		// Allow some space for the axe:
		pBottom += 7;

		// Set graph width and height:
		pWidth = getWidth() - getInsets().left - getInsets().right
			- pLeft - pRight;
		pHeight = getHeight() - getInsets().top - getInsets().bottom
			- pTop - pBottom;

		// We are done.
		}

/* Calculates and returns the GeneralPath comprising the given
 * function, calculated for this source graph size.
 */
	private GeneralPath calculateGraph(Function f)
		{
		// Graph steps are one pixel wide.

		double xDrawStep = 1.0;		// In plotted pixels.

		// There is one sample per pixel after the first. With pWidth 400, steps run from 1 to 399,
		// and the last xPVal is 399.5, which is xMax.
		int drawSteps = (int)((pWidth-1)/xDrawStep);
		double xRVal = params.xMin;
		double xPVal;

		// Find the first discontinuity:
		int gbi = -1;
		double graphBreak = 0.0;
		double[] graphBreaks = new double[0];
		if (f instanceof Discontinuous)
			{
			graphBreaks =
				((Discontinuous)f).getDiscontinuities();
			if (graphBreaks.length > 0)
				{
				// Skips every break at or before xMin, since the curve never reaches them. gbi -1
				// means no break remains ahead, and the test below relies on that.
				do
					gbi++;
				while (gbi<graphBreaks.length
				   && graphBreaks[gbi]<=xRVal);
				if (gbi>= graphBreaks.length) gbi =-1;
				else graphBreak = graphBreaks[gbi];
				}
			}

		ArrayList graphPoints = new ArrayList();
		double lastYPVal = yConvertToPD(f.eval(params.xMin));
		// The first sample at xMin either starts the path, or only records which side it is off
		// the plot, so that later crossings can be interpolated.
		if (lastYPVal >= 0.0 && lastYPVal <pHeight)
			graphPoints.add(new Point2D.Float(0.0f,
				(float)lastYPVal));
		else if (lastYPVal < 0.0) graphPoints.add(BELOW);
		else graphPoints.add(ABOVE);
		for (int step=1; step<=drawSteps; step++)
			{
			// Sample positions sit at pixel centres, 0.5 + step. The conversions use the same 0.5
			// offset, so pixel 0.5 maps to xMin and pixel pWidth-0.5 maps to xMax.
			xPVal = 0.5 + step*xDrawStep;
			double yPVal = yConvertToPD(
				f.eval(xConvertToR(xPVal)));
			xRVal = xConvertToR(xPVal);

			// Test for discontinuity:
			if (gbi >= 0 && xConvertToR(xPVal-1.0)<graphBreak
			   && xRVal>=graphBreak)
				{
				graphPoints.add(DISCONTINUITY);
				do
					gbi++;
				while (gbi<graphBreaks.length
				   && graphBreaks[gbi]<=xRVal);

				// Find the next discontinuity:
				if (gbi>= graphBreaks.length) gbi =-1;
				else graphBreak = graphBreaks[gbi];

				// Check for previous and new
				// yPVal to have crossed the entire
				// graph area and proceed with the
				// continuous drawing:
				if (lastYPVal >= pHeight && yPVal < 0.)
					{
					graphPoints.add(ABOVE);
					lastYPVal = yPVal;
					continue;
					}
				if (lastYPVal < 0. && yPVal >= pHeight)
					{
					graphPoints.add(BELOW);
					lastYPVal = yPVal;
					continue;
					}
				// Otherwise, just split the path without
				// causing anything much to happen...
				}

			if (yPVal >= 0.0 && yPVal < pHeight)
				{
				// The curve has just entered the plot. Linear interpolation between the two
				// samples places the entry on the edge row. For example, lastYPVal 110, yPVal 90
				// and pHeight 100 put the entry at xPVal - 0.5.
				if (lastYPVal >= pHeight)
					graphPoints.add(new Point2D.Float(
						(float)(xPVal - xDrawStep*
						(pHeight-yPVal)/
						(lastYPVal-yPVal)),
						(float)pHeight-1));
				else if (lastYPVal < 0.0)
					graphPoints.add(new Point2D.Float(
						(float)(xPVal - xDrawStep*
						yPVal/(yPVal-lastYPVal)),
						0.0f));
				graphPoints.add(new Point2D.Float(
					(float)xPVal, (float)yPVal));
				}
			else if (lastYPVal >= 0.0 && lastYPVal <pHeight)
				{
				if (yPVal >= pHeight)
					{
					graphPoints.add(new Point2D.Float(
						(float)(xPVal - xDrawStep*
						(yPVal-pHeight)/(yPVal-lastYPVal)),
						(float)pHeight - 1));
					graphPoints.add(BELOW);
					}
				else
					{
					graphPoints.add(new Point2D.Float(
						(float)(xPVal - xDrawStep*
						-1.0*yPVal/(lastYPVal-yPVal)),
						0.0f));
					graphPoints.add(ABOVE);
					}
				}
			else if (lastYPVal >= pHeight && yPVal < 0.0)
				{
				graphPoints.add(new Point2D.Float(
					(float)(xPVal-xDrawStep*(pHeight-yPVal)/(lastYPVal-yPVal)),
					(float)pHeight - 1));
				graphPoints.add(new Point2D.Float(
					(float)(xPVal - xDrawStep*
					-1*yPVal/(lastYPVal-yPVal)),
					0.0f));
				graphPoints.add(ABOVE);
				}
			else if (lastYPVal < 0.0 && yPVal >= pHeight)
				{
				graphPoints.add(new Point2D.Float(
					(float)(xPVal - xDrawStep*
					yPVal/(yPVal-lastYPVal)),
					0.0f));
				graphPoints.add(new Point2D.Float(
					(float)(xPVal - xDrawStep*
					(yPVal-pHeight)/(yPVal-lastYPVal)),
					(float)pHeight - 1));
				graphPoints.add(BELOW);
				}
			lastYPVal = yPVal;
			}
		// The initial capacity is a sizing hint only. max keeps it at least 1 when pWidth is zero
		// or negative.
		GeneralPath graph = new GeneralPath(GeneralPath.WIND_NON_ZERO,
			Math.max(pWidth+3, 1));
		boolean move = true;
		ListIterator gpi = graphPoints.listIterator();
		while (gpi.hasNext())
			{
			Point2D nextPoint = (Point2D)gpi.next();
			// The three markers are matched by identity, not by value, so a computed point that
			// happens to equal (0,1) or (-1,0) is still drawn. Each marker ends the current
			// subpath, and the next real point starts a new one with moveTo.
			if (nextPoint==ABOVE || nextPoint==BELOW
			   || nextPoint==DISCONTINUITY)
				{ move = true; continue; }
			if (move)
				{
				graph.moveTo((float)nextPoint.getX(),
					(float)nextPoint.getY());
				move = false;
				}
			else graph.lineTo((float)nextPoint.getX(),
				(float)nextPoint.getY());
			}
		return graph;
		}

/* Paints the component.
 */
	public void paintComponent(Graphics oldG)
		{
		super.paintComponent(oldG);
		Graphics2D g = (Graphics2D)oldG;
		Color saveC = g.getColor();
		Font saveF = g.getFont();
		AffineTransform saveT = g.getTransform();

		g.translate(getInsets().left, getInsets().top);

		// Set and do major overall calculations:
		if (axesLabelsFont != null) g.setFont(axesLabelsFont);
		// If there are more cached paths than functions, the cache is stale and everything is
		// rebuilt.
		if (solnGraphs.size() > solnFunctions.size())
			doFullRepaint = true;
		if (doFullRepaint)
			{
			calculateLabels(g);

			// Just create a new list each time for the graphs, full
			// calculations:
			solnGraphs.clear();
			ListIterator solnItr = solnFunctions.listIterator();
			while (solnItr.hasNext())
				solnGraphs.add(calculateGraph((Function)
					solnItr.next()));
			doFullRepaint = false;
			}

		// Calculate graphs only for newly added solutions:
		while (solnGraphs.size() < solnFunctions.size())
			solnGraphs.add(calculateGraph((Function)
				solnFunctions.get(solnGraphs.size())));

		// Fill in the background:
		Rectangle2D backgroundR = new Rectangle2D.Double(0, 0,
			getWidth() - getInsets().left - getInsets().right,
			getHeight() - getInsets().top - getInsets().bottom);
		g.setColor(graphBackground);
		g.fill(backgroundR);

		// Now axes.  First the y-axis:
		g.setColor(axesColor);
		Line2D yAxisLine = new Line2D.Double(pLeft, pTop,
			pLeft, pTop + pHeight - 1);
		g.draw(yAxisLine);

		// Now labels and ticks for the y-axis:
		ListIterator yLblItr = yLabels.listIterator();
		while (yLblItr.hasNext())
			{
			Label yLabel = (Label)yLblItr.next();
			int vCenter = yConvertToP(yLabel.value) + pTop;

			// Right-align the label beside the axis, centered
			// vertically on its tick:
			yLabel.str.draw(g,
				(float)(pLeft - yLabel.str.getBounds().getWidth()
				- yLabel.str.getBounds().getX() - 3.0),
				(float)(vCenter -
				yLabel.str.getBounds().getHeight()/2.0
				- yLabel.str.getBounds().getY()));
			Line2D yTick = new Line2D.Double(pLeft + 4.0, vCenter,
				pLeft + 1.0, vCenter);
			g.draw(yTick);
			}

		// Now the x-axis:
		Line2D xAxisLine = new Line2D.Double(pLeft + pWidth - 1,
			pTop + pHeight - 1,
			pLeft + 1, pTop + pHeight - 1);
		g.draw(xAxisLine);

		// Now labels and ticks for the x-axis:
		ListIterator xLblItr = xLabels.listIterator();
		while (xLblItr.hasNext())
			{
			Label xLabel = (Label)xLblItr.next();

			int hCenter = xConvertToP(xLabel.value) + pLeft;

			xLabel.str.draw(g,
				(float)(hCenter -
				xLabel.str.getBounds().getWidth()/2.0
				- xLabel.str.getBounds().getX() + 1.0),
				(float)(pTop + pHeight + 3.0
				- xLabel.str.getBounds().getY()));

			Line2D xTick = new Line2D.Double(hCenter, pTop + pHeight -5.0,
				hCenter, pTop + pHeight - 1.0);
			g.draw(xTick);
			}

		// Set origin at upper left corner of the drawable area:
		g.translate(pLeft, pTop);

		// Now we can proceed to write the graphs.
		//
		// Color for all but the base graph:
		g.setColor(otherSolnsColor);

		// Write the solution graphs, the first one last and on top:
		ListIterator graphItr = solnGraphs.listIterator(solnGraphs.size());
		while (graphItr.hasPrevious())
			{
			GeneralPath solnGraph =
				(GeneralPath)graphItr.previous();
			if (!graphItr.hasPrevious())
				g.setColor(exactSolnColor);
			g.draw(solnGraph);
			}

		// Clear the column just right of the graph area:
		g.setColor(graphBackground);
		// The last sample sits at pixel pWidth-0.5, so the stroke can spill into column pWidth.
		// That column is painted over with the background.
		Line2D rhsCorrection = new Line2D.Double(pWidth, 0,
			pWidth, pHeight-1);
		g.draw(rhsCorrection);

		// Get the list of recorded points:
		List solnPoints = app.getPoints();
		Point2D currentPoint = null;
		ListIterator pntItr = solnPoints.listIterator();
		if (pntItr.hasNext())
			currentPoint = (Point2D)pntItr.next();
		while (pntItr.hasNext())
			{
			Point2D prevPoint = currentPoint;
			currentPoint = (Point2D)pntItr.next();
			g.setColor(piecewiseSolnColor);
			// Check to see if both ends of the segment are
			// displayed within drawable bounds and, if so, draw
			// the complete segment.  If not, then just draw the
			// portion of the segment that is drawn...
			if (prevPoint.getY() >= params.yMin
			   && prevPoint.getY() <= params.yMax
			   && currentPoint.getY() >= params.yMin
			   && currentPoint.getY() <= params.yMax)
				{
				// The simplest case:  draw a line:
				Line2D solnPiece = new Line2D.Double(
					xConvertToPD(prevPoint.getX()),
					yConvertToPD(prevPoint.getY()),
					xConvertToPD(currentPoint.getX()),
					yConvertToPD(currentPoint.getY()));
				g.draw(solnPiece);
				}
			else if (prevPoint.getY() >= params.yMin
				&& prevPoint.getY() <= params.yMax)
				{
				// prevPoint is displayed but currentPoint isn't.
				// Calculate the exit point from the currently
				// visible y-bounds and the exit direction
				// and draw the segment:
				double exitY;
				if (currentPoint.getY() >= params.yMax)
					exitY = params.yMax;
				else exitY = params.yMin;
				// Linear interpolation gives the point where the segment crosses the y limit it
				// leaves through. Both ends differ in y here, so the divisor is not zero.
				double exitX =
					prevPoint.getX() + (currentPoint.getX()
					-prevPoint.getX()) * (exitY-prevPoint.getY())
					/(currentPoint.getY()-prevPoint.getY());
				Line2D solnPiece = new Line2D.Double(
					xConvertToPD(prevPoint.getX()),
					yConvertToPD(prevPoint.getY()),
					xConvertToPD(exitX), yConvertToPD(exitY));
				g.draw(solnPiece);
				}
			else if (currentPoint.getY() >= params.yMin
				&& currentPoint.getY() <= params.yMax)
				{
				// currentPoint is displayed but prevPoint isn't.
				// Calculate the entry point from the currently
				// visible y-bounds and the entry direction
				// and draw the segment:
				double entY;
				if (prevPoint.getY() >= params.yMax)
					entY = params.yMax;
				else entY = params.yMin;
				// This mirrors the exit case: the segment enters through the limit on the side
				// where prevPoint lies.
				double entX= currentPoint.getX() - (currentPoint.getX()-
					prevPoint.getX())*(currentPoint.getY()-entY)/
					(currentPoint.getY()-prevPoint.getY());
				Line2D solnPiece = new Line2D.Double(
					xConvertToPD(entX), yConvertToPD(entY),
					xConvertToPD(currentPoint.getX()),
					yConvertToPD(currentPoint.getY()));
				g.draw(solnPiece);
				}
			// Else nothing is visible;  else draw nothing...
			if (prevPoint.getY() >= params.yMin && prevPoint.getY() <= params.yMax)
				{
				g.setColor(solnPointsColor);
				int px = xConvertToP(prevPoint.getX());
				int py = yConvertToP(prevPoint.getY());
				Ellipse2D drawableSolnPoint =
					new Ellipse2D.Double(px-2.5, py-2.5, 6.0, 6.0);
				g.draw(drawableSolnPoint);
				g.fill(drawableSolnPoint);
				}
			}	// while (pntItr.hasNext()).

		// Draw the segment to the hypothetical next point, unless the
		// algorithm state is 2:
		if (app.getAlgState() != EulrMthd.NEXT_STEP && currentPoint !=  null
			&& app.getHypotheticalPoint() != null)
			{
			Point2D prevPoint = currentPoint;
			currentPoint = app.getHypotheticalPoint();
			if (app.getAlgState() == EulrMthd.CHOOSE_SIZE)
				g.setColor(hypLineColor);
			else	g.setColor(piecewiseSolnColor);
			// Check to see if both ends of the segment are
			// displayed within drawable bounds and, if so, draw
			// the complete segment.  If not, then just draw the
			// portion of the segment that is drawn...
			if (prevPoint.getY() >= params.yMin
			   && prevPoint.getY() <= params.yMax
			   && currentPoint.getY() >= params.yMin
			   && currentPoint.getY() <= params.yMax)
				{
				// The simplest case:  draw a line:
				Line2D solnPiece = new Line2D.Double(
					xConvertToPD(
						prevPoint.getX()),
					yConvertToPD(
						prevPoint.getY()),
					xConvertToPD(
						currentPoint.getX()),
					yConvertToPD(
						currentPoint.getY()));
				g.draw(solnPiece);

				}
			else if (prevPoint.getY() >= params.yMin
				&& prevPoint.getY() <= params.yMax)
				{
				// prevPoint is displayed but currentPoint isn't.
				// Calculate the exit point from the currently
				// visible y-bounds and the exit direction
				// and draw the segment:
				double exitY;
				if (currentPoint.getY() >= params.yMax)
					exitY = params.yMax;
				else exitY = params.yMin;
				double exitX =
					prevPoint.getX()
					+ (currentPoint.getX()-prevPoint.getX())
					* (exitY-prevPoint.getY())
					/ (currentPoint.getY()-prevPoint.getY());
				Line2D solnPiece = new Line2D.Double(
					xConvertToPD(prevPoint.getX()),
					yConvertToPD(prevPoint.getY()),
					xConvertToPD(exitX), yConvertToPD(exitY));
				g.draw(solnPiece);
				}
			else if (currentPoint.getY() >= params.yMin
				&& currentPoint.getY() <= params.yMax)
				{
				// currentPoint is displayed but prevPoint isn't.
				// Calculate the entry point from the currently
				// visible y-bounds and the entry direction
				// and draw the segment:
				double entY;
				if (prevPoint.getY()>= params.yMax)
					entY = params.yMax;
				else entY = params.yMin;
				double entX= currentPoint.getX()
					- (currentPoint.getX()
					-prevPoint.getX())
					*(currentPoint.getY()-entY)
					/(currentPoint.getY()-prevPoint.getY());
				Line2D solnPiece = new Line2D.Double(
					xConvertToPD(entX),
					yConvertToPD(entY),
					xConvertToPD(currentPoint.getX()),
					yConvertToPD(currentPoint.getY()));
				g.draw(solnPiece);
				}
			// Else nothing is visible; else draw nothing...

			// Now plot the previous point, if any, in black:
			if (prevPoint.getY() >= params.yMin
				&& prevPoint.getY() <= params.yMax)
				{
				g.setColor(solnPointsColor);
				int px = xConvertToP(prevPoint.getX());
				int py = yConvertToP(prevPoint.getY());
				Ellipse2D drawableSolnPoint =
					new Ellipse2D.Double(px-2.5,py-2.5 ,6.0, 6.0);
				g.draw(drawableSolnPoint);
				g.fill(drawableSolnPoint);
				}

			// Now plot the current point whose value we are computing:
			if (currentPoint.getY() >= params.yMin
				&& currentPoint.getY() <= params.yMax)
				{
				if (app.getAlgState() == EulrMthd.CHOOSE_SIZE)
					{ g.setColor(hypPointColor); }
				else	{ g.setColor(solnPointsColor); }

				int px = xConvertToP(currentPoint.getX());
				int py = yConvertToP(currentPoint.getY());
				Ellipse2D drawableSolnPoint =
					new Ellipse2D.Double(px-2.5,py-2.5,6.0, 6.0);
				g.draw(drawableSolnPoint);
				g.fill(drawableSolnPoint);
				}
			}
		// Otherwise just plot the last recorded point:
		else if (currentPoint != null && currentPoint.getY() >= params.yMin
			&& currentPoint.getY() <= params.yMax)
			{
			g.setColor(solnPointsColor);
			int px = xConvertToP(currentPoint.getX());
			int py = yConvertToP(currentPoint.getY());
			Ellipse2D drawableSolnPoint = new Ellipse2D.Double(
				px-2.5, py-2.5, 6.0, 6.0);
			g.draw(drawableSolnPoint);
			g.fill(drawableSolnPoint);
			}
		// Clean up:
		g.setTransform(saveT);
		g.setFont(saveF);
		g.setColor(saveC);
		}

/* Clears all solution graphs and causes the display to
 * re-calculate and re-display itself.
 */
	void reset()
		{
		// Both lists are cleared together, so the size checks in paintComponent start from zero.
		solnFunctions.clear();
		solnGraphs.clear();
		doFullRepaint = true;
		repaint();
		}

/* Sets the graph visible parameters:
 */
	void setParameters(GraphParameters gp)
		{
		// The reference is kept, not copied. Later changes to gp are seen on the next full
		// recalculation.
		params = gp;
		}

/* Converts a valid real coordinate to a display pixel coordinate.
 */
	public int xConvertToP(double xVal)
		{
		// Add 0.5 and take the floor to round to the nearest pixel:
		return (int)Math.round(Math.floor(0.5 +
			(pWidth-1)*(xVal-params.xMin)/(params.xMax-params.xMin)));
		}

/* Converts a valid real coordinate to a display pixel coordinate,
 * returning a double value and not truncating to an integer.
 */
	public double xConvertToPD(double xVal)
		{
		// Pixel 0.5 is xMin and pWidth-0.5 is xMax. xConvertToR inverts this exactly.
		return 0.5 + (pWidth-1)*(xVal-params.xMin)/(params.xMax-params.xMin);
		}

/* Converts a display pixel coordinate to a real coordinate.
 */
	public double xConvertToR(double xPVal)
		{
		// If pWidth is 1, the divisor is zero.
		return params.xMin + (xPVal-0.5)*(params.xMax-params.xMin)/(pWidth-1);
		}

/* Converts a valid real coordinate to a display pixel coordinate.
 */
	public int yConvertToP(double yVal)
		{
		// Add 0.5 and take the floor to round to the nearest pixel:
		return (int)Math.round(Math.floor(0.5 +
			(pHeight-1)*(params.yMax-yVal)/(params.yMax-params.yMin)));
		}

/* Converts a valid real coordinate to a display pixel coordinate,
 * returning a double value and not truncating to an integer.
 */
	public double yConvertToPD(double yVal)
		{
		// yMax gives 0.5 and yMin gives pHeight-0.5. Values below zero or at pHeight and above are
		// outside the plot, which is the test calculateGraph uses.
		return 0.5 + (pHeight-1)*(params.yMax-yVal)/(params.yMax-params.yMin);
		}

/* Converts a display pixel coordinate to a real coordinate.
 */
	public double yConvertToR(double yPVal)
		{
		// This is the exact inverse of yConvertToPD. If pHeight is 1, the divisor is zero.
		return params.yMax-(yPVal-0.5)*(params.yMax-params.yMin)/(pHeight-1);
		}


	}
