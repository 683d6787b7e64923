package WelteVex;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * Base of the objects a StandardPanel draws over its functions: points, circles, lines, arrows and
 * parabolas. Each keeps its Cartesian coordinates and is converted to the screen by the PlotPanel
 * at every paint, so it stays in place when the bounds change. The name (by which objects are
 * removed) and the Cartesian position come from NorreRa's GraphicsComponent.
 */
public abstract class GraphicsComponent extends NorreRa.GraphicsTools.GraphicsComponent {

	protected Color color;

	protected GraphicsComponent(String name, Color color) {
		this.name = name;
		this.color = color;
	}

	/** Draws this object on plotPanel. */
	public abstract void draw(Graphics2D g, PlotPanel plotPanel);
}
