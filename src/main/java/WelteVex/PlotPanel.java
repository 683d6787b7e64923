package WelteVex;

import FenbeTra.Function;

import NorreRa.GraphicsTools.GraphicsVector;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Path2D;
import java.text.DecimalFormat;
import java.util.function.DoubleUnaryOperator;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * The drawing area of a StandardPanel: the axes with ticks, the plotted functions and the
 * graphics objects. The Cartesian bounds are mapped onto the panel inside a margin of MARGIN
 * pixels, so with a 420 x 220 panel and bounds [-1, 3] x [-2, 2] one unit is 100 pixels across and
 * 50 pixels up, and the origin is at (110, 110).
 */
public class PlotPanel extends JPanel {

	public static final int MARGIN = 10;
	private static final int TICK_SIZE = 4;
	private static final int MAX_TICKS = 20;
	/** Screen coordinates of curves are kept within this many pixels beyond the panel. */
	private static final double SCREEN_LIMIT = 1000;

	double xMin = -1, xMax = 1, yMin = -1, yMax = 1;
	boolean xOneToOne = false, yOneToOne = false;

	/** The functions drawn; null entries are not drawn. */
	Function[] functions = new Function[0];
	Color[] functionColors;
	GraphicsVector graphicsObjects = new GraphicsVector();

	private DecimalFormat tickFormat = new DecimalFormat("0.###");

	public PlotPanel(int numberOfFunctions) {

		Color[] defaultColors = { Color.blue, Color.red, new Color(0, 150, 0), Color.magenta };
		functionColors = new Color[numberOfFunctions];
		for (int i = 0; i < numberOfFunctions; i++)
			functionColors[i] = defaultColors[i % defaultColors.length];
		setBackground(Color.white);
		setBorder(BorderFactory.createLineBorder(Color.gray));
		setPanelSize(400, 400);
	}

	/** Fixes the panel's size, so a layout does not stretch it. */
	public void setPanelSize(int width, int height) {
		Dimension size = new Dimension(width, height);
		setPreferredSize(size);
		setMinimumSize(size);
		setMaximumSize(size);
		revalidate();
	}

	public void setXYbounds(double x_min, double x_max, double y_min, double y_max) {
		xMin = x_min;
		xMax = x_max;
		yMin = y_min;
		yMax = y_max;
		repaint();
	}

	//---------------------------------------------------------------
	//      Conversions between screen and Cartesian coordinates

	/** The size laid out, or the preferred size while the panel has not been laid out. */
	private int panelWidth() {
		return getWidth() > 0 ? getWidth() : getPreferredSize().width;
	}

	private int panelHeight() {
		return getHeight() > 0 ? getHeight() : getPreferredSize().height;
	}

	/**
	 * Pixels per unit across (horizontal) or up. With the x one-to-one state a unit across is as
	 * long as one up, and the other way round with the y state; with both, the smaller scale
	 * serves both, so both ranges stay in view.
	 */
	private double scale(boolean horizontal) {
		double across = (panelWidth() - 2 * MARGIN) / (xMax - xMin);
		double up = (panelHeight() - 2 * MARGIN) / (yMax - yMin);
		if (xOneToOne && yOneToOne)
			return Math.min(across, up);
		if (horizontal)
			return xOneToOne ? up : across;
		return yOneToOne ? across : up;
	}

	// The middle of the bounds stays in the middle of the panel.
	public double toScreenX(double x) {
		return panelWidth() / 2.0 + (x - (xMin + xMax) / 2) * scale(true);
	}

	public double toScreenY(double y) {
		return panelHeight() / 2.0 - (y - (yMin + yMax) / 2) * scale(false);
	}

	public double toCartesianX(double screenX) {
		return (xMin + xMax) / 2 + (screenX - panelWidth() / 2.0) / scale(true);
	}

	public double toCartesianY(double screenY) {
		return (yMin + yMax) / 2 - (screenY - panelHeight() / 2.0) / scale(false);
	}

	public double toScreenDistance(double distance) {
		return distance * scale(true);
	}

	/**
	 * Screen x of the vertical axis: that of x = 0, or the nearer edge of the plot when 0 is out of
	 * view.
	 */
	public int getAxesx0() {
		long x0 = Math.round(toScreenX(0));
		return (int) Math.max(MARGIN, Math.min(panelWidth() - MARGIN, x0));
	}

