package chapter.nonlinear_eqn.Newton2D;

import NorreRa.ContourPanel;
import NorreRa.GraphicsTools.GraphicsComponent;

import chapter.optimization.SteepestDescent.InputPanel;

import Jama.Matrix;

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
 * Panel solving two simultaneous nonlinear functions via 2D Newton's method.
 */
public class Newton2D extends JPanel {

	public final String POINT_NAME = "xyPoint";
	public final String ARROW_NAME = "arrow";

	// Background color for all of the component panels.
	private final Color backgroundColor = Color.white;

	// Graphical defaults.
	private final int POINT_RADIUS = 4;

	// Output table column identifiers.
	private final int COLUMN_K = 0;
	private final int COLUMN_X = 1;
	private final int COLUMN_FX = 2;
	private final int COLUMN_J = 3;
	private final int COLUMN_S = 4;

	// Calculation constants.
	public final Point2D.Double originPoint = new Point2D.Double(0, 0);

	// GUI components.
	ContourPanel contourPanel;
	LegendPanel legendPanel;
	StepsPanel stepsPanel;
	OutputPanel outputPanel;
	ButtonPanel buttonPanel;
	InputPanel inputPanel;

	// GUI variables.
	double tolerance = 1E-4;

	// Intermediate calculation values.
	Point2D.Double xyPoint = null;  // current x,y approximation to the root
	/**
	 * Static, so every Newton2D instance shares the one window created in main.
	 */
	private static JFrame mainFrame = null;
	Point2D.Double fxyPoint;
	Point2D.Double initialVector = null;
	Point2D.Double S;
	double[][] numericJacobian;

	// Graphical components.
  Color xyColor;
	Color arrowColor;
	Color f1Color = Color.red;
	Color f2Color = Color.blue;

