/*
 * For 2, 5 and 8 nodes and each of the three bases, reads the graph's basis functions and points
 * by reflection and checks their defining values. Monomials give x^j, and Lagrange functions give
 * 1 at their own node and 0 at the others. The Newton function j gives the product of (x - x_i)
 * for i < j. For n = 2, j = 1 and x = 2, that product is 2 - 0 = 2.
 */
package chapter.interpolation.PolyBase;

import static chapter.interpolation.pcwcubic.PcwCubicTest.all;
import static chapter.interpolation.plyspcmp.PlySpCmpTest.field;
import static org.junit.Assert.assertEquals;

import java.awt.geom.Point2D;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import chapter.interpolation.plyspcmp.GraphicsField;
import math.Function;
import org.junit.Test;

public class PolyBaseTest {
    @Test
    public void basisFunctionsTakeTheirDefiningValuesAtTheNodes() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            PolyBase app = new PolyBase();
            GraphicsField gf = all(app, GraphicsField.class).get(0);
            // The first combo box picks the basis and the second the node count.
            JComboBox<?> basis = all(app, JComboBox.class).get(0), nodes = all(app, JComboBox.class).get(1);
            for (int n : new int[] {2, 5, 8}) {
                nodes.setSelectedItem(n);
                for (String b : new String[] {"Monomial", "Lagrange", "Newton"}) {
                    basis.setSelectedItem(b);
                    // Read again after each selection, since the graph's functions change with it.
                    Function[] f = (Function[]) field(gf, "functions");
                    List<?> points = (List<?>) field(gf, "points");
                    assertEquals(n, f.length);
                    assertEquals(n, points.size());
                    for (int j = 0; j < n; j++) {
                        for (int k = 0; k <= n; k++) {
                            // every node, then x = 2 off the nodes
                            double x = k < n ? ((Point2D) points.get(k)).getX() : 2.0, v = f[j].eval(x);
                            // Nodes must sit at k/(n - 1), evenly spaced on [0, 1]; for n = 5 they
                            // are 0, 0.25, 0.5, 0.75, 1.
                            assertEquals(k < n ? (double) k / (n - 1) : 2.0, x, 1e-12);
                            double pi = 1;
                            for (int i = 0; i < j; i++) pi *= x - ((Point2D) points.get(i)).getX();
                            if (b.equals("Monomial"))
                                assertEquals(Math.pow(x, j), v, 1e-12);
                            else if (b.equals("Newton"))
                                assertEquals(pi, v, 1e-9);
                            else if (k < n)
                                assertEquals(j == k ? 1 : 0, v, 1e-9);
                        }
                    }
                    // The first basis name depends on the basis: "1", the script l with subscript
                    // 1, or π with subscript 1.
                    assertEquals(b.equals("Monomial") ? "1" : b.equals("Lagrange") ? "\u2113\u2081" : "\u03c0\u2081",
                            ((String[]) field(gf, "names"))[0]);
                }
            }
        });
    }
}
