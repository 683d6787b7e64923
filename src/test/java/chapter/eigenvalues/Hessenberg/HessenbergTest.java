/*
 * Tests the Hessenberg demo by pressing NEXT until the reduction is done. The matrix shown must be
 * upper Hessenberg, tridiagonal for a symmetric input, and must have the same eigenvalues as the
 * input, as computed by Jama. This is checked for the 3x3 example, including its alpha, and for a
 * random symmetric 5x5 matrix.
 */
package chapter.eigenvalues.Hessenberg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Jama.EigenvalueDecomposition;
import Jama.Matrix;

import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class HessenbergTest {

  // Presses NEXT until the reduction is done; returns the matrix entered and the one shown.
  static Matrix[] run(Hessenberg demo) {
    int n = demo.getCurrentMatrixSize();
    Matrix a = demo.inputMatricesPanel.getMatrix();
    StepsPanel steps = demo.stepsPanel;
    // Presses at (30, 130) at most 100 times, stopping once doneCalculating is set.
    for (int k = 0; k < 100 && !steps.doneCalculating; k++)
      steps.mousePressed(new MouseEvent(steps, MouseEvent.MOUSE_PRESSED, 0, 0, 30, 130, 1, false));
    assertTrue(steps.doneCalculating);
    Matrix h = new Matrix(n, n);
    for (int i = 0; i < n; i++)
      for (int j = 0; j < n; j++)
        h.set(i, j, demo.drawPanel.matrix[i][j]);
    return new Matrix[] {a, h};
  }

  // Upper Hessenberg (tridiagonal for symmetric A) with the eigenvalues of A.
  static void checkReduction(Matrix a, Matrix h, boolean symmetric) {
    int n = a.getRowDimension();
    for (int i = 0; i < n; i++)
      for (int j = 0; j < n; j++)
        if (i > j + 1 || (symmetric && j > i + 1))
          assertEquals("H(" + i + "," + j + ")", 0, h.get(i, j), 1e-12);
    EigenvalueDecomposition ea = a.eig(), eh = h.eig();
    for (double[][] parts : new double[][][] {{ea.getRealEigenvalues(), eh.getRealEigenvalues()},
                                              {ea.getImagEigenvalues(), eh.getImagEigenvalues()}}) {
      // Real and imaginary parts are sorted separately, because the two decompositions may list
      // eigenvalues in different orders.
      Arrays.sort(parts[0]);
      Arrays.sort(parts[1]);
      assertArrayEquals(parts[0], parts[1], 1e-9);
    }
  }

  @Test
  public void reducesToHessenbergFormKeepingTheEigenvalues() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      Hessenberg demo = new Hessenberg();
      demo.inputPanel.matrix_3x3_RadioButton.doClick();
      ((AbstractButton) demo.buttonPanel.getComponent(0)).doClick();
      Matrix[] ah = run(demo);
      assertArrayEquals(new double[] {4, 1, 2, 1, 3, 0, 2, 0, 1}, ah[0].getRowPackedCopy(), 0);
      // The first column below the diagonal is (1, 2), with norm sqrt(5); alpha is expected as its
      // negative.
      assertEquals(-Math.sqrt(5), demo.outputPanel.getAlpha(), 1e-3);
      checkReduction(ah[0], ah[1], true);

      // A random symmetric 5x5 matrix takes three columns to reduce.
      ((AbstractButton) demo.buttonPanel.getComponent(3)).doClick();
      demo.inputPanel.matrix_5x5_RadioButton.doClick();
      demo.inputPanel.symmetricMatrix_CheckBox.doClick();
      ah = run(demo);
      assertEquals(5, ah[0].getRowDimension());
      // The entered matrix must equal its transpose exactly.
      assertEquals(0, ah[0].minus(ah[0].transpose()).normInf(), 0);
      checkReduction(ah[0], ah[1], true);
    });
  }
}
