/*
 * Wraps a Point2D with a selected flag that Interpolant sets when the point joins the polynomial
 * and clears on reset.
 */
package chapter.interpolation.nwtnntrp;

import java.awt.geom.Point2D;

public class Point {
  private Point2D baseP;
	private boolean selected;

  public Point(Point2D p) {
    baseP = p;
		selected = false;
  }

  public double getX() { return baseP.getX(); }

  public double getY() { return baseP.getY(); }

	public boolean isSelected() { return selected; }

	public void setSelected(boolean s) { selected = s; }
}
