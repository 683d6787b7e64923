package chapter.integration.nwtncote;

import chapter.integration.nderivs.GraphParameters;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import lib.swngdrv.DecimalTextField;

import math.Calc;
import math.Function;

import utils.PZeroDecimalFormat;

/**
 * Panel that compares the three simplest Newton-Cotes rules on one interval [a, b]: the midpoint
 * rule M = (b-a)f(m), the trapezoid rule T = (b-a)(f(a)+f(b))/2 and Simpson's rule
 * S = (b-a)(f(a)+4f(m)+f(b))/6, with m = (a+b)/2. The graph shows f with the constant, the line
 * and the parabola whose integrals these are.
 */
public class NwtnCote extends JPanel
{
	/**
	 * Colours of f, the midpoint constant, the trapezoid line and the Simpson parabola, in the
	 * order of getFunctions.
	 */
	static Color[] fColors = {Color.black, new Color(0, 159, 0), Color.blue, Color.red};

	private SelectableFunction[] functions = {
		new SelectableFunction.Gaussian(),
		new SelectableFunction.PiEstimate(),
		new SelectableFunction.SquareRoot()
	};

	private SelectableFunction f;
	private double a = 0;
	private double b = 1;

	private GraphicsField gf;
	private JComboBox functionCBox;
	private DecimalTextField aField;
	private DecimalTextField bField;
	// M, T, S and the exact value, then the errors of M, T and S
	private JLabel[] valueLabels = new JLabel[4];
	private JLabel[] errorLabels = new JLabel[3];
	private DecimalFormat df = new PZeroDecimalFormat("0.000000");
	/**
	 * Locale.ROOT keeps the decimal point a '.', which Double.parseDouble in apply can read back.
	 * At most six decimals are shown, so 0.1234567 appears as 0.123457.
	 */
	private DecimalFormat limFormat = new DecimalFormat("0.######", DecimalFormatSymbols.getInstance(Locale.ROOT));

	public NwtnCote()
	{
		// gf must exist before buildMainPanel, which places it and takes its legend.
		gf = new GraphicsField(this);
		gf.setPreferredSize(new Dimension(400, 350));
		add(buildMainPanel());
		// update needs the combo box and labels built above. It also sets f, which is null until
		// then.
		update();
	}

