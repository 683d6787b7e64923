package chapter.integration.nderivs.functions;

import java.awt.geom.Point2D;
import java.util.ArrayList;

public abstract class DifferentiablePiecewiseCubic
implements DifferentiableFunction {
	protected double[] abscissae;
	/**
	 * Piece k spans abscissae[k]..abscissae[k+1] and uses coefficients[4k..4k+3] as the factors of
	 * x^0..x^3 in x itself, not in x minus the knot. Subclasses must fill 4*(n-1) entries.
	 */
	protected double[] coefficients;
	
	//constructor
	protected DifferentiablePiecewiseCubic (ArrayList points) {
		int n = points.size();
		abscissae = new double[n];
		
		for(int i=0; i<n; i++)
			abscissae[i] = ((Point2D)points.get(i)).getX();
	}
	
	//computes the derivative of the spline at a value x
	public double deriv(double x) {
		int i, n = abscissae.length;
		
		//use the derivative of the appropriate cubic to evaluate
		for(i=1; i<n; i++) {
			// Assumes ascending abscissae. A knot shared by two pieces is evaluated with the
			// earlier piece.
			if( (x>=abscissae[i-1]) && (x<=abscissae[i]) )
				return( 3.0*coefficients[4*i-1]*x + 2.0*coefficients[4*i-2])*x
						+ coefficients[4*i-3];
		}
		
		// Left of the first knot, the first cubic is extended. Right of the last knot, the last
		// cubic is extended.
		if(x<abscissae[0])
			return( 3.0*coefficients[3]*x + 2.0*coefficients[2])*x
					+ coefficients[1];
		//only remaining possibility;x>last abscissa so use last cubic
		i = n-1;
		return( 3.0*coefficients[4*i-1]*x + 2.0*coefficients[4*i-2])*x
				+ coefficients[4*i-3];
	}
	
	//evaluates the spline at a value x
	public double eval(double x) {
		int i, n = abscissae.length;
		
		for(i=1; i<n; i++) {
			if( (x>=abscissae[i-1]) && x<=abscissae[i])
				return( ( (coefficients[4*i-1]*x + coefficients[4*i-2])*x )
						+ coefficients[4*i-3])*x + coefficients[4*i-4];
		}
		
		if(x<abscissae[0])
			return( ( (coefficients[3]*x + coefficients[2])*x)
					+ coefficients[1])*x + coefficients[0];
		i=n-1;
		return( ( (coefficients[4*i-1]*x + coefficients[4*i-2])*x )
				+ coefficients[4*i-3])*x + coefficients[4*i-4];
	}
}
