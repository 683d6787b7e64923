/*
 * Holds a plot's real x and y ranges and its tick-label settings. Labels are the multiples of
 * LabelStep between LabelMin and LabelMax, each standing for that integer times 10^LabelScale. The
 * constructors either take these settings directly or derive them from the ranges through
 * standardLabels.
 */
package chapter.integration.richrdsn;

public class GraphParameters {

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
   * Label minimum 1 and maximum -1 leave no label in range, over the unit square.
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

    xMin = 0.0;
    xMax = 1.0;
    yMin = 0.0;
    yMax = 1.0;
  }

  /**
   * Fixes both label scales at -1, so label integers count tenths.
   */
  public GraphParameters(int xlm, int xlM, int xls,
    int ylm, int ylM, int yls, double xm, double xM,
    double ym, double yM) {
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

  public GraphParameters(double xm, double xM, double ym, double yM) {
    xMin = xm;
    xMax = xM;
    yMin = ym;
    yMax = yM;
    standardLabels();
  }    

  public GraphParameters(int xScale, int xlm, int xlM, int xls,
    int yScale, int ylm, int ylM, int yls, double xm, double xM,
    double ym, double yM) {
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
   * Picks as scale the smallest power of ten at least range/20.1, then a step of 1, 2 or 5. A
   * range of 1 gives ceil(log10(1/20.1)) = -1, and 1/10^0 = 1, so the step is 5; over 0 to 1 the
   * labels are 0, 5 and 10, printed 0.0, 0.5 and 1.0.
   */
  public void standardLabels() {
    double xRange = xMax - xMin;
    xLabelScale = Math.
                round( (float) Math.ceil(Math.log(xRange/20.1) / Math.log(10)) );
    if ( xRange/(Math.pow(10.0, xLabelScale+1))  < 0.5 )
       xLabelStep = 1;
    else if ( xRange/(Math.pow(10.0, xLabelScale+1))  < 1.0 )
       xLabelStep = 2;
    else
       xLabelStep = 5;
    // The 0.0001 slack keeps a range end that lands on a label within rounding error.
    xLabelMin = Math.round( (float)
                Math.ceil(xMin / Math.pow(10.0, xLabelScale) - 0.0001) );
    xLabelMax = Math.round( (float) 
                Math.floor(xMax / Math.pow(10.0, xLabelScale) + 0.0001) );
    double yRange = yMax - yMin;
    yLabelScale = Math.
                round( (float) Math.ceil(Math.log(yRange/20.1) / Math.log(10)) ); 
    if ( yRange/(Math.pow(10.0, yLabelScale+1))  < 0.5 )
       yLabelStep = 1;
    else if ( yRange/(Math.pow(10.0, yLabelScale+1))  < 1.0 )
       yLabelStep = 2;
    else
       yLabelStep = 5;
    yLabelMin = Math.round( (float)
                Math.ceil(yMin / Math.pow(10.0, yLabelScale) - 0.0001) );    
    yLabelMax = Math.round( (float)
                Math.floor(yMax / Math.pow(10.0, yLabelScale) + 0.0001) );
    // Finds the first printed label on each axis. If both lie within 4% and 3% of their ranges
    // from the lower-left corner, the lowest y label is dropped.
    int axlMin = xLabelMin / xLabelStep * xLabelStep;
    if (axlMin < xLabelMin) axlMin += xLabelStep;
    int aylMin = yLabelMin / yLabelStep * yLabelStep;
    if (aylMin < yLabelMin) aylMin += yLabelStep;
    if ( axlMin * Math.pow(10,xLabelScale) - xMin < 0.04 * xRange  &&
       aylMin * Math.pow(10,yLabelScale) - yMin < 0.03 * yRange )
      yLabelMin += yLabelStep;
  }

}
