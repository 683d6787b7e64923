package chapter.ode.rungekut;

import chapter.ode.adams.odes.IVPSolution;
import chapter.ode.eulrmthd.GraphParameters;
import chapter.ode.rungekut.prbsttns.PrbSttn;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import lib.swngdrv.HTMLJLabel;

import math.BasicODE;
import math.Function;

import utils.PZeroDecimalFormat;

/**
 * Used to display, in various ways, the operations of the various Runge-Kutta
 * methods on a variety of differential equation problems. Several accessors
 * are package-private so the other classes of the package can use them.
 */
public class RungeKut extends JPanel
{
	
///////////////// CONSTANTS ////////////////////////////////////////////////////
	
// constants	
	
// numerical constants	
		
	/** The preferred number of rows to display in the JScrollPane containing 
	 * the table */
	private static final int PREFERRED_TABLE_ROWS = 4;
	
// status mode constants for rkAlgo	
	
	/** A possible value for {@code getAlgState()}. */
	public static final byte CHOOSE_SIZE = 0; 
	
	/** A possible value for {@code getAlgState()}. */
	public static final byte CALC_K = 1;
	
	/** A possible value for {@code getAlgState()}. */
	public static final byte TAKE_STEP = 2;
	
	/** A possible value for {@code getAlgState()}. */
	public static final byte NEXT_STEP = 3;
	
	/** A possible value for {@code getAlgState()}. */
	public static final byte COMPLETE = 4;
	
// RK Method constants
	
	/** A Runge-Kutta method */
	public static final byte EULERS_METHOD = 0;
	
	/** A Runge-Kutta method */
	public static final byte HEUNS_METHOD = 1;
	
	/** A Runge-Kutta method */
	public static final byte THIRD_ORDER = 2;
	
	/** A Runge-Kutta method */
	public static final byte FOURTH_ORDER = 3;

	/** The colors used for plotting the hypothetical {@code k} points */
	public static final Color[][] RKP_COLORS;
	
	static
	{
		RKP_COLORS = new Color[4][];
		
		// Method m uses m + 1 k colors; the k labels and sampled points index these rows by the
		// method constant.
		RKP_COLORS[EULERS_METHOD] = new Color[1];
		RKP_COLORS[HEUNS_METHOD] = new Color[2];
		RKP_COLORS[THIRD_ORDER] = new Color[3];
		RKP_COLORS[FOURTH_ORDER] = new Color[4];
		
		RKP_COLORS[EULERS_METHOD][0] = new Color(0, 192, 0); 
			// dark green
		RKP_COLORS[HEUNS_METHOD][0] = new Color(0, 192, 0);
			// same dark green
		RKP_COLORS[HEUNS_METHOD][1] = new Color(192, 0, 192);
			// dark magenta
		RKP_COLORS[THIRD_ORDER][0] = new Color(0, 192, 0);
			// same dark green
		RKP_COLORS[THIRD_ORDER][1] = new Color(0, 0, 192);
			// dark blue
		RKP_COLORS[THIRD_ORDER][2] = new Color(192, 0, 192);
			// same dark magenta
		RKP_COLORS[FOURTH_ORDER][0] = new Color(0, 192, 0);
			// same dark green
		RKP_COLORS[FOURTH_ORDER][1] = new Color(0, 192, 192);
			// dark cyan
		RKP_COLORS[FOURTH_ORDER][2] = new Color(0, 0, 192);
			// same dark blue
		RKP_COLORS[FOURTH_ORDER][3] = new Color(192, 0, 192);
			// same dark magenta
	};
	
	/** The color used for plotting the final, weighted average of {@link
	 * #RKP_COLORS} */
	public static final Color RKP_AVG_COLOR = Color.black;
	
// constants used as card names in the rkpDispPanel layout
	
	/** Used as a key for a card in the rkpDispPanel layout */
	private static final String EULERS_METHOD_CARD = "Euler's Method Card";
	
	/** Used as a key for a card in the rkpDispPanel layout */
	private static final String HEUNS_METHOD_CARD = "Heun's Method Card";
	
	/** Used as a key for a card in the rkpDispPanel layout */
	private static final String THIRD_ORDER_CARD = "Third Order Card";
	
	/** Used as a key for a card in the rkpDispPanel layout */
	private static final String FOURTH_ORDER_CARD = "Fourth Order Card";

// CONSTANTS END /////////////////////////////////////////////////////////////
	
//////////////// VARIABLES /////////////////////////////////////////////////////
	
// component variables	
	
	/** The ODE of the current problem */
	private BasicODE ode;
	
	/** The exact solution of the current initial value problem */
	private IVPSolution exactSoln;
	
	/** The points of the approximate solution; starts with the initial point */
	private ArrayList solnPoints = new ArrayList();
	
	/** The minimum step size for the ODE currently in this GUI */
	private double minStep;
	
	/** The part of the t-range yet to be traversed */
	private double remainderStep;

	/** The independent value assigned to the current point */
	private double t;
	
	/** The dependent value assigned to the current point */
	private double y;
	
	/** The slope used for the hypothetical step */
	private double hypSlope;
	
	/** The hypothetical next point; null once the end of the range is
	 * reached */
	private Point2D hypPoint;
	
	/** The Runge-Kutta method in use: {@link #EULERS_METHOD}, {@link
	 * #HEUNS_METHOD}, {@link #THIRD_ORDER}, or {@link #FOURTH_ORDER} */
	private byte method;
	
