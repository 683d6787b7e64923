/*
 * Runs the example data through a degree-two polynomial fit and checks the three coefficients that
 * the polynomial button lists, one per line, in the text area of a separately opened GraphFrame.
 */
package chapter.least_square.Data_Fitting;

import static org.junit.Assert.assertEquals;

import java.awt.Frame;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class DataFittingTest {

	@Test
	public void exampleFitOfDegreeTwo() {
		DataFitting d = new DataFitting();
		d.exampleButton.doClick();
		assertEquals("2", String.valueOf(d.degreeComboBox.getSelectedItem()));
		// Paints the graph panel once onto an off-screen 300 x 300 image, so its drawing code runs
		// without a visible window.
		d.graphPanel.paint(new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB).getGraphics());
		d.polynomialButton.doClick();
		GraphFrame coefficients = null;
		for (Frame f : Frame.getFrames())
			if (f instanceof GraphFrame && f.isVisible())
				coefficients = (GraphFrame) f;
		try {
			String[] rows = coefficients.ta.getText().split("\n");
			double[] expected = {2.17572, 2.67041, -0.238444};
			assertEquals(3, rows.length);
			for (int i = 0; i < 3; i++) {
				// Each row is the six characters "X^i * " followed by the coefficient. For
				// example, row 1 starts "X^1 * " and the rest parses to about 2.67041.
				assertEquals("X^" + i + " * ", rows[i].substring(0, 6));
				assertEquals(expected[i], Double.parseDouble(rows[i].substring(6).trim()), 1e-5);
			}
		} finally {
			coefficients.dispose();
		}
	}
}
