/*
 * Picks the vector (3, 4) on an off-screen image panel with 40 pixels a unit. For four choices of
 * p, it drags the unit ball's rim from (1, 0) onto that vector and reads the norm label. Finally
 * it checks that Reset empties both labels.
 */
package chapter.linear_equations.PNorm;

import static org.junit.Assert.assertEquals;

import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class PNormTest {

	/**
	 * Converts a Cartesian pixel offset to a screen point, with y flipped because screen y grows
	 * downward.
	 */
	private static MouseEvent at(ImagePanel panel, double x, double y) {
		return new MouseEvent(panel, 0, 0, 0, (int) (panel.centerX + x), (int) (panel.centerY - y), 1, false);
	}

	@Test
	public void clickedVectorHasTheNormOfEachP() {
		PNorm demo = new PNorm();
		ImagePanel panel = demo.imagePanel;
		// a 440 x 440 drawing area gives 40 pixels per unit
		Insets in = panel.getInsets();
		panel.setSize(440 + in.left + in.right, 440 + in.top + in.bottom);
		panel.paint(new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics());

		panel.mouseMoved(at(panel, 120, 160));
		panel.mouseClicked(at(panel, 120, 160));
		assertEquals("Vector = (3.00, 4.00)", demo.vectorLabel.getText());

		int[] pIndex = { 1, 2, 3, demo.pComboBox.getItemCount() - 1 };
		// 7, 5 and 4 are |3| + |4|, sqrt(9 + 16) and max(3, 4), the 1-, 2- and infinity-norms of
		// (3, 4). 4.5 is (27 + 64)^(1/3), about 4.498, rounded.
		String[] norms = { "7", "5", "4.5", "4" };
		for (int i = 0; i < pIndex.length; i++) {
			demo.pComboBox.setSelectedIndex(pIndex[i]);
			// Choosing a p shows the unit ball again, so the label reads 1 before each drag.
			assertEquals("Norm = 1", demo.normLabel.getText());
			// grab the unit ball at (1, 0) and drag it onto the vector's tip
			panel.mouseMoved(at(panel, 40, 0));
			panel.mousePressed(at(panel, 40, 0));
			panel.mouseDragged(at(panel, 120, 160));
			panel.mouseReleased(at(panel, 120, 160));
			assertEquals("Norm = " + norms[i], demo.normLabel.getText());
		}

		demo.resetButton.doClick();
		assertEquals("Vector = ", demo.vectorLabel.getText());
		assertEquals("Norm = ", demo.normLabel.getText());
	}
}
