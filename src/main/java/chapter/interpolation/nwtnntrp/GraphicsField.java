package chapter.interpolation.nwtnntrp;

import chapter.integration.nderivs.GraphParameters;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.ListIterator;

import javax.swing.JPanel;

/**
 * Draws the data points and the Newton interpolant through the points used so far. In the normal
 * state a click on a data point not yet used adds it to the interpolant; while points are being
 * chosen, PointRcvr takes the clicks and this field shows them.
 */
class GraphicsField extends JPanel {
  private static final Color graphBackground = Color.white;
  private static final Color axesColor = Color.darkGray;
  private static final Color pointColor = Color.black;
  private static final Color functionColor = Color.blue;
  /** A click this many pixels or less from a data point picks it. */
  private static final double pickRadius = 5.0;

  private NwtnNtrp app;
  private PointRcvr pointReceiver;
  /** Random points lie in x in (-1, 1) and y in [-0.5, 0.5), so they all show in this range. */
  private GraphParameters params = new GraphParameters(-1.0, 1.0, -1.0, 1.0);
  private ArrayList points = new ArrayList();
  private double leftWidth, topHeight, xDrawRange, yDrawRange;

  GraphicsField(NwtnNtrp applet) {
    app = applet;
    pointReceiver = new PointRcvr(app, this);
    addMouseListener(pointReceiver);
    addMouseListener(new 
      MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
          if (app.getState() == NwtnNtrp.NORMAL) pickPoint(e.getX(), e.getY());
        }
      });
  }

  boolean applyPoints() { return pointReceiver.applyPoints(); }

  public GraphParameters getParameters() { return params; }

  double getGraphPixelHeight() { return yDrawRange; }

  double getGraphPixelWidth() { return xDrawRange; }

  double getLeftBorderPixelWidth() { return leftWidth; }

  double getTopBorderPixelHeight() { return topHeight; }

  void setPoints(ArrayList pnts) {
    points = new ArrayList();
    ListIterator itr = pnts.listIterator();
    while (itr.hasNext()) 
      points.add(new Point((Point2D) itr.next()));
    repaint();
  }

  // Graph pixels from graph coordinates: the inverse of the conversion in PointRcvr.applyPoints,
  // so a chosen point is drawn where it was clicked.
  private double pixelX(double x) { return (x - params.xMin) * xDrawRange / (params.xMax - params.xMin); }

  private double pixelY(double y) {
    return yDrawRange + 1 - (y - params.yMin) * yDrawRange / (params.yMax - params.yMin);
  }

  private void pickPoint(double clickX, double clickY) {
    double x = clickX - getInsets().left - leftWidth;
    double y = clickY - getInsets().top - topHeight;
    ListIterator itr = points.listIterator();
    while (itr.hasNext()) {
      Point p = (Point) itr.next();
      if (!p.isSelected() && Point2D.distance(x, y, pixelX(p.getX()), pixelY(p.getY())) <= pickRadius) {
        app.getInterpolant().addPoint(p);
        app.update();
        repaint();
        return;
      }
    }
  }

  /** Labels at multiples of step from min to max, each worth label * 10^scale. */
  private ArrayList makeLabels(Graphics2D g, int min, int max, int step, int scale) {
    DecimalFormat df = new DecimalFormat(scale < 0 ? "0." + "0".repeat(-scale) : "0");
    ArrayList labels = new ArrayList();
    int val = (min / step) * step;
    if (val < min) val += step;
    for (; val <= max; val += step) {
      Label label = new Label();
      label.value = val * Math.pow(10, scale);
      label.str = new TextLayout(df.format(label.value), g.getFont(), g.getFontRenderContext());
      labels.add(label);
    }
    return labels;
  }

  public void paintComponent(Graphics oldG) {
    super.paintComponent(oldG);
    Graphics2D g = (Graphics2D) oldG;
    Color saveC = g.getColor();
    AffineTransform saveT = g.getTransform();
    Insets insets = getInsets();
    g.translate(insets.left, insets.top);
    int drawWidth = getWidth() - (insets.left + insets.right);
    int drawHeight = getHeight() - (insets.top + insets.bottom);
    g.setColor(graphBackground);
    g.fill(new Rectangle2D.Double(0, 0, drawWidth, drawHeight));

    // The margins come from the label sizes, and the graph area is what is left.
    ArrayList yLabels = makeLabels(g, params.yLabelMin, params.yLabelMax, params.yLabelStep, params.yLabelScale);
    ArrayList xLabels = makeLabels(g, params.xLabelMin, params.xLabelMax, params.xLabelStep, params.xLabelScale);
    topHeight = 0;
    leftWidth = 0;
    double rightWidth = 0, bottomHeight = 0;
    for (int i = 0; i < yLabels.size(); i++) {
      TextLayout str = ((Label) yLabels.get(i)).str;
      topHeight = 4.0 + str.getBounds().getHeight() / 2.0;
      leftWidth = Math.max(leftWidth, str.getVisibleAdvance());
    }
    for (int i = 0; i < xLabels.size(); i++) {
      TextLayout str = ((Label) xLabels.get(i)).str;
      rightWidth = 3.0 + str.getBounds().getWidth() / 2.0;
      bottomHeight = Math.max(bottomHeight, str.getBounds().getHeight());
    }
    topHeight = (int) topHeight;
    leftWidth = (int) (leftWidth + 6.0);
    rightWidth = (int) rightWidth;
    bottomHeight = (int) (bottomHeight + 6.0);
    xDrawRange = drawWidth - 1 - leftWidth - rightWidth;
    yDrawRange = drawHeight - 1 - topHeight - bottomHeight;

    if (app.getState() == NwtnNtrp.SELECTING) {
      g.translate(leftWidth, topHeight);
      pointReceiver.renderInvalidRange(g);
      g.translate(-leftWidth, -topHeight);
    }

    // Axes, labels and ticks
    g.setColor(axesColor);
    g.draw(new Line2D.Double(leftWidth, topHeight, leftWidth, topHeight + yDrawRange));
    g.draw(new Line2D.Double(leftWidth + 1, topHeight + yDrawRange, leftWidth + xDrawRange, topHeight + yDrawRange));
    for (int i = 0; i < yLabels.size(); i++) {
      Label label = (Label) yLabels.get(i);
      double vCenter = topHeight + pixelY(label.value) - 0.5;
      label.str.draw(g, (float) (leftWidth - label.str.getVisibleAdvance() - 3.0),
              (float) (vCenter - label.str.getBounds().getY() / 2.0));
      g.draw(new Line2D.Double(leftWidth + 1, vCenter, leftWidth + 4, vCenter));
    }
    for (int i = 0; i < xLabels.size(); i++) {
      Label label = (Label) xLabels.get(i);
      double hCenter = leftWidth + pixelX(label.value) + 0.5;
      label.str.draw(g, (float) (hCenter - label.str.getBounds().getWidth() / 2.0 - label.str.getBounds().getX()),
              (float) (topHeight + yDrawRange + 3.0 - (label.str.getBounds().getY() - 1)));
      g.draw(new Line2D.Double(hCenter, topHeight + yDrawRange - 4, hCenter, topHeight + yDrawRange));
    }

    g.translate(leftWidth, topHeight);
    if (app.getState() == NwtnNtrp.SELECTING) 
      pointReceiver.renderPoints(g);
    else {
      renderFunction(g);
      renderPoints(g);
    }
    g.setTransform(saveT);
    g.setColor(saveC);
  }

  /** Draws the interpolant one pixel column at a time, clipped to the graph area. */
  private void renderFunction(Graphics2D g) {
    Interpolant interp = app.getInterpolant();
    if (interp.noPoints()) return;
    GeneralPath graph = new GeneralPath();
    for (int px = 0; px <= (int) xDrawRange; px++) {
      double x = params.xMin + px * (params.xMax - params.xMin) / xDrawRange;
      // Far-off values are held a graph height beyond the border; the clip hides them anyway.
      double py = Math.max(-yDrawRange, Math.min(2 * yDrawRange, pixelY(interp.eval(x))));
      if (px == 0) graph.moveTo((float) px, (float) py);
      else graph.lineTo((float) px, (float) py);
    }
    Shape saveClip = g.getClip();
    g.clip(new Rectangle2D.Double(0, 0, xDrawRange + 1, yDrawRange + 1));
    g.setColor(functionColor);
    g.draw(graph);
    g.setClip(saveClip);
  }

  /** Points in the interpolant are filled; points not yet used are drawn as rings. */
  private void renderPoints(Graphics2D g) {
    g.setColor(pointColor);
    ListIterator itr = points.listIterator();
    while (itr.hasNext()) {
      Point p = (Point) itr.next();
      Ellipse2D drawPoint = new Ellipse2D.Double(pixelX(p.getX()) - 3.0, pixelY(p.getY()) - 3.0, 6.0, 6.0);
      g.draw(drawPoint);
      if (p.isSelected()) g.fill(drawPoint);
    }
  }

  private static class Label {
    private TextLayout str;
    private double value;
  }
}
