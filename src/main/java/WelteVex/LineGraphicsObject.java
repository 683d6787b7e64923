package WelteVex;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;

/**
 * The straight line through a point with a given slope, drawn across the whole plot, with an
 * optional label at the point. An infinite slope gives the vertical line through the point.
 */
public class LineGraphicsObject extends GraphicsComponent {

	private double slope;
	private String label;

	/** The point is copied, so later changes to the caller's object don't move the line. */
	public LineGraphicsObject(
		Point2D.Double point,
		double slope,
		Color color,
		String name,
		String label) {

		super(name, color);
		setCartesianX(point.x);
		setCartesianY(point.y);
		this.slope = slope;
		this.label = label;
	}

	public void draw(Graphics2D g, PlotPanel plotPanel) {

		g.setColor(color);
		if (Double.isInfinite(slope))
			plotPanel.drawCurve(g, y -> cartesianX, true);
		else
			plotPanel.drawCurve(g, x -> cartesianY + slope * (x - cartesianX), false);
		if (label != null)
			g.drawString(
				label,
				(int) plotPanel.toScreenX(cartesianX) + 4,
				(int) plotPanel.toScreenY(cartesianY) - 4);
	}
}
