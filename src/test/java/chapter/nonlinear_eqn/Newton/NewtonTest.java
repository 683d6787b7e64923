/*
 * Drives the Newton demo on the Swing event thread through the DemoDriver helpers and checks the
 * numbers its output table shows. One test follows the built-in example to convergence and then
 * restarts it by pressing the plot. One checks starts where the derivative is zero. One checks
 * that an unreadable range field does not stop Refresh from starting at x0.
 */
package chapter.nonlinear_eqn.Newton;

import static chapter.nonlinear_eqn.Newton.DemoDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Container;
import java.awt.Point;

import javax.swing.JTextField;

import NorreRa.ContourInputPanel;

import org.junit.Test;

public class NewtonTest {

    @Test
    public void theExampleConverges() throws Exception {
        onEdt(() -> {
            Newton demo = new Newton();
            click(demo, "Example");
            next(demo.stepsPanel, 16);
            assertColumn(demo.outputPanel, 0, 0, 1, 2, 3, 4);
            // The second x is the first plus the step in column 4: 3 + (-0.846942) = 2.153058.
            assertColumn(demo.outputPanel, 1, 3, 2.153058, 1.954039, 1.933972, 1.933754);
            assertColumn(demo.outputPanel, 3, 9.959970);
            assertColumn(demo.outputPanel, 4, -0.846942);
            // With step 1 current, a press on step 2 evaluates nothing.
            press(demo.stepsPanel, 20, 50);
            assertNull(text(demo.outputPanel, 4, 3));

            // A press on the plot restarts from its x.
            press(demo.standardPanel.plotPanel, 250, 100);
            next(demo.stepsPanel, 1);
            assertColumn(demo.outputPanel, 1,
                         demo.standardPanel.screenToCartesianPoint(new Point(250, 100)).x);
            // Only one step has run since the restart, so the second x is still empty.
            assertNull(text(demo.outputPanel, 1, 1));
        });
    }

    @Test
    public void aZeroDerivativeGivesAnInfiniteStepOrNoneWhenFIsZeroToo() throws Exception {
        onEdt(() -> {
            Newton demo = new Newton();
            demo.standardPanel.setFunctions(new String[] {"x^2 + 1"});
            demo.inputPanel.setX0(0);
            click(demo, "Refresh");
            next(demo.stepsPanel, 3);
            // For x^2 + 1 at x0 = 0 the derivative is 0 and f is 1, so the step -f/f' is -1/0,
            // which is negative infinity.
            assertColumn(demo.outputPanel, 3, 0);
            assertEquals(Double.NEGATIVE_INFINITY, cell(demo.outputPanel, 0, 4), 0);

            demo.standardPanel.setFunctions(new String[] {"x^2"});
            click(demo, "Refresh");
            next(demo.stepsPanel, 4);
            // For x^2 both f and f' are 0 at 0, so the step shown is 0 and x stays at 0.
            assertColumn(demo.outputPanel, 1, 0, 0);
            assertColumn(demo.outputPanel, 4, 0);
        });
    }

    @Test
    public void aMalformedRangeStillStartsFromX0() throws Exception {
        onEdt(() -> {
            Newton demo = new Newton();
            demo.inputPanel.setX0(1);
            Container range = (Container) ((Container) find(demo.standardPanel,
                                                            ContourInputPanel.class, null)).getComponent(1);
            ((JTextField) find(range, JTextField.class, null)).setText("abc");
            click(demo, "Refresh");
            assertColumn(demo.outputPanel, 1, 1);
        });
    }
}
