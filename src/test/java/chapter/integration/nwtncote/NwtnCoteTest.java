/*
 * Builds the Newton-Cotes window on the event thread and enters interval ends in its decimal
 * fields. It reads the midpoint, trapezoid, Simpson and exact values from the labels. For √|x| on
 * [0, 1]: M = √0.5 ≈ 0.707107, T = (0 + 1)/2, and S = (2M + T)/3 ≈ 0.638071.
 */
package chapter.integration.nwtncote;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import lib.swngdrv.DecimalTextField;

import org.junit.Test;

public class NwtnCoteTest
{
	/**
	 * The last combo box found, because each later match overwrites it.
	 */
	private JComboBox<?> functions;
	private final List<JTextField> limits = new ArrayList<JTextField>();   // a, b
	private final List<JLabel> labels = new ArrayList<JLabel>();

	/**
	 * Walks the tree depth-first, so the decimal fields appear in layout order, a before b.
	 */
	private void find(Container c)
	{
		for (Component k : c.getComponents())
		{
			if (k instanceof JComboBox) functions = (JComboBox<?>) k;
			if (k instanceof DecimalTextField) limits.add((JTextField) k);
			if (k instanceof JLabel) labels.add((JLabel) k);
			if (k instanceof Container) find((Container) k);
		}
	}

	/** Enters [a, b] and returns M, T, S and I as shown. */
	private List<String> results(String a, String b)
	{
		limits.get(0).setText(a);
		limits.get(1).setText(b);
		// Acts as pressing Enter in b, which makes the window recompute.
		limits.get(1).postActionEvent();
		List<String> values = new ArrayList<String>();
		for (JLabel l : labels)
			if (l.getText().matches("[MTSI] = .*")) values.add(l.getText());
		return values;
	}

	@Test
	public void rulesOnSquareRootAndGaussian() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			find(new NwtnCote());
			functions.setSelectedIndex(2);   // root of |x|
			assertEquals(List.of("M = 2.121320", "T = 3.621320", "S = 2.621320", "I = 2.552285"),
				results("-1", "2"));
			// On [-1, 2], M = 3√0.5 ≈ 2.121320 and T = 1.5(1 + √2) ≈ 3.621320, so S = (2M + T)/3 ≈
			// 2.621320.
			assertEquals(List.of("M = 0.707107", "T = 0.500000", "S = 0.638071", "I = 0.666667"),
				results("0", "1"));
			functions.setSelectedIndex(0);   // e^(-x^2)
			// M = e^-0.25 ≈ 0.778801 and T = (1 + e^-1)/2 ≈ 0.683940.
			assertEquals(List.of("M = 0.778801", "T = 0.683940", "S = 0.747180", "I = 0.746824"),
				results("0", "1"));
		});
	}
}
