package chapter.interpolation.pcwcubic;

import Jama.LUDecomposition;
import Jama.Matrix;

import java.awt.geom.Point2D;
import java.util.ArrayList;

/**
 * Cubic spline interpolant. The 4(n-1) coefficients come from one linear system: two
 * interpolation rows per piece, first and second derivative continuity at each interior node, and
 * two end rows chosen by the type (the codes of PcwCubic):
 * 0 specified first derivatives at both ends (params: left slope, right slope, as Integers),
 * 1 natural (zero second derivatives at both ends, params null),
 * 2 not-a-knot (third derivative continuous at two nodes, params: two 1-based node numbers in
 * 2..n-1, in either order),
 * 3 periodic (first and second derivatives equal at both ends, params null).
 */
public class CubicSpline extends PiecewiseCubic {

    /**
     * With n points there are n - 1 pieces. The rows add up to m: 2(n-1) interpolation rows,
     * 2(n-2) continuity rows and 2 end rows. Example: 4 points give 12 unknowns.
     */
    public CubicSpline(int type, ArrayList points, ArrayList params) {
        super(points);
        int n = points.size();
        int m = 4 * (n - 1);
        double[][] a = new double[m][m];
        double[] b = new double[m];
        int row = 0;

        for (int i = 0; i < n - 1; i++) {
            // The piece on (x_i, x_i+1) passes through both of its end points
            for (int k = i; k <= i + 1; k++) {
                // Piece i owns columns 4i to 4i+3, the coefficients of 1, x, x^2 and x^3 in x
                // itself, not in x - x_i.
                powerRow(a[row], 4 * i, abscissae[k], 0, 1.0);
                b[row++] = ((Point2D) points.get(k)).getY();
            }
            // First and second derivatives agree where this piece meets the next
            if (i < n - 2) {
                for (int d = 1; d <= 2; d++) {
                    powerRow(a[row], 4 * i, abscissae[i + 1], d, 1.0);
                    powerRow(a[row++], 4 * i + 4, abscissae[i + 1], d, -1.0);
                }
            }
        }

        // The two end rows
        int last = 4 * (n - 2);
        switch (type) {
            case 0 -> {
                powerRow(a[row], 0, abscissae[0], 1, 1.0);
                b[row++] = ((Integer) params.get(0)).doubleValue();
                powerRow(a[row], last, abscissae[n - 1], 1, 1.0);
                b[row] = ((Integer) params.get(1)).doubleValue();
            }
            case 2 -> {
                // Node k (1-based) joins piece k-2 and piece k-1
                for (int j = 0; j < 2; j++) {
                    int k = ((Integer) params.get(j)).intValue();
                    // Two equal node numbers give two equal rows and a singular system.
                    powerRow(a[row], 4 * (k - 2), abscissae[k - 1], 3, 1.0);
                    powerRow(a[row++], 4 * (k - 1), abscissae[k - 1], 3, -1.0);
                }
            }
            case 3 -> {
                for (int d = 1; d <= 2; d++) {
                    powerRow(a[row], 0, abscissae[0], d, 1.0);
                    powerRow(a[row++], last, abscissae[n - 1], d, -1.0);
                }
            }
            default -> {
                powerRow(a[row++], 0, abscissae[0], 2, 1.0);
                powerRow(a[row], last, abscissae[n - 1], 2, 1.0);
            }
        }

        // b is a single column, so the packed copy holds the m coefficients in row order.
        coefficients = new LUDecomposition(new Matrix(a)).solve(new Matrix(b, m))
                .getColumnPackedCopy();
    }

    /**
     * Adds sign times the d-th derivative of 1, x, x^2, x^3 at x into r[col..col+3].
     * Example: d = 1 and x = 2 add 0, 1, 4, 12.
     */
    private static void powerRow(double[] r, int col, double x, int d, double sign) {
        for (int p = d; p <= 3; p++) {
            double v = sign;
            // This multiplies sign by p(p-1)...(p-d+1). Lower powers vanish under the derivative,
            // which is why p starts at d.
            for (int f = p; f > p - d; f--) v *= f;
            r[col + p] += v * Math.pow(x, p - d);
        }
    }
}
