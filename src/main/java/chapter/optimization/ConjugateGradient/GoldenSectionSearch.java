/*
 * Finds the minimum of a one-variable function by golden section search. It can also minimise a
 * five-variable function along a line, varying only the first value. The function and its variable
 * set are fixed by the constructor or setFunction. Each search then narrows [a, b] until it is no
 * wider than the tolerance. Each search writes the shared fields f1 and f2, so one instance should
 * not run two searches at once.
 */
package chapter.optimization.ConjugateGradient;

import FenbeTra.Function;
import FenbeTra.SyntaxException;
import FenbeTra.Variable;
import FenbeTra.VariableSet;

import java.awt.geom.Point2D;

/**
 * Helper Class for performing Golden Section Searches on nonlinear functions.
 *
 */
public class GoldenSectionSearch {
    private final double DEFAULT_TOLERANCE = 1e-7;

    /**
     * Golden ratio conjugate (about 0.618)
      */
    public static final double tau = (Math.sqrt(5.0) - 1.0)/2.0;

    /**
     * x1 and x2 are the two interior probe points, with x1 left of x2, and f1 and f2 are the
     * function values at them.
     */
    double x1, x2;
    double f1, f2;

    double tolerance;

    /**
     * bounds used for drawing the function on the graph
     */
    double graphTop, graphBottom;

    /**
     * The nonlinear function which is being evaluated 
     */
    Function function;

    String functionString;

    /**
     * The variable set used for evaluating the function
     */
    VariableSet vars;

    /**
     * the actual variable in the function
     */
    Variable var;

    /**
     * Leaves the function null. Any search before setFunction ends in a SyntaxException, because
     * the catch in the search methods turns every exception into one.
     */
    public GoldenSectionSearch() {
        function = null;
        functionString = null;
        tolerance = DEFAULT_TOLERANCE;
    }
    public GoldenSectionSearch(String _functionString) throws SyntaxException {
        setFunction(_functionString);
        tolerance = DEFAULT_TOLERANCE;
    }
    
    /**
     * Searches vary only the first variable of the function's variable set.
     */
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
     * Shrinks the interval by tau each step. With a=0 and b=1, the probes start at 0.382 and
     * 0.618. If f1>f2, the minimum lies right of x1, so the interval becomes [x1, b]. The old x2
     * is reused as the new x1 because 1-tau equals tau squared, so each step costs one evaluation.
     * The result is the midpoint of the last two probes. It is returned even when b-a starts at or
     * below the tolerance.
     */
    public double findMinimum(double a, double b) throws SyntaxException {
        try {
            x1 = a+(1-tau)*(b-a);
            f1 = function.evaluate(var, x1);
            x2 = a+(tau)*(b-a);
            f2 = function.evaluate(var, x2);

            int counter=0;
            while (b-a>tolerance) {
                if (f1>f2) {
                    a = x1;
                    x1 = x2;
                    f1 = f2;
                    x2 = a+(tau)*(b-a);
                    f2 = function.evaluate(var, x2);
                }
                else {
                    b = x2;
                    x2 = x1;
                    f2 = f1;
                    x1 = a+(1-tau)*(b-a);
                    f1 = function.evaluate(var, x1);
                }
            }
        }
        catch (Exception e) {
            throw new SyntaxException();
        }
        return (x2+x1)/2;
    }

    /**
     * Passes the direction s before the point x, matching the parameter order of the overload
     * below.
     */
    public double findSteepestDescentMinimum(Point2D.Double x, Point2D.Double s, double a, double b) throws SyntaxException {
        return findSteepestDescentMinimum(s.x, s.y, x.x, x.y, a, b);
    }

    /**
     * Performs the same golden section search over a step length held in slot 0. Slots 1 to 4 hold
     * s1, s2, x and y unchanged, so the function's variable set must list the step variable first
     * and these four after it in this order.
     */
    public double findSteepestDescentMinimum(double s1, double s2, 
            double x, double y, double a, double b) throws SyntaxException {
        double[] values1 = new double[5];
        double[] values2 = new double[5];

        values2[1] = s1;
        values1[1] = s1;
        values2[2] = s2;
        values1[2] = s2;
        values2[3] = x;
        values1[3] = x;
        values2[4] = y;
        values1[4] = y;
        try {
            // The two arrays differ only in slot 0, the left and right probe step lengths, which
            // play the roles of x1 and x2.
            values1[0] = a+(1-tau)*(b-a);
            f1 = function.evaluate(vars, values1);

            values2[0] = a+(tau)*(b-a);
            f2 = function.evaluate(vars, values2);

            int counter=0;
            while (b-a>tolerance) {
                if (f1>f2) {
                    a = values1[0];
                    values1[0] = values2[0];
                    f1 = f2;
                    values2[0] = a+(tau)*(b-a);
                    f2 = function.evaluate(vars, values2);
                }
                else {
                    b = values2[0];
                    values2[0] = values1[0];
                    f2 = f1;
                    values1[0] = a+(1-tau)*(b-a);
                    f1 = function.evaluate(vars, values1);
                }
            }
        }
        catch (Exception e) {
            throw new SyntaxException();
        }
        return (values2[0]+values1[0])/2;
    }
}
