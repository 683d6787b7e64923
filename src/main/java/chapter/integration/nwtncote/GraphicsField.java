package chapter.integration.nwtncote;

import chapter.integration.nderivs.GraphParameters;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.ListIterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

import math.Function;

/**
* The GraphicsField class controls the display graphs and axes labels.
*/
public class GraphicsField extends JPanel
{
	private static final Color graphBackground = Color.white;
	private static final Color axesColor = Color.darkGray;
	// axesLabelsFont may be specified.
	// If it is null (default), the Graphics2D object's font will be used.
	private static final Font axesLabelsFont = null;

	// used to flag points beyond the height of the draw area
	private static final Point2D ABOVE = new Point2D.Double(0, 1);
	// used to flag points below the base of the draw area
	private static final Point2D BELOW = new Point2D.Double(0, -1);

	private NwtnCote app;

	private GraphParameters params;
	private Legend legend;
	private ArrayList[] graphPoints;

	// creates graph area
	GraphicsField(NwtnCote app)
	{
		super();

		this.setOpaque(true);

		// beveled border with a 5 pixel margin
		this.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createEmptyBorder(5, 5, 5, 5),
			BorderFactory.createCompoundBorder(
				BorderFactory.createBevelBorder(BevelBorder.RAISED),
				BorderFactory.createBevelBorder(BevelBorder.LOWERED))));

		this.app = app;
		params = new GraphParameters();
		legend = new Legend();
	}

	// used by paintComponent to set graphPoints
	private void calculatePoints(double width, double height)
	{
		// rounding height to allow line drawn on boundary to remain visible
		height = (int)(height) + .5;
		width = (int)(width) + .5;

		// number of pixels between each drawn data point
		final double xDrawStep = 1;
		// number of data point must be drawn
		final int drawSteps = (int)((width - xDrawStep * .5) / xDrawStep);
		// number of x value units between each drawn data point
		final double xScale = (params.xMax - params.xMin) / (width - xDrawStep * .5);
		// value used to convert y value to graph draw location
		// pixels = yScale * value
		final double yScale = -1 * (height - .5) / (params.yMax - params.yMin);

		Function[] fnctns = app.getFunctions();
		graphPoints = new ArrayList[fnctns.length];

		// evaluate each function at each drawn data point
		for (int i = 0; i < fnctns.length; i++)
		{
			graphPoints[i] = new ArrayList();

			double xVal, yVal;
			// graphPoints[i] holds pixel points plus the shared ABOVE and BELOW flags.
			// renderGraphs finds the flags by identity (==), so always add these constants here
			// and never copies of them.
			double lastYVal = fnctns[i].eval(xVal = params.xMin);

			// drawn component coordinates are not the same as the graph coordinates
			// x-coordinate in pixels starting at 0 and increasing to width
			// y-coordinate in pixels starting at 0 and increasing to height
			// a conversion must take place from value to x-coordinate

			double drawX, drawY;

			// take care of the first point (x = xMin)
			// if between yMin and yMax, add point
			// else, if below yMin, add BELOW
			// else, add ABOVE
			if (lastYVal >= params.yMin && lastYVal <= params.yMax)
			{
				// convert y-value to drawing location
				drawY = height + yScale * (lastYVal - params.yMin);

				graphPoints[i].add(new Point2D.Float(0.0f, (float)(drawY)));
			}
			else if (lastYVal < params.yMin)
			{
				graphPoints[i].add(BELOW);
			}
			else
			{
				graphPoints[i].add(ABOVE);
			}

			// repeat drawSteps times
			for (int step = 1; step <= drawSteps; step++)
			{
				drawX = step * xDrawStep;
				// convert x-coordinate to x-value
				xVal = params.xMin + drawX * xScale;
				yVal = fnctns[i].eval(xVal);

				// check to ensure that the SquareRoot function passes through
				// the origin precisely
				if (Math.abs(0 - xVal) < .5 * xDrawStep * xScale && (fnctns[i] instanceof SelectableFunction.SquareRoot))
				{
					yVal = 0;
				}

				// convert y-value to drawing location
				drawY = height + yScale * (yVal - params.yMin);

				// if y-value between bounds
				if (yVal >= params.yMin && yVal <= params.yMax)
				{
					// check to see whether should add between point
					// where lastYValue vertically crosses yMax
					if (lastYVal > params.yMax)
					{
					graphPoints[i].add(
						new Point2D.Float(
						(float)(drawX - xDrawStep * ((params.yMax - yVal) / (lastYVal - yVal))),
						0.0f ));

					}
					// or vertically crosses yMin
					else if (lastYVal < params.yMin)
					{
					graphPoints[i].add(
						new Point2D.Float(
						(float)(drawX - xDrawStep * ((yVal - params.yMin) / (yVal - lastYVal))),
						(float)(height) ));

					}

					// add the current point
					graphPoints[i].add(new Point2D.Float((float)drawX, (float)drawY));
				}

				// if the current point is not in-bounds and the last point
				// was in-bounds
				else if (lastYVal >= params.yMin && lastYVal <= params.yMax)
				{
					// if y bound passed was yMax
					if (yVal > params.yMax)
					{
				// get the between point and the flag to switch lines
				graphPoints[i].add(
					new Point2D.Float(
					(float)(drawX - xDrawStep * ((yVal - params.yMax) / (yVal - lastYVal))),
					0.0f ));

				graphPoints[i].add(ABOVE);
					}

					// else, y bounds passed was yMin
					else
					{
				// get the between point and the flag to switch lines
				graphPoints[i].add(
					new Point2D.Float(
					(float)(drawX - xDrawStep * ((params.yMin - yVal) / (lastYVal - yVal))),
					(float)(height) ));

				graphPoints[i].add(BELOW);
					}

				}

				// else, the last point was not in-bounds
				else if (lastYVal < params.yMin && yVal > params.yMax)
				{
					// get the between points and switch line flags

					graphPoints[i].add(
						new Point2D.Float(
						(float)(drawX - xDrawStep * ((yVal - params.yMin) / (yVal - lastYVal))),
						(float)height ));
					graphPoints[i].add(
						new Point2D.Float(
						(float)(drawX - xDrawStep * ((yVal - params.yMax) / (yVal - lastYVal))),
						0.0f ));

						graphPoints[i].add(ABOVE);
				}
				else if (lastYVal > params.yMax && yVal < params.yMin)
				{
					// get the between points
					graphPoints[i].add(
						new Point2D.Float(
						(float)(drawX - xDrawStep * ((params.yMax - yVal) / (lastYVal - yVal))),
						0.0f ));
					graphPoints[i].add(
						new Point2D.Float(
						(float)(drawX - xDrawStep * ((params.yMin - yVal) / (lastYVal - yVal))),
						(float)height ));

						graphPoints[i].add(BELOW);
				}


				// Updated on every step, including out-of-bounds steps, so crossings are always
				// measured against the previous sample.
				lastYVal = yVal;
			}
		}
	}

	Legend getLegend()
	{
		return this.legend;
	}

	/**
	* Returns the two outside bounds of the given function range between xMin
	* and xMax.
	* The first position contains the lower bound and the second position contains
	* the upper bound.
	*/
	public double[] getRangeBounds(Function f, double xMin, double xMax)
	{
		double[] bounds = new double[2];
		bounds[0] = bounds[1] = f.eval(xMin);

		// a special case occurs when the two bounds are the same and none
		// of the previously checked values have been unique
		// this ranges are subtracted from and added to the bounds
		// this only is the case when the value at xMin happened to be a local
		// maximum or local minimum, for many functions, it is rare that a very
		// high number of samples would produce no such situation
		if (bounds[0] == bounds[1])
		{
			bounds[0] += 1e-16;
			bounds[1] -= 1e-16;
		}

		// this code is very similar to that in calculatePoints

		// number of pixels between each drawn data point
		final double xDrawStep = 1;
		// number of data point must be drawn
		final double width = 1000;
		final int drawSteps = (int)((width - xDrawStep * .5) / xDrawStep);
		// number of x value units between each drawn data point
		final double xScale = (xMax - xMin) / (width - xDrawStep * .5);

		double xVal, yVal;

		// bounds[0] only decreases and bounds[1] only increases. A value is tested against the
		// upper bound only when it is not below the lower one.
		for (int step = 1; step <= drawSteps; step++)
		{
			xVal = xMin + step * xDrawStep * xScale;
			yVal = f.eval(xVal);

			if (yVal < bounds[0])
			{
				bounds[0] = yVal;
			}
			else if (yVal > bounds[1])
			{
				bounds[1] = yVal;
			}
		}

		// check to ensure that the SquareRoot function's bounds is set
		// properly if the range is also negative
		if (xMin <= 0.0 && xMax >= 0.0 && (f instanceof SelectableFunction.SquareRoot))
		{
			if (0 < bounds[0])
			{
				bounds[0] = 0;
			}
			else if (0 > bounds[1])
			{
				bounds[1] = 0;
			}

		}

		return bounds;
	}

	// Called when the GraphicsField needs drawing.
	// paintComponent is used for drawing any graphics on a JPanel.
	// It must start by calling the JPanel object's existing paintComponent().
	@Override
	public void paintComponent(Graphics oldG)
	{
		super.paintComponent(oldG);
		Graphics2D g = (Graphics2D)oldG;
		// method variables names are preceded by an '_' sign

		// saves current graphics context
		Color _saveC = g.getColor();
		Font _saveF = g.getFont();
		// The font, colour and transform are saved so that the translations and colour changes
		// below can be undone at the end of paint.
		AffineTransform _saveT = g.getTransform();

		Insets _borderInsets = this.getInsets();

		// moves the "sheet of paper" the the graphics object draws onto.
		// this is done to allow for the border around the GraphicsField
		g.translate(_borderInsets.left,_borderInsets.top);

		int _drawWidth = getWidth() - (_borderInsets.left + _borderInsets.right),
			_drawHeight = getHeight() - (_borderInsets.top + _borderInsets.bottom);

		// Graph background
		Rectangle2D _backgroundR = new Rectangle2D.Double(0.0, 0.0, _drawWidth, _drawHeight);
		g.setColor(graphBackground);
		g.fill(_backgroundR);

		// Uses the optional specified font for drawing the axes labels.
		// Or, if null, uses the Graphics2D object's font (see above).
		if (axesLabelsFont != null)
		{
			g.setFont(axesLabelsFont);
		}

		// Integer division truncates toward zero, so this rounds down only for positive values.
		// Example: min 7, step 5 gives 5, which is then bumped to 10. Min -7, step 5 gives -5,
		// already >= -7, so it is kept.
		int yLabelVal = (params.yLabelMin / params.yLabelStep) * params.yLabelStep;
		if (yLabelVal < params.yLabelMin)
		{
			yLabelVal += params.yLabelStep;
		}

		ArrayList yLabels = new ArrayList();
		Label yLabel = null;
		while (yLabelVal <= params.yLabelMax)
		{
			yLabel = new Label();
			StringBuffer yltsb = new StringBuffer();
			int tVal = yLabelVal;

			// The sign is written separately, so the digit arithmetic below only ever sees
			// non-negative values.
			if (yLabelVal < 0)
			{
				tVal = yLabelVal * -1;
				yltsb.append("-");
			}

			switch (params.yLabelScale)
			{
			// Scale -1 means tenths. Example: tVal 25 prints "2.5" and tVal -3 prints "-0.3".
			case -1:
				yltsb.append(String.valueOf(tVal/10));
				yltsb.append(".");
				yltsb.append(String.valueOf(tVal%10));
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
			yLabel.str = new TextLayout(yAttStr.getIterator(), g.getFontRenderContext());
			// The numeric position of the label is its integer times 10^scale. The text above is
			// only its printed form.
			yLabel.value = yLabelVal * Math.pow(10, params.yLabelScale);
			yLabels.add(yLabel);

			yLabelVal += params.yLabelStep;
		}

		double _topHeight = 0;
		if (yLabel != null)
		{
			// After the loop, yLabel is the highest label. Half its ascent (getY is negative) plus
			// 4 pixels is reserved above the plot so that label is not clipped.
			_topHeight = 4 - yLabel.str.getBounds().getY() / 2;
		}

		double _leftWidth = 0;
		ListIterator yLabelItr = yLabels.listIterator();
		while (yLabelItr.hasNext())
		{
			yLabel = (Label) yLabelItr.next();

			if (_leftWidth < yLabel.str.getVisibleAdvance())
			{
				_leftWidth = yLabel.str.getVisibleAdvance();
			}
		}

		// 6 pixels beyond the widest y label leave room for the 3-pixel gap and the tick marks.
		_leftWidth += 6;

		// Horizontal axis labels.

		int xLabelVal = (params.xLabelMin / params.xLabelStep) * params.xLabelStep;

		if (xLabelVal < params.xLabelMin)
		{
			xLabelVal += params.xLabelStep;
		}

		ArrayList xLabels = new ArrayList();
		Label xLabel = null;
		while (xLabelVal <= params.xLabelMax)
		{
			xLabel = new Label();

			StringBuffer xltsb = new StringBuffer();
			int tempVal = xLabelVal;

			if (xLabelVal < 0)
			{
				tempVal = (xLabelVal * -1);
				xltsb.append("-");
			}

			switch (params.xLabelScale)
			{
			case -1:
				xltsb.append(String.valueOf(tempVal/10));
				xltsb.append(".");
				xltsb.append(String.valueOf(tempVal%10));
				break;

			case 0:
				xltsb.append(String.valueOf(tempVal));
				break;

			case 1:
				xltsb.append(String.valueOf(10*tempVal));
				break;

			default:
				xltsb.append(String.valueOf(tempVal));
				xltsb.append("e");
				xltsb.append(String.valueOf(params.xLabelScale));
				break;
			}

			AttributedString yAttStr = new AttributedString(xltsb.toString(), g.getFont().getAttributes());
			xLabel.str = new TextLayout(yAttStr.getIterator(), g.getFontRenderContext());
			xLabel.value = xLabelVal * Math.pow(10, params.xLabelScale);
			xLabels.add(xLabel);

			xLabelVal += params.xLabelStep;
		}

		double _rightWidth = 0;
		if (xLabel != null)
		{
			// Half the width of the last, rightmost x label is reserved on the right, because x
			// labels are centred on their ticks.
			_rightWidth = 3 + xLabel.str.getBounds().getWidth() / 2;
		}

		double _bottomHeight = 0;
		ListIterator xLabelItr = xLabels.listIterator();
		while (xLabelItr.hasNext())
		{
			xLabel = (Label) xLabelItr.next();

			if (_bottomHeight < xLabel.str.getBounds().getHeight())
			{
				_bottomHeight = xLabel.str.getBounds().getHeight();
			}
		}

		_bottomHeight += 6;

		// rounding the number of pixels reserved for the labels
		_topHeight = (int)(_topHeight);
		_bottomHeight = (int)(_bottomHeight);
		_leftWidth = (int)(_leftWidth);
		_rightWidth = (int)(_rightWidth);

		// Size of drawable area

		double _xDrawRange = _drawWidth - 1 - _leftWidth - _rightWidth,
			_yDrawRange = _drawHeight - 1 - _topHeight - _bottomHeight;

		// Points are computed for the plot area alone. They are drawn after the second translate,
		// so they are relative to its top-left corner.
		calculatePoints(_xDrawRange, _yDrawRange);

		// Y-axes line
		g.setColor(axesColor);

		Line2D _yAxisLine = new Line2D.Double(
			_leftWidth, _topHeight, _leftWidth, _topHeight + _yDrawRange);

		g.draw(_yAxisLine);

		yLabelItr = yLabels.listIterator();
		while (yLabelItr.hasNext())
		{
			yLabel = (Label) yLabelItr.next();

			// Maps a value to a pixel row with yMax at the top. The .5 matches the half-pixel
			// offset used in calculatePoints.
			double _vCenter = ((params.yMax - yLabel.value) /
				(params.yMax - params.yMin)) * _yDrawRange + _topHeight + 0.5;

			yLabel.str.draw(g, (float)(_leftWidth - yLabel.str.getVisibleAdvance() - 3),
				(float)(_vCenter - yLabel.str.getBounds().getY() / 2));

			Line2D _yTick = new Line2D.Double(_leftWidth + 1, _vCenter, _leftWidth + 4, _vCenter);

			g.draw(_yTick);


			// Clip to accommodate rounding errors
			g.setColor(graphBackground);

			// Paints one background pixel just past the tick, erasing rounding spill from the tick
			// stroke.
			Line2D yTickCorrection = new Line2D.Double(_leftWidth + 5, _vCenter, _leftWidth + 5, _vCenter);
			g.draw(yTickCorrection);

			g.setColor(axesColor);
		}

		// X-axes line
		Line2D _xAxisLine = new Line2D.Double(
			_leftWidth + 1, _topHeight + _yDrawRange, _leftWidth + _xDrawRange, _topHeight + _yDrawRange);

		g.draw(_xAxisLine);

		xLabelItr = xLabels.listIterator();
		while (xLabelItr.hasNext())
		{
			xLabel = (Label) xLabelItr.next();

			// Maps a value to a pixel column with xMin at the left. The .5 matches the curve's
			// half-pixel offset.
			double _hCenter = ((xLabel.value - params.xMin) /
				(params.xMax - params.xMin)) * _xDrawRange + _leftWidth + 0.5;

			xLabel.str.draw(g, (float)(_hCenter - xLabel.str.getBounds().getWidth() / 2 - xLabel.str.getBounds().getX()),
			(float)(_topHeight + _yDrawRange + 3 - (xLabel.str.getBounds().getY() - 1)));


			Line2D xTick = new Line2D.Double(_hCenter, _topHeight + _yDrawRange - 4, _hCenter, _topHeight + _yDrawRange);

			g.draw(xTick);
		}

		// move "sheet of paper" to the graph drawing area.
		g.translate(_leftWidth, _topHeight);

		renderGraphs(g, _xDrawRange, _yDrawRange);

		// Clip for graph function overflow
		g.setColor(graphBackground);

		// Erases any curve pixels drawn one column past the right edge of the plot.
		Line2D rhsCorrection = new Line2D.Double(_xDrawRange + 1, 0, _xDrawRange + 1, _yDrawRange);
		g.draw(rhsCorrection);

		// Restores Graphics2D's original state
		g.setTransform(_saveT);
		g.setFont(_saveF);
		g.setColor(_saveC);
	}

	// draws graph functions
	private void renderGraphs(Graphics2D g, double width, double height)
	{
		// rounding height to allow line drawn on boundary to remain visible
		height = (int)(height) + .5;
		width = (int)(width) + .5;
		// alias to ABOVE and BELOW respectively
		final Point2D above = ABOVE, below = BELOW;

		for (int i = 0; i < graphPoints.length; i++)
		{
			GeneralPath graph = new GeneralPath(GeneralPath.WIND_NON_ZERO, (int)(width + 3));
			boolean move = true;

			ListIterator gpi = graphPoints[i].listIterator();
			while (gpi.hasNext())
			{
				Point2D nextPoint = (Point2D) gpi.next();

				// An ABOVE or BELOW flag breaks the path, so the next real point starts a new
				// subpath instead of joining across the off-screen part.
				if (nextPoint == above || nextPoint == below)
				{
					move = true;
				}
				else if (move)
				{
					graph.moveTo((float)nextPoint.getX(), (float)nextPoint.getY());

					move = false;
				}
				else
				{
					graph.lineTo((float)nextPoint.getX(), (float)nextPoint.getY());
				}
			}

			// Colours are indexed by function position, so there must be no more functions than
			// entries in NwtnCote.fColors.
			g.setColor(NwtnCote.fColors[i]);
			g.draw(graph);
		}
	}

	void setParameters(GraphParameters gp)
	{
		this.params = gp;
	}

	private static class Label
	{
		private TextLayout str;
		private double value;
	}

	static class Legend extends JPanel
	{
		private Legend()
		{
			super();

			this.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
			this.setBackground(graphBackground);

			this.setLayout(new GridBagLayout());

			this.addTitle();
			this.addRows();

			Dimension pSize = this.getPreferredSize();
			// Caps the height at the preferred height while allowing any width, so a box layout
			// cannot stretch the legend vertically.
			this.setMaximumSize(new Dimension(Integer.MAX_VALUE, (int)(pSize.getHeight())));

		}

		private void addRows()
		{
			final Insets keyInsets = new Insets(2, 0, 2, 10);
			Insets standardInsets = null;

			GridBagConstraints rowGBC = new GridBagConstraints();

			standardInsets = rowGBC.insets;
			rowGBC.anchor = GridBagConstraints.WEST;

			// Line Graphic and Label for f(x)
			rowGBC.gridy = 2;
			rowGBC.insets = keyInsets;

			this.add(new KeyComponent() {
				@Override
				void paintKey(Graphics2D g)
				{
					Line2D fLine = new Line2D.Double(0.0, 7.0, 30.0, 7.0);
					g.setColor(NwtnCote.fColors[0]);
					g.draw(fLine);
				}
			}, rowGBC);

			rowGBC.gridx = 1;
			// The label column goes back to the default insets. Only the key column gets the
			// 10-pixel right gap.
			rowGBC.insets = standardInsets;
			this.add(new JLabel("f(x)"), rowGBC);

			// Graph Graphic and Label for Midpoint Method
			rowGBC.gridy = 3;
			rowGBC.gridx = 0;
			rowGBC.insets = keyInsets;

			this.add(new KeyComponent() {
				@Override
				void paintKey(Graphics2D g)
				{
					Line2D gLine = new Line2D.Double(0.0, 7.0, 30.0, 7.0);
					g.setColor(NwtnCote.fColors[1]);
					g.draw(gLine);
				}
			}, rowGBC);

			rowGBC.gridx = 1;
			rowGBC.insets = standardInsets;
			this.add(new JLabel("midpoint"), rowGBC);

			rowGBC.gridy = 4;
			rowGBC.gridx = 0;
			rowGBC.insets = keyInsets;

			this.add(new KeyComponent() {
				@Override
				void paintKey(Graphics2D g)
				{
					Line2D gLine = new Line2D.Double(0.0, 7.0, 30.0, 7.0);
					g.setColor(NwtnCote.fColors[2]);
					g.draw(gLine);
				}
			}, rowGBC);

			rowGBC.gridx = 1;
			rowGBC.insets = standardInsets;
			this.add(new JLabel("trapezoid"), rowGBC);

			rowGBC.gridy = 5;
			rowGBC.gridx = 0;
			rowGBC.insets = keyInsets;

			this.add(new KeyComponent() {
				@Override
				void paintKey(Graphics2D g)
				{
					Line2D gLine = new Line2D.Double(0.0, 7.0, 30.0, 7.0);
					g.setColor(NwtnCote.fColors[3]);
					g.draw(gLine);
				}
			}, rowGBC);

			rowGBC.gridx = 1;
			rowGBC.insets = standardInsets;
			this.add(new JLabel("Simpson"), rowGBC);

		}

		private void addTitle()
		{
			GridBagConstraints titleGBC = new GridBagConstraints();
			titleGBC.gridwidth = 2;

			JLabel titleLabel = new JLabel("Legend");
			this.add(titleLabel, titleGBC);

			titleGBC.gridy = 1;
			this.add(Box.createRigidArea(new Dimension(0, 5)), titleGBC);
		}

		private static abstract class KeyComponent extends JPanel
		{
			private KeyComponent()
			{
				super();
				this.setBackground(graphBackground);
				// Preferred, minimum and maximum sizes are all 30x14, so the 30-pixel line drawn
				// at y 7 always fits and stays centred.
				this.setPreferredSize(new Dimension(30, 14));
				this.setMinimumSize(this.getPreferredSize());
				this.setMaximumSize(this.getPreferredSize());
			}

			@Override
			public void paintComponent(Graphics oldG)
			{
				super.paintComponent(oldG);

				Graphics2D g = (Graphics2D)oldG;
				this.paintKey(g);
			}

			abstract void paintKey(Graphics2D g);
		}
	}
}
