/*
 * Paints a plot panel for an error-estimation view: background, filled error-bound regions
 * supplied by the applet, axes with tick labels, exact solution curves, and the approximate
 * solution as clipped segments with dots. paintComponent drives all of it: when doFullRepaint is
 * set (at construction, on resize, on reset, or when cached paths outnumber functions)
 * calculateLabels measures the labels, fixes the margins pLeft and pTop and the plot size pWidth
 * and pHeight, and the cached curve paths are rebuilt. calculatePointList samples a function once
 * per pixel column into points interleaved with marker points; calculateGraph turns that list into
 * a path, and renderErrorBound builds filled polygons from two such lists. The conversion methods
 * map between real and plot pixel coordinates and rely on the sizes set during painting.
 */
package chapter.ode.errorest;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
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

/** 
 *  Panel that draws the graph of the error estimation applet: the labelled
 *  axes, the global and local error bound regions, the exact solution
 *  curves and the approximate solution points.
 *  Label layout and solution curves are recalculated when the panel is
 *  resized or reset.
 *  <p>
 *
 */ 
public class GraphicsField extends JPanel {
	/**
	 * Functions implementing this report x values where their curve must be broken;
	 * calculatePointList lifts the pen at each one, scanning the array forward from the first
	 * value greater than xMin, so the values are consumed in ascending order.
	 */
	public static interface Discontinuous
			{ public abstract double[] getDiscontinuities(); }
	
	
	
    private static final Color GRAPH_BACKGROUND_COLOR = Color.white;
    private static final Color AXES_COLOR = Color.darkGray;
    /**
     * Left null, so paintComponent keeps whatever font the Graphics already carries for measuring
     * and drawing labels.
     */
    private static final Font AXES_FONT = null;
    
    /**
     * Marker entries in point lists, recognised by identity (==) so a real point with equal
     * coordinates is never taken for one. ABOVE means the curve is past the top edge (pixel y
     * below 0), BELOW past the bottom edge; ABOVE's x of 0 is read in renderErrorBound as the left
     * edge.
     */
    private static final Point2D ABOVE = new Point2D.Double(0,1);
    private static final Point2D BELOW = new Point2D.Double(0,-1);
    /**
     * Marks a gap in a curve, caused by a NaN value or a declared discontinuity.
     */
    private static final Point2D DISCONTINUITY = new Point2D.Double(-1,0);
	
	/**
	 * Pairs a laid-out label string with the real axis value it marks, so paint can place it
	 * through the conversion methods once the margins are known.
	 */
	private static class Label
			{ private TextLayout str; private double value; }
	
    private ErrorEst app;
	private GraphParameters params;
	
	/**
	 * Plot area size in pixels and its offset from the inset corner, all set by calculateLabels;
	 * every conversion method depends on them, so they are only meaningful after the first full
	 * repaint.
	 */
	private int pWidth, pHeight;
	private int pLeft, pTop;
    /**
     * When set, the next paint recomputes label margins and rebuilds every cached solution path.
     */
    private boolean doFullRepaint;
    
    private ArrayList xLabels;
    private ArrayList yLabels;
    
    /**
     * solnGraphs holds the path for the solnFunctions entry at the same index; paintComponent
     * appends paths for new functions and rebuilds all of them when the lists fall out of step.
     */
    private ArrayList solnFunctions;
    private ArrayList solnGraphs;
	
