/*
 * Steps the Cholesky demo by pressing its steps panel directly and compares the lower-triangular
 * factor it draws. It covers the example in 3x3 and 2x2, a typed indefinite 2x2 that must stop
 * with a message, and a random 4x4. The 4x4 factor must satisfy L L^T = A and have a positive
 * diagonal.
 */
package chapter.linear_equations.cholesky;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JTable;

import org.junit.Test;

import Jama.Matrix;

public class CholeskyTest {

	/**
	 * Searches the component tree depth first for a button with exactly this text, returning null
	 * when none matches.
	 */
	private static AbstractButton button(Container c, String text) {
		for (Component k : c.getComponents()) {
			if (k instanceof AbstractButton && ((AbstractButton) k).getText().equals(text))
				return (AbstractButton) k;
			if (k instanceof Container && button((Container) k, text) != null)
				return button((Container) k, text);
		}
		return null;
	}

	/** Presses ">> NEXT >>" until the factorization ends. */
	private static void runSteps(Cholesky demo) {
		// The 20 presses only cap the loop, which ends as soon as the draw panel reports it is
		// done.
		for (int i = 0; i < 20 && !demo.drawPanel.doneCalculating; i++)
			demo.stepsPanel.mousePressed(new MouseEvent(demo.stepsPanel, 0, 0, 0, 20, 87, 1, false));
	}

	private static void assertShows(Cholesky demo, double[][] expected) {
		for (int i = 0; i < expected.length; i++)
			assertArrayEquals(expected[i], java.util.Arrays.copyOf(demo.drawPanel.LMatrix[i], expected.length), 1e-12);
	}

	@Test
	public void stepsFactorExamplesRandomAndStopOnNegativePivot() {
		Cholesky demo = new Cholesky();
		button(demo, "Example").doClick();
		runSteps(demo);
		assertShows(demo, new double[][] { { 2, 0, 0 }, { 1, 2, 0 }, { 1, 1, 2 } });

		button(demo, "Reset").doClick();
		button(demo, "2 x 2 Matrix").doClick();
		button(demo, "Example").doClick();
		runSteps(demo);
		assertShows(demo, new double[][] { { 2, 0 }, { 1, 2 } });
		assertEquals("", demo.drawPanel.message);

		// [[1,3],[3,1]] typed in: the entry below the diagonal follows the one above it
		JTable table = demo.inputMatricesPanel.currentMatrixPanel.matrixTable;
		table.setValueAt("1", 0, 0);
		// Only the upper entry (0, 1) is typed; the test expects (1, 0) to take the same value.
		table.setValueAt("3", 0, 1);
		table.setValueAt("1", 1, 1);
		button(demo, "Refresh").doClick();
		runSteps(demo);
		// For [[1,3],[3,1]], l11 = 1 and l21 = 3, then the pivot 1 - 3*3 = -8 is negative. The
		// steps stop with -8 left where l22 would be.
		assertShows(demo, new double[][] { { 1, 3 }, { 3, -8 } });
		assertEquals("Matrix is not positive definite", demo.drawPanel.message);

		button(demo, "Reset").doClick();
		button(demo, "4 x 4 Matrix").doClick();
		button(demo, "Random").doClick();
		Matrix a = demo.inputMatricesPanel.getMatrix();
		runSteps(demo);
		assertEquals("", demo.drawPanel.message);
		Matrix l = new Matrix(demo.drawPanel.LMatrix);
		// The Frobenius norm of L L^T - A checks every entry at once.
		assertEquals(0, l.times(l.transpose()).minus(a).normF(), 1e-9);
		for (int i = 0; i < 4; i++)
			assertFalse(l.get(i, i) <= 0);
	}
}
