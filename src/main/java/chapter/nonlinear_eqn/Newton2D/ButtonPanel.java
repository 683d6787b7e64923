/*
 * Builds a two-row panel of four buttons and routes each click back into the Newton2D parent. The
 * two example buttons reset everything, then load a function pair, plot bounds and starting point
 * before starting the demo. Refresh restarts and recomputes with the current settings, and Reset
 * All only calls the parent's reset. A wait cursor is shown around the longer sequences.
 */
package chapter.nonlinear_eqn.Newton2D;

import chapter.nonlinear_eqn.FixedPoint.Globals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

//Draws the JButtons for the Newton2D demo.
public class ButtonPanel extends JPanel implements ActionListener {

	/**
	 * Every action is delegated here, including direct access to its contourPanel field.
	 */
	private Newton2D parent;

	private JButton exampleButton;
	private JButton example2Button;
	private JButton resetButton;
	private JButton refreshButton;

	public ButtonPanel(Newton2D parentClass) {
		parent = parentClass;

		exampleButton = new JButton("Example 1");
		exampleButton.addActionListener(this);
		example2Button = new JButton("Example 2");
		example2Button.addActionListener(this);
		JPanel firstPanel = new JPanel();
		firstPanel.add(exampleButton);
		firstPanel.add(example2Button);

		refreshButton = new JButton("Refresh");
		refreshButton.addActionListener(this);
		resetButton = new JButton("Reset All");
		resetButton.addActionListener(this);
		JPanel secondPanel = new JPanel();
		secondPanel.add(refreshButton);
		secondPanel.add(resetButton);

		// The vertical BoxLayout stacks the two sub-panels, so the example buttons sit above
		// Refresh and Reset All.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(firstPanel);
		add(secondPanel);
	}

	public void actionPerformed(ActionEvent actionEvent) {
		// The source is matched against the four stored button fields, and an event from any other
		// source does nothing.
		Object actionSource = actionEvent.getSource();
		if (actionSource.equals(exampleButton))
			// f1 and f2 meet at (0, 1) and (2, 0); from (1, 2) Newton's method goes to (0, 1).
			setExample("x+2*y-2", "x^2+4*y^2-4", -3, 3, -3, 3, new Point2D.Double(1.0, 2.0));
		else if (actionSource.equals(example2Button))
			// Two parabolas crossing at four points; the start picks the root near (1.6, 1.6).
			setExample("x^2-y-1", "y^2-x-1", -3, 3, -3, 3, new Point2D.Double(2.0, 2.0));
		else if (actionSource.equals(refreshButton)) {
			parent.setCursor(Globals.waitCursor);
			parent.restart();
			// Drop the drawn points and steps before recomputing, so they are not painted over
			// the new plot.
			parent.contourPanel.clearGraphicsVector();
			// refreshValues runs only after restart and clearing, so it starts from an empty
			// drawing.
			parent.refreshValues();
			parent.setCursor(Globals.defaultCursor);
		}
		else if (actionSource.equals(resetButton))
			parent.resetAll();
	}

	private void setExample(String f1, String f2, double xMin, double xMax, double yMin,
	                        double yMax, Point2D.Double initialVector) {
		// resetAll comes first so the new functions, bounds and start point are not wiped, and
		// startDemo comes last because it needs all three already set.
		parent.resetAll();
		parent.setCursor(Globals.waitCursor);
		parent.contourPanel.setFunctions(new String[] {f1, f2});
		parent.contourPanel.setXYbounds(xMin, xMax, yMin, yMax);
		parent.setInitialVector(initialVector);
		parent.startDemo();
		parent.setCursor(Globals.defaultCursor);
	}
}