  /******************************************************************************************
   * Constructor for the Newton2D class.
   */
  public Newton2D() {

		// xyColor and arrowColor are set here, not at their declarations, but before the panels
		// that read them are created.
		xyColor = Color.orange;
		arrowColor = new Color(0, 200, 0);

		// Initialize the global font definitions, which the steps and legend panels read.
		chapter.nonlinear_eqn.FixedPoint.Globals.initializeGlobals();
		
		// Create the component panels.
		stepsPanel = new StepsPanel(this);
		// The legend is built after the contour panel and reads xyColor and arrowColor, so the
		// colors have to be set above first.
		contourPanel = createContourPanel();
		legendPanel = createLegendPanel();
		outputPanel = new OutputPanel();
		buttonPanel = new ButtonPanel(this);
		inputPanel = new InputPanel();

		// Create the nested layout.
    JPanel rightPanel = new JPanel();
    rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));
    rightPanel.add(Box.createVerticalStrut(25));
    rightPanel.add(legendPanel);
    rightPanel.add(Box.createVerticalStrut(10));
    rightPanel.add(stepsPanel);
    rightPanel.add(Box.createVerticalStrut(10));
    rightPanel.add(buttonPanel);
    rightPanel.add(Box.createVerticalStrut(10));
    rightPanel.add(inputPanel);
    rightPanel.add(Box.createVerticalStrut(25));

		JPanel topPanel = new JPanel();
		topPanel.add(contourPanel);
		topPanel.add(rightPanel);

		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.add(topPanel);
		this.add(outputPanel);
	}

  /******************************************************************************************
   * Create a new ContourPanel containing the panel control buttons.
   * @return newly created ContourPanel.
   */
  private ContourPanel createContourPanel() {

		// The 2 sets how many functions the panel takes, f1 and f2. This matches the indices 0 and
		// 1 used in evaluateFunctionMatrix.
		ContourPanel contourPanel = new ContourPanel(new PanelMouseListener(this), 2);
		contourPanel.setCanvasSize(450, 450);		
		// Gives f1 and f2 their colors in this order, and the legend lines below use the same
		// colors.
		Color[] colors = {f1Color, f2Color};
		contourPanel.setFunctionColors(colors);
		// Plotting starts from startDemo instead, and clearing from resetAll.
		contourPanel.setEnabledPlotButton(false);
		contourPanel.setEnabledClearButton(false);

		return contourPanel;
	}

  /******************************************************************************************
   * Create a new LegendPanel containing the markers for the point, functions and step.
	 * @return the newly created LegendPanel.
   */
  private LegendPanel createLegendPanel() {

		// Create a marker for the current x coordinate.
		AttributedString xLabel = new AttributedString("x");
		xLabel.addAttribute(TextAttribute.FONT, chapter.nonlinear_eqn.FixedPoint.Globals.boldFont);

		// Create a marker for the f1 function.
		AttributedString f1Label = new AttributedString("f1(x,y)");
		f1Label.addAttribute(TextAttribute.FONT, chapter.nonlinear_eqn.FixedPoint.Globals.plainFont);
		// Characters 1 to 2 are the digit, which is drawn in the subscript font over the plain
		// font set on the whole label.
		f1Label.addAttribute(TextAttribute.FONT, chapter.nonlinear_eqn.FixedPoint.Globals.subscriptFont, 1, 2);

		// Create a marker for the f2 function.
		AttributedString f2Label = new AttributedString("f2(x,y)");
		f2Label.addAttribute(TextAttribute.FONT, chapter.nonlinear_eqn.FixedPoint.Globals.plainFont);
		f2Label.addAttribute(TextAttribute.FONT, chapter.nonlinear_eqn.FixedPoint.Globals.subscriptFont, 1, 2);

		// Create a marker for the Newton step s.
		AttributedString sLabel = new AttributedString("s");
		sLabel.addAttribute(TextAttribute.FONT, chapter.nonlinear_eqn.FixedPoint.Globals.boldFont);

	  // Create the legend panel and populate it.
		LegendPanel legendPanel = new LegendPanel("Legend", 20);
		legendPanel.addCircleMarker(7, xyColor, xLabel);
		legendPanel.addLineMarker(30, f1Color, f1Label);
		legendPanel.addLineMarker(30, f2Color, f2Label);
		legendPanel.addArrowMarker(30, arrowColor, sLabel);

		return legendPanel;
	}

  /******************************************************************************************
	 * Main procedure creates a window frame containing this panel and displays this.
	 */
  public static void main(String[] args) {

		// Create the parent window container.
		mainFrame = new JFrame();
		mainFrame.setTitle("Newton 2-dimensional solver");
		mainFrame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Closing the window ends the whole JVM, not just the frame.
				System.exit(0);
			}
		});

		// Create, initialize, and add the panel to it.
		Newton2D newtonApplet = new Newton2D();
		mainFrame.getContentPane().add(newtonApplet);

		// Display the window.
		mainFrame.pack();
		mainFrame.setVisible(true);			
	}

  /******************************************************************************************
	 * Reset the state of this panel to the startup configuration.
	 */
  public void resetAll() {

		// Runs only when there is state to clear, so a reset on a fresh panel does no work.
		if ((xyPoint != null) || (initialVector != null) ) {
			contourPanel.reset();
			stepsPanel.reset();
			outputPanel.reset();
			inputPanel.reset();
			xyPoint = null;
			initialVector = null;
			repaintAll();
		}
	}

  /******************************************************************************************
	 * Restart the function evaluation at the start.
	 */
  public void restart() {

		stepsPanel.reset();
		outputPanel.reset();
		// Sets the step counter back to the first step without clearing the plotted functions or
		// the initial point, unlike resetAll.
		stepsPanel.stepNumber = stepsPanel.MINIMUM_STEP_NUMBER;
		repaintAll();
	}

  /******************************************************************************************
	 * Initialize the value of the x,y variables.
	 * @param newInitialVector = the initial x,y vector.
	 */
  public void setInitialVector(Point2D.Double newInitialVector) {
		
		inputPanel.setXY(newInitialVector);
		initialVector = newInitialVector;
		// xyPoint and initialVector start out as the same object. setX later replaces xyPoint
		// rather than changing it, so initialVector keeps the starting point.
		xyPoint = initialVector;

		// Set the initial point.
		removeGraphicsObject(POINT_NAME);
		addGraphicsPoint(xyPoint, xyColor, POINT_NAME);

		// Set the initial x value.
		outputPanel.setValue(COLUMN_K, 0, 0);
		outputPanel.setValue(COLUMN_X, 0, xyPoint);
	}

  /******************************************************************************************
	 * Restart the function evaluation at the start.
	 */
  public void refreshValues() {
	
		Point2D.Double initialPoint = inputPanel.getInitialVector();
		setInitialVector(initialPoint);

		startDemo();
	}

  /******************************************************************************************
	 * Initialize and start the intermediate steps panel.
	 */
  public void startDemo() {

		// Plots the contours first, because the plot sets the ranges the marker is placed on.
		contourPanel.doPlot();

		// Clear the display, so exactly one start marker is left.
		removeAllGraphicsObjectsByName(POINT_NAME);

		// Set the initial values.
		outputPanel.setValue(COLUMN_X, 0, xyPoint);
		addGraphicsPoint(xyPoint, xyColor, POINT_NAME);

		// Start the intermediate steps panel.
		stepsPanel.start(stepsPanel.MINIMUM_STEP_NUMBER);
		repaintAll();
	}

  /******************************************************************************************
	 * Display the current step counter value.
	 * @param value the step counter value.
	 */ 
  public void setK(int value) {
		outputPanel.addValue(COLUMN_K, value);
	}

  /******************************************************************************************
	 * Display the current x,y iteration vector.
	 * @param newPoint = the current x,y vector.
	 */
  public void setX(Point2D.Double newPoint) {
		// Replaces the current point reference. Later Jacobian and step calculations use this
		// value.
		xyPoint = newPoint;
		outputPanel.addValue(COLUMN_X, xyPoint);
	}

  /******************************************************************************************
	 * Vector addition
	 * @param p1 = the first vector
	 * @param p2 = the second vector
	 * @return vector sum
	 */
  public Point2D.Double addVectors(Point2D.Double p1, Point2D.Double p2) {
		// Returns a new point and leaves both inputs unchanged. Used to turn x and s into the next
		// iterate x + s.
		return new Point2D.Double(p1.x + p2.x, p1.y + p2.y);
	}

  /******************************************************************************************
	 * Display the value of the userFunction(xPoint).
	 */
  public void calculateAndSetF() {
		fxyPoint = evaluateFunctionMatrix(xyPoint);
		outputPanel.addValue(COLUMN_FX, fxyPoint);
	}

  /******************************************************************************************
	 * Evaluate the matrix of functions f1(x,y), f2(x,y) at the given point.
	 * @param xyVector = the x,y point.
	 * @return the function matrix evaluated at the x,y point.
	 */
  public Point2D.Double evaluateFunctionMatrix(Point2D.Double xyVector) {

		// Function 0 is f1 and function 1 is f2.
		double f1 = contourPanel.evaluateFunction(0, xyVector);
		double f2 = contourPanel.evaluateFunction(1, xyVector);
		return new Point2D.Double(f1, f2);
	}

  /******************************************************************************************
	 * Display the value of J(xPoint).
	 */
  public void calculateAndSetJacobian() {
		// Evaluates the Jacobian at xyPoint, so setX must already have moved the point to the
		// current iterate.
		numericJacobian = contourPanel.getNumericJacobian(contourPanel.symbolicJacobian, xyPoint);
		outputPanel.addValue(COLUMN_J, numericJacobian);
	}

  /******************************************************************************************
	 * Display the newton step s(x).
	 */
  public void findAndSetS() {

		double[] xyArray = {xyPoint.x, xyPoint.y};			
		// The right-hand side is -f, not f, so s points toward the root. This needs fxyPoint from
		// calculateAndSetF and numericJacobian from calculateAndSetJacobian, both at the current
		// xyPoint.
		double[] neg_fxyArray = {-fxyPoint.x, -fxyPoint.y};
		// Packs the two values column-wise into a 2x1 column vector, which is the shape solve
		// needs for a right-hand side.
		Matrix neg_fxMatrix = new Matrix(neg_fxyArray, 2);
		Matrix jacobianMatrix = new Matrix(numericJacobian);
		// Solves J·s = -f(x) for the Newton step s; the update x + s then lands on the root of the
		// linear model. Jama's solve throws when the Jacobian is singular, for example when the
		// two gradients are parallel at the current point.
		Matrix sVector = jacobianMatrix.solve(neg_fxMatrix);

		// Show this in the output panel.
		double[][] sArray = sVector.getArray();
		// Row 0 of the 2x1 result is the x component and row 1 is the y component. For example, J
		// = [[2,0],[0,2]] and f = (4,-2) give s = (-2, 1).
		S = new Point2D.Double(sArray[0][0], sArray[1][0]);
		outputPanel.addValue(COLUMN_S, S);
	}

  /******************************************************************************************
	 * Add a point to the graphics panel.
	 * @param xy = the x,y value of the point.
	 * @param pointColor = the input Color of the point.
	 * @param name = the name of this graphics point.
	 */
	public void addGraphicsPoint(Point2D.Double xy, Color pointColor, String name) {
		contourPanel.addGraphicsPoint(xy, pointColor, POINT_RADIUS, name);
	}

  /******************************************************************************************
	 * Add an arrow to the graphics panel.
	 * @param pt1 = vector origin.
	 * @param pt2 = vector end.
	 * @param name = the name of this graphics arrow.
	 */
	public void addGraphicsArrow(Point2D.Double pt1, Point2D.Double pt2, String name) {
		contourPanel.addGraphicsArrow(pt1, pt2, arrowColor, name);
	}

  /******************************************************************************************
	 * Remove all graphics objects from the contourPanel with the same name string.
	 * @param name = the name of the graphics objects to remove.
	 */
  public boolean removeAllGraphicsObjectsByName(String name) {
		return contourPanel.removeAllGraphicsObjectsByName(name);
	}

  /******************************************************************************************
	 * Delete a graphics object from the contourPanel by specifying its name.
	 * @param name the name of the graphics object.
	 */
  public GraphicsComponent removeGraphicsObject(String name) {
		return contourPanel.removeGraphicsObject(name);
	}

	// Force output, contour and steps panels to repaint themselves.
  public void repaintAll() {
		outputPanel.repaint();
		contourPanel.repaint();
		stepsPanel.repaint();
		this.repaint();
	}
 }  // end of Newton2D class.
