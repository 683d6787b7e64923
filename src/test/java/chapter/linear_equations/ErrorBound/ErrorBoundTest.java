/*
 * Drives the error-bound demo without a window. The image panel is sized to a 300 x 300 drawing
 * area plus its insets, painted once onto an off-screen image, and then fed mouse events placed by
 * Cartesian pixel offsets from its centre. The first test checks the labels for two chosen
 * right-hand sides, then the singular case after an edit. The second checks that a press, drag and
 * release after Clear leave b empty.
 */
package chapter.linear_equations.ErrorBound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class ErrorBoundTest {

	/**
	 * Paints into a fresh image of the panel's full size; the caller can then scan the returned
	 * pixels.
	 */
	private static BufferedImage paint(ImagePanel panel) {
		BufferedImage image = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
		panel.paint(image.getGraphics());
		return image;
	}

	private static void click(ImagePanel panel, double x, double y) {
		// Screen y grows downward, so the Cartesian offset y is subtracted from centerY. The move
		// is sent before the click, as a real pointer would send it.
		MouseEvent e = new MouseEvent(panel, 0, 0, 0, (int) (panel.centerX + x), (int) (panel.centerY - y), 1, false);
		panel.mouseMoved(e);
		panel.mouseClicked(e);
	}

	private static void assertLabels(ErrorBound demo, String b, String x, String bound, String actual) {
		assertEquals("b = " + b, demo.bLabel.getText());
		assertEquals("x = " + x, demo.xLabel.getText());
		// Both tests perturb b by 20%, so this label is fixed rather than passed in.
		assertEquals("Relative error in b = 20.00%", demo.errorInBLabel.getText());
		assertEquals("Bound on relative error in x = " + bound, demo.errorInXLabel.getText());
		assertEquals("Actual relative error in x = " + actual, demo.actualErrorInXLabel.getText());
	}

	@Test
	public void clickedRightHandSidesShowTheirErrorBounds() {
		ErrorBound demo = new ErrorBound();
		ImagePanel panel = demo.imagePanel;
		// for A = [[1,2],[2,1]] a 300 x 300 drawing area gives 20 pixels per unit
		Insets in = panel.getInsets();
		panel.setSize(300 + in.left + in.right, 300 + in.top + in.bottom);
		paint(panel);
		assertEquals("Condition number of A = 3.00", demo.condLabel.getText());

		click(panel, 60, 60);
		// At 20 pixels a unit, (60, 60) is b = (3, 3), and A(1, 1) = (3, 3) gives x = (1, 1). The
		// bound is cond(A) * 20% = 3 * 20% = 60%.
		assertLabels(demo, "(3.00, 3.00)", "(1.00, 1.00)", "60.00%", "60.00%");

		demo.clearButton.doClick();
		click(panel, 60, -60);
		// b = (3, -3) gives x = (-3, 3), since A(-3, 3) = (-3 + 6, -6 + 3). The bound stays 60%
		// while the actual error is 20%.
		assertLabels(demo, "(3.00, -3.00)", "(-3.00, 3.00)", "60.00%", "20.00%");

		demo.table.setValueAt("4", 1, 1);
		// Setting entry (1, 1) to 4 gives [[1,2],[2,4]], whose determinant 1*4 - 2*2 is 0, so the
		// condition number is infinite.
		assertEquals("Condition number of A = \u221e", demo.condLabel.getText());
		BufferedImage image = paint(panel);
		// Any pure red pixel anywhere in the repainted image counts as the singular warning.
		boolean warned = false;
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++)
				warned |= image.getRGB(x, y) == Color.RED.getRGB();
		assertTrue("the singular warning is drawn", warned);
	}

	@Test
	public void pressAndDragAfterClearWithTheCircleRimHovered() {
		ErrorBound demo = new ErrorBound();
		ImagePanel panel = demo.imagePanel;
		Insets in = panel.getInsets();
		panel.setSize(300 + in.left + in.right, 300 + in.top + in.bottom);
		paint(panel);
		click(panel, 60, 60);
		// the circle around (3, 3) has radius 0.2 * |(3, 3)|, about 17 pixels
		panel.mouseMoved(new MouseEvent(panel, 0, 0, 0, (int) (panel.centerX + 77), (int) (panel.centerY - 60), 0, false));
		demo.clearButton.doClick();
		// Pressed 30 pixels right of the old point, beyond the 17-pixel rim that was hovered
		// before Clear.
		MouseEvent e = new MouseEvent(panel, 0, 0, 0, (int) panel.centerX + 90, (int) panel.centerY - 60, 1, false);
		panel.mousePressed(e);
		panel.mouseDragged(e);
		panel.mouseReleased(e);
		assertEquals("b =", demo.bLabel.getText());
	}
}
