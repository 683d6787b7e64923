/*
 * Runs the second-order method of the Adams demo on the Swing event thread with y' = y, y(0) = 1
 * and h = 0.4. It checks the state after given numbers of Next clicks, the interpolating
 * polynomial read by reflection, and the table. Buttons are found by a search of the whole
 * component tree, which fails the test when nothing matches.
 */
package chapter.ode.adams;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.geom.Point2D;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import math.Function;

import org.junit.Test;

public class AdamsTest
{
	private Adams app;
	
	private List<Component> all(Container c, List<Component> out)
	{
		for (Component k : c.getComponents())
		{
			out.add(k);
			if (k instanceof Container) all((Container) k, out);
		}
		return out;
	}
	
	private <T> T find(Class<T> type, String text)
	{
		for (Component k : all(app, new ArrayList<Component>()))
			if (type.isInstance(k) && (text == null || text.equals(((AbstractButton) k).getText())))
				return type.cast(k);
		throw new AssertionError("no " + type.getSimpleName() + " " + text);
	}
	
	private void click(String text, int times) throws Exception
	{
		for (int i = 0; i < times; i++)
			SwingUtilities.invokeAndWait(() -> find(AbstractButton.class, text).doClick(0));
	}
	
	private double y(int k) {return ((Point2D) app.getSolnPoints().get(k)).getY();}
	
	/**
	 * AB2 on y' = y from 1 with h = 0.4: y_1 from the exact solution, then y_2 from the line
	 * through f_0 and f_1, which the derivative graph shows up to t_2.
	 */
	@Test
	public void secondOrderOnExponentialGrowth() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> app = new Adams());
		click("Second Order", 1);
		click(">> Next >>", 3);
		assertEquals(Adams.NEXT_STEP, app.getAlgState());
		// y1 is the exact value e^0.4 = 1.4918247.
		assertEquals(1.4918247, y(1), 1e-7);
		click(">> Next >>", 2);
		assertEquals(Adams.TAKE_STEP, app.getAlgState());
		Field poly = DerivativeGF.class.getDeclaredField("polynomial");
		poly.setAccessible(true);
		Function p = (Function) poly.get(find(DerivativeGF.class, null));
		// The line through (0, 1) and (0.4, 1.4918247), taken at t = 0.8, gives 1 + 2(0.4918247) =
		// 1.9836494.
		assertEquals(1.9836494, p.eval(0.8), 1e-7);
		click(">> Next >>", 1);
		// y2 = y1 + h(3f1 - f0)/2 = 1.4918247 + 0.4(3.4754741)/2 = 2.18692. Column 3 shows the
		// exact e^0.8.
		assertEquals(2.18692, y(2), 1e-5);
		JTable table = find(JTable.class, null);
		assertEquals("2.187", table.getValueAt(2, 2));
		assertEquals("2.226", table.getValueAt(2, 3));
		
		click(">> Next >>", 10);
		assertEquals(Adams.COMPLETE, app.getAlgState());
		assertEquals(6, table.getRowCount());
		assertEquals("2.000", table.getValueAt(5, 1));
	}
}
