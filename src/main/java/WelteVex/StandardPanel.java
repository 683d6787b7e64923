package WelteVex;

import FenbeTra.Function;
import FenbeTra.SyntaxException;
import FenbeTra.Variable;

import NorreRa.ContourInputPanel;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.geom.Point2D;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * StandardPanel
 *
 * Plots y = f(x) for functions of x typed as text (parsed by FenbeTra), and carries marked
 * points, circles, lines, arrows and parabolas drawn over them. Below the plot (plotPanel) are the
 * function fields, the x and y range fields and the Plot and Clear buttons, those of NorreRa's
 * contour panel.
 */
public class StandardPanel extends JPanel implements ActionListener {

	/** Points at which getMaxInInterval and getMinInInterval evaluate each function. */
	private static final int SAMPLES = 200;

	public PlotPanel plotPanel;
	private ContourInputPanel inputPanel;
	private int numberOfFunctions;
	private boolean autoScale_y;

	/**
	 * As below, with panelMouseListener told of the mouse presses on the plot; their points are in
	 * the plot's screen coordinates, as screenToCartesianPoint takes them.
	 */
	public StandardPanel(
		MouseListener panelMouseListener,
		boolean autoScale_y,
		int numberOfFunctions) {

		this(autoScale_y, numberOfFunctions);
		// The listener is on plotPanel, not on this panel, so press points are in the plot's own
		// coordinates.
		plotPanel.addMouseListener(panelMouseListener);
	}

	/**
	 * With autoScale_y, plotFunctions sets the y range to that of the functions over the x range
	 * when that range has width; otherwise the y range is the one set by setXYbounds or typed.
	 */
	public StandardPanel(boolean autoScale_y, int numberOfFunctions) {

		this.autoScale_y = autoScale_y;
		this.numberOfFunctions = numberOfFunctions;

		plotPanel = new PlotPanel(numberOfFunctions);
		inputPanel = new ContourInputPanel(numberOfFunctions, 1);
		inputPanel.addButtonListener(this);
		for (int i = 0; i < numberOfFunctions; i++) {
			// A single function gets a plain label. Several get f with a subscripted number, the
			// two arrays giving text and style part by part.
			if (numberOfFunctions == 1)
				setFunctionLabel(i, "f(x) = ");
			else
				inputPanel.setFunctionLabel(
					i,
					new String[] { "f", Integer.toString(i + 1), "(x) = " },
					new String[] { "regular", "subscript", "regular" });
		}
		// Sets the fields and the plot together, so the typed ranges match the drawn ones.
		setXYbounds(-1, 1, -1, 1);

		// The plot sits above the inputs. Its fixed maximum size keeps BoxLayout from stretching
		// it.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(plotPanel);
		add(inputPanel);
	}

	//---------------------------------------------------------------
	//      Settings

	public void setEnabledPlotButton(boolean state) {
		inputPanel.setEnabledPlotButton(state);
	}

	public void setEnabledClearButton(boolean state) {
		inputPanel.setEnabledClearButton(state);
	}

	public void setEnabledInputPanel(boolean state) {
		// Hides the input panel rather than disabling it.
		inputPanel.setVisible(state);
	}

	/** With this state a unit across is drawn as long as a unit up, the x range widening. */
	public void set_xOneToOneState(boolean state) {
		plotPanel.xOneToOne = state;
		plotPanel.repaint();
	}

	/** With this state a unit up is drawn as long as a unit across, the y range widening. */
	public void set_yOneToOneState(boolean state) {
		plotPanel.yOneToOne = state;
		plotPanel.repaint();
	}

	/** Size of the plot in pixels. */
	public void setPanelSize(int width, int height) {
		plotPanel.setPanelSize(width, height);
	}

	/** colors[i] is the colour of function i. */
	public void setFunctionColors(Color[] colors) {
		// Extra colours are ignored, and missing ones leave the defaults in place.
		for (int i = 0; i < colors.length && i < numberOfFunctions; i++)
			plotPanel.functionColors[i] = colors[i];
		plotPanel.repaint();
	}

	public void setFunctionLabel(int functionNumber, String label) {
		inputPanel.setFunctionLabel(
			functionNumber,
			new String[] { label },
			new String[] { "regular" });
	}

	/** Shows or hides the field of a function; a hidden function is still plotted. */
	public void setVisibleFunction(int functionNumber, boolean state) {
		inputPanel.setVisibleFunction(functionNumber, state);
	}

