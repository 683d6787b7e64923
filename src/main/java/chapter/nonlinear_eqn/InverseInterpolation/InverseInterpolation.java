package chapter.nonlinear_eqn.InverseInterpolation;

import chapter.nonlinear_eqn.FixedPoint.LegendPanel;

import FenbeTra.SyntaxException;

import WelteVex.InverseParabola;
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

/** Inverse Quadratic Interpolation */

//--------------------------------------------------------------
public class InverseInterpolation extends JPanel {

	//--------------------------------------------------------------
	//         Class Variables and Objects

	//  Indices of the output columns
	private final int COLUMN_K = 0;
	/**
	 * Column indices follow OutputPanel's header order: k, x, f(x), h.
	 */
	private final int COLUMN_X = 1;
	private final int COLUMN_FX = 2;
	private final int COLUMN_H = 3;

	//  Graphics Settings
	public final int POINT_RADIUS = 3;

	//  Graphics Names
	public final String[] X_POINT_NAMES = { "x0Point", "x1Point", "x2Point" };
	public final String FX_POINT_NAME = "fPoint";
	public final String NEW_X_POINT_NAME = "xPoint";
	public final String PARABOLA_NAME = "parabola";

	//  GUI Objects
	StandardPanel standardPanel;
	LegendPanel legendPanel;
	StepsPanel stepsPanel;
	OutputPanel outputPanel;
	ButtonPanel buttonPanel;
	InputPanel inputPanel;

	//  The three latest points x0, x1, x2, their values and the next x
	double[] x = new double[3];
	/**
	 * f[i] holds f(x[i]). After shiftXs, x[2] is the newest x.
	 */
	double[] f = new double[3];
	double newX;
	InverseParabola parabola;
	/**
	 * Set only by main.
	 */
	private static JFrame mainFrame = null;

	//  Graph Bounds
	double graphTop, graphBottom;

	//  Colors
	Color x0Color = Color.red;
	Color x1Color = new Color(0, 150, 0);
	Color x2Color = new Color(200, 120, 0);
	Color xColor = Color.black;
	Color fColor = new Color(55, 0, 55);
	Color functionColor = Color.blue;
	Color parabolaColor = new Color(150, 0, 75);

	//--------------------------------------------------------------
	//                  Constructors

	public InverseInterpolation() {

		// The step list reads this package's fonts, the legend FixedPoint's, as they are built.
		Globals.initializeGlobals();
		chapter.nonlinear_eqn.FixedPoint.Globals.initializeGlobals();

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
		rightPanel.add(inputPanel);

		Box leftBox = Box.createVerticalBox();
		leftBox.add(standardPanel);
		leftBox.add(outputPanel);

		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		add(leftBox);
		add(rightPanel);
	}

	//--------------------------------------------------------------
	//                   GUI Creation methods

	private StandardPanel createStandardPanel() {

		StandardPanel standardPanel =
			new StandardPanel(new PanelMouseListener(this), false, 1);
		standardPanel.setEnabledPlotButton(false);
		standardPanel.setEnabledClearButton(false);
		standardPanel.set_xOneToOneState(false);
		standardPanel.set_yOneToOneState(false);
		standardPanel.setPanelSize(500, 500);
		standardPanel.setFunctionColors(new Color[] { functionColor });
		return standardPanel;
	}

	private LegendPanel createLegendPanel() {

		LegendPanel legendPanel = new LegendPanel("Legend", 20);
		String[] labels = { "x0", "x1", "x2", "f(x)", "new x" };
		Color[] colors = { x0Color, x1Color, x2Color, fColor, xColor };
		// labels and colors are parallel arrays, in the same order as the plot colours.
		for (int i = 0; i < labels.length; i++)
			legendPanel.addCircleMarker(6, colors[i], plainLabel(labels[i]));
		legendPanel.addLineMarker(30, functionColor, plainLabel("function plot"));
		legendPanel.addLineMarker(30, parabolaColor, plainLabel("x = p(y)"));
		return legendPanel;
	}

	private AttributedString plainLabel(String text) {

		AttributedString label = new AttributedString(text);
		// plainFont is null until Globals is initialized, which the constructor does before
		// building the legend.
		label.addAttribute(TextAttribute.FONT, Globals.plainFont);
		return label;
	}

	//--------------------------------------------------------------
	//                   Main method

