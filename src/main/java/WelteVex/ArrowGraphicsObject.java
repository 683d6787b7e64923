package WelteVex;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;

/**
 * An arrow from one Cartesian point to another, its head at the end point.
 */
public class ArrowGraphicsObject extends GraphicsComponent {

	private Point2D.Double startPoint;
	private Point2D.Double endPoint;

	/** The points are copied, so later changes to the caller's objects don't move the arrow. */
	public ArrowGraphicsObject(
		Point2D.Double startPoint,
		Point2D.Double endPoint,
		Color color,
		String name) {

		super(name, color);
		this.startPoint = new Point2D.Double(startPoint.x, startPoint.y);
		this.endPoint = new Point2D.Double(endPoint.x, endPoint.y);
		setCartesianX(startPoint.x);
		setCartesianY(startPoint.y);
	}

	/**
	 * Draws an arrow in screen coordinates from (x1, y1) to (x2, y2) in the current colour, with
	 * the head at (x2, y2); the drawing is NorreRa's, which takes the graphics first.
	 */
	public static void drawArrow(int x1, int y1, int x2, int y2, Graphics g) {
		NorreRa.GraphicsTools.ArrowGraphicsObject.drawArrow(g, x1, y1, x2, y2);
	}

	public void draw(Graphics2D g, PlotPanel plotPanel) {

		g.setColor(color);
		drawArrow(
			(int) Math.round(plotPanel.toScreenX(startPoint.x)),
			(int) Math.round(plotPanel.toScreenY(startPoint.y)),
			(int) Math.round(plotPanel.toScreenX(endPoint.x)),
			(int) Math.round(plotPanel.toScreenY(endPoint.y)),
			g);
	}
}
