/*
 * Drives the two-dimensional Newton demo on the Swing event thread by pressing buttons and the
 * NEXT row, then reads the output table back as text. The tests follow Example 1 from (1, 2),
 * check that a singular Jacobian at the start leaves no step, and check that Refresh after a range
 * change places a single start marker. Each test stores a fresh Newton2D in the demo field before
 * any helper uses it.
 */
package chapter.nonlinear_eqn.Newton2D;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import NorreRa.GraphicsTools.SurfaceVertex;

import Jama.Matrix;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class Newton2DTest {

    private Newton2D demo;

    /**
     * Searches the component tree depth-first and returns the first match. When text is not null,
     * every component of the given type is cast to AbstractButton, so type must then be a button
     * class.
     */
    private Component find(Container c, Class type, String text) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k) && (text == null || text.equals(((AbstractButton) k).getText())))
                return k;
            if (k instanceof Container) {
                Component found = find((Container) k, type, text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    private void run(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    private void click(String button) throws Exception {
        run(() -> ((AbstractButton) find(demo, AbstractButton.class, button)).doClick());
    }

    // a press on the steps panel's ">> NEXT >>" row
    private void next(int times) throws Exception {
        // Each press goes to (30, 130), since 20 * 6 + 10 is the middle of the band from 120 to
        // 140. The press is dispatched inside invokeAndWait, so the event has been handled before
        // the next press.
        for (int i = 0; i < times; i++)
            run(() -> demo.stepsPanel.dispatchEvent(new MouseEvent(demo.stepsPanel,
                MouseEvent.MOUSE_PRESSED, 0, 0, 30, 20 * 6 + 10, 1, false)));
    }

    // the output table's cell as shown, to 6 places: "x, y" for vectors, rows joined by "; "
    private String cell(int column, int row) {
        Object value = ((JTable) find(demo.outputPanel, JTable.class, null)).getValueAt(row, column);
        if (value instanceof Point2D.Double) {
            Point2D.Double p = (Point2D.Double) value;
            return String.format(Locale.ROOT, "%.6f, %.6f", p.x, p.y);
        }
        if (value instanceof Matrix) {
            Matrix m = (Matrix) value;
            return String.format(Locale.ROOT, "%.6f, %.6f; %.6f, %.6f",
                m.get(0, 0), m.get(0, 1), m.get(1, 0), m.get(1, 1));
        }
        // Any other value is shown by its toString, and a null cell would throw here.
        return value.toString();
    }

    @Test
    public void example1ConvergesToTheRootAtZeroOne() throws Exception {
        run(() -> demo = new Newton2D());
        click("Example 1");
        next(3);
        assertEquals("1.000000, 2.000000", cell(1, 0));
        // From (1, 2): f1 = 1 + 4 - 2 = 3 and f2 = 1 + 16 - 4 = 13, with Jacobian [1 2; 2x 8y] =
        // [1 2; 2 16].
        assertEquals("3.000000, 13.000000", cell(2, 0));
        assertEquals("1.000000, 2.000000; 2.000000, 16.000000", cell(3, 0));
        // s solves J s = -f: 1(-1.833333) + 2(-0.583333) = -3 and 2(-1.833333) + 16(-0.583333) =
        // -13.
        assertEquals("-1.833333, -0.583333", cell(4, 0));
        next(1);
        assertEquals("1", cell(0, 1));
        // x1 = x0 + s = (1 - 1.833333, 2 - 0.583333).
        assertEquals("-0.833333, 1.416667", cell(1, 1));
        // Each iteration takes four presses, so eight more fill rows 2 and 3.
        next(8);
        assertEquals("-0.189394, 1.094697", cell(1, 2));
        assertEquals("3", cell(0, 3));
        assertEquals("-0.015079, 1.007540", cell(1, 3));
    }

    @Test
    public void aSingularJacobianAtTheStartLeavesNoStep() throws Exception {
        run(() -> demo = new Newton2D());
        click("Example 1");
        // At (0, 0) the Jacobian of f1 = x+2y-2, f2 = x^2+4y^2-4 is [1 2; 0 0].
        run(() -> demo.inputPanel.setXY(0, 0));
        click("Refresh");
        next(3);
        assertEquals("1.000000, 2.000000; 0.000000, 0.000000", cell(3, 0));
        // The solve fails: no s is shown or drawn, and NEXT stays on the solve step.
        assertEquals("", cell(4, 0));
        assertNull(demo.S);
        assertNull(demo.removeGraphicsObject(demo.ARROW_NAME));
        // The step counter reads 3 both before and after another press, so a failed solve blocks
        // further progress.
        assertEquals(3, demo.stepsPanel.stepNumber);
        next(1);
        assertEquals(3, demo.stepsPanel.stepNumber);
    }

    @Test
    public void refreshOnANewRangeDrawsOneStartMarkerAtTheStartPoint() throws Exception {
        run(() -> demo = new Newton2D());
        click("Example 1");
        // Only the fields get the new range; Refresh must plot on it before placing the marker.
        run(() -> {
            demo.contourPanel.inputPanel.setXYbounds(0, 2, 0, 2);
            demo.inputPanel.setXY(1, 1);
        });
        click("Refresh");
        // (1, 1) is the centre of [0, 2] x [0, 2], which the canvas box maps to (0, 0).
        SurfaceVertex marker = demo.removeGraphicsObject(demo.POINT_NAME).getCartesianPoint();
        assertEquals(0, marker.x, 1e-9);
        assertEquals(0, marker.y, 1e-9);
        // A second removal that finds nothing shows that exactly one marker was drawn.
        assertNull(demo.removeGraphicsObject(demo.POINT_NAME));
    }
}
