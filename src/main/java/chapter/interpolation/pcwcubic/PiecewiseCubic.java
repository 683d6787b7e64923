package chapter.interpolation.pcwcubic;

import java.awt.geom.Point2D;
import java.util.ArrayList;

/**
 * Abstract class for piecewise cubic functions.
 *
 */

public abstract class PiecewiseCubic {

    /** Abscissae for interpolation nodes * */
    protected double[] abscissae;

    /** coef.[4i-4:4i-1] constitute polynomial for */
    /* (abscissae[i-1],abscissae[i]) */
    protected double[] coefficients;


    /**
     * Only the x values are kept here. Subclasses must fill coefficients with 4*(n-1) entries. The
     * nodes are assumed to be in ascending order.
     */
    protected PiecewiseCubic(ArrayList points) {
        int n = points.size();
        abscissae = new double[n];
        for (int z = 0; z < n; z++) {
            abscissae[z] = ((Point2D) (points.get(z))).getX();
        }
    }


    /**
     * Each piece is a cubic in x itself, not in x minus its left node, evaluated by Horner's rule.
     * At a shared node, the piece to the left is the one used.
     */
    public double eval(double x) {

        // For points within the range of the interpolation nodes
        for (int i = 1; i < abscissae.length; i++) {
            if (x >= abscissae[i - 1] && x <= abscissae[i]) {
                return (((coefficients[4 * i - 1] * x +
                        coefficients[4 * i - 2]) * x +
                        coefficients[4 * i - 3]) * x +
                        coefficients[4 * i - 4]);
            }
        }

        // For points before the first point
        if (x < abscissae[0]) {
            return (((coefficients[3] * x +
                    coefficients[2]) * x +
                    coefficients[1]) * x +
                    coefficients[0]);
        }

        // For points after the last point
        int i = abscissae.length - 1;
        return (((coefficients[4 * i - 1] * x +
                coefficients[4 * i - 2]) * x +
                coefficients[4 * i - 3]) * x +
                coefficients[4 * i - 4]);
    }
}
