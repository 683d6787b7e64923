/*
 * Checks the predictor-corrector demo with h = 0.4 on two problems chosen in the combo box: y' = y
 * from 1 and y' = -y from 4. For each, it reads the shown y_{k+1} after the Euler prediction,
 * after one correction and after twenty more. It also checks that Next stays blocked until one
 * correction is made and that the accepted value reaches the table.
 */
package chapter.ode.pcorrect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class PCorrectTest {
	private PCorrect app;
	
	private static List<Component> all(Container c, List<Component> out) {
		for(Component k : c.getComponents()) {
			out.add(k);
			if(k instanceof Container) {
				all((Container)k, out);
			}
		}
		return out;
	}
	
	private <T> T find(Class<T> type, String text) {
		for(Component k : all(app, new ArrayList<Component>())) {
			if(type.isInstance(k) && (text == null
				|| k instanceof AbstractButton && text.equals(((AbstractButton)k).getText())
				|| k instanceof JLabel && ((JLabel)k).getText().startsWith(text))) {
				return type.cast(k);
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " " + text);
	}
	
	private void click(String button, int times) throws Exception {
		for(int i = 0; i < times; i++) {
			SwingUtilities.invokeAndWait(() -> find(AbstractButton.class, button).doClick(0));
		}
	}
	
	private String shownY() {
		// The greedy pattern strips everything up to the last "= " and the closing </html>,
		// leaving only the number.
		return find(JLabel.class, "<html>y<sub>k+1</sub> = ").getText().replaceAll(".*= |</html>", "");
	}
	
	/**
	 * h = 0.4: the Euler predictor, one trapezoid correction, and repeated corrections reaching
	 * the trapezoid value; on y' = y from 1 and on y' = -y from 4.
	 */
	@Test
	public void predictThenCorrect() throws Exception {
		SwingUtilities.invokeAndWait(() -> app = new PCorrect());
		// For y' = y: 1 + 0.4 = 1.4, then 1 + 0.2(1 + 1.4) = 1.48, and the fixed point of u = 1 +
		// 0.2(1 + u) is 1.5. For y' = -y: 4 - 1.6 = 2.4, then 4 + 0.2(-4 - 2.4) = 2.72, and u = 4
		// + 0.2(-4 - u) gives 3.2/1.2 = 2.666667.
		String[][] shown = {{"1.400000", "1.480000", "1.500000", "1.500"},
			{"2.400000", "2.720000", "2.666667", "2.667"}};
		for(int p = 0; p < 2; p++) {
			final int index = p;
			SwingUtilities.invokeAndWait(() -> find(JComboBox.class, null).setSelectedIndex(index));
			assertEquals(shown[p][0], shownY());
			click(">> Next >>", 1);
			assertEquals(PCorrect.CORRECT, app.getAlgState());
			assertFalse(find(AbstractButton.class, ">> Next >>").isEnabled());
			click("Correct", 1);
			assertEquals(shown[p][1], shownY());
			assertTrue(find(AbstractButton.class, ">> Next >>").isEnabled());
			click("Correct", 20);
			assertEquals(shown[p][2], shownY());
			click(">> Next >>", 1);
			assertEquals(PCorrect.NEXT_STEP, app.getAlgState());
			assertFalse(find(AbstractButton.class, "Correct").isEnabled());
			JTable table = find(JTable.class, null);
			// Only two rows remain after each problem, so choosing a problem starts the table
			// afresh.
			assertEquals(2, table.getRowCount());
			assertEquals("0.400", table.getValueAt(1, 1));
			assertEquals(shown[p][3], table.getValueAt(1, 2));
		}
	}
}
