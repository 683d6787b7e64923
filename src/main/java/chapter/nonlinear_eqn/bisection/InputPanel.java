package chapter.nonlinear_eqn.bisection;

import FormattedComponents.FormattedLabel;

import java.awt.GridLayout;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Holds the ends a and b of the starting interval.
 */
public class InputPanel extends JPanel {
	private final int NUM_DIGITS = 6;

	private JTextField a_TextField;
	private JTextField b_TextField;
	private NumberFormat numberFormat;

	public InputPanel() {
		// Exactly six decimals and no grouping, so the text reads back with parseDouble.
		numberFormat = NumberFormat.getInstance(Locale.ROOT);
		numberFormat.setMaximumFractionDigits(NUM_DIGITS);
		numberFormat.setMinimumFractionDigits(NUM_DIGITS);
		numberFormat.setGroupingUsed(false);

		a_TextField = new JTextField(7);
		b_TextField = new JTextField(7);

		String[] aLabelString = {"a", ":"};
		String[] aLabelStyles = {"bold", "regular"};
		FormattedLabel aLabel = new FormattedLabel(aLabelString, aLabelStyles);

		String[] bLabelString = {"b", ":"};
		String[] bLabelStyles = {"bold", "regular"};
		FormattedLabel bLabel = new FormattedLabel(bLabelString, bLabelStyles);

		GridLayout grid = new GridLayout(2, 1);
		grid.setVgap(0);
		setLayout(grid);

		JPanel aPanel = new JPanel();
		aPanel.add(aLabel);
		aPanel.add(a_TextField);

		JPanel bPanel = new JPanel();
		bPanel.add(bLabel);
		bPanel.add(b_TextField);

		add(aPanel);
		add(bPanel);
	}

	public void reset() {
		a_TextField.setText("");
		b_TextField.setText("");
	}

	public void setA(double value) {
		a_TextField.setText(numberFormat.format(value));
	}

	public void setB(double value) {
		b_TextField.setText(numberFormat.format(value));
	}

	/**
	 * Empty or unparseable text reads as 0.
	 */
	public double getA() {
		return parse(a_TextField);
	}

	public double getB() {
		return parse(b_TextField);
	}

	private double parse(JTextField textField) {
		try {
			return Double.parseDouble(textField.getText());
		} catch (NumberFormatException numberFormatException) {
			return 0;
		}
	}
}
