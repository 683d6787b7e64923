package chapter.least_square.HouseholderQR;

import static org.junit.Assert.assertEquals;

import javax.swing.JFrame;

import org.junit.Test;

import chapter.floating_point.Ui;

public class HouseholderQRTest {

	@Test
	public void exampleReducesToRAndRefreshWorksAtStart() throws Exception {
		HouseholderQR fresh = new HouseholderQR();
		JFrame f = Ui.show(fresh);
		try {
			// The first Refresh marks the size as used, the second reads the shown 6x3 table.
			Ui.button(fresh, "Refresh").doClick();
			Ui.button(fresh, "Refresh").doClick();
			assertEquals(0, fresh.stepsPanel.stepNumber);
		} finally {
			f.dispose();
		}

		HouseholderQR h = new HouseholderQR();
		f = Ui.show(h);
		try {
			Ui.button(h, "Example").doClick();
			StepsPanel s = h.stepsPanel;
			Ui.next(s, s.nextStepButton, 12, () -> s.doneCalculating);
			double[][] a = Ui.get(h.drawPanel, "AtoRMatrix");
			double[][] r = {{-1.7321, 0.5774, 0.5774}, {0, -1.6330, 0.8165}, {0, 0, -1.4142}};
			for (int i = 0; i < 6; i++)
				for (int j = 0; j < 3; j++)
					assertEquals(i < 3 ? r[i][j] : 0, a[i][j], 1e-4);
		} finally {
			f.dispose();
		}
	}
}
