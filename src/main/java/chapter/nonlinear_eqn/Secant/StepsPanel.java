package chapter.nonlinear_eqn.Secant;

/**
 * Newton's step list with the slope of the secant line in place of f'(x). Steps 1 to 4 loop:
 * evaluate f at the newest point, find the slope through the last two points, h = -f(x)/slope,
 * and x = x + h, after which the newest point becomes the previous one.
 */
public class StepsPanel extends chapter.nonlinear_eqn.Newton.StepsPanel {
	Secant parent;

	public StepsPanel(Secant parentClass) {
		super("Choose initial guesses", "Evaluate f(x)", "Evaluate slope", "h = -f(x)/slope");
		parent = parentClass;
	}

	protected void doStep(int stepNum) {
		switch (stepNum) {
		case 1:
			// The last secant line goes when a new evaluation starts.
			parent.removeAllGraphicsObjectsByName(parent.SECANT_NAME);
			parent.calculateAndSet_f(true);
			parent.addGraphicsPoint(parent.xyPoint, parent.fColor, parent.F_POINT_NAME);
			break;
		case 2:
			parent.calculateAndSet_slope();
			parent.addGraphicsLine(parent.xyPoint, parent.slope, parent.secantColor, parent.SECANT_NAME);
			break;
		case 3:
			h = parent.calculateAndSet_h();
			break;
		case 4:
			parent.shift_x(parent.xyPoint.x + h);
			// x0 and x1 stand in rows 0 and 1, so the first new x is x2.
			parent.set_k(++iterationCounter + 1);
			parent.markPoints();
			break;
		}
		parent.repaintAll();
	}
}
