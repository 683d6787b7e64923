package chapter.ode.errorest;

import lib.swngdrv.AlgorithmPanel;
import lib.swngdrv.AlgorithmStep;

//-----------------------------------------------------------------------------
/** The steps of Euler's method: choose h, take the step, go on to the next
 *  one. Running the active step moves the panel to the next state and hands
 *  it to ErrorEst.updateAlgState.
 */
public class StepAlgPanel extends AlgorithmPanel
{
    //*** Private member variables ***
    private ErrorEst              app;
    /**
     * Holds one of ErrorEst's state constants. CHOOSE_SIZE, TAKE_STEP and NEXT_STEP index into
     * steps, so they must equal 0, 1 and 2, and COMPLETE must be at least steps.length.
     */
    private byte                  state;
    // The steps, indexed by state; COMPLETE has no step
    private AlgorithmStep[]       steps;
    //*** Constructors ***
    StepAlgPanel(ErrorEst module)
    {
        app = module;
        steps = new AlgorithmStep[] {
            new AlgorithmStep() {
                public String getDescription() {return "Choose step size h";}
                protected void execute() {setState(ErrorEst.TAKE_STEP);}
            },
            new AlgorithmStep() {
                public String getDescription() {
                    return "<html><nobr>y<sub>k+1</sub> = y<sub>k</sub>"
                        + " + h f(t<sub>k</sub>, y<sub>k</sub>)</nobr></html>";
                }
                protected void execute() {
                    // The step is taken before the state changes, so updateAlgState runs only
                    // after takeStep has finished.
                    app.takeStep();
                    setState(ErrorEst.NEXT_STEP);
                }
            },
            new AlgorithmStep() {
                public String getDescription() {return "Next step";}
                protected void execute() {
                    // takeStep leaves no hypothetical point once the graph's right edge is
                    // reached.
                    if (app.getHypotheticalPoint() == null) {setState(ErrorEst.COMPLETE);}
                    else {setState(ErrorEst.CHOOSE_SIZE);}
                }
            }
        };
        // Steps are added in state order, matching their positions in the array.
        for (int i = 0; i < steps.length; i++) {addStep(steps[i]);}
    }
    //*** Inquiry Methods ***
    byte getState()
    {
        return state;
    }
    //*** Service Methods ***
    /** Back to the first step, without telling the application, which sets
     *  itself up anew.
     */
    void reset()
    {
        state = ErrorEst.CHOOSE_SIZE;
        setActiveStep(steps[state]);
    }
    private void setState(byte newState)
    {
        state = newState;
        // A state past the last step leaves no active step, so nothing more runs until reset.
        setActiveStep(state < steps.length ? steps[state] : null);
        app.updateAlgState();
    }
}
// class StepAlgPanel
//-----------------------------------------------------------------------------
