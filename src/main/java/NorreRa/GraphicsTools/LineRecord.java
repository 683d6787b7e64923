package NorreRa.GraphicsTools;

/**
 * <p>Title: LineRecord</p>
 * <p>Description: the screen end points of one line kept by a LineAccumulator</p>
 */

public class LineRecord
{
    /**
     * The first and second end points, in screen pixels.
     */
    public int x1, y1, x2, y2;
    
    public LineRecord(int x1, int y1, int x2, int y2)
    {
	this.x1 = x1;
	this.y1 = y1;
	this.x2 = x2;
	this.y2 = y2;
    }
}