	/** Displays the set of solutions for this GUI */
	private SolutionGF solnGF;
	
	/** Displays the family of derivatives for this GUI */
	private DerivativeGF derivGF;
	
	/** The combo box used for selecting the problem situation */
	private JComboBox prbSttnCBox;
	
	/** The label pointing to the Runge-Kutta methods */
	private JLabel mthdChoiceLabel;
	
	/** Select Euler's method */
	private JRadioButton eulrMthdButton;
	
	/** Select Heun's Method */
	private JRadioButton heunMthdButton;
	
	/** Select 3rd-Order Runge-Kutta Method */
	private JRadioButton thrdOrdrButton;
	
	/** Select 4th-Order Runge-Kutta Method */
	private JRadioButton frthOrdrButton;
	
	/** The panel that deals out instructions on what to do next */
	private RKAlgPanel algPanel;
	
	/** The button used to execute the next step in the algorithm */
	private JButton algExecButton;
	
	/** Formats {@code stepSizeLabel} */
	private PZeroDecimalFormat stepSizeFormat;
	
	/** Displays the current step size */
	private JLabel stepSizeLabel;
	
	/** Sets the method's next step size */
	private JSlider stepSizer;
	
	/** Whether {@code updateStepSize()} may correct the slider value */
	private boolean allowSliderCorrection;
	
	/** The sampled points whose y-values are the {@code k} slopes of the
	 * current step */
	private ArrayList rkPoints = new ArrayList();
	
	/** Calculates the successive hypothetical {@code k}, one at a time, for the
	 * Runge-Kutta-prescribed slopes */
	private JButton calcKButton;
	
	/** Restarts the problem situation selected in {@code prbSttnCBox} */
	private JButton resetButton;
	
// various variables
	
	/** The table of step information */
	private InfoTable infoTable;
	
	/** For scrolling the table */
	private JScrollPane iScroll;
	
// Labels involved with rkpDispPanel
	
	/** Contains all the labels from the ongoing R-K methods */
	private JPanel rkpDispPanel;
	
	/** The layout manager for {@link #rkpDispPanel} */
	private CardLayout rkpDispLayout;
	
	/** Formats the {@code k} and weighted average values */
	private PZeroDecimalFormat rkpDF;
	
	/** The titles of the {@code k} values of each method */
	private JLabel[][] rkpTLabels;
	
	/** The values of each corresponding {@code rkpTLabels[i][j]} */
	private JLabel[][] rkpVLabels;
	
	/** The titles of the weighted averages */
	private JLabel[] rkpWAvgTLabel;
	
	/** The weighted averages of the {@code k} values */
	private JLabel[] rkpWAvgLabel;

// VARIABLES END ////////////////////////////////////////////////////////////

////////////////// METHODS /////////////////////////////////////////////////

	/** When user hits {@code calcKButton} */
	private void addRKPoint() 
	{
		boolean lastPoint = false; 
		// h is the step size chosen on the slider, taken from the hypothetical point before
		// calculateStep replaces that point's y.
		double h = hypPoint.getX() - t;
		double[] yAry;
	    // Each press adds exactly one k, and the count already in rkPoints picks which stage to
	    // sample. getK(n) reads the n-th sample, so earlier stages must exist; sampling further
	    // stages after the last one does nothing.
	    switch (method)
		  {
			case EULERS_METHOD: yAry = new double[] {y};
					rkPoints.add(new Point2D.Double(t, ode.evaluate(t, yAry)[0]));
			  lastPoint = true; break;
			case HEUNS_METHOD: 
			    switch (rkPoints.size())
			    {
				  case 0: yAry = new double[] {y};
				    rkPoints.add(new Point2D.Double(t, ode.evaluate(t, yAry)[0]));
				  	break;
				  case 1: yAry = new double[] {y + h * getK(1)};
				    rkPoints.add(new Point2D.Double(t + h, ode.evaluate(t + h, yAry)[0]));
				    lastPoint = true; break;
			    }; break;
			case THIRD_ORDER:
			    switch (rkPoints.size())
			    {
			      case 0: yAry = new double[] {y};
			        rkPoints.add(new Point2D.Double(t, ode.evaluate(t, yAry)[0]));
						break;
				  // Third-order k2 is sampled at the midpoint of the step.
				  case 1: yAry = new double[] {y + (h * getK(1) / 2)};
				    rkPoints.add(new Point2D.Double(
				    		t + (h / 2), ode.evaluate(t + (h / 2), yAry)[0]));
				  			break;
				  // Third-order k3 is sampled at t + h with y + h(2k2 - k1).
				  case 2: yAry = new double[] {
				  		y + h * (2 * getK(2) - getK(1))};
				    rkPoints.add(new Point2D.Double(t + h, 
				    		ode.evaluate(t + h, yAry)[0]));
					  lastPoint = true; break;
			    }; break;
			case FOURTH_ORDER: switch (rkPoints.size())
			{
			  case 0: yAry = new double[] {y};
			  	rkPoints.add(new Point2D.Double(t, ode.evaluate(t, yAry)[0]));
						break;
				// Fourth-order k2 and k3 are sampled at the midpoint, each using the k before it;
				// k4 is sampled at the full step using k3.
				case 1: yAry = new double[] {y + h * (getK(1) / 2)}; 
				    rkPoints.add(new Point2D.Double(
				    		t + (h / 2), ode.evaluate(t + (h / 2), yAry)[0]));
				  			break;
				case 2: yAry = new double[] {y + h * (getK(2) / 2)};
				  rkPoints.add(new Point2D.Double(
				  		t + (h / 2), ode.evaluate(t + (h / 2), yAry)[0]));
				  			break;
				case 3: yAry = new double[] {y + h * (getK(3))};
				  rkPoints.add(new Point2D.Double(
				  		t + h, ode.evaluate(t + h, yAry)[0]));
				  lastPoint = true; break;
			}; break;
		  }
	    // After the final k of the method, the Next button takes over and sampling is closed until
	    // the next step.
	    if (lastPoint)
	    {
	      algPanel.enableExecution();
	  	  calcKButton.setEnabled(false);
	  	  try
	  	  {
	  	    algExecButton.requestFocusInWindow();
	  	  }
	  	  catch (NoSuchMethodError nsme)
	  	  {
	  	    algExecButton.requestFocus();
		  }
		}
	} // addRKPoint()
	
