package chapter.ode.trapzoid;

import lib.swngdrv.AlgorithmPanel;
import lib.swngdrv.AlgorithmStep;

/**
 * The steps of the trapezoid rule: choose h, take the step, go on to the next one. Running the
 * active step moves the panel to the next state and hands it to Trapzoid.updateAlgState.
 */
public class StepAlgPanel extends AlgorithmPanel {
	private Trapzoid app;
	/**
	 * Also the index into steps, so CHOOSE_SIZE, TAKE_STEP and NEXT_STEP must equal 0, 1 and 2.
	 */
	private byte state;
	/**
	 * Indexed by state; COMPLETE has no step.
	 */
	private AlgorithmStep[] steps;
	
	
	StepAlgPanel(Trapzoid module) {
		app = module;
		// The order must match the state constants, since setState and reset index this array by
		// state.
		steps = new AlgorithmStep[] {
			new AlgorithmStep() {
				public String getDescription() {
					return "Choose step size h";
				}
				
				protected void execute() {
					// Choosing h does no work here; the step only moves the panel on.
					setState(Trapzoid.TAKE_STEP);
				}
			},
			new AlgorithmStep() {
				public String getDescription() {
					return "<html><nobr>y<sub>k+1</sub> = y<sub>k</sub>"
						+ " + h (f<sub>k</sub> + f<sub>k+1</sub>) / 2</nobr></html>";
				}
				
				protected void execute() {
					// The step is taken before the state changes, so the next step can read the
					// new hypothetical point.
					app.takeStep();
					setState(Trapzoid.NEXT_STEP);
				}
			},
			new AlgorithmStep() {
				public String getDescription() {
					return "Next step";
				}
				
				protected void execute() {
					// takeStep leaves no hypothetical point once the graph's right edge is reached.
					if(app.getHypotheticalPoint() == null) {
						setState(Trapzoid.COMPLETE);
					}
					else {
						setState(Trapzoid.CHOOSE_SIZE);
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
		state = Trapzoid.CHOOSE_SIZE;
		setActiveStep(steps[state]);
	}
	
	private void setState(byte newState) {
		state = newState;
		// COMPLETE lies past the array, so no step is active once the run is done.
		setActiveStep(state < steps.length ? steps[state] : null);
		// The application is told only after the new state and active step are in place.
		app.updateAlgState();
	}
}
