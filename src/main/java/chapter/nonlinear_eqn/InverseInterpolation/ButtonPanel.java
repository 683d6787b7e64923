/*
 * Puts three buttons in two stacked rows and sends their actions to the parent
 * InverseInterpolation. Example resets everything, loads a sample function, its graph bounds and
 * three starting x values, then starts the demo. Refresh calls restart and then refreshValues, and
 * Reset All calls resetAll.
 */
package chapter.nonlinear_eqn.InverseInterpolation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

public class ButtonPanel extends JPanel implements ActionListener{ 
	private InverseInterpolation parent;
	
	private JButton exampleButton;
	private JButton resetButton;
	private JButton refreshButton;
	
	public ButtonPanel(InverseInterpolation parentClass){
		parent = parentClass;					
		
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
				
		setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
		add(firstPanel);
		add(secondPanel);
	}
	public void actionPerformed(ActionEvent actionEvent){
		Object actionSource = actionEvent.getSource();
		// The source is compared with each stored button, so a source that matches none of them is
		// ignored.
		if (actionSource.equals(exampleButton)){
			setExample();
		} else if (actionSource.equals(refreshButton)){
			parent.restart();
			parent.refreshValues();
		} else if (actionSource.equals(resetButton)){
			parent.resetAll();
		}
	}

	public void setExample(){
		// The reset comes first, so the example always starts from a cleared state.
		parent.resetAll();
		String[] functionStrings = new String[1];
		functionStrings[0] = "x^2 - 4 * sin(x)";
		parent.standardPanel.setFunctions(functionStrings);
		
		double left = 0;
		double right = 3;
		// The vertical bounds come from graphBottom and graphTop, which are read only after
		// findAndSetMaxMin has run on the interval [0, 3].
		parent.findAndSetMaxMin(left, right);
		parent.standardPanel.setXYbounds( left, right, parent.graphBottom, parent.graphTop);
		// The three starting points 1, 2 and 3 lie inside the plotted interval [0, 3].
		parent.setInitialXs(1, 2, 3);
		parent.startDemo();
	}
}
