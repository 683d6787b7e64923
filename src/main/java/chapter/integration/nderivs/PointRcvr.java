/*
 * Mouse listener that collects clicked points in plot-pixel coordinates while NDerivs is not in
 * the POINTS_KNOWN state. Each accepted point reserves a buffer of ±10% of the plot width around
 * its x. The buffers are stored in invalidRange as a flat list of lo, hi pairs in increasing
 * order, and clicks outside the plot or inside a buffer are ignored. getPoints converts the
 * collected pixels to data coordinates for NDerivs, setPoints preloads existing data points, and
 * the render methods draw the buffers and points.
 */
package chapter.integration.nderivs;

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
    private static final Color invalidRangeColor = new Color(230,230,230);
    private static final double minSpacingMultiplier = 0.1;

    private NDerivs app;
    private GraphicsField gf;
    // mouse clicks received here are stored here
    private ArrayList pointList, invalidRange;

    PointRcvr(NDerivs applet, GraphicsField graphicsField) {
      app = applet;
      gf = graphicsField;
      pointList = new ArrayList();
      invalidRange = new ArrayList();
    }

    /**
     * Takes plot-relative pixel coordinates. invalidRange is read two values at a time, so it must
     * hold complete pairs, and both bounds count as inside.
     */
    private boolean acceptablePoint(double x, double y) {
      if (x < 0 || y < 0 ||
          x > gf.getPWidth() || y > gf.getPHeight())
        return false;
      ListIterator itr = invalidRange.listIterator();
      while (itr.hasNext()) {
        double lo = ((Double)itr.next()).doubleValue();
        double hi = ((Double)itr.next()).doubleValue();
        if (x >= lo && x <= hi) return false;
      }
      return true;
    }

    /**
     * Stores the point and merges its buffer [x − 0.1W, x + 0.1W], clipped to [0, W], into the
     * sorted pair list. For example, with W = 400 and a zone [60, 140], x = 160 gives [120, 200].
     * Since 120 falls inside the first pair, 140 is replaced by 200, leaving [60, 200].
     */
    private void addPoint(double x, double y) {
      Point2D point = new Point2D.Double(x, y);
      pointList.add(point);
      double invalidMin = x - gf.getPWidth() * minSpacingMultiplier,
             invalidMax = x + gf.getPWidth() * minSpacingMultiplier;
      if (invalidMin < 0) invalidMin = 0;
      if (invalidMax > gf.getPWidth()) invalidMax = gf.getPWidth();
      boolean addedRange = false;
      ListIterator itr = invalidRange.listIterator();
      while (itr.hasNext()) {
       // Merge buffer zones of current point and point to left
       // if they are too close together.
       // Buffer range indicating invalid points is expanded.
        double lo = ((Double)itr.next()).doubleValue();
        double hi = ((Double)itr.next()).doubleValue();
        // The new range starts left of this pair, so its start is inserted before lo. If the two
        // ranges overlap, lo is then dropped to join them; otherwise invalidMax closes a separate
        // pair ahead of this one.
        if (invalidMin < lo) {
          itr.previous();
          itr.previous();
          itr.add(new Double(invalidMin));
          if (invalidMax > lo) {
            itr.next();
            itr.remove();
          }
          else
            itr.add(new Double(invalidMax));
          addedRange = true;
          break;
        }
        else if (invalidMin < hi) {
          itr.previous();
          itr.remove();
          if (itr.hasNext()) {
            double nextLo = ((Double)itr.next()).doubleValue();
            if (nextLo < invalidMax) itr.remove();
            else {
              itr.previous();
              itr.add(new Double(invalidMax));
            }
          }
          else itr.add(new Double(invalidMax));
          addedRange = true;
          break;
        }
      }
    // Reached only when the new range starts right of every existing pair, or when the list is
    // empty.
    if (!addedRange) {
      invalidRange.add(new Double(invalidMin));
      invalidRange.add(new Double(invalidMax));
    }
  }

  void clearPoints() {
    pointList.clear();
    invalidRange.clear();
  }

  /**
   * Sorts pointList in place by x, then returns a new list converted to data coordinates through
   * gf.
   */
  ArrayList getPoints() {
    Collections.sort(pointList, new Comparator() {
        public int compare(Object o1, Object o2) {
          Point2D p1 = (Point2D)o1, p2 = (Point2D)o2;
          if (p1.getX() > p2.getX()) return 1;
          else if (p1.getX() < p2.getX()) return -1;
          return 0;
        }
      } );

    // convert Points to real-coordinate values
    ArrayList realPoints = new ArrayList();
    ListIterator itr = pointList.listIterator();
    while (itr.hasNext()) {
      Point2D point = (Point2D)itr.next();
      Point2D realPoint =  new Point2D.Double(gf.xConvertToR(point.getX()),
                                       gf.yConvertToR(point.getY()));
      realPoints.add(realPoint);
    }
    return realPoints;
  }

  public void mouseClicked(MouseEvent e) {
    if (app.getState() == NDerivs.POINTS_KNOWN) return;
      // transform coordinates of click to plot coordinates
    double hOffset = gf.getInsets().left + gf.getPLeft(),
           vOffset = gf.getInsets().top + gf.getPTop();
    // Adding 0.5 takes the centre of the pixel. Subtracting the insets and the plot's left and top
    // offsets makes the coordinates relative to the plot origin.
    double tClickX = e.getX() + 0.5 - hOffset,
           tClickY = e.getY() + 0.5 - vOffset;
   // outside the plot or too close to an existing point, ignore
    if (!acceptablePoint(tClickX,tClickY)) return;
    addPoint(tClickX, tClickY);
    // In ADD_POINT a single click completes the edit: NDerivs reads and clears this receiver, then
    // returns to POINTS_KNOWN.
    if (app.getState() == NDerivs.ADD_POINT)
      app.pointAdded();
    gf.repaint();
  }

  void renderInvalidRange(Graphics2D g) {
    Color saveColor = g.getColor();
    g.setColor(invalidRangeColor);

    ListIterator rgItr = invalidRange.listIterator();
    while (rgItr.hasNext()) {
      double lo = ((Double)rgItr.next()).doubleValue();
      double hi = ((Double)rgItr.next()).doubleValue();
      Rectangle2D invalidRangeArea =
        new Rectangle2D.Double(lo, 0, hi-lo, gf.getPHeight());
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
      Point2D point = (Point2D)itr.next();
      Ellipse2D drawPoint =
        new Ellipse2D.Double(point.getX()-2.5, point.getY()-2.5, 6.0, 6.0);
      g.draw(drawPoint);
      g.fill(drawPoint);
    }
    g.setColor(saveColor);
  }

  /**
   * Preloads data points converted to pixels. They go through addPoint so each gets a buffer zone,
   * but skip acceptablePoint, so existing points are kept even when close together. A null list
   * leaves the receiver empty.
   */
  void setPoints(ArrayList initPoints) {
    pointList.clear();
    invalidRange.clear();
    if (initPoints == null) return;
    ListIterator itr = initPoints.listIterator();
    // convert real coordinates to panel coordinates
    // and store results in pointList
    while (itr.hasNext()) {
      Point2D point = (Point2D)itr.next();
      addPoint(gf.xConvertToPD(point.getX()), gf.yConvertToPD(point.getY()));
    }
  }

} //end of class PointRcvr
