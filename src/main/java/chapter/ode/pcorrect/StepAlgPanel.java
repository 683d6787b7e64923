package chapter.ode.pcorrect;

import lib.swngdrv.AlgorithmPanel;
import lib.swngdrv.AlgorithmStep;

/**
 * The steps of the predictor-corrector method: choose h and predict with Euler's method, correct
 * with the trapezoid rule (the Correct button repeats it) and take the step, go on to the next
 * one. Running the active step moves the panel to the next state and hands it to
 * PCorrect.updateAlgState.
 */
public class StepAlgPanel extends AlgorithmPanel {
	private PCorrect app;
	private byte state;
	/**
	 * Indexed by state; COMPLETE has no step.
	 */
	private AlgorithmStep[] steps;
	
	
	StepAlgPanel(PCorrect module) {
		app = module;
		// The order must follow PREDICT, CORRECT and NEXT_STEP, since the state value indexes this
		// array.
		steps = new AlgorithmStep[] {
			new AlgorithmStep() {
				public String getDescription() {
					return "<html><nobr>Predict y<sub>k+1</sub> = y<sub>k</sub> + h f<sub>k</sub></nobr></html>";
				}
				
				// PCorrect already builds the predicted point as the slider moves, so this only
				// advances the state.
				protected void execute() {
					setState(PCorrect.CORRECT);
				}
			},
			new AlgorithmStep() {
				public String getDescription() {
					return "<html><nobr>Correct y<sub>k+1</sub> = y<sub>k</sub>"
						+ " + h (f<sub>k</sub> + f<sub>k+1</sub>) / 2</nobr></html>";
				}
				
				// Takes the step with whatever hypPoint the last correction left.
				protected void execute() {
					app.takeStep();
					setState(PCorrect.NEXT_STEP);
				}
			},
			new AlgorithmStep() {
				public String getDescription() {
					return "Next step";
				}
				
				protected void execute() {
					// takeStep leaves no hypothetical point once the graph's right edge is reached.
					if(app.getHypotheticalPoint() == null) {
						setState(PCorrect.COMPLETE);
					}
					else {
						setState(PCorrect.PREDICT);
					}
				}
			}
		};
		for(int i = 0; i < steps.length; i++) {
			addStep(steps[i]);
		}
	}
	
	
	byte getState() {
		return state;
	}
	
	/**
	 * Back to the first step, without telling the application, which sets itself up anew.
	 */
	void reset() {
		state = PCorrect.PREDICT;
		setActiveStep(steps[state]);
	}
	
	private void setState(byte newState) {
		state = newState;
		// COMPLETE is past the end of the array, so no step stays active.
		setActiveStep(state < steps.length ? steps[state] : null);
		app.updateAlgState();
	}
}
