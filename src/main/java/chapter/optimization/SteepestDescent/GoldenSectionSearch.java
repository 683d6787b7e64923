/*
 * Minimizes a function of one parameter over an interval by golden section search, either for a
 * one-variable expression or for the step length along a steepest-descent direction. The function
 * is parsed from a string or taken ready-made, and its variable set is kept for evaluation. Both
 * searches write the shared x1/x2 and f1/f2 fields, so one instance should run only one search at
 * a time.
 */
package chapter.optimization.SteepestDescent;

import FenbeTra.Function;
import FenbeTra.SyntaxException;
import FenbeTra.Variable;
import FenbeTra.VariableSet;

import java.awt.geom.Point2D;

public class GoldenSectionSearch {
	private final double DEFAULT_TOLERANCE = 1.0E-7;
	
	/**
	 * tau is about 0.618 and satisfies tau squared = 1 - tau, which lets each pass reuse one
	 * interior point and its function value.
	 */
	public static final double tau = (Math.sqrt(5.0) - 1.0) / 2.0;
	
	double x1;
	double x2;
	double f1;
	double f2;
	double tolerance;
	
	double graphTop;
	double graphBottom;
	
	Function function;
	String functionString;
	
	VariableSet vars;
	Variable var;
	
	public GoldenSectionSearch() {
		function = null;
		functionString = null;
		
		tolerance = DEFAULT_TOLERANCE;
	}
	
	public GoldenSectionSearch(String _functionString) throws SyntaxException {
		setFunction(_functionString);
		
		tolerance = DEFAULT_TOLERANCE;
	}
	
	public GoldenSectionSearch(Function _function) throws SyntaxException {
		function = _function;
		functionString = function.toString();
		vars = function.getVariables();
		var = vars.first();
		
		tolerance = DEFAULT_TOLERANCE;
	}
	
	public void setTolerance(double tol) {
		tolerance = tol;
	}
	
	public void setFunction(String _functionString) throws SyntaxException {
		functionString = _functionString;
		function = new Function(functionString);
		vars = function.getVariables();
		var = vars.first();
	}
	
	/**
	 * With a=0 and b=1 the first probes sit near 0.382 and 0.618, and each pass shrinks the
	 * interval by a factor of tau until its width is within tolerance. With no function set, or on
	 * any evaluation error, a SyntaxException is thrown. When b is not greater than a the loop is
	 * skipped and the midpoint of the first two probes is returned.
	 */
	public double findMinimum(double a, double b) throws SyntaxException {
		int counter = 0;
		
		try {
			//Solve for x1 and x2
			x1 = a + ((1.0-tau)*(b-a));
			f1 = function.evaluate(var,x1);
			x2 = a + tau*(b-a);
			f2 = function.evaluate(var,x2);
			
			
			while ((b-a) > tolerance) {
				// f1 > f2 puts the minimum to the right of x1, so x1 becomes the new left end and
				// the old x2 is reused as the new x1.
				if (f1 > f2) {
					a = x1;
					x1 = x2;
					f1 = f2;
					x2 = a + tau*(b-a);
					f2 = function.evaluate(var,x2);
				} else {
					b = x2;
					x2 = x1;
					f2 = f1;
					x1 = a + ((1.0-tau)*(b-a));
					f1 = function.evaluate(var,x1);
				}
			}
			
		} catch (Exception e) {
			throw new SyntaxException();
		}
		
		return (x2 + x1)/2.0;
	}
	
	public double findSteepestDescentMinimum(Point2D.Double x, Point2D.Double s, double a, double b) throws SyntaxException {
		return findSteepestDescentMinimum(s.x, s.y, x.x, x.y, a, b);
	}
	
	/**
	 * Each evaluation passes five values by position together with vars: slot 0 is the step being
	 * searched, and slots 1 to 4 keep s1, s2, x and y unchanged. The bracketing logic mirrors
	 * findMinimum and returns the step.
	 */
	public double findSteepestDescentMinimum(double s1, double s2, double x, double y, double a, double b) throws SyntaxException {
		double[] values1 = new double[5];
		double[] values2 = new double[5];
		
		
		int counter = 0;		
		values1[1] = s1;
		values2[1] = s1;
		
		values1[2] = s2;
		values2[2] = s2;
		
		values1[3] = x;
		values2[3] = x;
		
		values1[4] = y;
		values2[4] = y;
		
		vars.toArray();
		
		try {
			//Solve for x1 and x2
			
			values1[0] = (a + ((1.0-tau)*(b-a)));
			f1 = function.evaluate(vars, values1);
			
			values2[0] = a + tau*(b-a);
			f2 = function.evaluate(vars, values2);
			
			
			while ((b-a) > tolerance) {
				if (f1 > f2) {
					a = values1[0];
					values1[0] = values2[0];
					f1 = f2;
					values2[0] = a + tau*(b-a);
					f2 = function.evaluate(vars,values2);
				} else {
					b = values2[0];
					values2[0] = values1[0];
					f2 = f1;
					values1[0] = a + ((1.0-tau)*(b-a));
					f1 = function.evaluate(vars,values1);
				}
			}
			
		} catch (Exception e) {
			throw new SyntaxException();
		}
		
		return (values2[0] + values1[0])/2.0;
	}
}