	public static void main(String[] dummyArgs) {

		mainFrame = new JFrame();
		mainFrame.setTitle("Inverse Quadratic Interpolation");
		mainFrame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});

		InverseInterpolation inverseInterpolationApplet = new InverseInterpolation();
		mainFrame.getContentPane().add(inverseInterpolationApplet);
		mainFrame.pack();
		mainFrame.setVisible(true);
	}

	//--------------------------------------------------------------
	//                Access and Utility Methods

	public void resetAll() {
		// Unlike restart, this also resets the whole plot panel and clears the input fields.
		standardPanel.reset();
		stepsPanel.reset();
		outputPanel.reset();
		inputPanel.reset();
		parabola = null;
		repaintAll();
	}

	/**
	 * Clears the plot overlays, step list and table; the steps stay idle until the guesses are
	 * set.
	 */
	public void restart() {
		standardPanel.resetGraph();
		stepsPanel.reset();
		outputPanel.reset();
		parabola = null;
	}

	/** Stores the three guesses, shows them in the input panel and marks them. */
	public void setInitialXs(double x0, double x1, double x2) {
		x[0] = x0;
		x[1] = x1;
		x[2] = x2;
		inputPanel.setX0(x0);
		inputPanel.setX1(x1);
		inputPanel.setX2(x2);
		markXs();
	}

	/** Marks x0, x1 and x2 on the x axis. */
	private void markXs() {
		Color[] colors = { x0Color, x1Color, x2Color };
		for (int i = 0; i < 3; i++) {
			removeAllGraphicsObjectsByName(X_POINT_NAMES[i]);
			addGraphicsPoint(x[i], 0, colors[i], X_POINT_NAMES[i], "x" + i);
		}
	}

	public void set_k(int value) {
		outputPanel.addValue(COLUMN_K, value);
	}

	//---------------------------------------------------------
	//                  Actions

	public void refreshValues() {

		try {
			// If the bounds cannot be read, they stay as they were, and the guesses are still read
			// and the demo started.
			double left = standardPanel.get_xMin();
			double right = standardPanel.get_xMax();
			findAndSetMaxMin(left, right);
			standardPanel.setXYbounds(left, right, graphBottom, graphTop);
		} catch (SyntaxException e) {
		}
		// Blank fields read as 0, so a missing guess lands at x = 0.
		setInitialXs(inputPanel.getX0(), inputPanel.getX1(), inputPanel.getX2());
		startDemo();
	}

	public void startDemo() {
		stepsPanel.start(1);
		standardPanel.plotFunctions();
		repaintAll();
	}

	public void findAndSetMaxMin(double left, double right) {

		// Rounding outward gives whole-number bounds that enclose the range, so a maximum of 2.3
		// and a minimum of -0.4 give 3 and -1.
		graphTop = Math.ceil(standardPanel.getMaxInInterval(left, right));
		graphBottom = Math.floor(standardPanel.getMinInInterval(left, right));
	}

	/**
	 * Evaluates f at x0, x1 and x2 and marks the points. The first time the table gets rows
	 * k = 0, 1, 2 for the three guesses; after that only x2, the newest x, lacks its f(x).
	 */
	public void calculateAndSetF(boolean firstTime) {
		removeAllGraphicsObjectsByName(FX_POINT_NAME);
		for (int i = 0; i < 3; i++) {
			// Function index 0 is the single function this panel plots.
			f[i] = standardPanel.evaluateFunction(0, x[i]);
			addGraphicsPoint(x[i], f[i], fColor, FX_POINT_NAME, null);
			if (firstTime) {
				set_k(i);
				outputPanel.addValue(COLUMN_X, x[i]);
				outputPanel.addValue(COLUMN_FX, f[i]);
				// An empty h keeps the h column's row counter in step with the other three
				// columns.
				outputPanel.addValue(COLUMN_H, "");
			}
		}
		// Later calls write f(x) into the row that calculateAndSetX started. The f(x) counter
		// trails k, x and h by one row until this write.
		if (!firstTime)
			outputPanel.addValue(COLUMN_FX, f[2]);
	}

	/** The parabola x = p(y) through (x0, f0), (x1, f1) and (x2, f2). */
	public void fitInverseParabola() {
		removeAllGraphicsObjectsByName(PARABOLA_NAME);
		// Uses f as last set by calculateAndSetF, so that must run first for the current x values.
		parabola =
			standardPanel.addGraphicsInverseParabola(
				new Point2D.Double(x[0], f[0]),
				new Point2D.Double(x[1], f[1]),
				new Point2D.Double(x[2], f[2]),
				parabolaColor,
				PARABOLA_NAME);
	}

	/** The next x, p(0), in row k with h = x - x2. */
	public void calculateAndSetX(int k) {
		// Evaluating x = p(y) at y = 0 gives where the interpolating curve meets the x axis. This
		// needs fitInverseParabola first, because parabola is null after restart.
		newX = parabola.evaluate(0);
		addGraphicsPoint(newX, 0, xColor, NEW_X_POINT_NAME, "x");
		set_k(k);
		outputPanel.addValue(COLUMN_X, newX);
		// h is taken before shiftXs moves newX into x[2]. For example, x2 = 1.5 and newX = 1.42
		// give h = -0.08.
		outputPanel.addValue(COLUMN_H, newX - x[2]);
	}

	/** x0 = x1, x1 = x2, x2 = x; the parabola and the f(x) points are taken away. */
	public void shiftXs() {
		// The slots are shifted starting from the oldest, so each value is copied before it is
		// overwritten.
		x[0] = x[1];
		x[1] = x[2];
		x[2] = newX;
		removeAllGraphicsObjectsByName(PARABOLA_NAME);
		removeAllGraphicsObjectsByName(FX_POINT_NAME);
		removeAllGraphicsObjectsByName(NEW_X_POINT_NAME);
		markXs();
	}

	//--------------------------------------------------------------
	//                  Accessors on WelteVex methods

	public void addGraphicsPoint(
		double x,
		double y,
		Color pointColor,
		String name,
		String label) {

		standardPanel.addGraphicsPoint(
			new Point2D.Double(x, y),
			pointColor,
			POINT_RADIUS,
			name,
			label);
	}

	public boolean removeAllGraphicsObjectsByName(String name) {
		return standardPanel.removeAllGraphicsObjectsByName(name);
	}

	public void repaintAll() {
		repaint();
		outputPanel.repaint();
		standardPanel.repaint();
		stepsPanel.repaint();
	}
}
