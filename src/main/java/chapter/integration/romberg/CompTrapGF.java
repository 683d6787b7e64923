/*
 * Draws a function supplied by the enclosing Romberg object over the rectangle described by
 * GraphParameters, with axes, numeric tick labels and, when k is set, the 2^k-piece composite
 * trapezoid approximation shaded and outlined under the curve. Painting is lazy: the labels,
 * margins, plot size and curve path are rebuilt only while doFullRepaint is set, which happens at
 * construction, on resize and through fullRepaint(). setParameters and setK just store values, so
 * a caller then needs fullRepaint() or repaint() to see them. The conversion methods map between
 * logical values and pixels inside the plot area using pWidth and pHeight from the last rebuild,
 * so they are meaningful only after one paint.
 */
package chapter.integration.romberg;

import chapter.integration.nderivs.GraphParameters;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.ListIterator;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import math.Function;

public class CompTrapGF extends JPanel {
    private static final Color FIELD_BACKGROUND = Color.white;
    private static final Color AXES_COLOR = Color.darkGray;
    private static final Color FUNCTION_COLOR = Color.black;
    private static final Color TRAP_BACKGROUND = new Color(191, 191, 255);
    private static final Color TRAP_OUTLINE = new Color(64, 64, 255);
    private static final Font AXES_LABELS_FONT = null;
    /**
     * ABOVE and BELOW are sentinels that calculateGraph compares by identity to break the curve;
     * their coordinates are never drawn, and either one only means "start a new subpath".
     */
    private static final Point2D ABOVE = new Point2D.Double(0, 1);
    private static final Point2D BELOW = new Point2D.Double(0, -1);
    private Romberg app;
    private GraphParameters params;
    private int pWidth;
    private int pHeight;
    private int pLeft;    // number of pixels to leave blank on the left;
    private int pTop;    // ... blank space at the top;
    /**
     * Set whenever size or data may have changed; paintComponent then recomputes labels, margins
     * and the curve before drawing, and clears it.
     */
    private boolean doFullRepaint;
    private ArrayList xLabels;
    private ArrayList yLabels;
    /**
     * Curve path in plot-area coordinates, with origin at (pLeft, pTop) after the insets.
     */
    private GeneralPath graph;
    /**
     * Exponent of the trapezoid count (2^k pieces); NO_TRAPEZOIDS hides them and makes
     * getIntegralEstimate return 0.
     */
    private int k;

    static final int NO_TRAPEZOIDS = -1;

    /**
     * Pairs a laid-out label string with the logical value that decides where its tick goes.
     */
    private static class Label {
        private TextLayout str;
        private double value;
    }

