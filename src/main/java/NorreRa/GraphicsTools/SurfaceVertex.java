package NorreRa.GraphicsTools;

import NorreRa.SurfaceCanvas;

import java.awt.Point;

/**
 * <p>Title: SurfaceVertex</p>
 * <p>Description: a point of a plotted surface: x and y on the canvas box [-10, 10], z in the
 * function's own units</p>
 */

public class SurfaceVertex
{
    public double x, y, z;
    
    public SurfaceVertex(double x, double y, double z)
    {
	this.x = x;
	this.y = y;
	this.z = z;
    }
    
    /**
     * The screen point of this vertex in the surface view, through SurfaceCanvas.projector.
     */
    public Point projection()
    {
	// Uses the projector shared by every canvas, so all vertices see one rotation and z range.
	return SurfaceCanvas.projector.project(x, y, z);
    }
}
