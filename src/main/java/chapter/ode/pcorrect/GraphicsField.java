/*
 * Draws a plot panel showing solution curves of functions and a chain of step points supplied by
 * the owning applet, with labelled axes. paintComponent first runs calculateLabels, which builds
 * the tick labels and sets the plot offsets (pLeft, pTop) and size (pWidth, pHeight). The
 * coordinate converters and calculateGraph rely on those values, so labels must be computed before
 * any path. Paths are cached in solnGraphs, index for index with solnFunctions. A full rebuild
 * happens when doFullRepaint is set (construction, resize, reset); otherwise only paths for newly
 * added functions are appended.
 */
package chapter.ode.pcorrect;

import chapter.ode.eulrmthd.GraphParameters;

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

public class GraphicsField extends JPanel {
	private static final Color exactSolnColor = Color.black;
	private static final Color solnPointsColor = Color.black;
	private static final Color piecewiseSolnColor = Color.black;
	private static final Color otherSolnsColor = new Color(175, 175, 175);
	private static final Color hypPointColor = Color.red;
	private static final Color graphBackground = Color.white;
	private static final Color axesColor = Color.darkGray;
	private static final Font axesLabelsFont = null; // Either null or font object
	
	/**
	 * These three marker points are compared by reference (==) in calculateGraph, so their
	 * coordinates are never drawn. Each one ends the current subpath of the curve.
	 */
	private static final Point2D ABOVE = new Point2D.Double(0.0d, 1.0d);
	private static final Point2D BELOW = new Point2D.Double(0.0d, -1.0d);
	private static final Point2D DISCONTINUITY = new Point2D.Double(-1.0d, 0.0d);
	
	/**
	 * Pairs a laid-out label text with the real-world coordinate of its tick, already multiplied
	 * by 10^scale.
	 */
	private static class Label {
		private java.awt.font.TextLayout str;
		private double value;
	}
	
	/**
	 * Functions implementing this are broken at the returned x values, in real units.
	 * calculateGraph scans them forward only, so they are expected in ascending order.
	 */
	public static interface Discontinuous {
		public double[] getDiscontinuities();
	}
	
	private PCorrect app;
	private GraphParameters params;
	
	/**
	 * The plot area's size and its offset inside the insets, in pixels; all are set by
	 * calculateLabels.
	 */
	private int pWidth, pHeight;
	private int pLeft, pTop;
	
	/**
	 * When true, the next paint recomputes the labels, margins and every cached path.
	 */
	private boolean doFullRepaint;
	
	private ArrayList xLabels;
	private ArrayList yLabels;
	
