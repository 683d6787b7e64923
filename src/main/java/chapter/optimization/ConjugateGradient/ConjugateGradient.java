package chapter.optimization.ConjugateGradient;

import NorreRa.ContourPanel;
import NorreRa.GraphicsTools.GraphicsComponent;

import FenbeTra.Function;
import FenbeTra.Variable;
import FenbeTra.VariableSet;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.font.TextAttribute;
import java.awt.geom.Point2D;
import java.text.AttributedString;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**
 * Demonstrates the (Fletcher-Reeves) Conjugate Gradient Method
 * for solving a nonlinear optimization problem.
 */
public class ConjugateGradient extends JPanel {

    ////// Fields

    // Colors and names used for drawing
    static final Color PREV_STEPS_COLOR = Color.lightGray;
    /**
     * setInitialVector and startDemo both remove the marker by this name before adding it again.
     */
    public final String POINT_NAME = "xyPoint";

    // The radius of the points drawn on the contour panel
    private final int POINT_RADIUS = 4;

    // The origin point
    public final Point2D.Double originPoint = new Point2D.Double(0, 0);

    // The major parts of the panel
    ContourPanel contourPanel;
    LegendPanel legendPanel;
    StepsPanel stepsPanel;
    ButtonPanel buttonPanel;
    InputPanel inputPanel;

    // The current values: x, g and s as columns, the numbers as labels
    MatrixPanel xPanel;
    MatrixPanel gPanel;
    MatrixPanel sPanel;
    JLabel fLabel;
    JLabel alphaLabel;
    JLabel betaLabel;
    JLabel kLabel;

    // Variables used in the algorithm
    public double fx;
    public double alpha;
    public double beta;
    /**
     * Null after resetAll until setInitialVector runs.
     */
    public Point2D.Double xyPoint = null;

    /**
     * Set only by main.
     */
    private static JFrame mainFrame = null;  // Used when run as an application

    public Point2D.Double previous_xyPoint;
    public Point2D.Double initialVector = null;
    /**
     * Search direction: -g at the start, then -g + beta*S.
     */
    public Point2D.Double S;
    public Point2D.Double gradientVector;
    /**
     * Gradient from the previous calculateAndSetG call. Beta divides by its squared length, so a
     * zero vector here gives NaN or Infinity.
     */
    public Point2D.Double prevGradientVector;
    double[][] numericJacobian;

    // Colors
    Color xyColor;
    Color sArrowColor;
    Color fColor = Color.blue;

    ///// Constructors

    /**
     * Constructs the demo panel and all of its sub-panels.
     */
    public ConjugateGradient() {
        // The legend and the value panels read the fonts and the number format.
        Globals.initializeGlobals();

        // Assigned before createLegendPanel, which reads xyColor and sArrowColor.
        xyColor = Color.orange;
        sArrowColor = new Color(0, 200, 0);
        stepsPanel = new StepsPanel(this);
        contourPanel = createContourPanel();
        legendPanel = createLegendPanel();

        // Create other panels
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
        add(createValuesPanel());
    }

