package chapter.integration.romberg;

import chapter.integration.nderivs.GraphParameters;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import utils.PZeroDecimalFormat;

/**
 * Plots two estimates of one value against their step: hVal at step h and qVal at step h/q. When
 * the error of an estimate goes as c*s^p in its step s, the curve v(s) = X + (qVal - X)(qs/h)^p
 * passes through both, and its value X at s = 0 is the extrapolation. The correct value is drawn
 * across the graph for comparison. Romberg's table uses it with q = 2 and p = 2j; Richardson
 * extrapolation of a difference quotient with its own q and p.
 */
public class ExtrapGF extends JPanel {
    private static final Color FIELD_BACKGROUND = Color.white;
    private static final Color AXES_COLOR = Color.darkGray;
    private static final String X_AXIS_NAME = "h";
    private Romberg app;
    private String yAxisName;
    private GraphParameters params;
    private boolean haveData;
    private double h, hVal, q, qVal, correctValue;
    private int p;
    private int pLeft, pTop, pWidth, pHeight;   // the plot area, in pixels inside the border

    /**
     * Used by Romberg. The axis is labelled T, and app is set only here, while the short
     * setExtrapolationData reads the correct value through it.
     */
    ExtrapGF(Romberg applet) {
        this("T");
        app = applet;
    }

