package chapter.nonlinear_eqn.bisection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Stacks two rows vertically: Example and Refresh on top, Reset All below.
 */
public class ButtonPanel extends JPanel implements ActionListener {
	private Bisection parent;

	private JButton exampleButton;
	private JButton resetButton;
	private JButton refreshButton;

	public ButtonPanel(Bisection parentClass) {
		parent = parentClass;

		JPanel firstPanel = new JPanel();
		exampleButton = new JButton("Example");
		exampleButton.addActionListener(this);
		firstPanel.add(exampleButton);
		refreshButton = new JButton("Refresh");
		refreshButton.addActionListener(this);
		firstPanel.add(refreshButton);

		JPanel secondPanel = new JPanel();
		resetButton = new JButton("Reset All");
		resetButton.addActionListener(this);
		secondPanel.add(resetButton);

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(firstPanel);
		add(secondPanel);
	}

	public void actionPerformed(ActionEvent actionEvent) {
		Object actionSource = actionEvent.getSource();
		if (actionSource.equals(exampleButton)) {
			setExample();
		} else if (actionSource.equals(refreshButton)) {
			parent.restart();
			parent.refreshValues();
		} else if (actionSource.equals(resetButton)) {
			parent.resetAll();
		}
	}

	/**
	 * f(x) = x^2 - 4 sin(x) plotted over [0, 3], bisected from [1, 3].
	 */
	public void setExample() {
		parent.resetAll();
		String[] functionStrings = new String[1];
		functionStrings[0] = "x^2 - 4 * sin(x)";
		parent.standardPanel.setFunctions(functionStrings);

		double left = 0;
		double right = 3;
		parent.findAndSetMaxMin(left, right);
		parent.standardPanel.setXYbounds(left, right, parent.graphBottom, parent.graphTop);
		parent.setInitialInterval(1, 3);
		parent.startDemo();
	}
}
