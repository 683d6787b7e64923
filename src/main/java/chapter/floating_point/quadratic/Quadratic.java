package chapter.floating_point.quadratic;

import global.Model;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.math.BigDecimal;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class Quadratic extends JPanel implements ActionListener, ItemListener
{
	Image formula1Image;
	Image formula2Image;

	// Colors
	final Color backgroundColor = new Color( 178, 221, 238);

	// Input fields
	JTextField tfa, tfb, tfc;

	// Output fields
	JTextField tf1, tf2, tf11, tf12, tf21, tf22;
    
	// Buttons
	JButton randomButton, exampleButton, scaleButton, calculateButton;
	
    // Choosing precision
    JComboBox precisionChoice;

	// Graphical calculation panel
	Calculations c1;

	// Exact calculation panel
	ExactCalc c2;
	
	// Needed for case where a is 0 (not really quadratic equation)
	static boolean aiszero;

	// Needed for case where both a and b are 0 (no roots)
	static boolean biszero;

	// Needed when c is zero
	static boolean ciszero;
	
	// Constructor
	public Quadratic()
	{
		  
		  // If an image cannot be read, the error is ignored and that image stays null for
		  // Calculations.
		  try{
			  formula1Image=ImageIO.read(Model.createImageFile("formula1.png"));
		      formula2Image=ImageIO.read(Model.createImageFile("formula2.png"));
		    } catch (IOException ex) {}
		    
			c1 = new Calculations(formula1Image,formula2Image);
			c2 = new ExactCalc();
			
			// Initializing panels
			initPanels();
			// Initializing to false
			aiszero = false;
			ciszero = false;
			biszero = false;
	}

	// Initializes the panels
	public void initPanels()
	{
		// Input Fields
		// Need to keep track of for later use

		tfa = new JTextField(9);
		tfb = new JTextField(9);
		tfc = new JTextField(9);

		// Unused panel with Border Layout
		JPanel c = new JPanel();
		c.setLayout(new BorderLayout());
		c.setBackground(null);
		
		// Unused panel
		JPanel p5 = new JPanel();
		p5.setLayout(new BorderLayout(5, 5));
		p5.setBackground(null);
		
		// Panel containing everything
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout(5, 5));
		p.setBackground(null);
		
		// Panel with input fields
		JPanel b_out = new JPanel();
		b_out.setBackground(null);
		b_out.add(new JLabel(" a:"));
		b_out.add(tfa);
		b_out.add(new JLabel(" b:"));
		b_out.add(tfb);
		b_out.add(new JLabel(" c:"));
		b_out.add(tfc);
		
		// Panel with input fields goes north
		p.add(b_out, BorderLayout.NORTH);
		
		// Panel with choice of precision
		JPanel c_Pan = new JPanel();
		c_Pan.add(new JLabel("Precision:"));
		c_Pan.setBackground(null);
		
		// Precision combo box
		precisionChoice = new JComboBox();
		precisionChoice.addItem("1");
		precisionChoice.addItem("2");
		precisionChoice.addItem("3");
		precisionChoice.addItem("4");
		precisionChoice.addItem("5");
		precisionChoice.addItem("6");
		precisionChoice.addItem("7");
		precisionChoice.addItem("8");
		precisionChoice.addItem("9");
		precisionChoice.addItem("10");
		// Index 3 makes 4 significant digits the default.
		precisionChoice.setSelectedIndex(3);
		precisionChoice.addItemListener(this);
		
		c_Pan.add(precisionChoice);
		
		// Panel with buttons and precision
		JPanel b_Pan = new JPanel();
		b_Pan.setBackground(null);
		b_Pan.setLayout(new GridLayout(5, 1));

		// Buttons
		randomButton = new JButton("Choose Random");
		exampleButton = new JButton("Choose Example");
		scaleButton = new JButton("Scale by Largest");
		calculateButton = new JButton("Calculate");

		// Adding action listeners
		randomButton.addActionListener(this);
		exampleButton.addActionListener(this);
		scaleButton.addActionListener(this);
		calculateButton.addActionListener(this);

		// b_pan
		b_Pan.add(randomButton);
		b_Pan.add(exampleButton);
		b_Pan.add(scaleButton);
		b_Pan.add(calculateButton);
		b_Pan.add(c_Pan);
		
		// buttons go west
		p.add(b_Pan, BorderLayout.WEST);
		
		// graphics panel goes center
		p.add(c1, BorderLayout.CENTER);
		
		// exact panel goes south
		p.add(c2, BorderLayout.SOUTH);

		// Setting default size
		p.setPreferredSize(new Dimension(500, 350));

		// Adding padding border on all sides
		p.setBorder(new EmptyBorder(10, 10, 10, 10));
		
		// Setting background color
		p.setBackground(backgroundColor);
		
		// Adding everything
		add(p);
	}
    
    /**
     * The selected item is a digit string that matches no button command. So a change of precision
     * only hides the results, which were rounded at the old precision.
     */
    public void itemStateChanged(ItemEvent ie){
    	doAction(precisionChoice.getSelectedItem().toString());
    }

	/*
	 * ACTION LISTENER AND ACTION METHODS
	 */

	// Choosing actions based on buttons pressed
	public void actionPerformed(ActionEvent ae)
	{
		aiszero = false;
		biszero = false;
		ciszero = false;
		doAction(ae.getActionCommand());
	}

	/**
	 * Unless the command is Calculate, any shown results are hidden. new BigDecimal throws
	 * NumberFormatException when a field is empty or not a number.
	 */
	public void doAction(String comm)
	{
		// Example button
		if (comm.equals("Choose Example"))
		{
			setText(new BigDecimal("0.05010"), new BigDecimal("-98.78"),
					new BigDecimal("5.015"));
		}
		// Random button
		else if (comm.equals("Choose Random"))
		{
			fixRandom();
		}

		// Scale by largest button
		else if (comm.equals("Scale by Largest"))
		{
			scaleLargest();
		}

		// Calculate button
		else if (comm.equals("Calculate"))
		{
			calculate(new BigDecimal(tfa.getText()), new BigDecimal(tfb
					.getText()), new BigDecimal(tfc.getText()));
		}

		// When clicking any button besides "Calculate"
		// Not displaying c1 and c2 calculations

		if (!comm.equals("Calculate"))
		{
			c1.show = false;
			c2.show = false;
		}

		// Repainting c1 and c2
		c1.repaint();
		c2.repaint();
		
	}

	/*
	 * BUTTON ACTION METHODS
	 */

	// Calculate button
	public void calculate(BigDecimal a, BigDecimal b, BigDecimal c)
	{
		// Input fields set to choose values
		setText(a, b, c);
		
		// Values rounded
		a = correctScale(a);
		b = correctScale(b);
		c = correctScale(c);
		
		// Check for zeroes
		if (noZero(a, b, c))
		{
			// None are zero

			// Not needed since cannot presently happen
			aiszero = false;

			// Not needed since cannot presently happen
			ciszero = false;

			// Set c1 values
			c1.set(quad(a, b, c), b.multiply(new BigDecimal("-1")));
			
			// Set c2 values
			c2.set(quadExact(a, b, c)[0], (quadExact(a, b, c)[1]));
		}
	}

	// Set input fields to a, b, and c
	public void setText(BigDecimal a, BigDecimal b, BigDecimal c)
	{
		a = correctScale(a);
		b = correctScale(b);
		c = correctScale(c);
		tfa.setText(checkIfZero(a.toString()));
		tfb.setText(checkIfZero(b.toString()));
		tfc.setText(checkIfZero(c.toString()));
	}

	
	
	// Returns "0" (keeping any imaginary part) when the first ten characters are only zeros and points
	public static String checkIfZero(String s)
	{
		int l=10;
		if (s.length()<10) {l=s.length();}
		String t;
		
		
		for (int i=0;i<l;i++){
		if ((s.charAt(i)!='0')&&(s.charAt(i)!='.')) return s;
		}
			
			
		t="0"	;	
		if (s.indexOf("i")>0) t=s.substring(s.indexOf("i"),s.length());
		return t;
	
	}
	
	// Shows the complex roots for a negative discriminant
	public void calculateImagine(BigDecimal a, BigDecimal b, BigDecimal c)
	{
		BigDecimal discriminant = getDiscriminantExact(a, b, c);
		BigDecimal two = new BigDecimal("2.0");
		
		BigDecimal x = b.negate().divide(a.multiply(two), 30, 4);
		BigDecimal y = sqrt(discriminant.negate()).divide(a.multiply(two), 30, 4);
		if (y.compareTo(new BigDecimal(0.0)) == 1)
			c2.setSpecial(correctScale(x).toString() + correctScale(y.negate()).toString() + "i", correctScale(x).toString() +"+"+  correctScale(y).toString() + "i");
		else
		c2.setSpecial(correctScale(x).toString() +"+"+ correctScale(y.negate()).toString() + "i", correctScale(x).toString() + correctScale(y).toString() + "i");
	
	}
	
	// Checks for zero coefficients and a negative discriminant
	public boolean noZero(BigDecimal a, BigDecimal b, BigDecimal c)
	{
		boolean stat = true;
		BigDecimal zero = new BigDecimal("0");

		if (b.compareTo(zero) == 0 && a.compareTo(zero) == 0)
		{
			stat = false;
			c1.show = false;
			biszero = true;
			ciszero = false;
			aiszero = false;
			c2.setSpecial("Division by zero, ",
					" there are no roots");
			repaint();
		}

		else if (a.compareTo(zero) == 0)
		{
			stat = false;
			c1.show = false;
			aiszero = true;
			ciszero = false;
			biszero = false;
			c2.setSpecial(correctScale(c.negate()
					.divide(b, 30, 4)).toString()
					+ ", ", " there is only 1 root");
		}

		else if (c.compareTo(zero) == 0)
		{
			stat = false;
			c1.show = false;
			ciszero = true;
			aiszero = false;
			biszero = false;
			// Zero is the other root.
			c2.setSpecial(correctScale(b.negate()
					.divide(a, 30, 4)).toString(), "0");
		}

		
		else if (getDiscriminantExact(a, b, c).compareTo(zero) < 0)
		{
			stat = false;
			c1.show = false;
			repaint();
			calculateImagine(a, b, c);
		}
		
		
		
		return stat;
	}
	
	
	// Square root by Newton iteration
	public BigDecimal sqrt(BigDecimal b)
	{
		if (b.signum() == 0)
		{
			return b;
		}

		BigDecimal a = new BigDecimal(".5");
		double d = Math.sqrt(b.abs().doubleValue());
		BigDecimal prev = (d > 0 && !Double.isInfinite(d)) ? new BigDecimal(d) : b.multiply(a);

		for (int i = 0; i < 25; i++)
		{
			prev = a.multiply(prev.add(b.divide(prev, 30, 6)));
		}
		
		return prev;
	}
	
	// Picks random coefficients with real roots
	public void fixRandom()
	{
		double a;
		double b;
		double c;

		do
		{
			a = (Math.random() - .5) * 200;
			b = (Math.random() - .5) * 2000;
			c = (Math.random() - .5) * 200;
		}
		while (b * b - 4 * a * c < .01);

		setText(new BigDecimal(a), new BigDecimal(b), new BigDecimal(c));
	}

	// Divides all values by the largest one, setting it to 1
	public void scaleLargest()
	{
		int pr = 1 + precisionChoice.getSelectedIndex();
		BigDecimal a = new BigDecimal(tfa.getText());

		BigDecimal b = new BigDecimal(tfb.getText());

		BigDecimal c = new BigDecimal(tfc.getText());

		BigDecimal a1 = (a.abs());
		BigDecimal b1 = (b.abs());
		BigDecimal c1 = (c.abs());

		// largest set to 1
		if ((a1.compareTo(b1) >= 0) && (a1.compareTo(c1) >= 0)) // a>b, a>c
		{
			b = b.divide(a, 30, 5);
			c = c.divide(a, 30, 5);
			a = new BigDecimal("1.0");
		}
		else if ((b1.compareTo(a1) >= 0) && (b1.compareTo(c1) >= 0)) // b>a, b>c
		{
			a = a.divide(b, 30, 5);

			c = c.divide(b, 30, 5);

			b = new BigDecimal("1.0");
		}
		else if ((c1.compareTo(b1) >= 0) && (c1.compareTo(a1) >= 0)) // c>a, c>b
		{
			a = a.divide(c, 30, 5);

			b = b.divide(c, 30, 5);

			c = new BigDecimal("1.0");
		}
		setText(a, b, c);
	}

	/*
	 * EXACT CALCULATION METHODS
	 */

	// Bigdecimal method for the discriminant
	public BigDecimal getDiscriminantExact(BigDecimal a, BigDecimal b,
			BigDecimal c)
	{
		BigDecimal discriminant;

		discriminant = b.multiply(b);

		BigDecimal part2 = a.multiply(c);

		part2 = part2.multiply(new BigDecimal("4"));

		return (discriminant.subtract(part2));
	}

	// Bigdecimal method for exact root method
	public BigDecimal[] quadExact(BigDecimal a, BigDecimal b, BigDecimal c)
	{
		int pr=25;
		BigDecimal discriminant = sqrt(getDiscriminantExact(a, b, c));
		BigDecimal[] x = new BigDecimal[2];

		b = b.negate();
		c = c.multiply(new BigDecimal("2"));
		a = a.multiply(new BigDecimal("2"));

		x[0] = b.add(discriminant);
		x[0] = x[0].divide(a, pr, 6);

		x[1] = b.subtract(discriminant);
		x[1] = x[1].divide(a, pr, 6);
		x[0] = correctScale(x[0]);
		x[1] = correctScale(x[1]);
		
		return x;
	}

	/*
	 * CALCULATION METHODS
	 */

	// Big Decimal method for the discriminant
	public BigDecimal getDiscriminant(BigDecimal a, BigDecimal b, BigDecimal c)
	{
		BigDecimal discriminant;

		discriminant = correctScale(b.multiply(b));

		BigDecimal part2 = correctScale(a.multiply(c));

		part2 = correctScale(part2.multiply(new BigDecimal("4")));

		return correctScale(discriminant.subtract(part2));
	}

	// Bigdecimal method for root method
	public BigDecimal[] quad(BigDecimal a, BigDecimal b, BigDecimal c)
	{
		BigDecimal discriminant = correctScale(sqrt(getDiscriminant(a, b, c)));
		BigDecimal[] x = new BigDecimal[7];
		b = b.negate();
		c = correctScale(c.multiply(new BigDecimal("2")));
		a = correctScale(a.multiply(new BigDecimal("2")));

		x[0] = b.add(discriminant);
		try
		{
			x[0] = x[0].divide(a, 30, 5);
		}

		catch (ArithmeticException e)
		{
			x[0] = new BigDecimal("0");
		}

		x[1] = b.subtract(discriminant);
		try
		{
			x[1] = x[1].divide(a, 30, 5);
		}
		catch (ArithmeticException e)
		{
			x[1] = new BigDecimal("0");
		}

		x[2] = b.add(discriminant);
		try
		{
			x[2] = c.divide(x[2], 30, 5);
		}
		catch (ArithmeticException e)
		{
			x[2] = new BigDecimal("0");
		}
		x[3] = b.subtract(discriminant);
		try
		{
			x[3] = c.divide(x[3], 30, 5);
		}
		catch (ArithmeticException e)
		{
			x[3] = new BigDecimal("0");
		}

		x[0] = correctScale(x[0]);
		x[1] = correctScale(x[1]);
		x[2] = correctScale(x[2]);
		x[3] = correctScale(x[3]);
		
		x[4] = discriminant;

		x[5] = a;

		x[6] = c;

		return x;
	}

	// Rounds to the selected number of significant digits
	// Selected index for getting precision
	public BigDecimal correctScale(BigDecimal b)
	{
		int sc = 1 + precisionChoice.getSelectedIndex();
		
		boolean stillZero = true;
		int x = ((b.toPlainString().indexOf('.')));

		if (x < 0)
		{
			x = (b.toPlainString().length()); // no decimal point
		}

		// move decimal point left of the leading characters
		b = b.movePointLeft(x);

		int leadingZeros = slide(b);

		// shift past zeros to right of decimal point
		b = b.movePointRight(leadingZeros);

		// carries out rounding and set scale
		b = b.setScale(sc, BigDecimal.ROUND_HALF_EVEN);

		// restore shifted zeros
		b = b.movePointLeft(leadingZeros);

		// move decimal point back
		b = b.movePointRight(x);

		// show plain zero as 0.0
		if (b.signum() == 0)
		{
			b = new BigDecimal("0.0");
		}

		return b; // done
	}

	// Counts the zeros right after the decimal point
	public int slide(BigDecimal b)
	{
		int slideRight = 0;
		boolean stillZero = true;

		for (int i = b.toPlainString().indexOf('.') + 1; i < b.toPlainString().length(); i++)
		{
			if (b.toPlainString().charAt(i) == '0' && stillZero)
			{
				slideRight++;
			}
			else
			{
				stillZero = false;
			}
		}
		return slideRight;
	}

}