	private JPanel buildMainPanel()
	{
		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.add(gf, BorderLayout.CENTER);

		// One listener serves all three controls. Choosing a function also re-reads both limit
		// fields, so unaccepted text in them brings up the refusal.
		ActionListener applier = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				apply();
			}
		};
		functionCBox = new JComboBox(functions);
		functionCBox.addActionListener(applier);
		aField = new DecimalTextField(6);
		aField.setText(limFormat.format(a));
		aField.addActionListener(applier);
		bField = new DecimalTextField(6);
		bField.setText(limFormat.format(b));
		bField.addActionListener(applier);

		JPanel controlsPanel = new JPanel();
		controlsPanel.setLayout(new BoxLayout(controlsPanel, BoxLayout.Y_AXIS));
		controlsPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));
		JPanel legend = gf.getLegend();
		legend.setAlignmentX(Component.CENTER_ALIGNMENT);
		controlsPanel.add(legend);
		controlsPanel.add(Box.createRigidArea(new Dimension(0, 10)));
		// Each label beside its control.
		JPanel inputPanel = new JPanel(new GridLayout(3, 2, 5, 5));
		inputPanel.add(new JLabel("f(x):"));
		inputPanel.add(functionCBox);
		inputPanel.add(new JLabel("a:"));
		inputPanel.add(aField);
		inputPanel.add(new JLabel("b:"));
		inputPanel.add(bField);
		inputPanel.setMaximumSize(inputPanel.getPreferredSize());
		inputPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
		controlsPanel.add(inputPanel);
		controlsPanel.add(Box.createVerticalGlue());
		mainPanel.add(controlsPanel, BorderLayout.EAST);

		JPanel outputPanel = new JPanel(new GridLayout(2, 4, 10, 2));
		outputPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
		for (int i = 0; i < 4; i++)
		{
			valueLabels[i] = new JLabel();
			// The rules take the colours of their curves; the exact value is black.
			valueLabels[i].setForeground(fColors[(i + 1) % 4]);
			outputPanel.add(valueLabels[i]);
		}
		for (int i = 0; i < 3; i++)
		{
			errorLabels[i] = new JLabel();
			errorLabels[i].setForeground(fColors[i + 1]);
			outputPanel.add(errorLabels[i]);
		}
		mainPanel.add(outputPanel, BorderLayout.SOUTH);
		return mainPanel;
	}

	/**
	 * Takes the limits from their fields. Limits that do not give a < b, or lie too close for the
	 * graph's labels, are refused and the fields show the last ones again.
	 */
	private void apply()
	{
		try
		{
			double newA = Double.parseDouble(aField.getText());
			double newB = Double.parseDouble(bField.getText());
			double size = Math.max(1, Math.max(Math.abs(newA), Math.abs(newB)));
			// The gap must be at least a millionth of the larger limit, and at least 1e-6 when
			// both are small, so 1000 and 1000.0005 are refused. NaN fails the comparison, and an
			// overflowing difference such as -1e308 to 1e308 is infinite, so both are refused.
			if (newB - newA >= 1e-6 * size && !Double.isInfinite(newB - newA))
			{
				a = newA;
				b = newB;
				update();
				return;
			}
		}
		catch (NumberFormatException e)
		{
			// Refused below, like limits out of order.
		}
		JOptionPane.showMessageDialog(this,
			"The limits must be numbers with a < b, at least a millionth of their size apart.",
			"Invalid Interval", JOptionPane.INFORMATION_MESSAGE);
		aField.setText(limFormat.format(a));
		bField.setText(limFormat.format(b));
	}

	/**
	 * Element 0 is the chosen function itself, the others the constant f(m), the line through
	 * (a, f(a)) and (b, f(b)) and the parabola through these and (m, f(m)).
	 */
	Function[] getFunctions()
	{
		// The lambdas capture these local copies, so the returned curves keep this interval even
		// if a and b change later. apply keeps b - a above zero for the divisions.
		final double a = this.a, b = this.b, m = (a + b) / 2;
		final double fa = f.eval(a), fm = f.eval(m), fb = f.eval(b);
		Function midpoint = x -> fm;
		Function trapezoid = x -> fa + (fb - fa) * (x - a) / (b - a);
		// Lagrange form: each term is one of the three values at its node and 0 at the others.
		Function simpson = x -> fa * (x - m) * (x - b) / ((a - m) * (a - b))
			+ fm * (x - a) * (x - b) / ((m - a) * (m - b))
			+ fb * (x - a) * (x - m) / ((b - a) * (b - m));
		return new Function[] {f, midpoint, trapezoid, simpson};
	}

	private void update()
	{
		f = (SelectableFunction) functionCBox.getSelectedItem();
		double m = (a + b) / 2;
		double fa = f.eval(a), fm = f.eval(m), fb = f.eval(b);
		double exact = Calc.integrate(f, a, b);
		// For 4/(1+x^2) on [0, 1], f = 4, 3.2, 2 gives M = 3.2, T = 3 and S = 18.8/6 = 3.133333.
		double[] rules = {(b - a) * fm, (b - a) * (fa + fb) / 2, (b - a) * (fa + 4 * fm + fb) / 6};
		String[] names = {"M", "T", "S"};
		for (int i = 0; i < 3; i++)
		{
			valueLabels[i].setText(names[i] + " = " + df.format(rules[i]));
			// Errors are the rule minus the exact value, so a positive error means the rule
			// overestimates.
			errorLabels[i].setText("error = " + df.format(rules[i] - exact));
		}
		valueLabels[3].setText("I = " + df.format(exact));

		double[] bounds = gf.getRangeBounds(f, a, b);
		// A twentieth of the range above and below; at least a millionth of the values' size, so
		// a flat stretch of f still gets a range with height and labels.
		double size = Math.max(1, Math.max(Math.abs(bounds[0]), Math.abs(bounds[1])));
		// Values from 0 to 4 give a pad of 0.2, so the range is -0.2 to 4.2.
		double pad = Math.max(0.05 * (bounds[1] - bounds[0]), 1e-6 * size);
		gf.setParameters(new GraphParameters(a, b, bounds[0] - pad, bounds[1] + pad));
		gf.repaint();
	}
}
