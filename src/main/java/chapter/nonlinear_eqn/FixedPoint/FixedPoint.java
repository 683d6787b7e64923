/*
 * Main Swing panel of a fixed-point iteration demo: the graph and output table are on the left,
 * and the legend, steps, example buttons and x0 field are on the right. xyPoint is the shared
 * current point. setInitialX creates it at (x0, 0), calculateAndSetX replaces x with g(x) and logs
 * it, and calculateAndSetF stores g(x) as y. resetAll sets it to null, so setInitialX must run
 * before startDemo or any step method. Most other methods forward drawing requests to the
 * StandardPanel, grouped under the names xPoint, fPoint and arrow.
 */
package chapter.nonlinear_eqn.FixedPoint;

import Jama.Matrix;

import FenbeTra.SyntaxException;

import WelteVex.GraphicsComponent;
import WelteVex.InverseParabola;
import WelteVex.ParabolaGraphicsObject;
import WelteVex.StandardPanel;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.font.TextAttribute;
import java.awt.geom.Point2D;
import java.text.AttributedString;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;

/** Fixed Point Method */

//--------------------------------------------------------------
public class FixedPoint extends JPanel {

	//--------------------------------------------------------------
	//         Class Variables and Objects

	//  Indices and names of the variable columns
	private final int COLUMN_K = 0;
	/**
	 * Column indices into the output table.
	 */
	private final int COLUMN_X = 1;
	private final int COLUMN_FX = 2;
	private final int COLUMN_H = 3;

	//  Graphics Settings
	public final int POINT_RADIUS = 3;

	//  Graphics Names
	public final String X_POINT_NAME = "xPoint";
	/**
	 * Objects share these names so removeAllGraphicsObjectsByName can clear a whole kind at once.
	 * setInitialX uses X_POINT_NAME this way to drop the previous start marker.
	 */
	public final String FX_POINT_NAME = "fPoint";
	public final String ARROW_NAME = "arrow";

	//  Miscellaneous
	public final Point2D.Double originPoint = new Point2D.Double(0, 0);

	//  GUI Objects
	StandardPanel standardPanel;
	LegendPanel legendPanel;
	StepsPanel stepsPanel;
	OutputPanel outputPanel;
	ButtonPanel buttonPanel;
	InputPanel inputPanel;

	//  Class Fields
	double initialX;
	double a, b;
	double minX;
	private static JFrame mainFrame = null;
	//  Other Fields
	double minY;
	double tolerance = 0.0001;
	/**
	 * x is the current iterate and y the last computed g value; null after resetAll until
	 * setInitialX runs.
	 */
	Point2D.Double xyPoint;

	//  Graph Bounds (retrieved from welteVex panel)
	double graphTop, graphBottom;

	//  Colors
	Color xColor = Color.red;
	Color fColor = new Color(55, 0, 55);
	Color functionColor;
	Color arrowColor = new Color(0, 100, 75);
	Color yxLineColor;

	//--------------------------------------------------------------
	//                  Constructors

	public FixedPoint() {

		//---- Initialize global variables

		Globals.initializeGlobals();

		//---- Fields

		functionColor = Color.blue;
		// These colors must be set before createStandardPanel and createLegendPanel read them.
		// createLegendPanel also reads Globals.plainFont, which initializeGlobals sets at the top
		// of this constructor.
		yxLineColor = new Color(150, 0, 75);

		//---- Create GUI

		stepsPanel = new StepsPanel(this);
		standardPanel = createStandardPanel();

		legendPanel = createLegendPanel();
		outputPanel = new OutputPanel();
		buttonPanel = new ButtonPanel(this);
		inputPanel = new InputPanel();

		//	Place Legend, Steps, Button, and Input Panels into a panel
		JPanel rightPanel = new JPanel();
		// The right column stacks, top to bottom: legend, steps, buttons, input, with 10-pixel
		// struts between the first three.
		rightPanel.setLayout(new BoxLayout(rightPanel,BoxLayout.Y_AXIS));
		rightPanel.add(Box.createVerticalStrut(10));	
		rightPanel.add(legendPanel);
		rightPanel.add(Box.createVerticalStrut(10));	
		rightPanel.add(stepsPanel);
		rightPanel.add(Box.createVerticalStrut(10));		
		rightPanel.add(buttonPanel);
		rightPanel.add(inputPanel);

		// Place WelteVex panel and output panel into a vertical box
		Box leftBox = Box.createVerticalBox();
		leftBox.add(standardPanel);
		leftBox.add(outputPanel);

		//	Set up layouts
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		add(leftBox);
		add(rightPanel);
	}

