/*
 * Checks the floating-point system demo: the summary text for the default system and after
 * changing base or precision, and that clicking the number line where a value is drawn reads back
 * that value and the value it rounds to. Each test shows the panel in a frame, paints the grid
 * area off screen before each check of the summary, and disposes the frame in finally.
 */
package chapter.floating_point.FPSystem;

import static org.junit.Assert.assertEquals;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

import chapter.floating_point.Ui;

public class FPSystemTest {

	/** Paints and clicks on the event thread, so no repaint of the shown window runs beside them. */
	private static void paint(gridAreaPanel g) throws Exception {
		SwingUtilities.invokeAndWait(() -> g.paint(
				new BufferedImage(g.getWidth(), g.getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics()));
	}

	/** Clicks the number line where value is drawn; returns the clicked and the rounded value. */
	private static double[] click(FPSystem fp, double value) throws Exception {
		gridAreaPanel g = fp.gridP;
		// The click lands at x = translate(value, inter), the value's drawn pixel column, 60 px
		// below gridAreaImageY, as a single click with no popup.
		SwingUtilities.invokeAndWait(() -> g.mouseClicked(new MouseEvent(g, MouseEvent.MOUSE_CLICKED, 0, 0,
				g.translate(value, g.inter), g.gridAreaImageY + 60, 1, false)));
		// Both fields are parsed as numbers, so text that is not a number fails the test with
		// NumberFormatException.
		return new double[] {Double.parseDouble(fp.displayPanel.base10ClickedTextField.getText()),
				Double.parseDouble(fp.displayPanel.base10ValueTextField.getText())};
	}

	@Test
	public void defaultSystemAndClicksOnTheNumberLine() throws Exception {
		FPSystem fp = new FPSystem();
		JFrame f = Ui.show(fp);
		try {
			paint(fp.gridP);
			assertEquals("Underflow Level (UFL): 0.5\nOverflow Level (OFL): 3.5\n"
					+ "Total Numbers in System: 25\n", fp.outputInfoTextArea.getText());
			// A click maps back at the 208 px per unit it was drawn with.
			double[] shown = click(fp, 0.5);
			assertEquals(0.5, shown[0], 1e-12);
			assertEquals(0.5, shown[1], 1e-12);

			FPSystem.precisionChoice.setSelectedIndex(5); // t = 6
			paint(fp.gridP);
			// More precision raises the overflow level toward 4, since 3.9375 = 4 - 1/16, and the
			// count to 193.
			assertEquals("Underflow Level (UFL): 0.5\nOverflow Level (OFL): 3.9375\n"
					+ "Total Numbers in System: 193\n", fp.outputInfoTextArea.getText());
			shown = click(fp, 3.5);
			assertEquals(3.5, shown[0], 1e-12);
			assertEquals(3.5, shown[1], 1e-12);
			// The expected rounded value equals the clicked one, so -2.75 is expected to be a
			// member of this system, which checks the negative side.
			assertEquals(-2.75, click(fp, -2.75)[1], 1e-12);
		} finally {
			f.dispose();
		}
	}

	@Test
	public void baseTenWithPrecisionNineCountsAndDrawsItsNumbers() throws Exception {
		FPSystem fp = new FPSystem();
		JFrame f = Ui.show(fp);
		try {
			fp.baseChoice.setSelectedIndex(9);
			FPSystem.precisionChoice.setSelectedIndex(8);
			paint(fp.gridP);
			// The count of 5400000001 is larger than the int maximum of 2147483647, so it must be
			// counted and printed without int overflow.
			assertEquals("Underflow Level (UFL): 0.1\nOverflow Level (OFL): 99.999999\n"
					+ "Total Numbers in System: 5400000001\n", fp.outputInfoTextArea.getText());
			// The rounded value is held only to 1e-3 here, against 1e-12 in the default system.
			assertEquals(50.0, click(fp, 50.0)[1], 1e-3);
		} finally {
			f.dispose();
		}
	}
}
