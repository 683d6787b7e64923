/*
 * Builds the Romberg window on the event thread and clicks table cells one at a time to reveal
 * their values. It checks them and the exact value for two functions, plus the graph's x range
 * after an extrapolation step. For the sextic on [-1, 1], T(0,0) and T(1,0) are both 2, and T(2,0)
 * = 0.25(1.5 + 2·1.015625 + 2·1 + 2·0.515625 + 0.5) = 1.765625. The exact value is 2/7 - 2/3 + 2 ≈
 * 1.619048.
 */
package chapter.integration.romberg;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class RombergTest {
    private JComboBox<?> functions;
    private ExtrapGF xgf;
    /**
     * Row k begins after 1 + 2 + … + k cells, so T(2,1) is cell 3 + 1 = 4.
     */
    private final List<JLabel> cells = new ArrayList<JLabel>();   // T(k,j) at k(k+1)/2 + j
    private final List<JLabel> labels = new ArrayList<JLabel>();

    private void find(Container c) {
        for (Component k : c.getComponents()) {
            if (k instanceof JComboBox) functions = (JComboBox<?>) k;
            if (k instanceof ExtrapGF) xgf = (ExtrapGF) k;
            // Cells are told apart from other labels by their class's simple name.
            if (k instanceof JLabel)
                (k.getClass().getSimpleName().equals("TCell") ? cells : labels).add((JLabel) k);
            if (k instanceof Container) find((Container) k);
        }
    }

    private static String text(JLabel l) {
        // Removes HTML tags so that only the shown text is compared.
        return l.getText().replaceAll("<[^>]*>", "");
    }

    /** Clicks T(k,j) and returns the value it then shows. */
    private String click(int k, int j) {
        JLabel cell = cells.get(k * (k + 1) / 2 + j);
        // Calls each listener directly instead of posting to the event queue, so the cell has
        // updated before its text is read.
        for (MouseListener ml : cell.getMouseListeners())
            ml.mouseClicked(new MouseEvent(cell, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
        return text(cell);
    }

    /**
     * Returns null when no label starts with "I = ".
     */
    private String correctValue() {
        for (JLabel l : labels)
            if (text(l).startsWith("I = ")) return text(l);
        return null;
    }

    @Test
    public void tableOfSinAndSexticWithExtrapolationStep() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            find(new Romberg());
            String[] sin = {"0.785398", "0.948059", "1.002280", "0.987116", "1.000135", "0.999992"};
            // Values are compared row by row, T(k,0) through T(k,k), matching the order of sin.
            for (int k = 0, n = 0; k < 3; k++)
                for (int j = 0; j <= k; j++)
                    assertEquals("T" + k + j, sin[n++], click(k, j));
            // Row 3 is clicked left to right before T(3,3) is read.
            click(3, 0);
            click(3, 1);
            click(3, 2);
            assertEquals("1.000000", click(3, 3));
            assertEquals("I = 1.000000", correctValue());

            functions.setSelectedIndex(2);   // x^6 - x^2 - 0.5x + 1 on [-1, 1]
            click(0, 0);
            click(1, 0);
            click(1, 1);
            assertEquals("1.765625", click(2, 0));
            click(2, 1);
            assertEquals("1.666667", click(2, 2));
            assertEquals("I = 1.619048", correctValue());
            // T(2,2) comes from T(1,1) at h = 2, the whole interval, and T(2,1) at h = 1; the
            // graph shows h up to 1.1 times that.
            assertEquals(2.2, xgf.getParameters().xMax, 1e-12);
        });
    }
}
