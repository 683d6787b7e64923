package chapter.floating_point.roundingrules;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.math.BigDecimal;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * A JPanel subclass to help the user understand the rules of rounding real
 * numbers.
 */

public class RoundingRules extends JPanel implements ActionListener, TextListener {
	/*************************************************
	 * INSTANCE VARIABLES
	 *************************************************/
	JComboBox digitIn;
	JComboBox digitOut;
	JButton roundButton;
	JButton chopButton;

	Color backgroundColor = new Color(178, 221, 238);
	JButton randomButton;
	JTextField textIn;
	JTextField textOut;

	boolean roundPressed; /*
						 * Keeps track of whether the round button has been pressed
						 */
	boolean chopPressed = false; /*
								 * Keeps track of whether the chop button has been
								 * pressed.
								 */

	/*************************************************
	 * CONSTRUCTORS
	 *************************************************/
	public RoundingRules() {
		roundPressed = false;

		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));

		roundButton = new JButton("Round Nearest");
		chopButton = new JButton("Chop");
		randomButton = new JButton("Choose Random");

		roundButton.addActionListener(this);
		randomButton.addActionListener(this);
		chopButton.addActionListener(this);

		textIn = new JTextField(10);
		textOut = new JTextField(10);
		textOut.setEditable(false);

		digitIn = new JComboBox();
		digitOut = new JComboBox();

		// Items 0 to 12 are added in order, so a selected index equals the digit count it shows.
		// The code reads counts through getSelectedIndex.
		for (int i = 0; i < 13; i++) {
			digitIn.addItem(new Integer(i));
			digitOut.addItem(new Integer(i));
		}
		digitIn.setSelectedIndex(6);
		digitOut.setSelectedIndex(4);

		JPanel upperP = new JPanel();
		upperP.setLayout(new BoxLayout(upperP, BoxLayout.X_AXIS));
		// A null background makes Swing paint with the parent's colour, so nested panels show the
		// backgroundColor set on p.
		upperP.setBackground(null);

		JPanel p_Tex = new JPanel();
		p_Tex.setLayout(new GridLayout(2, 1));
		p_Tex.setBackground(null);
		JPanel p_TexA = new JPanel();
		JPanel p_TexB = new JPanel();
		p_TexA.setBackground(null);
		p_TexB.setBackground(null);
		p_TexA.setLayout(new FlowLayout(FlowLayout.RIGHT));
		p_TexB.setLayout(new FlowLayout(FlowLayout.RIGHT));
		p_TexA.add(new JLabel("Value:"));
		p_TexA.add(textIn);
		p_TexB.add(new JLabel("Result:"));
		p_TexB.add(textOut);
		p_Tex.add(p_TexA);
		p_Tex.add(p_TexB);
		upperP.add(p_Tex);

		JPanel p_Dig = new JPanel();
		p_Dig.setLayout(new GridLayout(2, 1));
		p_Dig.setBackground(null);
		JPanel p_DigA = new JPanel();
		JPanel p_DigB = new JPanel();
		p_DigA.setLayout(new FlowLayout(FlowLayout.RIGHT));
		p_DigB.setLayout(new FlowLayout(FlowLayout.RIGHT));
		p_DigA.setBackground(null);
		p_DigB.setBackground(null);
		p_DigA.add(new JLabel("# of Input Digits: "));
		p_DigA.add(digitIn);
		p_DigB.add(new JLabel("# of Output Digits: "));
		p_DigB.add(digitOut);
		p_Dig.add(p_DigA);
		p_Dig.add(p_DigB);
		upperP.add(p_Dig);

		JPanel p_But = new JPanel();
		p_But.add(randomButton);
		p_But.add(chopButton);
		p_But.add(roundButton);

		p_But.setBackground(null);

		p.add(upperP);
		p.add(p_But);

		p.setBackground(backgroundColor);
		p.setPreferredSize(new Dimension(450, 170));
		p.setBorder(new EmptyBorder(10, 10, 0, 10));
		add(p);
	}

	/*************************************************
	 * INTERFACE METHODS
	 *************************************************/

	/**
	 * Implementation of TextListener. This is not meaningful since the user
	 * won't be clicking on the text fields.
	 */
	public void textValueChanged(TextEvent textEvent) {
		TextField textSource = (TextField) textEvent.getSource();
	}

	/**
	 * Implementation of ActionListener. Generates a random integer input with
	 * as many digits as allowed for input. Performs chopping and rounding based
	 * upon user request and displays results in respective TextField objects.
	 */
	public void actionPerformed(ActionEvent actionEvent) {
		String actionCommand = actionEvent.getActionCommand();

		if (actionCommand.equals("Choose Random")) {
			String s = "";
			int t = digitIn.getSelectedIndex();
			for (int i = 0; i < t; i++) {
				// Each digit is Math.round(random * 9), which is 0 to 9, with 0 and 9 half as
				// likely as the others.
				s = s + Math.round(Math.random() * 9);
				// A zero first digit is dropped and redrawn by stepping i back, so the number has
				// exactly t digits and no leading zero.
				if (i == 0 && s.equals("0")) {
					i--;
					s = "";
				}
			}
			textIn.setText(s);
			textOut.setText("");
		} else if (actionCommand.equals("Chop")) {
			// Chop first cuts the input to the input digit count and writes that back into textIn.
			// It then chops the cut value again to the output count.
			BigDecimal b = new BigDecimal(textIn.getText());
			chopPressed = true;
			textIn.setText(chopScale(b, digitIn.getSelectedIndex()).toString());
			b = new BigDecimal(textIn.getText());
			textOut.setText(chopScale(b, digitOut.getSelectedIndex()).toString());
		} else if (actionCommand.equals("Round Nearest")) {
			roundPressed = true;
			// The input is chopped, not rounded, to the input digits. Only the output step rounds,
			// half to even.
			BigDecimal b = new BigDecimal(textIn.getText());
			textIn.setText(chopScale(b, digitIn.getSelectedIndex()).toString());
			b = new BigDecimal(textIn.getText());
			textOut.setText(correctScale(b).toString());
		}
	}

	/*************************************************
	 * UTILITY METHODS
	 *************************************************/

	/**
	 * Uses BigDecimal instances to support very long user inputs. The decimal
	 * point is moved to the left end of the number and past any leading zeros,
	 * and the setScale() method of BigDecimal chops off as many digits as
	 * necessary. Finally, the decimal point is placed back at its original
	 * location.
	 * 
	 * @param b
	 *            The BigDecimal instance to be compressed.
	 * @param sc
	 *            The number of significant digits to be retained.
	 * @return The BigDecimal instance that has undergone the chopping process.
	 */
	public BigDecimal chopScale(BigDecimal b, int sc) {
		boolean stillZero = true;
		// x counts the characters before the point, including a minus sign. Without a point the
		// whole length is used, so 123456 becomes 0.123456.
		int x = b.toPlainString().indexOf('.');
		if (x < 0) {
			x = b.toPlainString().length();
		}
		// Example: 123.456 with sc 4 has x = 3. Shifting gives 0.123456 with no leading zeros,
		// setScale keeps 0.1234, and shifting back gives 123.4.
		b = b.movePointLeft(x);
		// Small values: 0.00456 with sc 2 has x = 1 and shifts to 0.000456. slide finds 3 zeros,
		// so 0.456 is cut to 0.45 and shifted back to 0.0045. Digits are counted from the first
		// non-zero one.
		int leadingZeros = slide(b);
		b = b.movePointRight(leadingZeros);
		// With sc 0 every digit is cut and the result is zero.
		b = b.setScale(sc, BigDecimal.ROUND_DOWN);
		b = b.movePointLeft(leadingZeros);
		b = b.movePointRight(x);
		return b;
	}

	/**
	 * Uses BigDecimal instance to support very long user inputs. The decimal
	 * point is moved to the left end of the number and past any leading zeros,
	 * and the setScale() method of BigDecimal rounds to the number of output
	 * digits selected. Finally, the decimal point is placed back at its
	 * original location.
	 * 
	 * @param b
	 *            The BigDecimal instance to be compressed.
	 * @return The BigDecimal instance that has undergone the rounding process.
	 */
	public BigDecimal correctScale(BigDecimal b) {
		int sc = digitOut.getSelectedIndex();
		boolean stillZero = true;
		int x = b.toPlainString().indexOf('.');
		if (x < 0) {
			x = b.toPlainString().length();
		}
		b = b.movePointLeft(x);
		int leadingZeros = slide(b);
		b = b.movePointRight(leadingZeros);
		// Half-even keeps 0.12345 at 4 digits as 0.1234 but gives 0.1236 for 0.12355. A carry can
		// add a digit: 999.96 at 4 digits shifts to 0.99996, rounds to 1.0000 and returns as
		// 1000.0.
		b = b.setScale(sc, BigDecimal.ROUND_HALF_EVEN);
		b = b.movePointLeft(leadingZeros);
		b = b.movePointRight(x);
		return b;
	}

	/* Counts the leading zeros in the mantissa */
	public int slide(BigDecimal b) {
		// Counts zeros right after the first '.', stopping at the first other character. With no
		// '.', counting starts at index 0, and a zero value counts all its fraction digits.
		int slideRight = 0;
		boolean stillZero = true;
		for (int i = b.toPlainString().indexOf('.') + 1; i < b.toPlainString().length(); i++) {
			if (b.toPlainString().charAt(i) == '0' && stillZero == true)
				slideRight++;
			else {
				stillZero = false;
			}
		}
		return slideRight;
	}
}
