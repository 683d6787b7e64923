/*
 * Drives the fixed-point iteration demo on the event thread and checks its output table against
 * iterates worked by hand. Buttons and the table are found by a depth-first search, NEXT is
 * pressed on the steps panel directly, and cells are parsed with the default locale's
 * NumberFormat. Four example functions are iterated from their start values. A press on the plot
 * then restarts the iteration at the pressed x.
 */
package chapter.nonlinear_eqn.FixedPoint;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.NumberFormat;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class FixedPointTest {

    /**
     * With a null text, the first component of the type is returned. Otherwise the component is
     * read as an AbstractButton to compare its label.
     */
    private static Component find(Container c, Class<?> type, String text) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k) && (text == null || text.equals(((AbstractButton) k).getText())))
                return k;
            if (k instanceof Container) {
                Component found = find((Container) k, type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Presses the NEXT row of the step list n times. */
    private static void next(FixedPoint demo, int n) {
        for (int i = 0; i < n; i++)
            demo.stepsPanel.mousePressed(new MouseEvent(demo.stepsPanel, MouseEvent.MOUSE_PRESSED,
                                                        0, 0, 20, 90, 1, false));
    }

    private static double cell(FixedPoint demo, int row, int column) throws Exception {
        JTable table = (JTable) find(demo.outputPanel, JTable.class, null);
        // Cells hold formatted text, so each one is parsed back to a double.
        return NumberFormat.getInstance().parse((String) table.getValueAt(row, column)).doubleValue();
    }

    private static void assertColumn(FixedPoint demo, int column, double... values) throws Exception {
        for (int row = 0; row < values.length; row++)
            assertEquals("row " + row, values[row], cell(demo, row, column), 1e-6);
    }

    @Test
    public void theFourExamplesIterate() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            try {
                FixedPoint demo = new FixedPoint();
                ((AbstractButton) find(demo, AbstractButton.class, "Example: g(x)=sqrt(x+2)")).doClick();
                next(demo, 6);
                // Column 1 is x_k, starting at 1: sqrt(1 + 2) = 1.732051, sqrt(3.732051) =
                // 1.931852, and so on toward 2.
                assertColumn(demo, 1, 1, 1.732051, 1.931852, 1.982890);
                // Column 2 is g(x_k), which is the next row's x.
                assertColumn(demo, 2, 1.732051, 1.931852, 1.982890);
                // Column 3 is the step g(x_k) - x_k, e.g. 1.732051 - 1 = 0.732051.
                assertColumn(demo, 3, 0.732051, 0.199801, 0.051038);
                next(demo, 14);
                // Fourteen more presses carry the point to the fixed point 2, where sqrt(2 + 2) =
                // 2.
                assertEquals(2, demo.xyPoint.x, 1e-5);

                ((AbstractButton) find(demo, AbstractButton.class, "Example: g(x)=1+2/x")).doClick();
                next(demo, 8);
                // Here x oscillates around 2: 1 -> 1 + 2/1 = 3 -> 1 + 2/3 = 1.666667 -> 1 +
                // 2/1.666667 = 2.2 -> 1.909091.
                assertColumn(demo, 1, 1, 3, 1.666667, 2.2, 1.909091);

                ((AbstractButton) find(demo, AbstractButton.class,
                                       "Example: g(x)=(x^2+2)/(2*x-1)")).doClick();
                next(demo, 8);
                // (x^2+2)/(2x-1) equals x - (x^2-x-2)/(2x-1), Newton's step for x^2 - x - 2. From
                // g(1) = 3 it closes in fast: 11/5 = 2.2, then 2.011765 and 2.000046.
                assertColumn(demo, 1, 1, 3, 2.2, 2.011765, 2.000046);

                ((AbstractButton) find(demo, AbstractButton.class, "Example: g(x)=x^2-2")).doClick();
                // g and y = x over [0, 3] range from -2 to 7
                assertEquals(-2, demo.graphBottom, 0);
                assertEquals(7, demo.graphTop, 0);
                next(demo, 6);
                // Starting at 2.05 it diverges: 2.05^2 - 2 = 2.2025, 2.2025^2 - 2 = 2.851006, then
                // 6.128237.
                assertColumn(demo, 1, 2.05, 2.2025, 2.851006, 6.128237);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    public void aPressOnThePlotRestartsFromItsX() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            try {
                FixedPoint demo = new FixedPoint();
                ((AbstractButton) find(demo, AbstractButton.class, "Example: g(x)=sqrt(x+2)")).doClick();
                next(demo, 4);
                Point press = new Point(400, 300);
                // Converts the press point with the panel's own mapping, so the expected x0
                // matches whatever the plot's current scale is.
                double x0 = demo.standardPanel.screenToCartesianPoint(press).x;
                for (MouseListener l : demo.standardPanel.plotPanel.getMouseListeners())
                    l.mousePressed(new MouseEvent(demo.standardPanel.plotPanel,
                                                  MouseEvent.MOUSE_PRESSED, 0, 0, press.x, press.y, 1, false));
                next(demo, 2);
                // After the restart, row 0 is x0 and row 1 is sqrt(x0 + 2).
                assertColumn(demo, 1, x0, Math.sqrt(x0 + 2));
                // Column 0 counts iterations. Row 1 is numbered 1 and row 2 is still blank,
                // showing that the earlier run's rows were cleared.
                assertEquals(1, cell(demo, 1, 0), 0);
                assertEquals("", ((JTable) find(demo.outputPanel, JTable.class, null)).getValueAt(2, 1));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }
}
