/*
 * Lays out a single flow-layout strip of option controls: a labelled name field per independent
 * variable, a contour level field, a 1-1 check box, and Settings, Rotate and Stop buttons. The
 * variable fields, level field and check box start hidden and are shown or hidden by the
 * setEnabled methods, while the button methods toggle either enabled state or visibility. Reads
 * convert field text into Variable objects or into a one-element array of levels.
 */
package NorreRa;

import FenbeTra.InvalidVariableNameException;
import FenbeTra.SyntaxException;
import FenbeTra.Variable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ContourOptionsPanel extends JPanel {
    /**
     * Initial selected state of the 1-1 check box.
     */
    public final boolean 
	DEFAULT_ONE_TO_ONE = true;

    private JLabel contourLevelLabel;
    private JTextField[] indVarTextField;
    private JLabel[] varLabel;
    private JTextField contourLevelTextField;
    private JCheckBox oneToOneCheck;
    public JButton settingsButton;
    public JButton rotateButton;
    public JButton stopButton;
    private int numberOfVariables;
    FlowLayout layout = null;

    public ContourOptionsPanel(int numberOfVariables) {
        layout = new FlowLayout();
        setLayout(layout);
	this.numberOfVariables = numberOfVariables;
	setBackground(Color.lightGray);

        indVarTextField = new JTextField[numberOfVariables];
        varLabel = new JLabel[numberOfVariables];

	// Variables are numbered from zero, so the first label reads Var. 0:, and each label and field
	// pair is hidden as soon as it is added.
	for (int i=0; i<this.numberOfVariables; i++) {
	    indVarTextField[i] = new JTextField(2);
	    varLabel[i] = new JLabel("Var. " + i + ":");
	    add(varLabel[i]);
	    add(indVarTextField[i]);
	    setEnabledVariable(i,false); // default to disabled
	}

	contourLevelLabel     = new JLabel("Level:");
	contourLevelTextField = new JTextField("",2);
	
	add(contourLevelLabel);
	add(contourLevelTextField);
	
	oneToOneCheck = new JCheckBox("1-1",DEFAULT_ONE_TO_ONE);
	add(oneToOneCheck);

	settingsButton = new JButton("Settings");
	rotateButton   = new JButton("Rotate");
	stopButton     = new JButton("Stop");

	add(settingsButton);
	add(rotateButton);
	add(stopButton);

	// These stay hidden until a caller asks for them, matching the variable fields hidden in the
	// loop above.
	setEnabledContourLevel(false);
	setEnabledOneToOneCheck(false);
    }

    public Dimension getPreferredSize() {
        return layout.preferredLayoutSize(this);
    }

    /**
     * One listener is registered on all three buttons.
     */
    public void addButtonListener(ActionListener listener) {
	settingsButton.addActionListener(listener);
	rotateButton.addActionListener(listener);
	stopButton.addActionListener(listener);
    }

    public void setEnabledSettingsButton(boolean b) {
	settingsButton.setEnabled(b);
    }

    public void setEnabledRotateButton(boolean b) {
	rotateButton.setEnabled(b);
    }

    public void setEnabledStopButton(boolean b) {
	stopButton.setEnabled(b);
    }
	
    public void setVisibleSettingsButton(boolean b) {
	settingsButton.setVisible(b);
    }

    public void setVisibleRotateButton(boolean b) {
	rotateButton.setVisible(b);
    }

    public void setVisibleStopButton(boolean b) {
	stopButton.setVisible(b);
    }

    /**
     * Shows or hides the field and its label together through setVisible; their enabled state is
     * left unchanged.
     */
    public void setEnabledVariable(int index, boolean b) {
	indVarTextField[index].setVisible(b);
	varLabel[index].setVisible(b);
    } 
         
    public void setEnabledVariables(boolean b) {
	for (int i=0; i<this.numberOfVariables; i++) {
	    indVarTextField[i].setVisible(b);
	    varLabel[i].setVisible(b);
	}
    } 
         
    public void setEnabledContourLevel(boolean b) {
	contourLevelLabel.setVisible(b);
	contourLevelTextField.setVisible(b);
    }

    public void setEnabledOneToOneCheck(boolean b) {
	oneToOneCheck.setVisible(b);
    }

    /**
     * Only the first level is shown, so a non-null array must have at least one element; null
     * clears the field.
     */
    public void setContourLevels(double contourLevels[]) {
	if (contourLevels == null) {
	    contourLevelTextField.setText("");
	}
	else {
	    contourLevelTextField.setText(Double.toString(contourLevels[0]));
	}
    }

    /**
     * An invalid name is logged to standard error with the text and message, then rethrown as a
     * plain SyntaxException, so callers handle the same exception type as the numeric bound
     * getters.
     */
    public Variable getVariable(JTextField tf) throws SyntaxException {
	Variable var = null;
	try {
	    var = new Variable(tf.getText());
	} catch (InvalidVariableNameException e) {
	    System.err.println("Syntax Error in variable: " +
				tf.getText() +
				"\n" +
				e.getMessage());
	    throw new SyntaxException();
	}
	return var;
    }

    public Variable getVariable(int index) throws SyntaxException {
	return getVariable(indVarTextField[index]);
    }

    /**
     * Reads the first field, so at least one variable is required; getVar2 likewise needs two.
     */
    public Variable getVar1() throws SyntaxException {
	return getVariable(indVarTextField[0]);
    }

    public Variable getVar2() throws SyntaxException {
	return getVariable(indVarTextField[1]);
    }

    /**
     * Needs at least numberOfVariables strings; entries past that count are ignored.
     */
    public void setVariables(String []s) {
	for (int i=0; i<this.numberOfVariables; i++) {
	    indVarTextField[i].setText(s[i]);
	}
    }

    /**
     * Returns a one-element array on success, so 2.5 yields {2.5}, while empty or unparseable text
     * gives null instead of throwing.
     */
    public double[] getContourLevels() {

	double[] temp = new double[1];
	try {
	    temp[0] = Double.parseDouble(contourLevelTextField.getText());
	} catch (NumberFormatException e) {
	    temp = null;
	}
	return temp;
    }

    public boolean getOneToOneState() {
	return oneToOneCheck.isSelected();
    }
}