	/**
	 * solnGraphs.get(i) is the path for solnFunctions.get(i); solnGraphs may lag behind until the
	 * next paint catches it up.
	 */
	private ArrayList solnFunctions;
	private ArrayList solnGraphs;
	
	
	GraphicsField(PCorrect applet) {
		super();
		setOpaque(true);
		setBorder(BorderFactory.createCompoundBorder(
					BorderFactory.createEmptyBorder(5, 5, 5, 5),
					BorderFactory.createCompoundBorder(
						BorderFactory.createRaisedBevelBorder(),
						BorderFactory.createLoweredBevelBorder())));
		
		app = applet;
		params = new GraphParameters();
		
		doFullRepaint = true;
		// A resize changes pWidth and pHeight, so every cached path and margin is stale and must
		// be rebuilt.
		addComponentListener(new ComponentAdapter() {
				public void componentResized(ComponentEvent e) {
					doFullRepaint = true;
					repaint();
				}
			});
		
		solnFunctions = new ArrayList();
		solnGraphs = new ArrayList();
	}
	
	
	/**
	 * Does not repaint; the path is built on the next paint by the catch-up loop in
	 * paintComponent.
	 */
	void addSolution(Function soln) {
		solnFunctions.add(soln);
	}
	
	
	/**
	 * The label values are integers in units of 10^scale. The step must be positive: zero makes
	 * the division throw, and a negative step never ends the loop.
	 */
	private void calculateLabels(Graphics2D g) {
		// Generate Y Labels
		
		int yLabelVal = (params.yLabelMin / params.yLabelStep) * params.yLabelStep;
		// Integer division truncates toward zero, so this yields the first multiple of the step at
		// or above the minimum. With step 5: min -7 gives -5; min 7 gives 5, raised to 10.
		if(yLabelVal < params.yLabelMin) {
			yLabelVal += params.yLabelStep;
		}
		
		yLabels = new ArrayList();
		Label yLabel = null;
		
		while(yLabelVal <= params.yLabelMax) {
			StringBuffer yltsb = new StringBuffer();
			
			int tVal = yLabelVal;
			if(tVal < 0) {
				tVal *= -1;
				yltsb.append("-");
			}
			
			// Scales -1 to -3 print a fixed-point value. For scale -2 the loop runs once, giving
			// mag 100 and pattern "0.00", so 125 prints as 1.25.
			switch(params.yLabelScale) {
				case -3:
				case -2:
				case -1:
					StringBuffer pattern = new StringBuffer("0.0");
					int mag = 10;
					for(int i=-1; i>params.yLabelScale; i--) {
						mag *= 10;
						pattern.append("0");
					}
					PZeroDecimalFormat yLabelFormat = new PZeroDecimalFormat(pattern.toString());
					yltsb.append(yLabelFormat.format(tVal / (double)mag));
					break;
				case 0:
					yltsb.append(String.valueOf(tVal));
					break;
				case 1:
					yltsb.append(String.valueOf(10*tVal));
					break;
				// Other scales print the integer with the scale as exponent.
				default:
					yltsb.append(String.valueOf(tVal));
					yltsb.append("e");
					yltsb.append(String.valueOf(params.yLabelScale));
					break;
			}
			
			AttributedString yAttStr = new AttributedString(yltsb.toString(), g.getFont().getAttributes());
			yLabel = new Label();
			yLabel.str = new java.awt.font.TextLayout(yAttStr.getIterator(), g.getFontRenderContext());
			// For example, 125 at scale -2 gives 1.25, the real value where the tick is drawn.
			yLabel.value = yLabelVal * Math.pow(10.0d, params.yLabelScale);
			yLabels.add(yLabel);
			
			yLabelVal += params.yLabelStep;
		}
		
		// The last label is the largest value, drawn at the top, so half its height plus 4 is left
		// above the plot.
		pTop = 4;
		if(yLabel != null) {
			pTop = (int)Math.round(4.0d + yLabel.str.getBounds().getHeight()/2.0d);
		}
		
		pLeft = 0;
		ListIterator<Label> yLabelItr = yLabels.listIterator();
		while(yLabelItr.hasNext()) {
			yLabel = yLabelItr.next();
			if(pLeft < yLabel.str.getBounds().getWidth()) {
				pLeft = (int)Math.round(Math.ceil(yLabel.str.getBounds().getWidth()));
			}
		}
		// Seven pixels leave room for the 3-pixel gap and the tick mark beside the widest label.
		pLeft += 7;
		
		// Generate X Labels
		
		int xLabelVal = (params.xLabelMin / params.xLabelStep) * params.xLabelStep;
		if(xLabelVal < params.xLabelMin) {
			xLabelVal += params.xLabelStep;
		}
		
		xLabels = new ArrayList();
		Label xLabel = null;
		
		while(xLabelVal <= params.xLabelMax) {
			StringBuffer xltsb = new StringBuffer();
			
			int tVal = xLabelVal;
			if(tVal < 0) {
				tVal *= -1;
				xltsb.append("-");
			}
			
			switch(params.xLabelScale) {
				// Only one decimal place is printed here: 25 becomes "2.5" and 7 becomes "0.7".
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
					break;
			}
			
			AttributedString xAttStr = new AttributedString(xltsb.toString(), g.getFont().getAttributes());
			xLabel = new Label();
			xLabel.str = new java.awt.font.TextLayout(xAttStr.getIterator(), g.getFontRenderContext());
			xLabel.value = xLabelVal * Math.pow(10.0d, params.xLabelScale);
			xLabels.add(xLabel);
			
			xLabelVal += params.xLabelStep;
		}
		
		// The last x label sits at the right end, so half its width is reserved to keep it from
		// being clipped.
		int pRight = 4;
		if(xLabel != null) {
			pRight = (int)Math.round(4.0d + xLabel.str.getBounds().getWidth()/2.0d);
		}
		
		int pBottom = 0;
		ListIterator<Label> xLabelItr = xLabels.listIterator();
		while(xLabelItr.hasNext()) {
			xLabel = xLabelItr.next();
			if(pBottom < xLabel.str.getBounds().getHeight()) {
				pBottom = (int)Math.round(Math.ceil(xLabel.str.getBounds().getHeight()));
			}
		}
		pBottom += 7;
		
		// What remains after insets and margins; it can be zero or negative in a very small panel.
		pWidth = getWidth() - getInsets().left - getInsets().right - pLeft - pRight;
		pHeight = getHeight() - getInsets().top - getInsets().bottom - pTop - pBottom; 
	}
	
