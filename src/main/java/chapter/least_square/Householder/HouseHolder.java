package chapter.least_square.Householder;

import chapter.nonlinear_eqn.FixedPoint.Globals;

import utils.PZeroDecimalFormat;

import WelteVex.StandardPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Point2D;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Householder transformation of a vector x of the plane: H = I - 2vv'/(v'v) with v = x - alpha*e1
 * and alpha = -sign(x1)*||x||, so that Hx = alpha*e1. H mirrors x in the line through the origin
 * perpendicular to v. A click on the plot picks x; the steps draw the mirror, v, the projection p
 * of x onto the mirror and Hx, and list their values under the buttons.
 */
public class HouseHolder extends JPanel
{
    /**
     * These names tag the plot objects. The segment from p and the final Hx arrow share HX_NAME.
     */
    final String X_NAME = "x", MIRROR_NAME = "mirror", V_NAME = "v", P_NAME = "p", HX_NAME = "Hx";
    final int POINT_RADIUS = 3;
    // The plot shows [-BOUND, BOUND] in both directions.
    final double BOUND = 10;
    final Point2D.Double originPoint = new Point2D.Double(0, 0);

    final Color xColor = Color.red,
            mirrorColor = new Color(0, 150, 0),
            vColor = Color.blue,
            projectionColor = Color.gray,
            resultColor = new Color(150, 0, 75);

    StandardPanel standardPanel;
    StepsPanel stepsPanel;
    ButtonPanel buttonPanel;
    /** The values of x, alpha, v, p and Hx, each shown once its step is done. */
    JLabel[] outputLabels = new JLabel[5];

    /** x, null until one is picked. */
    Point2D.Double vector;
    double alpha;
    Point2D.Double v, projection, result;

    DecimalFormat numberFormat = new PZeroDecimalFormat("0.###");
    private static JFrame mainFrame = null;

