package chapter.integration.nderivs.functions;

import Jama.LUDecomposition;
import Jama.Matrix;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.ListIterator;

public class NaturalCubicSpline extends DifferentiablePiecewiseCubic {
	
	//constructor
	public NaturalCubicSpline(ArrayList points) {
		super(points);
		
		//create a system of linear equations with four coefficients for each interval to use in fitting a natural spline
		//for n points there are 4(n-1) unknowns.
		int n = points.size();
		
		// 2(n-1) interpolation rows, 2(n-2) continuity rows and 2 end rows make 4(n-1). For n=3:
		// 4+2+2=8. Needs at least two points.
		double[][] AVals = new double[4*(n-1)][4*(n-1)];
		double[] bVals = new double[4*(n-1)];
		for(int r=0; r<4*(n-1); r++) {
			bVals[r] = 0;
			for(int c=0; c<4*(n-1); c++)
				AVals[r][c] = 0;
		}
		Point2D start = null;
		Point2D end = null;
		int i = -1;
		int row = 0;
		
		//as an example, the first two rows come from the first cubic polynomial
		//a0 + a1x1 + a2x1^2 + a3x1^3 = y1
		//a0 + a1x2 + a2x2^2 + a3x2^3 = y2
		//iterate through the points and create a row
		ListIterator itr = points.listIterator();
		while(itr.hasNext()) {
			
			// The first pass preloads end so that start/end slide one point per interval.
			if(i == -1)
				end = (Point2D)itr.next();
			
			//each cubic requires 4 coefficients
			i++;
			
			start = end;
			end = (Point2D)itr.next();
			
			//create the row for the starting point
			double val = 1;
			AVals[row][4*i] = val;
			int j;
			for(j=1; j<=3; j++) {
				val = val*start.getX();
				AVals[row][4*i + j] = val;
			}
			bVals[row] = start.getY();
			row++;
			
			//create the row for the ending point
			val = 1;
			AVals[row][4*i] = val;
			for(j=1; j<=3; j++) {
				val = val*end.getX();
				AVals[row][4*i + j] = val;
			}
			bVals[row] = end.getY();
			row++;
			
			// The last interval has no following piece, so it gets no continuity rows.
			if(!itr.hasNext())
				break;
			
			//create the first and second derivative continuity equations
			val = end.getX();
			AVals[row][4*i + 1] = 1;
			AVals[row][4*i + 2] = 2*val;
			AVals[row][4*i + 3] = 3*val*val;
			AVals[row][4*i + 5] = -1;
			AVals[row][4*i + 6] = -2*val;
			AVals[row][4*i + 7] = -3*val*val;
			row++;
			
			AVals[row][4*i + 2] = 2;
			AVals[row][4*i + 3] = 6*val;
			AVals[row][4*i + 6] = -2;
			AVals[row][4*i + 7] = -6*val;
			row++;
		}
		
		//set the second derivative at the first x-value equal to zero (to force natural spline)
		AVals[row][2] = 2;
		AVals[row][3] = 6*((Point2D)points.get(0)).getX();
		row++;
		
		//set the second derivative at the last x-value equal to zero
		i = n-2;
		AVals[row][4*i + 2] = 2;
		AVals[row][4*i + 3] = 6*((Point2D)points.get(n-1)).getX();
		
		//solve the system
		LUDecomposition A = new LUDecomposition(new Matrix(AVals));
		coefficients = A.solve((new Matrix(bVals, 4*(n-1))) ).getColumnPackedCopy();
	}
}
