package chapter.optimization.SteepestDescent;

import NorreRa.ContourPanel;
import NorreRa.GraphicsTools.GraphicsComponent;

import Jama.Matrix;

import FenbeTra.Function;
import FenbeTra.Variable;
import FenbeTra.VariableSet;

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
import javax.swing.border.BevelBorder;

/**
 * Demonstrates the Steepest Descent Method
 * for solving a nonlinear optimization problem.
 */
public class SteepestDescent extends JPanel {
  
  ////// Fields
  
  // Colors and names used for drawing
  static final Color PREV_STEPS_COLOR = Color.lightGray;
  static final String PREV_STEPS_NAME = "Previous_Step";
  public final String POINT_NAME = "xyPoint";
  public final String S_NAME = "S";
  
  private final Color backgroundColor = Color.white;
  
  // The radius of the points drawn on the contour panel
  private final int POINT_RADIUS = 4;
  
  // The column numbers used when storing values in the outputs panel
  private final int COLUMN_K = 0;
  private final int COLUMN_X = 1;
  private final int COLUMN_FX = 2;
  private final int COLUMN_GRADIENT = 3;
  private final int COLUMN_S = 4;
  private final int COLUMN_ALPHA = 5;
  
  // The origin point
  public final Point2D.Double originPoint = new Point2D.Double(0, 0);
  
  // The major parts of the panel
  ContourPanel contourPanel;
  LegendPanel legendPanel;
  StepsPanel stepsPanel;
  OutputPanel outputPanel;
  ButtonPanel buttonPanel;
  InputPanel inputPanel;
  
  // Attributes for the algorithm
  public double tolerance = 0.0001;
  
  // Variables used in the algorithm
  public double fx;
  public double alpha;
  public Point2D.Double xyPoint = null;
  
  private static JFrame mainFrame = null;  // Used when run as an application
  
  public Point2D.Double previous_xyPoint;
  public Point2D.Double fxyPoint; 
  public Point2D.Double initialVector = null;
  public Point2D.Double S;
  public Point2D.Double gradient;
  double[][] numericJacobian;
  
  // Colors
  Color xyColor;
  Color yColor;
  Color sArrowColor;
  Color fColor = Color.blue;

  ///// Constructors
  
  /**
   * Constructs the demo panel and all of its sub-panels.
   */
  public SteepestDescent() {
    Globals.initializeGlobals();
    xyColor = Color.orange;
    sArrowColor = new Color(0, 200, 0);
    stepsPanel = new StepsPanel(this);
    contourPanel = createContourPanel();
    legendPanel = createLegendPanel();

    // Create other panels
    outputPanel = new OutputPanel();
    buttonPanel = new ButtonPanel(this);
    inputPanel = new InputPanel();
    
    // Configure the entire screen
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
    topPanel.add(contourPanel);
    topPanel.add(rightPanel);
    
    // Now lay out everything
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    add(topPanel);
    add(outputPanel);
  }
  
  /**
   Create the Panel used to display functions, graphics, and interact
   with the user.
   */
  private ContourPanel createContourPanel() {
    ContourPanel contourPanel = new ContourPanel(new PanelMouseListener(this),
                                                 1);
    // The panel's own mouse, clear and plot controls are disabled, so plotting happens only
    // through startDemo.
    contourPanel.setEnabledPanelMouseListener(false);
    contourPanel.setEnabledClearButton(false);
    contourPanel.setEnabledPlotButton(false);
    contourPanel.setCanvasSize(400, 400);
    Color[] colors = new Color[1];
    colors[0] = fColor;
    contourPanel.setFunctionColors(colors);
    contourPanel.setBorder(new BevelBorder(BevelBorder.RAISED));
    return contourPanel;
  }
  
  
  private LegendPanel createLegendPanel() {
    LegendPanel legendPanel = new LegendPanel("Legend", 20);
    AttributedString xLabel = new AttributedString("x");
    xLabel.addAttribute(TextAttribute.FONT, Globals.boldFont);
    legendPanel.addCircleMarker(7, xyColor, xLabel);
    AttributedString fLabel = new AttributedString("f(x,y)");
    fLabel.addAttribute(TextAttribute.FONT, Globals.plainFont);
    legendPanel.addLineMarker(30, fColor, fLabel);
    AttributedString sLabel = new AttributedString("s");
    sLabel.addAttribute(TextAttribute.FONT, Globals.boldFont);
    legendPanel.addArrowMarker(30, sArrowColor, sLabel);
    return legendPanel;
  }
  
