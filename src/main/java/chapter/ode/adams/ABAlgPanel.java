package chapter.ode.adams;

import lib.swngdrv.AlgorithmPanel;
import lib.swngdrv.AlgorithmStep;

/**
 * The steps of an Adams-Bashforth method: choose h, take the first steps from the exact solution
 * until there are as many f values as the order, then extrapolate f by the polynomial through the
 * last of them, take the step with its integral, go on to the next step. h is chosen once; running
 * the active step moves the panel to the next state, makes that state's step active and then hands
 * it to Adams.updateAlgState.
 */
public class ABAlgPanel extends AlgorithmPanel
{
	private Adams app;
	/**
	 * Holds one of the Adams state constants, which index steps; it stays 0, CHOOSE_SIZE, until
	 * reset() is called.
	 */
	private byte state;
	
	/** Indexed by state; COMPLETE has no step */
	private AlgorithmStep[] steps;
	
	ABAlgPanel(Adams module)
	{
		app = module;
		// The order of these steps must match the state constants CHOOSE_SIZE to NEXT_STEP, since
		// setState looks each step up by its state.
		steps = new AlgorithmStep[]
		{
			new AlgorithmStep()
			{
				public String getDescription() {return "Choose step size h";}
				
				// Only order 1 goes straight to FIT, because the initial point already supplies
				// one f value.
				protected void execute() {setState(app.needsStartValue() ? Adams.START : Adams.FIT);}
			},
			new AlgorithmStep()
			{
				public String getDescription()
				{
					return "<html><nobr>Start: y<sub>k+1</sub> = y(t<sub>k+1</sub>)</nobr></html>";
				}
				
				protected void execute()
				{
					app.startStep();
					setState(Adams.TAKE_STEP);
				}
			},
			new AlgorithmStep()
			{
				public String getDescription()
				{
					return "<html><nobr>Fit p(t) to f<sub>k</sub>, f<sub>k-1</sub>, ...</nobr></html>";
				}
				
				protected void execute()
				{
					app.fitStep();
					setState(Adams.TAKE_STEP);
				}
			},
			new AlgorithmStep()
			{
				public String getDescription()
				{
					return "<html><nobr>y<sub>k+1</sub> = y<sub>k</sub> + &int; p(t) dt</nobr></html>";
				}
				
				protected void execute()
				{
					app.takeStep();
					setState(Adams.NEXT_STEP);
				}
			},
			new AlgorithmStep()
			{
				public String getDescription() {return "Next step";}
				
				protected void execute()
				{
					// takeStep leaves no hypothetical point once the graph's right edge is reached.
					if (app.getHypotheticalPoint() == null) setState(Adams.COMPLETE);
					else setState(app.needsStartValue() ? Adams.START : Adams.FIT);
				}
			}
		};
		for (int i = 0; i < steps.length; i++) addStep(steps[i]);
	}
	
	byte getState() {return state;}
	
	/** Back to the first step, without telling the application, which sets itself up anew */
	void reset()
	{
		state = Adams.CHOOSE_SIZE;
		setActiveStep(steps[state]);
	}
	
	private void setState(byte newState)
	{
		state = newState;
		// COMPLETE lies past the end of steps, so no step is active once stepping is over.
		setActiveStep(state < steps.length ? steps[state] : null);
		// This runs after the state is stored, so updateAlgState reads the new state.
		app.updateAlgState();
	}
}