	private JPanel buildDisplayPanel()
	{
		// There is one card per method, in the same index order as the method constants, so
		// rkpTLabels[m] and rkpVLabels[m] serve method m.
		JPanel[] dispPanels = new JPanel[4];
	    dispPanels[0] = new JPanel(new GridBagLayout());
	    dispPanels[1] = new JPanel(new GridBagLayout());
	    dispPanels[2] = new JPanel(new GridBagLayout());
	    dispPanels[3] = new JPanel(new GridBagLayout());
	    
	    rkpDF = new PZeroDecimalFormat("0.000;-0.000");
	    int numKs = 0;
	    rkpTLabels = new JLabel[4][];
	    rkpVLabels = new JLabel[4][];
	    rkpWAvgTLabel = new JLabel[4];
	    rkpWAvgLabel = new JLabel[4];
	    for (int i = 0; i < 4; i++)
	    {
	      // Method i has i + 1 k values, matching the row lengths of RKP_COLORS.
	      rkpTLabels[i] = new JLabel[i + 1];
	      rkpVLabels[i] = new JLabel[i + 1];
	    
	      for (int j = 0; j <= i; j++)
	      {
	        rkpTLabels[i][j] = new HTMLJLabel(
		    	"<nobr>k<sub>" + (j + 1) + "</sub> =&nbsp;</nobr>");
	        rkpTLabels[i][j].setHorizontalAlignment(JLabel.TRAILING);
		      rkpTLabels[i][j].setForeground(RKP_COLORS[i][j]);
	        rkpVLabels[i][j] = new JLabel();
	        rkpVLabels[i][j].setHorizontalAlignment(JLabel.TRAILING);
		    rkpVLabels[i][j].setForeground(RKP_COLORS[i][j]);
	      } // for j, adding all k labels
	  
	      rkpWAvgTLabel[i] = new HTMLJLabel("<nobr>w =&nbsp;</nobr>");
		    rkpWAvgTLabel[i].setHorizontalAlignment(JLabel.TRAILING);
		    rkpWAvgTLabel[i].setForeground(RKP_AVG_COLOR);
		  rkpWAvgLabel[i] = new JLabel();
		  rkpWAvgLabel[i].setHorizontalAlignment(JLabel.TRAILING);
		  rkpWAvgLabel[i].setForeground(RKP_AVG_COLOR);
	    } // for i, adding all labels for all Runge-Kutta methods

	    // Title labels take one cell and value labels end their row with REMAINDER, which gives a
	    // two-column grid of "k = value" rows.
	    GridBagConstraints gbc = new GridBagConstraints();
	    gbc.anchor = GridBagConstraints.EAST;
	    gbc.weighty = 1.0;
	    dispPanels[0].add(rkpTLabels[0][0], gbc);
	    dispPanels[1].add(rkpTLabels[1][0], gbc);
	    dispPanels[2].add(rkpTLabels[2][0], gbc);
	    dispPanels[3].add(rkpTLabels[3][0], gbc);
	    gbc.gridwidth = GridBagConstraints.REMAINDER;
	    dispPanels[0].add(rkpVLabels[0][0], gbc);
	    dispPanels[1].add(rkpVLabels[1][0], gbc);
	    dispPanels[2].add(rkpVLabels[2][0], gbc);
	    dispPanels[3].add(rkpVLabels[3][0], gbc);
	    gbc.gridwidth = 1;
	    dispPanels[1].add(rkpTLabels[1][1], gbc);
	    dispPanels[2].add(rkpTLabels[2][1], gbc);
	    dispPanels[3].add(rkpTLabels[3][1], gbc);
	    gbc.gridwidth = GridBagConstraints.REMAINDER;
	    dispPanels[1].add(rkpVLabels[1][1], gbc);
	    dispPanels[2].add(rkpVLabels[2][1], gbc);
	    dispPanels[3].add(rkpVLabels[3][1], gbc);
	    gbc.gridwidth = 1;
	    dispPanels[2].add(rkpTLabels[2][2], gbc);
	    dispPanels[3].add(rkpTLabels[3][2], gbc);
	    gbc.gridwidth = GridBagConstraints.REMAINDER;
	    dispPanels[2].add(rkpVLabels[2][2], gbc);
	    dispPanels[3].add(rkpVLabels[3][2], gbc);
	    gbc.gridwidth = 1;
	    dispPanels[3].add(rkpTLabels[3][3], gbc);
	    gbc.gridwidth = GridBagConstraints.REMAINDER;
	    dispPanels[3].add(rkpVLabels[3][3], gbc);
	    gbc.gridwidth = 1;
	    dispPanels[0].add(rkpWAvgTLabel[0], gbc);
	    dispPanels[1].add(rkpWAvgTLabel[1], gbc);
	    dispPanels[2].add(rkpWAvgTLabel[2], gbc);
	    dispPanels[3].add(rkpWAvgTLabel[3], gbc);
	    gbc.gridwidth = GridBagConstraints.REMAINDER;
	    dispPanels[0].add(rkpWAvgLabel[0], gbc);
	    dispPanels[1].add(rkpWAvgLabel[1], gbc);
	    dispPanels[2].add(rkpWAvgLabel[2], gbc);
	    dispPanels[3].add(rkpWAvgLabel[3], gbc);
	    gbc.weighty = 0.0; // push these to the top
	    gbc.gridwidth = 1;
	    dispPanels[0].add(Box.createRigidArea(new Dimension(0, 0)), gbc);
	    dispPanels[1].add(Box.createRigidArea(new Dimension(0, 0)), gbc);
	    dispPanels[2].add(Box.createRigidArea(new Dimension(0, 0)), gbc);
	    dispPanels[3].add(Box.createRigidArea(new Dimension(0, 0)), gbc);
	      // force exact width (always "-0.000" -- the ceiling!)
	    JLabel sizeLabel = new JLabel("-" + rkpDF.format(0));
	    gbc.gridwidth = GridBagConstraints.REMAINDER;
		dispPanels[0].add(Box.createRigidArea(new Dimension(
			(int) sizeLabel.getPreferredSize().getWidth(), 0)), gbc);
		dispPanels[1].add(Box.createRigidArea(new Dimension(
			(int) sizeLabel.getPreferredSize().getWidth(), 0)), gbc);
	    dispPanels[2].add(Box.createRigidArea(new Dimension(
			(int) sizeLabel.getPreferredSize().getWidth(), 0)), gbc);
	    dispPanels[3].add(Box.createRigidArea(new Dimension(
			(int) sizeLabel.getPreferredSize().getWidth(), 0)), gbc);
	  
	    rkpDispLayout = new CardLayout();
	    rkpDispPanel = new JPanel(rkpDispLayout);
	    rkpDispPanel.add(dispPanels[0], EULERS_METHOD_CARD);
	   	rkpDispPanel.add(dispPanels[1], HEUNS_METHOD_CARD);
	   	rkpDispPanel.add(dispPanels[2], THIRD_ORDER_CARD);
	   	rkpDispPanel.add(dispPanels[3], FOURTH_ORDER_CARD);
	   	return rkpDispPanel;
	} // buildDisplayPanel()
	