	/** Fills the function fields; they are plotted by plotFunctions. */
	public void setFunctions(String[] functionStrings) {
		inputPanel.setFunctionStrings(functionStrings);
	}

	public void setXYbounds(double x_min, double x_max, double y_min, double y_max) {
		inputPanel.setXYbounds(x_min, x_max, y_min, y_max);
		plotPanel.setXYbounds(x_min, x_max, y_min, y_max);
	}

	public double get_xMin() throws SyntaxException {
		return inputPanel.get_xMin();
	}

	public double get_xMax() throws SyntaxException {
		return inputPanel.get_xMax();
	}

	//---------------------------------------------------------------
	//      Plotting

	/** Clears the plot: the graphics objects and the function curves; the fields are kept. */
	public void reset() {
		plotPanel.graphicsObjects.clear();
		// An empty array, not null, because paintComponent reads functions.length.
		plotPanel.functions = new Function[0];
		plotPanel.repaint();
	}

	/** Removes the graphics objects; the function curves stay. */
	public void resetGraph() {
		plotPanel.graphicsObjects.clear();
		plotPanel.repaint();
	}

	/** Plots the functions in the fields; one that is empty or does not parse is left out. */
	public void plotFunctions() {

		Function[] functions = new Function[numberOfFunctions];
		for (int i = 0; i < numberOfFunctions; i++)
			functions[i] = getFunction(i);
		// Null entries, for fields that do not parse, are skipped when painting.
		plotPanel.functions = functions;
		if (autoScale_y) {
			// Uses the plot's current x range, not the x fields.
			double yMin = getMinInInterval(plotPanel.xMin, plotPanel.xMax);
			double yMax = getMaxInInterval(plotPanel.xMin, plotPanel.xMax);
			// NaN, when no function has a finite value, or a constant function fails this test.
			// The old y range is then kept, avoiding a zero-height range.
			if (yMin < yMax)
				setXYbounds(plotPanel.xMin, plotPanel.xMax, yMin, yMax);
		}
		plotPanel.repaint();
	}

	/** The Plot button plots with the ranges typed; Clear clears the plot. */
	public void actionPerformed(ActionEvent actionEvent) {

		Object source = actionEvent.getSource();
		if (source == inputPanel.plotButton) {
			try {
				// All four fields are read before the call, so if any fails to parse the bounds
				// stay unchanged and nothing is plotted.
				plotPanel.setXYbounds(
					inputPanel.get_xMin(),
					inputPanel.get_xMax(),
					inputPanel.get_yMin(),
					inputPanel.get_yMax());
			} catch (SyntaxException e) {
				return;
			}
			// With autoScale_y, this may replace the typed y range.
			plotFunctions();
		} else if (source == inputPanel.clearButton)
			reset();
	}

	//---------------------------------------------------------------
	//      Evaluation

	/** Function i as typed, or null when its field is empty or does not parse. */
	private Function getFunction(int index) {
		try {
			return new Function(inputPanel.getFunctionString(index));
		} catch (SyntaxException e) {
			return null;
		}
	}

	/** f at x, or NaN where f is not defined (or uses a variable other than x). */
	static double evaluate(Function f, double x) {
		try {
			// Any exception becomes NaN, so a bad function cannot make a paint throw.
			return f.evaluate(new Variable("x"), x);
		} catch (Exception e) {
			return Double.NaN;
		}
	}

	/** Function i as typed, at x; NaN when it does not parse or is not defined at x. */
	public double evaluateFunction(int index, double x) {
		Function f = getFunction(index);
		// The field is parsed anew on each call.
		return f == null ? Double.NaN : evaluate(f, x);
	}

	/** The derivative of function i at x, from its symbolic derivative. */
	public double evaluateDerivative(int index, double x) {
		try {
			// A field that does not parse gives null here. The resulting exception is caught, so
			// the result is NaN.
			return evaluate(getFunction(index).differentiate(new Variable("x")), x);
		} catch (Exception e) {
			return Double.NaN;
		}
	}

	/** The largest value of the functions at SAMPLES + 1 points of [left, right]. */
	public double getMaxInInterval(double left, double right) {
		return extremeInInterval(left, right, true);
	}

	public double getMinInInterval(double left, double right) {
		return extremeInInterval(left, right, false);
	}

