/*
 * Builds weights for a first derivative from sample offsets, and fits a polynomial through the
 * same offsets. The constructor solves for coefs so that evaluate, sum of
 * coefs[i]*f(x0+h*samples[i]) over h, matches f'(x0) in each Taylor term below order
 * samples.length; if solve throws, coefs stays null. evaluate2 and polynomialInterpolation solve a
 * Vandermonde system, coefficients lowest power first.
 */
package chapter.integration.fda;

import java.awt.Color;

public class Method {
	double[] samples;
	double[] coefs;
	
	String name;
	Color color;
	
	Method(String n, Color c, double[] s) {
		name = n;
		color = c;
		samples = s;
		
		Matrix m = new Matrix(samples.length,samples.length);
		double[] result = new double[samples.length];

		int i,j;
		
		for (i=0;i<samples.length;i++) {
			result[i] = 0;
		}		
		// Row j holds samples[i]^j/j!, the factor of h^j f^(j)(x0), so this right side keeps only
		// the first derivative; samples {-1,1} give weights {-1/2,1/2}, the central difference.
		// Needs two or more samples.
		result[1] = 1;

		for (i=0;i<samples.length;i++) {
			double coef = 1;
			for (j=0;j<samples.length;j++) {
				m.set(j,i,coef);
				coef = coef/(j+1.0)*samples[i];
			}
		}

		try {
			coefs = m.solve(result);
		}
		catch (Exception e) {
		}		
	}
	
	String getName() {
		return name;
	}
	
	Color getColor() {
		return color;
	}
	
	double[] getSamples() {
		return samples;
	}
	
	double evaluate(Expression e,double x0,double h) {
		double sum = 0;
		for (int i=0;i<samples.length;i++) {
			sum += coefs[i]*e.evaluate(x0+h*samples[i]);
		}
		return sum/h;
	}
	
	/**
	 * Returns the value at x of the polynomial fitted through the sampled points.
	 */
	double evaluate2(Expression e,double x0,double h,double x) {
		double[] values = new double[samples.length];
		for (int i=0;i<samples.length;i++) {
			values[i] = e.evaluate(x0+h*samples[i]);
		}
		
		// Vandermonde matrix of the sample points
		Matrix m = new Matrix(samples.length,samples.length);
		for (int i=0;i<samples.length;i++) {
			double sum = 1;
			double coef = x0+h*samples[i];
			for (int j=0;j<samples.length;j++) {
				m.set(i,j,sum);
				sum *= coef;
			}
		}
		
		double[] coefs2 = null;
		try {
			coefs2 = m.solve(values);
		}
		catch (Exception e1) {
		}
		
		double sum = 0;
		double coef = 1;
		for (int i=0;i<samples.length;i++) {
			sum += coefs2[i]*coef;
			coef *= x;
		}
		return sum;
	}

	Expression polynomialInterpolation(Expression e, double x0, double h) {
		double[] values = new double[samples.length];
		
		for (int i=0;i<samples.length;i++) {
			values[i] = e.evaluate(x0+h*samples[i]);
		}
		
		Matrix m = new Matrix(samples.length,samples.length);
		for (int i=0;i<samples.length;i++) {
			double coef = 1;
			double x = x0+h*samples[i];

			for (int j=0;j<samples.length;j++) {
				m.set(i,j,coef);
				coef *= x;
			}
		}
		
		double[] result = null;
		try {
			result = m.solve(values);
		}
		catch (Exception e2) {
		}
		try {
			return new Expression(result);
		}
		catch (Exception e3) {
		}
		return null;
	}
}