    CompTrapGF(Romberg applet) {
        setOpaque(true);
        setBorder(
            BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5),
                BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(), BorderFactory.createLoweredBevelBorder())
                )
        );
        app = applet;
        params = new GraphParameters();
        doFullRepaint = true;
        // Margins and pWidth/pHeight depend on the component size, so a resize must force the full
        // rebuild.
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                CompTrapGF.this.doFullRepaint = true;
                CompTrapGF.this.repaint();
            }
        });
        k = NO_TRAPEZOIDS;
    }

    /**
     * Integer division truncates toward zero, so for yLabelMin = -7 and step 5 it gives -5,
     * already within range, but for yLabelMin = 7 it gives 5, which the following test raises to
     * 10.
     */
    private void calculateLabels(Graphics2D g) {

        // Calculating labels for the y-axis:

        int yLabelVal = params.yLabelMin / params.yLabelStep * params.yLabelStep;
            // find the lowest nice number which is no less than requested minimum value
        if (yLabelVal < params.yLabelMin)
            yLabelVal += params.yLabelStep;
        yLabels = new ArrayList();
        Label yLabel = null;
        while (yLabelVal <= params.yLabelMax) {
            StringBuffer yltsb = new StringBuffer();
            int tVal = yLabelVal;
            if (tVal < 0) {
                tVal *= -1;
                yltsb.append("-");
            }
            // Label text is tVal times 10^yLabelScale: for tVal 25, scale -1 gives "2.5", 0 gives
            // "25", +1 gives "250", and 3 gives "25e3".
            switch (params.yLabelScale) {
                case -1 :
                    yltsb.append(String.valueOf(tVal / 10));
                    yltsb.append(".");
                    yltsb.append(String.valueOf(tVal % 10));
                    break;
                case 0 :
                    yltsb.append(String.valueOf(tVal));
                    break;
                case +1 :
                    yltsb.append(String.valueOf(tVal *10));
                    break;
                default :
                    yltsb.append(String.valueOf(tVal));
                    yltsb.append("e");
                    yltsb.append(String.valueOf(params.yLabelScale));
            }
            AttributedString yAttStr = new AttributedString(yltsb.toString(), g.getFont().getAttributes() );
            yLabel = new Label();
            yLabel.str = new TextLayout(yAttStr.getIterator(), g.getFontRenderContext() );
            // The logical value uses the same scale, so the label "2.5" is placed at y = 2.5.
            yLabel.value = yLabelVal * Math.pow(10, params.yLabelScale);
            yLabels.add(yLabel);
            yLabelVal += params.yLabelStep;
        }
        // The last label is the highest, centered on the top tick, so the top margin leaves half
        // its height plus 4 pixels to avoid clipping it.
        pTop = 4;
        if (yLabel != null)
            pTop = (int) Math.round(4.0 + yLabel.str.getBounds().getHeight() / 2.0);
        pLeft = 0;
        ListIterator yLabelItr = yLabels.listIterator();
        while (yLabelItr.hasNext()) {
            yLabel = (Label) yLabelItr.next();
            if (pLeft < yLabel.str.getBounds().getWidth())
                pLeft = (int) Math.round(Math.ceil(yLabel.str.getBounds().getWidth()));
        }
        // The 7 extra pixels cover the 3-pixel gap between label and axis plus the tick itself.
        pLeft += 7;

        // Calculating labels for the x-axis:

        int xLabelVal = params.xLabelMin / params.xLabelStep * params.xLabelStep;
            // find the lowest nice number which is no less than requested minimum value
        if (xLabelVal < params.xLabelMin)
            xLabelVal += params.xLabelStep;
        xLabels = new ArrayList();
        Label xLabel = null;
        while (xLabelVal <= params.xLabelMax) {
            StringBuffer xltsb = new StringBuffer();
            int tVal = xLabelVal;
            if (tVal < 0) {
                tVal *= -1;
                xltsb.append("-");
            }
            switch (params.xLabelScale) {
                case -1 :
                    xltsb.append(String.valueOf(tVal / 10));
                    xltsb.append(".");
                    xltsb.append(String.valueOf(tVal % 10));
                    break;
                case 0 :
                    xltsb.append(String.valueOf(tVal));
                    break;
                case +1 :
                    xltsb.append(String.valueOf(tVal *10));
                    break;
                default :
                    xltsb.append(String.valueOf(tVal));
                    xltsb.append("e");
                    xltsb.append(String.valueOf(params.xLabelScale));
            }
            AttributedString xAttStr = new AttributedString(xltsb.toString(), g.getFont().getAttributes() );
            xLabel = new Label();
            xLabel.str = new TextLayout(xAttStr.getIterator(), g.getFontRenderContext() );
            xLabel.value = xLabelVal * Math.pow(10, params.xLabelScale);
            xLabels.add(xLabel);
            xLabelVal += params.xLabelStep;
        }
        // The last x label is the rightmost and is centered on its tick, so half its width is
        // reserved on the right.
        int pRight = 4;
        if (xLabel != null)
            pRight = (int) Math.round(4.0 + xLabel.str.getBounds().getWidth() / 2.0);
        int pBottom = 0;
        ListIterator xLabelItr = xLabels.listIterator();
        while (xLabelItr.hasNext()) {
            xLabel = (Label) xLabelItr.next();
            if (pBottom < xLabel.str.getBounds().getHeight())
                pBottom = (int) Math.round(Math.ceil(xLabel.str.getBounds().getHeight()));
        }
        pBottom += 7;

        // pWidth and pHeight are what remains for the plot after insets and the four margins; the
        // drawing and conversion methods all rely on them.
        pWidth = getWidth() - getInsets().left - getInsets().right - pLeft - pRight;
        pHeight = getHeight() - getInsets().top - getInsets().bottom - pTop - pBottom;
    }

    /**
     * Samples the function once per pixel column; pixel y grows downward, so yPVal < 0 means above
     * yMax and yPVal >= pHeight means below yMin.
     */
    private void calculateGraph() {
        final double xDrawStep = 1; // in pixels
        // With a one-pixel step this is pWidth - 1 samples after the first, reaching the last
        // column.
        int drawSteps = (int) ((pWidth - 1) / xDrawStep);
        Function fnctn = app.getFunction();
        ArrayList graphPoints = new ArrayList(); // array of Point2D
        double lastYPVal, yPVal;
        double xPVal;
        lastYPVal = yConvertToPD(fnctn.eval(params.xMin));
        if (lastYPVal >= 0 && lastYPVal < pHeight)
            graphPoints.add(new Point2D.Float(0, (float) lastYPVal));
        else if (lastYPVal < 0)
            graphPoints.add(BELOW);
        else
            graphPoints.add(ABOVE);
        for (int step = 1; step <= drawSteps; step++) {
            // The 0.5 offset places samples at pixel centres, matching xConvertToPD.
            xPVal = 0.5 + step * xDrawStep;
            yPVal = yConvertToPD(fnctn.eval(xConvertToR(xPVal)));
            // The current sample is visible; if the previous one was off-area, the crossing with
            // the edge is interpolated linearly first. Example: lastYPVal 110, yPVal 90, pHeight
            // 100 gives x = xPVal - (100 - 90) / (110 - 90) = xPVal - 0.5 at y 99.
            if (yPVal >= 0 && yPVal < pHeight) {
                if (lastYPVal >= pHeight) // previous point had yPVal >= pHeight; add a point for it:
                    graphPoints.add(
                        new Point2D.Float((float) (xPVal - xDrawStep * (pHeight - yPVal) / (lastYPVal - yPVal)), pHeight - 1)
                    );
                else if (lastYPVal < 0) // previous point had yPVal < 0; add a point for it:
                    graphPoints.add(
                        new Point2D.Float((float) (xPVal - xDrawStep * yPVal / (yPVal - lastYPVal)), 0)
                    );
                // now add point for the current step:
                graphPoints.add(new Point2D.Float((float) xPVal, (float) yPVal));
            } else if (lastYPVal >= 0 && lastYPVal < pHeight) {
                // The curve leaves the area: add the interpolated crossing on the bottom or top
                // edge, then a sentinel so the next visible point starts a new subpath.
                if (yPVal >= pHeight) { // add additional point:
                    graphPoints.add(
                        new Point2D.Float((float) (xPVal - xDrawStep * (yPVal - pHeight) / (yPVal - lastYPVal)), pHeight - 1)
                    );
                    // signal that we left the visible region
                    graphPoints.add(BELOW);
                } else {
                    graphPoints.add(
                        new Point2D.Float((float) (xPVal - xDrawStep * -1 * yPVal / (lastYPVal - yPVal)), 0)
                    );
                    // signal that we left the visible region
                    graphPoints.add(ABOVE);
                }
            } else if (lastYPVal >= pHeight && yPVal < 0) {
                // add two new points
                graphPoints.add(
                    new Point2D.Float((float) (xPVal - xDrawStep * (pHeight - yPVal) / (lastYPVal - yPVal)), pHeight - 1)
                );
                graphPoints.add(
                    new Point2D.Float((float) (xPVal - xDrawStep * -1 * yPVal / (lastYPVal - yPVal)), 0)
                );
                // signal that we left the visible region
                graphPoints.add(ABOVE);
            } else if (lastYPVal < 0 && yPVal >= pHeight) {
                // add two new points
                graphPoints.add(
                    new Point2D.Float((float) (xPVal - xDrawStep * yPVal / (yPVal - lastYPVal)), 0)
                );
                graphPoints.add(
                    new Point2D.Float((float) (xPVal - xDrawStep * (yPVal - pHeight) / (yPVal - lastYPVal)), pHeight - 1)
                );
                // signal that we left the visible region
                graphPoints.add(BELOW);
            }
            // set current values as previous
            lastYPVal = yPVal;
        }
        // Each sentinel sets move, so the next real point begins with moveTo and the gap is not
        // bridged; points that follow are joined with lineTo.
        graph = new GeneralPath(GeneralPath.WIND_NON_ZERO, Math.max(pWidth + 3, 1));
        boolean move = true;
        ListIterator gpi = graphPoints.listIterator();
        while (gpi.hasNext()) {
            Point2D nextPoint = (Point2D) gpi.next();
            if (nextPoint == ABOVE
            ||  nextPoint == BELOW) {
                move = true;
            } else if (move) {
                graph.moveTo((float) nextPoint.getX(), (float) nextPoint.getY());
                move = false;
            } else {
                graph.lineTo((float) nextPoint.getX(), (float) nextPoint.getY());
            }
        }
    }

    /**
     * Fills the region between the chords through the 2^k + 1 nodes and the bottom edge of the
     * plot; for k = 3 there are 8 trapezoids of width (b - a) / 8. It must be drawn before the
     * axes and curve so they stay on top.
     */
    private void drawTrapezoidBackground(Graphics2D g) {
        if (k == NO_TRAPEZOIDS) return;
        GeneralPath trapBack = new GeneralPath();
        double a = params.xMin;
        double b = params.xMax;
        Function f = app.getFunction();
        int numTrapezoids = (int) Math.round(Math.pow(2, k));
        double step = (b - a) / numTrapezoids;
        // start at the function value on the left edge
        trapBack.moveTo(0.5f, (float) yConvertToPD(f.eval(a)));
        for (int i = 1; i <= numTrapezoids; i++)
            trapBack.lineTo((float) xConvertToPD(a + i * step), (float) yConvertToPD(f.eval(a + i * step)));
        trapBack.lineTo(pWidth - 1.5f, pHeight - 1.5f);
        trapBack.lineTo(0.5f, pHeight - 1.5f);
        trapBack.closePath();
        g.setColor(TRAP_BACKGROUND);
        g.fill(trapBack);
        g.draw(trapBack);
    }

    /**
     * For each node it draws a vertical side down to the bottom edge and, from the second node on,
     * the chord back to the previous node.
     */
    private void drawTrapezoidOutlines(Graphics2D g) {
        if (k == NO_TRAPEZOIDS) return;
        double a = params.xMin;
        double b = params.xMax;
        Function f = app.getFunction();
        int numTrapezoids = (int) Math.round(Math.pow(2, k));
        double step = (b - a) / numTrapezoids;
        double prevPos = 0, prevVal = 0;
        g.setColor(TRAP_OUTLINE);
        for (int i = 0; i <= numTrapezoids; i++) {
            double pos = xConvertToPD(a + i * step);
            double val = yConvertToPD(f.eval(a + i * step));
            g.draw(
                new Line2D.Double(pos, val, pos, pHeight - 1)
            );
            if (i > 0)
                g.draw(
                    new Line2D.Double(pos, val, prevPos, prevVal)
                );
            prevPos = pos;
            prevVal = val;
        }
    }

    void fullRepaint() {
        doFullRepaint = true;
        repaint();
    }

    /**
     Returns total area of all trapezoids.
     */
    public double getIntegralEstimate() {
        // Composite trapezoid rule: step / 2 times (f(a) + f(b) + twice each interior value). For
        // f = x², a = 0, b = 2, k = 1: step 1, total 0 + 4 + 2·1 = 6, result 3. With k = 0 the
        // loop is empty and only the two end values count.
        if (k == NO_TRAPEZOIDS) return 0.0;
        double a = params.xMin;
        double b = params.xMax;
        Function f = app.getFunction();
        int numTrapezoids = (int) Math.round(Math.pow(2, k));
        double step = (b - a) / numTrapezoids;
        // compute total integral estimate
        double total = f.eval(a) + f.eval(b);
        for (int i = 1; i < numTrapezoids; i++)
            total += 2 * f.eval(a + step * i);
        return (step * total / 2);
    }

    // Callback method:
    //
    public void paintComponent(Graphics oldG) {
        // Drawing order matters: background, then trapezoid fill, then axes, ticks and labels,
        // then outlines and finally the curve on top. The graphics colour, font and transform are
        // saved first and restored at the end.
        super.paintComponent(oldG);
        Graphics2D g = (Graphics2D) oldG;
        Color saveC = g.getColor();
        Font saveF = g.getFont();
        AffineTransform saveT = g.getTransform();
        g.translate(getInsets().left, getInsets().top);
        if (AXES_LABELS_FONT != null)
            g.setFont(AXES_LABELS_FONT);
        // The rebuild needs the Graphics for font metrics, so it happens here rather than in a
        // resize or setter.
        if (doFullRepaint) {
            calculateLabels(g);
            calculateGraph();
            doFullRepaint = false;
        }
        Rectangle2D backgroundR = new Rectangle2D.Double(0, 0, getWidth() - getInsets().left - getInsets().right, getHeight() - getInsets().top - getInsets().bottom);
        g.setColor(FIELD_BACKGROUND);
        g.fill(backgroundR);
        // Now draw axes and everything near them:
        // Y-axis:
        g.translate(pLeft, pTop);
        // The fill is drawn in plot coordinates, then the translation is undone because the axes
        // and labels below add pLeft and pTop by hand.
        drawTrapezoidBackground(g);
        g.translate(-1 * pLeft, -1 * pTop);
        g.setColor(AXES_COLOR);
        Line2D yAxisLine = new Line2D.Double(pLeft, pTop, pLeft, pTop + pHeight - 1);
        g.draw(yAxisLine);
        ListIterator yLblItr = yLabels.listIterator();
        while (yLblItr.hasNext()) {
            Label yLabel = (Label) yLblItr.next();
            int vCenter = yConvertToP(yLabel.value) + pTop;
            // TextLayout draws from its baseline origin, so the bounds' x and y are subtracted.
            // This right-aligns each y label 3 pixels left of the axis and centres it vertically
            // on its tick.
            yLabel.str.draw(g,
                (float) (pLeft - yLabel.str.getBounds().getWidth() - yLabel.str.getBounds().getX() - 3),
                (float) (vCenter - yLabel.str.getBounds().getHeight() / 2.0 - yLabel.str.getBounds().getY())
            );
            Line2D yTick = new Line2D.Double(pLeft + 4, vCenter, pLeft + 1, vCenter);
            g.draw(yTick);
        }
        // X-axis:
        Line2D xAxisLine = new Line2D.Double(pLeft + pWidth - 1, pTop + pHeight - 1, pLeft + 1, pTop + pHeight - 1);
        g.draw(xAxisLine);
        ListIterator xLblItr = xLabels.listIterator();
        while (xLblItr.hasNext()) {
            Label xLabel = (Label) xLblItr.next();
            int hCenter = xConvertToP(xLabel.value) + pLeft;
            // Each x label is centred horizontally on its tick, with its top 3 pixels below the
            // axis.
            xLabel.str.draw(g,
                (float) (hCenter - xLabel.str.getBounds().getWidth() / 2.0 - xLabel.str.getBounds().getX() + 1),
                (float) (pTop + pHeight + 3.0 - xLabel.str.getBounds().getY())
            );
            Line2D xTick = new Line2D.Double(hCenter, pTop + pHeight - 5, hCenter, pTop + pHeight - 1);
            g.draw(xTick);
        }
        g.translate(pLeft, pTop);
        drawTrapezoidOutlines(g);
        g.setColor(FUNCTION_COLOR);
        g.draw(graph);
        // Correcting the complication that occurs when cumulative wrong rounding
        // causes the (pLeft + pWidth - 1) pixel to be left unpainted:
        g.setColor(FIELD_BACKGROUND);
        Line2D rhsCorrection = new Line2D.Double(pWidth, 0, pWidth, pHeight - 1);
        g.draw(rhsCorrection);
        g.setTransform(saveT);
        g.setFont(saveF);
        g.setColor(saveC);
    }

    /**
     * Only stores the object; the cached labels and curve remain until fullRepaint() is called.
     */
    void setParameters(GraphParameters gp) {
        params = gp;
    }

    /**
     * Trapezoids are recomputed on every paint, so a plain repaint after this is enough.
     */
    void setK(int newK) {
        k = newK;
    }

    // Logical-to-pixel conversion and back:
    //
    public int xConvertToP(double xVal) {
        // Maps xMin to column 0 and xMax to pWidth - 1; e.g. pWidth 201 over 0..10 sends x = 5 to
        // floor(100.5) = 100.
        return(
            (int) Math.round(Math.floor(0.5 + (pWidth - 1.0) * (xVal - params.xMin) / (params.xMax - params.xMin)))
        );
    }

    /**
     * Unrounded pixel-centre form of the same mapping, with xMin mapping to 0.5.
     */
    public double xConvertToPD(double xVal) {
        return(
             0.5 + (pWidth - 1.0) * (xVal - params.xMin) / (params.xMax - params.xMin)
        );
    }

    /**
     * Exact inverse of xConvertToPD; used to turn sample columns back into logical x.
     */
    public double xConvertToR(double xPVal) {
        return(
            params.xMin + (xPVal - 0.5) * (params.xMax - params.xMin) / (pWidth - 1)
        );
    }

    /**
     * The y axis is flipped: yMax maps to row 0 and yMin to pHeight - 1.
     */
    public int yConvertToP(double yVal) {
        return(
            (int) Math.round(Math.floor(0.5 + (pHeight - 1.0) * (params.yMax - yVal) / (params.yMax - params.yMin)))
        );
    }

    public double yConvertToPD(double yVal) {
        return(
             0.5 + (pHeight - 1.0) * (params.yMax - yVal) / (params.yMax - params.yMin)
        );
    }

    /**
     * Exact inverse of yConvertToPD.
     */
    public double yConvertToR(double yPVal) {
        return(
            params.yMax - (yPVal - 0.5) * (params.yMax - params.yMin) / (pHeight - 1)
        );
    }
}
