/*
 * Drives the two-dimensional Householder reflection demo on the event thread. After each group of
 * NEXT presses, it compares the whole output in one string made by shown. One test uses the x =
 * (3, 4) example, then Refresh and Reset. The other picks x by a press on the plot and expects
 * every value of the example negated.
 */
package chapter.least_square.Householder;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class HouseHolderTest {

    /**
     * Searches depth first: a match among this container's children wins in order, otherwise each
     * child container is searched. Returns null when no button carries that text.
     */
    private static AbstractButton button(Container c, String text) {
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText()))
                return (AbstractButton) k;
            if (k instanceof Container) {
                AbstractButton found = button((Container) k, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Presses the NEXT row of the step list n times. */
    private static void next(HouseHolder demo, int n) {
        for (int i = 0; i < n; i++)
            demo.stepsPanel.mousePressed(new MouseEvent(demo.stepsPanel, MouseEvent.MOUSE_PRESSED,
                                                        0, 0, 20, 150, 1, false));
    }

    /** The values listed under the buttons, one a line. */
    private static String shown(HouseHolder demo) {
        StringBuilder text = new StringBuilder();
        for (javax.swing.JLabel label : demo.outputLabels)
            text.append(label.getText().trim()).append(';');
        return text.toString();
    }

    /**
     * For x = (3, 4): alpha = -5 takes the sign opposite to x1 with |x| = 5, v = x - alpha*e1 =
     * (8, 4), Hx = (alpha, 0) = (-5, 0), and p = (-1, 2) is perpendicular to v because 8*(-1) +
     * 4*2 = 0.
     */
    private static final String EXAMPLE = "x = (3, 4);\u03b1 = -5;v = (8, 4);p = (-1, 2);Hx = (-5, 0);";

    @Test
    public void theExampleReflectsXOntoTheAxis() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            HouseHolder demo = new HouseHolder();
            button(demo, "Example: x = (3, 4)").doClick();
            next(demo, 2);
            // After two presses only x, alpha and v are filled, so the empty p and Hx labels leave
            // two bare separators.
            assertEquals("x = (3, 4);\u03b1 = -5;v = (8, 4);;;", shown(demo));
            next(demo, 3);
            assertEquals(EXAMPLE, shown(demo));
            // Refresh draws the same figure again; Reset clears it.
            button(demo, "Refresh").doClick();
            assertEquals(EXAMPLE, shown(demo));
            button(demo, "Reset").doClick();
            next(demo, 2);
            // After Reset, the same two presses fill nothing, so all five labels are empty.
            assertEquals(";;;;;", shown(demo));
        });
    }

    @Test
    public void aPressOnThePlotPicksX() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            HouseHolder demo = new HouseHolder();
            // 24 pixels a unit with the origin at (250, 250): x = (-3, -4), so alpha = 5
            Point press = new Point(178, 346);
            for (MouseListener l : demo.standardPanel.plotPanel.getMouseListeners())
                l.mousePressed(new MouseEvent(demo.standardPanel.plotPanel,
                                              MouseEvent.MOUSE_PRESSED, 0, 0, press.x, press.y, 1, false));
            next(demo, 5);
            // With x = (-3, -4), alpha becomes +5 and v = x - 5*e1 = (-8, -4). p and Hx are
            // likewise the example's values negated.
            assertEquals("x = (-3, -4);\u03b1 = 5;v = (-8, -4);p = (1, -2);Hx = (5, 0);", shown(demo));
        });
    }
}
