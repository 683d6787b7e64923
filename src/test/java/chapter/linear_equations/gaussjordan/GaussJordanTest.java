/*
 * Runs the Gauss-Jordan demo in a shown frame through the shared Ui helpers. The 3x3 example must
 * end with its inverse in the draw panel's inverseMatrix. A typed singular matrix must open a
 * modal dialog titled "Error: Singular Matrix" and still finish its steps.
 */
package chapter.linear_equations.gaussjordan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

import org.junit.Test;

import chapter.floating_point.Ui;

public class GaussJordanTest {

	private static void next(StepsPanel s, int times) {
		Ui.next(s, s.nextStepButton, times, () -> s.doneCalculating);
	}

	@Test
	public void exampleInverse() throws Exception {
		GaussJordan g = new GaussJordan();
		JFrame f = Ui.show(g);
		try {
			Ui.button(g, "Example").doClick();
			next(g.stepsPanel, 20);
			double[][] inv = Ui.get(g.drawPanel, "inverseMatrix");
			double[][] expected = {{1, 1, -1}, {-2, -1, 1.5}, {2, 0.5, -1}};
			for (int i = 0; i < 3; i++)
				assertArrayEquals(expected[i], Arrays.copyOf(inv[i], 3), 1e-12);
		} finally {
			f.dispose();
		}
	}

	@Test
	public void typedSingularMatrixAfterRefreshReportsSingular() throws Exception {
		GaussJordan g = new GaussJordan();
		JFrame f = Ui.show(g);
		try {
			JTable t = g.inputMatricesPanel.matrix_3x3_panel.matrixTable;
			for (int i = 0; i < 3; i++)
				for (int j = 0; j < 3; j++)
					t.setValueAt(String.valueOf(j * (i + 1)), i, j);
			Ui.button(g, "Refresh").doClick();
			// The message is modal, so the steps run on their own thread.
			Thread steps = new Thread(() -> next(g.stepsPanel, 3));
			steps.start();
			JDialog message = null;
			// Polls every 50 ms, up to 200 times (about 10 seconds), for the dialog to show.
			for (int i = 0; i < 200 && message == null; i++) {
				Thread.sleep(50);
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing()
							&& "Error: Singular Matrix".equals(((JDialog) w).getTitle()))
						message = (JDialog) w;
			}
			assertTrue("no Singular Matrix message", message != null);
			// Disposing the modal dialog lets the steps thread return from it. join then waits at
			// most 5 seconds before the done flag is read.
			message.dispose();
			steps.join(5000);
			assertTrue(g.stepsPanel.doneCalculating);
		} finally {
			f.dispose();
		}
	}
}
