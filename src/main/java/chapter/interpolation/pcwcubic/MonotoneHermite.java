package chapter.interpolation.pcwcubic;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.ListIterator;

/**
 * This class extends PiecewiseCubic specifically to provide a monotone Hermite cubic interpolant.
 */
@SuppressWarnings("WeakerAccess")
public class MonotoneHermite extends PiecewiseCubic {

    /**
     * MonotoneHermite(ArrayList) does not require parameters other than the data points;
     * the end-point derivatives are computed here with shape-preserving formulae.
     *
     * @param abscissae  data points (x, y) to interpolate
     */
    public MonotoneHermite(ArrayList abscissae) {
        super(abscissae);
        int n = abscissae.size();
        // Each piece k uses four slots: c0 + c1*t + c2*t^2 + c3*t^3, where t = x - x_k.
        double[] matlabCoef = new double[4 * (n - 1)];  // Coefficients of each piece relative to its left end point
        double[] del = new double[n - 1];       // Slopes of lines connecting the data points

        // Store the y-values as the constant coefficient of each piece
        // and compute the slopes of the lines connecting the data points
        ListIterator itr = abscissae.listIterator();
        Point2D currentPoint = (Point2D) itr.next();
        double y = currentPoint.getY(), lastY;

        for (int i = 0; i < n - 1; i++) {
            matlabCoef[4 * i] = y;
            lastY = y;
            currentPoint = (Point2D) itr.next();
            y = currentPoint.getY();
            // this.abscissae is filled by the superclass from the points, and x values must be
            // strictly increasing or this divides by zero.
            del[i] = (y - lastY) / (this.abscissae[i + 1] - this.abscissae[i]);
        }

        // Compute the derivative values at the data points
        double h1, h2, w1, w2;
        double[] d = new double[n];  // Derivative values at the data points
        // With two points the curve is the straight line through them.
        if (n == 2) {
            d[0] = del[0];
            d[1] = del[0];
        } else {
            // Loop over interior points only
            for (int j = 1; j < n - 1; j++) {
                // If del changes sign (or becomes zero) set the derivative to zero;
                //  otherwise use weighted harmonic mean
                int sign = sgn(del[j - 1]);
                // The product is below 1 when the slopes have opposite signs or either is zero; a
                // flat derivative there stops the curve from overshooting at a local extremum.
                if (sign * sgn(del[j]) < 1) {
                    d[j] = 0.0;
                } else {
                    h1 = this.abscissae[j] - this.abscissae[j - 1];
                    h2 = this.abscissae[j + 1] - this.abscissae[j];
                    // The weights depend on the interval lengths; for equal spacing they are 0.5
                    // each, and d is then the harmonic mean of the two slopes.
                    w1 = (2 * h1 + h2) / (3.0 * (h1 + h2));
                    w2 = (h1 + 2.0 * h2) / (3.0 * (h1 + h2));
                    d[j] = del[j] * del[j - 1] / (w1 * del[j - 1] + w2 * del[j]);
                }
            }

            // Set d(1) & d(n) via non-central, shape-preserving three-point formulae,
            //  d(1) = ((2*h1+h2)*del1 - h1*del2)/(h1+h2).
            h1 = this.abscissae[1] - this.abscissae[0];
            h2 = this.abscissae[2] - this.abscissae[1];
            d[0] = ((2 * h1 + h2) * del[0] - h1 * del[1]) / (h1 + h2);
            // An end derivative pointing against the first chord would create an overshoot, so it
            // is set to zero.
            if (sgn(d[0]) != sgn(del[0])) {
                d[0] = 0.0;
            } else if (sgn(del[0]) != sgn(del[1]) && java.lang.Math.abs(d[0]) > java.lang.Math.abs(3 * del[0])) {
                d[0] = 3.0 * del[0];
            }
            h1 = this.abscissae[n - 2] - this.abscissae[n - 3];
            h2 = this.abscissae[n - 1] - this.abscissae[n - 2];
            // This is the mirror image of the start-point formula, with h1 and h2 and the two
            // slopes swapped.
            d[n - 1] = ((2 * h2 + h1) * del[n - 2] - h2 * del[n - 3]) / (h1 + h2);
            if (sgn(d[n - 1]) != sgn(del[n - 2])) {
                d[n - 1] = 0.0;
            } else if (sgn(del[n - 3]) != sgn(del[n - 2]) && java.lang.Math.abs(d[n - 1]) > java.lang.Math.abs(3 * del[n - 2])) {
                d[n - 1] = 3.0 * del[n - 2];
            }
        }

        // Build the coefficients of each piece
        this.coefficients = new double[4 * (n - 1)];
        for (int k = 0; k < n - 1; k++) {
            double myH = this.abscissae[k + 1] - this.abscissae[k];
            matlabCoef[4 * k + 1] = d[k];
            // Standard Hermite coefficients: the piece matches y and d at both ends. For example,
            // with del = 1 and d = 1 at both ends, c2 = c3 = 0 and the piece is a straight line.
            matlabCoef[4 * k + 2] = (3.0 * del[k] - 2.0 * d[k] - d[k + 1]) / myH;
            matlabCoef[4 * k + 3] = (d[k] - 2.0 * del[k] + d[k + 1]) / (myH * myH);

            // Calculate coefficients of the polynomial with respect to powers of x
            double x;
            x = this.abscissae[k];
            // The local cubic in (x - x_k) is expanded into powers of x. This uses Horner form for
            // the constant term, with alternating signs from (-x_k)^n.
            this.coefficients[4 * k] = ((-1.0 * matlabCoef[4 * k + 3] * x + matlabCoef[4 * k + 2]) * x -
                    matlabCoef[4 * k + 1]) * x + matlabCoef[4 * k];
            this.coefficients[4 * k + 1] = ((3.0 * matlabCoef[4 * k + 3] * x - 2.0 * matlabCoef[4 * k + 2]) * x +
                    matlabCoef[4 * k + 1]);
            this.coefficients[4 * k + 2] = (-3.0 * matlabCoef[4 * k + 3] * x + matlabCoef[4 * k + 2]);
            this.coefficients[4 * k + 3] = matlabCoef[4 * k + 3];
        }
    }

    private int sgn(double x) {
        if (x == 0) {
            return 0;
        } else if (x > 0) {
            return 1;
        }
        return -1;
    }
}
