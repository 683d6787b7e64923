/*
 * Sets a value, presses chop or round, and reads the output field.
 */
package chapter.floating_point.roundingrules;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RoundingRulesTest {

	private static String press(RoundingRules r, String value, boolean chop) {
		r.textIn.setText(value);
		(chop ? r.chopButton : r.roundButton).doClick();
		return r.textOut.getText();
	}

	@Test
	public void chopAndRoundToFourDigitsKeepTheDigitCountForNegatives() {
		RoundingRules r = new RoundingRules();
		// The defaults are digitIn index 6 and digitOut index 4, and the expectations below assume
		// them.
		assertEquals(6, r.digitIn.getSelectedIndex());
		assertEquals(4, r.digitOut.getSelectedIndex());
		// Four kept digits turn 123456 into 123400 when chopped and 123500 when rounded. The
		// negative cases keep the sign and the same four digits.
		assertEquals("123400", press(r, "123456", true));
		assertEquals("123500", press(r, "123456", false));
		assertEquals("-123.4", press(r, "-123.456", true));
		assertEquals("-123.5", press(r, "-123.456", false));
	}
}
