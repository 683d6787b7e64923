package chapter.integration.nderivs.functions;

import Jama.Matrix;
import Jama.SingularValueDecomposition;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.ListIterator;

public class LSqPoly implements DifferentiableFunction {
	private double[] coefficients;
	
	//constructor
	public LSqPoly(ArrayList points, int deg) {
		Point2D p;
		int i, j;
		
		if(points == null || points.size() == 0)
			throw new IllegalArgumentException("List of points may not be null or empty.");
		
		// n points fix at most a degree n-1 polynomial, so 3 points with deg 5 gives deg 2. This
		// also keeps columns no more than rows, which Jama's SVD expects.
		if(deg >= points.size())
			deg = points.size() -1;
		
		double[][] AVals = new double[points.size()][deg+1];
		double[] bVals = new double[points.size()];
		p = null;
		i =0;
		
		ListIterator itr = points.listIterator();
		while(itr.hasNext()) {
			try {
				p = (Point2D)itr.next();
			}
			catch(ClassCastException cce) {
				throw new IllegalArgumentException("Elements of the list of points must be Point2D objects");
			}
			bVals[i] = p.getY();
			// Row i is a Vandermonde row 1, x, x^2, ..., x^deg, so coefficients[k] multiplies x^k.
			AVals[i][0] = 1;
			
			for(j=1; j<=deg; j++) 
				AVals[i][j] = p.getX()*AVals[i][j-1];
			
			i++;
		}
		
		Matrix A = new Matrix(AVals);
		
		//compute the SVD and various matrices
		SingularValueDecomposition svdA = A.svd();
		Matrix U = svdA.getU();
		Matrix V = svdA.getV();
		double[] sigmas = svdA.getSingularValues();
		Matrix x = new Matrix(deg+1, 1);
		Matrix b = new Matrix(bVals, bVals.length);
		int effectiveRank = svdA.rank();
		
		//calculate an approximation to the coefficients by adding terms c*v, where c is dependent on U and b and v is a column of V
		//ignore those terms with negligible sigmas
		for(i=0; i<effectiveRank; i++) 
			x.plusEquals(V.getMatrix(0, V.getRowDimension()-1, i, i).times( U.getMatrix(0, U.getRowDimension()-1, i,i).transpose().times(b).get(0,0) / sigmas[i] ) );
		
		coefficients = x.getColumnPackedCopy();
	}
	
	//computes the derivative of the least squares fit polynomial
	public double deriv(double x) {
		// A constant fit has zero slope.
		if(coefficients.length < 2)
			return 0;
		double val = 0;
		// Horner form of the sum of i*c_i*x^(i-1). The loop stops before i=1 so c1 is added
		// unscaled. For {c0,c1,c2} it gives 2*c2*x + c1.
		for(int i = coefficients.length-1; i>1; i--) {
			val += i*coefficients[i];
			val *= x;
		}
		
		return val+coefficients[1];
	}
	
	//evaluates the least squares fit polynomial at the value x
	public double eval(double x) {
		double val = 0;
		for(int i = coefficients.length-1; i>0; i--){
			val += coefficients[i];
			val *= x;
		}
		return val+coefficients[0];
	}
}
