/*
 * Tests the standard plot panel: its mapping between screen pixels and Cartesian coordinates, the
 * placing of the axes, and the one-to-one y scale. It then checks function and derivative values,
 * the extremes over an interval, and the reading of the range fields, including an unparsable
 * entry.
 */
package WelteVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import FenbeTra.SyntaxException;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

import org.junit.Test;

public class StandardPanelTest {

    /**
     * Collects text fields depth-first in component order, so the indices used below follow the
     * layout.
     */
    private static void fields(Container c, List<JTextField> found) {
        for (Component k : c.getComponents()) {
            if (k instanceof JTextField) found.add((JTextField) k);
            if (k instanceof Container) fields((Container) k, found);
        }
    }

    @Test
    public void screenAndCartesianCoordinates() {
        StandardPanel panel = new StandardPanel(false, 1);
        panel.setPanelSize(420, 220);         // 400 x 200 inside the 10-pixel margin
        panel.setXYbounds(-1, 3, -2, 2);      // 100 pixels a unit across, 50 up
        Point2D.Double corner = panel.screenToCartesianPoint(new Point(10, 10));
        assertEquals(-1, corner.x, 1e-12);
        assertEquals(2, corner.y, 1e-12);
        // x = -1 + (360 - 10) / 100 = 2.5; y = 2 - (185 - 10) / 50 = -1.5.
        Point2D.Double p = panel.screenToCartesianPoint(new Point(360, 185));
        assertEquals(2.5, p.x, 1e-12);
        assertEquals(-1.5, p.y, 1e-12);
        // The origin is in view: x0 = 10 + (0 - (-1)) * 100 = 110 and y0 = 10 + (2 - 0) * 50 =
        // 110.
        assertEquals(110, panel.plotPanel.getAxesx0());
        assertEquals(110, panel.plotPanel.getAxesy0());
        assertEquals(150, panel.cartesianToScreenDistance(1.5), 1e-12);

        panel.setXYbounds(1, 3, 1, 3);        // the origin is out of view: axes at the edges
        // The origin lies left of and below the box, so the axes sit at the left edge (10) and the
        // bottom edge (210).
        assertEquals(10, panel.plotPanel.getAxesx0());
        assertEquals(210, panel.plotPanel.getAxesy0());

        panel.set_yOneToOneState(true);       // a unit up as long as one across (200 pixels)
        // The top edge reads y = 2.5, so the 200-pixel height spans one unit, [1.5, 2.5], centred
        // on the middle of [1, 3].
        assertEquals(2.5, panel.screenToCartesianPoint(new Point(10, 10)).y, 1e-12);
    }

    @Test
    public void functionsDerivativesExtremesAndRanges() throws Exception {
        StandardPanel panel = new StandardPanel(false, 2);
        panel.setFunctions(new String[] { "x^3 - 2*x", "sqrt(x)" });
        // At x = 2: 8 - 4 = 4; the derivative 3x^2 - 2 is 10; the derivative of sqrt at 4 is 1 /
        // (2*2) = 0.25.
        assertEquals(4, panel.evaluateFunction(0, 2), 1e-12);
        assertEquals(10, panel.evaluateDerivative(0, 2), 1e-12);
        assertEquals(0.25, panel.evaluateDerivative(1, 4), 1e-12);
        assertEquals(Double.NaN, panel.evaluateFunction(1, -1), 0);
        // Over [-1, 2] both functions count; sqrt is undefined left of 0 and passed over.
        assertEquals(4, panel.getMaxInInterval(-1, 2), 1e-12);
        // The minimum of x^3 - 2x is at x = sqrt(2/3), where it is -(4/3)sqrt(2/3) = -4sqrt(6)/9,
        // about -1.089. The maximum, 4, is at x = 2, above sqrt(2).
        assertEquals(-4 * Math.sqrt(6) / 9, panel.getMinInInterval(-1, 2), 1e-3);

        List<JTextField> found = new ArrayList<JTextField>();
        fields(panel, found);                 // f1, f2, then x from, x to, y from, y to
        found.get(2).setText("2*pi");
        assertEquals(2 * Math.PI, panel.get_xMin(), 1e-12);
        // Text that does not parse makes the getter throw, rather than returning a value.
        found.get(2).setText("1+");
        try {
            panel.get_xMin();
            fail("an unparsable range must throw");
        } catch (SyntaxException e) {
        }
    }
}