  public static void main(String args[]) {
    mainFrame = new JFrame();
    mainFrame.setTitle("Steepest Descent Optimization");
    mainFrame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        System.exit(0);
      }
    });
    SteepestDescent steepestDescentApplet = new SteepestDescent();
    mainFrame.getContentPane().add(steepestDescentApplet);
    mainFrame.pack();
    mainFrame.setVisible(true);
  }

  ///// Public Functions
  
  /**
   * Resets all panels and clears the current point and the initial vector.
   */
  public void resetAll() {
    contourPanel.reset();
    stepsPanel.reset();
    outputPanel.reset();
    inputPanel.reset();
    // Clearing xyPoint means a new initial vector must be set before startDemo.
    xyPoint = null;
    initialVector = null;
    repaint();
  }

  /**
   Resets the steps and output panels and sets the first loop step as
   the current step.
   <p>
   Note: Unlike "resetAll", the inputs values and the function are
   not cleared.
   */
  public void restart() {
    stepsPanel.reset();
    outputPanel.reset();
    // Only the step index is set here; labels are not highlighted until start or changeCurrentStep
    // runs.
    stepsPanel.stepNumber = stepsPanel.firstLoopStep;
  }
  
  public void setInitialVector(Point2D.Double newInitialVector) {
    inputPanel.setXY(newInitialVector);
    initialVector = newInitialVector;
    // xyPoint and initialVector refer to the same object until setX replaces xyPoint.
    xyPoint = initialVector;
    // Row 0 of the output table belongs to the starting point, so it is labelled iteration 0;
    // completed iterations are added after it.
    outputPanel.setValue(0, COLUMN_K, 0);
    outputPanel.setValue(0, COLUMN_X, xyPoint);
    removeGraphicsObject(POINT_NAME);
    addGraphicsPoint(newInitialVector, xyColor, POINT_NAME);
    repaint();
  }
  
  /**
   * Reads the initial vector from the input panel and starts the demo.
   */
  public void refreshValues() {
    Point2D.Double initialPoint = inputPanel.getInitialVector();
    setInitialVector(initialPoint);
    startDemo();
    repaint();
  }

  /**
   Sets the function array.
   @param functions function array
   */
  public void setFunctions(String[] functions) {
    contourPanel.setFunctions(functions);
  }
  
  /**
   * Starts the demonstration.
   */
  public void startDemo() {
    contourPanel.removeGraphicsObject(POINT_NAME);
    outputPanel.setValue(0, COLUMN_X, xyPoint);
    // Begins at step index 1, "Evaluate f(x)", because step 0 (the initial guess) is already done
    // by setInitialVector.
    stepsPanel.start(1);
    contourPanel.doPlot();
    addGraphicsPoint(xyPoint, xyColor, POINT_NAME);
    setCursor(Globals.defaultCursor);   // Reset cursor
  }
  
  public void setK(int value) {
    outputPanel.addValue(COLUMN_K, value);
  }
  
  public void setX(Point2D.Double newPoint) {
    // The old point is kept because StepsPanel uses it to draw the step arrow in step 5 and the
    // grey previous-step line in the next step 1.
    previous_xyPoint = xyPoint;
    xyPoint = newPoint;
    outputPanel.addValue(COLUMN_X, xyPoint);
  }
  
  public Point2D.Double scalarMultiplyVector(double value, Point2D.Double p) {
    return new Point2D.Double(value * p.x, value * p.y);
  }
  
  public Point2D.Double addVectors(Point2D.Double p1, Point2D.Double p2) {
    return new Point2D.Double(p1.x + p2.x, p1.y + p2.y);
  }

  public Point2D.Double subtractVectors(Point2D.Double p1, Point2D.Double p2) {
    return new Point2D.Double(p1.x - p2.x, p1.y - p2.y);
  }
  
  public void calculateAndSetF() {
    fx = contourPanel.evaluateFunction(0, xyPoint);
    outputPanel.addValue(COLUMN_FX, fx);
  }
  
  /**
   * Evaluates functions 0 and 1 at the same point and returns them as an (f0, f1) pair.
   */
  public Point2D.Double evaluateFunctionMatrix(Point2D.Double xyVector) {
    double f0 = contourPanel.evaluateFunction(0, xyVector);
    double f1 = contourPanel.evaluateFunction(1, xyVector);
    return new Point2D.Double(f0, f1);
  }
  
  public void calculateAndSetGradient() {
    numericJacobian = contourPanel.getNumericJacobian(contourPanel.symbolicJacobian,
                                                      xyPoint);
    // Only row 0 of the Jacobian is used: the partial derivatives of function 0 with respect to x
    // and y.
    gradient = new Point2D.Double(numericJacobian[0][0],numericJacobian[0][1]);
    outputPanel.addValue(COLUMN_GRADIENT, gradient);
  }
  
  public void calculateAndSetS() {
    // Origin minus gradient gives -g; for example g = (2, -4) gives S = (-2, 4).
    S = subtractVectors(originPoint, gradient);  // negative gradient
    outputPanel.addValue(COLUMN_S, S);
  }

  public void findAndSetAlpha() {
    
    try {
      // Now setup function to use for golden section search
      String functionString;
      functionString = contourPanel.getFunctionString(0);
      // Every standalone 'x' and 'y' variable is rewritten, e.g. "x*x+y" becomes
      // "(x+alpha*s1)*(x+alpha*s1)+(y+alpha*s2)". The inserted text holds no bare x or y, so the
      // order of the two replacements does not matter.
      functionString = replace(functionString, 'x',  "(x+alpha*s1)");
      functionString = replace(functionString, 'y',  "(y+alpha*s2)");
      
      // The rewritten expression uses all five names, so each must be declared before the search
      // can evaluate it.
      Function newFunction = new Function(functionString);
      VariableSet vars = new VariableSet();
      vars.add(new Variable("alpha"));
      vars.add(new Variable("s1"));
      vars.add(new Variable("s2"));
      vars.add(new Variable("x"));
      vars.add(new Variable("y"));
      newFunction.setVariables(vars);
      GoldenSectionSearch goldenSectionSearch
          = new GoldenSectionSearch(newFunction);
      
      // The search interval, from -2*(1-tau) to 2*tau, is built from the search class's tau
      // constant and is measured along S from xyPoint.
      alpha = goldenSectionSearch
          .findSteepestDescentMinimum(xyPoint, S,
                                      -2 * (1 - GoldenSectionSearch.tau),
                                      2 * GoldenSectionSearch.tau);
    } catch (Exception e) {
      // On failure alpha keeps its previous value (0.0 before the first search), and that value is
      // still recorded below and used by step 4.
      e.printStackTrace();
    }
    outputPanel.addValue(COLUMN_ALPHA, alpha);
  }

  /**
   Given a character, replace each instance of that character that is not
   part of a longer name with a new string and return the resulting string.
   */
  private String replace(String string, char value, String newValue) {
    // A null input gives null, and an empty input gives an empty string.
    if (string == null) return null;
    StringBuffer newStringBuffer = new StringBuffer();
    for (int i = 0; i < string.length(); i++) {
      char currentChar = string.charAt(i);
      if (currentChar == value
          && (i == 0 || !Character.isLetter(string.charAt(i - 1)))
          && (i == string.length() - 1 || !Character.isLetter(string.charAt(i + 1))))
        newStringBuffer.append(newValue);
      else newStringBuffer.append(currentChar);
    }
    return new String(newStringBuffer);
  }
  
  
  /**
   Adds a filled point to the contour panel at the specified coordinates.
   */
  public void addGraphicsPoint(Point2D.Double xy, Color pointColor,
                               String name) {
    contourPanel.addGraphicsPoint(xy, pointColor, POINT_RADIUS, name);
  }
  
  public void addGraphicsArrow(Point2D.Double startPoint,
                               Point2D.Double endPoint,
                               Color arrowColor, String name) {
    contourPanel.addGraphicsArrow(startPoint, endPoint, arrowColor, name);
  }
  
  public GraphicsComponent removeGraphicsObject(String name) {
    return contourPanel.removeGraphicsObject(name);
  }
  
  /**
   * Packs the point as a 2x1 column vector.
   */
  public Matrix formMatrix(Point2D.Double point) {
    double[][] pointValues = new double[2][1];
    pointValues[0][0] = point.x;
    pointValues[1][0] = point.y;
    return new Matrix(pointValues);
  }

  /**
   * Repaints all panels
   */
  public void repaintAll() {
    outputPanel.repaint();
    contourPanel.repaint();
    stepsPanel.repaint();
    repaint();
  }

}
