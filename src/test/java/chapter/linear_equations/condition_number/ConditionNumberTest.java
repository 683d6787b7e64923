/*
 * Checks that the condition-number label and the image ellipse's axis vectors follow edits to the
 * 2x2 table, which starts as [[1,2],[2,1]]. Clear restores that default.
 */
package chapter.linear_equations.condition_number;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConditionNumberTest {

	@Test
	public void conditionNumberAndImageAxesFollowTheTable() {
		ConditionNumber demo = new ConditionNumber();
		assertEquals("Condition number of A = 3.00", demo.condLabel.getText());
		// the image ellipse of [[1,2],[2,1]] has perpendicular semi-axes 3 and 1
		double l0 = demo.imagePanel.imageVectors[0].norm();
		double l1 = demo.imagePanel.imageVectors[1].norm();
		assertEquals(3, Math.max(l0, l1), 1e-12);
		assertEquals(1, Math.min(l0, l1), 1e-12);
		// A zero dot product between the two image vectors means they are perpendicular.
		assertEquals(0, demo.imagePanel.imageVectors[0].transpose().times(demo.imagePanel.imageVectors[1]).get(0, 0), 1e-12);

		demo.table.setValueAt("0", 0, 1);
		demo.table.setValueAt("0", 1, 0);
		demo.table.setValueAt("4", 1, 1);
		// diag(1, 4) has singular values 1 and 4, so its condition number is 4/1.
		assertEquals("Condition number of A = 4.00", demo.condLabel.getText());

		demo.table.setValueAt("2", 0, 1);
		demo.table.setValueAt("2", 1, 0);
		// [[1,2],[2,4]] has determinant 0, so its condition number is infinite.
		assertEquals("Condition number of A = \u221e", demo.condLabel.getText());

		demo.clearButton.doClick();
		assertEquals("Condition number of A = 3.00", demo.condLabel.getText());
	}
}
