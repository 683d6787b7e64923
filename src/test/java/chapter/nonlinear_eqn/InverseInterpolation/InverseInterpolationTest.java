/*
 * Drives the inverse quadratic interpolation demo for f(x) = x^2 - 4 sin x on the event thread.
 * Each test presses the steps panel directly, finds buttons and the output table by a depth-first
 * search, and compares parsed cells with values computed from f. The example starts from the
 * guesses 1, 2 and 3. Two tests place the three guesses by presses on the plot instead, one of
 * them checking that the steps hold back until all three are placed.
 */
package chapter.nonlinear_eqn.InverseInterpolation;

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

public class InverseInterpolationTest {

    /**
     * With a null text, the first component of the type is returned. Otherwise the match is read
     * as an AbstractButton to compare its label.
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
    private static void next(InverseInterpolation demo, int n) {
        for (int i = 0; i < n; i++)
            demo.stepsPanel.mousePressed(new MouseEvent(demo.stepsPanel, MouseEvent.MOUSE_PRESSED,
                                                        0, 0, 20, 130, 1, false));
    }

    private static double cell(InverseInterpolation demo, int row, int column) throws Exception {
        JTable table = (JTable) find(demo.outputPanel, JTable.class, null);
        // Cells hold formatted text, parsed back to doubles with the default locale's
        // NumberFormat.
        return NumberFormat.getInstance().parse((String) table.getValueAt(row, column)).doubleValue();
    }

    /**
     * Compares values[i] with row firstRow + i, so a column can be checked from any starting row.
     */
    private static void assertColumn(InverseInterpolation demo, int column, int firstRow,
                                     double... values) throws Exception {
        for (int i = 0; i < values.length; i++)
            assertEquals("row " + (firstRow + i), values[i], cell(demo, firstRow + i, column), 1e-6);
    }

    private static double f(double x) {
        // Its root near 1.933754 is where x^2 = 4 sin x.
        return x * x - 4 * Math.sin(x);
    }

    @Test
    public void theExampleConvergesFromOneTwoThree() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            try {
                InverseInterpolation demo = new InverseInterpolation();
                ((AbstractButton) find(demo, AbstractButton.class, "Example")).doClick();
                // four steps per iteration: evaluate, fit, x = p(0), shift; then f of the last x
                next(demo, 17);
                // Column 0 numbers rows 0 to 6: the three guesses, then four interpolated
                // estimates from 4 * 4 + 1 = 17 presses.
                assertColumn(demo, 0, 0, 0, 1, 2, 3, 4, 5, 6);
                assertColumn(demo, 1, 0, 1, 2, 3, 1.886318, 1.932715, 1.933771, 1.933754);
                // Column 2 is f of the row's x. Row 3 is checked against f(1.886318) = 3.55819 -
                // 3.80256, about -0.244343.
                assertColumn(demo, 2, 0, f(1), f(2), f(3), -0.244343);
                // Column 3, from row 3 on, is each estimate minus the x before it, e.g. 1.886318 -
                // 3 for row 3.
                assertColumn(demo, 3, 3, 1.886318 - 3, 1.932715 - 1.886318);
                // f of the last estimate, in row 6, must be zero to within 1e-6.
                assertEquals(0, cell(demo, 6, 2), 1e-6);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    public void threePressesOnThePlotSetTheGuesses() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            try {
                InverseInterpolation demo = new InverseInterpolation();
                ((AbstractButton) find(demo, AbstractButton.class, "Example")).doClick();
                next(demo, 6);
                double[] xs = new double[3];
                for (int i = 0; i < 3; i++) {
                    // Presses at pixel x 200, 300 and 400 on row 300. xs records the Cartesian x
                    // that each press maps to.
                    Point press = new Point(200 + 100 * i, 300);
                    xs[i] = demo.standardPanel.screenToCartesianPoint(press).x;
                    for (MouseListener l : demo.standardPanel.plotPanel.getMouseListeners())
                        l.mousePressed(new MouseEvent(demo.standardPanel.plotPanel,
                                                      MouseEvent.MOUSE_PRESSED, 0, 0, press.x, press.y, 1, false));
                }
                next(demo, 3);
                assertColumn(demo, 1, 0, xs[0], xs[1], xs[2]);
                assertColumn(demo, 2, 0, f(xs[0]), f(xs[1]), f(xs[2]));
                // Column 0 of row 3 must read 3, the index of the row after the three guesses.
                assertEquals(3, cell(demo, 3, 0), 0);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    public void theStepsWaitForTheThirdPress() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            try {
                InverseInterpolation demo = new InverseInterpolation();
                ((AbstractButton) find(demo, AbstractButton.class, "Example")).doClick();
                // presses at x = 1.5, 2 and 2.5; NEXT after the first one does nothing
                for (int i = 0; i < 3; i++) {
                    for (MouseListener l : demo.standardPanel.plotPanel.getMouseListeners())
                        l.mousePressed(new MouseEvent(demo.standardPanel.plotPanel,
                                                      MouseEvent.MOUSE_PRESSED, 0, 0, 250 + 80 * i, 300, 1, false));
                    if (i == 0)
                        next(demo, 3);
                }
                next(demo, 3);
                // Row 3 holds the estimate 1.924408 interpolated from the guesses 1.5, 2 and 2.5.
                assertColumn(demo, 1, 0, 1.5, 2, 2.5, 1.924408);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }
}
