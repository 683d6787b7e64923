/*
 * Builds four fresh Householder QR demos, shows each in a frame through the shared Ui helpers, and
 * disposes each in a finally block. The cases are: Refresh twice on an untouched demo, which keeps
 * the step count at 0; a typed (3, 4) column, which gives alpha = -5; a 4x3 matrix whose zero
 * first column is passed over; and the 6x3 example, which must reduce to the expected R.
 */
package chapter.least_square.HouseholderQR;

import static org.junit.Assert.assertEquals;

import javax.swing.JFrame;
import javax.swing.JTable;

import org.junit.Test;

import chapter.floating_point.Ui;

public class HouseholderQRTest {

	@Test
	public void exampleReducesToRAndRefreshWorksAtStart() throws Exception {
		HouseholderQR fresh = new HouseholderQR();
		JFrame f = Ui.show(fresh);
		try {
			Ui.button(fresh, "Refresh").doClick();
			Ui.button(fresh, "Refresh").doClick();
			assertEquals(0, fresh.stepsPanel.stepNumber);
		} finally {
			f.dispose();
		}

		HouseholderQR typed = new HouseholderQR();
		f = Ui.show(typed);
		try {
			// Column (3, 4) typed in, one Refresh, then Compute α.
			JTable t = typed.inputMatricesPanel.currentMatrixPanel.matrixTable;
			t.setValueAt("3", 0, 0);
			t.setValueAt("4", 1, 0);
			Ui.button(typed, "Refresh").doClick();
			StepsPanel s = typed.stepsPanel;
			Ui.next(s, s.nextStepButton, 1, () -> false);
			// |(3, 4)| = 5, and alpha takes the sign opposite to the leading 3, which gives
			// -5.000.
			assertEquals("-5.000", typed.outputPanel.alphaTextField.getText());
		} finally {
			f.dispose();
		}

		HouseholderQR zero = new HouseholderQR();
		f = Ui.show(zero);
		try {
			// A zero first column is skipped; the next column starts at Compute α.
			zero.inputPanel.sizeButtonMatrix[2].doClick();
			JTable t = zero.inputMatricesPanel.currentMatrixPanel.matrixTable;
			double[][] a = {{0, 1, 2}, {0, 3, 4}, {0, 5, 6}, {0, 7, 9}};
			for (int i = 0; i < 4; i++)
				for (int j = 0; j < 3; j++)
					t.setValueAt(String.valueOf(a[i][j]), i, j);
			Ui.button(zero, "Refresh").doClick();
			StepsPanel s = zero.stepsPanel;
			Ui.next(s, s.nextStepButton, 4, () -> false);
			assertEquals("-9.110", zero.outputPanel.alphaTextField.getText());
		} finally {
			f.dispose();
		}

		HouseholderQR h = new HouseholderQR();
		f = Ui.show(h);
		try {
			Ui.button(h, "Example").doClick();
			StepsPanel s = h.stepsPanel;
			Ui.next(s, s.nextStepButton, 12, () -> s.doneCalculating);
			double[][] a = Ui.get(h.drawPanel, "AtoRMatrix");
			// The top 3x3 block is R with a negative diagonal. Rows 3 to 5 of the reduced 6x3
			// matrix must be zero, to within 1e-4.
			double[][] r = {{-1.7321, 0.5774, 0.5774}, {0, -1.6330, 0.8165}, {0, 0, -1.4142}};
			for (int i = 0; i < 6; i++)
				for (int j = 0; j < 3; j++)
					assertEquals(i < 3 ? r[i][j] : 0, a[i][j], 1e-4);
		} finally {
			f.dispose();
		}
	}
}
