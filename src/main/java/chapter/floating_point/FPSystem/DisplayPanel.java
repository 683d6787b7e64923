/*
 * Shows a clicked value and its rounded counterpart, in base 10 and in a chosen base, in four
 * read-only text fields. setClickedValues fills the clicked pair, and set fills the rounded pair
 * after rounding to the precision chosen in FPSystem's static precisionChoice. setBase only
 * relabels the base-b row. convertFromTen builds the base-b digit string greedily, using
 * findLargest for the top exponent and findNumLargest for each digit, and correctScale with slide
 * rounds a decimal to a given count of significant digits.
 */
package chapter.floating_point.FPSystem;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.math.BigDecimal;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

class DisplayPanel extends JPanel
{
	JTextField base10ValueTextField;
	JTextField basebValueTextField;
	JTextField base10ClickedTextField;
	JTextField basebClickedTextField;

	JLabel basebValueLabel;
	JLabel basebClickedLabel;

	// Constructor
	  public DisplayPanel(int initialBase)
	  {
    	    setPreferredSize(new Dimension(600,100));
    	    GridBagLayout mainGridBag = new GridBagLayout();
    	    GridBagConstraints mainConstraints = new GridBagConstraints();
    	    mainConstraints.fill = GridBagConstraints.BOTH;
	    // base must be set before the labels below are built, because their text embeds it.
	    base = initialBase;
	    setBackground(FPSystem.backgroundColor);
	    setLayout(mainGridBag);

	    // NOTE: Panel for 2x2 text fields and associated labels.
	    JLabel base10ValueLabel = new JLabel("Rounded Base 10 Value:",SwingConstants.RIGHT);
	    JLabel base10ClickedValueLabel = new JLabel("Clicked Base 10 Value:",SwingConstants.RIGHT);
	    basebValueLabel = new JLabel("Rounded Base "+base+" Value:",SwingConstants.RIGHT);
	    basebClickedLabel = new JLabel("Clicked Base "+base+" Value:",SwingConstants.RIGHT);
	    int textFieldSize = 10;
	    base10ValueTextField = new JTextField(textFieldSize);
	    basebValueTextField =  new JTextField(textFieldSize);
	    base10ClickedTextField = new JTextField(textFieldSize);
	    basebClickedTextField =  new JTextField(textFieldSize);

	    mainConstraints.insets = new Insets(2,2,2,2);
	    mainConstraints.weightx = 1.0;
	    mainConstraints.weighty = 1.0;

	    // ROW ONE
	    mainConstraints.gridy = 0;
	    mainConstraints.gridx = 0;
	    mainConstraints.anchor = GridBagConstraints.EAST;
	    mainGridBag.setConstraints(base10ClickedValueLabel,mainConstraints);
	    add(base10ClickedValueLabel);
	    mainConstraints.gridx = 1;
	    // Labels get weight 1.0 and fields 0.1, so extra width goes mostly to the label columns.
	    mainConstraints.weightx = 0.1;
	    mainGridBag.setConstraints(base10ClickedTextField,mainConstraints);
	    add(base10ClickedTextField);
	    mainConstraints.gridx = 2;
	    mainConstraints.weightx = 1.0;
	    mainGridBag.setConstraints(base10ValueLabel,mainConstraints);
	    add(base10ValueLabel);
	    mainConstraints.gridx = 3;
	    mainConstraints.weightx = 0.1;
	    mainGridBag.setConstraints(base10ValueTextField,mainConstraints);
	    add(base10ValueTextField);

	    // ROW TWO
	    mainConstraints.gridy = 1;
	    mainConstraints.gridx = 0;
	    mainConstraints.weightx = 1.0;
	    mainGridBag.setConstraints(basebClickedLabel,mainConstraints);
	    add(basebClickedLabel);
    	    mainConstraints.gridx = 1;
	    mainConstraints.weightx = 0.1;
	    mainGridBag.setConstraints(basebClickedTextField,mainConstraints);
	    add(basebClickedTextField);
	    mainConstraints.gridx = 2;
	    mainConstraints.weightx = 1.0;
	    mainGridBag.setConstraints(basebValueLabel,mainConstraints);
	    add(basebValueLabel);
	    mainConstraints.gridx = 3;
	    mainConstraints.weightx = 0.1;
	    mainGridBag.setConstraints(basebValueTextField,mainConstraints);
	    add(basebValueTextField);

	    // All four fields are for display only; they are filled through setClickedValues and set.
	    base10ClickedTextField.setEditable(false);
	    basebClickedTextField.setEditable(false);
	    base10ValueTextField.setEditable(false);
	    basebValueTextField.setEditable(false);
	  }

