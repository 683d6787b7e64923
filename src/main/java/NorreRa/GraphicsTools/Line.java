/*
 * Draws a polyline through a list of 2D plot points, joining each consecutive pair. Each point is
 * mapped to pixels with the static SurfaceCanvas contour conversion. It draws only in the contour
 * view; when is2D is false, paintComponent draws nothing.
 */
package NorreRa.GraphicsTools;

import NorreRa.SurfaceCanvas;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.Point2D;

public class Line extends GraphicsComponent
{
    protected Point2D.Double cartesianPoints[];
    protected Color lineColor;
    protected SurfaceCanvas plotCanvas;
    protected String label;
    private Point2D.Float labelLocation;
    
    private int lineWidth;
    private boolean lineWidthGiven = false;

    public Line(Point2D.Double[] veclist, SurfaceCanvas plotCanvas)
    {
       this(veclist, plotCanvas, Color.blue);
    }
    
    public Line(Point2D.Double startPoint, double angle, Color lineColor,
    		SurfaceCanvas plotCanvas, String name, String label)
    {
    	
    }
    
    public Line(Point2D.Double startPoint, Point2D.Double endPoint, int lineWidth,
		Color lineColor, SurfaceCanvas plotCanvas, String name,
		String label)
    {
	this.lineWidth = lineWidth;
	lineWidthGiven = true;
	
	// The two endpoints become a two-element array, so painting draws exactly one segment.
	Point2D.Double pointList[] = new Point2D.Double[2];
	pointList[0] = startPoint;
	pointList[1] = endPoint;
	this.cartesianPoints = pointList;
	this.plotCanvas = plotCanvas;
	this.lineColor = lineColor;
	this.name = name;
	this.label = label;
    }

    public Line(Point2D.Double[] veclist, SurfaceCanvas plotCanvas,
                    Color lineColor)
    {
	// The caller's array is kept by reference, not copied, so later edits to its points change
	// what is drawn; the name keeps the GraphicsComponent default.
	this.cartesianPoints = veclist;
	this.plotCanvas = plotCanvas;
	this.lineColor = lineColor;
    }

    //----------------Paint Methods-----------------
    
    public void paintComponent(Graphics g, boolean is2D)
    {
	if(is2D)
	{
	    double newpt1x, newpt1y, newpt2x, newpt2y; //screen points
	    newpt1x = SurfaceCanvas.contourConvertX(cartesianPoints[0].x);
	    newpt1y = SurfaceCanvas.contourConvertY(cartesianPoints[0].y); 
	    g.setColor(lineColor);
	    // Each pass draws from the previous converted point to the next one, then carries the new
	    // point forward. A single point draws nothing, and an empty array fails at index 0.
	    for (int i = 1; i < cartesianPoints.length; i++)
	    {
		newpt2x = SurfaceCanvas.contourConvertX(cartesianPoints[i].x);
		newpt2y = SurfaceCanvas.contourConvertY(cartesianPoints[i].y);

		g.drawLine( (int)newpt1x, (int)newpt1y,
                            (int)newpt2x, (int)newpt2y);
		newpt1x = newpt2x;
		newpt1y = newpt2y;
	    }
	}
    }
    
    public void setLineColor(Color color){lineColor = color;}
    public Color getLineColor(){return lineColor;}
}
