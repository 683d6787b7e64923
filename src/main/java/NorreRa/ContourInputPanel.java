/*
 * Builds a two-row input form: the top row pairs a styled label with a text field for each
 * function and ends with Plot and Clear buttons, and the bottom row holds four fields for the x
 * and y bounds. Callers attach one listener to both buttons through addButtonListener, then read
 * and write the fields through index-based getters and setters. Bound getters parse the field text
 * with Parser.parseNumber. Bound setters write numbers back either with Double.toString or with a
 * shared DecimalFormat.
 */
package NorreRa;

import FormattedComponents.FormattedLabel;

import FenbeTra.Parser;
import FenbeTra.SyntaxException;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

// This panel contains text fields so that the user can input the functions
// to be plotted, and so that the user can input the bounds of the
// independent variables.

public class ContourInputPanel extends JPanel {

    /**
     * One text field per function; its length is fixed at construction by numberOfFunctions, and
     * every index-based method below expects an index in that range.
     */
    private JTextField[] functionTextFields;
    private JTextField xMinTextField;
    private JTextField xMaxTextField;
    private JTextField yMinTextField;
    private JTextField yMaxTextField;
    public  JButton plotButton;
    public  JButton clearButton;
    /**
     * Default formatter used by the single-bound setters, so their text can differ from
     * setXYbounds, which writes Double.toString output.
     */
    private DecimalFormat decimalFormat;
    private int numberOfFunctions;
    private int numberOfVariables;
    FormattedLabel[] functionLabels;
    GridLayout layout = null;

    public ContourInputPanel(int numberOfFunctions,
		      int numberOfVariables) {
	
	this.numberOfFunctions = numberOfFunctions;
	this.numberOfVariables = numberOfVariables;

	decimalFormat = new DecimalFormat();
        layout = new GridLayout(2,1); // two rows and one column.
	setLayout(layout);
	setBackground(Color.lightGray);
	JPanel p1 = new JPanel();

	// Set up text fields used to input bounds on independent variables
	xMinTextField = new JTextField(5);
	xMaxTextField = new JTextField(5);
	yMinTextField = new JTextField(5);
	yMaxTextField = new JTextField(5);

	functionTextFields = new JTextField[this.numberOfFunctions];
	functionLabels = new FormattedLabel[this.numberOfFunctions];

	// For a single function the label reads plain f(x,y) =; with several, each label is built from
	// parallel arrays that pair a text piece with a style word, so the second function gets f, a
	// subscript 2 from i+1, and (x,y) =.
	for (int i=0; i<this.numberOfFunctions; i++) {
	    functionTextFields[i] = new JTextField(10);
	    if (this.numberOfFunctions == 1) {
		String s1[] = new String[1];
		String s2[] = new String[1];
		s1[0] = "f(x,y) = ";
		s2[0] = "regular";
		functionLabels[i] = new FormattedLabel(s1,s2);
	    }
	    else {
		String s1[] = new String[3];
		String s2[] = new String[3];
		s1[0] = "f";
		s1[1] = Integer.toString(i+1);
		s1[2] = "(x,y) =";
		s2[0] = "regular";
		s2[1] = "subscript";
		s2[2] = "regular";
		functionLabels[i] = new FormattedLabel(s1,s2);
	    }	    
	    p1.add(functionLabels[i]);
	    p1.add(functionTextFields[i]);
	}

	// Set up action buttons
	plotButton  = new JButton("Plot");
	clearButton = new JButton("Clear");

	p1.add(plotButton);
	p1.add(clearButton);
	

	// Add text fields and labels to panel
	
	JPanel p2 = new JPanel();
	p2.add(new FormattedLabel("x: from"));
	p2.add(xMinTextField);
	p2.add(new FormattedLabel("to"));
	p2.add(xMaxTextField);
	p2.add(new FormattedLabel("y: from"));
	p2.add(yMinTextField);
	p2.add(new FormattedLabel("to"));
	p2.add(yMaxTextField);

	this.add(p1);
	this.add(p2);
    }

    /**
     * Reports the grid's preferred size for the current children, so the panel is sized from its
     * two rows rather than from a fixed value.
     */
    public Dimension getPreferredSize() {

	return layout.preferredLayoutSize(this);
    }

    /**
     * The same listener is registered on both buttons, so a single handler receives both Plot and
     * Clear actions.
     */
    public void addButtonListener(ActionListener listener) {
	plotButton.addActionListener(listener);
	clearButton.addActionListener(listener);
    }

    public void setFunctionLabel(int index, String s1[], String s2[]) {
	functionLabels[index].setLabelText(s1,s2);
    }

    public void setVisibleFunction(int index, boolean b) {
	functionTextFields[index].setVisible(b);
	functionLabels[index].setVisible(b);
    }

    public void setEnabledPlotButton(boolean b) {
	    plotButton.setVisible(b);
    }

    public void setEnabledClearButton(boolean b) {
	    clearButton.setVisible(b);
    }


    /**
     * With a non-null array, each field gets the entry at its index, so the array needs at least
     * numberOfFunctions entries; null empties every field.
     */
    public void setFunctionStrings(String[] tempstr) {
	
	if (tempstr != null) {
	    for (int i=0; i<numberOfFunctions; i++)
		functionTextFields[i].setText(tempstr[i]);
	}
	else {
	    for (int i=0; i<numberOfFunctions; i++)
		functionTextFields[i].setText("");
	}	    
    }

    /**
     * Writes only the first two fields, so the panel must have been built with at least two
     * functions.
     */
    public void setFunctionStrings(String string0, String string1) {
	functionTextFields[0].setText(string0);
	functionTextFields[1].setText(string1);
    }
    
    public void setFunctionString(int index, String str) {
	functionTextFields[index].setText(str);
    }

    public void setXYbounds(double xMin, 
			    double xMax,
			    double yMin, 
			    double yMax) {
	xMinTextField.setText(Double.toString(xMin));
	xMaxTextField.setText(Double.toString(xMax));
	yMinTextField.setText(Double.toString(yMin));
	yMaxTextField.setText(Double.toString(yMax));
    }

    public String getFunctionString(int index) {
	return functionTextFields[index].getText();
    }

    /**
     * Each bound getter delegates to getDoubleValue, so invalid text surfaces as a
     * SyntaxException.
     */
    public double get_xMin() throws SyntaxException {
	return getDoubleValue(xMinTextField);
    }

    public double get_xMax() throws SyntaxException {
	return getDoubleValue(xMaxTextField);
    }

    public double get_yMin() throws SyntaxException {
	return getDoubleValue(yMinTextField);
    }
 
    public double get_yMax() throws SyntaxException {
	return getDoubleValue(yMaxTextField);
    }

    public void set_xMin(double x) {
	xMinTextField.setText(decimalFormat.format(x));
    }

    public void set_xMax(double x) {
	xMaxTextField.setText(decimalFormat.format(x));
    }

    public void set_yMin(double x) {
	yMinTextField.setText(decimalFormat.format(x));
    }

    public void set_yMax(double x) {
	yMaxTextField.setText(decimalFormat.format(x));
    }

    /**
     * Any parse failure is logged to standard error with the offending text and the parser
     * message, then replaced by a fresh SyntaxException, so callers learn only that the field was
     * invalid, not why.
     */
    public double getDoubleValue(JTextField tf) throws SyntaxException {
	double value = 0.0;

	try {
	    value = Parser.parseNumber(tf.getText());
	} catch (SyntaxException e) {
	    System.err.println("Invalid double value: " +
			       tf.getText() +
			       "\n" +
			       e.getMessage());
	    throw new SyntaxException();
	}
	return value;
    }
}
