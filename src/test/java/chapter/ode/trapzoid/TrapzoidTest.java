/*
 * Checks the trapezoid demo on the Swing event thread. A slider step of h = 2 offers no point and
 * disables Next, while h = 0.4 gives the expected preview. A full run of y' = y matches 1.5^k, and
 * the second problem from the combo box gives the expected first step. The finder returns the
 * first component of a type, except that a button must read ">> Next >>".
 */
package chapter.ode.trapzoid;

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

public class TrapzoidTest {
	private Trapzoid app;
	
	private static List<Component> all(Container c, List<Component> out) {
		for(Component k : c.getComponents()) {
			out.add(k);
			if(k instanceof Container) {
				all((Container)k, out);
			}
		}
		return out;
	}
	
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
	 * y' = y from 1 with h = 0.4 gives 1.5^k. With h = 2 the Newton derivative 1 - h/2 vanishes:
	 * no point is offered and the step cannot be taken. y' = -y from 4 gives 4 * 0.8/1.2.
	 */
	@Test
	public void trapezoidStepsByNewton() throws Exception {
		SwingUtilities.invokeAndWait(() -> app = new Trapzoid());
		// The slider counts thousandths, so 2000 is h = 2, where 1 - h/2 = 0.
		SwingUtilities.invokeAndWait(() -> find(JSlider.class).setValue(2000));
		assertNull(app.getHypotheticalPoint());
		assertFalse(find(AbstractButton.class).isEnabled());
		SwingUtilities.invokeAndWait(() -> find(JSlider.class).setValue(400));
		// For y' = y, (1 + 0.2) / (1 - 0.2) = 1.5.
		assertEquals(1.5, app.getHypotheticalPoint().getY(), 1e-12);
		assertTrue(find(AbstractButton.class).isEnabled());
		
		clickNext(16);
		assertEquals(Trapzoid.COMPLETE, app.getAlgState());
		// Each step multiplies y by 1.5, so y at t = 2 is 1.5^5 = 7.59375, against the exact 7.389
		// in column 3.
		double[] trapezoid = {1, 1.5, 2.25, 3.375, 5.0625, 7.59375};
		for(int k = 0; k < 6; k++) {
			assertEquals(trapezoid[k], y(k), 1e-9);
		}
		JTable table = find(JTable.class);
		assertEquals("3.375", table.getValueAt(3, 2));
		assertEquals("7.389", table.getValueAt(5, 3));
		
		SwingUtilities.invokeAndWait(() -> find(JComboBox.class).setSelectedIndex(1));
		clickNext(2);
		assertEquals(2.666667, y(1), 1e-6);
	}
}
