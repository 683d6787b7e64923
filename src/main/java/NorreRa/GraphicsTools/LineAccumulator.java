package NorreRa.GraphicsTools;

import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

/**
 * <p>Title: LineAccumulator</p>
 * <p>Description: keeps track of added lines, so you can delete them all at once</p>
 */

public class LineAccumulator
{
    private Vector accumulator = new Vector();
    
    public LineAccumulator()
    {
    }
    
    /**
     * add a line to the screen - remembers it in case you want to delete it
     */
    
    public void addLine(int x1, int y1, int x2, int y2)
    {
	// Records are kept until clearAccumulator so drawAll can draw the same lines again.
	accumulator.addElement(new LineRecord(x1, y1, x2, y2));
    }
    
    public void clearAccumulator()
    {
	accumulator.removeAllElements();
    }
    
    /**
     * Draws every stored line in insertion order with the current color of g.
     */
    public void drawAll(Graphics g)
    {
	LineRecord record;
	for(Enumeration recs = accumulator.elements(); recs.hasMoreElements();)
	{
	    record = (LineRecord)recs.nextElement();
	    g.drawLine(record.x1, record.y1, record.x2, record.y2);
	}
    }
}