    /**
     Create the Panel used to display functions, graphics, and interact
     with the user.
     */
    private ContourPanel createContourPanel() {
        // One function slot, matching the single entry in the colour array below.
        ContourPanel contourPanel = new ContourPanel(new PanelMouseListener(this),
                                                     1);
        // Plotting happens only through startDemo; a click on the plot sets the start point.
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

    /**
     * The current x, g and s side by side, then f(x), alpha, beta and k.
     */
    private JPanel createValuesPanel() {
        xPanel = createVectorPanel("x");
        gPanel = createVectorPanel("g");
        sPanel = createVectorPanel("s");
        fLabel = new JLabel();
        alphaLabel = new JLabel();
        betaLabel = new JLabel();
        kLabel = new JLabel();
        JPanel numbersPanel = new JPanel(new GridLayout(4, 1));
        numbersPanel.add(fLabel);
        numbersPanel.add(alphaLabel);
        numbersPanel.add(betaLabel);
        numbersPanel.add(kLabel);
        // Runs after all four labels and the three vector panels exist, since it writes to each of
        // them.
        clearValues();

        JPanel valuesPanel = new JPanel();
        valuesPanel.add(xPanel);
        valuesPanel.add(Box.createHorizontalStrut(20));
        valuesPanel.add(gPanel);
        valuesPanel.add(Box.createHorizontalStrut(20));
        valuesPanel.add(sPanel);
        valuesPanel.add(Box.createHorizontalStrut(30));
        valuesPanel.add(numbersPanel);
        return valuesPanel;
    }

    private MatrixPanel createVectorPanel(String label) {
        // Two rows and one column: a 2D vector.
        MatrixPanel vectorPanel = new MatrixPanel(2, 1, MatrixPanel.BLANK_MATRIX, label);
        vectorPanel.setEditable(false);
        // Wide enough for gradients such as -703.3097 far from the minimum.
        vectorPanel.matrixTable.getColumnModel().getColumn(0).setPreferredWidth(80);
        return vectorPanel;
    }

    private void clearValues() {
        xPanel.reset();
        gPanel.reset();
        sPanel.reset();
        fLabel.setText("f(x) = ");
        alphaLabel.setText("α = ");
        betaLabel.setText("β = ");
        kLabel.setText("k = ");
    }

    private void showVector(MatrixPanel vectorPanel, Point2D.Double vector) {
        vectorPanel.setValue(0, 0, vector.x);
        vectorPanel.setValue(1, 0, vector.y);
        vectorPanel.repaint();
    }

    /**
     * Closing the window ends the process.
     */
    public static void main(String args[]) {
        mainFrame = new JFrame();
        mainFrame.setTitle("Conjugate Gradient Optimization");
        mainFrame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        ConjugateGradient conjugateGradientApplet = new ConjugateGradient();
        mainFrame.getContentPane().add(conjugateGradientApplet);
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
        clearValues();
        inputPanel.reset();
        // Clearing xyPoint means a new initial vector must be set before startDemo.
        xyPoint = null;
        initialVector = null;
        repaint();
    }

    /**
     Resets the steps and the shown values and starts the steps again at
     "Evaluate f(x)": from a new start s = -g comes first, so the steps
     go back to step 1, not to the loop's first step.
     <p>
     Note: Unlike "resetAll", the inputs values and the function are
     not cleared.
     */
    public void restart() {
        stepsPanel.reset();
        clearValues();
        // xyPoint, S and the gradient fields are kept; only the steps and the shown values start
        // again.
        stepsPanel.start(1);
    }

    /**
     * Stores the given object itself. Later setX calls replace xyPoint but leave initialVector on
     * this object.
     */
    public void setInitialVector(Point2D.Double newInitialVector) {
        inputPanel.setXY(newInitialVector);
        initialVector = newInitialVector;
        // xyPoint and initialVector refer to the same object until setX replaces xyPoint.
        xyPoint = initialVector;
        showVector(xPanel, xyPoint);
        kLabel.setText("k = 0");
        removeGraphicsObject(POINT_NAME);
        addGraphicsPoint(newInitialVector, xyColor, POINT_NAME);
        repaint();
    }

    /**
     * Reads the initial vector from the input panel and starts the demo.
     */
    public void refreshValues() {
        // Takes the point typed in the input panel in place of any clicked or example start.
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
        // Begins at step index 1, "Evaluate f(x)", because step 0 (the initial guess) is already
        // done by setInitialVector.
        stepsPanel.start(1);
        contourPanel.doPlot();
        addGraphicsPoint(xyPoint, xyColor, POINT_NAME);
        // Pairs with the wait cursor set in ButtonPanel before this call.
        setCursor(Globals.defaultCursor);   // Reset cursor
    }

    public void setK(int value) {
        kLabel.setText("k = " + value);
    }

    public void setX(Point2D.Double newPoint) {
        // The old point is kept because StepsPanel uses it to draw the step arrow in step 5 and
        // the grey previous-step line in step 6.
        previous_xyPoint = xyPoint;
        xyPoint = newPoint;
        showVector(xPanel, xyPoint);
    }

    /**
     * These helpers return new points and leave their arguments unchanged.
     */
    public Point2D.Double scalarMultiplyVector(double value, Point2D.Double p) {
        return new Point2D.Double(value * p.x, value * p.y);
    }

    public Point2D.Double addVectors(Point2D.Double p1, Point2D.Double p2) {
        return new Point2D.Double(p1.x + p2.x, p1.y + p2.y);
    }

    public Point2D.Double subtractVectors(Point2D.Double p1, Point2D.Double p2) {
        return new Point2D.Double(p1.x - p2.x, p1.y - p2.y);
    }

    private double dotProduct(Point2D.Double p1, Point2D.Double p2) {
        return p1.x * p2.x + p1.y * p2.y;
    }

    public void calculateAndSetF() {
        // Index 0 is the only function on the panel.
        fx = contourPanel.evaluateFunction(0, xyPoint);
        fLabel.setText("f(x) = " + Globals.numberFormat.format(fx));
    }

    public void calculateAndSetG() {
        // The gradient at the old point is handed on first, so beta compares g(k+1) with g(k).
        prevGradientVector = gradientVector;
        // Evaluated at the current xyPoint, so setX must come first for the gradient to belong to
        // the new point.
        numericJacobian = contourPanel.getNumericJacobian(contourPanel.symbolicJacobian,
                                                          xyPoint);
        // Row 0 of the Jacobian holds the partial derivatives of the function by x and y.
        gradientVector = new Point2D.Double(numericJacobian[0][0], numericJacobian[0][1]);
        showVector(gPanel, gradientVector);
    }

    public void calculateInitialS() {
        S = subtractVectors(originPoint, gradientVector);  // negative gradient
        showVector(sPanel, S);
    }

    /**
     * Fletcher-Reeves: beta = g(k+1)'g(k+1) / g(k)'g(k).
     */
    public void calculateAndSetBeta() {
        // E.g. g(k) = (4, 0) and g(k+1) = (0, 2) give beta = 4/16 = 0.25.
        beta = dotProduct(gradientVector, gradientVector)
            / dotProduct(prevGradientVector, prevGradientVector);
        betaLabel.setText("β = " + Globals.numberFormat.format(beta));
    }

    public void calculateAndSetS() {
        // Uses the previous S, so calculateAndSetBeta must run first. With g = (0, 2), beta 0.25
        // and S = (-4, 0), S becomes (0, -2) + (-1, 0) = (-1, -2).
        S = addVectors(subtractVectors(originPoint, gradientVector),
                       scalarMultiplyVector(beta, S));
        showVector(sPanel, S);
    }

    public void findAndSetAlpha() {

        try {
            // Now setup function to use for golden section search
            String functionString;
            functionString = contourPanel.getFunctionString(0);
            // Every standalone 'x' and 'y' variable is rewritten, e.g. "x*x+y" becomes
            // "(x+alpha*s1)*(x+alpha*s1)+(y+alpha*s2)".
            functionString = replace(functionString, 'x',  "(x+alpha*s1)");
            functionString = replace(functionString, 'y',  "(y+alpha*s2)");

            // The search binds its values by position in this order: alpha, s1, s2, x, y.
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

            // The search interval, from -2*(1-tau) to 2*tau, is measured along S from xyPoint.
            alpha = goldenSectionSearch
                .findSteepestDescentMinimum(xyPoint, S,
                                            -2 * (1 - GoldenSectionSearch.tau),
                                            2 * GoldenSectionSearch.tau);
        } catch (Exception e) {
            e.printStackTrace();
        }
        alphaLabel.setText("α = " + Globals.numberFormat.format(alpha));
    }

    /**
     Given a character, replace each instance of that character that is not
     part of a longer name with a new string and return the resulting string.
     */
    private String replace(String string, char value, String newValue) {
        // Null in gives null out.
        if (string == null) return null;
        StringBuffer newStringBuffer = new StringBuffer();
        for (int i = 0; i < string.length(); i++) {
            char currentChar = string.charAt(i);
            // Only letters count as neighbours: in "exp(x)" the x of exp stays, while in "x2" the
            // x is replaced, because a digit is not a letter.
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
        // All points are drawn with radius POINT_RADIUS, 4.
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
     * Repaints all panels
     */
    public void repaintAll() {
        contourPanel.repaint();
        stepsPanel.repaint();
        repaint();
    }

}
