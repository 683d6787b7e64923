package NorreRa;

import java.awt.geom.Point2D;

/**
 * This is the class of exception thrown if a function exceeds the maximum
 * number of iterations allowed by the given algorithm. 
 */
public class ExcessiveIterationsException extends Exception
{
	/**
	 * Optional points carried with the exception; null when a constructor without pts is used.
	 */
	public Point2D.Double[] pts;
		
	public ExcessiveIterationsException( ){}
	public ExcessiveIterationsException( String s ){super( s );}
	public ExcessiveIterationsException( String s, Point2D.Double[] pts ){super(s);this.pts=pts;}
}
