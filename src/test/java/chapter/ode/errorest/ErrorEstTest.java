/*
 * Steps the error-estimate demo through Euler's method on y' = y from y(0) = 1 with h = 0.4, on
 * the Swing event thread. It checks the error band after the first step and the finished table.
 */
package chapter.ode.errorest;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ErrorEstTest
{
    private ErrorEst app;

    private static List<Component> all(Container c, List<Component> out)
    {
        for (Component k : c.getComponents()) {
            out.add(k);
            if (k instanceof Container) {all((Container)k, out);}
        }
        return out;
    }

    private void clickNext(int times) throws Exception
    {
        // Every Next button in the tree is clicked on each pass, so a second such button would
        // make a pass count twice.
        for (int i = 0; i < times; i++) {
            SwingUtilities.invokeAndWait(() -> {
                for (Component k : all(app, new ArrayList<Component>())) {
                    if (k instanceof AbstractButton
                        && ">> Next >>".equals(((AbstractButton)k).getText())) {
                        ((AbstractButton)k).doClick(0);
                    }
                }
            });
        }
    }

    /** y' = y from y(0) = 1 with h = 0.4: the Euler values, and the global
     *  error band at t = 0.4 after the first step.
     */
    @Test
    public void eulerStepsAndGlobalErrorBand() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> app = new ErrorEst());
        clickNext(2);
        assertEquals(ErrorEst.NEXT_STEP, app.getAlgState());
        assertEquals(1.32, app.getErrorFunction(false, true).eval(0.4), 1e-9);
        // The band is the Euler value 1.4 plus or minus 0.08, and 0.08 = 0.4^2 / 2.
        assertEquals(1.48, app.getErrorFunction(true, true).eval(0.4), 1e-9);
        clickNext(14);
        assertEquals(ErrorEst.COMPLETE, app.getAlgState());
        JTable table = null;
        for (Component k : all(app, new ArrayList<Component>())) {
            if (k instanceof JTable) {table = (JTable)k;}
        }
        String[] shown = {"1.000", "1.400", "1.960", "2.744", "3.842", "5.378"};
        assertEquals(6, table.getRowCount());
        // Column 2 is 1.4^k to three places, and the last row of column 3 is e^2 = 7.389.
        for (int k = 0; k < 6; k++) {assertEquals(shown[k], table.getValueAt(k, 2));}
        assertEquals("7.389", table.getValueAt(5, 3));
    }
}
