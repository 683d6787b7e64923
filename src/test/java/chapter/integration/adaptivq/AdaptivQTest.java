/*
 * Builds the adaptive quadrature window on the event thread and collects every nested component.
 * For each pair of function and tolerance, it presses Next until the button disables. It then
 * compares the shown Q with the shown I.
 */
package chapter.integration.adaptivq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class AdaptivQTest {

	/**
	 * Filled depth-first by collect, so components appear in parent-before-child order.
	 */
	private final List<Component> parts = new ArrayList<Component>();

	private void collect(Container c) {
		for (Component k : c.getComponents()) {
			parts.add(k);
			if (k instanceof Container) collect((Container) k);
		}
	}

	/**
	 * Returns the first label, in collection order, whose text starts with the prefix; having none
	 * fails the test.
	 */
	private String text(String start) {
		for (Component c : parts) {
			String t = c instanceof JLabel ? ((JLabel) c).getText() : null;
			if (t != null && t.startsWith(start)) return t;
		}
		throw new AssertionError("no label starting " + start);
	}

	private double value(String name) {
		// Skips the name plus the three characters of " = ", so "Q = 0.5" yields 0.5.
		return Double.parseDouble(text(name + " = ").substring(name.length() + 3));
	}

	@Test
	public void nextRunsToQWithinToleranceOfI() throws Throwable {
		try {
			// Swing components are built and clicked on the event thread.
			SwingUtilities.invokeAndWait(() -> {
				collect(new AdaptivQ());
				List<JComboBox> boxes = new ArrayList<JComboBox>();
				AbstractButton next = null;
				for (Component c : parts) {
					if (c instanceof JComboBox) boxes.add((JComboBox) c);
					if (c instanceof AbstractButton && ">> Next >>".equals(((AbstractButton) c).getText()))
						next = (AbstractButton) c;
				}
				// The shifted Gaussian and the step, at tolerances 10^-4 and 10^-2.
				for (int function : new int[] { 0, 5 }) {
					for (int exponent : new int[] { -4, -2 }) {
						boxes.get(0).setSelectedIndex(function);
						// The int is boxed to an Integer, so it selects only if the box holds
						// Integer items equal to it.
						boxes.get(1).setSelectedItem(exponent);
						double tol = Math.pow(10, exponent);
						// The step names the tolerance chosen.
						text("<html>If |T-M| &le; " + (exponent == -4 ? "0.0001," : "0.01,"));
						int clicks = 0;
						// The cap of 3000 clicks keeps a run that never ends from looping forever.
						while (next.isEnabled() && clicks < 3000) {
							next.doClick(0);
							clicks++;
						}
						assertFalse(next.isEnabled());
						// Needing more than 9 clicks shows that the run bisected rather than
						// accepting at once.
						assertTrue(clicks > 9);
						assertEquals(value("I"), value("Q"), tol);
					}
				}
			});
		} catch (InvocationTargetException e) {
			// Rethrows the assertion failure itself instead of the wrapper that invokeAndWait
			// adds.
			throw e.getCause();
		}
	}
}
