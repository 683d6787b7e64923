package chapter.ode.rungekut;

import lib.swngdrv.AlgorithmPanel;
import lib.swngdrv.AlgorithmStep;

/**
 * The steps of a Runge-Kutta method: choose h, sample the slopes k, take the step with their
 * weighted average w, go on to the next step. Running the active step moves the panel to the next
 * state, makes that state's step active and then hands it to RungeKut.updateAlgState, which for
 * CALC_K disables execution until the method's last k is sampled.
 */
public class RKAlgPanel extends AlgorithmPanel
{
	private RungeKut app;
	/**
	 * Holds a RungeKut state constant, which also indexes steps; it starts at CHOOSE_SIZE (0).
	 */
	private byte state;
	
	/** Indexed by state; COMPLETE has no step */
	private AlgorithmStep[] steps;
	
	RKAlgPanel(RungeKut module)
	{
		app = module;
		// The order must match the state constants CHOOSE_SIZE through NEXT_STEP, since
		// steps[state] is the active step.
		steps = new AlgorithmStep[]
		{
			new AlgorithmStep()
			{
				public String getDescription() {return "Choose step size h";}
				
				protected void execute() {setState(RungeKut.CALC_K);}
			},
			new AlgorithmStep()
			{
				public String getDescription() {return "<html><nobr>Sample k<sub>i</sub> of f</nobr></html>";}
				
				protected void execute() {setState(RungeKut.TAKE_STEP);}
			},
			new AlgorithmStep()
			{
				public String getDescription()
				{
					return "<html><nobr>y<sub>k+1</sub> = y<sub>k</sub> + h w</nobr></html>";
				}
				
				protected void execute()
				{
					app.takeStep();
					setState(RungeKut.NEXT_STEP);
				}
			},
			new AlgorithmStep()
			{
				public String getDescription() {return "Next step";}
				
				protected void execute()
				{
					// takeStep leaves no hypothetical point once the graph's right edge is reached.
					if (app.getHypotheticalPoint() == null) setState(RungeKut.COMPLETE);
					else setState(RungeKut.CHOOSE_SIZE);
				}
			}
		};
		for (int i = 0; i < steps.length; i++) addStep(steps[i]);
	}
	
	byte getState() {return state;}
	
	/** Back to the first step, without telling the application, which sets itself up anew */
	void reset()
	{
		state = RungeKut.CHOOSE_SIZE;
		setActiveStep(steps[state]);
	}
	
	private void setState(byte newState)
	{
		state = newState;
		// COMPLETE (4) lies past the end of the array, so no step is active once the range is used
		// up.
		setActiveStep(state < steps.length ? steps[state] : null);
		// Called after the active step changes, so updateAlgState reads the new state.
		app.updateAlgState();
	}
}
