/*
 * Static helpers that drive a Swing demo without a screen. onEdt runs a test body on the event
 * dispatch thread. find locates components depth first, and press and next hand synthetic presses
 * straight to a component's mouse listeners. text, cell and assertColumn read the demo's output
 * table, with numbers parsed through the default locale's NumberFormat.
 */
package chapter.nonlinear_eqn.Newton;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.NumberFormat;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/** Drives a demo's buttons, step list and plot, and reads its table; shared with Secant's test. */
public final class DemoDriver {

    public interface Body {
        void run() throws Exception;
    }

    /**
     * A Runnable cannot throw checked exceptions, so they are wrapped in RuntimeException.
     * invokeAndWait then reports such a failure as an InvocationTargetException, while an
     * AssertionError is an Error and is not wrapped by the catch.
     */
    public static void onEdt(Body body) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            try {
                body.run();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    public static Component find(Container c, Class<?> type, String text) {
        for (Component k : c.getComponents()) {
            // With a null text, the first component of the type wins. With a text, the match is
            // read as an AbstractButton to compare its label.
            if (type.isInstance(k) && (text == null || text.equals(((AbstractButton) k).getText())))
                return k;
            if (k instanceof Container) {
                Component found = find((Container) k, type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static void click(Container demo, String button) {
        ((AbstractButton) find(demo, AbstractButton.class, button)).doClick();
    }

    /** A press at y on c, as its mouse listeners receive it. */
    public static void press(JComponent c, int x, int y) {
        // Calls every registered listener directly, with no event queue or visible window
        // involved, and uses one click count and no modifiers.
        for (MouseListener l : c.getMouseListeners())
            l.mousePressed(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false));
    }

    /** Presses the NEXT row (row 6) of a step list n times. */
    public static void next(JComponent stepsPanel, int n) {
        for (int i = 0; i < n; i++)
            press(stepsPanel, 20, 130);
    }

    public static Object text(Container outputPanel, int row, int column) {
        return ((JTable) find(outputPanel, JTable.class, null)).getValueAt(row, column);
    }

    public static double cell(Container outputPanel, int row, int column) throws Exception {
        // The cell must hold a String; it is parsed with the default locale's NumberFormat.
        return NumberFormat.getInstance().parse((String) text(outputPanel, row, column)).doubleValue();
    }

    public static void assertColumn(Container outputPanel, int column, double... values)
            throws Exception {
        // Checks rows from 0 upward, each within 1e-6, with the row number in the failure message.
        for (int row = 0; row < values.length; row++)
            org.junit.Assert.assertEquals("row " + row, values[row], cell(outputPanel, row, column), 1e-6);
    }
}