	/** Undefined and infinite values are passed over; NaN when no function has a finite value. */
	private double extremeInInterval(double left, double right, boolean max) {

		double extreme = Double.NaN;
		for (int i = 0; i < numberOfFunctions; i++) {
			// Reads the fields as typed now, which may differ from the functions last plotted.
			Function f = getFunction(i);
			if (f == null)
				continue;
			for (int k = 0; k <= SAMPLES; k++) {
				// Over [0, 2] the samples are 0, 0.01, ..., 2. With left > right they run
				// backwards.
				double value = evaluate(f, left + k * (right - left) / SAMPLES);
				if (Double.isNaN(value) || Double.isInfinite(value))
					continue;
				// NaN compares false, so the first finite value seeds extreme.
				if (Double.isNaN(extreme) || (max ? value > extreme : value < extreme))
					extreme = value;
			}
		}
		return extreme;
	}

	//---------------------------------------------------------------
	//      Coordinates

	/** A point on the plot, in its screen coordinates, in Cartesian coordinates. */
	public Point2D.Double screenToCartesianPoint(Point screenPoint) {
		return new Point2D.Double(
			plotPanel.toCartesianX(screenPoint.x),
			plotPanel.toCartesianY(screenPoint.y));
	}

	/** A Cartesian length along the x axis in pixels. */
	public double cartesianToScreenDistance(double distance) {
		return plotPanel.toScreenDistance(distance);
	}

	//---------------------------------------------------------------
	//      Graphics objects

	private void addGraphicsObject(GraphicsComponent graphicsObject) {
		// Every addition repaints at once.
		plotPanel.graphicsObjects.addGraphicsObject(graphicsObject);
		plotPanel.repaint();
	}

	/** A filled disc of radius pixels at point. */
	public void addGraphicsPoint(Point2D.Double point, Color color, int radius, String name) {
		addGraphicsPoint(point, color, radius, name, null);
	}

	public void addGraphicsPoint(
		Point2D.Double point,
		Color color,
		int radius,
		String name,
		String label) {

		addGraphicsObject(new PointGraphicsObject(point, color, radius, name, label, true));
	}

	/** The outline of a circle of radius pixels around center. */
	public void addGraphicsCircle(Point2D.Double center, Color color, int radius, String name) {
		addGraphicsObject(new PointGraphicsObject(center, color, radius, name, null, false));
	}

	/** The line through point with slope; label (which may be null) is written at point. */
	public void addGraphicsLine(
		Point2D.Double point,
		double slope,
		Color color,
		String name,
		String label) {

		addGraphicsObject(new LineGraphicsObject(point, slope, color, name, label));
	}

	public void addGraphicsArrow(
		Point2D.Double startPoint,
		Point2D.Double endPoint,
		Color color,
		String name) {

		addGraphicsObject(new ArrowGraphicsObject(startPoint, endPoint, color, name));
	}

	/** The parabola through three points. */
	public ParabolaGraphicsObject addGraphicsParabola(
		Point2D.Double x0f0,
		Point2D.Double x1f1,
		Point2D.Double x2f2,
		Color color,
		String name) {

		ParabolaGraphicsObject parabola =
			new ParabolaGraphicsObject(x0f0, x1f1, x2f2, color, name);
		addGraphicsObject(parabola);
		// Returned so the caller can evaluate it, for example q(0) for the next estimate.
		return parabola;
	}

	/** The parabola with value fx, slope fpx and second derivative fppx at x. */
	public ParabolaGraphicsObject addGraphicsParabola(
		double x,
		double fx,
		double fpx,
		double fppx,
		Color color,
		String name) {

		ParabolaGraphicsObject parabola =
			new ParabolaGraphicsObject(x, fx, fpx, fppx, color, name);
		addGraphicsObject(parabola);
		return parabola;
	}

	/** The parabola x = q(y) through three points. */
	public InverseParabola addGraphicsInverseParabola(
		Point2D.Double x0f0,
		Point2D.Double x1f1,
		Point2D.Double x2f2,
		Color color,
		String name) {

		InverseParabola parabola = new InverseParabola(x0f0, x1f1, x2f2, color, name);
		addGraphicsObject(parabola);
		return parabola;
	}

	/** Removes the first object of that name and returns it, or null when there is none. */
	public GraphicsComponent removeGraphicsObject(String name) {
		GraphicsComponent removed =
			(GraphicsComponent) plotPanel.graphicsObjects.removeObject(name);
		plotPanel.repaint();
		return removed;
	}

	/** Removes every object of that name; false when there was none. */
	public boolean removeAllGraphicsObjectsByName(String name) {
		boolean found = plotPanel.graphicsObjects.removeAllObjectsByName(name);
		// Repaints even when nothing was removed.
		plotPanel.repaint();
		return found;
	}
}
