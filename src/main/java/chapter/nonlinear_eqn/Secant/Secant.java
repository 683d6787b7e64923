package chapter.nonlinear_eqn.Secant;

import static chapter.nonlinear_eqn.FixedPoint.Globals.plainFont;
import static java.lang.Math.ceil;
import static java.lang.Math.floor;

import FenbeTra.SyntaxException;

import chapter.nonlinear_eqn.FixedPoint.LegendPanel;
import chapter.nonlinear_eqn.InverseInterpolation.OutputPanel;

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

/**
 * The secant method, Newton's method with f'(x) replaced by the slope of the line through the
 * last two iterates. It starts from two values, x0 and x1.
 */
public class Secant extends JPanel
{
	/**
	 * Column indices into the output table, one per iteration value.
	 */
	private final int COLUMN_K = 0;
	private final int COLUMN_X = 1;
	private final int COLUMN_FX = 2;
	private final int COLUMN_H = 3;

	public final int POINT_RADIUS = 3;
	public final String X_POINT_NAME = "xPoint";
	public final String F_POINT_NAME = "fPoint";
	public final String SECANT_NAME = "secant";

	StandardPanel standardPanel;
	LegendPanel legendPanel;
	StepsPanel stepsPanel;
	OutputPanel outputPanel;
	ButtonPanel buttonPanel;
	InputPanel inputPanel;
	PanelMouseListener panelMouseListener;

	/** The last two iterates x(k-1) and x(k), each with its f value once evaluated. */
	Point2D.Double previousPoint, xyPoint;

	private static JFrame mainFrame = null;
	double slope; // slope of the secant line
	double graphTop, graphBottom;
	Color xColor = Color.red;
	Color fColor = new Color(55, 0, 55);
	Color functionColor, secantColor = new Color(0, 150, 75);

	public Secant()
	{
		// The legend and step list take their fonts from Globals as they are built.
		chapter.nonlinear_eqn.FixedPoint.Globals.initializeGlobals();
		functionColor = Color.blue;

		stepsPanel = new StepsPanel(this);
		standardPanel = createStandardPanel();
		legendPanel = createLegendPanel();
		outputPanel = new OutputPanel();
		buttonPanel = new ButtonPanel(this);
		inputPanel = new InputPanel();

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
		// A single function is plotted, and the plot and clear buttons are turned off because
		// input comes from the input panel.
		panelMouseListener = new PanelMouseListener(this);
		StandardPanel standardPanel =
			new StandardPanel(panelMouseListener, false, 1);
		standardPanel.setEnabledPlotButton(false);
		standardPanel.setEnabledClearButton(false);

		standardPanel.set_xOneToOneState(false);
		standardPanel.set_yOneToOneState(false);
		standardPanel.setPanelSize(500, 500);

		Color[] colors = new Color[1];
		colors[0] = functionColor;

		standardPanel.setFunctionColors(colors);
		return standardPanel;
	}

	private LegendPanel createLegendPanel()
	{
		LegendPanel legendPanel = new LegendPanel("Legend", 20);
		AttributedString xLabel = new AttributedString("x");
		xLabel.addAttribute(TextAttribute.FONT, plainFont);
		legendPanel.addCircleMarker(6, xColor, xLabel);
		AttributedString fLabel = new AttributedString("f(x)");
		fLabel.addAttribute(TextAttribute.FONT, plainFont);
		legendPanel.addCircleMarker(6, fColor, fLabel);
		AttributedString secantLabel = new AttributedString("Secant Line");
		secantLabel.addAttribute(TextAttribute.FONT, plainFont);
		legendPanel.addLineMarker(30, secantColor, secantLabel);
		AttributedString functionLabel = new AttributedString("function plot");
		functionLabel.addAttribute(TextAttribute.FONT, plainFont);
		legendPanel.addLineMarker(30, functionColor, functionLabel);
		return legendPanel;
	}

