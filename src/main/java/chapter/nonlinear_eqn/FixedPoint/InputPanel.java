/*
 * Panel holding one text field for the starting value x0. setX0 writes it in a fixed format and
 * getX0 parses it back; resetting empties the field, which getX0 then reads as 0.
 */
package chapter.nonlinear_eqn.FixedPoint;

import FormattedComponents.FormattedLabel;

import java.awt.GridLayout;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JPanel;
import javax.swing.JTextField;

//--------------------------------------------------------------

/*
 *                    InputPanel
 *  
 *  A panel containing a text field for the initial guess x0.
 */
public class InputPanel extends JPanel {

	//
	//           Constants and Objects
	//
	private final int NUM_DIGITS = 6;

	private JTextField initialX0_TextField;
	/**
	 * Locale.ROOT always uses '.' as the decimal mark, so Double.parseDouble in getX0 can read
	 * what setX0 writes.
	 */
	private NumberFormat numberFormat = NumberFormat.getInstance(Locale.ROOT);

	//
	//           Constructors
	//  
	public InputPanel() {

		// Exactly six fraction digits with no grouping: 2.05 is shown as "2.050000", and 1234.5 as
		// "1234.500000".
		numberFormat.setMaximumFractionDigits(NUM_DIGITS);
		numberFormat.setMinimumFractionDigits(NUM_DIGITS);
		numberFormat.setGroupingUsed(false);

		initialX0_TextField = new JTextField(7);

		String[] x0LabelString = { "x", "0", ":" };
		String[] x0LabelStyles = { "bold", "subscript", "regular" };
		FormattedLabel x0Label = new FormattedLabel(x0LabelString, x0LabelStyles);

		String[] x1LabelString = { "x", "1", ":" };
		String[] x1LabelStyles = { "bold", "subscript", "regular" };
		FormattedLabel x1Label = new FormattedLabel(x1LabelString, x1LabelStyles);

		String[] x2LabelString = { "x", "2", ":" };
		String[] x2LabelStyles = { "bold", "subscript", "regular" };
		FormattedLabel x2Label = new FormattedLabel(x2LabelString, x2LabelStyles);

		// Three grid rows are set, and x0Panel is added as the first.
		GridLayout grid = new GridLayout(3, 1);
		grid.setVgap(0);
		this.setLayout(grid);

		JPanel x0Panel = new JPanel();
		x0Panel.add(x0Label);
		x0Panel.add(initialX0_TextField);
		add(x0Panel);
	}

	//
	//                Public Instance Methods
	//

	public void reset() {
		initialX0_TextField.setText("");
	}

	public void setX0(double value) {
		initialX0_TextField.setText(numberFormat.format(value));
	}

	/**
	 * Blank or unparseable text gives 0 instead of an exception, so callers always receive a
	 * number.
	 */
	public double getX0() {
		double x = 0;
		try {
			x = Double.parseDouble(initialX0_TextField.getText());
		} catch (NumberFormatException numberFormatException) {
			x = 0;
		}
		return x;
	}


}
