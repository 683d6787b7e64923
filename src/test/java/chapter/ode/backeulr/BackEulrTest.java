package chapter.ode.backeulr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Each test builds its window on the event thread. Every UI change also goes through
 * invokeAndWait, so the state has settled before the next assertion reads it.
 */
public class BackEulrTest {
	private BackEulr app;
	
	private static List<Component> all(Container c, List<Component> out) {
		for(Component k : c.getComponents()) {
			out.add(k);
			if(k instanceof Container) {
				all((Container)k, out);
			}
		}
		return out;
	}
	
	/**
	 * Returns the first match in depth-first order. A button only counts if its text is ">> Next
	 * >>", so find(AbstractButton.class) always means the Next button.
	 */
	private <T> T find(Class<T> type) {
		for(Component k : all(app, new ArrayList<Component>())) {
			if(type.isInstance(k) && (!(k instanceof AbstractButton)
				|| ">> Next >>".equals(((AbstractButton)k).getText()))) {
				return type.cast(k);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}
	
	private void clickNext(int times) throws Exception {
		for(int i = 0; i < times; i++) {
			SwingUtilities.invokeAndWait(() -> find(AbstractButton.class).doClick(0));
		}
	}
	
	private double y(int k) {
		return ((Point2D)app.getPoints().get(k)).getY();
	}
	
	/**
	 * y' = y from 1 with h = 0.4 gives 0.6^-k. With h = 1 (to within rounding, after two steps) the
	 * Newton derivative 1 - h vanishes: no point is offered and the step cannot be taken. y' = -y
	 * from 4 gives 4/1.4.
	 */
	@Test
	public void backwardEulerStepsByNewton() throws Exception {
		SwingUtilities.invokeAndWait(() -> app = new BackEulr());
		// The first backward Euler step on y' = y with h = 0.4 solves u = 1 + 0.4u, so u = 1/0.6 =
		// 1.666667.
		assertEquals(1.666667, app.getHypotheticalPoint().getY(), 1e-6);
		clickNext(6);
		// Slider value 1000 is h = 1, where 1 - h is zero.
		SwingUtilities.invokeAndWait(() -> find(JSlider.class).setValue(1000));
		assertNull(app.getHypotheticalPoint());
		assertFalse(find(AbstractButton.class).isEnabled());
		SwingUtilities.invokeAndWait(() -> find(JSlider.class).setValue(400));
		assertTrue(find(AbstractButton.class).isEnabled());
		
		clickNext(10);
		assertEquals(BackEulr.COMPLETE, app.getAlgState());
		// 0.6^-k, for example 0.6^-2 = 2.777778 and 0.6^-5 = 12.860082.
		double[] backward = {1, 1.666667, 2.777778, 4.629630, 7.716049, 12.860082};
		for(int k = 0; k < 6; k++) {
			assertEquals(backward[k], y(k), 1e-6);
		}
		JTable table = find(JTable.class);
		// The table keeps four significant digits, so 12.860082 shows as "12.86" and 4.629630 as
		// "4.630".
		assertEquals("4.630", table.getValueAt(3, 2));
		assertEquals("12.86", table.getValueAt(5, 2));
		
		SwingUtilities.invokeAndWait(() -> find(JComboBox.class).setSelectedIndex(1));
		clickNext(2);
		assertEquals(2.857143, y(1), 1e-6);
	}
	
	/**
	 * y' = 4(t - t^3)y^2 from 0.5 with h = 0.4: u = 0.5 + 0.5376u^2 has no real root, so Newton's
	 * method does not settle and no point is offered.
	 */
	@Test
	public void noPointWhereNewtonDoesNotSettle() throws Exception {
		SwingUtilities.invokeAndWait(() -> app = new BackEulr());
		SwingUtilities.invokeAndWait(() -> find(JComboBox.class).setSelectedIndex(7));
		assertNull(app.getHypotheticalPoint());
		assertFalse(find(AbstractButton.class).isEnabled());
	}
}
