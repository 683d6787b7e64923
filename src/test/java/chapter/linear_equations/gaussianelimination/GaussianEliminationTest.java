/*
 * Checks the Gaussian elimination demo through its buttons, next-step control and mouse presses on
 * the drawing panel, reading the factors from the draw panel's LUMatrix field. Each case builds a
 * fresh demo, shows it in a frame and disposes the frame in finally. The cases cover the example's
 * factors, Refresh on a typed matrix and on an edit still open in the cell editor, a press that
 * must not act as a pivot choice, and Refresh under a locale that writes decimals with a comma.
 */
package chapter.linear_equations.gaussianelimination;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

import chapter.floating_point.Ui;

public class GaussianEliminationTest {

	@Test
	public void exampleFactorsIntoLUAndRefreshStartsATypedMatrix() throws Exception {
		GaussianElimination g = new GaussianElimination();
		JFrame f = Ui.show(g);
		try {
			Ui.button(g, "Example").doClick();
			StepsPanel s = g.stepsPanel;
			Ui.next(s, s.nextStepButton, 12, () -> s.doneCalculating);
			// L below the diagonal (unit diagonal implied), U on and above it.
			double[][] lu = Ui.get(g.drawPanel, "LUMatrix");
			// Only the first three entries of each row are compared; row 2's .25 and .5 are
			// multipliers and its last .5 is the final pivot.
			assertArrayEquals(new double[] {4, 4, 2}, Arrays.copyOf(lu[0], 3), 1e-12);
			assertArrayEquals(new double[] {1, 2, 2}, Arrays.copyOf(lu[1], 3), 1e-12);
			assertArrayEquals(new double[] {.25, .5, .5}, Arrays.copyOf(lu[2], 3), 1e-12);
		} finally {
			f.dispose();
		}

		g = new GaussianElimination();
		f = Ui.show(g);
		try {
			JTable t = g.inputMatricesPanel.matrix_3x3_panel.matrixTable;
			for (int i = 0; i < 3; i++)
				for (int j = 0; j < 3; j++)
					t.setValueAt(String.valueOf(i + j), i, j);
			Ui.button(g, "Refresh").doClick();
			// Refresh with the typed matrix puts the steps back at 0.
			assertEquals(0, g.stepsPanel.stepNumber);
		} finally {
			f.dispose();
		}

		g = new GaussianElimination();
		f = Ui.show(g);
		try {
			Ui.button(g, "Example").doClick();
			// 7 typed in the last cell, Refresh clicked without Enter.
			JTable t = g.inputMatricesPanel.matrix_3x3_panel.matrixTable;
			t.editCellAt(2, 2);
			((JTextField) t.getEditorComponent()).setText("7");
			Ui.button(g, "Refresh").doClick();
			StepsPanel s = g.stepsPanel;
			Ui.next(s, s.nextStepButton, 12, () -> s.doneCalculating);
			double[][] lu = Ui.get(g.drawPanel, "LUMatrix");
			// Only the last pivot moves, from .5 in the plain example to -1, while the multipliers
			// .25 and .5 stay, since they do not depend on cell (2, 2).
			assertArrayEquals(new double[] {.25, .5, -1}, Arrays.copyOf(lu[2], 3), 1e-12);
		} finally {
			f.dispose();
		}
	}

	@Test
	public void aClickOnARowAboveTheCurrentColumnIsNoPivot() throws Exception {
		GaussianElimination g = new GaussianElimination();
		JFrame f = Ui.show(g);
		try {
			Ui.button(g, "Example").doClick();
			StepsPanel s = g.stepsPanel;
			Ui.next(s, s.nextStepButton, 4, () -> false);
			// Row 1's entry in column 2, above the diagonal row of this stage.
			g.drawPanel.dispatchEvent(new MouseEvent(g.drawPanel, MouseEvent.MOUSE_PRESSED, 0, 0, 160, 45, 1, false));
			Ui.next(s, s.nextStepButton, 12, () -> s.doneCalculating);
			double[][] lu = Ui.get(g.drawPanel, "LUMatrix");
			assertArrayEquals(new double[] {.25, .5, .5}, Arrays.copyOf(lu[2], 3), 1e-12);
		} finally {
			f.dispose();
		}
	}

	@Test
	public void refreshKeepsTheMatrixInADecimalCommaLocale() throws Exception {
		Locale saved = Locale.getDefault();
		// Germany writes decimals with a comma, and finally restores the saved default so later
		// tests keep their own locale.
		Locale.setDefault(Locale.GERMANY);
		GaussianElimination g = new GaussianElimination();
		JFrame f = Ui.show(g);
		try {
			Ui.button(g, "Example").doClick();
			Ui.button(g, "Refresh").doClick();
			StepsPanel s = g.stepsPanel;
			Ui.next(s, s.nextStepButton, 12, () -> s.doneCalculating);
			double[][] lu = Ui.get(g.drawPanel, "LUMatrix");
			// U's first row matching the example's 4, 4, 2 shows that Refresh read the formatted
			// cells back as the same numbers.
			assertArrayEquals(new double[] {4, 4, 2}, Arrays.copyOf(lu[0], 3), 1e-12);
		} finally {
			f.dispose();
			Locale.setDefault(saved);
		}
	}
}
