/*
 * Base class for drawable canvas items, holding position and size in two systems: plot (cartesian)
 * values and screen pixels. Subclasses fill the cartesian fields through the setters and draw
 * themselves in paintComponent(Graphics, boolean), where the flag chooses the 2D contour mapping
 * or the 3D projection. A name string identifies each item, so that GraphicsVector can find and
 * remove it through matches.
 */
package NorreRa.GraphicsTools;

import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * <p>Title: GraphicsComponent</p>
 * <p>Description: base class for everything that goes on the canvas</p>
 */

public class GraphicsComponent extends JComponent
{
    //************************************7
    //*note: some of the variables will not be correct unless set!*
    //************************************7
    //coordinates on the plot as per the plot axes - uses SurfaceVertex
    protected double cartesianX;
    protected double cartesianY;
    protected double cartesianZ = 0;
    
    protected double cartesianWidth;
    protected double cartesianHeight;
    protected double cartesianDepth;
    /**
     * Kept alongside cartesianX/Y/Z. setCartesianPoint updates both, while the single-axis setters
     * change only the scalar fields, so the 3D path that projects this vertex does not see those
     * changes.
     */
    protected SurfaceVertex cartesianPoint;
    
    //pixel coordinates on the screen as per the window
    protected int screenX;
    protected int screenY;
    protected int screenZ;
    
    protected int screenWidth;
    protected int screenHeight;
    protected int screenDepth;
    
    /**
     * The constructor starts this as an empty string, so matches can call equals without a null
     * check unless setName(null) is used.
     */
    protected String name;
    
    public GraphicsComponent()
    {
	super();
	this.cartesianX = cartesianY = 0;
	cartesianPoint = new SurfaceVertex(cartesianX, cartesianY, cartesianZ);
	this.cartesianDepth = cartesianHeight = cartesianWidth = 0;
	this.screenX = screenY = screenZ = 0;
	this.screenWidth = screenHeight = screenDepth = 0;
	this.name = new String();
    }
    
    public void paintComponent(Graphics g)
    {
	// Both overloads pass to JComponent.paintComponent; subclasses override the two-argument form to draw
	// themselves.
	super.paintComponent(g);
    }
    
    public void paintComponent(Graphics g, boolean is2D)
    {
	super.paintComponent(g);
    }
    
    /**
     * The base class reports zero for every extent.
     */
    public double getXmax(){ return 0; }
    public double getXmin(){ return 0; }

    public double getYmax(){ return 0; }
    public double getYmin(){ return 0; }

    public double getZmax(){ return 0; }
    public double getZmin(){ return 0; }
    
    public void setName(String name){ this.name = name; }
    public String getName(){ return name; }
    /**
     * An exact, case-sensitive comparison through String.equals; a null argument simply yields
     * false.
     */
    public boolean matches(String name){ return this.name.equals(name); }
    
    public void setCartesianPoint(SurfaceVertex point)
    {
	// A new vertex is built from the coordinates, so later changes to the caller's object do not
	// move this component.
	cartesianPoint = new SurfaceVertex(point.x, point.y, point.z);
	cartesianX = point.x;
	cartesianY = point.y;
	cartesianZ = point.z;
    }
    
    public SurfaceVertex getCartesianPoint(){ return cartesianPoint; }
    
    public void setCartesianX(double x){cartesianX = x;}
    public double getCartesianX(){return cartesianX;}
    
    public void setCartesianY(double y){cartesianY = y;}
    public double getCartesianY(){return cartesianY;}
    
    public void setCartesianZ(double z){cartesianZ = z;}
    public double getCartesianZ(){return cartesianZ;}
    
    public void setCartesianWidth(double width){cartesianWidth = width;}
    public double getCartesianWidth(){return cartesianWidth;}
    
    public void setCartesianHeight(double height){cartesianHeight = height;}
    public double getCartesianHeight(){return cartesianHeight;}
    
    public void setCartesianDepth(double depth){cartesianDepth = depth;}
    public double getCartesianDepth(){return cartesianDepth;}
    
    public void setScreenX(int x){screenX = x;}
    public int getScreenX(){return screenX;}
    
    public void setScreenY(int y){screenY = y;}
    public int getScreenY(){return screenY;}
    
    public void setScreenZ(int z){screenZ = z;}
    public int getScreenZ(){return screenZ;}
    
    public void setScreenWidth(int width){screenWidth = width;}
    public int getScreenWidth(){return screenWidth;}
    
    public void setScreenHeight(int height){screenHeight = height;}
    public int getScreenHeight(){return screenHeight;}
    
    public void setScreenDepth(int depth){screenDepth = depth;}
    public int getScreenDepth(){return screenDepth;}
}