    /**
     * yName labels the vertical axis; the horizontal one is the step h.
     */
    public ExtrapGF(String yName) {
        setOpaque(true);
        setBorder(
            BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5),
                BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(), BorderFactory.createLoweredBevelBorder())
                )
        );
        yAxisName = yName;
        params = new GraphParameters();
    }

    /**
     * Romberg's step: T(k-1,j-1) at step h and T(k,j-1) at h/2, whose errors start with h^(2j).
     * The ranges are fitted to the two values, the extrapolation and the correct value.
     */
    void setExtrapolationData(double h, double hVal, double qVal, int j) {
        // Romberg halves the step, so q = 2, and the error of column j-1 starts at h^(2j), so p =
        // 2j.
        setExtrapolationData(h, hVal, 2, qVal, 2 * j, app.getCorrectValue());
        // Read only after the call above, since the extrapolation uses the fields it stores.
        double x = getExtrapolation();
        double lo = Math.min(Math.min(hVal, qVal), Math.min(x, correctValue));
        double hi = Math.max(Math.max(hVal, qVal), Math.max(x, correctValue));
        // A tenth of the spread on each side, but at least a millionth of the values' size: the
        // labels count units of about a twentieth of the range in an int.
        double pad = Math.max(0.1 * (hi - lo), 1e-6 * Math.max(1, Math.max(Math.abs(lo), Math.abs(hi))));
        // The x range starts at 0 so the extrapolated dot sits on the vertical axis; 1.1h leaves
        // room to the right of the dot at h.
        setParameters(new GraphParameters(0, 1.1 * h, lo - pad, hi + pad));
    }

    /**
     * Requires: h > 0, q > 1, p >= 1. The ranges stay as setParameters last set them.
     */
    public void setExtrapolationData(double h, double hVal, double q, double qVal, int p, double correctValue) {
        this.h = h;
        this.hVal = hVal;
        this.q = q;
        this.qVal = qVal;
        this.p = p;
        this.correctValue = correctValue;
        haveData = true;
    }

    /**
     * X = qVal + (qVal - hVal)/(q^p - 1); e.g. hVal 1.6816, qVal 1.8701, q 2, p 1 give 2.0586.
     */
    public double getExtrapolation() {
        // q > 1 and p >= 1 keep the denominator above zero. With this X, the curve in
        // paintComponent passes through qVal at s = h/q and hVal at s = h.
        return qVal + (qVal - hVal) / (Math.pow(q, p) - 1);
    }

    GraphParameters getParameters() {
        return params;
    }

    public void setParameters(GraphParameters gp) {
        params = gp;
    }

    /**
     * The layout is worked out at every paint, so this is a plain repaint.
     */
    public void fullRepaint() {
        repaint();
    }

    /**
     * Back to empty axes until the next data come.
     */
    public void reset() {
        haveData = false;
        params = new GraphParameters();
        repaint();
    }

    /**
     * Values of the ticks of one axis: label units run over the multiples of step from min to max,
     * and a unit is 10^scale.
     */
    private static ArrayList<Double> ticks(int scale, int min, int max, int step) {
        ArrayList<Double> values = new ArrayList<Double>();
        long n = (long) min / step * step;   // truncates toward zero, so may lie one step below min
        // e.g. min 7, step 5: n starts at 5 and moves to 10; min -7 gives -5, already inside.
        if (n < min)
            n += step;
        // Counting in long keeps n += step from wrapping round when max is near the int limit.
        for ( ; n <= max; n += step)
            values.add(n * Math.pow(10, scale));
        return values;
    }

    /**
     * Shows as many decimals as the unit 10^scale needs.
     */
    private static DecimalFormat tickFormat(int scale) {
        // e.g. scale -2 gives the pattern 0.00; a scale of 0 or more gives whole numbers.
        return new PZeroDecimalFormat(scale < 0 ? "0." + "0".repeat(-scale) : "0");
    }

    private double xConvertToPD(double xVal) {
        return pLeft + pWidth * (xVal - params.xMin) / (params.xMax - params.xMin);
    }

    private double yConvertToPD(double yVal) {
        // A point far off the plot is held near it, so the clipped path keeps to float range.
        double pd = pTop + pHeight * (params.yMax - yVal) / (params.yMax - params.yMin);
        // e.g. pTop 20 and pHeight 200 keep results within -1980 to 2220.
        return Math.max(pTop - 10.0 * pHeight, Math.min(pTop + 11.0 * pHeight, pd));
    }

    private void drawDot(Graphics2D g, double xVal, double yVal, Color c) {
        g.setColor(c);
        g.fill(new Ellipse2D.Double(xConvertToPD(xVal) - 3, yConvertToPD(yVal) - 3, 6, 6));
    }

    public void paintComponent(Graphics oldG) {
        super.paintComponent(oldG);
        // A copy, so the translate and clips below leave the caller's Graphics as it was; it is
        // disposed at the end.
        Graphics2D g = (Graphics2D) oldG.create();
        Insets insets = getInsets();
        int width = getWidth() - insets.left - insets.right;
        int height = getHeight() - insets.top - insets.bottom;
        g.translate(insets.left, insets.top);
        g.setColor(FIELD_BACKGROUND);
        g.fill(new Rectangle2D.Double(0, 0, width, height));

        FontMetrics fm = g.getFontMetrics();
        ArrayList<Double> yTicks = ticks(params.yLabelScale, params.yLabelMin, params.yLabelMax, params.yLabelStep);
        ArrayList<Double> xTicks = ticks(params.xLabelScale, params.xLabelMin, params.xLabelMax, params.xLabelStep);
        DecimalFormat yFormat = tickFormat(params.yLabelScale);
        DecimalFormat xFormat = tickFormat(params.xLabelScale);
        // Margins: the widest y label on the left, the axis names above and to the right, and half
        // of the last x label, which is centred on its tick.
        pLeft = fm.stringWidth(yAxisName) / 2 + 4;
        for (double v : yTicks)
            pLeft = Math.max(pLeft, fm.stringWidth(yFormat.format(v)));
        // Labels end 4 px left of the axis, which leaves 3 px to the border.
        pLeft += 7;
        int lastXHalf = xTicks.isEmpty() ? 0 : fm.stringWidth(xFormat.format(xTicks.get(xTicks.size() - 1))) / 2;
        // Room for the y axis name, plus half an ascent, since the top tick label is centred on
        // its tick.
        pTop = fm.getHeight() + fm.getAscent() / 2 + 2;
        pWidth = width - pLeft - lastXHalf - fm.stringWidth(X_AXIS_NAME) - 10;
        pHeight = height - pTop - fm.getHeight() - 7;

        g.setColor(AXES_COLOR);
        g.draw(new Line2D.Double(pLeft, pTop, pLeft, pTop + pHeight));
        g.draw(new Line2D.Double(pLeft, pTop + pHeight, pLeft + pWidth, pTop + pHeight));
        for (double v : yTicks) {
            double y = yConvertToPD(v);
            String s = yFormat.format(v);
            g.drawString(s, pLeft - 4 - fm.stringWidth(s), (float) (y + fm.getAscent() / 2.0 - 1));
            g.draw(new Line2D.Double(pLeft, y, pLeft + 4, y));
        }
        for (double v : xTicks) {
            double x = xConvertToPD(v);
            String s = xFormat.format(v);
            g.drawString(s, (float) (x - fm.stringWidth(s) / 2.0), pTop + pHeight + 3 + fm.getAscent());
            g.draw(new Line2D.Double(x, pTop + pHeight - 4, x, pTop + pHeight));
        }
        g.drawString(yAxisName, pLeft - fm.stringWidth(yAxisName) / 2, fm.getAscent() + 1);
        g.drawString(X_AXIS_NAME, pLeft + pWidth + lastXHalf + 6, pTop + pHeight + fm.getAscent() / 2);

        if (haveData) {
            double x = getExtrapolation();
            Shape panelClip = g.getClip();
            // One pixel wider and taller, so lines on the right and bottom edges are not clipped
            // away.
            g.clip(new Rectangle2D.Double(pLeft, pTop, pWidth + 1, pHeight + 1));
            g.setColor(Romberg.C_COLOR);
            g.draw(new Line2D.Double(pLeft, yConvertToPD(correctValue), pLeft + pWidth, yConvertToPD(correctValue)));
            // The curve through both values, sampled once per pixel column from s = xMin.
            GeneralPath curve = new GeneralPath();
            for (int i = 0; i <= pWidth; i++) {
                double s = params.xMin + i * (params.xMax - params.xMin) / pWidth;
                // At s = h/q this is qVal, at s = h it is hVal, and at s = 0 it is X.
                double yPD = yConvertToPD(x + (qVal - x) * Math.pow(q * s / h, p));
                if (i == 0)
                    curve.moveTo(pLeft, yPD);
                else
                    curve.lineTo(pLeft + i, yPD);
            }
            g.setColor(Romberg.X_COLOR);
            g.draw(curve);
            // The dots may stand out over the axes, the extrapolation one sits on the vertical axis.
            g.setClip(panelClip);
            drawDot(g, h, hVal, Romberg.H_COLOR);
            drawDot(g, h / q, qVal, Romberg.Q_COLOR);
            drawDot(g, 0, x, Romberg.X_COLOR);
        }
        g.dispose();
    }
}
