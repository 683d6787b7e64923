package chapter.integration.nderivs.functions;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.ListIterator;

public class MonotoneHermite
extends DifferentiablePiecewiseCubic {
	
	//constructor
	public MonotoneHermite(ArrayList points) {
		super(points);
		
		Point2D currentPoint;
		// Needs at least two points. With three or more, the endpoint formulas read abscissae[2].
		int i, n = points.size();
		
		//local coefficients of each piece, in powers of (t - x_k)
		double[] matlabCoef = new double[4*(n-1)];
		
		//calculate slopes between adjacent points
		double[] del = new double[n-1];
		
		//iterate through the points to compute del and save the first vertical value (y)
		ListIterator itr = points.listIterator();
		currentPoint = (Point2D)itr.next();
		double y = currentPoint.getY();
		
		for(i=0; i<n-1; i++) {
			matlabCoef[4*i] = y;
			double lastY = y;
			
			currentPoint = (Point2D)itr.next();
			y = currentPoint.getY();
			// Secant slope of interval i, so abscissae must be strictly increasing.
			del[i] = (y - lastY) / (abscissae[i+1] - abscissae[i]);
		}
		
		double[] d = new double[n];
		if(n==2) {
			//assume spline is linear if there are only 2 points
			d[0] = del[0];
			d[1] = del[0];
		}
		else {	
			
			//calculate the terms locally; the value of d[] is prescribed at the endpoints
			for(int j=1; j<n-1; j++) {
				// A product below 1 means the slopes differ in sign or one is zero (extremum or
				// flat). A zero derivative there keeps the curve from overshooting.
				if(sgn(del[j-1])*sgn(del[j]) < 1)
					d[j] = 0;
				else {
					//use weighted harmonic mean for inner points
					double d1 = abscissae[j] - abscissae[j-1];
					double d2 = abscissae[j+1] - abscissae[j];
					double weightOne = (2*d1 + d2) / (3 * (d1+d2));
					double weightTwo = (d1+2*d2) / (3 * (d1+d2));
					// With equal spacing both weights are 1/2. For slopes 1 and 3 this gives
					// 3/(0.5+1.5) = 1.5, which lies between them.
					d[j] = del[j]*del[j-1] / (weightOne*del[j-1] + weightTwo*del[j]);
				}
			}
			
			//use non-centered three-point formula for endpoints
			double h = abscissae[1] - abscissae[0];
			double hPlusOne = abscissae[2] - abscissae[1];
			// One-sided estimate, then clipped. It is set to 0 if its sign disagrees with the
			// first secant, or limited to 3*del if the secants change sign.
			d[0] = ( (2*h + hPlusOne)*del[0] - h*del[1]) / (h + hPlusOne);
			
			//apply shape preserving adjustment if sgn( d[k] ) != sgn( del[k] )
			if( sgn(d[0]) != sgn(del[0]) )
				d[0] = 0;
			//limit the slope to 3*del when sgn(del1) != sgn(del2)
			else if( (sgn(del[0]) != sgn(del[1])) && (Math.abs(d[0]) > Math.abs(3*del[0])) )
				d[0] = 3*del[0];
			
			//use non-centered three-point formula for last endpoint
			h = abscissae[n-2] - abscissae[n-3];
			hPlusOne = abscissae[n-1] - abscissae[n-2];
			d[n-1] = ( (2*hPlusOne + h)*del[n-2] - hPlusOne*del[n-3]) / (h + hPlusOne);
			
			if( sgn(d[n-1]) != sgn(del[n-2]) )
				d[n-1] = 0;
			else if( (sgn(del[n-3]) != sgn(del[n-2])) && (Math.abs(d[n-1]) > Math.abs(3*del[n-2])) )
				d[n-1] = 3*del[n-2];
		}
		
		//construct the polynomial pieces around each point except the last
		coefficients = new double[4*(n-1)];
		
		for(int k=0; k<n-1; k++) {
			double myH = abscissae[k+1] - abscissae[k];
			matlabCoef[4*k+1] = d[k];
			// These choices make each piece match y and d at both of its ends.
			matlabCoef[4*k+2] = ( (3*del[k] - 2*d[k]) - d[k+1]) / myH;
			matlabCoef[4*k+3] = ( (d[k] - 2*del[k]) + d[k+1]) / (myH*myH);
			
			//expand the local polynomial in (t - x_k) into powers of t
			double x = abscissae[k];
			// Expands a + b(t-x) + c(t-x)^2 + e(t-x)^3 into powers of t, as the base class
			// evaluates in t.
			coefficients[4*k] = ( ( (-1*matlabCoef[4*k+3]*x) + matlabCoef[4*k+2]) * x - matlabCoef[4*k+1])*x + matlabCoef[4*k];
			coefficients[4*k+1] = ( (3*matlabCoef[4*k+3]*x - 2*matlabCoef[4*k+2])*x) + matlabCoef[4*k+1];
			coefficients[4*k+2] = -3*matlabCoef[4*k+3]*x + matlabCoef[4*k+2];
			coefficients[4*k+3] = matlabCoef[4*k+3];
		}
	}
	
	/**
	 * Returns 0 for zero, so a flat neighbouring interval also forces d[j] to 0.
	 */
	private int sgn(double x)  {
		if(x == 0)
			return 0;
		else if(x > 0)
			return 1;
		else
			return -1;
	}
}