	//--------------------------------------------------------------
	//                   GUI Creation methods

	private StandardPanel createStandardPanel() {

		StandardPanel standardPanel;

		// Two function slots: 0 is g(x), 1 is the line y = x.
		standardPanel =
			new StandardPanel(new PanelMouseListener(this), false, 2);

		standardPanel.setFunctionLabel(0, "g(x) = ");
		standardPanel.setVisibleFunction(1, false);
		standardPanel.setFunctions(new String[] { "", "x" });

		standardPanel.setEnabledPlotButton(false);
		standardPanel.setEnabledClearButton(false);
		standardPanel.set_xOneToOneState(false);
		standardPanel.set_yOneToOneState(false);
		standardPanel.setPanelSize(500, 500);

		// Array index matches the function slot, so slot 0 draws in functionColor and slot 1 in
		// yxLineColor.
		Color[] colors = new Color[2];
		colors[0] = functionColor;
		colors[1] = yxLineColor;
		standardPanel.setFunctionColors(colors);

		return standardPanel;
	}

	private LegendPanel createLegendPanel() {

		LegendPanel legendPanel = new LegendPanel("Legend", 20);

		AttributedString xLabel = new AttributedString("x");
		xLabel.addAttribute(TextAttribute.FONT, Globals.plainFont);

		legendPanel.addCircleMarker(6, xColor, xLabel);

		AttributedString fLabel = new AttributedString("g(x)");
		fLabel.addAttribute(TextAttribute.FONT, Globals.plainFont);
		legendPanel.addCircleMarker(6, fColor, fLabel);

		AttributedString functionLabel = new AttributedString("function plot");
		functionLabel.addAttribute(TextAttribute.FONT, Globals.plainFont);
		legendPanel.addLineMarker(30, functionColor, functionLabel);

		AttributedString yxLineLabel = new AttributedString("Line y = x");
		yxLineLabel.addAttribute(TextAttribute.FONT, Globals.plainFont);
		legendPanel.addLineMarker(30, yxLineColor, yxLineLabel);

		return legendPanel;
	}

	//--------------------------------------------------------------
	//                   Main method

