/*
 * Checks that the eigshow view keeps Ax equal to the chosen matrix times x. It tests the starting
 * state, then a drag of x to (0, 1) after selecting matrix 11.
 */
package chapter.eigenvalues.Eigshow;

import static org.junit.Assert.assertEquals;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JComboBox;

import org.junit.Test;

import chapter.floating_point.Ui;

public class EigShowGUITest {

	@Test
	public void axFollowsXForTheChosenMatrix() throws Exception {
		EigShowGUI g = new EigShowGUI();
		// At start, Ax is (1.25, 0).
		assertEquals(1.25, g.pp.Ax.x, 0);
		assertEquals(0, g.pp.Ax.y, 0);

		// [3/2 1; -1/4 1/2]; dragging x to (0, 1) shows its second column.
		Ui.<JComboBox<?>>get(g, "mats").setSelectedIndex(11);
		g.pp.dispatchEvent(new MouseEvent(g.pp, MouseEvent.MOUSE_DRAGGED, 0,
				InputEvent.BUTTON1_DOWN_MASK, 200, 100, 1, false));
		assertEquals(0, g.pp.x.x, 1e-12);
		assertEquals(1, g.pp.x.y, 1e-12);
		// A times (0, 1) is A's second column, (1, 1/2).
		assertEquals(1, g.pp.Ax.x, 1e-12);
		assertEquals(0.5, g.pp.Ax.y, 1e-12);
	}
}
