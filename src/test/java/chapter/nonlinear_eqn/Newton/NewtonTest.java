package chapter.nonlinear_eqn.Newton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class NewtonTest {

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
    private static void next(Newton demo, int n) {
        for (int i = 0; i < n; i++)
            demo.stepsPanel.mousePressed(new MouseEvent(demo.stepsPanel, MouseEvent.MOUSE_PRESSED,
                                                        0, 0, 20, 130, 1, false));
    }

    private static double cell(Newton demo, int row, int column) throws Exception {
        JTable table = (JTable) find(demo.outputPanel, JTable.class, null);
        return NumberFormat.getInstance().parse((String) table.getValueAt(row, column)).doubleValue();
    }

    private static void assertColumn(Newton demo, int column, double... values) throws Exception {
        for (int row = 0; row < values.length; row++)
            assertEquals("row " + row, values[row], cell(demo, row, column), 1e-6);
    }

    private static void run(ThrowingRunnable body) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            try {
                body.run();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    private interface ThrowingRunnable {
        void run() throws Exception;
    }

    @Test
    public void theExampleConverges() throws Exception {
        run(() -> {
            Newton demo = new Newton();
            ((AbstractButton) find(demo, AbstractButton.class, "Example")).doClick();
            next(demo, 16);
            assertColumn(demo, 0, 0, 1, 2, 3, 4);
            assertColumn(demo, 1, 3, 2.153058, 1.954039, 1.933972, 1.933754);
            assertColumn(demo, 3, 9.959970);
            assertColumn(demo, 4, -0.846942);
            // With step 1 current, a press on step 2 evaluates nothing.
            demo.stepsPanel.mousePressed(new MouseEvent(demo.stepsPanel, MouseEvent.MOUSE_PRESSED,
                                                        0, 0, 20, 50, 1, false));
            assertNull(((JTable) find(demo.outputPanel, JTable.class, null)).getValueAt(4, 3));
        });
    }

    @Test
    public void aZeroDerivativeGivesAnInfiniteStepOrNoneWhenFIsZeroToo() throws Exception {
        run(() -> {
            Newton demo = new Newton();
            demo.standardPanel.setFunctions(new String[] {"x^2 + 1"});
            demo.inputPanel.setX0(0);
            ((AbstractButton) find(demo, AbstractButton.class, "Refresh")).doClick();
            next(demo, 3);
            assertColumn(demo, 3, 0);
            assertEquals(Double.NEGATIVE_INFINITY, cell(demo, 0, 4), 0);

            demo.standardPanel.setFunctions(new String[] {"x^2"});
            ((AbstractButton) find(demo, AbstractButton.class, "Refresh")).doClick();
            next(demo, 4);
            assertColumn(demo, 1, 0, 0);
            assertColumn(demo, 4, 0);
        });
    }
}
