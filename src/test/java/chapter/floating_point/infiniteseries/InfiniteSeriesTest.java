/*
 * Drives the series window through its buttons and fields, waiting for the background work to
 * re-enable the buttons before reading results.
 */
package chapter.floating_point.infiniteseries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Test;

import chapter.floating_point.Ui;

public class InfiniteSeriesTest {

	@Test
	public void harmonicSeriesStopsAt6_16WithThreeDigits() throws Exception {
		InfiniteSeries s = new InfiniteSeries();
		// Index 2 of digitIn is the precision that the expected sum 6.16 and term count 201 belong
		// to.
		Ui.<JComboBox<?>>get(s, "digitIn").setSelectedIndex(2);
		JButton all = Ui.get(s, "computeAllButton");
		all.doClick();
		// The button stays disabled while the sum runs, so this polls for up to 500 × 20 ms = 10
		// s.
		for (int i = 0; i < 500 && !all.isEnabled(); i++)
			Thread.sleep(20);
		assertEquals("6.16", Ui.<JTextField>get(s, "tf").getText());
		assertEquals("201", Ui.<JTextField>get(s, "tft").getText());
	}

	@Test
	public void buttonsComeBackAfterAFieldThatDoesNotParse() throws Exception {
		InfiniteSeries s = new InfiniteSeries();
		Ui.<JTextField>get(s, "tft").setText("abc");
		JButton next = Ui.get(s, "nextTermButton");
		next.doClick();
		// The button must come back within 100 × 20 ms = 2 s even though the term field holds
		// "abc".
		for (int i = 0; i < 100 && !next.isEnabled(); i++)
			Thread.sleep(20);
		assertTrue(next.isEnabled());
	}
}