	/** Screen y of the horizontal axis, likewise. */
	public int getAxesy0() {
		long y0 = Math.round(toScreenY(0));
		return (int) Math.max(MARGIN, Math.min(panelHeight() - MARGIN, y0));
	}

	//---------------------------------------------------------------
	//      Painting

	public void paintComponent(Graphics g) {

		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		drawAxes(g2);
		for (int i = 0; i < functions.length; i++) {
			if (functions[i] != null) {
				g2.setColor(functionColors[i]);
				Function function = functions[i];
				drawCurve(g2, x -> StandardPanel.evaluate(function, x), false);
			}
		}
		for (int i = 0; i < graphicsObjects.size(); i++)
			((GraphicsComponent) graphicsObjects.getGraphicsObject(i)).draw(g2, this);
	}

	private void drawAxes(Graphics2D g) {

		int right = getWidth() - MARGIN;
		int bottom = getHeight() - MARGIN;
		int x0 = getAxesx0();
		int y0 = getAxesy0();
		g.setColor(Color.black);
		g.drawLine(MARGIN, y0, right, y0);
		g.drawLine(x0, MARGIN, x0, bottom);

		// Labels go below the horizontal axis and right of the vertical one, or on the other side
		// where the axis lies at the edge.
		int labelY = y0 + 16 < bottom ? y0 + 16 : y0 - 6;
		int labelX = x0 + 40 < right ? x0 + 6 : x0 - 40;
		double left = toCartesianX(MARGIN);
		double step = tickStep(toCartesianX(right) - left);
		double first = Math.ceil(left / step);
		for (int k = 0; k <= MAX_TICKS; k++) {
			int sx = (int) Math.round(toScreenX((first + k) * step));
			if (sx > right)
				break;
			g.drawLine(sx, y0 - TICK_SIZE, sx, y0 + TICK_SIZE);
			String label = tickFormat.format((first + k) * step);
			int labelWidth = g.getFontMetrics().stringWidth(label);
			// Centred under the tick, but kept inside the panel
			if (sx != x0)
				g.drawString(label, Math.min(sx - labelWidth / 2, right - labelWidth), labelY);
		}
		double low = toCartesianY(bottom);
		step = tickStep(toCartesianY(MARGIN) - low);
		first = Math.ceil(low / step);
		for (int k = 0; k <= MAX_TICKS; k++) {
			int sy = (int) Math.round(toScreenY((first + k) * step));
			if (sy < MARGIN)
				break;
			g.drawLine(x0 - TICK_SIZE, sy, x0 + TICK_SIZE, sy);
			if (sy != y0)
				g.drawString(tickFormat.format((first + k) * step), labelX, sy + 4);
		}
	}

	/** A step of 1, 2 or 5 times a power of ten that gives about eight ticks over range. */
	private static double tickStep(double range) {
		double rough = range / 8;
		double power = Math.pow(10, Math.floor(Math.log10(rough)));
		double mantissa = rough / power;
		return power * (mantissa < 1.5 ? 1 : mantissa < 3.5 ? 2 : mantissa < 7.5 ? 5 : 10);
	}

	/**
	 * Draws y = f(x) across the plot, or x = f(y) up it when inverse, in the current colour, from
	 * one value per pixel. The curve breaks where f is undefined or infinite.
	 */
	public void drawCurve(Graphics2D g, DoubleUnaryOperator f, boolean inverse) {

		Graphics2D clipped = (Graphics2D) g.create();
		clipped.clipRect(MARGIN, MARGIN, getWidth() - 2 * MARGIN, getHeight() - 2 * MARGIN);
		Path2D.Double path = new Path2D.Double();
		boolean penDown = false;
		int length = inverse ? getHeight() : getWidth();
		int across = inverse ? getWidth() : getHeight();
		for (int p = 0; p <= length; p++) {
			double value = f.applyAsDouble(inverse ? toCartesianY(p) : toCartesianX(p));
			double s = inverse ? toScreenX(value) : toScreenY(value);
			if (Double.isNaN(s) || Double.isInfinite(s)) {
				penDown = false;
				continue;
			}
			s = Math.max(-SCREEN_LIMIT, Math.min(across + SCREEN_LIMIT, s));
			double x = inverse ? s : p;
			double y = inverse ? p : s;
			if (penDown)
				path.lineTo(x, y);
			else
				path.moveTo(x, y);
			penDown = true;
		}
		clipped.draw(path);
		clipped.dispose();
	}
}