	/**
	 * Samples f once per pixel column, turns each sample into a pixel y, and records in-range
	 * points, edge crossings and markers. Those are then joined into a path in plot-local pixels.
	 */
	private GeneralPath calculateGraph(Function f) {
		double xDrawStep = 1.0d;
		int drawSteps = (int)(((double)(pWidth-1))/xDrawStep);
		
		double xRVal = params.xMin;
		
		// Check f for discontinuities
		int gbi = -1;
		double graphBreak = 0.0d;
		double[] graphBreaks = new double[0];
		if(f instanceof Discontinuous) {
			graphBreaks = ((Discontinuous)f).getDiscontinuities();
			if(graphBreaks.length > 0) {
				do {
					gbi++;
				} while(gbi < graphBreaks.length && graphBreaks[gbi] <= xRVal);
				if(gbi >= graphBreaks.length) {
					gbi = -1;
				}
				else {
					graphBreak = graphBreaks[gbi];
				}
			}
		}
		
		ArrayList<Point2D> graphPoints = new ArrayList();
		
		// The first sample is taken at xMin, but its point is placed at pixel x 0 rather than 0.5.
		double lastYPVal = yConvertToPD(f.eval(params.xMin));
		if(lastYPVal >= 0.0d && lastYPVal < pHeight) {
			graphPoints.add(new Point2D.Float(0.0f, (float)lastYPVal));
		}
		else if(lastYPVal < 0.0d) {
			graphPoints.add(BELOW);
		}
		else {
			graphPoints.add(ABOVE);
		}
		
		for(int step = 1; step <= drawSteps; step++) {
			// xConvertToR(0.5) is xMin, so column centres run from 1.5 up to pWidth - 0.5.
			double xPVal = 0.5d+step*xDrawStep;
			double yPVal = yConvertToPD(f.eval(xConvertToR(xPVal)));
			
			xRVal = xConvertToR(xPVal);
			// A break lies between the previous column and this one. The marker stops the path
			// from bridging it, and the inner loop skips every break up to the current x, even
			// several within one pixel.
			if(gbi >= 0 && xConvertToR(xPVal-1.0d) < graphBreak && xRVal >= graphBreak) {
				graphPoints.add(DISCONTINUITY);
				do {
					gbi++;
				} while(gbi < graphBreaks.length && graphBreaks[gbi] <= xRVal);
				if(gbi >= graphBreaks.length) {
					gbi = -1;
				}
				else {
					graphBreak = graphBreaks[gbi];
				}
				
				// The curve jumps from one side of the plot to the other across the break, as at
				// an asymptote. A new branch starts here without any edge-crossing segment.
				if(lastYPVal >= pHeight && yPVal < 0.0d) {
					graphPoints.add(ABOVE);
					lastYPVal = yPVal;
					continue; // New branch
				}
				else if(lastYPVal < 0.0d && yPVal >= pHeight) {
					graphPoints.add(BELOW);
					lastYPVal = yPVal;
					continue; // New branch
				}
				// Else, no sudden jump to infinity or -infinity. Fall through.
			}
			
			// Coming back into range, the edge point is linearly interpolated between the two
			// samples first. For example, last -10 and current 10 put the crossing at xPVal - 0.5
			// on row 0.
			if(yPVal >= 0.0d && yPVal < pHeight) {
				if(lastYPVal >= pHeight) {
					graphPoints.add(new Point2D.Float((float)(xPVal-xDrawStep*(pHeight-yPVal)/(lastYPVal-yPVal)), pHeight-1));
				}
				else if(lastYPVal < 0.0d) {
					graphPoints.add(new Point2D.Float((float)(xPVal-xDrawStep*(yPVal)/(yPVal-lastYPVal)), 0.0f));
				}
				graphPoints.add(new Point2D.Float((float)xPVal, (float)yPVal));
			}
			else if(lastYPVal >= 0.0d && lastYPVal < pHeight) {
				if(yPVal >= pHeight) {
					graphPoints.add(new Point2D.Float((float)(xPVal-xDrawStep*(yPVal-pHeight)/(yPVal-lastYPVal)), pHeight-1));
					graphPoints.add(BELOW);
				}
				else {
					graphPoints.add(new Point2D.Float((float)(xPVal-xDrawStep*(-1.0d)*(yPVal)/(lastYPVal-yPVal)), 0.0f));
					graphPoints.add(ABOVE);
				}
			}
			else if(lastYPVal >= pHeight && yPVal < 0.0d) {
				graphPoints.add(new Point2D.Float((float)(xPVal-xDrawStep*(pHeight-yPVal)/(lastYPVal-yPVal)), pHeight-1));
				graphPoints.add(new Point2D.Float((float)(xPVal-xDrawStep*(-1.0d)*(yPVal)/(lastYPVal-yPVal)), 0.0f));
				graphPoints.add(ABOVE);
			}
			else if(lastYPVal < 0.0d && yPVal >= pHeight) {
				graphPoints.add(new Point2D.Float((float)(xPVal-xDrawStep*(yPVal)/(yPVal-lastYPVal)), 0.0f));
				graphPoints.add(new Point2D.Float((float)(xPVal-xDrawStep*(yPVal-pHeight)/(yPVal-lastYPVal)), pHeight-1));
				graphPoints.add(BELOW);
			}
			
			lastYPVal = yPVal;
		}
		
		// A marker sets move, so the next real point begins a new subpath with moveTo instead of
		// joining the last one.
		GeneralPath graph = new GeneralPath(GeneralPath.WIND_NON_ZERO, Math.max(pWidth+3, 1));
		boolean move = true;
		ListIterator<Point2D> gpi = graphPoints.listIterator();
		while(gpi.hasNext()) {
			Point2D nextPoint = gpi.next();
			
			if(nextPoint == ABOVE || nextPoint == BELOW || nextPoint == DISCONTINUITY) {
				move = true;
			}
			else if(move) {
				graph.moveTo((float)nextPoint.getX(), (float)nextPoint.getY());
				move = false;
			}
			else {
				graph.lineTo((float)nextPoint.getX(), (float)nextPoint.getY());
			}
		}
		return graph;
	}
	
	
	/**
	 * The Graphics state is saved here and restored at the end because Swing shares the Graphics
	 * object with the border and other painting.
	 */
	public void paintComponent(Graphics oldG) {
		super.paintComponent(oldG);
		
		Graphics2D g = (Graphics2D)oldG;
		Color saveC = g.getColor();
		Font saveF = g.getFont();
		AffineTransform saveT = g.getTransform();
		
		g.translate(getInsets().left, getInsets().top);
		
		if(axesLabelsFont != null) {
			g.setFont(axesLabelsFont);
		}
		
		// More paths than functions means the function list was cleared or shortened, so the cache
		// no longer matches it.
		if(solnGraphs.size() > solnFunctions.size()) {
			doFullRepaint = true;
		}
		
		if(doFullRepaint) {
			calculateLabels(g);
			
			solnGraphs.clear();
			
			ListIterator<Function> solnItr = solnFunctions.listIterator();
			while(solnItr.hasNext()) {
				solnGraphs.add(calculateGraph(solnItr.next()));
			}
			
			doFullRepaint = false;
		}
		
		// Builds paths only for functions added since the last paint, reusing the current margins.
		while(solnGraphs.size() < solnFunctions.size()) {
			solnGraphs.add(calculateGraph((Function)solnFunctions.get(solnGraphs.size())));
		}
		
		Rectangle2D backgroundR = new Rectangle2D.Double(0.0d, 0.0d,
																										getWidth()-getInsets().left-getInsets().right,
																										getHeight()-getInsets().top-getInsets().bottom);
		g.setColor(graphBackground);
		g.fill(backgroundR);
		
		//===Axes
		
		// === y axis
		
		// (ii) Draw marks
		
		g.setColor(axesColor);
		
		Line2D yAxisLine = new Line2D.Double(pLeft, pTop, pLeft, pTop+pHeight-1);
		g.draw(yAxisLine);
		
		ListIterator<Label> yLblItr = yLabels.listIterator();
		while(yLblItr.hasNext()) {
			Label yLabel = yLblItr.next();
			int vCenter = yConvertToP(yLabel.value)+pTop;
			yLabel.str.draw(g, (float)(pLeft-yLabel.str.getBounds().getWidth()-yLabel.str.getBounds().getX()-3),
												(float)(vCenter-yLabel.str.getBounds().getHeight()/2-yLabel.str.getBounds().getY()));
			Line2D yTick = new Line2D.Double(pLeft+4, vCenter, pLeft+1, vCenter);
			g.draw(yTick);
		}
		
		// === x axis
		
		Line2D xAxisLine = new Line2D.Double(pLeft+pWidth-1, pTop+pHeight-1, pLeft+1, pTop+pHeight-1);
		g.draw(xAxisLine);
		
		ListIterator<Label> xLblItr = xLabels.listIterator();
		while(xLblItr.hasNext()) {
			Label xLabel = xLblItr.next();
			int hCenter = xConvertToP(xLabel.value)+pLeft;
			xLabel.str.draw(g, (float)(hCenter-xLabel.str.getBounds().getWidth()/2-xLabel.str.getBounds().getX()+1),
												 (float)(pTop+pHeight+3-xLabel.str.getBounds().getY()));
			Line2D xTick = new Line2D.Double(hCenter, pTop+pHeight-5, hCenter, pTop+pHeight-1);
			g.draw(xTick);
		}
		
		// === Exact Solution
		
		g.translate(pLeft, pTop);
		
		g.setColor(otherSolnsColor);
		// The list is walked backwards, so the path at index 0 is drawn last, in exactSolnColor
		// and on top; the others are grey.
		ListIterator<GeneralPath> graphItr = solnGraphs.listIterator(solnGraphs.size());
		while(graphItr.hasPrevious()) {
			GeneralPath solnGraph = graphItr.previous();
			
			if(!graphItr.hasPrevious()) {
				g.setColor(exactSolnColor);
			}
			
			g.draw(solnGraph);
		}
		
		// === Range correction
		
		g.setColor(graphBackground);
		// Paints column pWidth with the background, just right of the last sample column, covering
		// any stroke that reaches past the plot edge.
		Line2D rhsCorrection = new Line2D.Double(pWidth, 0.0d, pWidth, pHeight-1);
		g.draw(rhsCorrection);
		
		// === Draw points
		
		List solnPoints = app.getPoints();
		
		Point2D currentPoint = null;
		ListIterator<Point2D> pntItr = solnPoints.listIterator();
		if(pntItr.hasNext()) {
			currentPoint = pntItr.next();
		}
		while(pntItr.hasNext()) {
			Point2D prevPoint = currentPoint;
			currentPoint = pntItr.next();
			
			g.setColor(piecewiseSolnColor);
			
			// Segments are drawn in real units and clipped to yMin to yMax. When exactly one end
			// is in range, the line is cut where it meets the bound. For example, prev (0,1), cur
			// (1,3) and yMax 2 give exitX = 0.5. When both ends are out of range, nothing is
			// drawn.
			if(prevPoint.getY() >= params.yMin && prevPoint.getY() <= params.yMax &&
				currentPoint.getY() >= params.yMin && currentPoint.getY() <= params.yMax) {
				Line2D solnPiece = new Line2D.Double(xConvertToPD(prevPoint.getX()), yConvertToPD(prevPoint.getY()), xConvertToPD(currentPoint.getX()), yConvertToPD(currentPoint.getY()));
				g.draw(solnPiece);
			}
			else if(Double.isNaN(prevPoint.getY()) || Double.isInfinite(prevPoint.getY()) ||
				Double.isNaN(currentPoint.getY()) || Double.isInfinite(currentPoint.getY())) {
				// Nothing
			}
			else if(prevPoint.getY() >= params.yMin && prevPoint.getY() <= params.yMax) {
				double exitY;
				if(currentPoint.getY() >= params.yMax) {
					exitY = params.yMax;
				}
				else {
					exitY = params.yMin;
				}
				double exitX = prevPoint.getX() + (currentPoint.getX()-prevPoint.getX()) *
					(exitY-prevPoint.getY()) / (currentPoint.getY()-prevPoint.getY());
				Line2D solnPiece = new Line2D.Double(xConvertToPD(prevPoint.getX()), yConvertToPD(prevPoint.getY()),
																						 xConvertToPD(exitX), yConvertToPD(exitY));
				g.draw(solnPiece);
			}
			else if(currentPoint.getY() >= params.yMin && currentPoint.getY() <= params.yMax) {
				double entY;
				if(prevPoint.getY() >= params.yMax) {
					entY = params.yMax;
				}
				else {
					entY = params.yMin;
				}
				double entX = currentPoint.getX() - (currentPoint.getX()-prevPoint.getX()) *
					(currentPoint.getY()-entY) / (currentPoint.getY()-prevPoint.getY());
				Line2D solnPiece = new Line2D.Double(xConvertToPD(entX), yConvertToPD(entY),
																						 xConvertToPD(currentPoint.getX()), yConvertToPD(currentPoint.getY()));
				g.draw(solnPiece);
			}
			
			// Only the earlier point of each pair gets a dot here; the last point is handled after
			// the loop.
			if(prevPoint.getY() >= params.yMin && prevPoint.getY() <= params.yMax) {
				g.setColor(solnPointsColor);
				int px = xConvertToP(prevPoint.getX());
				int py = yConvertToP(prevPoint.getY());
				// Offsetting by 2.5 with a size of 6 centres the dot at px + 0.5, the middle of
				// pixel column px.
				Ellipse2D drawableSolnPoint = new Ellipse2D.Double(px-2.5d, py-2.5d, 6.0d, 6.0d);
				g.draw(drawableSolnPoint);
				g.fill(drawableSolnPoint);
			}
		}
		
		// With a hypothetical point, the last real point is joined to it using the same clipping
		// rules. Both then get dots, and the hypothetical one is red while the algorithm state is
		// PREDICT or CORRECT.
		if(currentPoint != null && app.getHypotheticalPoint() != null) {
			Point2D prevPoint = currentPoint;
			currentPoint = app.getHypotheticalPoint(); // Uses different point for hypothetical point
			
			g.setColor(piecewiseSolnColor);
			
			if(prevPoint.getY() >= params.yMin && prevPoint.getY() <= params.yMax &&
				currentPoint.getY() >= params.yMin && currentPoint.getY() <= params.yMax) {
				Line2D solnPiece = new Line2D.Double(xConvertToPD(prevPoint.getX()), yConvertToPD(prevPoint.getY()), xConvertToPD(currentPoint.getX()), yConvertToPD(currentPoint.getY()));
				g.draw(solnPiece);
			}
			else if(Double.isNaN(prevPoint.getY()) || Double.isInfinite(prevPoint.getY()) ||
				Double.isNaN(currentPoint.getY()) || Double.isInfinite(currentPoint.getY())) {
				// Nothing
			}
			else if(prevPoint.getY() >= params.yMin && prevPoint.getY() <= params.yMax) {
				double exitY;
				if(currentPoint.getY() >= params.yMax) {
					exitY = params.yMax;
				}
				else {
					exitY = params.yMin;
				}
				double exitX = prevPoint.getX() + (currentPoint.getX()-prevPoint.getX()) *
					(exitY-prevPoint.getY()) / (currentPoint.getY()-prevPoint.getY());
				Line2D solnPiece = new Line2D.Double(xConvertToPD(prevPoint.getX()), yConvertToPD(prevPoint.getY()),
																						 xConvertToPD(exitX), yConvertToPD(exitY));
				g.draw(solnPiece);
			}
			else if(currentPoint.getY() >= params.yMin && currentPoint.getY() <= params.yMax) {
				double entY;
				if(prevPoint.getY() >= params.yMax) {
					entY = params.yMax;
				}
				else {
					entY = params.yMin;
				}
				double entX = currentPoint.getX() - (currentPoint.getX()-prevPoint.getX()) *
					(currentPoint.getY()-entY) / (currentPoint.getY()-prevPoint.getY());
				Line2D solnPiece = new Line2D.Double(xConvertToPD(entX), yConvertToPD(entY),
																						 xConvertToPD(currentPoint.getX()), yConvertToPD(currentPoint.getY()));
				g.draw(solnPiece);
			}
			
			// First predictor-corrector point
			if(prevPoint.getY() >= params.yMin && prevPoint.getY() <= params.yMax) {
				g.setColor(solnPointsColor);
				int px = xConvertToP(prevPoint.getX());
				int py = yConvertToP(prevPoint.getY());
				Ellipse2D drawableSolnPoint = new Ellipse2D.Double(px-2.5d, py-2.5d, 6.0d, 6.0d);
				g.draw(drawableSolnPoint);
				g.fill(drawableSolnPoint);
			}
			
			// Second predictor-corrector point
			if(currentPoint.getY() >= params.yMin && currentPoint.getY() <= params.yMax) {
				// Algorithm states 0 and 1 draw the point in the hypothetical colour
				if(app.getAlgState() == PCorrect.PREDICT || app.getAlgState() == PCorrect.CORRECT) {
					g.setColor(hypPointColor);
				}
				else {
					g.setColor(solnPointsColor);
				}
				int px = xConvertToP(currentPoint.getX());
				int py = yConvertToP(currentPoint.getY());
				Ellipse2D drawableSolnPoint = new Ellipse2D.Double(px-2.5d, py-2.5d, 6.0d, 6.0d);
				g.draw(drawableSolnPoint);
				g.fill(drawableSolnPoint);
			}
		}
		// First predictor-corrector point
		else if(currentPoint != null && currentPoint.getY() >= params.yMin && currentPoint.getY() <= params.yMax) {
			g.setColor(solnPointsColor);
			int px = xConvertToP(currentPoint.getX());
			int py = yConvertToP(currentPoint.getY());
			Ellipse2D drawableSolnPoint = new Ellipse2D.Double(px-2.5d, py-2.5d, 6.0d, 6.0d);
			g.draw(drawableSolnPoint);
			g.fill(drawableSolnPoint);
		}
		
		g.setTransform(saveT);
		g.setFont(saveF);
		g.setColor(saveC);
	}
	
	
	/**
	 * The repaint triggered here does a full rebuild, with empty paths and fresh labels.
	 */
	void reset() {
		solnFunctions.clear();
		solnGraphs.clear();
		doFullRepaint = true;
		repaint();
	}
	
	
	/**
	 * Does not set doFullRepaint or repaint. Labels and cached paths keep the old ranges until a
	 * resize or reset forces a rebuild.
	 */
	void setParameters(GraphParameters gp) {
		params = gp;
	}
	
	
	/**
	 * Maps xMin to pixel 0.5 and xMax to pWidth - 0.5, then floors to a column. With pWidth 101
	 * and range 0 to 10, x = 5 gives 50.5, which is column 50.
	 */
	public int xConvertToP(double xVal) {
		return (int)Math.round(Math.floor(0.5d+(double)(pWidth-1)*(xVal-params.xMin)/(params.xMax-params.xMin)));
	}
	
	public double xConvertToPD(double xVal) {
		return 0.5d+(double)(pWidth-1)*(xVal-params.xMin)/(params.xMax-params.xMin);
	}
	
	/**
	 * Inverse of xConvertToPD: 50.5 maps back to 5 with the same numbers.
	 */
	public double xConvertToR(double xPVal) {
		return params.xMin+(xPVal-0.5d)*(params.xMax-params.xMin)/(double)(pWidth-1);
	}
	
	
	/**
	 * The y axis is inverted: yMax maps to row 0.5 at the top and yMin to pHeight - 0.5.
	 */
	public int yConvertToP(double yVal) {
		return (int)Math.round(Math.floor(0.5d+(double)(pHeight-1)*(params.yMax-yVal)/(params.yMax-params.yMin)));
	}
	
	public double yConvertToPD(double yVal) {
		return 0.5d+(double)(pHeight-1)*(params.yMax-yVal)/(params.yMax-params.yMin);
	}
	
	public double yConvertToR(double yPVal) {
		return params.yMax-(yPVal-0.5d)*(params.yMax-params.yMin)/(double)(pHeight-1);
	}
}
