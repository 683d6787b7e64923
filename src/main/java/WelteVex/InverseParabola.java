package WelteVex;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;

/**
 * The sideways parabola x = q(y) through three points, as inverse quadratic interpolation uses:
 * evaluate takes y and gives x, and q(0) is the next estimate of the root.
 */
public class InverseParabola extends ParabolaGraphicsObject {

	/** Through (x0, f0), (x1, f1) and (x2, f2); the three f must differ. */
	public InverseParabola(
		Point2D.Double x0f0,
		Point2D.Double x1f1,
		Point2D.Double x2f2,
		Color color,
		String name) {

		// x and f are swapped so the parent interpolates in f. Equal f values would divide by zero
		// there.
		super(x0f0.y, x0f0.x, x1f1.y, x1f1.x, x2f2.y, x2f2.x, color, name);
	}

	public void draw(Graphics2D g, PlotPanel plotPanel) {
		g.setColor(color);
		// With inverse, drawCurve passes y for each pixel row and places the point at x =
		// evaluate(y).
		plotPanel.drawCurve(g, this::evaluate, true);
	}
}