	/** Builds the panel holding the graphs, the controls and the step
	 * information for the given problem situations */
	private JPanel buildMainPanel(PrbSttn[] probs)
	{
// problem situation ----------------------------------------------------------
	  prbSttnCBox = new JComboBox(probs);
	  prbSttnCBox.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent ae) {setProblemSituation(
	      (PrbSttn) prbSttnCBox.getSelectedItem());}});

// Runge-Kutta-method selection ----------------------------------------------
		ActionListener mthdChoiceListener = new ActionListener()
		{
		  public void actionPerformed(ActionEvent ae)
		  {
		  	if (eulrMthdButton.isSelected())
		      setMethod(EULERS_METHOD);
		    else if (heunMthdButton.isSelected())
		      setMethod(HEUNS_METHOD);
		    else if (thrdOrdrButton.isSelected())
		      setMethod(THIRD_ORDER);
		    else if (frthOrdrButton.isSelected())
		      setMethod(FOURTH_ORDER);
		  }
		};
		eulrMthdButton = new JRadioButton("Euler's Method");
		eulrMthdButton.addActionListener(mthdChoiceListener);
		heunMthdButton = new JRadioButton("Heun's Method");
		heunMthdButton.addActionListener(mthdChoiceListener);
		thrdOrdrButton = new JRadioButton("Third Order");
		thrdOrdrButton.addActionListener(mthdChoiceListener);
		frthOrdrButton = new JRadioButton("Fourth Order");
		frthOrdrButton.addActionListener(mthdChoiceListener);
		ButtonGroup bg = new ButtonGroup();
		bg.add(eulrMthdButton);
		bg.add(heunMthdButton);
		bg.add(thrdOrdrButton);
		bg.add(frthOrdrButton);
				

// step-size adjustment ---------------------------------------------------------------		
		stepSizer = new JSlider();
		stepSizer.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent ce) {
		    updateStepSize(); solnGF.repaint();}});
		
// calculate K button for each method
		calcKButton = new JButton("Sample f");
		calcKButton.addActionListener(new ActionListener() {
		  public void actionPerformed(ActionEvent ae) {
		    addRKPoint();
		    // addRKPoint has just appended a sample, so size() - 1 indexes its label and size() is
		    // its one-based k subscript.
		    rkpVLabels[method][rkPoints.size() - 1].setText(
		      rkpDF.format(getK(rkPoints.size())));
		    derivGF.repaint();}});
		
// reset the problem situation, too
		resetButton = new JButton("Reset");
		resetButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {setProblemSituation(
        (PrbSttn) prbSttnCBox.getSelectedItem());}});
		
// translate to graphical panel -----------------------------------------------------------
		