	public static void main(String[] dummyArgs) {

		// mainFrame is static and only main sets it; closing the window ends the JVM.
		mainFrame = new JFrame();
		mainFrame.setTitle("Fixed Point Method");
		mainFrame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});

		FixedPoint inverseInterpolationApplet = new FixedPoint();

		mainFrame.getContentPane().add(inverseInterpolationApplet);

		mainFrame.pack();
		mainFrame.setVisible(true);
	}

	//--------------------------------------------------------------
	//                Access and Utility Methods

	public void resetAll() {
		// Full reset: every panel including the x0 field, plus a, b and xyPoint. Contrast restart,
		// which keeps the function and xyPoint.
		standardPanel.reset();
		stepsPanel.reset();
		outputPanel.reset();
		inputPanel.reset();
		b = 0;
		a = 0;
		xyPoint = null;
		repaintAll();
	}

	/**
	 * Keeps the loaded function and current point, clears the graph drawings, table and steps, and
	 * restarts steps at 1.
	 */
	public void restart() {
		standardPanel.resetGraph();
		stepsPanel.reset();
		outputPanel.reset();
		stepsPanel.start(1);
	}

	/**
	 * xyPoint gets y = 0, but the marker is drawn at the height from get_yAxisLocation. For x0 =
	 * 2.05 the marker sits at x = 2.05 on that line.
	 */
	public void setInitialX(double _x0) {

		xyPoint = new Point2D.Double(_x0, 0.0);
		inputPanel.setX0(_x0);
		// Removing first keeps at most one start marker on the graph.
		removeAllGraphicsObjectsByName(X_POINT_NAME);
		addGraphicsPoint(xyPoint.x, get_yAxisLocation(), xColor, X_POINT_NAME);
	}

	public void set_k(int value) {
		outputPanel.addValue(COLUMN_K, value);
	}

	public void set_h(double value) {
		outputPanel.addValue(COLUMN_H, value);
	}

	/**
	 * Unlike set_h, writes the row only when addText is true.
	 */
	public void setH(double value, boolean addText) {
		if (addText)
			outputPanel.addValue(COLUMN_H, value);
	}

	/**
	 * setX and setF write into xyPoint and need setInitialX to have run first.
	 */
	public void setX(double value, boolean addText) {

		xyPoint.x = value;

		if (addText)
			outputPanel.addValue(COLUMN_X, value);
	}

	public void setF(double value, boolean addText) {

		xyPoint.y = value;

		if (addText)
			outputPanel.addValue(COLUMN_FX, value);
	}

	//---------------------------------------------------------
	//                  Actions

	public void refreshValues() {

		// On SyntaxException the bounds are left as they were.
		try {
			double left = standardPanel.get_xMin();
			double right = standardPanel.get_xMax();
			findAndSetMaxMin(left, right);
			standardPanel.setXYbounds(
				left,
				right,
				graphBottom,
				graphTop);
		} catch (SyntaxException e) {
		}
		// Runs even when the bounds read failed. getX0 yields 0 for blank or unparseable text, so
		// a cleared field starts at x = 0.
		setInitialX(inputPanel.getX0());

		startDemo();
		repaintAll();
	}

	public void startDemo() {

		// Writes the k = 0 row with the starting x, then starts the steps at 1.
		outputPanel.addValue(COLUMN_K, 0);
		outputPanel.addValue(COLUMN_X, xyPoint.x);
		stepsPanel.start(1);
		standardPanel.plotFunctions();
		repaintAll();
	}

	public void findAndSetMaxMin(double left, double right) {

		// Rounds outward to whole numbers. For x^2-2 on [0, 3] the range is -2 to 7, giving
		// graphBottom -2 and graphTop 7; a max of 2.3 would become 3.
		graphTop = Math.ceil(standardPanel.getMaxInInterval(left, right));
		graphBottom = Math.floor(standardPanel.getMinInInterval(left, right));
	}

	public Point2D.Double addVectors(Point2D.Double p1, Point2D.Double p2) {

		return new Point2D.Double(p1.x + p2.x, p1.y + p2.y);
	}

	public Point2D.Double subtractVectors(Point2D.Double p1, Point2D.Double p2) {

		return new Point2D.Double(p1.x - p2.x, p1.y - p2.y);
	}

	/**
	 * Applies one step x = g(x), logs the new x and returns the old one. With g = 1+(2/x) and x =
	 * 1, xyPoint.x becomes 3 and 1 is returned.
	 */
	public double calculateAndSetX() {
		double old_x = xyPoint.x;
		xyPoint.x = standardPanel.evaluateFunction(0, xyPoint.x);
		outputPanel.addValue(COLUMN_X, xyPoint.x);
		return old_x;

	}

	public void calculateAndSetF() {

		// Evaluates g at the current x. Called right after calculateAndSetX, this gives g of the
		// new iterate.
		xyPoint.y = standardPanel.evaluateFunction(0, xyPoint.x);
		outputPanel.addValue(COLUMN_FX, xyPoint.y);
	}

	/**
	 * Maps the plot panel's axes position (getAxesx0, getAxesy0) from screen to Cartesian and
	 * returns only its y. setInitialX uses it as the start marker's height.
	 */
	public double get_yAxisLocation() {

		Point screenPoint =
			new Point(
				standardPanel.plotPanel.getAxesx0(),
				standardPanel.plotPanel.getAxesy0());
		Point2D.Double cartesianPoint =
			standardPanel.screenToCartesianPoint(screenPoint);
		return cartesianPoint.y;
	}

	//--------------------------------------------------------------
	//                  Accessors on WelteVex methods

	public void addGraphicsPoint(
		double x,
		double y,
		Color pointColor,
		String name,
		int radius) {

		Point2D.Double point = new Point2D.Double(x, y);
		standardPanel.addGraphicsPoint(point, pointColor, radius, name);

	}

	public void addGraphicsPoint(
		Point2D.Double point,
		Color pointColor,
		String name,
		int radius) {

		standardPanel.addGraphicsPoint(point, pointColor, radius, name);

	}

	/**
	 * Overloads without a radius argument pass POINT_RADIUS (3). The label overloads pass the
	 * label through unchanged.
	 */
	public void addGraphicsPoint(
		double x,
		double y,
		Color pointColor,
		String name) {

		Point2D.Double point = new Point2D.Double(x, y);
		standardPanel.addGraphicsPoint(point, pointColor, POINT_RADIUS, name);

	}

	public void addGraphicsPoint(
		double x,
		double y,
		Color pointColor,
		String name,
		String label) {

		Point2D.Double point = new Point2D.Double(x, y);
		standardPanel.addGraphicsPoint(point, pointColor, POINT_RADIUS, name, label);

	}

	public void addGraphicsPoint(
		Point2D.Double xy,
		Color pointColor,
		String name,
		String label) {

		standardPanel.addGraphicsPoint(xy, pointColor, POINT_RADIUS, name, label);

	}

	public void addGraphicsPoint(
		Point2D.Double xy,
		Color pointColor,
		String name) {

		standardPanel.addGraphicsPoint(xy, pointColor, POINT_RADIUS, name);
	}

	public InverseParabola addGraphicsInverseParabola(
		Point2D.Double x0f0,
		Point2D.Double x1f1,
		Point2D.Double x2f2,
		Color color,
		String name) {

		return standardPanel.addGraphicsInverseParabola(
			x0f0,
			x1f1,
			x2f2,
			color,
			name);
	}

	public ParabolaGraphicsObject addGraphicsParabola(
		Point2D.Double x0f0,
		Point2D.Double x1f1,
		Point2D.Double x2f2,
		Color color,
		String name) {

		return standardPanel.addGraphicsParabola(x0f0, x1f1, x2f2, color, name);
	}

	public ParabolaGraphicsObject addGraphicsParabola(
		double _x,
		double _fx,
		double _fpx,
		double _fppx,
		Color color,
		String name) {

		return standardPanel.addGraphicsParabola(
			_x,
			_fx,
			_fpx,
			_fppx,
			color,
			name);
	}

	public void addGraphicsArrow(
		Point2D.Double startPoint,
		Point2D.Double endPoint,
		Color arrowColor,
		String name) {

		standardPanel.addGraphicsArrow(startPoint, endPoint, arrowColor, name);

	}

	public GraphicsComponent removeGraphicsObject(String name) {

		return standardPanel.removeGraphicsObject(name);
	}

	/**
	 * Clears only the three named groups; any other graphics objects stay on the panel.
	 */
	public void removeAllGraphicsObjects() {

		removeAllGraphicsObjectsByName(X_POINT_NAME);
		removeAllGraphicsObjectsByName(FX_POINT_NAME);
		removeAllGraphicsObjectsByName(ARROW_NAME);
	}

	public boolean removeAllGraphicsObjectsByName(String name) {

		return standardPanel.removeAllGraphicsObjectsByName(name);
	}

	//--------------------------------------------------------------
	//                  Miscellaneous Methods

	public Matrix formMatrix(Point2D.Double point) {

		// Builds a 2-by-1 Jama column vector [x; y] from the point.
		double[][] pointValues = new double[2][1];
		pointValues[0][0] = point.x;
		pointValues[1][0] = point.y;
		return new Matrix(pointValues);
	}

	/**
	 * Repaints this panel and three children; legendPanel, buttonPanel and inputPanel are not
	 * included.
	 */
	public void repaintAll() 
	{
		repaint();
		outputPanel.repaint();
		standardPanel.repaint();
		stepsPanel.repaint();
	}
}
