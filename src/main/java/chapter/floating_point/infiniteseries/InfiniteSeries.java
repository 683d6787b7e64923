/*
 * Sums the harmonic series 1 + 1/2 + 1/3 + … in a Swing panel, rounding each term and partial sum
 * to 1 to 5 significant digits. A button click starts a CalcThread, which disables the four
 * buttons, runs one calcSeries overload and then re-enables them. State between clicks lives only
 * in the three text fields. calcSeries(int) reads the count, sum and last term back from them and
 * continues, while calcSeries() restarts and adds terms until the rounded sum stops changing.
 */
package chapter.floating_point.infiniteseries;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.math.BigDecimal;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class InfiniteSeries extends JPanel implements ActionListener {
	public static final BigDecimal BIG_DECIMAL_ZERO = new BigDecimal(0);
	public static final BigDecimal BIG_DECIMAL_ONE = new BigDecimal(1);

	private Image offscreenImg;
	private JTextField tf, tft, tfcur;
	private JComboBox digitIn;
	private Color myColor = new Color(150, 150, 255);
	private JButton nextTermButton, next10TermsButton, next100TermsButton, computeAllButton;

	public InfiniteSeries() {
		JPanel p2 = new JPanel();
		p2.setLayout(new FlowLayout(FlowLayout.LEFT));
		p2.setBackground(myColor);

		JPanel p = new JPanel();
		p.setLayout(new GridLayout(4, 2, 5, 5));
		p.setBackground(myColor);

		offscreenImg = createImage(getSize().width, getSize().height);

		tf = new JTextField(8);
		tft = new JTextField(8);
		tfcur = new JTextField(8);

		tf.setText("0");
		tft.setText("0");
		tfcur.setText("0");

		digitIn = new JComboBox();
		for (int i = 1; i < 6; i++) digitIn.addItem(i);
		// Resetting the fields to "0" sends the next calcSeries(int) call through its n <= 0
		// branch, so it restarts at term 1 with the new precision.
		digitIn.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ie) {
				tf.setText("0");
				tft.setText("0");
				tfcur.setText("0");
			}
		});

		p.add(new Label("Precision:"));
		p.add(digitIn);
		p.add(new Label("Current Term:"));
		p.add(tfcur);
		p.add(new Label("Partial Sum:"));
		p.add(tf);
		p.add(new Label("# of Terms:"));
		p.add(tft);
		p.setBorder(new EmptyBorder(10, 10, 10, 10));
		p2.add(p);
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new GridLayout(4, 1));
		buttonPanel.setBackground(null);
		nextTermButton = new JButton("Compute Next Term");
		next10TermsButton = new JButton("Compute Next 10 Terms");
		next100TermsButton = new JButton("Compute Next 100 Terms");
		computeAllButton = new JButton("Compute All");

		buttonPanel.add(nextTermButton);
		buttonPanel.add(next10TermsButton);
		buttonPanel.add(next100TermsButton);
		buttonPanel.add(computeAllButton);

		// actionPerformed passes the button label as the command, so the string tests in
		// CalcThread must match these labels exactly.
		nextTermButton.addActionListener(this);
		next10TermsButton.addActionListener(this);
		next100TermsButton.addActionListener(this);
		computeAllButton.addActionListener(this);

		p2.add(buttonPanel);

		p2.setPreferredSize(new Dimension(500, 150));
		p2.setBackground(myColor);

		add(p2);

	}


	/**
	 * Starts with sum 1 and n = 2. At one digit, 1 + 0.5 rounds half-even to 2, then 2 + 0.3
	 * rounds to 2 again, so the loop stops with 3 terms shown.
	 */
	public void calcSeries () {

		BigDecimal newx = new BigDecimal("1");
		BigDecimal oldx = new BigDecimal("0");
		BigDecimal change = new BigDecimal("1");
		int n = 2;
		// Keep adding terms until the rounded partial sum stops changing
		while (oldx.compareTo(newx) != 0) {
			change = getInverse(new BigDecimal(n), (digitIn.getSelectedIndex() + 1));
			// Rounding before copying to oldx makes both compared values share the current
			// precision.
			newx = correctScale(newx, digitIn.getSelectedIndex() + 1);
			oldx = newx;
			newx = newx.add(change);

			newx = correctScale(newx, (digitIn.getSelectedIndex() + 1));
			tf.setText(newx.toString());
			tft.setText(String.valueOf(n));
			tfcur.setText(change.toString());
			n++;
		}
	}

	/**
	 * Adds xx terms 1/i for i = n+1 … n+xx, with n parsed from tft and the sum from tf, and shows
	 * each step. From a reset state n and the sum are 0, so Compute Next 10 Terms leaves the
	 * rounded sum of 1/1 through 1/10 and a count of 10.
	 */
	public void calcSeries (int xx) {

		// If the field holds anything but an integer, parseInt throws; the thread's finally block
		// still re-enables the buttons.
		int n = Integer.parseInt(tft.getText());
		int x = xx;
		if (n <= 0) {
			n = 0;
			tft.setText("1");
			tf.setText("0");
			tfcur.setText("1");
		}
		BigDecimal change;
		BigDecimal newx = new BigDecimal(tf.getText());
		change = new BigDecimal(tfcur.getText());
		int nn = n + 1;
		for (int i = nn; i < nn + x; i++) {
			change = getInverse(new BigDecimal(i), (digitIn.getSelectedIndex() + 1));
			newx = correctScale(newx,digitIn.getSelectedIndex() + 1);
			newx = newx.add(change);


			newx = correctScale(newx,(digitIn.getSelectedIndex() + 1));

			tf.setText(newx.toString());
			tft.setText(String.valueOf(i));
			tfcur.setText(change.toString());

		}
	}

	// Returns 1/number rounded to the given number of significant digits
	private BigDecimal getInverse (BigDecimal number, int precision) {
		if (number.compareTo(BIG_DECIMAL_ZERO) == 0) {
			throw new IllegalArgumentException("Number must be non-zero; zero has no real number inverse.");
		}
		if (precision <= 0) {
			throw new IllegalArgumentException("Precision must be greater than zero.");
		}
		// magnitude is ceil(log10 |number|), so the scale keeps precision significant digits: 1/11
		// at precision 3 gets scale 3 + 2 - 1 = 4, giving 0.0909.
		int magnitude = (int) Math.ceil(Math.log(Math.abs(number.doubleValue())) / Math.log(10.0));
		BigDecimal result = BIG_DECIMAL_ONE.divide(number, precision + magnitude - 1, BigDecimal.ROUND_HALF_EVEN);
		// If the quotient still has more than precision digits, one decimal place is dropped.
		if (result.unscaledValue().doubleValue() >= Math.pow(10, precision)) {
			result = result.setScale(result.scale() - 1, BigDecimal.ROUND_HALF_EVEN);
		}
		return result;
	}


	// Rounds b to sc significant digits
	public BigDecimal correctScale (BigDecimal b, int sc) {

		boolean stillZero = true;
		// x is the number of characters before the point, including a minus sign.
		int x = b.toString().indexOf('.');
		if (x < 0) x = b.toString().length();
		b = b.movePointLeft(x);


		// After the shift by x, the point sits before the first digit. Sliding past the leading
		// zeros puts the first nonzero digit right after the point, so setScale keeps sc
		// significant digits, and the last two shifts undo the first two. Example, 0.0456 at 2
		// digits: 0.00456, then 0.456, 0.46, 0.0046, 0.046.
		int leadingZeros = slide(b);
		b = b.movePointRight(leadingZeros);

		b = b.setScale(sc, BigDecimal.ROUND_HALF_EVEN);

		b = b.movePointLeft(leadingZeros);
		b = b.movePointRight(x);
		return b;
	}

	// Counts the zeros directly after the decimal point
	public int slide (BigDecimal b) {

		int slideRight = 0;
		boolean stillZero = true;
		// Scanning starts after the '.' (at index 0 if there is none), and stillZero ends the
		// count at the first other character, so 0.00456 gives 2.
		for (int i = b.toString().indexOf('.') + 1; i < b.toString().length(); i++) {
			if (b.toString().charAt(i) == '0' && stillZero == true)
				slideRight++;
			else
				stillZero = false;
		}
		return slideRight;
	}

	private class CalcThread extends Thread {
		private String calcCommand;

		private CalcThread (String command) {
			this.calcCommand = command;
		}

		public void run() {
			try {
				if (calcCommand.equals("Compute All"))
					calcSeries();
				else if (calcCommand.equals("Compute Next 10 Terms"))
					calcSeries(10);
				else if (calcCommand.equals("Compute Next 100 Terms"))
					calcSeries(100);
				else if (calcCommand.equals("Compute Next Term"))
					calcSeries(1);
			} finally {
				nextTermButton.setEnabled(true);
				next10TermsButton.setEnabled(true);
				next100TermsButton.setEnabled(true);
				computeAllButton.setEnabled(true);
			}
		}

		/**
		 * The buttons are disabled on the calling thread before the worker starts, so another
		 * click cannot overlap this run.
		 */
		public void start() {
			nextTermButton.setEnabled(false);
			next10TermsButton.setEnabled(false);
			next100TermsButton.setEnabled(false);
			computeAllButton.setEnabled(false);
			super.start();
		}

	}

	public void actionPerformed(ActionEvent e) {
		String s = e.getActionCommand();
		Thread t = new CalcThread(s);
		t.start();
	}
}
