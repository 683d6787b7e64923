package chapter.interpolation.plyspcmp;

/** Encapsulates parameters needed to accurately construct
an <code>GraphicsField</code> object.
The user may choose between manual or automatic label generation.
<br><br>
<b>Note</b>: this <code>GraphParameters</code> class is different
from the class of the same name which defines the appearance of the
<code>GraphicsField</code> in other programs in the same folder.
*/
public class GraphParameters
{
	/** If yLabelMin > yLabelMax, tick label appearance on
	y-axis is <i>automatically generated</i> according to the
	y-axis <i>point minimum</i> and the y-axis <i>point maximum</i>.
	<br>Otherwise, they are generated according to the
	value of y[<code>yLabelMin</code>].	
	*/
	public int yLabelMin;
	/**
	 * When this is smaller than yLabelMin, y-axis labels are generated automatically.
	 */
	public int yLabelMax;
	
	/** step between successive printed y-axis tick labels.
	*/
	public int yLabelStep;

	/** If xLabelMin > xLabelMax, tick label appearance on
	x-axis is <I> automatically generated</I> according to the
	x-axis <I> point minimum </I> and the x-axis <I> point maximum</I>.
	<br>Otherwise, they are generated according to the
	value of x[<code>xLabelMin</code>].	
	*/
	public int xLabelMin;
	/**
	 * When this is smaller than xLabelMin, x-axis labels are generated automatically.
	 */
	public int xLabelMax;
	
	/** step between successive printed x-axis tick labels.
	*/
	public int xLabelStep;
	
	/** axes intercepts of graphics field */
	public double xMin, xMax;
	/**
	 * The graph spans yMin to yMax vertically, just as it spans xMin to xMax horizontally.
	 */
	public double yMin, yMax;

	/** Constructor. Creates a default <code>GraphParameters</code> object.
	<br>Default value: both label minimums greater than label maximums,
	means both axes labels will be automatically generated.
	*/
	public GraphParameters()
	{
		// A minimum of 1 above a maximum of -1 selects automatic labels on both axes.
		xLabelMin = 1;
		xLabelMax = -1;
		xLabelStep = 10;
		yLabelMin = 1;
		yLabelMax = -1;
		yLabelStep = 10;
		// By default the axes span the unit square.
		xMin = 0;
		xMax = 1;
		yMin = 0;
		yMax = 1;
	}
	
	/** Initializing constructor.
	*@param yLabelMin_ y[<code>yLabelMin</code>] is first label generated
		on y-axis.
	*@param yLabelMax_ if <code>yLabelMin > yLabelMax</code>, y-axis
		labeling will be automatically generated from the <i>point</i>
		minimum and maximum values.
	*@param yLabelStep_ step between successive printed y-axis tick labels.
	*@param xLabelMin_ x[<code>xLabelMin</code>] is first label generated
		on x-axis.
	*@param xLabelMax_ if <code>xLabelMin > xLabelMax</code>, x-axis
		labeling will be automatically generated from the <i>point</i>
		minimum and maximum values.
	*@param xLabelStep_ step between successive printed x-axis tick labels.
	*@param xMin_ intercept of x axis
	*@param xMax_ intercept of x axis
	*@param yMin_ intercept of y axis
	*@param yMax_ intercept of y axis
	*/
	public GraphParameters(int xLabelMin_, int xLabelMax_, int xLabelStep_,
		int yLabelMin_, int yLabelMax_, int yLabelStep_,
		double xMin_, double xMax_, double yMin_, double yMax_)
	{
		// The x group comes first in the argument list. All values are stored as given, with no
		// range checks.
		xLabelMin = xLabelMin_;
		xLabelMax = xLabelMax_;
		xLabelStep = xLabelStep_;
		yLabelMin = yLabelMin_;
		yLabelMax = yLabelMax_;
		yLabelStep = yLabelStep_;
		xMin = xMin_;
		xMax = xMax_;
		yMin = yMin_;
		yMax = yMax_;
	}
}
