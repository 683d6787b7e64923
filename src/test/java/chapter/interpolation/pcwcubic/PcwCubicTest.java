/*
 * Opens the piecewise cubic window in a visible frame for each test and disposes of it afterwards.
 * It reads the shown interpolant by reflection and checks each spline type's sample values and end
 * conditions. Derivatives are taken from the coefficient array. A second test chooses too few
 * points, waits for the modal message, and then completes a fourth point.
 */
package chapter.interpolation.pcwcubic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PcwCubicTest {
    private JFrame frame;
    private PcwCubic app;
    private GraphicsField gf;
    private JComboBox<?> typeSelect, leftKnot, rightKnot;

    /**
     * The frame must be visible for the modal dialog in the second test to show over it.
     */
    @Before
    public void open() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            app = new PcwCubic();
            frame = new JFrame();
            frame.setContentPane(app);
            frame.pack();
            frame.setVisible(true);
            gf = all(app, GraphicsField.class).get(0);
            // Painting measures the graph area that clicks are placed in
            gf.paint(new BufferedImage(gf.getWidth(), gf.getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics());
            // Combo boxes come in layout order: type, left knot, right knot.
            List<JComboBox> boxes = all(app, JComboBox.class);
            typeSelect = boxes.get(0);
            leftKnot = boxes.get(1);
            rightKnot = boxes.get(2);
        });
    }

    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    @Test
    public void everyTypeShowsTheExampleValuesAndMeetsItsEndConditions() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            assertValues(1.2988, 6.7379);
            typeSelect.setSelectedItem("Natural");
            assertValues(0.4464, 6.7678);
            // Piece 0 starts at x = 0 and piece 6 ends at x = 10, so the checks hit both ends.
            assertEquals(0, deriv(0, 0, 2), 1e-9);
            assertEquals(0, deriv(6, 10, 2), 1e-9);

            typeSelect.setSelectedItem("Specified first derivatives");
            assertValues(0.4291, 7.2079);
            // The two sliders set the end slopes that the assertions below expect.
            all(app, JSlider.class).get(0).setValue(10);
            all(app, JSlider.class).get(1).setValue(-3);
            assertEquals(10, deriv(0, 0, 1), 1e-9);
            assertEquals(-3, deriv(6, 10, 1), 1e-9);

            typeSelect.setSelectedItem("Not-a-knot");
            assertValues(0.4589, 6.4390);
            assertNotAKnot(2, 7);
            leftKnot.setSelectedItem(3);    // stored as (3, 7)
            assertNotAKnot(3, 7);
            // Node 1 is no longer a chosen knot, so the third derivative may jump there.
            assertNotEquals(deriv(0, 1, 3), deriv(1, 1, 3), 1e-6);
            rightKnot.setSelectedItem(5);   // stored as (5, 3)
            assertNotAKnot(3, 5);

            typeSelect.setSelectedItem("Periodic");
            assertValues(0.4291, 6.9868);
            // Periodic: the first and second derivatives match at both ends.
            assertEquals(deriv(0, 0, 1), deriv(6, 10, 1), 1e-9);
            assertEquals(deriv(0, 0, 2), deriv(6, 10, 2), 1e-9);
        });
    }

    @Test
    public void fewerThanFourChosenPointsShowTheMessage() throws Exception {
        // Looked up before the dialog opens, on the test thread.
        JButton apply = button("Apply");
        SwingUtilities.invokeAndWait(() -> {
            button("Choose Points").doClick();
            for (int i = 1; i <= 3; i++) click(0.2 * i);
        });
        // invokeLater, because the modal dialog blocks doClick until it closes and invokeAndWait
        // would then never return.
        SwingUtilities.invokeLater(apply::doClick);
        JDialog dialog = null;
        // Polls for a showing JDialog for up to 100 × 50 ms = 5 s.
        for (int tries = 0; dialog == null && tries < 100; tries++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing()) dialog = (JDialog) w;
        }
        assertEquals("At least four points must be chosen.",
                all(dialog, JOptionPane.class).get(0).getMessage());
        JDialog shown = dialog;
        SwingUtilities.invokeAndWait(shown::dispose);
        SwingUtilities.invokeAndWait(() -> {
            // After the message, Apply stays usable, and a fourth click lets it finish and disable
            // itself.
            assertTrue(apply.isEnabled());
            click(0.9);
            apply.doClick();
            assertFalse(apply.isEnabled());
            assertEquals(4, shown().abscissae.length);
            // A click at 0.9 of the width lands near 0.9·xMax, within 0.05.
            assertEquals(0.9 * gf.getParameters().xMax, shown().abscissae[3], 0.05);
        });
    }

    private void assertValues(double at5, double atHalf) {
        assertEquals(at5, shown().eval(5), 5e-5);
        assertEquals(atHalf, shown().eval(0.5), 5e-5);
    }

    /** The third derivative is continuous at both 1-based nodes. */
    private void assertNotAKnot(int k1, int k2) {
        for (int k : new int[] {k1, k2})
            assertEquals(deriv(k - 2, shown().abscissae[k - 1], 3), deriv(k - 1, shown().abscissae[k - 1], 3), 1e-6);
    }

    /** The d-th derivative of the given piece of the shown interpolant at x. */
    private double deriv(int piece, double x, int d) {
        double sum = 0;
        for (int p = d; p <= 3; p++) {
            double c = shown().coefficients[4 * piece + p];
            for (int f = p; f > p - d; f--) c *= f;
            sum += c * Math.pow(x, p - d);
        }
        return sum;
    }

    /**
     * The private field f holds what the graph currently shows.
     */
    private PiecewiseCubic shown() {
        try {
            Field f = GraphicsField.class.getDeclaredField("f");
            f.setAccessible(true);
            return (PiecewiseCubic) f.get(gf);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks the graph at the given fraction of its width, half way up. */
    private void click(double fraction) {
        int x = (int) (gf.getInsets().left + gf.getLeftBorderPixelWidth() + fraction * gf.getGraphPixelWidth());
        int y = (int) (gf.getInsets().top + gf.getTopBorderPixelHeight() + gf.getGraphPixelHeight() / 2);
        gf.dispatchEvent(new MouseEvent(gf, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false));
    }

    private JButton button(String text) {
        return button(app, text);
    }

    /**
     * Returns the first button, depth-first, whose text equals the given one; having none fails
     * the test.
     */
    public static JButton button(Container c, String text) {
        for (JButton b : all(c, JButton.class))
            if (b.getText().equals(text)) return b;
        throw new AssertionError(text);
    }

    /**
     * Depth-first over all descendants, with each match added before its own children.
     */
    public static <T> List<T> all(Container c, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) found.add(type.cast(child));
            if (child instanceof Container) found.addAll(all((Container) child, type));
        }
        return found;
    }
}