	public static void main(String[] args)
	{
		mainFrame = new JFrame();
		mainFrame.setTitle("Secant Method");
		mainFrame.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				System.exit(0);
			}
		});
		Secant secantApplet = new Secant();
		mainFrame.getContentPane().add(secantApplet);
		mainFrame.pack();
		mainFrame.setVisible(true);
	}

	public void resetAll()
	{
		standardPanel.reset();
		stepsPanel.reset();
		outputPanel.reset();
		inputPanel.reset();
		panelMouseListener.reset();
		previousPoint = xyPoint = null;
		repaintAll();
	}

	/**
	 * Unlike resetAll, this keeps the input panel and the points. The steps stay idle until
	 * startDemo, as the second start value may still be to come.
	 */
	public void restart()
	{
		standardPanel.resetGraph();
		stepsPanel.reset();
		outputPanel.reset();
		panelMouseListener.reset();
	}

	public void setInitialXs(double _x0, double _x1)
	{
		previousPoint = new Point2D.Double(_x0, 0);
		xyPoint = new Point2D.Double(_x1, 0);
		inputPanel.setX0(_x0);
		inputPanel.setX1(_x1);
	}

	public void set_k(int value)
	{
		outputPanel.addValue(COLUMN_K, value);
	}

	/**
	 * The new iterate becomes the current point and the current one the previous point.
	 */
	public void shift_x(double value)
	{
		previousPoint = xyPoint;
		xyPoint = new Point2D.Double(value, 0);
		outputPanel.addValue(COLUMN_X, value);
	}

	public void refreshValues()
	{
		try
		{
			double left = standardPanel.get_xMin();
			double right = standardPanel.get_xMax();
			findAndSetMaxMin(left, right);
			standardPanel.setXYbounds(left, right, graphBottom, graphTop);
		}
		catch (SyntaxException e)
		{
			// parse errors are ignored
		}
		setInitialXs(inputPanel.getX0(), inputPanel.getX1());
		startDemo();
		repaintAll();
	}

	/**
	 * Rows 0 and 1 hold x0, with f(x0), and x1; x0 takes no step h, as x1 is given. The steps
	 * start by evaluating f(x1).
	 */
	public void startDemo()
	{
		outputPanel.addValue(COLUMN_K, 0);
		outputPanel.addValue(COLUMN_X, previousPoint.x);
		previousPoint.y = standardPanel.evaluateFunction(0, previousPoint.x);
		outputPanel.addValue(COLUMN_FX, previousPoint.y);
		outputPanel.addValue(COLUMN_H, "");
		outputPanel.addValue(COLUMN_K, 1);
		outputPanel.addValue(COLUMN_X, xyPoint.x);
		markPoints();
		stepsPanel.start(1);
		standardPanel.plotFunctions();
		repaintAll();
	}

	/**
	 * Marks x(k-1) and x(k) on the axis, and f at x(k-1).
	 */
	public void markPoints()
	{
		removeAllGraphicsObjectsByName(X_POINT_NAME);
		removeAllGraphicsObjectsByName(F_POINT_NAME);
		addGraphicsPoint(previousPoint.x, 0, xColor, X_POINT_NAME);
		addGraphicsPoint(xyPoint.x, 0, xColor, X_POINT_NAME);
		addGraphicsPoint(previousPoint, fColor, F_POINT_NAME);
	}

	/**
	 * Bounds are rounded outward to whole numbers so the curve fits inside the plot.
	 */
	public void findAndSetMaxMin(double left, double right)
	{
		graphTop = ceil(standardPanel.getMaxInInterval(left, right));
		graphBottom = floor(standardPanel.getMinInInterval(left, right));
	}

	public void calculateAndSet_f(boolean addText)
	{
		xyPoint.y = standardPanel.evaluateFunction(0, xyPoint.x);
		if (addText)
			outputPanel.addValue(COLUMN_FX, xyPoint.y);
	}

	/**
	 * Slope (f(x(k)) - f(x(k-1)))/(x(k) - x(k-1)), with Newton's checks on f'(x): NaN (equal
	 * points) is stored as 0 and either infinity as Double.MAX_VALUE. Equal f values give 0.
	 */
	public double calculateAndSet_slope()
	{
		slope = (xyPoint.y - previousPoint.y) / (xyPoint.x - previousPoint.x);
		if (Double.isNaN(slope))
			slope = 0;
		if (Double.isInfinite(slope))
			slope = Double.MAX_VALUE;
		return slope;
	}

	/**
	 * Secant step h = -f(x)/slope. Only 0/0 gives NaN, which becomes 0; a zero slope with a
	 * nonzero f gives an infinite h.
	 */
	public double calculateAndSet_h()
	{
		double h = -xyPoint.y / slope;
		if (Double.isNaN(h))
			h = 0;
		outputPanel.addValue(COLUMN_H, h);
		return h;
	}

	public void addGraphicsLine(Point2D.Double xy1, double slope,
		Color lineColor, String name)
	{
		standardPanel.addGraphicsLine(xy1, slope, lineColor, name, null);
	}

	public void addGraphicsPoint(double x, double y, Color pointColor,
		String name)
	{
		Point2D.Double point = new Point2D.Double(x, y);
		standardPanel.addGraphicsPoint(point, pointColor, POINT_RADIUS, name);
	}

	public void addGraphicsPoint(Point2D.Double xy, Color pointColor,
		String name)
	{
		standardPanel.addGraphicsPoint(xy, pointColor, POINT_RADIUS, name);
	}

	public boolean removeAllGraphicsObjectsByName(String name)
	{
		return standardPanel.removeAllGraphicsObjectsByName(name);
	}

	public void repaintAll()
	{
		repaint();
		outputPanel.repaint();
		standardPanel.repaint();
		stepsPanel.repaint();
	}
}
