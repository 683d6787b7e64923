/*
 * Drives the Givens rotation demo on the Swing event thread, pressing its steps panel directly
 * rather than through a real mouse. One test runs the 6x3 example to the end and compares the
 * drawn matrix with Jama's QR factor R. The other types the column (3, 4) and checks the cosine
 * and sine of the first rotation.
 */
package chapter.least_square.GivensQR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Jama.Matrix;

import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class GivensQRTest {

  // Steps through the 6x3 Example with NEXT; R must be Jama's R up to the signs of its rows.
  @Test
  public void exampleEndsInTheRofQR() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      GivensQR demo = new GivensQR();
      ((AbstractButton) demo.buttonPanel.getComponent(0)).doClick();
      StepsPanel steps = demo.stepsPanel;
      // Presses at (30, 90) until doneCalculating turns true. The 100 presses only cap the loop,
      // so a demo that never finishes cannot spin forever.
      for (int k = 0; k < 100 && !steps.doneCalculating; k++)
        steps.mousePressed(new MouseEvent(steps, MouseEvent.MOUSE_PRESSED, 0, 0, 30, 90, 1, false));
      assertTrue(steps.doneCalculating);

      Matrix a = new Matrix(new double[][] {{1, 0, 0}, {0, 1, 0}, {0, 0, 1},
                                            {-1, 1, 0}, {-1, 0, 1}, {0, -1, 1}});
      Matrix r = a.qr().getR();
      double[][] shown = demo.drawPanel.matrix;
      double[] diag = {1.7321, 1.6330, 1.4142};
      for (int i = 0; i < 6; i++) {
        // R of a QR factorization is unique only up to the sign of each row, so each Jama row is
        // flipped to match the sign of the demo's diagonal. Rows 3 to 5 must be zero.
        double sign = i < 3 ? Math.signum(shown[i][i]) * Math.signum(r.get(i, i)) : 0;
        for (int j = 0; j < 3; j++)
          assertEquals("R(" + i + "," + j + ")", i < 3 ? sign * r.get(i, j) : 0, shown[i][j], 1e-12);
        if (i < 3)
          assertEquals(diag[i], Math.abs(shown[i][i]), 1e-4);
      }
    });
  }

  // Column (3, 4) typed in, one Refresh: the rotation that zeroes the 4 is computed.
  @Test
  public void firstRefreshReadsTypedMatrix() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      GivensQR demo = new GivensQR();
      demo.inputMatricesPanel.currentMatrixPanel.matrixTable.setValueAt("3", 0, 0);
      demo.inputMatricesPanel.currentMatrixPanel.matrixTable.setValueAt("4", 1, 0);
      ((AbstractButton) demo.buttonPanel.getComponent(2)).doClick();
      StepsPanel steps = demo.stepsPanel;
      for (int k = 0; k < 2; k++)
        steps.mousePressed(new MouseEvent(steps, MouseEvent.MOUSE_PRESSED, 0, 0, 30, 90, 1, false));
      // For (3, 4), the rotation has c = 3/5 = 0.600 and s = 4/5 = 0.800, shown to three decimals.
      assertEquals("0.600", demo.outputPanel.cTextField.getText());
      assertEquals("0.800", demo.outputPanel.sTextField.getText());
    });
  }
}
