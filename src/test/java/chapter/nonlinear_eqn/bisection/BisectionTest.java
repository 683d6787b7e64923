/*
 * Drives the bisection demo on the Swing event thread and checks its interval table row by row.
 * The run helper wraps each whole test body so that checked exceptions from parsing can be thrown
 * inside it. The next helper calls the steps panel's mouse handler directly at (20, 110). Tests
 * cover the built-in example on [1, 3], a root lying exactly at a midpoint, and Refresh under a
 * decimal-comma locale.
 */
package chapter.nonlinear_eqn.bisection;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class BisectionTest {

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
    private static void next(Bisection demo, int n) {
        for (int i = 0; i < n; i++)
            demo.stepsPanel.mousePressed(new MouseEvent(demo.stepsPanel, MouseEvent.MOUSE_PRESSED,
                                                        0, 0, 20, 110, 1, false));
    }

    private static double cell(Bisection demo, int row, int column) throws Exception {
        JTable table = (JTable) find(demo.outputPanel, JTable.class, null);
        // The table holds formatted strings, which are parsed back with the default-locale
        // NumberFormat. A cell that is not a number makes parse throw a ParseException.
        return NumberFormat.getInstance().parse((String) table.getValueAt(row, column)).doubleValue();
    }

    private static void assertRow(Bisection demo, int row, double... values) throws Exception {
        for (int column = 0; column < values.length; column++)
            assertEquals("row " + row + " column " + column, values[column], cell(demo, row, column), 1e-6);
    }

    private static void run(ThrowingRunnable body) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            try {
                body.run();
            } catch (Exception e) {
                // Runnable cannot throw checked exceptions, so they are wrapped here, and
                // invokeAndWait then reports the failure as an InvocationTargetException.
                throw new RuntimeException(e);
            }
        });
    }

    private interface ThrowingRunnable { void run() throws Exception; }

    @Test
    public void theExampleHalvesTheIntervalToTheRoot() throws Exception {
        run(() -> {
            Bisection demo = new Bisection();
            ((AbstractButton) find(demo, AbstractButton.class, "Example")).doClick();
            // three steps per iteration: midpoint, sign test, then/else
            next(demo, 15);
            // Row 0 is k, a, f(a), b, f(b). The example starts on [1, 3] with f(1) = 1 - 4 sin 1
            // and f(3) = 9 - 4 sin 3.
            assertRow(demo, 0, 0, 1, 1 - 4 * Math.sin(1), 3, 9 - 4 * Math.sin(3));
            // f(2) = 4 - 4 sin 2 is about 0.363, which is positive, so b moves to 2. f(1.5) is
            // about -1.74, so a moves to 1.5, and so on.
            double[][] ab = { {1, 2}, {1.5, 2}, {1.75, 2}, {1.875, 2}, {1.875, 1.9375} };
            for (int k = 1; k <= 5; k++) {
                assertEquals(k, cell(demo, k, 0), 0);
                assertEquals(ab[k - 1][0], cell(demo, k, 1), 1e-6);
                assertEquals(ab[k - 1][1], cell(demo, k, 3), 1e-6);
            }
            assertEquals(1.9375 * 1.9375 - 4 * Math.sin(1.9375), cell(demo, 5, 4), 1e-6);
            // After 30 halvings in all, the width is 2 / 2^30, about 1.9e-9, so both a and b agree
            // with the root to 1e-6.
            next(demo, 75);
            assertEquals(1.933754, demo.a, 1e-6);
            assertEquals(1.933754, demo.b, 1e-6);
        });
    }

    @Test
    public void anExactRootFillsWholeRows() throws Exception {
        run(() -> {
            Bisection demo = new Bisection();
            ((AbstractButton) find(demo, AbstractButton.class, "Example")).doClick();
            demo.standardPanel.setFunctions(new String[] { "x - 2" });
            ((AbstractButton) find(demo, AbstractButton.class, "Refresh")).doClick();
            // f(m) = 0 at the first midpoint, and again at the next
            next(demo, 4);
            // For x - 2 on [1, 3] the first midpoint, 2, is a root, so both ends become 2 with f
            // equal to 0 at each. Four presses already reach row 2.
            assertRow(demo, 0, 0, 1, -1, 3, 1);
            assertRow(demo, 1, 1, 2, 0, 2, 0);
            assertRow(demo, 2, 2, 2, 0, 2, 0);
        });
    }

    @Test
    public void refreshKeepsTheIntervalInADecimalCommaLocale() throws Exception {
        Locale saved = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            run(() -> {
                Bisection demo = new Bisection();
                ((AbstractButton) find(demo, AbstractButton.class, "Example")).doClick();
                ((AbstractButton) find(demo, AbstractButton.class, "Refresh")).doClick();
                assertEquals(1, demo.a, 0);
                assertEquals(3, demo.b, 0);
            });
        } finally {
            // The default locale is shared by the whole JVM, so it is restored even when an
            // assertion fails.
            Locale.setDefault(saved);
        }
    }
}
