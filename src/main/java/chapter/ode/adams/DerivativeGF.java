package chapter.ode.adams;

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

public class DerivativeGF extends JPanel {

	private static final Color exactDerivColor = Color.black;
	private static final Color otherDerivsColor = new Color(175, 175, 175);
	private static final Color prevPointsColor = new Color(175, 175, 175);
	/** The f values the next step extrapolates from, and the polynomial through them */
	private static final Color fPointsColor = new Color(0, 192, 0);
	private static final Color polynomialColor = new Color(0, 0, 192);
	private static final Color pieceColor = Color.black;

	private static final Color graphBackground = Color.white;
	private static final Color axesColor = Color.darkGray;

	private static final Font axesLabelsFont = null;
	
	private static final String Y_AXIS_NAME = "y '";
	private static final String X_AXIS_NAME = "t";

	/**
	 * These three points are markers compared by reference in calculateGraph; their coordinates
	 * are never drawn, and each one only ends the current subpath.
	 */
	private static final Point2D ABOVE = new Point2D.Double(0, 1);
	private static final Point2D BELOW = new Point2D.Double(0, -1);
	private static final Point2D DISCONTINUITY = new Point2D.Double(-1, 0);

	private Adams app;

	private GraphParameters params;

	private int pWidth;
	private int pHeight;

	private int pLeft;
	private int pTop;

	private boolean doFullRepaint;

	private ArrayList xLabels;
	private ArrayList yLabels;
	private ArrayList derivFunctions;
	private ArrayList derivGraphs;
	private GeneralPath piecewiseDerivGraph;
	private Function polynomial;
	private double polyFrom;
	private double polyTo;

	private TextLayout xAxisName;
	private TextLayout yAxisName;

	int sPTop;
	int sPRight;


	/**
	 * Pairs the rendered label text with the value it marks, used to place its tick.
	 */
	private static class Label {
		private TextLayout str;
		private double value;
	}

	/**
	 *	Child functions that are discontinuous must implement this interface so
	 *	that the graph can represent the discontinuities properly.
	 */
	public interface Discontinuous {

		/**
		 *	Returns the discontinuities of this function.
		 *
		 *	@return	array of the discontinuities of this function, sorted
		 *			smallest to largest. If there are no discontinuities,
		 *			then returns an empty array.
		 */
		public double[] getDiscontinuities();

	}

