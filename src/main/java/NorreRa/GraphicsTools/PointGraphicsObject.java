/*
 * Draws a filled disc at one stored 3D point, with optional text beneath it, and skips drawing
 * when the point projects well outside the canvas. Every constructor funnels into the six-argument
 * one, which zeroes NaN coordinates and stores the point and a diameter of twice the radius.
 * paintComponent maps the point with the static contour conversion in the 2D view or with
 * SurfaceVertex.projection in the 3D view, then fills a circle around it.
 */
package NorreRa.GraphicsTools;

import NorreRa.SurfaceCanvas;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;

/**
 * <p>Title: PointGraphicsObject.java</p>
 * <p>Description:
 * this class has a cartesian point on the graph that is to be plotted
 * </p>
 */
public class PointGraphicsObject extends GraphicsComponent
{
    private String label;
    private Color pointColor;
    SurfaceCanvas plotCanvas;
    
    public PointGraphicsObject(double x, double y, double z,
			        Color pointColor, SurfaceCanvas plotCanvas,
		 	        int radius, String name)
    {
	this(new SurfaceVertex(x, y, z), pointColor, plotCanvas,
	     radius, name, null);
    }
    
    public PointGraphicsObject(double x, double y, double z,
			        Color pointColor, SurfaceCanvas plotCanvas,
			        int radius, String name, String label)
    {
	this(new SurfaceVertex(x, y, z), pointColor, plotCanvas,
	     radius, name, label);
    }

    /**
     * constructor - point must be a vector
     */
    
    public PointGraphicsObject(SurfaceVertex point, Color pointColor,
			        SurfaceCanvas plotCanvas, int radius,
			        String name)
    {
	this(point, pointColor, plotCanvas, radius, name, null);
    }
    
    /**
     * constructor - point must be a vector
     */
    
    public PointGraphicsObject(SurfaceVertex point, Color pointColor,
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
	
	// check to see if the point is on the screen
	// plotCanvas returns a rectangle
	Rectangle bounds = plotCanvas.getBounds();
	// Only the canvas width and height are used, with a 50-pixel margin on every side; on a canvas
	// 400 wide, x 440 is drawn, while x 460 or x -60 returns before anything is painted.
	if(projPoint.x < -50 || projPoint.x > bounds.width + 50 ||
	   projPoint.y < -50  || projPoint.y > bounds.height + 50)
	       return;
    
	// Halving recovers the radius, so the disc is centred on the projected point: radius 5 at
	// (100, 80) fills a 10-pixel box from (95, 75).
	double radius = cartesianHeight / 2;

	Ellipse2D.Double circle = new Ellipse2D.Double(projPoint.x-radius, projPoint.y-radius, cartesianHeight, cartesianHeight);
	
	Graphics2D g2 = (Graphics2D)g;
	g2.setColor(pointColor);
	g2.fill( circle );
	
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
