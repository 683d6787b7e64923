/*
 * Two-by-two matrix with public entries, rows a11 a12 and a21 a22; mul returns A times x as a new
 * Vector.
 */
package chapter.eigenvalues.Eigshow;

class Matrix {

    public double a11, a12, a21, a22;

    public Matrix(double a11n, double a12n, double a21n, double a22n) {
        a11 = a11n;
        a12 = a12n;
        a21 = a21n;
        a22 = a22n;
    }

    public Vector mul(Vector x) {
        double rx = a11 * x.x + a12 * x.y;
        double ry = a21 * x.x + a22 * x.y;
        return new Vector(rx, ry);
    }
}
