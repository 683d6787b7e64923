/*
 * Drives the steepest descent demo on the event thread. A depth-first search finds buttons by
 * their text and the output table, synthetic presses on the next label advance the steps, and
 * output cells are read back as text. The tests check the first iterations of both examples and of
 * two typed functions, comparing the point, function value, gradient, search direction and step
 * length in each row.
 */
package chapter.optimization.SteepestDescent;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class SteepestDescentTest {

    private SteepestDescent demo;

    /**
     * Depth-first over nested containers, returning the first match. A null text matches any
     * component of the type; otherwise the component is cast to AbstractButton to compare its
     * label, so a text is only for button searches.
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

    private void next(int times) throws Exception {
        for (int i = 0; i < times; i++)
            run(() -> demo.stepsPanel.nextLabel.dispatchEvent(new MouseEvent(demo.stepsPanel.nextLabel,
                MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false)));
    }

    // the output table's cell as shown: numbers as formatted, vectors as "x, y" to 6 places
    private String cell(int row, int column) {
        Object value = ((JTable) find(demo.outputPanel, JTable.class, null)).getValueAt(row, column);
        if (value instanceof Point2D.Double) {
            Point2D.Double p = (Point2D.Double) value;
            // Locale.ROOT keeps the decimal point a period whatever the default locale, so the
            // expected strings hold everywhere.
            return String.format(java.util.Locale.ROOT, "%.6f, %.6f", p.x, p.y);
        }
        // Any other value is compared by its toString, so numbers are checked as the table holds
        // them.
        return value.toString();
    }

    @Test
    public void example1TakesTwoStepsAlongTheNegativeGradient() throws Exception {
        run(() -> demo = new SteepestDescent());
        click("Example 1");
        // Five presses fill row 0 and start row 1.
        next(5);
        assertEquals("5.000000, 1.000000", cell(0, 1));
        assertEquals("15.000000", cell(0, 2));
        assertEquals("5.000000, 5.000000", cell(0, 3));
        assertEquals("-5.000000, -5.000000", cell(0, 4));
        assertEquals("0.333333", cell(0, 5));
        assertEquals("1", cell(1, 0));
        // (5, 1) moved by 0.333333 along (-5, -5) gives (3.333333, -0.666667).
        assertEquals("3.333333, -0.666667", cell(1, 1));
        next(5);
        assertEquals("6.666667", cell(1, 2));
        assertEquals("2", cell(2, 0));
        // From row 1, the next point is (2.222222, 0.444444).
        assertEquals("2.222222, 0.444444", cell(2, 1));
        next(1);
        assertEquals("2.962963", cell(2, 2));
    }

    @Test
    public void example2AndATypedFunctionStartWhereTheyAreGiven() throws Exception {
        run(() -> demo = new SteepestDescent());
        click("Example 2");
        next(2);
        assertEquals("101.000000", cell(0, 2));
        assertEquals("-2.000000, 200.000000", cell(0, 3));

        // A typed function and initial vector, then Refresh, start over from there.
        run(() -> {
            demo.contourPanel.setFunctions(new String[] { "(x-1)^2+3*y^2" });
            demo.inputPanel.setXY(2, 1);
        });
        // Refresh after setting both function and point starts a new run from (2, 1).
        click("Refresh");
        next(4);
        assertEquals("2.000000, 1.000000", cell(0, 1));
        assertEquals("4.000000", cell(0, 2));
        assertEquals("2.000000, 6.000000", cell(0, 3));
        // For (x-1)^2 + 3y^2 at (2, 1): f = 1 + 3 = 4 and the gradient (2(x-1), 6y) = (2, 6);
        // minimizing (1-2a)^2 + 3(1-6a)^2 gives 224a = 40, so a = 0.178571.
        assertEquals("0.178571", cell(0, 5));

        // The line search keeps the x in exp: exp(-a) + (1-2a)^2 is least at a = 0.5706.
        run(() -> {
            demo.contourPanel.setFunctions(new String[] { "exp(x)+y^2" });
            demo.inputPanel.setXY(0, 1);
        });
        click("Refresh");
        next(4);
        // The step is parsed and held to 1e-3, since the expected 0.5706 has only four decimals.
        assertEquals(0.5706, Double.parseDouble(cell(0, 5)), 1e-3);
    }
}