// prbSttnPanel
		  JPanel prbSttnPanel = new JPanel();
		  prbSttnPanel.setLayout(new BoxLayout(prbSttnPanel, BoxLayout.Y_AXIS));
		  prbSttnPanel.add(Box.createVerticalGlue());
		  JLabel psLabel = new JLabel("Differential Equation");
		  psLabel.setLabelFor(prbSttnCBox);
		  psLabel.setMaximumSize(psLabel.getPreferredSize());
		  psLabel.setAlignmentX(JLabel.CENTER_ALIGNMENT);
		  prbSttnPanel.add(psLabel);
		  prbSttnPanel.add(Box.createRigidArea(new Dimension(0, 5))); // space
		  prbSttnCBox.setMaximumSize(prbSttnCBox.getPreferredSize());
		  prbSttnCBox.setAlignmentX(JComboBox.CENTER_ALIGNMENT);
		  prbSttnPanel.add(prbSttnCBox);
		  // stretchable gap to start a new section
		  prbSttnPanel.add(new Box.Filler(new Dimension(0,10), new Dimension(0,10),
		    new Dimension(0,Short.MAX_VALUE)));
		  resetButton.setMaximumSize(resetButton.getPreferredSize());
		  resetButton.setAlignmentX(JButton.CENTER_ALIGNMENT);
		  prbSttnPanel.add(resetButton);
		  prbSttnPanel.add(Box.createVerticalGlue());
		  
// rkMethodPanel
      JPanel rkButtonPanel = new JPanel(new GridLayout(4, 1));
      rkButtonPanel.add(eulrMthdButton); 
      rkButtonPanel.add(heunMthdButton);
      rkButtonPanel.add(thrdOrdrButton);
      rkButtonPanel.add(frthOrdrButton);
		  JPanel rkMethodPanel = new JPanel();
		  rkMethodPanel.setLayout(new BoxLayout(rkMethodPanel, BoxLayout.Y_AXIS));
		  mthdChoiceLabel = new JLabel("Runge-Kutta Method");
		  mthdChoiceLabel.setLabelFor(rkButtonPanel);
		  mthdChoiceLabel.setMaximumSize(mthdChoiceLabel.getPreferredSize());
		  mthdChoiceLabel.setAlignmentX(JLabel.CENTER_ALIGNMENT);
		  rkMethodPanel.add(mthdChoiceLabel);
		  rkMethodPanel.add(Box.createRigidArea(new Dimension(0, 5))); // space
		  rkButtonPanel.setMaximumSize(rkButtonPanel.getPreferredSize());
		  rkButtonPanel.setAlignmentX(JPanel.CENTER_ALIGNMENT);
		  rkMethodPanel.add(rkButtonPanel);
		  
// algExecPanel
      // algPanel has to be instantiated elsewhere so it can refer to the
      //  current instance
		  JPanel algExecPanel = new JPanel();
		  algExecPanel.setLayout(new BoxLayout(algExecPanel, BoxLayout.Y_AXIS));
		  // algPanel is created in the constructor before this method runs, because it needs a
		  // reference to this instance.
		  algPanel.getPreferredSize();
		  algPanel.setMaximumSize(algPanel.getPreferredSize());
		  algPanel.setAlignmentX(JPanel.CENTER_ALIGNMENT);
		  algExecPanel.add(algPanel);
		  algExecPanel.add(Box.createRigidArea(new Dimension(0, 5)));
	      algExecButton = new JButton(">> Next >>");
	      algPanel.addExecutionButton(algExecButton);
	      algExecButton.setMaximumSize(algExecButton.getPreferredSize());
	      algExecButton.setAlignmentX(JButton.CENTER_ALIGNMENT);
	      algExecPanel.add(algExecButton);

// othersPanel
		  JPanel othersPanel = new JPanel();
			othersPanel.setLayout(new BoxLayout(othersPanel, BoxLayout.Y_AXIS));
			  othersPanel.add(Box.createVerticalGlue());
			stepSizeFormat = new PZeroDecimalFormat(
			  "Step Size: 0.000;Step Size: -0.000");
		  stepSizeLabel = new JLabel(stepSizeFormat.format(0));
		  stepSizeLabel.setLabelFor(stepSizer);
		  stepSizeLabel.setMaximumSize(stepSizeLabel.getPreferredSize());
		  stepSizeLabel.setAlignmentX(JLabel.CENTER_ALIGNMENT);
		  othersPanel.add(stepSizeLabel);
		  othersPanel.add(Box.createRigidArea(new Dimension(0, 5))); // gap
		  	// sets a half-way decent size for stepSizer
			Dimension sSPSize = stepSizer.getPreferredSize();
			// only change width
			stepSizer.setPreferredSize(new Dimension(150, (int) sSPSize.getHeight()));
			stepSizer.setMaximumSize(stepSizer.getPreferredSize());
			stepSizer.setAlignmentX(JSlider.CENTER_ALIGNMENT);
			othersPanel.add(stepSizer);
			othersPanel.add(new Box.Filler(new Dimension(0, 10), new Dimension(0, 10),
			  new Dimension(0, Short.MAX_VALUE)));
			calcKButton.setMaximumSize(calcKButton.getPreferredSize());
		  calcKButton.setAlignmentX(JButton.CENTER_ALIGNMENT);
			othersPanel.add(calcKButton);
			othersPanel.add(Box.createVerticalGlue());

