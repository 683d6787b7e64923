package chapter.floating_point;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFrame;

/**
 * What the demo tests share: reading a field the demo keeps private, finding a button by its
 * label, pressing a steps panel's NEXT row, and showing a panel in a frame for the demos that
 * draw through getGraphics().
 */
public final class Ui {

	@SuppressWarnings("unchecked")
	public static <T> T get(Object o, String name) throws Exception {
		// getDeclaredField sees only fields declared by that exact class, so inherited private
		// fields need the walk up.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				// The cast is unchecked, so a wrong T fails at the caller's assignment, not here.
				return (T) f.get(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	public static AbstractButton button(Container c, String text) {
		for (Component k : c.getComponents()) {
			// Matches exactly, without trimming; a button with null text never matches.
			if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText()))
				return (AbstractButton) k;
			if (k instanceof Container) {
				AbstractButton b = button((Container) k, text);
				if (b != null)
					return b;
			}
		}
		return null;
	}

	/** Presses row nextRow of a steps panel (20 px a row) up to times, until done. */
	public static void next(JComponent steps, int nextRow, int times, BooleanSupplier done) {
		// done is checked before each press; y = 20 × row + 12 lands inside the row, e.g. 52 for
		// row 2.
		for (int i = 0; i < times && !done.getAsBoolean(); i++)
			steps.dispatchEvent(new MouseEvent(steps, MouseEvent.MOUSE_PRESSED, 0, 0, 20,
					20 * nextRow + 12, 1, false));
	}

	public static JFrame show(JComponent panel) {
		JFrame f = new JFrame();
		f.add(panel);
		f.pack();
		// The caller disposes the frame.
		f.setVisible(true);
		return f;
	}
}
