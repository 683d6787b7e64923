/*
 * Follows the conjugate gradient demo step by step on the Swing event thread, reading its labels,
 * vector panels and fields after given numbers of presses on the NEXT label. The first test traces
 * Example 1 to the minimum at the origin in two iterations. The second checks that beta on Example
 * 2 is the ratio of the squared gradient norms at successive points.
 */
package chapter.optimization.ConjugateGradient;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ConjugateGradientTest {

    private ConjugateGradient demo;

    private Component find(Container c, String text) {
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText()))
                return k;
            if (k instanceof Container) {
                Component found = find((Container) k, text);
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
        run(() -> ((AbstractButton) find(demo, button)).doClick());
    }

    private void next(int times) throws Exception {
        for (int i = 0; i < times; i++)
            run(() -> demo.stepsPanel.nextLabel.dispatchEvent(new MouseEvent(demo.stepsPanel.nextLabel,
                MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false)));
    }

    // a vector panel as shown: "x, y"
    private String shown(MatrixPanel panel) {
        return panel.matrixTable.getValueAt(0, 0) + ", " + panel.matrixTable.getValueAt(1, 0);
    }

    @Test
    public void example1ReachesTheMinimumInTwoIterations() throws Exception {
        run(() -> demo = new ConjugateGradient());
        click("Example 1");
        next(4);
        assertEquals("f(x) = 15.0000", demo.fLabel.getText());
        assertEquals("5.0000, 5.0000", shown(demo.gPanel));
        assertEquals("-5.0000, -5.0000", shown(demo.sPanel));
        // The x shown after the next press gives x0 = x1 - αs = (3.3333 + 1.6667, -0.6667 +
        // 1.6667) = (5, 1).
        assertEquals("α = 0.3333", demo.alphaLabel.getText());
        next(1);
        assertEquals("3.3333, -0.6667", shown(demo.xPanel));
        assertEquals("k = 1", demo.kLabel.getText());
        next(4);
        assertEquals("3.3333, -3.3333", shown(demo.gPanel));
        // β = |g1|²/|g0|² = (2 × 3.3333²)/(2 × 5²) = 22.22/50 = 0.4444, and s1 = -g1 + βs0 =
        // (-3.3333 - 2.2222, 3.3333 - 2.2222).
        assertEquals("β = 0.4444", demo.betaLabel.getText());
        assertEquals("-5.5556, 1.1111", shown(demo.sPanel));
        next(2);
        assertEquals("α = 0.6000", demo.alphaLabel.getText());
        assertEquals("k = 2", demo.kLabel.getText());
        assertEquals(0, demo.xyPoint.x, 1e-6);
        // x2 = x1 + 0.6 s1 = (3.3333 - 3.3333, -0.6667 + 0.6667), which is the origin.
        assertEquals(0, demo.xyPoint.y, 1e-6);
        next(1);
        assertEquals("f(x) = 0.0000", demo.fLabel.getText());
    }

    @Test
    public void betaComparesEachGradientWithTheOneBefore() throws Exception {
        run(() -> demo = new ConjugateGradient());
        click("Example 2");
        next(7);    // steps 1 to 7: g at x1
        Point2D.Double g1 = demo.gradientVector;
        next(7);    // steps 8, 9, 4 to 8: beta from g at x2
        Point2D.Double g2 = demo.gradientVector;
        // The new gradient's squared norm goes on top and the previous one's below, so reversing
        // them would fail this exact comparison.
        assertEquals((g2.x * g2.x + g2.y * g2.y) / (g1.x * g1.x + g1.y * g1.y), demo.beta, 1e-12);
    }
}