// finding max height 
		  Dimension[] pSizes = new Dimension[4];
		  pSizes[0] = prbSttnPanel.getPreferredSize();
		  pSizes[1] = rkMethodPanel.getPreferredSize();
		  pSizes[2] = algExecPanel.getPreferredSize();
		  pSizes[3] = othersPanel.getPreferredSize();
		  // Padding the outer panels to the tallest panel's height lines up the control sections
		  // vertically.
		  double maxPHeight = pSizes[0].getHeight();
		  for (int i = 1; i < 4; i++)
		    if (pSizes[i].getHeight() > maxPHeight)
		      maxPHeight = pSizes[i].getHeight();
				
// controlsPanel
		JPanel controlsPanel = new JPanel();
		controlsPanel.setLayout(new BoxLayout(controlsPanel, BoxLayout.X_AXIS));
		controlsPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		controlsPanel.add(Box.createHorizontalGlue());
		  prbSttnPanel.setPreferredSize(new Dimension(
		    (int) pSizes[0].getWidth(), (int) maxPHeight));
		  prbSttnPanel.setMaximumSize(prbSttnPanel.getPreferredSize());
		  prbSttnPanel.setAlignmentY(JPanel.CENTER_ALIGNMENT);
		  controlsPanel.add(prbSttnPanel);
		  controlsPanel.add(new Box.Filler(new Dimension(10, 0), new Dimension(10, 0),
			  new Dimension(Short.MAX_VALUE, 0)));
		  rkMethodPanel.setMaximumSize(pSizes[1]);
      rkMethodPanel.setAlignmentY(JPanel.CENTER_ALIGNMENT);
		  controlsPanel.add(rkMethodPanel);
		  controlsPanel.add(new Box.Filler(new Dimension(10, 0), new Dimension(10, 0),
			  new Dimension(Short.MAX_VALUE, 0)));
		  algExecPanel.setMaximumSize(pSizes[2]);
      algExecPanel.setAlignmentY(JPanel.CENTER_ALIGNMENT);
			controlsPanel.add(algExecPanel); 
			controlsPanel.add(new Box.Filler(new Dimension(10, 0), new Dimension(10, 0),
			  new Dimension(Short.MAX_VALUE, 0)));
		  othersPanel.setPreferredSize(new Dimension(
		    (int) pSizes[3].getWidth(), (int) maxPHeight));
		  othersPanel.setMaximumSize(othersPanel.getPreferredSize());
		  othersPanel.setAlignmentY(JPanel.CENTER_ALIGNMENT);
			controlsPanel.add(othersPanel);
			controlsPanel.add(Box.createHorizontalGlue());

		// setting the table size and building it into a framework
		infoTable.setPreferredScrollableViewportSize(new Dimension(350, 
			PREFERRED_TABLE_ROWS * infoTable.getRowHeight()));
		iScroll = new JScrollPane(infoTable);
		iScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		
// building point panel
		JPanel infoPanel = new JPanel();
		infoPanel.setLayout(new BoxLayout(infoPanel, BoxLayout.X_AXIS));
		infoPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		infoPanel.add(Box.createHorizontalGlue());
		infoPanel.add(iScroll);
		infoPanel.add(Box.createHorizontalGlue());
    // buildDisplayPanel sets rkpDispPanel and the k labels as side effects, and setMethod and
    // setProblemSituation rely on them after construction.
    buildDisplayPanel();
    rkpDispPanel.setMaximumSize(rkpDispPanel.getPreferredSize());
		infoPanel.add(rkpDispPanel);
		infoPanel.add(Box.createHorizontalGlue());
		JPanel southPanel = new JPanel(new BorderLayout());
		southPanel.add(controlsPanel, BorderLayout.CENTER);
		southPanel.add(infoPanel, BorderLayout.SOUTH);
		
