package NorreRa.GraphicsTools;

import NorreRa.SurfaceCanvas;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * <p>Title: LineGraphicsObject.java</p>
 * <p>Description: this is a line between two different points</p>
 */
public class LineGraphicsObject extends GraphicsComponent
{
    private SurfaceVertex startPoint;
    private SurfaceVertex endPoint;
    private Color lineColor;
    private SurfaceCanvas plotCanvas;
    
    /**
     * constructor: startPoint and endPoint assumed to be in fazed form.
     */
    public LineGraphicsObject(SurfaceVertex startPoint, SurfaceVertex endPoint,
			      SurfaceCanvas plotCanvas, Color lineColor,
			      String name)
    {
	super();
	this.name = name;
	this.startPoint = startPoint;
	this.endPoint = endPoint;
	this.lineColor = lineColor;
	this.plotCanvas = plotCanvas;
    }
    
    // ------------------Paint methods--------------------

    public void paintComponent(Graphics g, boolean is2D)
    {
	// In 2D the contour conversion is applied; otherwise each vertex projects itself.
	Point projStartPoint = null, projEndPoint = null;
	
	if(is2D)
	{
	    projStartPoint = new Point(SurfaceCanvas.contourConvertX(startPoint.x),
				       SurfaceCanvas.contourConvertY(startPoint.y));
	    projEndPoint = new Point(SurfaceCanvas.contourConvertX(endPoint.x),
				     SurfaceCanvas.contourConvertY(endPoint.y));
	}
	else
	{
	    projStartPoint = startPoint.projection();
	    projEndPoint = endPoint.projection();
	}
	
	g.setColor(lineColor);
	drawClippedLine(g, projStartPoint.x, projStartPoint.y, 
		           projEndPoint.x, projEndPoint.y, plotCanvas.getBounds());
    }

    /**
     * draws a line on the screen
     */
    
    public static void drawLine(Graphics g, int plotX, int plotY, int newX, int newY)
    {
	g.drawLine(plotX, plotY, newX, newY);
    }
    
    /**
     * draws the line clipped at the sides so large forces don't throw off the UI
     */
    
    public static void drawClippedLine(Graphics g, int plotX, int plotY,
				       int newX, int newY, Rectangle bounds)
    {
	int planeLocationX, planeLocationY, newLocationX, newLocationY;
	
	planeLocationX = plotX;
	newLocationX = newX;
	planeLocationY = plotY;
	newLocationY = newY;

	// clip the lines at the sides --------------------
	// this means transforming the lines into a scaled line shorter
	// than the real line, which might make some vectors seem shorter
	// than they should.
	
	if(Math.abs(newY) > bounds.height)
	{
	    newY = (int)(newY * Math.abs( (double)(bounds.height + 20) / (double)newY) );
	    // Keeps the original slope while moving the end point back to height + 20; a line with
	    // equal start and end y divides by zero.
	    newX = (int)((double)(newLocationX - planeLocationX) / 
		         (double)(newLocationY - planeLocationY) *
		         (newY - planeLocationY)
		        ) + planeLocationX;
	}
	if(Math.abs(plotY) > bounds.height)
	{
	    // Start point is scaled to height + 20 and its x follows the slope of the already clipped
	    // end point.
	    plotY = (int)(plotY * Math.abs( (double)(bounds.height + 20) / (double)plotY) );
	    plotX = (int)((double)(newX - planeLocationX) / 
		          (double)(newY - planeLocationY) *
		          (plotY - planeLocationY)
		         ) + planeLocationX;
	}
	// The clip is 50 pixels larger than the canvas on the right and bottom sides only.
	g.setClip(0, 0, bounds.width + 50, bounds.height + 50);
	drawLine(g, plotX, plotY, newX, newY);
    }
}
