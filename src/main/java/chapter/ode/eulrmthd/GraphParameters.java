/*
 * Holds a plot's t and y ranges plus integer tick-label settings, in which labels are whole
 * numbers scaled by 10^scale and spaced by step. The four-range constructor derives the label
 * settings through standardLabels, while the others take them as given.
 */
package chapter.ode.eulrmthd;

public class GraphParameters
{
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

   public GraphParameters ()
   {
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

   public GraphParameters
    (int xlm, int xlM, int xls, int ylm, int ylM, int yls,
    double xm, double xM, double ym, double yM)
   {
      // This form fixes both label scales at -1, so the label numbers it gets are tenths.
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

   public GraphParameters
    (double xm, double xM, double ym, double yM)
   {
      xMin = xm;
      xMax = xM;
      yMin = ym;
      yMax = yM;
      standardLabels ();
   }

   public GraphParameters
    (int xScale, int xlm, int xlM, int xls, int yScale,
    int ylm, int ylM, int yls,
    double xm, double xM, double ym, double yM)
   {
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

   public void standardLabels ()
   {
      double xRange = xMax - xMin;
      // Picks the power of ten giving at most about 20 label units across the range. Example:
      // range 2.0 gives log10(2/20.1) ≈ -1.002, which rounds up to -1, so labels count tenths.
      xLabelScale = Math.round
       ((float) Math.ceil (Math.log (xRange / 20.1) / Math.log (10)));
      // In the example, 2.0/10^0 = 2.0 is at least 1, so the step is 5 units, which places labels
      // at 0, 0.5, 1.0 and so on.
      if (xRange / Math.pow (10, xLabelScale + 1) < 0.5)
         xLabelStep = 1;
      else if (xRange / Math.pow (10, xLabelScale + 1) < 1.0)
         xLabelStep = 2;
      else
         xLabelStep = 5;
      // The 0.0001 margin keeps an end that lands on a label despite rounding error; for example
      // 2.0/0.1 evaluates just under 20, and floor(that + 0.0001) still gives 20.
      xLabelMin = Math.round
       ((float) Math.ceil (xMin / Math.pow (10, xLabelScale)
       - 0.0001));
      xLabelMax = Math.round
       ((float) Math.floor (xMax / Math.pow (10, xLabelScale)
       + 0.0001));
      double yRange = yMax - yMin;
      yLabelScale = Math.round
       ((float) Math.ceil (Math.log (yRange / 20.1) / Math.log (10)));
      if (yRange / Math.pow (10, yLabelScale + 1) < 0.5)
         yLabelStep = 1;
      else if (yRange / Math.pow (10, yLabelScale + 1) < 1.0)
         yLabelStep = 2;
      else
         yLabelStep = 5;
      yLabelMin = Math.round
       ((float) Math.ceil (yMin / Math.pow (10, yLabelScale)
       - 0.0001));
      yLabelMax = Math.round
       ((float) Math.floor (yMax / Math.pow (10, yLabelScale)
       + 0.0001));

      // If the first x label and the first y label both lie close
      // to the lower left corner, skip the first y label so the
      // two do not overlap.
      int axlMin = xLabelMin / xLabelStep * xLabelStep;
      if (axlMin < xLabelMin)
         axlMin = axlMin + xLabelStep;
      int aylMin = yLabelMin / yLabelStep * yLabelStep;
      if (aylMin < yLabelMin)
         aylMin = aylMin + yLabelStep;
      // Example: y from -0.5 to 1.5 gives scale -1, step 5 and minimum -5; with x starting at 0,
      // both offsets are 0, so yLabelMin moves to 0.
      if (axlMin * Math.pow (10, xLabelScale) - xMin < xRange * 0.04
       && aylMin * Math.pow (10, yLabelScale) - yMin < yRange * 0.03)
         yLabelMin = yLabelMin + yLabelStep;
   }
}
