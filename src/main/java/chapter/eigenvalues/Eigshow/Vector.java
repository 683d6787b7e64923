/*
 * Mutable two-component vector with public coordinates, used for x and Ax.
 */
package chapter.eigenvalues.Eigshow;

class Vector {

    public double x, y;

    public Vector(double xx, double xy) {
        x = xx;
        y = xy;
    }
}
