package chapter.interpolation.plyspcmp;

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

/** Takes data points clicked on a <code>GraphicsField</code> while active.
No two points may lie closer than <code>minSpacingMultiplier</code> times the
graph width apart horizontally, so the points always make a function.
*/
public class PointRcvr extends MouseAdapter
{
	private static final Color pointColor = Color.black;
	static final Color invalidRangeColor = new Color(230, 230, 230);
	private static final double minSpacingMultiplier = 0.05;

	private PlySpCmp main;
	private GraphicsField gf;
	private boolean active = false;
	/** clicked points (Point2D) in graph pixels */
	private ArrayList pointList = new ArrayList();

	public PointRcvr(PlySpCmp mainClass, GraphicsField graphicsField)
	{
		main = mainClass;
		gf = graphicsField;
	}

	void activate()
	{
		active = true;
	}

	boolean isActive()
	{
		return active;
	}

	/** Whether (x, y) lies inside the graph area and not too near an earlier
	point.
	*/
	boolean acceptablePoint(double x, double y)
	{
		if (x < 0 || y < 0 || x > gf.getGraphPixelWidth() || y > gf.getGraphPixelHeight())
			return false;
		ListIterator itr = pointList.listIterator();
		while (itr.hasNext())
		{
			if (Math.abs(x - ((Point2D) itr.next()).getX()) <= gf.getGraphPixelWidth() * minSpacingMultiplier)
				return false;
		}
		return true;
	}

	/** Hands the points, sorted by x and in graph coordinates, to
	<code>PlySpCmp.updatePoints</code>. If it takes them, they are cleared and
	the receiver becomes inactive; otherwise it stays active with its points.
	*/
	boolean applyPoints()
	{
		if (!active)
			return false;
		Collections.sort(pointList, new Comparator()
			{
				public int compare(Object o1, Object o2)
				{
					return Double.compare(((Point2D) o1).getX(), ((Point2D) o2).getX());
				}
			});
		GraphParameters params = gf.getParameters();
		double xSize = (params.xMax - params.xMin) / gf.getGraphPixelWidth();
		double ySize = (params.yMax - params.yMin) / gf.getGraphPixelHeight();
		ArrayList realPoints = new ArrayList();
		ListIterator itr = pointList.listIterator();
		while (itr.hasNext())
		{
			Point2D point = (Point2D) itr.next();
			// y is flipped because screen rows grow downward
			realPoints.add(new Point2D.Double(params.xMin + xSize * point.getX(),
				params.yMin + ySize * (gf.getGraphPixelHeight() - point.getY() + 1.0)));
		}
		if (!main.updatePoints(realPoints))
			return false;
		pointList.clear();
		active = false;
		return true;
	}

	void cancelPoints()
	{
		pointList.clear();
		active = false;
	}

	public void mouseClicked(MouseEvent e)
	{
		if (!active)
			return;
		double x = e.getX() - gf.getInsets().left - gf.getLeftBorderPixelWidth();
		double y = e.getY() - gf.getInsets().top - gf.getTopBorderPixelHeight();
		if (acceptablePoint(x, y))
		{
			pointList.add(new Point2D.Double(x, y));
			gf.repaint();
		}
	}

	/** Shades the band around each point where no other point may go.
	*/
	void renderInvalidRange(Graphics2D g)
	{
		Color saveColor = g.getColor();
		g.setColor(invalidRangeColor);
		double halfWidth = gf.getGraphPixelWidth() * minSpacingMultiplier;
		ListIterator itr = pointList.listIterator();
		while (itr.hasNext())
		{
			double x = ((Point2D) itr.next()).getX();
			double lo = Math.max(0, x - halfWidth);
			double hi = Math.min(gf.getGraphPixelWidth(), x + halfWidth);
			g.fill(new Rectangle2D.Double(lo, 0, hi - lo, gf.getGraphPixelHeight()));
		}
		g.setColor(saveColor);
	}

	void renderSelectedPoints(Graphics2D g)
	{
		Color saveColor = g.getColor();
		g.setColor(pointColor);
		ListIterator itr = pointList.listIterator();
		while (itr.hasNext())
		{
			Point2D point = (Point2D) itr.next();
			Ellipse2D drawPoint = new Ellipse2D.Double(point.getX() - 3.0, point.getY() - 3.0, 6, 6);
			g.draw(drawPoint);
			g.fill(drawPoint);
		}
		g.setColor(saveColor);
	}
}
