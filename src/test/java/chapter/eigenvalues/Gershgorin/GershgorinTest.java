/*
 * Tests the Gershgorin demo through its buttons and tables. A 4x4 matrix typed into the visible
 * table must give the diagonal centres and off-diagonal row sums after Refresh. The two 3x3
 * examples must give their known centres, radii and eigenvalues, which are matched in any order.
 */
package chapter.eigenvalues.Gershgorin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class GershgorinTest {

    /**
     * Depth-first search for a button whose trimmed label equals text; it returns null if none is
     * found.
     */
    private static AbstractButton button(Container c, String text) {
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton && ((AbstractButton) k).getText().trim().equals(text))
                return (AbstractButton) k;
            if (k instanceof Container) {
                AbstractButton found = button((Container) k, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The table of the matrix shown. */
    private static JTable shownTable(Container c) {
        // The first visible MatrixPanel found depth-first is the matrix shown; its first child is
        // taken as the table.
        for (Component k : c.getComponents()) {
            if (k instanceof MatrixPanel && k.isVisible())
                return (JTable) ((MatrixPanel) k).getComponent(0);
            if (k instanceof Container) {
                JTable found = shownTable((Container) k);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void discsAndEigenvaluesOfTheExamplesAndOfATyped4x4() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Gershgorin demo = new Gershgorin();
            // At start the 4x4 table shows; what is typed there is the matrix the discs come from.
            JTable table = shownTable(demo);
            assertEquals(4, table.getRowCount());
            for (int i = 0; i < 4; i++)
                for (int j = 0; j < 4; j++)
                    table.setValueAt(i == j ? String.valueOf(i + 1) : (j == i + 1 ? "0.5" : "0"), i, j);
            button(demo, "Refresh").doClick();
            assertArrayEquals(new double[] {1, 2, 3, 4},
                              demo.inputMatricesPanel.getDiagonalElements(), 1e-12);
            // Rows 0 to 2 each have one 0.5 off the diagonal. The last row has none, and its
            // radius reads as 1e-6 rather than 0.
            assertArrayEquals(new double[] {0.5, 0.5, 0.5, 1e-6},
                              demo.inputMatricesPanel.getRowSums(), 1e-12);

            button(demo, "3x3 Example 1").doClick();
            assertArrayEquals(new double[] {4, 5, 3}, demo.inputMatricesPanel.getDiagonalElements(), 1e-12);
            assertArrayEquals(new double[] {0.5, 1.2, 0.5}, demo.inputMatricesPanel.getRowSums(), 1e-12);
            // Example 1 has the complex pair 4.432 ± 0.400i and a real eigenvalue 3.136.
            assertEigenvalues(demo, new double[] {4.432, 4.432, 3.136}, new double[] {0.400, -0.400, 0});

            button(demo, "3x3 Example 2").doClick();
            assertEigenvalues(demo, new double[] {3.808, 5.350, 2.842}, new double[] {0, 0, 0});
        });
    }

    /** Compares the eigenvalues, in any order, to three decimals. */
    private static void assertEigenvalues(Gershgorin demo, double[] re, double[] im) {
        double[] actualRe = demo.inputMatricesPanel.getEigenvalueRealParts();
        double[] actualIm = demo.inputMatricesPanel.getEigenvalueImagParts();
        // The counts must agree before matching.
        assertEquals(re.length, actualRe.length);
        for (int i = 0; i < re.length; i++) {
            boolean found = false;
            for (int j = 0; j < actualRe.length; j++)
                found |= Math.abs(actualRe[j] - re[i]) < 5e-4 && Math.abs(actualIm[j] - im[i]) < 5e-4;
            assertEquals("eigenvalue " + re[i] + " + " + im[i] + "i", true, found);
        }
    }
}
