package WelteVex;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;

/**
 * The parabola y = q(x) through three points, or the Taylor parabola of a function at a point,
 * drawn across the whole plot. q is kept in Newton form, q(t) = q0 + q01 (t - t0) + q012 (t - t0)
 * (t - t1).
 */
public class ParabolaGraphicsObject extends GraphicsComponent {

	protected double t0, t1;
	protected double q0, q01, q012;

	/** Through (x0, f0), (x1, f1) and (x2, f2); the three x must differ. */
	public ParabolaGraphicsObject(
		Point2D.Double x0f0,
		Point2D.Double x1f1,
		Point2D.Double x2f2,
		Color color,
		String name) {

		this(x0f0.x, x0f0.y, x1f1.x, x1f1.y, x2f2.x, x2f2.y, color, name);
	}

	/** Through (s0, u0), (s1, u1) and (s2, u2) by divided differences. */
	protected ParabolaGraphicsObject(
		double s0, double u0,
		double s1, double u1,
		double s2, double u2,
		Color color,
		String name) {

		super(name, color);
		// These are divided differences. Through (0, 0), (1, 1) and (2, 4): d01 = 1, d12 = 3 and
		// q012 = (3 - 1) / 2 = 1, so q(t) = t(1 + (t - 1)) = t^2.
		double d01 = (u1 - u0) / (s1 - s0);
		double d12 = (u2 - u1) / (s2 - s1);
		t0 = s0;
		t1 = s1;
		q0 = u0;
		q01 = d01;
		// Coinciding s values divide by zero and give infinite or NaN coefficients.
		q012 = (d12 - d01) / (s2 - s0);
	}

	/**
	 * The parabola fx + fpx (t - x) + fppx (t - x)^2 / 2, which has the value, slope and
	 * curvature of a function at x.
	 */
	public ParabolaGraphicsObject(
		double x,
		double fx,
		double fpx,
		double fppx,
		Color color,
		String name) {

		super(name, color);
		// With t0 = t1 = x, the Newton form reduces to q0 + q01 (t - x) + q012 (t - x)^2.
		t0 = t1 = x;
		q0 = fx;
		q01 = fpx;
		q012 = fppx / 2;
	}

	public double evaluate(double t) {
		// Nested form of the Newton polynomial, with two multiplications.
		return q0 + (t - t0) * (q01 + (t - t1) * q012);
	}

	public void draw(Graphics2D g, PlotPanel plotPanel) {
		g.setColor(color);
		plotPanel.drawCurve(g, this::evaluate, false);
	}
}
