package chapter.nonlinear_eqn.Secant;

import FormattedComponents.FormattedLabel;

import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * FixedPoint's x0 field with a second row for x1.
 */
public class InputPanel extends chapter.nonlinear_eqn.FixedPoint.InputPanel {
	private final int NUM_DIGITS = 6;

	private JTextField initialX1_TextField;
	private NumberFormat numberFormat = NumberFormat.getInstance(Locale.ROOT);

	public InputPanel() {
		numberFormat.setMaximumFractionDigits(NUM_DIGITS);
		numberFormat.setMinimumFractionDigits(NUM_DIGITS);
		numberFormat.setGroupingUsed(false);

		initialX1_TextField = new JTextField(7);

		String[] x1LabelString = { "x", "1", ":" };
		String[] x1LabelStyles = { "bold", "subscript", "regular" };
		FormattedLabel x1Label = new FormattedLabel(x1LabelString, x1LabelStyles);

		JPanel x1Panel = new JPanel();
		x1Panel.add(x1Label);
		x1Panel.add(initialX1_TextField);
		add(x1Panel);
	}

	public void reset() {
		super.reset();
		initialX1_TextField.setText("");
	}

	public void setX1(double value) {
		initialX1_TextField.setText(numberFormat.format(value));
	}

	/**
	 * Returns 0 for empty or unparsable text, as getX0 does.
	 */
	public double getX1() {
		try {
			return Double.parseDouble(initialX1_TextField.getText());
		} catch (NumberFormatException numberFormatException) {
			return 0;
		}
	}
}
