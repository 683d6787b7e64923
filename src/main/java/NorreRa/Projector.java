package NorreRa;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * Perspective projection of the surface box onto a canvas. x and y come on the box [-10, 10],
 * z in the function's own units, mapped onto [-10, 10] through the z range. The view turns by
 * the rotation angle about the z axis and looks down from the elevation angle (both in
 * degrees); the eye stands at the given distance from the box centre, and the zoom factor
 * enlarges the picture.
 */
public class Projector
{
	/**
	 * Defaults: the eye 70 box units from the centre, elevation 30 degrees, rotation 35 degrees,
	 * no zoom.
	 */
	private double distance = 70, elevation = 30, rotation = 35, zoom = 1;
	private double cosE, sinE, cosR, sinR;
	private double scaleX = 1, scaleY = 1;
	private double zMin = -10, zMax = 10;
	private int centerX = 0, centerY = 0;
	private double pixels = 1;   // pixels for one box unit

	public Projector()
	{
		setRotationAngle( rotation );
		setElevationAngle( elevation );
	}

	public synchronized void setDistance( double d ) { distance = d; }

	public synchronized void setZoomFactor( double z ) { zoom = z; }

	public synchronized void setElevationAngle( double degrees )
	{
		elevation = degrees;
		cosE = Math.cos( Math.toRadians( degrees ) );
		sinE = Math.sin( Math.toRadians( degrees ) );
	}

	public synchronized void setRotationAngle( double degrees )
	{
		// Keeps the angle under 360 in size and keeps its sign: 365 gives 5, -370 gives -10.
		rotation = degrees % 360;
		cosR = Math.cos( Math.toRadians( rotation ) );
		sinR = Math.sin( Math.toRadians( rotation ) );
	}

	public synchronized double getRotationAngle() { return rotation; }

	public synchronized double getElevationAngle() { return elevation; }

	/**
	 * The box is drawn centred in the area, so that it fits whatever the rotation.
	 */
	public synchronized void setProjectionArea( Rectangle area )
	{
		centerX = area.x + area.width / 2;
		centerY = area.y + area.height / 2;
		// A smaller side of 40 units leaves room around the 20-unit box as it turns. A 400 by 300
		// area gives 7.5 pixels per unit.
		pixels = Math.min( area.width, area.height ) / 40.0;
	}

	/**
	 * Stretches x and y by these factors (at most 1), so that the box can follow the
	 * proportions of the plotted ranges.
	 */
	public synchronized void setScaling( double sx, double sy )
	{
		scaleX = sx;
		scaleY = sy;
	}

	/**
	 * The z values mapped onto the bottom and top of the box. An empty or unbounded range
	 * leaves the one before.
	 */
	public synchronized void setZRange( double min, double max )
	{
		// The test !(max >= min) also turns away NaN ends.
		if( Double.isInfinite( min ) || Double.isInfinite( max ) || !( max >= min ) )
			return;
		// Equal ends would make normalizeZ divide by zero; 5 to 5 becomes 4 to 6.
		if( max == min )
		{
			min -= 1;
			max += 1;
		}
		zMin = min;
		zMax = max;
	}

	/** z on the box scale [-10, 10]. */
	public synchronized double normalizeZ( double z )
	{
		// With a range of 0 to 100, z = 25 gives 20 * 0.25 - 10 = -5.
		return 20 * ( z - zMin ) / ( zMax - zMin ) - 10;
	}

	/** z of the function at a height of the box scale [-10, 10]. */
	public synchronized double rawZ( double zBox )
	{
		return zMin + ( zBox + 10 ) / 20 * ( zMax - zMin );
	}

	public synchronized Point project( double x, double y, double z )
	{
		return projectOnBox( x, y, normalizeZ( z ) );
	}

	/** Like project, with z given on the box scale. */
	public synchronized Point projectOnBox( double x, double y, double zBox )
	{
		double[] view = view( x, y, zBox );
		// Perspective: nearer points (larger depth) grow. Depth 0 gives zoom * pixels; depth 10
		// gives 70 / 60, about 1.17 times that.
		double f = distance / ( distance - view[2] ) * zoom * pixels;
		return new Point( centerX + (int) Math.round( view[0] * f ),
			centerY - (int) Math.round( view[1] * f ) );
	}

	/**
	 * How near the point stands to the eye: larger is nearer.
	 */
	public synchronized double depth( double x, double y, double z )
	{
		return view( x, y, normalizeZ( z ) )[2];
	}

	// horizontal, vertical and depth coordinates of the rotated and tilted box
	private double[] view( double x, double y, double z )
	{
		x *= scaleX;
		y *= scaleY;
		double across = x * cosR - y * sinR;
		double back = x * sinR + y * cosR;
		// The tilt by elevation turns the back direction partly into height and partly into depth.
		return new double[] { across, z * cosE + back * sinE, z * sinE - back * cosE };
	}
}
