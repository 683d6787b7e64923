package chapter.nonlinear_eqn.Newton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Stacks two rows vertically: Example and Refresh on top, Reset All below.
 */
public class ButtonPanel extends JPanel implements ActionListener {
	private Newton parent;

	private JButton exampleButton;
	private JButton resetButton;
	private JButton refreshButton;

	public ButtonPanel(Newton parentClass) {
		this();
		parent = parentClass;
	}

	/**
	 * The buttons alone; they call setExample, refresh and resetAll, which Secant's panel
	 * overrides.
	 */
	protected ButtonPanel() {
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
			refresh();
		} else if (actionSource.equals(resetButton)) {
			resetAll();
		}
	}

	/**
	 * Re-reads the typed function, range and x0, and starts a fresh table.
	 */
	protected void refresh() {
		parent.restart();
		parent.refreshValues();
	}

	protected void resetAll() {
		parent.resetAll();
	}

	/**
	 * Order matters: f must be set before findAndSetMaxMin evaluates it, and the bounds before x0
	 * is marked.
	 */
	public void setExample() {
		parent.resetAll();
		parent.standardPanel.setFunctions(new String[] {"x^2 - 4 * sin(x)"});
		double left = 0;
		double right = 3;
		parent.findAndSetMaxMin(left, right);
		parent.standardPanel.setXYbounds(left, right, parent.graphBottom, parent.graphTop);
		parent.setInitialX(3);
		parent.startDemo();
	}
}