	DerivativeGF(Adams applet) {

		setOpaque(true);
		setBorder(BorderFactory.createCompoundBorder(
					BorderFactory.createEmptyBorder(5, 0, 5, 5),
					BorderFactory.createCompoundBorder(
						BorderFactory.createRaisedBevelBorder(),
						BorderFactory.createLoweredBevelBorder()
					)
				));

		app = applet;
		params = new GraphParameters();

		//Generate everything on first rendering
		doFullRepaint = true;

		// Listen for resize so can do on demand rescaling
		addComponentListener( new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				doFullRepaint = true;
				DerivativeGF.this.repaint();
			}
		});

		derivFunctions = new ArrayList();
		derivGraphs = new ArrayList();
		piecewiseDerivGraph = new GeneralPath();

	}

	void addDerivative(Function soln) {
		derivFunctions.add(soln);
	}

	/**
	 * Pixel positions are fixed with the current pWidth and pHeight when the piece is added; this
	 * path is never rebuilt on resize, only cleared by reset().
	 */
	void addPiece(double val, double fromX, double toX) {
		piecewiseDerivGraph.moveTo((float)xConvertToPD(toX), (float)yConvertToPD(val));
		piecewiseDerivGraph.lineTo((float)xConvertToPD(fromX), (float)yConvertToPD(val));
	}


	/**
	 * Shows p from fromX to toX, in place of the polynomial shown before; a null p shows none.
	 */
	void setPolynomial(Function p, double fromX, double toX) {
		polynomial = p;
		polyFrom = fromX;
		polyTo = toX;
	}


	private void calculateLabels(Graphics2D g) {

		AttributedString yAxisAttStr = new AttributedString(Y_AXIS_NAME, g.getFont().getAttributes());
		yAxisName = new TextLayout(yAxisAttStr.getIterator(), g.getFontRenderContext());

		AttributedString xAxisAttStr = new AttributedString(X_AXIS_NAME, g.getFont().getAttributes());
		xAxisName = new TextLayout(xAxisAttStr.getIterator(), g.getFontRenderContext());

		// Example: yLabelMin 7, step 5 gives 7/5*5 = 5, which is below the minimum, so the first
		// label becomes 10; for -7 it gives -5, already in range.
		int yLabelVal = params.yLabelMin/params.yLabelStep * params.yLabelStep;

		//integer division truncates toward zero, so step up to the first label in range
		if ( yLabelVal < params.yLabelMin ) yLabelVal += params.yLabelStep;

		yLabels = new ArrayList();
		Label yLabel = null;

		while ( yLabelVal <= params.yLabelMax ) {

			StringBuffer yltsb = new StringBuffer();

			int tVal = yLabelVal;

			// The sign is split off before formatting, because integer division and % on a
			// negative value would print -5 at scale -1 as "0.-5" instead of "-0.5".
			if ( tVal < 0 ) {
				tVal *= -1;
				yltsb.append("-");
			}


			switch ( params.yLabelScale ) {
				case -3:
				case -2:
				case -1:
					StringBuffer pattern = new StringBuffer("0.0");
					int mag = 10;
					// Scale -1 gives pattern "0.0" and divisor 10; scale -3 gives "0.000" and
					// 1000, so tVal 25 at scale -2 prints "0.25".
					for ( int i = -1; i > params.yLabelScale; i-- ) {
						mag *= 10;
						pattern.append("0");
					}

					PZeroDecimalFormat yLabelFormat = new PZeroDecimalFormat(pattern.toString());

					yltsb.append(yLabelFormat.format(tVal/(double)mag));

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

					break;
			}

			AttributedString yAttStr = new AttributedString(yltsb.toString(), g.getFont().getAttributes());
			yLabel = new Label();
			yLabel.str = new TextLayout(yAttStr.getIterator(), g.getFontRenderContext());
			yLabel.value = yLabelVal * Math.pow(10.0d, params.yLabelScale);

			yLabels.add(yLabel);

			yLabelVal += params.yLabelStep;
		}

		// The top margin leaves half a label height plus 4 so the topmost label is not clipped; it
		// is then doubled and the axis name height is added.
		pTop = 4;
		if ( yLabel != null )
			pTop = (int)Math.round(4.0d + yLabel.str.getBounds().getHeight()/2.0d);

		//pTop is needed for label placement, so save copy as is
		sPTop = pTop;

		pTop *= 2;
		pTop = (int)(pTop + Math.round(yAxisName.getBounds().getHeight()));

		pLeft = 0;
		ListIterator yLabelItr = yLabels.listIterator();

		while ( yLabelItr.hasNext() ) {
			yLabel = (Label)yLabelItr.next();

			if ( pLeft < yLabel.str.getBounds().getWidth() ) {
				pLeft = (int)Math.round(Math.ceil(yLabel.str.getBounds().getWidth()));
			}
		}

		//7 = 4 for even space around text, plus an additional 3 for tick marks
		pLeft += 7;


		int xLabelVal = params.xLabelMin/params.xLabelStep * params.xLabelStep;

		//integer division truncates toward zero, so step up to the first label in range
		if ( xLabelVal < params.xLabelMin ) xLabelVal += params.xLabelStep;

		xLabels = new ArrayList();
		Label xLabel = null;

		while ( xLabelVal <= params.xLabelMax ) {

			StringBuffer xltsb = new StringBuffer();

			int tVal = xLabelVal;

			if ( tVal < 0 ) {
				tVal *= -1;
				xltsb.append("-");
			}

			switch ( params.xLabelScale ) {
				case -1:
					// Tenths by integer arithmetic: tVal 25 prints "2.5".
					xltsb.append(String.valueOf(tVal/10));
					xltsb.append(".");
					xltsb.append(String.valueOf(tVal % 10));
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
			xLabel.str = new TextLayout(xAttStr.getIterator(), g.getFontRenderContext());
			xLabel.value = xLabelVal * Math.pow(10.0d, params.xLabelScale);

			xLabels.add(xLabel);

			xLabelVal += params.xLabelStep;
		}

		int pRight = 4;
		if ( xLabel != null )
			pRight = (int)Math.round(4.0d + xLabel.str.getBounds().getWidth()/2.0d);

		//pRight is needed for label placement, so save copy as is
		sPRight = pRight;

		pRight *= 2;
		pRight = (int)(pRight + Math.round(xAxisName.getBounds().getWidth()));

		int pBottom = 0;
		ListIterator xLabelItr = xLabels.listIterator();

		while ( xLabelItr.hasNext() ) {
			xLabel = (Label)xLabelItr.next();

			if ( pBottom < xLabel.str.getBounds().getHeight() ) {
				pBottom = (int)Math.round(Math.ceil(xLabel.str.getBounds().getHeight()));
			}
		}

		pBottom += 7;

		// These can be zero or negative on a small panel; the conversion methods divide by pWidth
		// - 1 and pHeight - 1.
		pWidth = getWidth() - getInsets().left - getInsets().right - pLeft - pRight;
		pHeight = getHeight() - getInsets().top - getInsets().bottom - pTop - pBottom;

	}

	private GeneralPath calculateGraph(Function f) {

		double xDrawStep = 1.0d;

		// One sample per pixel column; the columns are 1 through pWidth - 1, and column 0 comes
		// from xMin above.
		int drawSteps = (int)((pWidth - 1)/xDrawStep);

		double xRVal = params.xMin;

		int gbi = -1;
		double graphBreak = 0.0d;
		double[] graphBreaks = new double[ 0 ];

		if ( f instanceof Discontinuous ) {
			graphBreaks = ((Discontinuous)f).getDiscontinuities();

			if ( graphBreaks.length > 0 ) {
				// Breaks at or before xMin are skipped; gbi stays -1 when none lies inside the
				// range.
				do {
					gbi++;
				} while	( gbi < graphBreaks.length && graphBreaks[ gbi ] <= xRVal );

				if ( gbi >= graphBreaks.length )
					gbi = -1;
				else
					graphBreak = graphBreaks[ gbi ];
			}
		}

		ArrayList graphPoints = new ArrayList();

		double lastYPVal = yConvertToPD(f.eval(params.xMin));

		if ( lastYPVal >= 0 && lastYPVal < pHeight )
			graphPoints.add( new Point2D.Float( 0, (float)lastYPVal ) );
		else if ( lastYPVal  < 0 )
			graphPoints.add( BELOW );
		else
			graphPoints.add( ABOVE );

		for (int step = 1; step <= drawSteps; step++) {
			// Samples are taken at pixel centers, matching the 0.5 offset in xConvertToPD.
			double xPVal = 0.5d + step*xDrawStep;
			double yPVal = yConvertToPD(f.eval(xConvertToR(xPVal)));

			xRVal = xConvertToR(xPVal);

			// A break lies between the previous sample column and this one, so a marker is added
			// and no line joins the two sides of the jump.
			if (gbi >= 0 && xConvertToR(xPVal - 1.0d) < graphBreak && xRVal >= graphBreak) {
				graphPoints.add( DISCONTINUITY );

				// Skip every break up to the current x, so several breaks inside one pixel column
				// give only one marker; gbi -1 means no break is pending.
				do {
					gbi++;
				} while (gbi < graphBreaks.length && graphBreaks[ gbi ] <= xRVal);

				if ( gbi >= graphBreaks.length )
					gbi = -1;
				else
					graphBreak = graphBreaks[ gbi ];

				// If the curve jumps from one off-screen side to the other across a break, nothing
				// in this column is visible, so no edge point is added.
				if ( lastYPVal >= pHeight && yPVal < 0 || lastYPVal < 0 && yPVal >= pHeight ) {
					graphPoints.add( (lastYPVal < 0 ? BELOW : ABOVE) );
					lastYPVal = yPVal;

					continue;
				}
			}

			if ( yPVal >= 0 && yPVal < pHeight ) {

				// The curve re-enters the plot, so the edge crossing is linearly interpolated
				// between the two samples and the new subpath starts on row 0 or pHeight - 1.
				if  ( lastYPVal >= pHeight )
					graphPoints.add( new Point2D.Float( (float)(xPVal - xDrawStep*(pHeight - yPVal)/(lastYPVal - yPVal)), pHeight - 1 ) );
				else if ( lastYPVal < 0 )
					graphPoints.add( new Point2D.Float( (float)(xPVal - xDrawStep*yPVal/(yPVal - lastYPVal)), 0 ) );

				graphPoints.add( new Point2D.Float( (float)xPVal, (float)yPVal ) );
			}
			else if ( lastYPVal >= 0 && lastYPVal < pHeight ) {

				if ( yPVal >= pHeight ) {
					graphPoints.add( new Point2D.Float( ( float )( xPVal - xDrawStep * (yPVal - pHeight) / (yPVal - lastYPVal) ), pHeight - 1 ) );
					graphPoints.add( BELOW );
				} else {
					graphPoints.add( new Point2D.Float( ( float )( xPVal - xDrawStep * -1.0 * yPVal / (lastYPVal - yPVal) ), 0 ) );
					graphPoints.add( ABOVE );
				}
			}
			else if ( lastYPVal >= pHeight && yPVal < 0 ) {
				graphPoints.add( new Point2D.Float( ( float )( xPVal - xDrawStep * (pHeight - yPVal) / (lastYPVal - yPVal) ), pHeight - 1 ) );
				graphPoints.add( new Point2D.Float( ( float )( xPVal - xDrawStep * -1.0 * yPVal / (lastYPVal - yPVal) ), 0 ) );
				graphPoints.add( ABOVE );
			}
			else if ( lastYPVal < 0 && yPVal >= pHeight ) {
				graphPoints.add( new Point2D.Float( ( float )( xPVal - xDrawStep * yPVal / (yPVal - lastYPVal) ), 0 ) );
				graphPoints.add( new Point2D.Float( ( float )( xPVal - xDrawStep * ( yPVal - pHeight ) / (yPVal - lastYPVal) ), pHeight - 1 ) );
				graphPoints.add( BELOW );
			}

			lastYPVal = yPVal;
		}

		GeneralPath graph = new GeneralPath(GeneralPath.WIND_NON_ZERO, Math.max( pWidth + 3, 1 ) );

		boolean move = true;

		ListIterator gpi = graphPoints.listIterator();
		while ( gpi.hasNext() ) {

			Point2D nextPoint = (Point2D)gpi.next();

			if ( nextPoint == ABOVE || nextPoint == BELOW || nextPoint == DISCONTINUITY ) {
				move = true;
				continue;
			}

			if ( move ) {
				graph.moveTo( (float)nextPoint.getX(), (float)nextPoint.getY() );
				move = false;
			}
			else
				graph.lineTo( (float)nextPoint.getX(), (float)nextPoint.getY() );
		}

		return graph;
	}

	public void paintComponent(Graphics oldG) {
		super.paintComponent(oldG);
		Graphics2D g = (Graphics2D)oldG;
		Color saveC = g.getColor();
		Font saveF = g.getFont();
		AffineTransform saveT = g.getTransform();

		g.translate(getInsets().left, getInsets().top);

		if ( axesLabelsFont != null )
			g.setFont(axesLabelsFont);

		// More graphs than functions means functions were removed, so the cache can only be
		// rebuilt.
		if ( derivGraphs.size() > derivFunctions.size() )
			doFullRepaint = true;

		if ( doFullRepaint ) {

			calculateLabels(g);

			//clear just to be safe
			derivGraphs.clear();

			ListIterator solnItr = derivFunctions.listIterator();

			while ( solnItr.hasNext() ) {
				derivGraphs.add(calculateGraph( (Function)solnItr.next()));
			}

			doFullRepaint = false;
		}
		else
			while ( derivGraphs.size() < derivFunctions.size() ) {
				derivGraphs.add(calculateGraph( (Function)derivFunctions.get( derivGraphs.size() )));
			}

		Rectangle2D backgroundR = new Rectangle2D.Double(0, 0,
		  getWidth() - getInsets().left - getInsets().right,
		  getHeight() - getInsets().top - getInsets().bottom);
		g.setColor(graphBackground);
		g.fill(backgroundR);

		g.setColor(axesColor);

		yAxisName.draw(g, (float)(pLeft - yAxisName.getBounds().getWidth()/2.0d - yAxisName.getBounds().getX() + 1), (float)(sPTop - yAxisName.getBounds().getY()));

		Line2D yAxisLine = new Line2D.Double(pLeft, pTop, pLeft, pTop + pHeight - 1);
		g.draw(yAxisLine);

		ListIterator yLblItr = yLabels.listIterator();

		while ( yLblItr.hasNext() ) {

			Label yLabel = (Label)yLblItr.next();

			int vCenter = yConvertToP(yLabel.value) + pTop;

			yLabel.str.draw(g, (float)(pLeft - yLabel.str.getBounds().getWidth() - yLabel.str.getBounds().getX() - 3), (float)(vCenter - yLabel.str.getBounds().getHeight()/2.0d - yLabel.str.getBounds().getY()));

			Line2D yTick = new Line2D.Double(pLeft + 4, vCenter, pLeft + 1, vCenter);
			g.draw(yTick);

		}

		Line2D xAxisLine = new Line2D.Double(pLeft + pWidth - 1, pTop + pHeight - 1, pLeft + 1, pTop + pHeight - 1);
		g.draw(xAxisLine);

		ListIterator xLblItr = xLabels.listIterator();

		while ( xLblItr.hasNext() ) {

			Label xLabel = (Label)xLblItr.next();

			int hCenter = xConvertToP(xLabel.value) + pLeft;

			xLabel.str.draw(g, (float)(hCenter - xLabel.str.getBounds().getWidth()/2.0d - xLabel.str.getBounds().getX() + 1), (float)(pTop + pHeight + 3.0d - xLabel.str.getBounds().getY()));

			Line2D xTick = new Line2D.Double(hCenter, pTop + pHeight - 5, hCenter, pTop + pHeight - 1);
			g.draw(xTick);

		}

		xAxisName.draw(g, (float)(pLeft + pWidth - xAxisName.getBounds().getX() + sPRight + 1), (float)(pTop + pHeight - xAxisName.getBounds().getHeight()/2.0d - xAxisName.getBounds().getY()));

		g.translate(pLeft, pTop);

		g.setColor(otherDerivsColor);

		// Walk backwards so the first function is drawn last, on top, in the exact-derivative
		// color.
		ListIterator graphItr = derivGraphs.listIterator(derivGraphs.size());

		while ( graphItr.hasPrevious() ) {
			GeneralPath derivGraph = (GeneralPath)graphItr.previous();

			//Draw last (i.e., exact solution last for the exact solution color)
			if ( !graphItr.hasPrevious() )
				g.setColor(exactDerivColor);

			g.draw(derivGraph);
		}

		g.setColor( pieceColor );
		g.draw(piecewiseDerivGraph);

		// The polynomial is sampled once per pixel column over its span, and broken where it
		// leaves the graph.
		if ( polynomial != null ) {
			g.setColor( polynomialColor );
			GeneralPath polyGraph = new GeneralPath();
			boolean move = true;
			for ( double xPVal = xConvertToPD(polyFrom); xPVal < xConvertToPD(polyTo) + 1; xPVal++ ) {
				double x = Math.min( xConvertToR(xPVal), polyTo );
				double yPVal = yConvertToPD(polynomial.eval(x));
				if ( yPVal < 0 || yPVal >= pHeight ) {
					move = true;
				}
				else if ( move ) {
					polyGraph.moveTo( (float)xConvertToPD(x), (float)yPVal );
					move = false;
				}
				else
					polyGraph.lineTo( (float)xConvertToPD(x), (float)yPVal );
			}
			g.draw(polyGraph);
		}

		//correct for incorrect plotting of last point (add vertical line)
		g.setColor(graphBackground);
		Line2D rhsCorrection = new Line2D.Double(pWidth, 0, pWidth, pHeight - 1);
		g.draw(rhsCorrection);

		// Every f value so far is drawn, the last getOrder() of them, which the next step uses, in
		// colour.
		List fPoints = app.getFPoints();

		for ( int i = 0; i < fPoints.size(); i++ ) {

			Point2D pPoint = (Point2D)fPoints.get(i);

			g.setColor( i < fPoints.size() - app.getOrder() ? prevPointsColor : fPointsColor );

			//Only draw points that are in the currently visible range of the graph
			if ( pPoint.getY() >= params.yMin && pPoint.getY() <= params.yMax ) {
				double px = xConvertToP(pPoint.getX());
				double py = yConvertToP(pPoint.getY());

				// A 6-wide box starting at px - 2.5 is centered on px + 0.5, the center of the
				// pixel.
				Ellipse2D drawPoint = new Ellipse2D.Double(px - 2.5, py - 2.5, 6.0d, 6.0d);
				g.draw(drawPoint);
				g.fill(drawPoint);
			}
		}

		// The Graphics object is shared with the rest of the painting, so the transform, font and
		// color changed above are put back.
		g.setTransform(saveT);
		g.setFont(saveF);
		g.setColor(saveC);

	}

	void reset() {
		derivFunctions.clear();
		derivGraphs.clear();
		piecewiseDerivGraph.reset();
		polynomial = null;
		doFullRepaint = true;
		repaint();
	}

	/**
	 * This does not set doFullRepaint, so labels and cached graphs keep the old ranges until the
	 * next resize or reset().
	 */
	void setParameters(GraphParameters gp) {
		params = gp;
	}

	/**
	 * Maps xMin to column 0 and xMax to pWidth - 1; with pWidth 101 over 0..10, x = 5 gives
	 * floor(50.5) = 50.
	 */
	public int xConvertToP(double xVal) {
		return (int)Math.round( Math.floor( 0.5d + ( pWidth - 1 ) * ( xVal - params.xMin ) / ( params.xMax - params.xMin ) ) );
	}

	public double xConvertToPD(double xVal) {
		return (0.5d + ( pWidth - 1 ) * ( xVal - params.xMin ) / ( params.xMax - params.xMin ) );
	}

	/**
	 * Inverse of xConvertToPD, including its 0.5 offset.
	 */
	public double xConvertToR(double xPVal) {
		return params.xMin + ( ( xPVal - 0.5d )*( params.xMax - params.xMin ) ) / ( pWidth - 1 );
	}

	/**
	 * Rows grow downward, so yMax maps to row 0 and yMin to pHeight - 1.
	 */
	public int yConvertToP(double yVal) {
		return (int)Math.round( Math.floor( 0.5d + ( pHeight - 1 ) * ( params.yMax - yVal ) / ( params.yMax - params.yMin ) ) );
	}

	public double yConvertToPD(double yVal) {
		return (0.5d + ( pHeight - 1 ) * ( params.yMax - yVal ) / ( params.yMax - params.yMin ) );
	}

	public double yConvertToR(double yPVal) {
		return params.yMax - (( yPVal - 0.5d )*( params.yMax - params.yMin )) / ( pHeight - 1 );
	}

}
