package chapter.integration.adaptivq;

import java.text.DecimalFormat;

import lib.swngdrv.AlgorithmPanel;
import lib.swngdrv.AlgorithmStep;

/**
 * The three steps of adaptive quadrature, run in turn by the execution buttons: select an
 * interval, compute T and M on it, then accept it or bisect it. The run stops, with execution
 * disabled, once no interval is left to select.
 */
class QuadAlgPanel extends AlgorithmPanel {

	/**
	 * Up to five decimals: 1e-5 prints as 0.00001 and 0.01 as 0.01.
	 */
	private static final DecimalFormat tolFormat = new DecimalFormat("0.#####");

	private AdaptivQ app;
	private AlgorithmStep selectStep;
	private AlgorithmStep computeStep;
	private AlgorithmStep testStep;

	QuadAlgPanel(AdaptivQ app) {
		super();
		this.app = app;

		selectStep = new AlgorithmStep() {
			public String getDescription() {
				return "Select an interval";
			}

			protected void execute() {
				QuadAlgPanel.this.app.getQuadManager().selectInterval();
				QuadAlgPanel.this.app.refresh();
				// The steps run in this order, and computing T and M needs an interval already
				// selected.
				setActiveStep(computeStep);
			}
		};
		computeStep = new AlgorithmStep() {
			public String getDescription() {
				return "Compute T and M on it";
			}

			protected void execute() {
				QuadAlgPanel.this.app.getQuadManager().computeRules();
				QuadAlgPanel.this.app.refresh();
				setActiveStep(testStep);
			}
		};
		testStep = new AlgorithmStep() {
			// Written with the longest tolerance, so the panel is sized to fit any; reset writes in
			// the chosen one.
			public String getDescription() {
				return testText(tolFormat.format(1e-5));
			}

			protected void execute() {
				QuadAlgPanel.this.app.getQuadManager().testInterval();
				QuadAlgPanel.this.app.refresh();
				// Back to selecting while intervals remain. A null step ends the run.
				if (QuadAlgPanel.this.app.getQuadManager().hasPendingIntervals()) {
					setActiveStep(selectStep);
				} else {
					setActiveStep(null);
				}
			}
		};
		addStep(selectStep);
		addStep(computeStep);
		addStep(testStep);
		setActiveStep(selectStep);
	}

	private static String testText(String tol) {
		return "<html>If |T-M| &le; " + tol + ", add (T+2M)/3 to Q;<br>else bisect the interval</html>";
	}

	/**
	 * Starts again at the first step, showing the tolerance chosen in the application.
	 */
	void reset() {
		testStep.setText(testText(tolFormat.format(app.getTolerance())));
		setActiveStep(selectStep);
	}
}
