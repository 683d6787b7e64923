package chapter.eigenvalues.EigenIteration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class EigenIterationTest {

  // Runs the 4x4 Example with NEXT until the convergence check passes; returns the shown estimate.
  static String iterate(EigenIteration demo) {
    ((AbstractButton) demo.buttonPanel.getComponent(0)).doClick();
    StepsPanel steps = demo.stepsPanel;
    for (int k = 0; k < 1000 && !steps.finishedAlgorithm; k++)
      steps.mousePressed(new MouseEvent(steps, MouseEvent.MOUSE_PRESSED, 0, 0, 30, 150, 1, false));
    assertTrue(steps.finishedAlgorithm);
    return demo.eigenvalueTextField.getText();
  }

  @Test
  public void powerAndInverseIterationFindTheEigenvalues() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      EigenIteration demo = new EigenIteration();
      // The Example's eigenvalues are about 1, 2, 3 and 4: power iteration finds the largest.
      assertEquals("4.0000", iterate(demo));
      assertEquals(4.00002, demo.eigenvalue, 1e-5);

      // Inverse iteration finds the eigenvalue nearest the shift.
      demo.inputPanel.inverseIterationRadioButton.doClick();
      demo.inputPanel.shiftTextField.setText("0");
      assertEquals("1.0000", iterate(demo));
      assertEquals(0.99998, demo.eigenvalue, 1e-5);
      // A shift of 2.1 is 0.1 from 2 and 0.9 from 3, so the iteration settles on 2.
      demo.inputPanel.shiftTextField.setText("2.1");
      assertEquals("2.0000", iterate(demo));
      assertEquals(2.00002, demo.eigenvalue, 1e-5);
    });
  }
}
