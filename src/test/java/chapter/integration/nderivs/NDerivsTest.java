/*
 * Loads the example data, switches the fit options, and reads the derivative column of the result
 * table.
 */
package chapter.integration.nderivs;

import static org.junit.Assert.assertEquals;

import javax.swing.JComboBox;
import javax.swing.JTable;

import org.junit.Test;

import chapter.floating_point.Ui;

public class NDerivsTest {

	/**
	 * Joins column 1 of every row with single spaces.
	 */
	private static String derivatives(JTable t) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < t.getRowCount(); i++)
			s.append(i == 0 ? "" : " ").append(t.getValueAt(i, 1));
		return s.toString();
	}

	@Test
	public void exampleDerivativesByLeastSquaresLineAndNaturalSpline() throws Exception {
		NDerivs n = new NDerivs();
		Ui.button(n, "Example").doClick();
		JTable table = Ui.get(n, "dDisplayTable");
		Ui.<JComboBox<?>>get(n, "degBox").setSelectedIndex(1);
		// Degree index 1 gives the same slope, 1.71, at all six points.
		assertEquals("1.71 1.71 1.71 1.71 1.71 1.71", derivatives(table));
		Ui.<JComboBox<?>>get(n, "fTypeBox").setSelectedIndex(1);
		// Function type index 1 gives a different derivative at each point.
		assertEquals("1.17 2.77 2.16 0.31 1.71 2.74", derivatives(table));
	}
}
