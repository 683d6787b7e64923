/*
 * Runs the secant demo on the event thread with the Newton demo driver's helpers, pressing
 * buttons, stepping and reading output cells. The first test checks the example's iterates,
 * starting points picked by two presses on the plot, and that Example discards a pick with only
 * one press. The second test starts from two points with equal function values and expects a zero
 * slope and an infinite entry.
 */
package chapter.nonlinear_eqn.Secant;

import static chapter.nonlinear_eqn.Newton.DemoDriver.*;
import static org.junit.Assert.assertEquals;

import java.awt.Point;

import org.junit.Test;

public class SecantTest {

    @Test
    public void theExampleConverges() throws Exception {
        onEdt(() -> {
            Secant demo = new Secant();
            click(demo, "Example");
            next(demo.stepsPanel, 24);
            assertColumn(demo.outputPanel, 0, 0, 1, 2, 3, 4, 5, 6, 7);
            assertColumn(demo.outputPanel, 1,
                         1, 3, 1.438070, 1.724805, 2.029833, 1.922044, 1.933174, 1.933757);
            // These equal x^2 - 4 sin x at the first two iterates, 1 and 3.
            assertColumn(demo.outputPanel, 2, 1 - 4 * Math.sin(1), 9 - 4 * Math.sin(3));
            assertEquals("", text(demo.outputPanel, 0, 3));
            // The entry at (0, 3) is blank, and the one at (1, 3) is x2 - x1 = 1.438070 - 3.
            assertEquals(1.438070 - 3, cell(demo.outputPanel, 1, 3), 1e-6);

            // Two presses on the plot set x0 and x1; the first alone starts nothing.
            Point first = new Point(100, 100), second = new Point(400, 100);
            press(demo.standardPanel.plotPanel, first.x, first.y);
            next(demo.stepsPanel, 1);
            // With only one press, a step leaves (0, 2) empty.
            assertEquals("", text(demo.outputPanel, 0, 2));
            press(demo.standardPanel.plotPanel, second.x, second.y);
            // Column 1 then holds the two pressed points in plot coordinates, in press order.
            assertColumn(demo.outputPanel, 1,
                         demo.standardPanel.screenToCartesianPoint(first).x,
                         demo.standardPanel.screenToCartesianPoint(second).x);

            // After a press and then Example, the next press sets a new x0 and starts nothing.
            press(demo.standardPanel.plotPanel, first.x, first.y);
            click(demo, "Example");
            press(demo.standardPanel.plotPanel, second.x, second.y);
            // The press after Example is taken as a new x0, so (0, 1) stays empty.
            assertEquals("", text(demo.outputPanel, 0, 1));
        });
    }

    @Test
    public void equalFValuesGiveAnInfiniteStepAsNewtonsZeroDerivativeDoes() throws Exception {
        onEdt(() -> {
            Secant demo = new Secant();
            demo.standardPanel.setFunctions(new String[] {"x^2 - 4"});
            // For x^2 - 4, f(-1) = f(1) = -3, so the slope is 0, and the step -f(x1)(x1 -
            // x0)/slope = -(-3)(2)/0 gives positive infinity.
            demo.inputPanel.setX0(-1);
            demo.inputPanel.setX1(1);
            click(demo, "Refresh");
            next(demo.stepsPanel, 3);
            assertEquals(0, demo.slope, 0);
            assertEquals(Double.POSITIVE_INFINITY, cell(demo.outputPanel, 1, 3), 0);
        });
    }
}
