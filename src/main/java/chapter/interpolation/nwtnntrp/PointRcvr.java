/*
 * Collects mouse clicks on the graph area, in pixels relative to the graph's top-left, whenever
 * the panel is not in NORMAL state. Each accepted click adds a point plus an excluded x band
 * reaching one eighth of the graph width to either side, merged into invalidRange, so later clicks
 * must keep that spacing. applyPoints sorts the clicks by x, converts them to graph coordinates,
 * hands them to the panel and clears both lists.
 */
package chapter.interpolation.nwtnntrp;

import chapter.integration.nderivs.GraphParameters;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ListIterator;

public class PointRcvr extends MouseAdapter {
  private static final Color pointColor = Color.black;
  static final Color invalidRangeColor = new Color(230, 230, 230);
  private static final double minSpacingMultiplier = 0.125;

  private NwtnNtrp app;
  private GraphicsField gf;
  private ArrayList pointList;
  /**
   * Flat list of alternating lo, hi pixel bounds, ascending and non-overlapping, read two at a
   * time.
   */
  private ArrayList invalidRange;

  public PointRcvr(NwtnNtrp applet, GraphicsField graphicsField) {
    app = applet;
    gf = graphicsField;
    pointList = new ArrayList();
    invalidRange = new ArrayList();
  }

  boolean acceptablePoint(double x, double y) {
    // Band bounds are inclusive, so an x on a band edge is refused.
    if (x < 0 || y < 0 || x > gf.getGraphPixelWidth() || y > gf.getGraphPixelHeight()) return false;
    ListIterator itr = invalidRange.listIterator();
    while (itr.hasNext()) {
      double lo = ((Double) itr.next()).doubleValue();
      double hi = ((Double) itr.next()).doubleValue();
      if (x >= lo && x <= hi) return false;
    }
    return true;
  }

  private void addPoint(double x, double y) {
    Point2D point = new Point2D.Double(x, y);
    pointList.add(point);
    double invalidMin = x - gf.getGraphPixelWidth() * minSpacingMultiplier;
    double invalidMax = x + gf.getGraphPixelWidth() * minSpacingMultiplier;
    if (invalidMin < 0) invalidMin = 0;
    if (invalidMax > gf.getGraphPixelWidth()) invalidMax = gf.getGraphPixelWidth();
    boolean addedRange = false;
    ListIterator itr = invalidRange.listIterator();
    while (itr.hasNext()) {
      double lo = ((Double) itr.next()).doubleValue();
      double hi = ((Double) itr.next()).doubleValue();
      // The new band starts before this one: insert invalidMin ahead of lo, then either swallow lo
      // when they overlap or close the new pair with invalidMax.
      if (invalidMin < lo) {
        itr.previous();
        itr.previous();
        itr.add(new Double(invalidMin));
        if (invalidMax > lo) {
          itr.next();
          itr.remove();
        } else
          itr.add(new Double(invalidMax));
        addedRange = true;
        break;
      }
      // The new band starts inside this one: drop hi, then join the next band if invalidMax
      // reaches its lo, else end at invalidMax. With width 400, bands [50,150] and [170,270], a
      // click at x=160 gives [110,210], so 150 and 170 are removed, leaving [50,270].
      if (invalidMin < hi) {
        itr.previous();
        itr.remove();
        if (itr.hasNext()) {
          double nextLo = ((Double) itr.next()).doubleValue();
          if (nextLo < invalidMax)
            itr.remove();
          else {
            itr.previous();
            itr.add(new Double(invalidMax));
          }
        } else
          itr.add(new Double(invalidMax));
        addedRange = true;
        break;
      }
    }
    // No band starts after invalidMin, so the new pair goes at the end.
    if (!addedRange) {
      invalidRange.add(new Double(invalidMin));
      invalidRange.add(new Double(invalidMax));
    }
  }

  boolean applyPoints() {
    if (app.getState() == NwtnNtrp.NORMAL) return false;
    Collections.sort(pointList,
      new Comparator() {
         public int compare(Object o1, Object o2) {
           Point2D p1 = (Point2D) o1;
           Point2D p2 = (Point2D) o2;
           if (p1.getX() > p2.getX()) return 1;
           return (p1.getX() < p2.getX()) ? -1 : 0;
         }
	    });
  	GraphParameters params = gf.getParameters();
    // A 400-pixel width over xMin -1 and xMax 1 gives xScale 0.005, so pixel 100 maps to x = -0.5.
    double xScale = (params.xMax - params.xMin) / gf.getGraphPixelWidth();
    double yScale = (params.yMax - params.yMin) / gf.getGraphPixelHeight();
    ArrayList realPoints = new ArrayList();
    ListIterator itr = pointList.listIterator();
    while (itr.hasNext()) {
      Point2D point = (Point2D) itr.next();
      Point2D realPoint = new Point2D.Double(params.xMin + xScale * point.getX(),
              params.yMin + yScale * (gf.getGraphPixelHeight() - point.getY() + 1));
      realPoints.add(realPoint);
    }
    if (!app.setPoints(realPoints)) return false;
    // Pending clicks are kept if the panel rejects them.
    pointList.clear();
    invalidRange.clear();
    return true;
  }

  void cancelPoints() {
    if (app.getState() != NwtnNtrp.NORMAL) {
      pointList.clear();
      invalidRange.clear();
    }
  }

  public void mouseClicked(MouseEvent e) {
    if (app.getState() != NwtnNtrp.NORMAL) {
      // Insets and border widths are subtracted so the click matches the graph-relative
      // coordinates checked by acceptablePoint and stored by addPoint.
      double hOffset = gf.getInsets().left + gf.getLeftBorderPixelWidth();
      double vOffset = gf.getInsets().top + gf.getTopBorderPixelHeight();
      double clickX = e.getX();
      double clickY = e.getY();
      if (acceptablePoint(clickX - hOffset, clickY - vOffset)) {
        addPoint(clickX - hOffset, clickY - vOffset);
        gf.repaint();
      }
    }
  }

  void renderInvalidRange(Graphics2D g) {
    Color saveColor = g.getColor();
    g.setColor(invalidRangeColor);
    ListIterator rgItr = invalidRange.listIterator();
    while (rgItr.hasNext()) {
      double lo = ((Double) rgItr.next()).doubleValue();
      double hi = ((Double) rgItr.next()).doubleValue();
      Rectangle2D invalidRangeArea = new Rectangle2D.Double(lo, 0, hi - lo, gf.getGraphPixelHeight());
      g.draw(invalidRangeArea);
      g.fill(invalidRangeArea);
    }
    g.setColor(saveColor);
  }

  void renderPoints(Graphics2D g) {
    Color saveColor = g.getColor();
    g.setColor(pointColor);
    ListIterator itr = pointList.listIterator();
    while (itr.hasNext()) {
      Point2D point = (Point2D) itr.next();
      Ellipse2D drawPoint = new Ellipse2D.Double(point.getX() - 2.5, point.getY() - 2.5, 6.0, 6.0);
      g.draw(drawPoint);
      g.fill(drawPoint);
    }
    g.setColor(saveColor);
  }
}
