package chapter.ode.adams.odes;

import math.BasicODE;
import math.Function;

/**
    A scalar ODE whose solution's derivative contains a 3/2 power.
    <p>
    The solution for&nbsp;y' = -y<sup>3</sup>, shown here in terms
    of the IVP condition (t,y), is y = &plusmn;1 / sqrt(2t + c) with
    c = y<sup>-2</sup> - 2t and the sign taken from y.
*/
public class ScalarNHalfPower extends BasicODE {
	
    /**
        The solution function &plusmn;1 / sqrt(2t + c) together with its derivative.
    */
    private static class NHalfPowFunction implements IVPSolution {
        private double sign;
        private double c;

        /**
            Create a new 'NHalfPowFunction' given its parameters.
            @param constant The called constant parameter.
            @param pos A boolean indicating whether the solution
            is positive or negative.
        */
        private NHalfPowFunction(double constant, boolean pos) {
            c = constant;
            // The sign is kept apart from c because c fixes only y^2; without it a negative start
            // would give a positive solution.
            if(pos) sign = 1.0;
            else sign = -1.0;
        } // NHalfPowFunction()

        /**
            Evaluate 1 / sqrt(2t + c<sub>1</sub>); 
            @param t The point to evaluate.
            @return The value of the function.
        */
        public double eval(double t) {
            // At or past the singularity the solution is treated as infinite.
            if((2.0 * t) + c <= 0.0) return sign * Double.POSITIVE_INFINITY;
            // For t beyond the singularity the solution shrinks toward zero like 1/sqrt(2t).
            return sign / Math.sqrt(2.0 * t + c);
        } // eval()

        public Function getDerivative() {
            return new Function() {
                public double eval(double t) {
                    // The derivative of ±(2t + c)^(-1/2) is ∓(2t + c)^(-3/2), which equals -y^3.
                    // This is not guarded like eval, so at or below the singularity it gives
                    // infinity or NaN.
                    return (-1.0 * NHalfPowFunction.this.sign) / Math.pow(2.0 * t + c, 1.5);
                }
            };
        } // getDerivative()
    } // NHalfPowFunction

    /**
        Evaluate the ODE at point (t,y) and return its value.
        @param t The point to evaluate the ODE at.
        @param y The value of y at t.
        @exception IllegalArgumentException Thrown in the event of a null
        array, or an array that is not of size one.
    */		
    public double[] evaluate(double t, double[] y) {
        if(y == null || y.length != 1)
            throw new IllegalArgumentException("y must be an array of size one.");
        double[] rVal = new double[1];
        rVal[0] = -1.0 * y[0] * y[0] * y[0];
        return rVal;	
    } // evaluate()

    /**
        Retrieve a string which contains the HTML formatted equation for this ODE.
        @return The ODE's equation.
    */
    public String getHTMLEquation() {
        return "<nobr>y&nbsp;' = -y<sup>3</sup></nobr>";
    } // getHTMLEquation()

    /**
        Return the 3/2 power function.
        @param tZero The value for t in the IVP.
        @param yZero An array containing y(t).
        @return The solution to the IVP is returned.
    */
    public Function[] getIVPSolution(double tZero, double[] yZero) {
        if(yZero == null || yZero.length != 1)
            throw new IllegalArgumentException("yZero must be an array of size one.");
        Function[] rVal = new Function[1];
        // From y^2 = 1/(2t + c), so c = 1/y^2 - 2t; e.g. t = 0, y = 0.5 gives c = 4. A zero yZero
        // makes c infinite, and with the positive sign eval then returns 0.
        double c = 1.0 / (yZero[0] * yZero[0]) - (2.0 * tZero);
        // A zero yZero counts as positive.
        rVal[0] = new NHalfPowFunction(c, yZero[0] >= 0.0);
        return rVal;
    } // getIVPSolution()
} // ScalarNHalfPower
