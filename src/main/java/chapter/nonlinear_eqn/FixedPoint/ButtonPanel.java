/*
 * Builds a column of four example buttons plus one row holding Refresh and Reset All, and sends
 * every click to the owning FixedPoint. An example click runs setExample, which clears all state
 * and loads a new g(x) with the line y = x. It then sizes the y-range to g over the example's
 * x-interval, places the starting x and starts the demo.
 */
package chapter.nonlinear_eqn.FixedPoint;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

//--------------------------------------------------------------
//--------------------------------------------------------------
//--------------------------------------------------------------

public class ButtonPanel extends JPanel implements ActionListener {

	//
	// Class Variables and Objects
	//

	private FixedPoint parent;

	/**
	 * Indices 0 to 3 match the branch order in actionPerformed. Each button's label and the
	 * expression passed to setExample are separate strings, so editing one does not change the
	 * other.
	 */
	private JButton[] exampleButton;
	private JButton resetButton;
	private JButton refreshButton;

	//
	// Constructors
	//		

	public ButtonPanel(FixedPoint parentClass) {

		parent = parentClass;

		//
		//	Make Example Buttons
		//
		exampleButton = new JButton[4];

		exampleButton[0] = new JButton("Example: g(x)=x^2-2");
		exampleButton[1] = new JButton("Example: g(x)=sqrt(x+2)");
		exampleButton[2] = new JButton("Example: g(x)=1+2/x");
		exampleButton[3] = new JButton("Example: g(x)=(x^2+2)/(2*x-1)");

		// The bound 4 is fixed here and in the layout loop, and must stay equal to the array
		// length.
		for (int i = 0; i < 4; i++)
			exampleButton[i].addActionListener(this);

		//
		//	Make Reset and Refresh Buttons
		//
		refreshButton = new JButton("Refresh");
		refreshButton.addActionListener(this);

		resetButton = new JButton("Reset All");
		resetButton.addActionListener(this);

		// Refresh and Reset share one grid row, so the 5-by-1 grid holds four example rows and
		// this one.
		JPanel bottomPanel = new JPanel();
		bottomPanel.add(refreshButton);
		bottomPanel.add(resetButton);

		//
		//	Make layout
		//
		setLayout(new GridLayout(5, 1));

		for (int i = 0; i < 4; i++)
			add(exampleButton[i]);
		add(bottomPanel);
	}

	//
	// Public Instance Methods
	//

	public void actionPerformed(ActionEvent actionEvent) {

		Object actionSource = actionEvent.getSource();

		// JButton keeps Object's equals, so this is an identity test on the source. The third
		// button, for example, calls setExample with the window [0.5, 3.5] and x0 = 1.
		if (actionSource.equals(exampleButton[0]))
			setExample("x^2-2", 2.05, 0, 3);

		else if (actionSource.equals(exampleButton[1]))
			setExample("sqrt(x+2)", 1.00, 0, 3);

		else if (actionSource.equals(exampleButton[2]))
			setExample("1+(2/x)", 1.00, 0.5, 3.5);

		else if (actionSource.equals(exampleButton[3]))
			setExample("(x^2+2)/(2*x-1)", 1.00, 1, 3);

		else if (actionSource.equals(refreshButton)) {
			// restart clears the graph, table and steps before refreshValues rereads the bounds
			// and x0 and starts again.
			parent.restart();
			parent.refreshValues();
		}

		else if (actionSource.equals(resetButton))
			parent.resetAll();

	}

	public void setExample(
		String exampleString,
		double initialGuess,
		double left,
		double right) {

		// resetAll clears the old table, steps and points, and sets xyPoint to null; setInitialX
		// below creates it again.
		parent.resetAll();
		String[] functionStrings = new String[2];
		functionStrings[0] = exampleString;
		functionStrings[1] = "x";
		parent.standardPanel.setFunctions(functionStrings);

		// graphTop and graphBottom are computed here and only then passed to setXYbounds.
		parent.findAndSetMaxMin(left, right);
		parent.standardPanel.setXYbounds(
			left,
			right,
			parent.graphBottom,
			parent.graphTop);

		// startDemo reads xyPoint.x, so it must follow setInitialX; after resetAll, xyPoint is
		// null until setInitialX runs.
		parent.setInitialX(initialGuess);
		parent.startDemo();
	}
}
