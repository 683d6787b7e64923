/*
 * Checks, through the Swing controls, that drawing the chosen polynomial gives a smooth curve from
 * one form and a jagged one from the other. It also checks that a start near a trillion still
 * finishes. Smoothness is measured by counting the direction changes in each panel's plotted y
 * values.
 */
package chapter.floating_point.floatError;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import chapter.floating_point.Ui;

public class FloatErrorGUITest {

	/** How often the curve turns between going up and going down. */
	private static int turns(List<Double> y) {
		// A turn is counted wherever two consecutive differences have opposite signs, so their
		// product is negative; for y = 1, 2, 1 the product is (1-2)(2-1) = -1, one turn.
		int n = 0;
		for (int i = 2; i < y.size(); i++)
			if ((y.get(i) - y.get(i - 1)) * (y.get(i - 1) - y.get(i - 2)) < 0)
				n++;
		return n;
	}

	@Test
	public void factoredFormIsSmoothAndExpandedFormIsNoise() throws Exception {
		FloatErrorGUI g = new FloatErrorGUI();
		g.xmin.setText("0.988");
		g.draw.doClick();
		// The draw sets xmax to xmin + 0.024, so 0.988 gives 1.012.
		assertEquals(1.012, Double.parseDouble(g.xmax.getText()), 1e-12);
		assertEquals(-3.583e-14, Double.parseDouble(g.ymin.getText()), 1e-17);
		assertEquals(3.533e-14, Double.parseDouble(g.ymax.getText()), 1e-17);
		List<Double> smooth = Ui.get(g.pp1, "ylist");
		List<Double> noisy = Ui.get(g.pp2, "ylist");
		// A tolerance of 1 accepts 999 to 1001 plotted points.
		assertEquals(1000, smooth.size(), 1);
		assertEquals(0, turns(smooth));
		assertTrue(turns(noisy) > 100);
	}

	@Test(timeout = 10000)
	public void drawEndsForAStartNearATrillion() {
		FloatErrorGUI g = new FloatErrorGUI();
		g.xmin.setText("1e12");
		g.draw.doClick();
		// The same width of 0.024 must hold at 1e12, and the timeout fails the test if drawing
		// never ends.
		assertEquals(1e12 + 0.024, Double.parseDouble(g.xmax.getText()), 1e-3);
	}
}
