/*
 * Runs Euler, Heun, third-order and fourth-order Runge-Kutta in turn on y' = y from y(0) = 1 with
 * h = 0.4 up to t = 2. It presses Next and Sample f on the Swing event thread, then checks y at
 * 0.4 and at 2 along with the final table row. It also checks the fourth-order slopes of the first
 * step and, by reflection, how many sampled points the derivative graph keeps.
 */
package chapter.ode.rungekut;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.geom.Point2D;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class RungeKutTest
{
	private RungeKut app;
	
	private List<Component> all(Container c, List<Component> out)
	{
		for (Component k : c.getComponents())
		{
			out.add(k);
			if (k instanceof Container) all((Container) k, out);
		}
		return out;
	}
	
	private void click(String text) throws Exception
	{
		// Every button with this text is clicked, in tree order.
		SwingUtilities.invokeAndWait(() -> {
			for (Component k : all(app, new ArrayList<Component>()))
				if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText()))
					((AbstractButton) k).doClick(0);
		});
	}
	
	/** The texts of the k and w labels now filled in */
	private List<String> kLabels()
	{
		List<String> texts = new ArrayList<String>();
		for (Component k : all(app, new ArrayList<Component>()))
			if (k instanceof JLabel && ((JLabel) k).getText().matches("-?\\d\\.\\d{3}"))
				texts.add(((JLabel) k).getText());
		return texts;
	}
	
	private double y(int k) {return ((Point2D) app.getSolnPoints().get(k)).getY();}
	
	/** Runs the method with h = 0.4 from t = 0 to t = 2, sampling numKs slopes a step */
	private void run(String method, int numKs, double at04, double at2, String shown2) throws Exception
	{
		click("Reset");
		click(method);
		for (int step = 0; step < 5; step++)
		{
			click(">> Next >>");
			for (int k = 0; k < numKs; k++) click("Sample f");
			click(">> Next >>");
			if (step == 0 && numKs == 4)
				assertEquals(Arrays.asList("1.000", "1.200", "1.240", "1.496", "1.229"), kLabels());
			click(">> Next >>");
			click(">> Next >>");
		}
		assertEquals(RungeKut.COMPLETE, app.getAlgState());
		assertEquals(at04, y(1), 1e-6);
		assertEquals(at2, y(5), 1e-6);
		JTable table = null;
		for (Component k : all(app, new ArrayList<Component>()))
			if (k instanceof JTable) table = (JTable) k;
		assertEquals("2.000", table.getValueAt(5, 1));
		assertEquals(shown2, table.getValueAt(5, 2));
		assertEquals("7.389", table.getValueAt(5, 3));
	}
	
	/** y' = y from y(0) = 1; the sampled k of every step stay on the derivative graph */
	@Test
	public void methodsOnExponentialGrowth() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> app = new RungeKut());
		run("Euler's Method", 1, 1.4, 5.37824, "5.378");
		run("Heun's Method", 2, 1.48, 7.100821, "7.101");
		run("Third Order", 3, 1.490667, 7.360422, "7.360");
		run("Fourth Order", 4, 1.491733, 7.386794, "7.387");
		
		DerivativeGF derivGF = null;
		for (Component k : all(app, new ArrayList<Component>()))
			if (k instanceof DerivativeGF) derivGF = (DerivativeGF) k;
		Field prevPoints = DerivativeGF.class.getDeclaredField("prevPoints");
		prevPoints.setAccessible(true);
		// 20 is five steps of four samples from the last run alone, so samples from earlier runs
		// are not kept.
		assertEquals(5 * 4, ((List) prevPoints.get(derivGF)).size());
	}
}