    public HouseHolder()
    {
        // The steps panel builds its rows from these fonts.
        Globals.initializeGlobals();
        stepsPanel = new StepsPanel(this);
        standardPanel = createStandardPanel();
        buttonPanel = new ButtonPanel(this);
        JPanel outputPanel = new JPanel(new GridLayout(outputLabels.length, 1));
        outputPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
        for (int i = 0; i < outputLabels.length; i++)
        {
            outputLabels[i] = new JLabel(" ");
            outputLabels[i].setFont(Globals.boldFont);
            outputPanel.add(outputLabels[i]);
        }

        JPanel rightPanel = new JPanel();
        rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));
        rightPanel.add(Box.createVerticalStrut(10));
        rightPanel.add(stepsPanel);
        rightPanel.add(Box.createVerticalStrut(10));
        rightPanel.add(buttonPanel);
        rightPanel.add(Box.createVerticalStrut(10));
        rightPanel.add(outputPanel);
        // Kept at the top at its own height.
        JPanel rightSide = new JPanel(new BorderLayout());
        rightSide.add(rightPanel, BorderLayout.NORTH);

        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        add(standardPanel);
        add(rightSide);
    }

    private StandardPanel createStandardPanel()
    {
        // No functions: the plot carries only the vectors and the mirror.
        StandardPanel standardPanel = new StandardPanel(new PanelMouseListener(this), false, 0);
        standardPanel.setEnabledInputPanel(false);
        standardPanel.set_xOneToOneState(true);
        standardPanel.set_yOneToOneState(true);
        standardPanel.setPanelSize(500, 500);
        standardPanel.setXYbounds(-BOUND, BOUND, -BOUND, BOUND);
        return standardPanel;
    }

    public static void main(String[] args)
    {
        mainFrame = new JFrame();
        mainFrame.setTitle("Householder Transformation");
        mainFrame.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                // Closing the window ends the whole JVM.
                System.exit(0);
            }
        });
        mainFrame.getContentPane().add(new HouseHolder());
        mainFrame.pack();
        mainFrame.setVisible(true);
    }

    //--------------------------------------------------------------
    //      Actions

    /** Starts over from x: draws it and makes "Draw mirror" the current step. */
    public void pickVector(Point2D.Double x)
    {
        // The zero vector has no mirror.
        if (x.x == 0 && x.y == 0)
            return;
        // The plot and the steps are cleared before x is drawn, so nothing from the last x
        // remains. start(1) then makes the step after picking x current.
        removeAllGraphicsObjects();
        stepsPanel.reset();
        setVector(x);
        stepsPanel.start(1);
        repaintAll();
    }

    /** Draws x again and the steps done so far. */
    public void refresh()
    {
        if (vector == null)
            return;
        // resetGraph removes everything, so x has to be drawn again before the steps done so far.
        removeAllGraphicsObjects();
        setVector(vector);
        stepsPanel.refreshValues();
        repaintAll();
    }

    public void resetAll()
    {
        removeAllGraphicsObjects();
        vector = null;
        clearValues(0);
        stepsPanel.reset();
        repaintAll();
    }

    //--------------------------------------------------------------
    //      Steps

    /** Sets and draws x; the values listed start again from it. */
    public void setVector(Point2D.Double x)
    {
        // This is a copy, so later changes to the caller's point do not move x.
        vector = new Point2D.Double(x.x, x.y);
        // Blanks the labels for alpha, v, p and Hx. The x label is rewritten next.
        clearValues(1);
        outputLabels[0].setText("x = " + format(vector));
        standardPanel.addGraphicsArrow(originPoint, vector, xColor, X_NAME);
        standardPanel.addGraphicsPoint(vector, xColor, POINT_RADIUS, X_NAME, "x");
    }

    /**
     * alpha = -sign(x1)*||x||, with sign(0) = 1. The mirror runs through the origin along
     * x + alpha*e1, which is perpendicular to v = x - alpha*e1 since ||x|| = |alpha|.
     */
    public void setMirror()
    {
        double norm = Math.hypot(vector.x, vector.y);
        // The sign is opposite to x1, so x1 - alpha = x1 + sign(x1)*||x|| never cancels, and v is
        // nonzero for any nonzero x. When x1 = 0, alpha = -||x||.
        alpha = vector.x >= 0 ? -norm : norm;
        // For x = (3, 4), this gives along = (-2, 4), and v'along = 8*(-2) + 4*4 = 0.
        Point2D.Double along = new Point2D.Double(vector.x + alpha, vector.y);
        // The slope from v, as -v1/v2, is still right (vertical) where x + alpha*e1 is zero.
        double slope = -(vector.x - alpha) / vector.y;
        // For x = (3, 4), the slope is -8/4 = -2, which matches along = (-2, 4). When x2 = 0, the
        // slope is an infinite double, with no exception.
        standardPanel.addGraphicsLine(along, slope, mirrorColor, MIRROR_NAME, "mirror");
        outputLabels[1].setText("\u03b1 = " + numberFormat.format(alpha));
    }

    public void computeV()
    {
        // alpha comes from setMirror, so that must run first; with alpha left at 0, v would equal
        // x. For x = (3, 4), v = (8, 4).
        v = new Point2D.Double(vector.x - alpha, vector.y);
        standardPanel.addGraphicsArrow(originPoint, v, vColor, V_NAME);
        standardPanel.addGraphicsPoint(v, vColor, POINT_RADIUS, V_NAME, "v");
        outputLabels[2].setText("v = " + format(v));
    }

    /** p = x - (v'x/v'v)*v, the foot of x on the mirror. */
    public void projectToMirror()
    {
        // v must be set by computeV first, or v.x throws NullPointerException.
        double c = projectionFactor();
        // For x = (3, 4): v'x = 40 and v'v = 80, so c = 0.5 and p = (-1, 2), which lies on the
        // mirror.
        projection = new Point2D.Double(vector.x - c * v.x, vector.y - c * v.y);
        standardPanel.addGraphicsArrow(vector, projection, projectionColor, P_NAME);
        standardPanel.addGraphicsPoint(projection, projectionColor, POINT_RADIUS, P_NAME, "p");
        outputLabels[3].setText("p = " + format(projection));
    }

    /** Goes on past p as far again, to Hx = x - 2(v'x/v'v)*v = alpha*e1. */
    public void extendToAxis()
    {
        // c is twice the factor. For x = (3, 4), c = 1 and Hx = (3 - 8, 4 - 4) = (-5, 0), which is
        // alpha*e1.
        double c = 2 * projectionFactor();
        result = new Point2D.Double(vector.x - c * v.x, vector.y - c * v.y);
        // The segment starts at p, so projectToMirror must run first. Only the gray extension is
        // drawn here.
        standardPanel.addGraphicsArrow(projection, result, projectionColor, HX_NAME);
    }

    /**
     * result comes from extendToAxis, so that must run first.
     */
    public void setResult()
    {
        standardPanel.addGraphicsArrow(originPoint, result, resultColor, HX_NAME);
        standardPanel.addGraphicsPoint(result, resultColor, POINT_RADIUS, HX_NAME, "Hx");
        outputLabels[4].setText("Hx = " + format(result));
    }

    private double projectionFactor()
    {
        // The denominator v'v is never zero, because |v1| = |x1| + ||x|| > 0 for any nonzero x.
        return (v.x * vector.x + v.y * vector.y) / (v.x * v.x + v.y * v.y);
    }

    //--------------------------------------------------------------
    //      Utility methods

    private String format(Point2D.Double point)
    {
        return "(" + numberFormat.format(point.x) + ", " + numberFormat.format(point.y) + ")";
    }

    private void clearValues(int first)
    {
        // Label indices are 0 = x, 1 = alpha, 2 = v, 3 = p, 4 = Hx. Blanks use " " so each label
        // keeps its row height.
        for (int i = first; i < outputLabels.length; i++)
            outputLabels[i].setText(" ");
    }

    public void removeAllGraphicsObjects()
    {
        standardPanel.resetGraph();
    }

    public void repaintAll()
    {
        repaint();
        standardPanel.repaint();
        stepsPanel.repaint();
    }
}
