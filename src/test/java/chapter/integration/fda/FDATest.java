/*
 * Plots finite-difference errors for two methods through the window's controls, and evaluates one
 * parsed expression directly.
 */
package chapter.integration.fda;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import chapter.floating_point.Ui;

public class FDATest {

	@Test
	public void errorsOfSinAtPointOneWithStepPointOne() {
		FDA fda = new FDA();
		// The graph starts at the x the slider and label show.
		assertEquals("x = 0.1", fda.xLabel.getText());
		assertEquals(0.1, fda.graphPanel.xBar, 0);

		// Slider value 100 gives h = 0.1, as the assertion on getH confirms.
		fda.hSlider.setValue(100);
		Ui.button(fda, "Plot").doClick();
		fda.methodList.setSelectedIndex(2); // 2nd order centered
		Ui.button(fda, "Plot").doClick();
		// Each Plot press adds one entry to data, so two presses give two.
		assertEquals(2, fda.data.size());
		assertEquals(0.1, fda.data.get(0).getH(), 0);
		assertEquals(-6.645e-3, fda.data.get(0).getError(), 1e-6);
		assertEquals(-1.658e-3, fda.data.get(1).getError(), 1e-6);
	}

	@Test
	public void productAfterDivisionByANegatedNumber() throws Exception {
		// Evaluated left to right with the unary minus bound to 2: (1/-2)*4 = -2.
		assertEquals(-2, new Expression("1/-2*4").evaluate(0), 0);
	}
}
