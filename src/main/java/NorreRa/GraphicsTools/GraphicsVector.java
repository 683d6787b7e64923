/*
 * An ordered list of drawable components that can be searched by name. It is backed by a raw
 * Vector, so every read casts back to GraphicsComponent.
 */
package NorreRa.GraphicsTools;

import java.util.Vector;

/**
 * <p>Title: GraphicsVector.java</p>
 */

public class GraphicsVector
{
    private Vector graphics;
    
    public GraphicsVector()
    {
        graphics = new Vector();
    }
    
    public void addGraphicsObject(GraphicsComponent drawObj)
    {
	graphics.addElement(drawObj);
    }
    
    public GraphicsComponent removeObject(String name)
    {
    	GraphicsComponent drawObj;
	// Removes only the first match in insertion order and returns it; null means no component had
	// that name.
	for(int i = 0; i < graphics.size(); i++)
	{
	    drawObj = (GraphicsComponent)graphics.elementAt(i);
	    if(drawObj.matches(name))
	    {
		graphics.removeElementAt(i);
		return drawObj;
	    }
	}
	return null;
    }
    
    public boolean removeAllObjectsByName(String name)
    {
    	GraphicsComponent drawObj;
    	boolean found = false;
	for(int i = 0; i < graphics.size(); i++)
	{
	    drawObj = (GraphicsComponent)graphics.elementAt(i);
	    if(drawObj.matches(name))
	    {
		graphics.removeElementAt(i);
		// Steps back after a removal because the following elements shift down; with names a, a, b
		// and target a, both a entries are removed.
		i--;
		found = true;
	    }
	}
	return found;
    }
    
    public GraphicsComponent getGraphicsObject(int i)
    {
	// An out-of-range index throws from Vector.elementAt.
	return ((GraphicsComponent)graphics.elementAt(i));
    }
    
    public void clear()
    {
	graphics.clear();
    }
    
    public int size()
    {
	return graphics.size();
    }

}
