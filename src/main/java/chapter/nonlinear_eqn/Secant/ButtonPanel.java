package chapter.nonlinear_eqn.Secant;

/**
 * Newton's buttons: Example and Refresh on top, Reset All below, acting on the Secant demo.
 */
public class ButtonPanel extends chapter.nonlinear_eqn.Newton.ButtonPanel {
	private Secant parent;

	public ButtonPanel(Secant parentClass) {
		parent = parentClass;
	}

	/**
	 * Re-reads the typed function, range, x0 and x1, and starts a fresh table.
	 */
	protected void refresh() {
		parent.restart();
		parent.refreshValues();
	}

	protected void resetAll() {
		parent.resetAll();
	}

	/**
	 * Order matters: f must be set before findAndSetMaxMin evaluates it.
	 */
	public void setExample() {
		parent.resetAll();
		parent.standardPanel.setFunctions(new String[] {"x^2 - 4 * sin(x)"});
		double left = 0;
		double right = 3;
		parent.findAndSetMaxMin(left, right);
		parent.standardPanel.setXYbounds(left, right, parent.graphBottom, parent.graphTop);
		parent.setInitialXs(1, 3);
		parent.startDemo();
	}
}
