/*
 * Drives the QR iteration demo through its buttons and next-step control, then checks the shown
 * matrices. The first test types a diagonal into the starting 4x4 table, checks the first shift,
 * runs the example and compares its diagonal with rounded eigenvalues, then refreshes partway
 * through. The second test checks when the current matrix stops and starts accepting edits.
 */
package chapter.eigenvalues.QRIteration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JTable;

import org.junit.Test;

import chapter.floating_point.Ui;

public class QRiterationTest {

	private static void next(QRiteration q, int times) {
		Ui.next(q.stepsPanel, q.stepsPanel.nextStepButton, times, () -> false);
	}

	@Test
	public void rayleighShiftOnTheExampleFindsTheEigenvalues() {
		QRiteration q = new QRiteration();
		// A matrix typed into the table shown at start is the one refreshed and iterated.
		JTable shown = q.inputMatricesPanel.matrix_4x4_panel.matrixTable;
		// 5 - i puts 5, 4, 3, 2 on the diagonal, and the expected first shift 2.0000 equals the
		// last of these.
		for (int i = 0; i < 4; i++)
			shown.setValueAt(String.valueOf(5 - i), i, i);
		Ui.button(q, "Refresh").doClick();
		next(q, 1);
		assertEquals("2.0000", q.inputPanel.shiftEnterTextField.getText());

		Ui.button(q, "4x4 Example").doClick();
		// Fifty presses; at five presses per iteration, as the later steps in this test count
		// them, this is ten iterations.
		next(q, 5 * 10);
		// The diagonal settles at the eigenvalues 4.00002, 2.99997, 2.00002, 0.99998.
		JTable a = q.inputMatricesPanel.currentMatrixPanel.matrixTable;
		String[] eig = {"4.0000", "3.0000", "2.0000", "1.0000"};
		for (int i = 0; i < 4; i++)
			assertEquals(eig[i], a.getValueAt(i, i).toString());

		// Refresh after a full iteration, with the diagonal highlighted, then four iterations more.
		Ui.button(q, "4x4 Example").doClick();
		next(q, 5);
		Ui.button(q, "Refresh").doClick();
		next(q, 5 * 4);
		String[] d = {"3.9997", "3.0003", "2.0001", "1.0000"};
		for (int i = 0; i < 4; i++)
			assertEquals(d[i], a.getValueAt(i, i).toString());
	}

	@Test
	public void theMatrixIsLockedFromSubtractingTheShiftToAddingItBack() {
		QRiteration q = new QRiteration();
		Ui.button(q, "4x4 Example").doClick();
		JTable a = q.inputMatricesPanel.currentMatrixPanel.matrixTable;
		// Two presses in, cell (0, 0) must be locked, and three more must unlock it.
		next(q, 2);
		assertFalse(a.isCellEditable(0, 0));
		next(q, 3);
		assertTrue(a.isCellEditable(0, 0));
	}
}
