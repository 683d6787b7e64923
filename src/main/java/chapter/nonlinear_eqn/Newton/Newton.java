/*
 * A Swing panel that steps through Newton's method on a plotted function, drawing each iterate and
 * tangent on a graph and logging values into an output table. The panel holds the current iterate
 * in xyPoint, and the helper panels call back into it. The methods must run in order.
 * calculateAndSet_f fills xyPoint.y at the current x. calculateAndSet_fpx caches f'(x) in fpx.
 * calculateAndSet_h then divides these two values, and set_x or set_xyPoint moves to the next x.
 * resetAll, restart and refreshValues tie the graph, step list, table and input fields to one
 * state.
 */
package chapter.nonlinear_eqn.Newton;

import static chapter.nonlinear_eqn.FixedPoint.Globals.plainFont;
import static java.lang.Math.ceil;
import static java.lang.Math.floor;

import FenbeTra.SyntaxException;

import chapter.nonlinear_eqn.FixedPoint.InputPanel;
import chapter.nonlinear_eqn.FixedPoint.LegendPanel;

import WelteVex.GraphicsComponent;
import WelteVex.ParabolaGraphicsObject;
import WelteVex.StandardPanel;

import java.awt.Color;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.font.TextAttribute;
import java.awt.geom.Point2D;
import java.text.AttributedString;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class Newton extends JPanel
{
	/**
	 * Column indices passed to outputPanel.addValue: iteration k, x, f(x), f'(x) and the step h.
	 */
	private final int COLUMN_K = 0;
	private final int COLUMN_X = 1;
	private final int COLUMN_FX = 2;
	private final int COLUMN_FPX = 3; // first derivative f'(x)
	private final int COLUMN_H = 4;

	public final int POINT_RADIUS = 3;
	/**
	 * Graphics objects are tagged with these names so a whole group can be removed at once, as
	 * removeAllGraphicsObjects does for these three.
	 */
	public final String X_POINT_NAME = "xPoint";
	public final String F_POINT_NAME = "fPoint";
	public final String TANGENT_NAME = "tangent";
	public final Point2D.Double originPoint = new Point2D.Double(0, 0);

	StandardPanel standardPanel;
	LegendPanel legendPanel;
	StepsPanel stepsPanel;
	OutputPanel outputPanel;
	ButtonPanel buttonPanel;
	InputPanel inputPanel;

	double tolerance = 1.0E-4;
	/**
	 * Current iterate: x is the estimate and y holds f(x) once calculateAndSet_f has run; it is
	 * null after resetAll until setInitialX or set_xyPoint sets it.
	 */
	Point2D.Double xyPoint;

	private static JFrame mainFrame = null;
	/**
	 * Cached by calculateAndSet_fpx and read by calculateAndSet_h, so the derivative must be
	 * computed before the step.
	 */
	double fpx; // first derivative f'(x)
	double graphTop, graphBottom;
	Color xColor = Color.red;
	Color fColor = new Color(55, 0, 55);
	/**
	 * Only tangentColor is initialized here; functionColor is assigned in the constructor.
	 */
	Color functionColor, tangentColor = new Color(0, 150, 75);
	ParabolaGraphicsObject parabola;

	public Newton()
	{
		// The legend and step list take their fonts from Globals as they are built.
		chapter.nonlinear_eqn.FixedPoint.Globals.initializeGlobals();
		// Must be set before createStandardPanel and createLegendPanel run, because both read
		// functionColor.
		functionColor = Color.blue;

		stepsPanel = new StepsPanel(this);
		standardPanel = createStandardPanel();
		legendPanel = createLegendPanel();
		outputPanel = new OutputPanel();
		buttonPanel = new ButtonPanel(this);
		inputPanel = new InputPanel();

		// Right-hand column stacking legend, steps, buttons and input vertically, with 10-pixel
		// gaps between them.
		JPanel rightPanel = new JPanel();
		rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));
		rightPanel.add(Box.createVerticalStrut(10));
		rightPanel.add(legendPanel);
		rightPanel.add(Box.createVerticalStrut(10));
		rightPanel.add(stepsPanel);
		rightPanel.add(Box.createVerticalStrut(10));
		rightPanel.add(buttonPanel);
		rightPanel.add(Box.createVerticalStrut(10));
		rightPanel.add(inputPanel);

		JPanel topPanel = new JPanel();

		topPanel.add(standardPanel);
		topPanel.add(rightPanel);
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(topPanel);
		add(outputPanel);
	}

	private StandardPanel createStandardPanel()
	{
		// Graph with its plot and clear buttons disabled, independently scaled axes, a 500 by 500
		// size and one function color.
		StandardPanel standardPanel =
			new StandardPanel(new PanelMouseListener(this), false, 1);
		standardPanel.setEnabledPlotButton(false);
		standardPanel.setEnabledClearButton(false);

		standardPanel.set_xOneToOneState(false);
		standardPanel.set_yOneToOneState(false);
		standardPanel.setPanelSize(500, 500);

		// One entry, matching the single function that evaluateFunction and evaluateDerivative
		// address as index 0.
		Color[] colors = new Color[1];
		colors[0] = functionColor;

		standardPanel.setFunctionColors(colors);
		return standardPanel;
	}

	private LegendPanel createLegendPanel()
	{
		// Legend entries use the same colors as the x points, f(x) points, tangent lines and
		// function curve drawn on the graph.
		LegendPanel legendPanel = new LegendPanel("Legend", 20);
		AttributedString xLabel = new AttributedString("x");
		xLabel.addAttribute(TextAttribute.FONT, plainFont);
		legendPanel.addCircleMarker(6, xColor, xLabel);
		AttributedString fLabel = new AttributedString("f(x)");
		fLabel.addAttribute(TextAttribute.FONT, plainFont);
		legendPanel.addCircleMarker(6, fColor, fLabel);
		AttributedString tangentLabel = new AttributedString("Tangent Line");
		tangentLabel.addAttribute(TextAttribute.FONT, plainFont);
		legendPanel.addLineMarker(30, tangentColor, tangentLabel);
		AttributedString functionLabel = new AttributedString("function plot");
		functionLabel.addAttribute(TextAttribute.FONT, plainFont);
		legendPanel.addLineMarker(30, functionColor, functionLabel);
		return legendPanel;
	}

	public static void main(String[] args)
	{
		mainFrame = new JFrame();
		mainFrame.setTitle("Successive Parabolic Optimization");
		mainFrame.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				System.exit(0);
			}
		});
		Newton newtonApplet = new Newton();
		mainFrame.getContentPane().add(newtonApplet);
		mainFrame.pack();
		mainFrame.setVisible(true);
	}

	/**
	 * Full reset that also clears the input fields and drops the current iterate, so startDemo
	 * cannot run until an x is set again.
	 */
	public void resetAll()
	{
		standardPanel.reset();
		stepsPanel.reset();
		outputPanel.reset();
		inputPanel.reset();
		xyPoint = null;
		repaintAll();

	}

	/**
	 * Keeps the function and inputs but clears the graph and table, then starts the step list
	 * again from step 1.
	 */
	public void restart()
	{
		standardPanel.resetGraph();
		stepsPanel.reset();
		outputPanel.reset();
		stepsPanel.start(1);
	}

	/**
	 * Starts a new iterate at (x, 0) and removes existing x markers first, so only one x marker is
	 * left on the graph.
	 */
	public void setInitialX(double _x)
	{
		xyPoint = new Point2D.Double(_x, 0);
		inputPanel.setX0(_x);
		removeAllGraphicsObjectsByName(X_POINT_NAME);
		addGraphicsPoint(xyPoint, xColor, X_POINT_NAME);
	}

	public void set_k(int value)
	{
		outputPanel.addValue(COLUMN_K, value);
	}

	/**
	 * Keeps the old y until calculateAndSet_f recomputes it; xyPoint must already be non-null.
	 */
	public void set_x(double value, boolean addText)
	{
		xyPoint = new Point2D.Double(value, xyPoint.y);
		if (addText)
			outputPanel.addValue(COLUMN_X, value);
	}

	public void set_xyPoint(Point2D.Double point, boolean addText)
	{
		// Stores the caller's point itself, so a later calculateAndSet_f writes f(x) into that
		// same object.
		xyPoint = point;
		if (addText)
			outputPanel.addValue(COLUMN_X, xyPoint.x);
	}

	public void refreshValues()
	{
		try
		{
			// Takes the current x range and fits the y bounds to the function over it; on a parse
			// error the bounds stay unchanged but the demo still restarts.
			double left = standardPanel.get_xMin();
			double right = standardPanel.get_xMax();
			findAndSetMaxMin(left, right);
			standardPanel.setXYbounds(left, right, graphBottom, graphTop);
		}
		catch (SyntaxException e)
		{
			// parse errors are ignored
		}
		// Sets xyPoint before startDemo, which reads xyPoint.x.
		setInitialX(inputPanel.getX0());
		startDemo();
		repaintAll();
	}

	/**
	 * Reads xyPoint.x, so xyPoint must be non-null here.
	 */
	public void startDemo()
	{
		// Row for iteration 0 holds only the starting x.
		outputPanel.addValue(COLUMN_K, 0);
		outputPanel.addValue(COLUMN_X, xyPoint.x);
		stepsPanel.start(1);
		standardPanel.plotFunctions();
		repaintAll();
	}

	public void findAndSetMaxMin(double left, double right)
	{
		// Rounds the bounds outward to whole numbers, e.g. a maximum of 2.3 gives a top of 3 and a
		// minimum of -0.4 gives a bottom of -1.
		graphTop = ceil(standardPanel.getMaxInInterval(left, right));
		graphBottom = floor(standardPanel.getMinInInterval(left, right));
	}

	public double calculateAndSet_fpx()
	{
		fpx = standardPanel.evaluateDerivative(0, xyPoint.x);
		// A NaN derivative becomes 0, so for f(x)=2 the next step h = -2/0 is -Infinity; an
		// infinite derivative becomes Double.MAX_VALUE, making h nearly zero.
		if (Double.isNaN(fpx))
			fpx = 0;
		if (Double.isInfinite(fpx))
			fpx = Double.MAX_VALUE;
		outputPanel.addValue(COLUMN_FPX, fpx);
		return fpx;
	}

	public Point2D.Double addVectors(Point2D.Double p1, Point2D.Double p2)
	{
		return new Point2D.Double(p1.x + p2.x, p1.y + p2.y);
	}

	public Point2D.Double subtractVectors(Point2D.Double p1, Point2D.Double p2)
	{
		return new Point2D.Double(p1.x - p2.x, p1.y - p2.y);
	}

	public double calculateAndSet_h()
	{
		// Newton step -f(x)/f'(x), e.g. f=4 and f'=2 give h=-2; 0/0 yields NaN, which is reported
		// as 0.
		double h = -xyPoint.y / fpx;
		if (Double.isNaN(h))
			h = 0;
		outputPanel.addValue(COLUMN_H, h);
		return h;
	}

	public void calculateAndSet_f(boolean addText)
	{
		// Updates y in place at the current x, using function index 0.
		xyPoint.y = standardPanel.evaluateFunction(0, xyPoint.x);
		if (addText)
			outputPanel.addValue(COLUMN_FX, xyPoint.y);
	}

	public void addGraphicsLine(Point2D.Double xy1, double slope,
		Color lineColor, String name)
	{
		// Draws a line through xy1 with the given slope; the last argument is passed as null.
		standardPanel.addGraphicsLine(xy1, slope, lineColor, name, null);
	}

	public void addGraphicsPoint(double x, double y, Color pointColor,
		String name, int radius)
	{
		Point2D.Double point = new Point2D.Double(x, y);
		standardPanel.addGraphicsPoint(point, pointColor, radius, name);
	}

	public void addGraphicsPoint(Point2D.Double point, Color pointColor,
		String name, int radius)
	{
		standardPanel.addGraphicsPoint(point, pointColor, radius, name);
	}

	public void addGraphicsPoint(double x, double y, Color pointColor,
		String name)
	{
		Point2D.Double point = new Point2D.Double(x, y);
		// The overloads without a radius use POINT_RADIUS, which is 3.
		standardPanel.addGraphicsPoint(point, pointColor, POINT_RADIUS, name);
	}

	public void addGraphicsPoint(double x, double y, Color pointColor,
		String name, String label)
	{
		Point2D.Double point = new Point2D.Double(x, y);
		standardPanel.addGraphicsPoint(point, pointColor, POINT_RADIUS, name,
			label);
	}

	public void addGraphicsPoint(Point2D.Double xy, Color pointColor,
		String name, String label)
	{
		standardPanel.addGraphicsPoint(xy, pointColor, POINT_RADIUS, name,
			label);
	}

	public void addGraphicsPoint(Point2D.Double xy, Color pointColor,
		String name)
	{
		standardPanel.addGraphicsPoint(xy, pointColor, POINT_RADIUS, name);
	}

	public ParabolaGraphicsObject addGraphicsParabola(Point2D.Double x0f0,
		Point2D.Double x1f1, Point2D.Double x2f2, Color color, String name)
	{
		// Parabola through three points; the overload below builds it from x, f(x), f'(x) and
		// f''(x) instead.
		return standardPanel.addGraphicsParabola(x0f0, x1f1, x2f2, color, name);
	}

	public ParabolaGraphicsObject addGraphicsParabola(double _x, double _fx,
		double _fpx, double _fppx, Color color, String name)
	{
		return standardPanel.addGraphicsParabola(_x, _fx, _fpx, _fppx, color,
			name);
	}

	public void addGraphicsArrow(Point2D.Double startPoint,
		Point2D.Double endPoint, Color arrowColor, String name)
	{
		standardPanel.addGraphicsArrow(startPoint, endPoint, arrowColor, name);
	}

	public GraphicsComponent removeGraphicsObject(String name)
	{
		return standardPanel.removeGraphicsObject(name);
	}

	public void removeAllGraphicsObjects()
	{
		// Removes only the three named groups; objects under any other name stay on the graph.
		removeAllGraphicsObjectsByName(X_POINT_NAME);
		removeAllGraphicsObjectsByName(F_POINT_NAME);
		removeAllGraphicsObjectsByName(TANGENT_NAME);
	}

	public boolean removeAllGraphicsObjectsByName(String name)
	{
		return standardPanel.removeAllGraphicsObjectsByName(name);
	}

	public void repaintAll()
	{
		// Repaints this panel and the output, graph and steps panels.
		repaint();
		outputPanel.repaint();
		standardPanel.repaint();
		stepsPanel.repaint();
	}
}