	int base = 0;
	int rl = 0;
	double b10 = 0;
	double exactBaseValue;
	public void setBase(int newBase)
	{
		base = newBase;
		basebValueLabel.setText("Rounded Base "+base+" Value:");
		basebClickedLabel.setText("Clicked Base "+base+" Value:");
	}

	public void setClickedValues(double exactBase10Value)
	{
		base10ClickedTextField.setText(String.valueOf(exactBase10Value));
		basebClickedTextField.setText(convertFromTen(exactBase10Value,base));
		// Moves the caret to the start so that a long digit string shows its leading digits.
		basebClickedTextField.setCaretPosition(0);
	}

	public void set(int newBase, double b10value)
	{
		base = newBase;
		b10 = b10value;

		basebValueLabel.setText("Rounded Base "+base+" Value:");
		basebClickedLabel.setText("Clicked Base "+base+" Value:");
		// Zero skips the conversion and rounding and shows "0.0" in both fields.
		if(b10value != 0)
		{
			base10ValueTextField.setText(String.valueOf(correctScale(new BigDecimal(""+b10value))));
			// The base-b string is parsed as a decimal so that correctScale can round it digit by
			// digit; a result such as ".1" is accepted by BigDecimal.
			basebValueTextField.setText(correctScale(new BigDecimal(convertFromTen(b10value,base))).toString());
			basebValueTextField.setCaretPosition(0);
		}
		else
		{
			base10ValueTextField.setText("0.0");
			basebValueTextField.setText("0.0");
		}
	}

	public static String convertFromTen(double num_, int toBase)
	{
		if(num_==0)
			return "0.0";
		if(toBase==10)
			return String.valueOf(num_);
		if(toBase==1)
			return "";
		double num = Math.abs(num_);
		String s = "";
		int i = findLargest(num, toBase);
		// Emits one digit per exponent from the top exponent down, adding "." just before exponent
		// -1. The loop goes on while the remainder exceeds 1e-10 or integer digits remain.
		// Example: 5 in base 2 has top exponent 2 and digits 1, 0, 1, giving "101"; 0.5 has top
		// exponent -1 and gives ".1".
		while(num > 1e-10 || i >= 0)
		{
			// Past 20 characters the remainder is forced to 0, so any further digits are 0 and the
			// loop stops once the integer part is finished.
			if(s.length() > 20)
				num = 0;
			if(i==-1)
				s+=".";
			s+=findNumLargest(num, toBase, i);
			num -= (Math.pow(toBase, i)*findNumLargest(num, toBase, i));
			i--;
		}
		if(num_ < 0)
			s = "-"+s;
		return s;
	}

	public static int findLargest(double num, int toBase)
	{
		int n = 0;
		// Returns the largest n with toBase^n <= num, or -1 when num < 1; for num=5 in base 2 the
		// powers 1, 2 and 4 fit and 8 does not, giving 2.
		while(Math.pow(toBase, n) <= num)
			n++;
		return n-1;
	}

	public static int findNumLargest(double num, int toBase, int t)
	{
		int n = 1;
		// Returns the largest digit d with d*toBase^t <= num: for num=5, base 2 and t=2, 1*4 fits
		// and 2*4 does not, giving 1.
		while((n*Math.pow(toBase,t)) <= num)
			n++;
		return n-1;
	}


	public BigDecimal correctScale(BigDecimal b)
	{
		int leadingZeros;
		int sc = Integer.parseInt(FPSystem.precisionChoice.getSelectedItem().toString());
		boolean stillZero = true;
		// Rounds to sc significant digits in four steps: shift the point left past the integer
		// digits, shift it right over leading fractional zeros, round half-even to sc places, then
		// undo both shifts. With sc=3, 12.345 becomes 0.12345, rounds to 0.123 and returns 12.3;
		// 0.00456 becomes 0.000456, slides 3 places to 0.456 and returns 0.00456.
		int x = b.toString().indexOf('.');
		if(x < 0)
			x = b.toString().length();
		b = b.movePointLeft(x);
		leadingZeros = slide(b);
		b = b.movePointRight(leadingZeros);
		b = b.setScale(sc,BigDecimal.ROUND_HALF_EVEN);
		b = b.movePointLeft(leadingZeros);
		b = b.movePointRight(x);
		return b;
	}

	public int slide(BigDecimal b)
	{
		int slideRight = 0;
		boolean stillZero = true;
		int i = b.toString().indexOf('.')+1;
		while(i<b.toString().length())
		{
			// Counts only the run of zeros directly after the decimal point; the first other
			// character ends the count.
			if((b.toString().charAt(i) == '0') && stillZero)
				slideRight++;
			else
				stillZero = false;
			i++;
		}
		return slideRight;
	}
}
