/*
 * Builds the Romberg integration demo panel: two graph panels side by side, the clickable T table
 * below them, and controls to pick the integrand and to reset. Clicking a table cell makes TArray
 * call displayCT for a trapezoid cell or displayX for an extrapolated cell; each updates its graph
 * and stores displayedValue, which TArray then reads back through getValue to fill the cell.
 * processNewFunction runs from the combo box, the Reset button and the constructor. It reloads the
 * interval and the reference integral, then clears the table and both graphs.
 */
package chapter.integration.romberg;

import chapter.integration.nderivs.GraphParameters;
import chapter.integration.romberg.array.TArray;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import lib.swngdrv.HTMLJLabel;

import math.Calc;
import math.Function;

import utils.PZeroDecimalFormat;

public class Romberg extends JPanel
{
	/**
	 * Highlight colours TArray puts on an extrapolation's inputs T_{k-1,j-1} (H) and T_{k,j-1} (Q)
	 * and on its result (X); C colours the reference-value label.
	 */
	public static final Color H_COLOR = Color.blue;
	public static final Color Q_COLOR = Color.magenta;
	public static final Color X_COLOR = Color.red;
	public static final Color C_COLOR = Color.black;
	
	/**
	 * Number of rows in the triangular table, so k runs 0 to 6; TArray sizes its grid from this
	 * and stops enabling rows past it.
	 */
	public static final int ARRAY_SIZE = 7;

	private SFunction[] selectableFunctions;
	
	private CompTrapGF ctgf;
	private ExtrapGF   xgf;
	
	private TArray triangle;
	
	private SFunction f;
	/**
	 * Width of the current graph range, which displayX uses to derive step widths; displayedValue
	 * holds the latest computed estimate and correctValue the reference integral.
	 */
	private double intervalLength;
	private double displayedValue;
	private double correctValue;
	
	private JPanel gfsPanel;
	private JScrollPane arrayScrollPane;
	private JComboBox functionCBox;
	private JLabel limLabel;
	private JLabel correctValueLabel;
	private DecimalFormat cFormat;
	private JButton resetButton;

