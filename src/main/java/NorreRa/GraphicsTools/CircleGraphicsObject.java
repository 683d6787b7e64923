/*
 * Draws an unfilled circle around one stored 3D point, with optional text beneath it. Every
 * constructor funnels into the six-argument one, which zeroes NaN coordinates and stores the point
 * and a diameter in the GraphicsComponent fields. paintComponent then maps the point to pixels,
 * through the static contour conversion in the 2D view or through SurfaceVertex.projection in the
 * 3D view, and outlines a circle centred there.
 */
package NorreRa.GraphicsTools;

import NorreRa.SurfaceCanvas;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;

/**
 * <p>Title: CircleGraphicsObject.java</p>
 * <p>Description:
 * this class has a cartesian point on the graph that is to be plotted
 * </p>
 */
public class CircleGraphicsObject extends GraphicsComponent
{
    private String label;
    private Color pointColor;
    SurfaceCanvas plotCanvas;
    
    public CircleGraphicsObject(double x, double y, double z,
			        Color pointColor, SurfaceCanvas plotCanvas,
		 	        int radius, String name)
    {
	// The coordinates are wrapped in a new SurfaceVertex, and the label stays null, so no text is
	// drawn.
	this(new SurfaceVertex(x, y, z), pointColor, plotCanvas,
	     radius, name, null);
    }
    
    public CircleGraphicsObject(double x, double y, double z,
			        Color pointColor, SurfaceCanvas plotCanvas,
			        int radius, String name, String label)
    {
	this(new SurfaceVertex(x, y, z), pointColor, plotCanvas,
	     radius, name, label);
    }

    /**
     * constructor - point must be a vector
     */
    
    public CircleGraphicsObject(SurfaceVertex point, Color pointColor,
			        SurfaceCanvas plotCanvas, int radius,
			        String name)
    {
	this(point, pointColor, plotCanvas, radius, name, null);
    }
    
    /**
     * constructor - point must be a vector
     */
    
    public CircleGraphicsObject(SurfaceVertex point, Color pointColor,
			        SurfaceCanvas plotCanvas, int radius,
			        String name, String label)
    {
        super();
        this.label = label;
        this.name = name;
	this.plotCanvas = plotCanvas;

        // Fix any NaNs introduced somehow
        if ( Double.isNaN(point.x) ) point.x = 0;
        if ( Double.isNaN(point.y) ) point.y = 0;
        if ( Double.isNaN(point.z) ) point.z = 0;
	// NaN coordinates are overwritten on the caller's own vertex before it is copied, so the
	// caller sees the zeros as well.
	setCartesianPoint(point);
	// The radius is stored as a diameter in all three extents; radius 5 gives 10.
	setCartesianHeight(2 * radius);
	setCartesianWidth(2 * radius);
	setCartesianDepth(2 * radius);
	this.pointColor = pointColor;
    }
    
    public void paintComponent(Graphics g, boolean is2D)
    {
	SurfaceVertex workVec;
	Point projPoint = null;
	
	// 2D contour view
	if(is2D)
	{
	    projPoint = new Point(SurfaceCanvas.contourConvertX(cartesianX),
				  SurfaceCanvas.contourConvertY(cartesianY));
	}
	else
	{
	    workVec = cartesianPoint;
	    projPoint = workVec.projection();	
	}
    
	// Halving recovers the radius: with radius 5 and projected point (100, 80), the ellipse box
	// starts at (95, 75) and is 10 pixels square, centred on the point.
	double radius = cartesianHeight / 2;

	Ellipse2D.Double circle = new Ellipse2D.Double(projPoint.x-radius, projPoint.y-radius, cartesianHeight, cartesianHeight);
	
	Graphics2D g2 = (Graphics2D)g;
	g2.setColor(pointColor);
	g2.draw( circle );
	
	if(label != null)
	{
	    g2.setFont(new Font("Courier", Font.PLAIN, 12));
	    // The text sits 30 pixels below the centre, shifted left by half the radius; for radius 5
	    // at x 100 that is 97.5, truncated to 97 when drawn.
	    Point2D.Double point = new Point2D.Double(projPoint.x-radius/2, projPoint.y+30);
	    
	    g2.drawString(label, (int)point.x, (int)point.y);
	}
    }

}
