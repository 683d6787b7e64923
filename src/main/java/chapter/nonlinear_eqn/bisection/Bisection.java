package chapter.nonlinear_eqn.bisection;

import chapter.nonlinear_eqn.FixedPoint.Globals;
import chapter.nonlinear_eqn.FixedPoint.LegendPanel;

import FenbeTra.SyntaxException;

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

/** Bisection Method */

//--------------------------------------------------------------
public class Bisection extends JPanel {

	//--------------------------------------------------------------
	//         Class Variables and Objects

	//  Columns of the output table: k, a, f(a), b, f(b)
	private final int COLUMN_K = 0;
	private final int COLUMN_A = 1;
	private final int COLUMN_FA = 2;
	private final int COLUMN_B = 3;
	private final int COLUMN_FB = 4;

	//  Graphics Settings
	public final int POINT_RADIUS = 3;

	//  Graphics Names
	public final String A_POINT_NAME = "aPoint";
	public final String B_POINT_NAME = "bPoint";
	public final String M_POINT_NAME = "mPoint";
	public final String FM_POINT_NAME = "f1Point";

	//  GUI Objects
	StandardPanel standardPanel;
	LegendPanel legendPanel;
	StepsPanel stepsPanel;
	OutputPanel outputPanel;
	ButtonPanel buttonPanel;
	InputPanel inputPanel;

	//  The interval [a, b], its midpoint m and f(a), f(b)
	double a, b, m, fa, fb;
	private static JFrame mainFrame = null;

	//  Graph Bounds
	double graphTop, graphBottom;

	//  Colors
	Color aColor = Color.red;
	Color bColor = new Color(0, 150, 0);
	Color mColor = new Color(200, 120, 0);
	Color fColor = new Color(55, 0, 55);
	Color functionColor = Color.blue;

	//--------------------------------------------------------------
	//                  Constructors

	public Bisection() {

		// The step list and legend read the fonts as they are built.
		Globals.initializeGlobals();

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
		String[] labels = { "a", "b", "m", "f(m)" };
		Color[] colors = { aColor, bColor, mColor, fColor };
		for (int i = 0; i < labels.length; i++)
			legendPanel.addCircleMarker(6, colors[i], plainLabel(labels[i]));
		legendPanel.addLineMarker(30, functionColor, plainLabel("function plot"));
		return legendPanel;
	}

	private AttributedString plainLabel(String text) {

		AttributedString label = new AttributedString(text);
		label.addAttribute(TextAttribute.FONT, Globals.plainFont);
		return label;
	}

	//--------------------------------------------------------------
	//                   Main method

	public static void main(String[] dummyArgs) {

		mainFrame = new JFrame();
		mainFrame.setTitle("Bisection Method");
		mainFrame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});

		Bisection bisectionApplet = new Bisection();
		mainFrame.getContentPane().add(bisectionApplet);
		mainFrame.pack();
		mainFrame.setVisible(true);
	}

	//--------------------------------------------------------------
	//                Access and Utility Methods

	public void resetAll() {
		standardPanel.reset();
		stepsPanel.reset();
		outputPanel.reset();
		inputPanel.reset();
		repaintAll();
	}

	/**
	 * Clears the plot overlays, step list and table; the steps start again with startDemo, once
	 * a and b are set.
	 */
	public void restart() {
		standardPanel.resetGraph();
		stepsPanel.reset();
		outputPanel.reset();
	}

	/** Stores the starting interval, shows it in the input panel and marks its ends. */
	public void setInitialInterval(double left, double right) {
		inputPanel.setA(left);
		inputPanel.setB(right);
		setIntervalLeft(left, false);
		setIntervalRight(right, false);
	}

	public void setIntervalLeft(double value, boolean addText) {
		a = value;
		removeAllGraphicsObjectsByName(A_POINT_NAME);
		addGraphicsPoint(a, 0, aColor, A_POINT_NAME, "a");
		if (addText)
			outputPanel.addValue(COLUMN_A, a);
	}

	public void setIntervalRight(double value, boolean addText) {
		b = value;
		removeAllGraphicsObjectsByName(B_POINT_NAME);
		addGraphicsPoint(b, 0, bColor, B_POINT_NAME, "b");
		if (addText)
			outputPanel.addValue(COLUMN_B, b);
	}

	public void setK(int value) {
		outputPanel.addValue(COLUMN_K, value);
	}

	//---------------------------------------------------------
	//                  Actions

	public void refreshValues() {

		try {
			double left = standardPanel.get_xMin();
			double right = standardPanel.get_xMax();
			findAndSetMaxMin(left, right);
			standardPanel.setXYbounds(left, right, graphBottom, graphTop);
		} catch (SyntaxException e) {
		}
		setInitialInterval(inputPanel.getA(), inputPanel.getB());
		startDemo();
	}

	/** Writes row k = 0 (a, f(a), b, f(b)) and makes the midpoint step the current one. */
	public void startDemo() {

		setK(0);
		outputPanel.addValue(COLUMN_A, a);
		calculateAndSet_fa(true);
		outputPanel.addValue(COLUMN_B, b);
		calculateAndSet_fb(true);
		stepsPanel.start(0);
		standardPanel.plotFunctions();
		repaintAll();
	}

	public void findAndSetMaxMin(double left, double right) {

		graphTop = Math.ceil(standardPanel.getMaxInInterval(left, right));
		graphBottom = Math.floor(standardPanel.getMinInInterval(left, right));
	}

	/** m = a + (b - a) / 2, marked on the x axis. */
	public void calculateAndSet_midpoint() {
		m = a + (b - a) / 2;
		removeAllGraphicsObjectsByName(M_POINT_NAME);
		addGraphicsPoint(m, 0, mColor, M_POINT_NAME, "m");
	}

	public double calculateAndSet_fm() {
		return standardPanel.evaluateFunction(0, m);
	}

	/** Stores f(a), which the sign test of the step list reads. */
	public void calculateAndSet_fa(boolean addText) {
		fa = standardPanel.evaluateFunction(0, a);
		if (addText)
			outputPanel.addValue(COLUMN_FA, fa);
	}

	public void calculateAndSet_fb(boolean addText) {
		fb = standardPanel.evaluateFunction(0, b);
		if (addText)
			outputPanel.addValue(COLUMN_FB, fb);
	}

	/**
	 * When f(m) = 0 the step list sets a = b = m in the table; this fills the rest of that row
	 * (k, f(a), f(b)) so the columns stay on the same row.
	 */
	public void repeatOutput() {
		setK(++stepsPanel.iterationCounter);
		calculateAndSet_fa(true);
		calculateAndSet_fb(true);
	}

	//--------------------------------------------------------------
	//                  Accessors on WelteVex methods

	public void addGraphicsPoint(double x, double y, Color pointColor, String name) {
		addGraphicsPoint(x, y, pointColor, name, null);
	}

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

	/** Removes f(m) and the a, b and m markers. */
	public void removeAllGraphicsObjects() {
		removeAllGraphicsObjectsByName(FM_POINT_NAME);
		removeAllGraphicsObjectsByName(A_POINT_NAME);
		removeAllGraphicsObjectsByName(B_POINT_NAME);
		removeAllGraphicsObjectsByName(M_POINT_NAME);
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
