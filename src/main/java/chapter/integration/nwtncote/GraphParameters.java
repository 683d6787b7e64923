/*
 * Stores a graph's data window and, for each axis, integer tick-label settings: a power-of-ten
 * scale, first and last label index, and a step. The four-double constructor derives the labels
 * from the window via standardLabels; the other constructors take the labels as given.
 */
package chapter.integration.nwtncote;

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

public GraphParameters()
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

public GraphParameters( int xlm, int xlM, int xls, int ylm, int ylM, int yls, double xm, double xM,
			double ym, double yM )
{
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

public GraphParameters( double xm, double xM, double ym, double yM )
{
xMin = xm;
xMax = xM;
yMin = ym;
yMax = yM;
standardLabels();
}

public GraphParameters( int xScale, int xlm, int xlM, int xls, int yScale, int ylm, int ylM, int yls, double xm,
			double xM, double ym, double yM )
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

public void standardLabels()
{
double xRange = xMax - xMin;
// Scale is ceil(log10(range/20.1)); for a range of 1 that is ceil(-1.30) = -1, so labels count in
// tenths.
xLabelScale = Math.round((float)Math.ceil( Math.log( xRange / 20.1 ) / Math.log( 10.0 ) ) );
	// The range over 10^(scale+1) picks a step of 1, 2 or 5; for a range of 1 the ratio is 1,
	// giving a step of 5.
	if( (xRange / Math.pow( 10, xLabelScale + 1 ) ) < 0.5 )
		xLabelStep = 1;
	else {
		if( ( xRange / Math.pow( 10, xLabelScale + 1 ) ) < 1 )
				xLabelStep = 2;
		else
				xLabelStep = 5;
	} // end if-else

// The 0.0001 slack stops rounding error from skipping a bound that falls on a label; xMin 0 and
// xMax 1 give indices 0 to 10.
xLabelMin = Math.round( (float)Math.ceil( (xMin / Math.pow( 10, xLabelScale ) ) - 0.0001 ) );
xLabelMax = Math.round( (float)Math.floor( (xMax / Math.pow( 10, xLabelScale ) ) + 0.0001 ) );


double yRange = yMax - yMin;
yLabelScale = Math.round( (float)Math.ceil( Math.log( yRange / 20.1 ) / Math.log( 10.0 ) ) );

	if( ( yRange / Math.pow( 10, yLabelScale + 1 ) ) < 0.5 )
		yLabelStep=1;
	else {
		if( ( yRange/Math.pow( 10, yLabelScale + 1 ) ) < 1 )
			yLabelStep = 2;
		else
			yLabelStep = 5;
	} // end if-else

yLabelMin = Math.round( (float)Math.ceil( (yMin / Math.pow( 10, yLabelScale ) ) - 0.0001 ) );
yLabelMax = Math.round( (float)Math.floor( (yMax / Math.pow( 10, yLabelScale ) ) + 0.0001 ) );

// Rounds the first label up to a step multiple; integer division truncates toward zero, so 7 with
// step 5 gives 10 and -7 gives -5.
int axlMin = (xLabelMin / xLabelStep) * xLabelStep;
	if( axlMin < xLabelMin )
		axlMin += xLabelStep;
int aylMin = (yLabelMin / yLabelStep) * yLabelStep;
	if( aylMin < yLabelMin )
		aylMin += yLabelStep;
	// When the first x and y labels both sit near the lower-left corner, within 4% and 3% of their
	// ranges, the first y label moves up one step.
	if( (axlMin * Math.pow( 10, xLabelScale ) - xMin ) < (xRange * 0.04)
			&& (aylMin * Math.pow( 10, yLabelScale ) - yMin ) < (yRange * 0.03) )
		yLabelMin = yLabelMin + yLabelStep;
}
// end standardLabels()
}