    /** Create a new component for handling graphics.
	 *  The component uses the specified applet to obtain the solution
	 *  points, the exact solution and the error bound functions.
	 * <p>
	 */ 
    GraphicsField(ErrorEst applet) {
	super();
	setOpaque(true);
	setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(5,5,5,5),
				BorderFactory.createCompoundBorder(
					BorderFactory.createRaisedBevelBorder(),
					BorderFactory.createLoweredBevelBorder())));
	app = applet;
	params = new GraphParameters();
	doFullRepaint = true;
	
	// Pixel geometry depends on the panel size, so a resize invalidates margins and cached paths
	// before repainting.
	addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				doFullRepaint = true;
				repaint();
			}
		});
		
	solnFunctions = new ArrayList();
	solnGraphs = new ArrayList();
    }
	
	/**  Add a solution curve function to the current graph.
	 *   The solution curve is drawn along with the error bounds.
	 * <p>
	 *   @param soln  the new solution function.
	 */ 
	void addSolution(Function soln) {
		// No repaint here; the path is built on the next paint by appending to solnGraphs.
		solnFunctions.add(soln);
	}
    
    /**
     * Builds tick labels for both axes and derives the margins from their measured sizes, then the
     * plot size from what remains. Label values are integer multiples of the step, shown in units
     * of 10 to the label scale.
     */
    private void calculateLabels(Graphics2D g) {
		// Rounds the minimum down to a multiple of the step and, if that falls below the minimum,
		// moves up one step, so with yLabelMin -7 and step 5 the first label is -5, followed by 0,
		// 5 and so on up to yLabelMax.
		int yLabelVal = (int)Math.floor(params.yLabelMin/params.yLabelStep)*params.yLabelStep;
		if (yLabelVal < params.yLabelMin)
			yLabelVal += params.yLabelStep;
		yLabels = new ArrayList();
		Label yLabel = null;
		while (yLabelVal <= params.yLabelMax) {
			StringBuffer yltsb = new StringBuffer();
			
			// The sign is written separately so the magnitude formatting below works on a
			// non-negative value.
			int tVal = yLabelVal;
			if (tVal < 0) {
				tVal *= -1;
				yltsb.append("-");
			}
			
			// Scales -3 to -1 print the value divided by 10 to the minus scale with that many
			// decimals: for -2 the loop runs once, giving mag 100 and pattern 0.00, so 25 prints
			// as 0.25. Scale 1 multiplies by 10, and any other scale appends an e suffix, such as
			// 5e3.
			switch(params.yLabelScale) {
			case -3: case -2: case -1:			
				StringBuffer pattern = new StringBuffer("0.0");
				int mag = 10;
				for (int i=-1; i>params.yLabelScale; i--) {
					mag *= 10;
					pattern.append("0");
				}
				PZeroDecimalFormat yLabelFormat = new PZeroDecimalFormat(pattern.toString());
				yltsb.append(yLabelFormat.format((double)tVal/mag));
				break;
			
			case 0:
				yltsb.append(String.valueOf(tVal));
				break;
			
			case 1:
				yltsb.append(String.valueOf(10*tVal));
				break;
			
			default:
				yltsb.append(String.valueOf(tVal));
				yltsb.append("e");
				yltsb.append(String.valueOf(params.yLabelScale));
			}
			
			
			AttributedString yAttStr = new AttributedString(yltsb.toString(), g.getFont().getAttributes());
			
			yLabel = new Label();
			yLabel.str = new TextLayout(yAttStr.getIterator(), g.getFontRenderContext());
			yLabel.value = yLabelVal*Math.pow(10, params.yLabelScale);
			yLabels.add(yLabel);
			
			yLabelVal += params.yLabelStep;
		}
		// The last label is the highest value and is centred on the top tick, so half its height
		// plus 4 keeps it inside the panel.
		pTop = 4;
		if (yLabel != null)
			pTop = (int)Math.round(4+yLabel.str.getBounds().getHeight()/2d);
		// The widest label plus 7 leaves room for the 3-pixel gap and the tick drawn in
		// paintComponent.
		pLeft = 0;
		ListIterator yLabelItr = yLabels.listIterator();
		while (yLabelItr.hasNext()) {
			yLabel = (Label)yLabelItr.next();
			if (pLeft < yLabel.str.getBounds().getWidth())
				pLeft = (int)Math.round(Math.ceil(yLabel.str.getBounds().getWidth()));
		}
		pLeft += 7;
		
		int xLabelVal = (int)Math.floor(params.xLabelMin/params.xLabelStep)*params.xLabelStep;
		if (xLabelVal < params.xLabelMin)
			xLabelVal += params.xLabelStep;
		xLabels = new ArrayList();
		Label xLabel = null;
		while (xLabelVal <= params.xLabelMax) {
			StringBuffer xltsb = new StringBuffer();
			
			int tVal = xLabelVal;
			if (tVal < 0) {
				tVal *= -1;
				xltsb.append("-");
			}
			
			switch(params.xLabelScale) {
			// One decimal place taken from the integer: 25 becomes 2, a point, then 5, i.e. 2.5.
			case -1:
				xltsb.append(String.valueOf(tVal/10));
				xltsb.append(".");
				xltsb.append(String.valueOf(tVal%10));
				break;
			
			case 0:
				xltsb.append(String.valueOf(tVal));
				break;
			
			case 1:
				xltsb.append(String.valueOf(10*tVal));
				break;
			
			default:
				xltsb.append(String.valueOf(tVal));
				xltsb.append("e");
				xltsb.append(String.valueOf(params.xLabelScale));
			}
			
			AttributedString xAttStr = new AttributedString(xltsb.toString(), g.getFont().getAttributes());
			xLabel = new Label();
			xLabel.str = new TextLayout(xAttStr.getIterator(), g.getFontRenderContext());
			xLabel.value = xLabelVal*Math.pow(10, params.xLabelScale);
			xLabels.add(xLabel);
			
			xLabelVal += params.xLabelStep;
		}
		// The last x label is centred on the rightmost tick, so half its width is reserved on the
		// right.
		int pRight = 4;
		if (xLabel != null)
			pRight = (int)Math.round(4+xLabel.str.getBounds().getWidth()/2);
		int pBottom = 0;
		ListIterator xLabelItr = xLabels.listIterator();
		while (xLabelItr.hasNext()) {
			xLabel = (Label)xLabelItr.next();
			if (pBottom < xLabel.str.getBounds().getHeight())
				pBottom = (int)Math.round(Math.ceil(xLabel.str.getBounds().getHeight()));
		}
		pBottom += 7;
		// Whatever remains after the insets and the label margins is the plot area.
		pWidth = getWidth() - getInsets().left - getInsets().right - pLeft - pRight;
		pHeight = getHeight() - getInsets().top - getInsets().bottom - pTop - pBottom;
    }
	
	/**
	 * Samples f once per pixel column and returns pixel points inside the plot, interleaved with
	 * ABOVE, BELOW and DISCONTINUITY markers; where the curve crosses the top or bottom edge
	 * between two columns, the crossing is linearly interpolated so lines end exactly on the edge.
	 */
	private List calculatePointList(Function f) {
		 
		double xDrawStep = 1;
		// Columns 0 to pWidth-1 are sampled at their centres, xPVal 0.5 to pWidth-0.5, which
		// xConvertToR maps to xMin through xMax.
		int drawSteps =  (int)((pWidth-1)/xDrawStep);
		
		double xPVal, xRVal=params.xMin;
		
		int gbi = -1;
		double graphBreak = 0;
		double[] graphBreaks = new double[0];
		if (f instanceof Discontinuous) {
			graphBreaks = ((Discontinuous)f).getDiscontinuities();
			if (graphBreaks.length>0) {
				// Find the first discontinuity to the right of the drawing start
				while (true) {
					// Skips breaks at or left of xMin; gbi -1 means no break remains.
					gbi++;
					if ((gbi >= graphBreaks.length) || (graphBreaks[gbi] > xRVal))
						break;
				}
				if (gbi >= graphBreaks.length)
					gbi = -1;
				else
					graphBreak = graphBreaks[gbi];
			}
		}
		
		ArrayList graphPoints = new ArrayList();
		double lastYPVal=0, yRVal, yPVal;
		boolean initialize = true;
		for (int step=0; step<=drawSteps; step++) {
			xPVal = 0.5 + step*xDrawStep;
			xRVal = xConvertToR(xPVal);
			// A break lying between the previous column and this one ends the current segment. The
			// index advances past every break up to this x, and step-- reruns the same column,
			// which now passes this test because the new break lies to its right.
			if ((gbi >= 0) && (xConvertToR(xPVal-1) < graphBreak) && (xRVal >= graphBreak)) {
				if (!initialize)
					graphPoints.add(DISCONTINUITY);
				
				do {
					gbi++;
					if ((gbi >= graphBreaks.length) || (graphBreaks[gbi] > xRVal))
						break;
				} while (true);
				if (gbi >= graphBreaks.length)
					gbi = -1;
				else
					graphBreak = graphBreaks[gbi];
				
				step--;
				initialize = true;
				continue;
			}
			yRVal = f.eval(xConvertToR(xPVal));
			// NaN ends a segment; consecutive NaNs add only one marker because initialize is
			// already set.
			if (Double.isNaN(yRVal)) {
				if (!initialize) {
					graphPoints.add(DISCONTINUITY);
					initialize = true;
				}
				continue;
			}
			// First value of a segment: plotted if inside, else only a marker, since there is no
			// earlier value to interpolate from. Pixel y grows downward, so a negative value is
			// above the top.
			if (initialize) {
				lastYPVal = yConvertToPD(yRVal);
				if ((lastYPVal >= 0) && (lastYPVal < pHeight))
					graphPoints.add(new Point2D.Float((float)xPVal, (float)lastYPVal));
				else if (lastYPVal < 0)
					graphPoints.add(ABOVE);
				else
					graphPoints.add(BELOW);
				
				initialize = false;
			} else {
				yPVal = yConvertToPD(yRVal);
				if ((yPVal >= 0) && (yPVal < pHeight)) {
					// Entering from below: the crossing with the bottom row is interpolated. With
					// lastYPVal 110, yPVal 90 and pHeight 100 the fraction is 10/20, placing the
					// crossing half a column back.
					if (lastYPVal >= pHeight)
						graphPoints.add(new Point2D.Float((float)(xPVal - (xDrawStep*(pHeight-yPVal)/(lastYPVal-yPVal))), (float)(pHeight-1)));
					else if (lastYPVal < 0)
						graphPoints.add(new Point2D.Float((float)(xPVal - (xDrawStep*(yPVal)/(yPVal-lastYPVal))), 0));
					graphPoints.add(new Point2D.Float((float)xPVal, (float)yPVal));
				} else if ((lastYPVal >= 0) && (lastYPVal < pHeight)) {
					if (yPVal >= pHeight) {
						graphPoints.add(new Point2D.Float((float)(xPVal - (xDrawStep*(yPVal-pHeight)/(yPVal-lastYPVal))), (float)(pHeight-1)));
						graphPoints.add(BELOW);
					} else {
						graphPoints.add(new Point2D.Float((float)(xPVal - (xDrawStep*(-1*yPVal)/(lastYPVal-yPVal))), 0));
						graphPoints.add(ABOVE);
					}
				} else if ((lastYPVal >= pHeight) && (yPVal < 0)) {
					graphPoints.add(new Point2D.Float((float)(xPVal - (xDrawStep*(pHeight-yPVal)/(lastYPVal-yPVal))), (float)(pHeight-1)));
					graphPoints.add(new Point2D.Float((float)(xPVal - (xDrawStep*(-1*yPVal)/(lastYPVal-yPVal))), 0));
					graphPoints.add(ABOVE);
				} else if ((lastYPVal < 0) && (yPVal >= pHeight)) {
					graphPoints.add(new Point2D.Float((float)(xPVal - (xDrawStep*(yPVal)/(yPVal-lastYPVal))), 0));
					graphPoints.add(new Point2D.Float((float)(xPVal - (xDrawStep*(yPVal-pHeight)/(yPVal-lastYPVal))), (float)(pHeight-1)));
					graphPoints.add(BELOW);
				}
				lastYPVal = yPVal;
			}
		}
		
		return graphPoints;
	}
	
    /**
     * Turns a point list into a path, starting a new subpath at the first real point after any
     * marker so no line is drawn through an off-plot stretch.
     */
    private GeneralPath calculateGraph(Function f) {
		List graphPoints = calculatePointList(f);
		
		GeneralPath graph = new GeneralPath(GeneralPath.WIND_NON_ZERO, Math.max(pWidth+3,1));
		
		boolean move = true;
		ListIterator gpi = graphPoints.listIterator();
		while (gpi.hasNext()) {
			Point2D nextPoint = (Point2D)gpi.next();
			if ((nextPoint == ABOVE) || (nextPoint == BELOW) || (nextPoint == DISCONTINUITY))
				move = true;
			else if (move) {
				graph.moveTo((float)nextPoint.getX(), (float)nextPoint.getY());
				move = false;
			} else
				graph.lineTo((float)nextPoint.getX(), (float)nextPoint.getY());
		}
		
		return graph;
    }
    
    @Override
    public void paintComponent(Graphics oldG) {
		super.paintComponent(oldG);
		Graphics2D g = (Graphics2D)oldG;
		
		Color    saveC = g.getColor();
		Font     saveF = g.getFont();
		AffineTransform saveT = g.getTransform();
		
		g.translate(getInsets().left, getInsets().top);
		
		if (AXES_FONT != null)
			g.setFont(AXES_FONT);
		
		// More cached paths than functions means the cache no longer matches by index, so
		// everything is rebuilt.
		if (solnGraphs.size()>solnFunctions.size())
			doFullRepaint = true;
			
		if (doFullRepaint) {
			calculateLabels(g);
			solnGraphs.clear();
			ListIterator solnItr = solnFunctions.listIterator();
			while (solnItr.hasNext())
				solnGraphs.add(calculateGraph((Function)solnItr.next()));
			
			doFullRepaint = false;
		}
		// Functions added since the last paint get their paths appended in order, keeping the
		// indices aligned.
		while (solnGraphs.size() < solnFunctions.size())
			solnGraphs.add(calculateGraph((Function)solnFunctions.get(solnGraphs.size())));
		
		Rectangle2D backgroundR = new Rectangle2D.Double(0, 0, getWidth()-getInsets().left-getInsets().right, getHeight()-getInsets().top-getInsets().bottom);
		g.setColor(GRAPH_BACKGROUND_COLOR);
		g.fill(backgroundR);
		
		// Fill in error bounds
		g.translate(pLeft, pTop);
		g.setColor(ErrorEst.GLOBAL_ERROR_COLOR);
		renderErrorBound(app.getErrorFunction(false, true), app.getErrorFunction(true, true), g);
		if ((app.getAlgState() == ErrorEst.CHOOSE_SIZE) || (app.getAlgState() == ErrorEst.TAKE_STEP)) {
			g.setColor(ErrorEst.LOCAL_ERROR_COLOR);
			renderErrorBound(app.getErrorFunction(false, false), app.getErrorFunction(true, false), g);
		}
		g.translate(-1*pLeft, -1*pTop);
		
		// Draw axes
		g.setColor(AXES_COLOR);
		Line2D yAxisLine = new Line2D.Double(pLeft, pTop, pLeft, pTop+pHeight-1);
		g.draw(yAxisLine);
		ListIterator yLblItr = yLabels.listIterator();
		while (yLblItr.hasNext()) {
			Label yLabel = (Label)yLblItr.next();
			
			int vCenter = yConvertToP(yLabel.value)+pTop;
			
			// TextLayout draws from its baseline origin, so the bounds' x and y offsets are
			// subtracted to put the label's right edge 3 pixels left of the axis with its box
			// centred on the tick.
			yLabel.str.draw(g, (float)(pLeft - yLabel.str.getBounds().getWidth() - yLabel.str.getBounds().getX() - 3),
							(float)(vCenter - yLabel.str.getBounds().getHeight()/2 - yLabel.str.getBounds().getY()));
			
			Line2D yTick = new Line2D.Double(pLeft+4,vCenter,pLeft+1,vCenter);
			g.draw(yTick);
		}
		
		Line2D xAxisLine = new Line2D.Double(pLeft+(pWidth-1), pTop+(pHeight-1), pLeft+1, pTop+(pHeight-1));
		g.draw(xAxisLine);
		ListIterator xLblItr = xLabels.listIterator();
		while (xLblItr.hasNext()) {
			Label xLabel = (Label)xLblItr.next();
			
			int hCenter = xConvertToP(xLabel.value)+pLeft;
			
			// Centred horizontally on the tick, with the label's top 3 pixels below the bottom of
			// the plot.
			xLabel.str.draw(g, (float)(hCenter - xLabel.str.getBounds().getWidth()/2 - xLabel.str.getBounds().getX()+1),
							(float)(pTop+pHeight+3 - xLabel.str.getBounds().getY()));
			
			Line2D xTick = new Line2D.Double(hCenter,pTop+(pHeight-5),hCenter,pTop+(pHeight-1));
			g.draw(xTick);
		}
		
		// Draw functions
		g.translate(pLeft, pTop);
		g.setColor(ErrorEst.OTHER_EXACT_SOLNS_COLOR);
		ListIterator graphItr = solnGraphs.listIterator();
		// Only the newest cached curve is drawn: the iterator starts at the last index, or past
		// the end in the COMPLETE state, where none of the cached curves are drawn.
		int size = solnGraphs.size();
		if (app.getAlgState() == ErrorEst.COMPLETE)
			graphItr = solnGraphs.listIterator(size);
		else if (size>0)
			graphItr = solnGraphs.listIterator(size-1);
		while (graphItr.hasNext()) {
			GeneralPath solnGraph = (GeneralPath)graphItr.next();
			g.draw(solnGraph);
		}
		g.setColor(ErrorEst.EXACT_IVP_SOLN_COLOR);
		// The exact solution is sampled again on every paint rather than cached.
		g.draw(calculateGraph(app.getExactSoln()));
		
		// Cover up messed-up error area
		g.setColor(GRAPH_BACKGROUND_COLOR);
		// Paints column x = pWidth, just right of the last sampled column centre, in the
		// background color.
		Line2D rhsCorrection = new Line2D.Double(pWidth, 0, pWidth, pHeight-1);
		g.draw(rhsCorrection);
		
		// Joins consecutive solution points, clipping each segment to yMin..yMax by interpolating
		// where it leaves or enters: from (0,1) to (1,3) with yMax 2 the segment stops at x 0.5.
		// Segments with both ends outside are skipped, even if they pass through the range.
		List solnPoints = app.getPoints();
		Point2D currentPoint = null;
		ListIterator pntItr = solnPoints.listIterator();
		if (pntItr.hasNext())
			currentPoint = (Point2D)pntItr.next();
		while (pntItr.hasNext()) {
			Point2D prevPoint = currentPoint;
			currentPoint = (Point2D)pntItr.next();
			
			g.setColor(ErrorEst.APPROX_SOLN_COLOR);
			if ((prevPoint.getY()>=params.yMin)&&(prevPoint.getY()<=params.yMax)&&(currentPoint.getY()>=params.yMin)&&(currentPoint.getY()<=params.yMax)) {
				Line2D solnPiece = new Line2D.Double(xConvertToPD(prevPoint.getX()),yConvertToPD(prevPoint.getY()),xConvertToPD(currentPoint.getX()),yConvertToPD(currentPoint.getY()));
				g.draw(solnPiece);			
			} else if ((prevPoint.getY()>=params.yMin)&&(prevPoint.getY()<=params.yMax)) {
				double exitX, exitY;
				if (currentPoint.getY() >= params.yMax)
					exitY = params.yMax;
				else
					exitY = params.yMin;
				exitX = prevPoint.getX() + (currentPoint.getX() - prevPoint.getX()) * (exitY - prevPoint.getY()) / (currentPoint.getY() - prevPoint.getY());
				
				Line2D solnPiece = new Line2D.Double(xConvertToPD(prevPoint.getX()),yConvertToPD(prevPoint.getY()),xConvertToPD(exitX),yConvertToPD(exitY));
				g.draw(solnPiece);
			} else if ((currentPoint.getY()>=params.yMin)&&(currentPoint.getY()<=params.yMax)) {
				double entX, entY;
				if (prevPoint.getY() >= params.yMax)
					entY = params.yMax;
				else
					entY = params.yMin;
				entX = currentPoint.getX() - (currentPoint.getX() - prevPoint.getX()) * (currentPoint.getY() - entY) / (currentPoint.getY() - prevPoint.getY());
				
				Line2D solnPiece = new Line2D.Double(xConvertToPD(entX),yConvertToPD(entY),xConvertToPD(currentPoint.getX()),yConvertToPD(currentPoint.getY()));
				g.draw(solnPiece);
			}
			if ((prevPoint.getY() >= params.yMin) && (prevPoint.getY() <= params.yMax)) {
				g.setColor(ErrorEst.SOLN_POINTS_COLOR);
				int px = xConvertToP(prevPoint.getX());
				int py = yConvertToP(prevPoint.getY());
				// The 6-pixel circle starts 2.5 left of the column index, so its centre is px+0.5,
				// the pixel centre used by the conversions; only the earlier point of each pair
				// gets a dot here, and the last one is handled after the loop.
				Ellipse2D drawableSolnPoint = new Ellipse2D.Double(px-2.5, py-2.5, 6, 6);
				g.draw(drawableSolnPoint);
				g.fill(drawableSolnPoint);
			}
		}

		// Without a hypothetical point to show, or in the NEXT_STEP state, only the final dot is
		// drawn; otherwise the last point is joined to the hypothetical one with the same
		// clipping, using the HYP colors in CHOOSE_SIZE and the normal colors otherwise.
		if ((app.getAlgState() == ErrorEst.NEXT_STEP) || (currentPoint == null) || (app.getHypotheticalPoint() == null)) {
			if ((currentPoint != null) && (currentPoint.getY() >= params.yMin) && (currentPoint.getY() <= params.yMax)) {
				g.setColor(ErrorEst.SOLN_POINTS_COLOR);
				int px = xConvertToP(currentPoint.getX());
				int py = yConvertToP(currentPoint.getY());
				Ellipse2D drawableSolnPoint = new Ellipse2D.Double(px-2.5, py-2.5, 6, 6);
				g.draw(drawableSolnPoint);
				g.fill(drawableSolnPoint);
			}

		} else {
			Point2D prevPoint = currentPoint;
			currentPoint = app.getHypotheticalPoint();
			
			if (app.getAlgState() == ErrorEst.CHOOSE_SIZE)
				g.setColor(ErrorEst.HYP_SOLN_COLOR);
			else
				g.setColor(ErrorEst.APPROX_SOLN_COLOR);
			if ((prevPoint.getY()>=params.yMin)&&(prevPoint.getY()<=params.yMax)&&(currentPoint.getY()>=params.yMin)&&(currentPoint.getY()<=params.yMax)) {
				Line2D solnPiece = new Line2D.Double(xConvertToPD(prevPoint.getX()),yConvertToPD(prevPoint.getY()),xConvertToPD(currentPoint.getX()),yConvertToPD(currentPoint.getY()));
				g.draw(solnPiece);			
			} else if ((prevPoint.getY()>=params.yMin)&&(prevPoint.getY()<=params.yMax)) {
				double exitX, exitY;
				if (currentPoint.getY() >= params.yMax)
					exitY = params.yMax;
				else
					exitY = params.yMin;
				exitX = prevPoint.getX() + (currentPoint.getX() - prevPoint.getX()) * (exitY - prevPoint.getY()) / (currentPoint.getY() - prevPoint.getY());
				
				Line2D solnPiece = new Line2D.Double(xConvertToPD(prevPoint.getX()),yConvertToPD(prevPoint.getY()),xConvertToPD(exitX),yConvertToPD(exitY));
				g.draw(solnPiece);
			} else if ((currentPoint.getY()>=params.yMin)&&(currentPoint.getY()<=params.yMax)) {
				double entX, entY;
				if (prevPoint.getY() >= params.yMax)
					entY = params.yMax;
				else
					entY = params.yMin;
				entX = currentPoint.getX() - (currentPoint.getX() - prevPoint.getX()) * (currentPoint.getY() - entY) / (currentPoint.getY() - prevPoint.getY());
				
				Line2D solnPiece = new Line2D.Double(xConvertToPD(entX),yConvertToPD(entY),xConvertToPD(currentPoint.getX()),yConvertToPD(currentPoint.getY()));
				g.draw(solnPiece);
			}
			if ((prevPoint.getY() >= params.yMin) && (prevPoint.getY() <= params.yMax)) {
				g.setColor(ErrorEst.SOLN_POINTS_COLOR);
				int px = xConvertToP(prevPoint.getX());
				int py = yConvertToP(prevPoint.getY());
				Ellipse2D drawableSolnPoint = new Ellipse2D.Double(px-2.5, py-2.5, 6, 6);
				g.draw(drawableSolnPoint);
				g.fill(drawableSolnPoint);
			}
			if ((currentPoint.getY() >= params.yMin) && (currentPoint.getY() <= params.yMax)) {
				if (app.getAlgState() == ErrorEst.CHOOSE_SIZE)
					g.setColor(ErrorEst.HYP_SOLN_POINT_COLOR);
				else
					g.setColor(ErrorEst.SOLN_POINTS_COLOR);
				int px = xConvertToP(currentPoint.getX());
				int py = yConvertToP(currentPoint.getY());
				Ellipse2D drawableSolnPoint = new Ellipse2D.Double(px-2.5, py-2.5, 6, 6);
				g.draw(drawableSolnPoint);
				g.fill(drawableSolnPoint);
			}
		}
		
		// Restores the transform, font and color so painting that follows on this Graphics is
		// unaffected.
		g.setTransform(saveT);
		g.setFont(saveF);
		g.setColor(saveC);
    }
	
	/**
	 * Fills the region between the lo and hi curves from the left edge up to the current x limit,
	 * in the caller's color, as a union of polygons built from both point lists.
	 */
	private void renderErrorBound(Function lo, Function hi, Graphics2D g) {
		double effectiveWidth;
		// The right limit is the hypothetical point while one is shown in CHOOSE_SIZE or
		// TAKE_STEP, else the last solution point; the point list must then be non-empty, as
		// get(size-1) throws on an empty list.
		if (((app.getAlgState() == ErrorEst.CHOOSE_SIZE) || (app.getAlgState() == ErrorEst.TAKE_STEP)) && (app.getHypotheticalPoint() != null))
			effectiveWidth = (xConvertToPD(app.getHypotheticalPoint().getX()) + 0.5);
		else {
			List solnPoints = app.getPoints();
			effectiveWidth = (xConvertToPD(((Point2D)solnPoints.get(solnPoints.size()-1)).getX()) + 0.5);
		}
		
		Area errorBoundArea = new Area();
		
		List lowPoints = calculatePointList(lo);
		List highPoints = calculatePointList(hi);
		
		int i;
		
		// Each list is cut at its first real point right of the limit, dropping everything after
		// it.
		i=0;
		while (i<lowPoints.size()) {
			Point2D p = (Point2D)lowPoints.get(i);
			if (((p != ABOVE) && (p != BELOW)) && (p.getX() > effectiveWidth)) {
				lowPoints = lowPoints.subList(0,i);
				break;
			}
			i++;
		}
		i=0;
		while (i<highPoints.size()) {
			Point2D p = (Point2D)highPoints.get(i);
			if (((p != ABOVE) && (p != BELOW)) && (p.getX() > effectiveWidth)) {
				highPoints = highPoints.subList(0,i);
				break;
			}
			i++;
		}
		
		ListIterator highItr = highPoints.listIterator();
		// The hi list must hold at least one entry, as next() throws otherwise.
		Point2D highPoint = (Point2D)highItr.next();
		ListIterator lowItr = lowPoints.listIterator();
		Point2D lowPoint = null;
		
		// A leading ABOVE is pushed back so the block loop below reads it again; its x of 0
		// becomes minHigh, the left edge.
		if (highPoint == ABOVE)
			highItr.previous();
		
		double minHigh, maxHigh;
		// A leading BELOW means hi starts under the plot, so its block starts at the next entry,
		// where it re-enters; with nothing after it, the block is empty at the limit.
		if (highPoint == BELOW) {
			if (!highItr.hasNext())
				minHigh = effectiveWidth;
			else {
				highPoint = (Point2D)highPoints.get(1);
				minHigh = highPoint.getX();
			}
		} else
			minHigh = highPoint.getX();
		// Each pass handles one hi block: a stretch where hi is not below the plot, ended by a
		// BELOW marker or the end of the list.
		while (highItr.hasNext()) {
			highPoint = (Point2D)highItr.next();
			if (highPoint != BELOW)
				if (highItr.hasNext())
					continue;
			
			// Ended by BELOW: maxHigh is the x of the exit point before it, and the cursor is
			// moved back to just after the marker. Otherwise the block runs to the limit.
			if (highItr.hasNext() || (highPoint == BELOW)) {
				highItr.previous();
				highPoint = (Point2D)highItr.previous();
				maxHigh = highPoint.getX();
				highItr.next();
				highItr.next();
			} else
				maxHigh = effectiveWidth;
			
			boolean newHighBlock = false;
			// Each pass builds one polygon from a run of the lo curve inside this hi block. A run
			// starting with ABOVE is moved past, as there the whole gap lies above the plot.
			while (lowItr.hasNext()) {
				lowPoint = (Point2D)lowItr.next();
				if (lowPoint == ABOVE)
					if (lowItr.hasNext())
						lowPoint = (Point2D)lowItr.next();
					else
						break;
				
				GeneralPath errBndBlock = new GeneralPath();
				
				double minLow, maxLow;
				// lo starting under the plot begins the polygon on the bottom edge at minHigh, and
				// the BELOW is un-read so the inner loop handles its re-entry.
				if (lowPoint == BELOW) {
					errBndBlock.moveTo((float)minHigh, (float)(pHeight-.5));
					lowItr.previous();
					minLow = minHigh;
				} else {
					errBndBlock.moveTo((float)lowPoint.getX(), (float)lowPoint.getY());
					minLow = lowPoint.getX();
				}
				maxLow = minLow;
				
				while (lowItr.hasNext()) {
					lowPoint = (Point2D)lowItr.next();
					// lo leaving through the bottom: if it never returns, the polygon runs along
					// the bottom edge to maxHigh; if it returns past maxHigh, the re-entry point
					// is pushed back for the next hi block; otherwise a bottom-edge line joins
					// exit and re-entry.
					if (lowPoint == BELOW) {
						if (!lowItr.hasNext()) {
							errBndBlock.lineTo((float)maxHigh,(float)(pHeight-.5));
							
							newHighBlock = true;
							maxLow = maxHigh;
							continue;
						}
						lowPoint = (Point2D)lowItr.next();
						if (lowPoint.getX()>maxHigh) {
							newHighBlock = true;
							maxLow = maxHigh;
							lowItr.previous();
							break;
						} else
							errBndBlock.lineTo((float)(lowPoint.getX()), (float)(lowPoint.getY()));
						
						continue;
					} else if (lowPoint == ABOVE) {
						lowItr.previous();
						lowPoint = (Point2D)lowItr.previous();
						lowItr.next();
						maxLow = lowPoint.getX();
						break;
					} else {
						errBndBlock.lineTo((float)(lowPoint.getX()), (float)(lowPoint.getY()));
						if (!lowItr.hasNext())
							maxLow = maxHigh;
						continue;
					}
				}
				
				// The upper side is traced right to left from the end of this hi block. When hi
				// ends above the plot and the run reaches the limit, the top-right corner is added
				// first so the polygon follows the top edge.
				ListIterator subHighItr = highPoints.listIterator(highItr.nextIndex());
				highPoint = (Point2D)subHighItr.previous();
				if (highPoint==ABOVE)
					if (maxLow==maxHigh)
						if (maxHigh==effectiveWidth)
							errBndBlock.lineTo((float)effectiveWidth, 0);
						else
							subHighItr.next();
					else
						subHighItr.next();
				else
					subHighItr.next();
				
				// Only hi points with x between minLow and maxLow are used; markers are skipped
				// and the walk stops once x falls left of the run.
				while (subHighItr.hasPrevious()) {
					highPoint = (Point2D)subHighItr.previous();
					if ((highPoint==BELOW) || (highPoint==ABOVE))
						continue;
					if (highPoint.getX()<minLow)
						break;
					if (highPoint.getX()>maxLow)
						continue;
					errBndBlock.lineTo((float)highPoint.getX(), (float)highPoint.getY());
				}
				// When the walk ends on a leading ABOVE and the run starts at the left edge, the
				// top-left corner closes the shape along the top edge.
				if (highPoint==ABOVE) {
					if (minHigh==minLow) {
						if (minHigh==0)
							errBndBlock.lineTo(0,0);
					}
				}
				
				errBndBlock.closePath();
				
				// Adding to one Area merges overlapping or touching polygons before a single draw
				// and fill.
				errorBoundArea.add(new Area(errBndBlock));
				
				// The low point that ended this block is un-read so the next hi block starts with
				// it.
				if (newHighBlock) {
					lowItr.previous();
					break;
				}
			}
			
			// The next hi block starts at the entry after BELOW, read without consuming it.
			if (highItr.hasNext()) {
				highPoint = (Point2D)highItr.next();
				minHigh = highPoint.getX();
				highItr.previous();
			} else
				minHigh = effectiveWidth;
		}
		
		g.draw(errorBoundArea);
		g.fill(errorBoundArea);
		
		// Cover up messed-up error area
		g.setColor(GRAPH_BACKGROUND_COLOR);
		Line2D correctionLine = new Line2D.Double(effectiveWidth+.5, 0, effectiveWidth+.5, pHeight-1);
		g.draw(correctionLine);
		
	}
    
    /** Reset the graphics field by removing all solution curves
     *  and forcing a full recalculation on the next repaint.
     * <p>
     */ 
    void reset() {
		// Clearing both lists together keeps their indices aligned.
		solnFunctions.clear();
		solnGraphs.clear();
		doFullRepaint = true;
		repaint();
    }

    /** Set the parameters for the drawing window.
     * <p>
	 *  @param gp  The domain, range and axis label parameters to use.
     */ 
    void setParameters(GraphParameters gp) { params = gp; }
	
	/**
	 * Pixel coordinates put xMin at column centre 0.5 and xMax at pWidth-0.5: with pWidth 401 on
	 * 0..4, x = 1 gives 100.5 and xConvertToP gives column 100. The y methods run top-down, with
	 * yMax at 0.5 and yMin at pHeight-0.5, and the R methods invert the PD ones.
	 */
	public int xConvertToP(double xVal) { return (int)Math.round(Math.floor(.5+((pWidth-1)*((xVal-params.xMin)/(params.xMax-params.xMin))))); }
	public double xConvertToPD(double xVal) { return (.5+((pWidth-1)*((xVal-params.xMin)/(params.xMax-params.xMin)))); }
	public double xConvertToR(double xPVal) { return (params.xMin+((xPVal-.5)*(params.xMax-params.xMin)/(pWidth-1))); }
	public int yConvertToP(double yVal) { return (int)Math.round(Math.floor(.5+((pHeight-1)*((params.yMax-yVal)/(params.yMax-params.yMin))))); }
	public double yConvertToPD(double yVal) { return (.5+((pHeight-1)*((params.yMax-yVal)/(params.yMax-params.yMin)))); }
	public double yConvertToR(double yPVal) { return (params.yMax-((yPVal-.5)*(params.yMax-params.yMin)/(pHeight-1))); }
}
