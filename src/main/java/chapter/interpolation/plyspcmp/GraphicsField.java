package chapter.interpolation.plyspcmp;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.ListIterator;

import javax.swing.JPanel;

import math.Function;

/** Draws a set of functions, each in its own colour and named in a legend
right of the graph, together with a set of data points.
<br>While a <code>PointRcvr</code> is active, only the points clicked so far
and the ranges where no further point may be placed are shown.
*/
public class GraphicsField extends JPanel
{
	/** Colours of the functions, in the order they are given.
	*/
	public static final Color[] fColors = {Color.blue, Color.red,
		new Color(0, 150, 0), Color.magenta, new Color(255, 140, 0),
		new Color(0, 160, 160), new Color(140, 90, 40), Color.gray};

	private static final Color graphBackground = Color.white;
	private static final Color axesColor = Color.darkGray;
	private static final Color pointColor = Color.black;

	private GraphParameters params = new GraphParameters();
	private Function[] functions = new Function[0];
	private String[] names = new String[0];
	/** data points (Point2D) in graph coordinates */
	private ArrayList points = new ArrayList();
	private PointRcvr pointReceiver;
	private double leftWidth, topHeight, xDrawRange, yDrawRange;

	public GraphParameters getParameters()
	{
		return params;
	}

	public void setParameters(GraphParameters gp)
	{
		params = gp;
	}

	/** Sets the functions drawn and their names in the legend.
	*/
	public void setFunctions(Function[] f, String[] fNames)
	{
		functions = f;
		names = fNames;
	}

	public void setPoints(ArrayList pnts)
	{
		points = pnts;
	}

	/** Lets <code>pr</code> take clicks on this field and show its points
	while it is active.
	*/
	void setPointRcvr(PointRcvr pr)
	{
		pointReceiver = pr;
		addMouseListener(pr);
	}

	double getGraphPixelHeight()
	{
		return yDrawRange;
	}

	double getGraphPixelWidth()
	{
		return xDrawRange;
	}

	double getLeftBorderPixelWidth()
	{
		return leftWidth;
	}

	double getTopBorderPixelHeight()
	{
		return topHeight;
	}

	// Graph pixels from graph coordinates: the inverse of the conversion in
	// PointRcvr.applyPoints, so a chosen point is drawn where it was clicked.
	private double pixelX(double x)
	{
		return (x - params.xMin) * xDrawRange / (params.xMax - params.xMin);
	}

	private double pixelY(double y)
	{
		return yDrawRange + 1 - (y - params.yMin) * yDrawRange / (params.yMax - params.yMin);
	}

	/** Labels at multiples of step from min to max, each worth
	label * 10^scale.
	*/
	private ArrayList makeLabels(Graphics2D g, int min, int max, int step, int scale)
	{
		DecimalFormat df = new DecimalFormat(scale < 0 ? "0." + "0".repeat(-scale) : "0");
		ArrayList labels = new ArrayList();
		int val = (min / step) * step;
		if (val < min)
			val += step;
		for (; val <= max; val += step)
		{
			Label label = new Label();
			label.value = val * Math.pow(10, scale);
			label.str = new TextLayout(df.format(label.value), g.getFont(), g.getFontRenderContext());
			labels.add(label);
		}
		return labels;
	}