	/**
	 * Effects: returns a JPanel containing the two graphical function panels
	 *          along with the Romberg table and other GUI components linked
	 *          to the rest of the application.
	 */
	private JPanel buildMainPanel()
	{
		// Panel to be returned.
		JPanel mainPanel = new JPanel(new BorderLayout());
		
		// The graphical function panels.
		JPanel centerPanel = new JPanel( new GridLayout(1, 2) );

		centerPanel.add(ctgf);
		centerPanel.add(xgf);
		
		mainPanel.add(centerPanel, BorderLayout.CENTER);
		
		// The space below the graphical function panels.
		JPanel southPanel = new JPanel( new BorderLayout() );
		southPanel.setBorder( BorderFactory.createEmptyBorder(0, 5, 5, 5) );
		
		// Building the array panel.
		JPanel rombergArrayPanel = triangle.getArrayPanel();

		// The viewport takes the table's background so space beyond the grid matches it; the
		// height is then fixed at 120 pixels, keeping the preferred width, so a taller table
		// scrolls.
		arrayScrollPane = new JScrollPane(rombergArrayPanel);
		arrayScrollPane.getViewport().setBackground(rombergArrayPanel.getBackground());
		
		Dimension pSize = arrayScrollPane.getPreferredSize();
		arrayScrollPane.setPreferredSize( new Dimension( (int)pSize.getWidth(), 120) );
		
		southPanel.add(arrayScrollPane, BorderLayout.CENTER);
		
		// Building the controls panel.
		functionCBox = new JComboBox<SFunction>(selectableFunctions);
		// Both a new selection and Reset rerun processNewFunction; Reset reapplies the current
		// selection, which clears the table and the graphs.
		functionCBox.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					processNewFunction();
				}
			}
		);
		
		limLabel = new HTMLJLabel("Interval: [0, 1]");
		limLabel.setHorizontalAlignment( SwingConstants.CENTER );
		
		cFormat = new PZeroDecimalFormat("I = 0.000000;I = -0.000000");
		// Placeholder only; processNewFunction overwrites it when the constructor runs it.
		correctValueLabel = new JLabel( cFormat.format(-9) );
		correctValueLabel.setForeground(C_COLOR);

		resetButton = new JButton("Reset");
		resetButton.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					processNewFunction();
				}
			}
		);
		// Function combo box panel.
		JPanel functionPanel = new JPanel();
		functionPanel.setLayout( new BoxLayout(functionPanel, BoxLayout.X_AXIS) );
		
		JLabel functionLabel = new JLabel("f(x):");
		functionLabel.setLabelFor(functionCBox);
		functionLabel.setAlignmentY(Component.CENTER_ALIGNMENT);
		functionLabel.setMaximumSize( functionLabel.getPreferredSize() );
		functionPanel.add(functionLabel);
		
		functionPanel.add( Box.createRigidArea( new Dimension(5, 0) ) );
		
		functionCBox.setAlignmentY(Component.CENTER_ALIGNMENT);
		functionCBox.setMaximumSize( functionCBox.getPreferredSize() );
		functionPanel.add(functionCBox);
		
		// Full controls panel.
		JPanel controlsPanel = new JPanel();
		controlsPanel.setLayout( new BoxLayout(controlsPanel, BoxLayout.Y_AXIS) );
		controlsPanel.setBorder( BorderFactory.createEmptyBorder(0, 5, 0, 0) );
		
		controlsPanel.add( Box.createVerticalGlue() );
		
		functionPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
		functionPanel.setMaximumSize( functionPanel.getPreferredSize() );
		controlsPanel.add(functionPanel);

		// A 5 pixel gap that may stretch vertically, spacing the controls between the two glues.
		controlsPanel.add
		(
			new Box.Filler
			(
				new Dimension(0, 5)
			 ,	new Dimension(0, 5)
			 , new Dimension(0, Short.MAX_VALUE)
			)
		);
		
		limLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		controlsPanel.add(limLabel);
		
		controlsPanel.add
		(
			new Box.Filler
			(
				new Dimension(0, 5)
			 ,	new Dimension(0, 5)
			 , new Dimension(0, Short.MAX_VALUE)
			)
		);
		
		correctValueLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		controlsPanel.add(correctValueLabel);
		
		controlsPanel.add
		(
			new Box.Filler
			(
				new Dimension(0, 5)
			 ,	new Dimension(0, 5)
			 , new Dimension(0, Short.MAX_VALUE)
			)
		);
		
		resetButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		resetButton.setMaximumSize( resetButton.getPreferredSize() );
		controlsPanel.add(resetButton);
		
		controlsPanel.add( Box.createVerticalGlue() );
		
		southPanel.add(controlsPanel, BorderLayout.EAST);
		
		mainPanel.add(southPanel, BorderLayout.SOUTH);
		
		mainPanel.setPreferredSize( new Dimension(750, 500) );
		
		return mainPanel;
	}

	private void constructSFunctions()
	{
		selectableFunctions = new SFunction[4];
		selectableFunctions[0] = new Sin();
		selectableFunctions[1] = new Gaussian();
		selectableFunctions[2] = new SexticPoly();
		selectableFunctions[3] = new SinRecip();
	}

	/**
	 * Requires: Integer refinement >= 0.
	 * Effects: sets the panel containing the graph of the
	 *          compound trapezoidal rule to display the
	 *          refinement'th refinement of the function.
	 */
	public void displayCT(int refinement)
	{
		// setK must run before getIntegralEstimate so the estimate matches the refinement just
		// set; TArray reads displayedValue right after this returns.
		ctgf.setK(refinement);
		displayedValue = ctgf.getIntegralEstimate();
		
		ctgf.repaint();
	}
	
	/**
	 * Requires: integer k > 0;... 0 < j <= k.
	 * Effects: calculates and displays the jth order extrapolated
	 *          value with the passed T_{k-1, j-1}, T_{k, j-1} values.
	 */
	public void displayX(int k, double hVal, double qVal, int j)
	{
		// Step width for level k - j of the current interval; e.g. k = 3, j = 1 gives length/4.
		double h = intervalLength / Math.pow(2, k - j);
		
		// hVal is T_{k-1,j-1} and qVal is T_{k,j-1}, as TArray passes them; the extrapolation is
		// read only after this data is set.
		xgf.setExtrapolationData(h, hVal, qVal, j);
		
		displayedValue = xgf.getExtrapolation();
		
		xgf.fullRepaint();
	}

	public double getCorrectValue()
	{
		return correctValue;
	}
	
	public Function getFunction()
	{
		return f;
	}

	/**
	 * Latest estimate from displayCT or displayX; TArray copies it into the clicked cell straight
	 * after either call.
	 */
	public double getValue()
	{
		return displayedValue;
	}

	/**
	 * Effects: returns a new Romberg object.
	 */
	public Romberg()
	{
		// Order matters: the function list must exist before buildMainPanel makes the combo box,
		// the graphs and triangle before they are added, and processNewFunction comes last because
		// it reads the built widgets.
		constructSFunctions();
		
		ctgf = new CompTrapGF(this);
		xgf  = new ExtrapGF(this);

		ctgf.setPreferredSize( new Dimension(300, 300) );
		xgf.setPreferredSize( new Dimension(300, 300) );

		triangle = new TArray(this);
		
		add( buildMainPanel() );
		processNewFunction();
	}
	
	private void processNewFunction()
	{
		f = (SFunction)functionCBox.getSelectedItem();

		// The label shows the function's display strings, while the numeric range used below comes
		// from its GraphParameters; for example a range from -1 to 1 gives intervalLength 2.
		limLabel.setText("Interval: [" + f.getA() + ", " + f.getB() + "]");

		GraphParameters gp = f.getGraphParameters();
		
		intervalLength = (gp.xMax - gp.xMin);
		correctValue   = Calc.integrate(f, gp.xMin, gp.xMax);
		correctValueLabel.setText( cFormat.format(correctValue) );

		// The table is cleared and scrolled to its top-left so T_{0,0}, the only enabled cell
		// after reset, is in view.
		triangle.reset();
		arrayScrollPane.getViewport().setViewPosition( new Point(0, 0) );

		// The graph range is set before the refinement and repaint so the cleared graph uses the
		// new function's range.
		ctgf.setParameters(gp);
		ctgf.setK(-1);
		ctgf.fullRepaint();

		xgf.reset();
	}
}
