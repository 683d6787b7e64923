package chapter.interpolation.pcwcubic;

import chapter.integration.nderivs.GraphParameters;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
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
import javax.swing.border.BevelBorder;

@SuppressWarnings({"CanBeFinal", "FieldCanBeLocal"})
class GraphicsField extends JPanel {

    public static final int MONOTONIC = -1;
    static final int
            INTERPOLATE = 0,
            CHOOSE_POINTS = 1,
            ADD_POINT = 2;
    private static final Color
            graphBackground = Color.white,
            axesColor = Color.darkGray;
    private static final Font axesLabelsFont = null;
    private static final Color functionColor = Color.black;
    private static final Color iPointsColor = Color.black;
    private static final Point2D ABOVE = new Point2D.Double(0, 1);
    private static final Point2D BELOW = new Point2D.Double(0, -1);
    private int state;
    private GraphParameters params;
    private ArrayList interpolationPoints;
    private double
            minPointX,
            maxPointX;
    private PiecewiseCubic f;
    private PointRcvr pointReceiver;
    private ArrayList graphPoints;
    private double
            leftWidth,
            topHeight,
            xDrawRange,
            yDrawRange;

    GraphicsField(PcwCubic mainClass) {
        setOpaque(true);
        setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(5, 5, 5, 5),  // Padding
                BorderFactory.createCompoundBorder(
                        BorderFactory.createBevelBorder(BevelBorder.RAISED),   // Bevel
                        BorderFactory.createBevelBorder(BevelBorder.LOWERED))
        ));

        state = INTERPOLATE;
        params = new GraphParameters();

        graphPoints = new ArrayList();

        interpolationPoints = new ArrayList();
        interpolationPoints.add(new Point2D.Double(0, 0.0));
        interpolationPoints.add(new Point2D.Double(1, 0.0));
        interpolationPoints.add(new Point2D.Double(2, 0.0));
        interpolationPoints.add(new Point2D.Double(3, 0.0));
        minPointX = 0;
        maxPointX = 3.0;

        f = new MonotoneHermite(interpolationPoints);

        pointReceiver = new PointRcvr(mainClass, this);
        addMouseListener(pointReceiver);
    }

    private void calculatePoints(double width, double height) {
        double lastYVal, yVal;
        double drawX, drawY;
        double stepWidth;
        double xVal;
        double xDrawStep;
        double xScale, yScale;
        int drawSteps;


        // Truncate to whole pixels and add half a pixel, so that the graph's bottom edge and the
        // scale use the same pixel grid as renderIPoints and renderFunction.
        height = (int) height + 0.5;
        width = (int) width + 0.5;

        // Initialize variables
        xDrawStep = 1.0;
        // With width = 400.5 this gives 400 steps, one per pixel column; the trailing 0.5 added
        // above is taken off again here.
        drawSteps = (int) ((width - 0.5) / xDrawStep);   // One point per pixel
        xScale = (params.xMax - params.xMin) / (width - 0.5);
        // Negative because screen y grows downward: a value of yMax maps to row 0 and yMin maps to
        // row height.
        yScale = -1.0 * (height - 0.5) / (params.yMax - params.yMin);

        graphPoints = new ArrayList();

        // The curve starts at the first interpolation point
        lastYVal = f.eval(minPointX);  // Height of the curve at the first point
        if (lastYVal >= params.yMin && lastYVal <= params.yMax) {
            graphPoints.add(new Point2D.Float((float) ((minPointX - params.xMin) / xScale),
                    (float) (height + yScale * (lastYVal - params.yMin))));
        } else if (lastYVal < params.yMin) {
            // ABOVE and BELOW are shared marker objects, checked by identity in renderFunction,
            // that break the path where the curve leaves the graph.
            graphPoints.add(BELOW);
        } else {
            graphPoints.add(ABOVE);
        }

        // Step forward one pixel at a time until a point is at or past maxPointX
        int step = 1;
        for (step = 1; step <= drawSteps; step++) {
            drawX = step * xDrawStep;
            xVal = params.xMin + drawX * xScale;
            // Columns left of the first data point are skipped, so the first real sample comes
            // after the start point added above.
            if (xVal <= minPointX) continue;
            // Stop before reaching maxPointX; the exact end point is added after the loop, and
            // step is kept for that step's width.
            if (xVal >= maxPointX) break;
            yVal = f.eval(xVal);
            drawY = height + yScale * (yVal - params.yMin);

            // Check if we need to draw lines because the curve is crossing the top or bottom border
            if (yVal >= params.yMin && yVal <= params.yMax) {
                // This point lies within the top and bottom bounds

                // The curve has been outside the bounds for the prior point
                if (lastYVal > params.yMax) {
                    // Linear interpolation between this sample and the last one finds where the
                    // curve crossed the top edge. For example, with lastY = 3, y = 1 and yMax = 2,
                    // the crossing is half a step back.
                    graphPoints.add(new Point2D.Float((float) (drawX - xDrawStep * ((params.yMax - yVal) / (lastYVal - yVal))), 0));
                } else if (lastYVal < params.yMin) {
                    graphPoints.add(new Point2D.Float((float) (drawX - xDrawStep * ((yVal - params.yMin) / (yVal - lastYVal))), (float) height));
                }

                // Add the point itself
                graphPoints.add(new Point2D.Float((float) drawX, (float) drawY));
            } else {
                // This is a point where the curve is outside graph borders
                if (lastYVal >= params.yMin && lastYVal <= params.yMax) {
                    // Prior point was within bounds
                    if (yVal > params.yMax) {
                        // New point is above the top
                        graphPoints.add(new Point2D.Float((float) (drawX - xDrawStep * ((yVal - params.yMax) / (yVal - lastYVal))), 0));
                        // Once a crossing point is added, the marker ends the subpath so that
                        // nothing is drawn while the curve is off the graph.
                        graphPoints.add(ABOVE);
                    } else {
                        // New point is below the bottom
                        graphPoints.add(new Point2D.Float((float) (drawX - xDrawStep * ((params.yMin - yVal) / (lastYVal - yVal))), (float) height));
                        graphPoints.add(BELOW);
                    }
                } else if (lastYVal < params.yMin && yVal > params.yMax) {
                    // The graph should look like a /, so draw a diagonal line
                    graphPoints.add(new Point2D.Float((float) (drawX - xDrawStep * ((yVal - params.yMin) / (yVal - lastYVal))), (float) height));
                    // The curve jumped from below the bottom to above the top within one pixel;
                    // both crossings are kept so the steep segment still shows.
                    graphPoints.add(new Point2D.Float((float) (drawX - xDrawStep * ((yVal - params.yMax) / (yVal - lastYVal))), 0));
                    graphPoints.add(ABOVE);
                } else if (lastYVal > params.yMax && yVal < params.yMin) {
                    // The graph should look like a \, so draw a diagonal line
                    graphPoints.add(new Point2D.Float((float) (drawX - xDrawStep * ((params.yMax - yVal) / (lastYVal - yVal))), 0));
                    graphPoints.add(new Point2D.Float((float) (drawX - xDrawStep * ((params.yMin - yVal) / (lastYVal - yVal))), (float) height));
                    graphPoints.add(BELOW);
                }
            }

            // Only the value is carried forward; the crossing tests in the next step compare
            // against it.
            lastYVal = yVal;
        }

        // Complete the graph to the end point
        drawX = (maxPointX - params.xMin) / xScale;
        // The last step is usually shorter than a pixel, so crossings on it are interpolated over
        // this partial width and not over xDrawStep.
        stepWidth = drawX - xDrawStep * (step - 1);
        yVal = f.eval(maxPointX);
        drawY = height + yScale * (yVal - params.yMin);

        // Check if we need to draw lines because the curve is crossing the top or bottom border
        if (lastYVal > params.yMax) {
            // If the curve was off the graph before the end point, an entry point on the border is
            // added first so that the final segment starts there.
            graphPoints.add(new Point2D.Float((float) (drawX - stepWidth * ((params.yMax - yVal) / (lastYVal - yVal))), 0));
        } else if (lastYVal < params.yMin) {
            graphPoints.add(new Point2D.Float((float) (drawX - stepWidth * ((yVal - params.yMin) / (yVal - lastYVal))), (float) height));
        }

        // The end point is added without a range check, so an end value outside yMin..yMax is
        // drawn beyond the border.
        graphPoints.add(new Point2D.Float((float) drawX, (float) drawY));
    }

    public GraphParameters getParameters() {
        return params;
    }

    double getGraphPixelHeight() {
        return yDrawRange;
    }

    double getGraphPixelWidth() {
        return xDrawRange;
    }

    double getLeftBorderPixelWidth() {
        return leftWidth;
    }

    double getTopBorderPixelHeight() {
        return topHeight;
    }

    public void paintComponent(Graphics oldG) {
        super.paintComponent(oldG);

        Graphics2D g = (Graphics2D) oldG;

        // Save state of Graphics context
        Color saveC = g.getColor();
        Font saveF = g.getFont();
        AffineTransform saveT = g.getTransform();

        // Create an area that excludes space for the border and where we will draw the graph
        Insets borderInsets = getInsets();
        g.translate(borderInsets.left, borderInsets.top);

        // Calculate area available for printing
        int drawWidth = this.getWidth() - (borderInsets.left + borderInsets.right);
        int drawHeight = this.getHeight() - (borderInsets.top + borderInsets.bottom);

        // Paint the background
        Rectangle2D backgroundR = new Rectangle2D.Double(0, 0, drawWidth, drawHeight);
        g.setColor(graphBackground);
        g.fill(backgroundR);

        // Set the font to be used in drawing labels
        if (axesLabelsFont != null) g.setFont(axesLabelsFont);

        // Calculate first (bottom) and last (top) values for the y-axis labels
        int yLabelVal;
        // Step down from 0 in whole label steps until at or below yLabelMin, then step up to the
        // first multiple at or above it, so the labels line up on multiples of yLabelStep. This
        // never ends if yLabelStep is zero or less.
        for (yLabelVal = 0; yLabelVal > params.yLabelMin; yLabelVal = yLabelVal - params.yLabelStep)
            ;
        for (; yLabelVal < params.yLabelMin; yLabelVal = yLabelVal + params.yLabelStep) ;

        // Create the graphics (TextLayout objects) for the Y-axis labels
        ArrayList yLabels = new ArrayList();
        Label yLabel = null;
        for (; yLabelVal <= params.yLabelMax; yLabelVal = yLabelVal + params.yLabelStep) {
            yLabel = new Label();
            String yLabelText = "";
            if (yLabelVal < 0) {
                // Label values are tenths held as integers: -15 becomes "-1.5". The sign is
                // written separately so that the integer division and remainder work on a positive
                // number.
                yLabelText = "-" + String.valueOf(-1 * yLabelVal / 10) + "." + String.valueOf(-1 * yLabelVal % 10);
            } else {
                yLabelText = String.valueOf(yLabelVal / 10) + "." + String.valueOf(yLabelVal % 10);
            }
            AttributedString yAttStr = new AttributedString(yLabelText, g.getFont().getAttributes());
            yLabel.str = new TextLayout(yAttStr.getIterator(), g.getFontRenderContext());
            yLabel.value = ((double) yLabelVal) / 10.0;
            yLabels.add(yLabel);
        }

        // Assure that there is enough room above the top y-axis label
        topHeight = 0;
        if (yLabel != null)
            topHeight = 4.0 - (yLabel.str.getBounds().getY() / 2.0);

        // Calculate the maximum advance (length of text string) among the y-labels
        // This requires iterating through all of the labels
        leftWidth = 0;
        ListIterator yLabelItr = yLabels.listIterator();
        while (yLabelItr.hasNext()) {
            yLabel = (Label) yLabelItr.next();
            if (leftWidth < yLabel.str.getVisibleAdvance())
                leftWidth = yLabel.str.getVisibleAdvance();
        }

        // Leave room between the labels (or the parts of them that actually contain characters)
        // and the graph border
        leftWidth += 6.0;

        // Calculate first (left) and last (right) values for the x-axis labels
        int xLabelVal;
        for (xLabelVal = 0; xLabelVal > params.xLabelMin; xLabelVal = xLabelVal - params.xLabelStep)
            ;
        for (; xLabelVal < params.xLabelMin; xLabelVal = xLabelVal + params.xLabelStep) ;

        // Create the graphics (TextLayout objects) for the x-axis labels
        ArrayList xLabels = new ArrayList();
        Label xLabel = null;
        for (; xLabelVal <= params.xLabelMax; xLabelVal = xLabelVal + params.xLabelStep) {
            xLabel = new Label();
            String xLabelText = "";
            if (xLabelVal < 0) {
                xLabelText = "-" + String.valueOf(-1 * xLabelVal / 10) + "." + String.valueOf(-1 * xLabelVal % 10);
            } else {
                xLabelText = String.valueOf(xLabelVal / 10) + "." + String.valueOf(xLabelVal % 10);
            }
            AttributedString xAttStr = new AttributedString(xLabelText, g.getFont().getAttributes());
            xLabel.str = new TextLayout(xAttStr.getIterator(), g.getFontRenderContext());
            xLabel.value = ((double) xLabelVal) / 10.0;
            xLabels.add(xLabel);
        }

        // Assure that there is enough room to the right of the right x-axis label
        double rightWidth = 0.0;
        if (xLabel != null)
            rightWidth = 3.0 + (xLabel.str.getBounds().getWidth() / 2.0);

        // Calculate the maximum height among the x-labels
        // This requires iterating through all of the labels
        double bottomHeight = 0;
        ListIterator xLabelItr = xLabels.listIterator();
        while (xLabelItr.hasNext()) {
            xLabel = (Label) xLabelItr.next();
            if (bottomHeight < xLabel.str.getBounds().getHeight())
                bottomHeight = xLabel.str.getBounds().getHeight();
        }

        // Leave room between the labels (or the parts of them that actually contain characters)
        // and the graph border
        bottomHeight += 6.0;

        // Round the margins to whole pixels
        topHeight = (int) topHeight;
        bottomHeight = (int) bottomHeight;

        // Calculate available graph drawing area
        leftWidth = (int) leftWidth;
        rightWidth = (int) rightWidth;
        // The 1 that is taken off leaves room for the axis line itself.
        xDrawRange = drawWidth - 1 - leftWidth - rightWidth;
        yDrawRange = drawHeight - 1 - topHeight - bottomHeight;

        // Before printing the marginal labels, compute the interpolant's points and, while points are
        // being chosen or added, shade the range where points may not be placed.
        switch (state) {

            case INTERPOLATE:
                // The points are computed here, before any drawing, because xDrawRange and
                // yDrawRange are only known after the label margins are measured.
                calculatePoints(xDrawRange, yDrawRange);
                break;
            case ADD_POINT:
                calculatePoints(xDrawRange, yDrawRange);
                // No break: fall through to the next case and draw the invalid range
            case CHOOSE_POINTS:
                // Shade the areas where a point may not be placed

                g.translate(leftWidth, topHeight);
                pointReceiver.renderInvalidRange(g);
                g.translate(-1.0 * leftWidth, -1.0 * topHeight);

                break;
            default:    // Do nothing
        }

        // Draw the y-axis and labels
        g.setColor(axesColor);
        Line2D yAxisLine = new Line2D.Double(leftWidth,
                topHeight,
                leftWidth,
                topHeight + yDrawRange);
        g.draw(yAxisLine);
        ListIterator yLabelItr1 = yLabels.listIterator();
        while (yLabelItr1.hasNext()) {
            yLabel = (Label) yLabelItr1.next();
            double vCenter = topHeight + (((params.yMax - yLabel.value) /
                    (params.yMax - params.yMin)) * yDrawRange) + 0.5;
            yLabel.str.draw(g,
                    (float) (leftWidth - yLabel.str.getVisibleAdvance() - 3.0),
                    (float) (vCenter - (yLabel.str.getBounds().getY() / 2.0)));

            // Draw a small tick opposite the label on the y-axis line
            Line2D yTick = new Line2D.Double(leftWidth + 1, vCenter,
                    leftWidth + 4, vCenter);
            g.draw(yTick);

            // Correct tick for overlap with invalid range
            if ((state != CHOOSE_POINTS && state != ADD_POINT) ||
                    pointReceiver.acceptablePoint(leftWidth + 5, vCenter)) {
                g.setColor(graphBackground);
            } else {
                g.setColor(PointRcvr.invalidRangeColor);
            }
            Line2D yTickCorrection = new Line2D.Double(leftWidth + 5, vCenter,
                    leftWidth + 5, vCenter);
            g.draw(yTickCorrection);
            g.setColor(axesColor);
        }

        // Draw the x-axis and labels
        Line2D xAxisLine = new Line2D.Double(leftWidth + 1, topHeight + yDrawRange,
                leftWidth + xDrawRange, topHeight + yDrawRange);
        g.draw(xAxisLine);
        ListIterator xLabelItr1 = xLabels.listIterator();
        while (xLabelItr1.hasNext()) {
            xLabel = (Label) xLabelItr1.next();
            double hCenter = leftWidth + (((xLabel.value - params.xMin) /
                    (params.xMax - params.xMin)) * xDrawRange) + 0.5;
            xLabel.str.draw(g,
                    (float) (hCenter - (xLabel.str.getBounds().getWidth() / 2.0) - xLabel.str.getBounds().getX()),
                    (float) (topHeight + yDrawRange + 3.0 - (xLabel.str.getBounds().getY() - 1)));

            // Draw a tick into the x-axis above this label
            Line2D xTick = new Line2D.Double(hCenter, topHeight + yDrawRange - 4,
                    hCenter, topHeight + yDrawRange);
            g.draw(xTick);
        }

        // Now draw the function in the appropriate kind of line
        g.translate(leftWidth, topHeight);
        switch (state) {
            case INTERPOLATE:
            case ADD_POINT:

                renderFunction(g, xDrawRange, yDrawRange);
                break;
            case CHOOSE_POINTS: // Fall through to do nothing

            default:
        }

        // Clear rounding error at right border
        g.setColor(graphBackground);
        // Pixel rounding can leave curve pixels one column right of the drawing area; this column
        // is painted over with the background.
        Line2D rhsCorrection = new Line2D.Double(xDrawRange + 1, 0, xDrawRange + 1, yDrawRange);
        g.draw(rhsCorrection);

        // Now draw the interpolation points
        switch (state) {

            case CHOOSE_POINTS:
                pointReceiver.renderSelectedPoints(g);
                break;

            case INTERPOLATE:
            case ADD_POINT:
            default:
                renderIPoints(g, xDrawRange, yDrawRange);
                break;
        }

        // Restore the state of this Graphics context
        g.setTransform(saveT);
        g.setFont(saveF);
        g.setColor(saveC);
    }

    private void renderFunction(Graphics2D g, double width, double height) {
        height = (int) height + 0.5;
        width = (int) width + 0.5;

        // Draw each piece of the function as a connected curve
        GeneralPath graph = new GeneralPath(GeneralPath.WIND_NON_ZERO, (int) (width + 3));

        // Start a new subpath with moveTo at the beginning and after each off-graph marker
        boolean move = true;
        ListIterator gpi = graphPoints.listIterator();
        while (gpi.hasNext()) {
            Point2D nextPoint = (Point2D) gpi.next();
            if (nextPoint == ABOVE || nextPoint == BELOW) {
                move = true;
            } else if (move) {
                graph.moveTo((float) nextPoint.getX(), (float) nextPoint.getY());
                move = false;
            } else {
                graph.lineTo((float) nextPoint.getX(), (float) nextPoint.getY());
            }
        }

        g.setColor(functionColor);
        g.draw(graph);
    }

    private void renderIPoints(Graphics2D g, double width, double height) {
        double xScale, yScale;
        double drawX = 0.0, drawY = 0.0;

        height = (int) height + 0.5;
        width = (int) width + 0.5;

        // Initialize variables
        xScale = (width - 0.5) / (params.xMax - params.xMin);
        yScale = -1.0 * (height - 0.5) / (params.yMax - params.yMin);

        // Draw all interpolation points
        g.setColor(iPointsColor);
        ListIterator itr = interpolationPoints.listIterator();
        while (itr.hasNext()) {
            Point2D iPoint = (Point2D) itr.next();
            // The scale matches calculatePoints: the same half-pixel adjustment, with the inverse
            // of its xScale.
            drawX = (int) Math.round(xScale * (iPoint.getX() - params.xMin));
            drawY = (int) Math.round(height + (yScale * (iPoint.getY() - params.yMin)));
            // The 6x6 box that starts 2.5 pixels before the point is centred about half a pixel
            // right of and below the pixel.
            Ellipse2D drawPoint = new Ellipse2D.Double(drawX - 2.5, drawY - 2.5, 6.0, 6.0);
            g.draw(drawPoint);
            g.fill(drawPoint);
        }
    }

    public void setInterpolant(int type) {
        setInterpolant(type, null);
    }

    public void setInterpolant(int type, ArrayList splineParams) {
        if (type == MONOTONIC) {
            f = new MonotoneHermite(interpolationPoints);
        } else {
            f = new CubicSpline(type, interpolationPoints, splineParams);
        }
    }

    public void setParameters(GraphParameters gp) {
        params = gp;
    }

    public void setPoints(ArrayList iPoints) {
        interpolationPoints = iPoints;
        // Assumes the points are sorted by x and that the list is not empty; an empty list throws
        // here.
        minPointX = ((Point2D) iPoints.get(0)).getX();
        maxPointX = ((Point2D) iPoints.get(iPoints.size() - 1)).getX();
    }

    boolean setState(int s) {
        return setState(s, true);
    }

    // Leaving point selection goes through pointReceiver: when applyPoints is true and the points
    // are rejected, false is returned and the state stays the same.
    boolean setState(int s, boolean applyPoints) {
        switch (s) {
            case CHOOSE_POINTS:
                if (state == INTERPOLATE) pointReceiver.activate();
                break;
            case ADD_POINT:
                if (state == INTERPOLATE) pointReceiver.activate(interpolationPoints);
                break;
            case INTERPOLATE:
                switch (state) {
                    case ADD_POINT:
                    case CHOOSE_POINTS:
                        if (applyPoints) {
                            // Apply the new points if possible
                            if (!pointReceiver.applyPoints()) return false;
                            state = s;
                            return true;
                        } else {
                            // Cancel the new points
                            pointReceiver.cancelPoints();
                            state = s;
                            return true;
                        }
                    default:
                }
            default:

        }

        state = s;
        return true;
    }

    // Nested Classes
    private static class Label {
        private TextLayout str;
        private double value;
    }
}