// linking GraphicsFamilies -------------------------------------------------------------------------
		
		JPanel graphicsPanel = new JPanel(new GridLayout(1, 2));
		graphicsPanel.add(solnGF);
		graphicsPanel.add(derivGF);

		JPanel main = new JPanel(new BorderLayout());	
		main.add(graphicsPanel, BorderLayout.CENTER);
		main.add(southPanel, BorderLayout.SOUTH);
		
		return main;
	} // buildMainPanel(PrbSttn[])
	
	/** Used to calculate the next step.
	 */
	private void calculateStep()
	{
		// Only the t of the preview is kept; y is recomputed from the weighted slope in place of
		// the preview's slope.
		double hypT = hypPoint.getX(); 
		double hypY = hypPoint.getY();
		switch(method)
		{
			// the slope of the step is a weighted average of the k values
			case EULERS_METHOD: hypSlope = getK(1); break;
			case HEUNS_METHOD: hypSlope = (getK(1) + getK(2)) / 2; break;
			// The third-order weights 1, 4, 1 and the fourth-order weights 1, 2, 2, 1 each sum to
			// 6, so each average is a true weighted mean of the k values.
			case THIRD_ORDER:	hypSlope = 1.0 / 6 * (getK(1) + 4 * getK(2) + getK(3)); break; 
			case FOURTH_ORDER: hypSlope = 1.0 / 6 * (getK(1) + 2 * getK(2) 
				+ 2 * getK(3) + getK(4)); break; 
		}
		hypPoint = new Point2D.Double(hypT, y + (hypT - t) * hypSlope);
	} // calculateStep()
	
	/** Used to get the current algorithmic state */
	byte getAlgState() {return algPanel.getState();}
	
	Function getExactSoln() {return (Function) exactSoln;}
	
	/** Returns the slope {@code k} with the given one-based subscript */
	private double getK(int subscript)
	{
	  // The y of each sampled point holds the slope k, while the x is only where it was sampled.
	  return ((Point2D) rkPoints.get(subscript - 1)).getY();
	}
	
	/** Used by the other classes of the package to get the sampled {@code k}
	 * points */
	List getRKPoints() {return Collections.unmodifiableList(rkPoints);}
	
	List getSolnPoints() {return Collections.unmodifiableList(solnPoints);}
	
	/** Used to return the current hypothetical point, if any */
	Point2D getHypotheticalPoint() {return hypPoint;}
	
	/** Used to get the current Runge-Kutta method<br>
	 */
	byte getMethod() {return method;}
	
	/** Creates a new instance of RungeKut.
	 */
	public RungeKut()
	{ 
	  solnGF = new SolutionGF(this);
	  derivGF = new DerivativeGF(this);
	  // initial preferred sizes of the graphs
	  solnGF.setPreferredSize(new Dimension(300, 300));
	  derivGF.setPreferredSize(new Dimension(300, 300));
	  algPanel = new RKAlgPanel(this);
	  infoTable = new InfoTable(this);
	  
	  PrbSttn[] probs = PrbSttn.getProblems();
	  // With no problems the combo box is empty and no problem is loaded, so ode and hypPoint stay
	  // null until one is chosen.
	  if (probs == null) probs = new PrbSttn[0];
	  add(buildMainPanel(probs));
	  
	  // The method must be set before setProblemSituation, which clears the labels for the current
	  // method.
	  eulrMthdButton.setSelected(true);
	  setMethod(EULERS_METHOD);
	  if (probs.length > 0) setProblemSituation(probs[0]);
	}  // constructor	
	
	/** Sets the Runge-Kutta method and shows its card of {@code k} values.
   */
  private void setMethod(byte m)
  {
    method = m;
    switch (method)
    {
      case EULERS_METHOD: rkpDispLayout.show(rkpDispPanel, EULERS_METHOD_CARD);
          break;
      case HEUNS_METHOD: rkpDispLayout.show(rkpDispPanel, HEUNS_METHOD_CARD);
          break;
      case THIRD_ORDER: rkpDispLayout.show(rkpDispPanel, THIRD_ORDER_CARD);
          break;
      case FOURTH_ORDER: rkpDispLayout.show(rkpDispPanel, FOURTH_ORDER_CARD);
          break;
    } // switch method
  } // setMethod()
	
	/** Used to set a stored problem situation. Resets the controls, the
	 * graphs and the table and starts from the problem's initial point.<br>
	 */
	private void setProblemSituation(PrbSttn problem) 
	{
	  algPanel.reset();
	  mthdChoiceLabel.setEnabled(true);
	  eulrMthdButton.setEnabled(true);
	  heunMthdButton.setEnabled(true);
	  thrdOrdrButton.setEnabled(true);
	  frthOrdrButton.setEnabled(true);
	  calcKButton.setEnabled(false);
	  // Only the current method's card holds values, since setMethod shows one card at a time and
	  // the method buttons are disabled once sampling starts.
	  JLabel[] toClear = rkpVLabels[method];
	  for (int i = 0; i < toClear.length; i++) 
	    toClear[i].setText("");
	  rkpWAvgLabel[method].setText("");
	  GraphParameters gp = problem.getGP();
	  minStep = problem.getMinStepSize();
	  t = gp.xMin;
	  remainderStep = gp.xMax - t;
	  allowSliderCorrection = false;
	  // Slider values are in thousandths of t, so a minStep of 0.05 becomes 50; later code divides
	  // and multiplies by the same 1000.
	  stepSizer.setMinimum((int) Math.round(minStep * 1000));
	  stepSizer.setMaximum((int) Math.round(remainderStep * 1000));
	  allowSliderCorrection = true;	
	  // The starting step is twice the minimum step, in the same thousandths.
	  stepSizer.setValue((int) Math.round(minStep * 2000));
	  stepSizeLabel.setEnabled(true);
	  stepSizer.setEnabled(true);	
	  // The graph parameters are replaced only when the ODE object changes, so a reset on the same
	  // problem keeps the graphs' current setup.
	  if (ode != problem.getODE()) 
	  {
	    solnGF.setParameters(gp);
	    derivGF.setParameters(problem.getDGP());
	    ode = problem.getODE();
	  }
	  solnPoints.clear();
	  rkPoints.clear();
	  infoTable.reset();
	  solnGF.reset();
	  derivGF.reset();
// build the new data
	  y = problem.getInitialValue();
	  Point2D initPoint = new Point2D.Double(t, y);
	  solnPoints.add(initPoint);
	  double[] valAry;
	  valAry = new double[] {y};
	  // The exact solution through the initial point is drawn for comparison with the approximate
	  // points.
	  exactSoln = (IVPSolution) ode.getIVPSolution(t, valAry)[0];
	  solnGF.addSolution(exactSoln);
	  derivGF.addDerivative(exactSoln.getDerivative());
	  // The slope at the current point is used for the preview step before any k has been sampled.
	  hypSlope = ode.evaluate(t, valAry)[0];
	  updateStepSize();
// draw the graphs
	  solnGF.repaint();
	  derivGF.repaint();
	  infoTable.displayNewRow();
	  iScroll.getVerticalScrollBar().setValue(
	  	iScroll.getVerticalScrollBar().getMaximum());
	} // setProblemSituation
	
	/** Takes the hypothetical step, making its end the current point, and
	 * updates the graphs and the table.
	 */
	void takeStep()
	{
		// The k samples belong to the step just taken and must be cleared before the next step
		// starts sampling at index 0; the derivative graph keeps them in grey.
		derivGF.archiveRKPoints();
		rkPoints.clear(); 
		solnPoints.add(hypPoint);
		// remainderStep is reduced before t moves, because the difference uses the old t.
		remainderStep -= hypPoint.getX() - t;
		t = hypPoint.getX();
		y = hypPoint.getY();
		double[] valAry = new double[] {y};
		// Each new approximate point gets its own exact solution curve, so the graph shows how far
		// each step has drifted onto another member of the solution family.
		IVPSolution ivps = (IVPSolution) ode.getIVPSolution(t, valAry)[0];
		solnGF.addSolution(ivps);
		derivGF.addDerivative(ivps.getDerivative());
		hypSlope = ode.evaluate(t, valAry)[0];
		// Ends the run once less than three quarters of a minimum step remains; the null
		// hypothetical point is what marks the range as used up, so the slider cannot offer a last
		// step that is far shorter than minStep.
		if (remainderStep < 3.0 * minStep / 4) hypPoint = null;
		solnGF.repaint();
		derivGF.repaint();
		infoTable.displayNewRow();
		// scroll to the new row once the table has been updated
		SwingUtilities.invokeLater(new Runnable() { public void run() {
			iScroll.getVerticalScrollBar().setValue(
				iScroll.getVerticalScrollBar().getMaximum());
		}});
		
     JLabel[] toClear = rkpVLabels[method];
     for (int i = 0; i < toClear.length; i++) 
       toClear[i].setText("");
     rkpWAvgLabel[method].setText("");
	} // takeStep()
	
	/** Updates the controls and graphs to match the current state of the
	 * algorithm panel.
	 */
	void updateAlgState()
	{
		switch (getAlgState()) // switch panelState
		{	
			case CHOOSE_SIZE:
				int formerStep = stepSizer.getValue();
				// The slider maximum shrinks by the step just taken so the next step cannot pass
				// the end of the range. It never drops below the minimum, since JSlider would
				// otherwise reject or reorder the bounds.
				if (stepSizer.getMaximum() - formerStep >= stepSizer.getMinimum())
					stepSizer.setMaximum(stepSizer.getMaximum() - formerStep);
				else stepSizer.setMaximum(stepSizer.getMinimum());
				updateStepSize();
				stepSizeLabel.setEnabled(true);
				stepSizer.setEnabled(true); solnGF.repaint(); break;
			case CALC_K:
				// The method controls are disabled once, on the first k of a run, so the method
				// cannot change partway through a step.
				if (mthdChoiceLabel.isEnabled()) // setEnabled also changes text color
				{  
					mthdChoiceLabel.setEnabled(false);
					eulrMthdButton.setEnabled(false);
					heunMthdButton.setEnabled(false);
					thrdOrdrButton.setEnabled(false);
					frthOrdrButton.setEnabled(false);
				}
				algPanel.disableExecution();
	  		calcKButton.setEnabled(true);
	  		try {calcKButton.requestFocusInWindow();}
    		catch (NoSuchMethodError nsme) {calcKButton.requestFocus();}
				stepSizer.setEnabled(false);
				stepSizeLabel.setEnabled(false);
				solnGF.repaint(); break;
			case TAKE_STEP:
				calculateStep(); rkpWAvgLabel[method].setText(rkpDF.format(hypSlope));
				// The averaged slope is drawn as a constant piece from t to the end of the step.
				derivGF.addPiece(hypSlope, t, hypPoint.getX());
				solnGF.repaint();
				derivGF.repaint(); break;
			case COMPLETE:
				try {resetButton.requestFocusInWindow();}
    		catch (NoSuchMethodError nsme) {resetButton.requestFocus();}
    }; // switch panelState
  } // updateAlgState()
	
	/** Used to update the step size of the current step. */
	private void updateStepSize()
	{
		double basicStep = minStep;
	 	// With equal bounds the slider has no travel, so the step falls back to minStep.
	 	if (stepSizer.getMaximum() - stepSizer.getMinimum() > 0) 
	 		// necessary to avoid division by 0 and resulting NaN
			basicStep = (remainderStep - minStep) * stepSizer.getValue() 
				/ (stepSizer.getMaximum() - stepSizer.getMinimum());
		double constrainedStep = basicStep;
		// once the slider is released, take the whole remaining range if less
		//	than a minimum step would be left
		if (!(stepSizer.getValueIsAdjusting()) && 
			remainderStep - basicStep < minStep * 0.9999999)
		{
			constrainedStep = remainderStep;
			final double runLaterStep = constrainedStep;
			// The corrected slider value is set later, outside this change event, and only while
			// allowSliderCorrection is set; setProblemSituation clears it while it moves the
			// slider bounds, so those moves do not queue a correction against stale limits.
			if (allowSliderCorrection)
				SwingUtilities.invokeLater(new Runnable() { public void run() {
					stepSizer.setValue((int) Math.round(runLaterStep * 1000));
				}});
		} // rounding slider step-value
		stepSizeLabel.setText(stepSizeFormat.format(constrainedStep));
		hypPoint = new Point2D.Double(t + constrainedStep, y + constrainedStep * hypSlope);
	} // updateStepSize() void
} // RungeKut class
