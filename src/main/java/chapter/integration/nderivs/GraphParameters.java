/*
 * Holds the value ranges of a plot and the positions of its axis labels. A label is an integer
 * count of units of 10^scale, and label positions are multiples of the step that lie between the
 * label min and max. Either pass label values to a constructor, or let the four-range constructor
 * call standardLabels to derive them from the value ranges.
 */
package chapter.integration.nderivs;

public class GraphParameters
{
    /**
     * Power of ten for the x labels: a label value v stands for v * 10^xLabelScale, so scale -1
     * with v = 25 means 2.5.
     */
    public int xLabelScale;
    public int xLabelMin;
    public int xLabelMax;
    public int xLabelStep;
    
    public int yLabelScale;
    public int yLabelMin;
    public int yLabelMax;
    public int yLabelStep;
    
    public double xMin;
    public double xMax;
    
    public double yMin;
    public double yMax;
    
    /**
     * Label min 1 above label max -1 leaves both axes with no label values, over unit ranges.
     */
    public GraphParameters() {
        xLabelScale = -1;
        xLabelMin = 1;
        xLabelMax = -1;
        xLabelStep = 10;
        yLabelScale = -1;
        yLabelMin = 1;
        yLabelMax = -1;
        yLabelStep = 10;
        xMin = 0;
        xMax = 1;
        yMin = 0;
        yMax = 1;
    }
    
    
    /**
     * Fixes both label scales at -1, so each label count is in tenths.
     */
    public GraphParameters(int xlm, int xlM, int xls, int ylm, int ylM, int yls, double xm, double xM, double ym, double yM) {
        xLabelScale = -1;
        xLabelMin = xlm;
        xLabelMax = xlM;
        xLabelStep = xls;
        yLabelScale = -1;
        yLabelMin = ylm;
        yLabelMax = ylM;
        yLabelStep = yls;
        xMin = xm;
        xMax = xM;
        yMin = ym;
        yMax = yM;
    }
    
    /**
     * Label positions are derived from the four ranges rather than passed in.
     */
    public GraphParameters(double xm, double xM, double ym, double yM) {
        xMin = xm;
        xMax = xM;
        yMin = ym;
        yMax = yM;
        standardLabels();
    }
    
    public GraphParameters(int xScale, int xlm, int xlM, int xls, int yScale, int ylm, int ylM, int yls, double xm, double xM, double ym, double yM) {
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
    
    /**
     * Chooses a scale and step per axis that give at most about twenty labels, then spaces the
     * first labels away from the corner where the axes meet.
     */
    public void standardLabels() {
        double xRange = xMax - xMin;
        // Scale is ceil(log10(range / 20.1)); for range 5, log10(0.249) is about -0.60, giving
        // scale 0, and 5 / 10^1 = 0.5 then picks step 2, so labels 0, 2, 4.
        xLabelScale = Math.round((float) Math.ceil(Math.log(xRange/20.1) / Math.log(10)));
        if (xRange / Math.pow(10, xLabelScale + 1) < 0.5) {
            xLabelStep = 1;
        }
        else if (xRange / Math.pow(10, xLabelScale + 1) < 1.0) {
            xLabelStep = 2;
        }
        else {
            xLabelStep = 5;
        }
        // The 0.0001 tolerance keeps an end value that is a whole multiple of the scale from being
        // lost to rounding error.
        xLabelMin = Math.round((float) Math.ceil(xMin / Math.pow(10, xLabelScale) - 0.0001));
        xLabelMax = Math.round((float) Math.floor(xMax / Math.pow(10, xLabelScale) + 0.0001));
        
        double yRange = yMax - yMin;
        yLabelScale = Math.round((float) Math.ceil(Math.log(yRange/20.1) / Math.log(10)));
        if (yRange / Math.pow(10, yLabelScale + 1) < 0.5) {
            yLabelStep = 1;
        }
        else if (yRange / Math.pow(10, yLabelScale + 1) < 1.0) {
            yLabelStep = 2;
        }
        else {
            yLabelStep = 5;
        }
        yLabelMin = Math.round((float) Math.ceil(yMin / Math.pow(10, yLabelScale) - 0.0001));
        yLabelMax = Math.round((float) Math.floor(yMax / Math.pow(10, yLabelScale) + 0.0001));
        
        // Integer division truncates toward zero, so adding one step when the result is below the
        // min yields the first multiple of the step at or above the min, for negative values too.
        int axlMin = (xLabelMin / xLabelStep) * xLabelStep;
        if (axlMin < xLabelMin) {
            axlMin += xLabelStep;
        }
        int aylMin = (yLabelMin / yLabelStep) * yLabelStep;
        if (aylMin < yLabelMin) {
            aylMin += yLabelStep;
        }
        // When both first labels sit within 4% of the x range and 3% of the y range of the corner,
        // their text would collide, so the y labels start one step higher.
        if (axlMin * Math.pow(10, xLabelScale) - xMin < 0.04 * xRange && 
            aylMin * Math.pow(10, yLabelScale) - yMin < 0.03 * yRange) {
            yLabelMin += yLabelStep;
        }
    }
}
