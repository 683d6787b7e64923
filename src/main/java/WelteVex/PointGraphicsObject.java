package WelteVex;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;

/**
 * A marked point: a filled disc, or the outline of a circle, of a radius in pixels around a
 * Cartesian point, with an optional label beside it.
 */
public class PointGraphicsObject extends GraphicsComponent {

	private int radius;
	private boolean filled;
	private String label;

	/** The point is copied, so later changes to the caller's object don't move this one. */
	public PointGraphicsObject(
		Point2D.Double point,
		Color color,
		int radius,
		String name,
		String label,
		boolean filled) {

		super(name, color);
		setCartesianX(point.x);
		setCartesianY(point.y);
		this.radius = radius;
		this.label = label;
		this.filled = filled;
	}

	public void draw(Graphics2D g, PlotPanel plotPanel) {

		double x = plotPanel.toScreenX(cartesianX);
		double y = plotPanel.toScreenY(cartesianY);
		// The radius is in pixels, so the marker keeps its size at any zoom. The box is centred on
		// the point.
		Ellipse2D.Double circle =
			new Ellipse2D.Double(x - radius, y - radius, 2 * radius, 2 * radius);
		g.setColor(color);
		if (filled)
			g.fill(circle);
		else
			g.draw(circle);
		// The label sits below and to the right of the point.
		if (label != null)
			g.drawString(label, (int) x + radius + 2, (int) y + radius + 12);
	}
}
