package chapter.ode.errorest;

//-----------------------------------------------------------------------------
/** A class for storing everything necessary to know about how to
 *  graph on a particular GraphicsField.
 */
public class GraphParameters
{
    //*** Public member variables ***
    /* The exponent attached to the x values in the labeled marks. */
    public int xLabelScale = -1;
    /* The number associated with the first labeled x mark on the positive axis.
       Note that this x value must at least be present on the display. */
    public int xLabelMin = 1;
    /* The number associated with the final labeled x mark. */
    public int xLabelMax = -1;
    /* The number of positive integer steps from one labeled x mark to the next. */
    public int xLabelStep = 10;
    /* The exponent attached to the y values in the labeled marks. */
    public int yLabelScale = -1;
    /* The number associated with the first labeled y mark on the positive axis.
       Note that this y value must at least be present on the display. */
    public int yLabelMin = 1;
    /* The number associated with the final labeled y mark. */
    public int yLabelMax = -1;
    /* The number of positive integer steps from one labeled y mark to the next. */
    public int yLabelStep = 10;
    /* The smallest value on the x-axis to display. */
    public double xMin = 0.0;
    /* The largest value on the x-axis to display. */
    public double xMax = 1.0;
    /* The smallest value on the y-axis to display. */
    public double yMin = 0.0;
    /* The largest value on the y-axis to display. */
    public double yMax = 1.0;
    //*** Constructors ***

    public GraphParameters() {
    }

    /** A constructor that accepts all possible parameters
     */
    public GraphParameters(int xlm, int xlM, int xls, int ylm, int ylM,
                           int yls, double xm, double xM, double ym, double yM)
    {
	xLabelMin = xlm;
	xLabelMax = xlM;
	xLabelStep = xls;
	yLabelMin = ylm;
	yLabelMax = ylM;
	yLabelStep = yls;
	xMin = xm;
	xMax = xM;
	yMin = ym;
	yMax = yM;
    }
    /** A constructor that supplies a reasonable graph view on the basis of
     *  given endpoints by making reasonable choices.
     */
    public GraphParameters(double xm, double xM, double ym, double yM)
    {
	xMin = xm;
	xMax = xM;
	yMin = ym;
	yMax = yM;
	standardLabels();
    }

    public GraphParameters(int xScale, int xlm, int xlM, int xls, int yScale, int ylm, int ylM,
                           int yls, double xm, double xM, double ym, double yM) {
        xLabelScale = xScale;
	xLabelMin = xlm;
	xLabelMax = xlM;
	xLabelStep = xls;
        yLabelScale = yScale;
	yLabelMin = ylm;
	yLabelMax = ylM;
	yLabelStep = yls;
	xMin = xm;
	xMax = xM;
	yMin = ym;
	yMax = yM;
    }

    //*** Service Methods ***
    /** A method to correctly format all of the label variables on the basis
     *  of the horizontal and vertical endpoints.
     */
    public void standardLabels()
    {
        double xRange = xMax - xMin;
        // Picks the power of ten so the range spans at most about 20 label units; e.g. range 1.0
        // gives ceil(log10(0.0497)) = -1.
        xLabelScale = Math.round((float)Math.ceil(Math.log(xRange/20.1)/Math.log(10.0)));
        // The step is 1, 2 or 5 units depending on the range in tens of units; range 1.0 at scale
        // -1 is exactly 1, so the step is 5.
        if (xRange / Math.pow(10.0,xLabelScale+1) < 0.5)
            {xLabelStep = 1;}
        else if (xRange / Math.pow(10.0,xLabelScale+1) < 1)
            {xLabelStep = 2;}
        else
            {xLabelStep = 5;}
        // The 1e-4 nudge keeps an endpoint that is already on a label from rounding away, e.g.
        // 0.99999 becomes 10 at scale -1.
        xLabelMin = Math.round((float)Math.ceil(xMin/Math.pow(10.0,xLabelScale) - 1.0/10000.0));
        xLabelMax = Math.round((float)Math.floor(xMax/Math.pow(10.0,xLabelScale) + 1.0/10000.0));
        double yRange = yMax - yMin;
        yLabelScale = Math.round((float)Math.ceil(Math.log(yRange/20.1)/Math.log(10.0)));
        if (yRange / Math.pow(10.0,yLabelScale+1) < 0.5)
            {yLabelStep = 1;}
        else if (yRange / Math.pow(10.0,yLabelScale+1) < 1)
            {yLabelStep = 2;}
        else
            {yLabelStep = 5;}
        yLabelMin = Math.round((float)Math.ceil(yMin/Math.pow(10.0,yLabelScale) - 1.0/10000.0));
        yLabelMax = Math.round((float)Math.floor(yMax/Math.pow(10.0,yLabelScale) + 1.0/10000.0));
        // Rounds the first label up to a multiple of the step; integer division truncates toward
        // zero, and the check fixes that for positive values.
        int axlMin = (xLabelMin / xLabelStep) * xLabelStep;
        if (axlMin < xLabelMin) {axlMin += xLabelStep;}
        int aylMin = (yLabelMin / yLabelStep) * yLabelStep;
        if (aylMin < yLabelMin) {aylMin += yLabelStep;}
        // If this x and y labels would be crowded together in the bottom left corner, we need
        // to bring the y label up a little (at least) to stack the labeling completely in
        // the first quadrant (which it will be drawn in).  We use some arbitrary numbers below
        // to determine this.
        if (axlMin * Math.pow(10.0,xLabelScale) - xMin < 0.04 * xRange
            && aylMin * Math.pow(10.0,yLabelScale) - yMin < 0.03 * yRange) {
            yLabelMin += yLabelStep;
        }
    }
}
// class GraphParameters
//-----------------------------------------------------------------------------
