/*
 * Draws a function graph in a Swing panel, with labelled axes, tangent segments at the
 * application's points, and layers drawn by the point receiver. On the first paint and after each
 * resize, label layout reads the GraphParameters and sets the plot-area offsets and size that
 * every coordinate conversion depends on; those sizes stay 0 until then. Each paint in states 0
 * and 2 samples the function once per pixel column into a path and draws tangents; states 1 and 2
 * show the receiver's invalid range, and state 1 its points.
 */
package chapter.integration.nderivs;

import chapter.integration.nderivs.functions.DifferentiableFunction;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.ListIterator;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class GraphicsField extends JPanel
{
    
    /**
     * A measured label text paired with the real value where its tick goes.
     */
    private static class Label
    {
        private TextLayout str;
        private double value;
    }
    
    private static final Color graphBackground = Color.white;
    private static final Color axesColor = Color.darkGray;
    /**
     * Null leaves the component's own font in place, as paintComponent checks before setting it.
     */
    private static final Font axesLabelsFont = null;
    
    private static final Color functionColor = Color.black;
    private static final Color dLineColor = Color.red;
    private static final float dLineWidth = 3f;
    private static final Color dPointColor = Color.black;
    
    /**
     * Sentinel points compared by identity in calculateGraph; they only mark a break in the curve
     * and their coordinates are never drawn.
     */
    private static final Point2D ABOVE = new Point2D.Double(0, 1);
    private static final Point2D BELOW = new Point2D.Double(0, -1);
    
    private NDerivs app;
    private PointRcvr pRcvr;
    
    private GraphParameters params;
    
    /**
     * Plot-area size and its offset from the inner border edge, all set by calculateLabels.
     */
    private int pWidth;
    private int pHeight;
    private int pLeft;
    private int pTop;
    
    /**
     * Set when the labels must be measured again; measuring needs the Graphics2D font context, so
     * it happens inside paintComponent.
     */
    private boolean calcLabels;
    private ArrayList xLabels;
    private ArrayList yLabels;
    
    private GeneralPath graph;
    
    
    
    GraphicsField(NDerivs applet) {
        setOpaque(true);
        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5), 
                                                     BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(), 
                                                                                        BorderFactory.createLoweredBevelBorder())));
        app = applet;
        // Labels 0 to 50 by 10 and 40 to 120 by 40 in tenths read 0.0 to 5.0 and 4.0, 8.0, 12.0
        // over x 0 to 5 and y 0 to 12.
        params = new GraphParameters(0, 50, 10, 40, 120, 40, 0.0, 5.0, 0.0, 12.0);
        calcLabels = true;
        
        // A new size changes the plot area, so the layout is redone on the next paint.
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) { calcLabels = true; repaint(); }
        });
        
        pRcvr = new PointRcvr(app, this);
        addMouseListener(pRcvr);
    }
    
    /**
     * Builds the y then x label lists and sizes the plot margins from the measured text. The
     * margins depend on the labels and the plot size on the margins, so both are recomputed
     * together.
     */
    private void calculateLabels(Graphics2D g) {
        Label yLabel = null;
        
        int yLabelVal = (params.yLabelMin / params.yLabelStep) * params.yLabelStep;
        if (yLabelVal < params.yLabelMin) {
            yLabelVal += params.yLabelStep;
        }
        yLabels = new ArrayList();
        while (yLabelVal <= params.yLabelMax) {
            StringBuffer yltsb = new StringBuffer();
            int tVal = yLabelVal;
            if (tVal < 0) {
                tVal *= -1;
                yltsb.append("-");
            }
            // Scale -1 prints tenths with one decimal (25 gives 2.5), 0 the count, 1 ten times the
            // count, and any other scale the count with an exponent; the sign is added first so
            // negative tenths also print correctly.
            switch (params.yLabelScale) {
                case -1:
                    yltsb.append(String.valueOf(tVal / 10));
                    yltsb.append(".");
                    yltsb.append(String.valueOf(tVal % 10));
                    break;
                case 0:
                    yltsb.append(String.valueOf(tVal));
                    break;
                case 1:
                    yltsb.append(String.valueOf(10 * tVal));
                    break;
                default:
                    yltsb.append(String.valueOf(tVal));
                    yltsb.append("e");
                    yltsb.append(String.valueOf(params.yLabelScale));
            }
            AttributedString yAttStr = new AttributedString(yltsb.toString(), g.getFont().getAttributes());
            yLabel = new Label();
            yLabel.str = new TextLayout(yAttStr.getIterator(), g.getFontRenderContext());
            yLabel.value = yLabelVal * Math.pow(10, params.yLabelScale);
            yLabels.add(yLabel);
            yLabelVal += params.yLabelStep;
        }
        // The last label made is the topmost y value, so half its height keeps that text inside
        // the top edge.
        pTop = 4;
        if (yLabel != null) {
            pTop = (int) Math.round(4 + yLabel.str.getBounds().getHeight() / 2);
        }
        pLeft = 0;
        ListIterator yLabelItr = yLabels.listIterator();
        while (yLabelItr.hasNext()) {
            yLabel = (Label) yLabelItr.next();
            if (pLeft < yLabel.str.getBounds().getWidth()) {
                pLeft = (int) Math.round(Math.ceil(yLabel.str.getBounds().getWidth()));
            }
        }
        pLeft += 7;  /* hardcode space for tick length and a couple pixels buffer */
        
        Label xLabel = null;
        
        int xLabelVal = (params.xLabelMin / params.xLabelStep) * params.xLabelStep;
        if (xLabelVal < params.xLabelMin) {
            xLabelVal += params.xLabelStep;
        }
        xLabels = new ArrayList();
        while (xLabelVal <= params.xLabelMax) {
            StringBuffer xltsb = new StringBuffer();
            int tVal = xLabelVal;
            if (tVal < 0) {
                tVal *= -1;
                xltsb.append("-");
            }
            switch (params.xLabelScale) {
                case -1:
                    xltsb.append(String.valueOf(tVal / 10));
                    xltsb.append(".");
                    xltsb.append(String.valueOf(tVal % 10));
                    break;
                case 0:
                    xltsb.append(String.valueOf(tVal));
                    break;
                case 1:
                    xltsb.append(String.valueOf(10 * tVal));
                    break;
                default:
                    xltsb.append(String.valueOf(tVal));
                    xltsb.append("e");
                    xltsb.append(String.valueOf(params.xLabelScale));
                    break;
            }
            AttributedString xAttStr = new AttributedString(xltsb.toString(), g.getFont().getAttributes());
            xLabel = new Label();
            xLabel.str = new TextLayout(xAttStr.getIterator(), g.getFontRenderContext());
            xLabel.value = xLabelVal * Math.pow(10, params.xLabelScale);
            xLabels.add(xLabel);
            xLabelVal += params.xLabelStep;
        }
        
        // The last x label is the rightmost, so half its width keeps it from spilling off the
        // right side.
        int pRight = 4;
        if (xLabel != null) {
            pRight = (int) Math.round(4 + xLabel.str.getBounds().getWidth() / 2);
        }
        int pBottom = 0;
        ListIterator xLabelItr = xLabels.listIterator();
        while (xLabelItr.hasNext()) {
            xLabel = (Label) xLabelItr.next();
            if (pBottom < xLabel.str.getBounds().getHeight()) {
                pBottom = (int) Math.round(Math.ceil(xLabel.str.getBounds().getHeight()));
            }
        }
        pBottom += 7;  /* hardcode space for tick length and a couple pixels buffer */
        
        // Insets are removed because paintComponent translates past the border before drawing.
        pWidth = getWidth() - getInsets().left - getInsets().right - pLeft - pRight;
        pHeight = getHeight() - getInsets().top - getInsets().bottom - pTop - pBottom;
    }
    
    /**
     * Samples the function at each pixel column, keeps the points that fall inside the plot
     * height, and adds interpolated edge points where the curve leaves or enters, so the path
     * stops at the boundary instead of running off the panel.
     */
    private void calculateGraph() {
        double xDrawStep = 1;
        double lastYPVal;
        double xPVal;
        double yPVal;
        ArrayList graphPoints;
        ListIterator gpi;
        
        
            // With a step of one pixel this is pWidth - 1 samples after the first, up to pixel x
            // pWidth - 0.5.
            int drawSteps = (int) ((pWidth-1)/xDrawStep);
            DifferentiableFunction fnctn = app.getFunction();
            graphPoints = new ArrayList();
            // The y value is in pixels, so below 0 lies past the top of the plot and pHeight or
            // more past the bottom.
            lastYPVal = yConvertToPD(fnctn.eval(params.xMin));
            if (lastYPVal >= 0 && lastYPVal < pHeight) {
                graphPoints.add(new Point2D.Float(0F, (float) lastYPVal));
            }
            else {
                if (lastYPVal < 0) {
                    graphPoints.add(BELOW);
                }
                else {
                    graphPoints.add(ABOVE);
                }
            }
            for (int step=1; step<=drawSteps; step++) {
                xPVal = 0.5 + step * xDrawStep;
                yPVal = yConvertToPD(fnctn.eval(xConvertToR(xPVal)));
                // Coming from outside, one edge point is interpolated on the line between the two
                // samples, so the new piece starts exactly at the boundary.
                if (yPVal >= 0 && yPVal < pHeight) {
                    if (lastYPVal >= pHeight) {
                        graphPoints.add(new Point2D.Float((float) (xPVal - xDrawStep * (pHeight - yPVal) / (lastYPVal - yPVal)), pHeight-1));
                    }
                    else if (lastYPVal < 0) {
                        graphPoints.add(new Point2D.Float((float) (xPVal - xDrawStep * yPVal / (yPVal - lastYPVal)), 0));
                    }
                    graphPoints.add(new Point2D.Float((float) xPVal, (float) yPVal));
                }
                else if (lastYPVal >= 0 && lastYPVal < pHeight) {
                    if (yPVal >= pHeight) {
                        graphPoints.add(new Point2D.Float((float) (xPVal - xDrawStep * (yPVal - pHeight) / (yPVal - lastYPVal)), pHeight-1));
                        graphPoints.add(BELOW);
                    }
                    else {
                        graphPoints.add(new Point2D.Float((float) (xPVal - xDrawStep * -1 * yPVal / (lastYPVal - yPVal)), 0));
                        graphPoints.add(ABOVE);
                    }
                }
                else if (lastYPVal >= pHeight && yPVal < 0) {
                    graphPoints.add(new Point2D.Float((float) (xPVal - xDrawStep * (pHeight - yPVal) / (lastYPVal - yPVal)), pHeight-1));
                    graphPoints.add(new Point2D.Float((float) (xPVal - xDrawStep * -1 * yPVal / (lastYPVal - yPVal)), 0));
                    graphPoints.add(ABOVE);
                }
                else if (lastYPVal < 0 && yPVal >= pHeight) {
                    graphPoints.add(new Point2D.Float((float) (xPVal - xDrawStep * yPVal / (yPVal - lastYPVal)), 0));
                    graphPoints.add(new Point2D.Float((float) (xPVal - xDrawStep * (yPVal - pHeight) / (yPVal - lastYPVal)), pHeight-1));
                    graphPoints.add(BELOW);
                }
                lastYPVal = yPVal;
            }
        // Winding rule 1 is non-zero; the capacity is one point per column plus a little room.
        graph = new GeneralPath(1, Math.max(pWidth + 3, 1));
        boolean move = true;
        gpi = graphPoints.listIterator();
        while (gpi.hasNext()) {
            Point2D nextPoint = (Point2D) gpi.next();
            // A sentinel makes the next real point a moveTo, breaking the line across off-plot
            // stretches.
            if (nextPoint == ABOVE || nextPoint == BELOW) {
                move = true;
            }
            else {
                if (move) {
                    graph.moveTo((float) nextPoint.getX(), (float) nextPoint.getY());
                    move = false;
                }
                else {
                    graph.lineTo((float) nextPoint.getX(), (float) nextPoint.getY());
                }
            }
        }
    }
    
    public int getPHeight() {
        return pHeight;
    }
    
    public int getPLeft() {
        return pLeft;
    }
    
    PointRcvr getPRcvr() {
        return pRcvr;
    }
    
    public int getPTop() {
        return pTop;
    }
    
    public int getPWidth() {
        return pWidth;
    }
    
    /**
     * Paints in layers: background, invalid range, axes with labels and ticks, the curve, a cover
     * line, then tangents or points. The graphics state is saved first and restored at the end,
     * since the later steps change colour, font, stroke and transform.
     */
    public void paintComponent(Graphics oldG) {
        super.paintComponent(oldG);
        Graphics2D g = (Graphics2D) oldG;
        
        Color saveC = g.getColor();
        Font saveF = g.getFont();
        Stroke saveS = g.getStroke();
        AffineTransform saveT = g.getTransform();
        
        g.translate(getInsets().left, getInsets().top);
        
        if (axesLabelsFont != null) {
            g.setFont(axesLabelsFont);
        }
        
        // Layout must precede the graph and conversions, which read pWidth and pHeight.
        if (calcLabels) {
            calculateLabels(g);
            calcLabels = false;
        }
        
        /* states 0 and 2 show the evaluated function */
        if (app.getState() == 0 || app.getState() == 2) {
            calculateGraph();
        }
        
        Rectangle2D backgroundR = new Rectangle2D.Double(0, 0, 
                                                         getWidth() - getInsets().left - getInsets().right, 
                                                         getHeight() - getInsets().top - getInsets().bottom);
        g.setColor(graphBackground);
        g.fill(backgroundR);
        
        // The receiver draws in plot coordinates, so the origin moves to the plot corner and back.
        if (app.getState() == 2 || app.getState() == 1) {
            g.translate(pLeft, pTop);
            pRcvr.renderInvalidRange(g);
            g.translate(-1 * pLeft, -1 * pTop);
        }
        
        g.setColor(axesColor);
        
        Line2D yAxisLine = new Line2D.Double(pLeft, pTop, 
                                             pLeft, pTop+pHeight-1);
        g.draw(yAxisLine);
        
        
        Label yLabel;
        ListIterator yLblItr = yLabels.listIterator();
        while (yLblItr.hasNext()) {
            yLabel = (Label) yLblItr.next();
            int vCenter = yConvertToP(yLabel.value) + pTop;
            // Right-aligns the text 3 pixels left of the axis and centres it on the tick; the
            // bounds offsets are subtracted because a TextLayout draws from its baseline origin.
            yLabel.str.draw(g, (float) (pLeft - yLabel.str.getBounds().getWidth() - 
                                        yLabel.str.getBounds().getX() - 3), 
                            (float) (vCenter - yLabel.str.getBounds().getHeight() / 2 - 
                                     yLabel.str.getBounds().getY()));
            Line2D yTick = new Line2D.Double(pLeft + 4, vCenter, 
                                             pLeft+1, vCenter);
            g.draw(yTick);
        }
        
        Line2D xAxisLine = new Line2D.Double(pLeft+pWidth-1, pTop+pHeight-1, 
                                             pLeft+1, pTop+pHeight-1);
        g.draw(xAxisLine);
        
        Label xLabel;
        ListIterator xLblItr = xLabels.listIterator();
        while (xLblItr.hasNext()) {
            xLabel = (Label) xLblItr.next();
            int hCenter = xConvertToP(xLabel.value) + pLeft;
            // Centres the text under its tick and puts its top 3 pixels below the x axis.
            xLabel.str.draw(g,  
                            (float) (hCenter - xLabel.str.getBounds().getWidth() / 2 - 
                                     xLabel.str.getBounds().getX() + 1),
                            (float) (pTop+pHeight+3-xLabel.str.getBounds().getY()));
            Line2D xTick = new Line2D.Double(hCenter, pTop+pHeight-5, 
                                             hCenter, pTop+pHeight-1);
            g.draw(xTick);
        }
        
        g.translate(pLeft, pTop);
        
        if (app.getState() == 0 || app.getState() == 2) {
            g.setColor(functionColor);
            g.draw(graph);
        }
        
        // Paints column pWidth in the background colour so any curve pixels just past the last
        // plot column are hidden.
        g.setColor(graphBackground);
        Line2D rhsCorrection = new Line2D.Double(pWidth, 0, 
                                                 pWidth, pHeight-1);
        g.draw(rhsCorrection);
        
        
        if (app.getState() == 0 || app.getState() == 2) {
            renderDPoints(g);
        }
        else if (app.getState() == 1) {
            pRcvr.renderPoints(g);
        }
        
        g.setTransform(saveT);
        g.setStroke(saveS);
        g.setFont(saveF);
        g.setColor(saveC);
    }
    
    /**
     * Draws, for each application point, a red tangent segment of length pWidth / 20 centred on
     * the point and clipped to the plot, then a dot on the point.
     */
    private void renderDPoints(Graphics2D g) {
        Stroke standardStroke = g.getStroke();
        Stroke wideStroke = new BasicStroke(dLineWidth);
        
        DifferentiableFunction f = app.getFunction();
        ArrayList points = app.getPoints();
        ListIterator itr = points.listIterator();
        while (itr.hasNext()) {
            Point2D p = (Point2D) itr.next();
            
            int px = xConvertToP(p.getX());
            int py = yConvertToP(p.getY());
            
            // Turns the slope into pixel units: pixels per unit y over pixels per unit x, where
            // the y factor is negative because pixel y grows downward.
            double pDerivative = (yConvertToPD(1.0) - yConvertToPD(0.0)) / 
                                 (xConvertToPD(1.0) - xConvertToPD(0.0)) * f.deriv(p.getX());
            double dLineLength = pWidth / 20.0;
            // Half the horizontal extent of a segment of length L and slope m is sqrt(L^2 / (m^2 +
            // 1)) / 2; with pWidth 400 and m = 1 that is about 7.07 pixels each way.
            double xPDiff = Math.sqrt(dLineLength * dLineLength / 
                                      (pDerivative * pDerivative + 1)) / 2;
            
            // Each end is clipped first to the left or right edge and then to the top or bottom,
            // moving the other coordinate along the tangent so the segment keeps its slope.
            double xMin = px - xPDiff;
            double yMin;
            if (xMin < 0) {
                xMin = 0;
                yMin = py - pDerivative * (px - xMin);
            }
            else {
                yMin = py - pDerivative * xPDiff;
            }
            if (yMin < 0) {
                yMin = 0;
                xMin = px - (py - yMin) / pDerivative;
            }
            else if (yMin >= pHeight) {
                yMin = pHeight - 1;
                xMin = px - (py - yMin) / pDerivative;
            }
            
            double xMax = px + xPDiff;
            double yMax;
            // The right end is clipped the same way, against column pWidth - 1.
            if (xMax >= pWidth) {
                xMax = pWidth - 1;
                yMax = py + pDerivative * (xMax - px);
            }
            else {
                yMax = py + pDerivative * xPDiff;
            }
            if (yMax < 0) {
                yMax = 0;
                xMax = px + (yMax - py) / pDerivative;
            }
            else if (yMax >= pHeight) {
                yMax = pHeight - 1;
                xMax = px + (yMax - py) / pDerivative;
            }
            
            Line2D dLine = new Line2D.Double(xMin, yMin,
                                             xMax, yMax);
            g.setColor(dLineColor);
            g.setStroke(wideStroke);
            g.draw(dLine);
            
            Ellipse2D dPoint = new Ellipse2D.Double(px - 2.5, py - 2.5, 
                                                    6, 6);
            g.setColor(dPointColor);
            g.setStroke(standardStroke);
            g.draw(dPoint);
            g.fill(dPoint);
        }
    }
    
    /**
     * Maps xMin to pixel 0 and xMax to pWidth - 1, rounding to the nearest column.
     */
    public int xConvertToP(double xVal) {
        return (int) Math.round(Math.floor(0.5 + 
                                           (pWidth - 1) * (xVal - params.xMin) / (params.xMax - params.xMin)));
    }
    
    /**
     * Unrounded form, where whole values plus 0.5 are pixel centres; calculateGraph and the
     * tangent slope use it.
     */
    public double xConvertToPD(double xVal) {
        return 0.5 + (pWidth - 1) * (xVal - params.xMin) / (params.xMax - params.xMin);
    }
    
    /**
     * Inverse of xConvertToPD, used to evaluate the function at a column.
     */
    public double xConvertToR(double xPVal) {
        return params.xMin + (xPVal - 0.5) * (params.xMax - params.xMin) / (pWidth - 1);
    }
    
    /**
     * Flipped so that yMax maps to pixel 0 and yMin to pHeight - 1.
     */
    public int yConvertToP(double yVal) {
        return (int) Math.round(Math.floor(0.5 + 
                                           (pHeight - 1) * (params.yMax - yVal) / (params.yMax - params.yMin)));
    }
    
    public double yConvertToPD(double yVal) {
        return 0.5 + (pHeight - 1) * (params.yMax - yVal) / (params.yMax - params.yMin);
    }
    
    /**
     * Inverse of yConvertToPD.
     */
    public double yConvertToR(double yPVal) {
        return params.yMax - (yPVal - 0.5) * (params.yMax - params.yMin) / (pHeight - 1);
    }
}