	public void paintComponent(Graphics oldG)
	{
		super.paintComponent(oldG);
		Graphics2D g = (Graphics2D) oldG;
		Color saveC = g.getColor();
		AffineTransform saveT = g.getTransform();
		Insets insets = getInsets();
		g.translate(insets.left, insets.top);
		int drawWidth = getWidth() - (insets.left + insets.right);
		int drawHeight = getHeight() - (insets.top + insets.bottom);
		g.setColor(graphBackground);
		g.fill(new Rectangle2D.Double(0, 0, drawWidth, drawHeight));

		// Labels given in tenths, or, where min > max, generated from the range
		ArrayList xLabels, yLabels;
		chapter.integration.nderivs.GraphParameters auto = new chapter.integration.nderivs.GraphParameters(
			params.xMin, params.xMax, params.yMin, params.yMax);
		if (params.xLabelMin > params.xLabelMax)
			xLabels = makeLabels(g, auto.xLabelMin, auto.xLabelMax, auto.xLabelStep, auto.xLabelScale);
		else
			xLabels = makeLabels(g, params.xLabelMin, params.xLabelMax, params.xLabelStep, -1);
		if (params.yLabelMin > params.yLabelMax)
			yLabels = makeLabels(g, auto.yLabelMin, auto.yLabelMax, auto.yLabelStep, auto.yLabelScale);
		else
			yLabels = makeLabels(g, params.yLabelMin, params.yLabelMax, params.yLabelStep, -1);

		// The margins come from the label and legend sizes, and the graph area
		// is what is left.
		topHeight = 0;
		leftWidth = 0;
		double rightWidth = 0, bottomHeight = 0, legendWidth = 0;
		for (int i = 0; i < yLabels.size(); i++)
		{
			TextLayout str = ((Label) yLabels.get(i)).str;
			topHeight = 4.0 + str.getBounds().getHeight() / 2.0;
			leftWidth = Math.max(leftWidth, str.getVisibleAdvance());
		}
		for (int i = 0; i < xLabels.size(); i++)
		{
			TextLayout str = ((Label) xLabels.get(i)).str;
			rightWidth = 3.0 + str.getBounds().getWidth() / 2.0;
			bottomHeight = Math.max(bottomHeight, str.getBounds().getHeight());
		}
		for (int i = 0; i < names.length; i++)
			legendWidth = Math.max(legendWidth, 40 + g.getFontMetrics().stringWidth(names[i]));
		topHeight = (int) Math.max(topHeight, 4);
		leftWidth = (int) (leftWidth + 6.0);
		rightWidth = (int) (rightWidth + legendWidth);
		bottomHeight = (int) (bottomHeight + 6.0);
		xDrawRange = drawWidth - 1 - leftWidth - rightWidth;
		yDrawRange = drawHeight - 1 - topHeight - bottomHeight;

		boolean choosing = pointReceiver != null && pointReceiver.isActive();
		if (choosing)
		{
			g.translate(leftWidth, topHeight);
			pointReceiver.renderInvalidRange(g);
			g.translate(-leftWidth, -topHeight);
		}

		// Axes, labels and ticks
		g.setColor(axesColor);
		g.draw(new Line2D.Double(leftWidth, topHeight, leftWidth, topHeight + yDrawRange));
		g.draw(new Line2D.Double(leftWidth + 1, topHeight + yDrawRange, leftWidth + xDrawRange, topHeight + yDrawRange));
		for (int i = 0; i < yLabels.size(); i++)
		{
			Label label = (Label) yLabels.get(i);
			double vCenter = topHeight + pixelY(label.value) - 0.5;
			label.str.draw(g, (float) (leftWidth - label.str.getVisibleAdvance() - 3.0),
				(float) (vCenter - label.str.getBounds().getY() / 2.0));
			g.draw(new Line2D.Double(leftWidth + 1, vCenter, leftWidth + 4, vCenter));
		}
		for (int i = 0; i < xLabels.size(); i++)
		{
			Label label = (Label) xLabels.get(i);
			double hCenter = leftWidth + pixelX(label.value) + 0.5;
			label.str.draw(g, (float) (hCenter - label.str.getBounds().getWidth() / 2.0 - label.str.getBounds().getX()),
				(float) (topHeight + yDrawRange + 3.0 - (label.str.getBounds().getY() - 1)));
			g.draw(new Line2D.Double(hCenter, topHeight + yDrawRange - 4, hCenter, topHeight + yDrawRange));
		}

		g.translate(leftWidth, topHeight);
		if (choosing)
			pointReceiver.renderSelectedPoints(g);
		else
		{
			for (int i = 0; i < functions.length; i++)
			{
				g.setColor(fColors[i % fColors.length]);
				renderFunction(g, functions[i]);
				// Legend entry: a stroke of the colour, then the name
				double y = 10 + 18 * i;
				g.draw(new Line2D.Double(drawWidth - leftWidth - legendWidth + 6, y, drawWidth - leftWidth - legendWidth + 26, y));
				g.setColor(axesColor);
				g.drawString(names[i], (float) (drawWidth - leftWidth - legendWidth + 32), (float) (y + 5));
			}
			renderPoints(g);
		}
		g.setTransform(saveT);
		g.setColor(saveC);
	}

	/** Draws f one pixel column at a time, clipped to the graph area.
	*/
	private void renderFunction(Graphics2D g, Function f)
	{
		GeneralPath graph = new GeneralPath();
		for (int px = 0; px <= (int) xDrawRange; px++)
		{
			double x = params.xMin + px * (params.xMax - params.xMin) / xDrawRange;
			// Far-off values are held a graph height beyond the border; the clip
			// hides them anyway.
			double py = Math.max(-yDrawRange, Math.min(2 * yDrawRange, pixelY(f.eval(x))));
			if (px == 0)
				graph.moveTo((float) px, (float) py);
			else
				graph.lineTo((float) px, (float) py);
		}
		Shape saveClip = g.getClip();
		g.clip(new Rectangle2D.Double(0, 0, xDrawRange + 1, yDrawRange + 1));
		g.draw(graph);
		g.setClip(saveClip);
	}

	private void renderPoints(Graphics2D g)
	{
		g.setColor(pointColor);
		ListIterator itr = points.listIterator();
		while (itr.hasNext())
		{
			Point2D p = (Point2D) itr.next();
			Ellipse2D drawPoint = new Ellipse2D.Double(pixelX(p.getX()) - 3.0, pixelY(p.getY()) - 3.0, 6.0, 6.0);
			g.draw(drawPoint);
			g.fill(drawPoint);
		}
	}

	private static class Label
	{
		private TextLayout str;
		private double value;
	}
}
