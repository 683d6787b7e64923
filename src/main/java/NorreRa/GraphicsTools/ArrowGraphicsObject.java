package NorreRa.GraphicsTools;

import NorreRa.SurfaceCanvas;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * <p>Title: ArrowGraphicsObject.java</p>
 * <p>Description: this is an arrow shape on the graphics object</p>
 */
public class ArrowGraphicsObject extends GraphicsComponent
{
    private boolean fillArrow;
    private SurfaceVertex startPoint;
    private SurfaceVertex endPoint;
    private Color arrowColor;
    private SurfaceCanvas plotCanvas;
    
    /**
     * constructor: startPoint and endPoint assumed to be in fazed form.
     * assumes drawing a line
     */
    public ArrowGraphicsObject(SurfaceVertex startPoint, SurfaceVertex endPoint,
			       SurfaceCanvas plotCanvas, Color arrowColor,
			       String name)
    {
	// Delegates with fillArrow false, so this constructor gives an unfilled arrow.
	this(startPoint, endPoint, plotCanvas, arrowColor, name, false);
    }
    
    /**
     * constructor: startPoint and endPoint assumed to be fazed
     */
    public ArrowGraphicsObject(SurfaceVertex startPoint, SurfaceVertex endPoint,
			       SurfaceCanvas plotCanvas, Color arrowColor,
			       String name, boolean fillArrow)
    {
	super();
	this.name = name;
	this.fillArrow = fillArrow;
	this.startPoint = startPoint;
	this.endPoint = endPoint;
	this.arrowColor = arrowColor;
	this.plotCanvas = plotCanvas;
    }
    
    // ------------------Paint methods--------------------

    public void paintComponent(Graphics g, boolean is2D)
    {
	// In 2D the vertex x and y map straight to contour screen coordinates; otherwise the vertex
	// does its own projection.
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
    
	g.setColor(arrowColor);
	drawClippedArrow(g, projStartPoint.x, projStartPoint.y, 
		         projEndPoint.x, projEndPoint.y, plotCanvas.getBounds());
    }
    
    /**
     * draws somewhere on the screen the equivalent of the held vector
     */
    
    public static void drawArrow(Graphics g, int plotX, int plotY, int newX, int newY)
    {
	double angle;
	angle = Math.atan((float)(
			((double)(plotY - newY) / (double)(plotX - newX))
    		      ));
	if(plotX < newX)
	    angle += Math.PI;
		g.drawLine(plotX, plotY, newX, newY);
	// Each barb is 10 pixels long and set 0.3 radians off the shaft line, one on each side of it.
	g.drawLine(newX, newY, newX + (int)(10 * Math.cos(angle + .3)),
		   newY + (int)(10 * Math.sin(angle + .3)));
	g.drawLine(newX, newY, newX + (int)(10 * Math.cos(angle - .3)),
		   newY + (int)(10 * Math.sin(angle - .3)));
	
    }
    
    /**
     * draws the arrow clipped at the sides so large forces don't throw off the UI
     */
    
    public static void drawClippedArrow(Graphics g, int plotX, int plotY,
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
	    // Pulls newY back to bounds.height + 20 with its sign kept, so a height of 400 and newY of
	    // 2000 gives 420.
	    newY = (int)(newY * Math.abs( (double)(bounds.height + 20) / (double)newY) );
	    // Moves newX along the original start-to-end slope so the shortened line keeps its
	    // direction. Uses the unclipped end coordinates saved above.
	    newX = (int)((double)(newLocationX - planeLocationX) / 
		         (double)(newLocationY - planeLocationY) *
		         (newY - planeLocationY)
		        ) + planeLocationX;
	}
	if(Math.abs(plotY) > bounds.height)
	{
	    // Same scaling for the start point, but its x is taken along the slope of the already
	    // clipped end point.
	    plotY = (int)(plotY * Math.abs( (double)(bounds.height + 20) / (double)plotY) );
	    plotX = (int)((double)(newX - planeLocationX) / 
		          (double)(newY - planeLocationY) *
		          (plotY - planeLocationY)
		         ) + planeLocationX;
	}
	// The clip reaches 50 pixels past the canvas width and height, so arrows slightly outside the
	// bounds still show.
	g.setClip(0, 0, bounds.width + 50, bounds.height + 50);
	drawArrow(g, plotX, plotY, newX, newY);
    }
}
