package chapter.ode.adams;

import chapter.ode.adams.odes.IVPSolution;
import chapter.ode.adams.prbsttns.PrbSttn;
import chapter.ode.eulrmthd.GraphParameters;

import java.awt.BorderLayout;
import java.awt.Dimension;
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
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import math.BasicODE;
import math.Function;

import utils.PZeroDecimalFormat;

/**
 * Shows the Adams-Bashforth methods of order 1 to 4 on the problems of the chapter: the step
 * y_k+1 = y_k + integral from t_k to t_k+1 of the polynomial p through the last f values
 * f_j = f(t_j, y_j), on the solution graph and, with p, on the derivative graph. The step size
 * is chosen once, before the first step; the first steps, until there are as many f values as the
 * order, take their values from the exact solution.
 */
public class Adams extends JPanel
{
	/** Possible values of getAlgState() */
	static final byte CHOOSE_SIZE = 0;
	/**
	 * These values index the steps of ABAlgPanel, so their order must stay the same as the order
	 * of its steps.
	 */
	static final byte START = 1;
	static final byte FIT = 2;
	static final byte TAKE_STEP = 3;
	static final byte NEXT_STEP = 4;
	static final byte COMPLETE = 5;
	
	/**
	 * The weights of f_k, f_k-1, ... in the step y_k+1 = y_k + h (sum of weight times f) of each
	 * order: the integral over one step of the polynomial through the last f values.
	 */
	private static final double[][] AB_WEIGHTS =
	{
		{1.0},
		{3.0 / 2, -1.0 / 2},
		{23.0 / 12, -16.0 / 12, 5.0 / 12},
		{55.0 / 24, -59.0 / 24, 37.0 / 24, -9.0 / 24}
	};
	
	private static final String[] ORDER_NAMES = {"First Order", "Second Order", "Third Order", "Fourth Order"};
	
	private BasicODE ode;
	private IVPSolution exactSoln;
	/**
	 * Holds (t_j, y_j) for every point reached, starting with the initial point; fPoints gets one
	 * entry for each entry here.
	 */
	private ArrayList solnPoints = new ArrayList();
	/** (t_j, f(t_j, y_j)) for every point of solnPoints */
	private ArrayList fPoints = new ArrayList();
	/**
	 * Taken from the problem; it is the smallest step the slider allows and the measure for how
	 * short the last step may be.
	 */
	private double minStep;
	/** The part of the t-range yet to be traversed */
	private double remainderStep;
	/** The step size, fixed once the first step is begun */
	private double h;
	/**
	 * The current point (t, y), which is always the last entry of solnPoints.
	 */
	private double t;
	private double y;
	/** f at the current point, the slope of the preview step */
	private double hypSlope;
	/** The hypothetical next point; null once the end of the range is reached */
	private Point2D hypPoint;
	/** The order of the method, 1 to 4 */
	private int order;
	
	private SolutionGF solnGF;
	private DerivativeGF derivGF;
	private JComboBox prbSttnCBox;
	private JLabel orderLabel;
	private JRadioButton[] orderButtons;
	private ABAlgPanel algPanel;
	private PZeroDecimalFormat stepSizeFormat;
	private JLabel stepSizeLabel;
	private JSlider stepSizer;
	/** Whether updateStepSize() may correct the slider value */
	private boolean allowSliderCorrection;
	private JButton resetButton;
	private InfoTable infoTable;
	private JScrollPane iScroll;
	
	public Adams()
	{
		solnGF = new SolutionGF(this);
		derivGF = new DerivativeGF(this);
		solnGF.setPreferredSize(new Dimension(300, 300));
		derivGF.setPreferredSize(new Dimension(300, 300));
		algPanel = new ABAlgPanel(this);
		infoTable = new InfoTable(this);
		PrbSttn[] probs = PrbSttn.getProblems();
		add(buildMainPanel(probs));
		// setSelected fires no action event, so order is set to match it here.
		orderButtons[1].setSelected(true);
		order = 2;
		// This comes last because it uses the graphs, the slider, the table and the algorithm
		// panel built above.
		setProblemSituation(probs[0]);
	}
	
	/** Adds c to the column p at its preferred size, centred, followed by a gap */
	private void addCentred(JPanel p, JComponent c, int gap)
	{
		// BoxLayout stretches a component up to its maximum size, so capping it at the preferred
		// size keeps it from growing.
		c.setMaximumSize(c.getPreferredSize());
		c.setAlignmentX(0.5f);
		p.add(c);
		p.add(Box.createRigidArea(new Dimension(0, gap)));
	}
	
	private JPanel buildMainPanel(PrbSttn[] probs)
	{
		prbSttnCBox = new JComboBox(probs);
		ActionListener setUp = new ActionListener()
		{
			public void actionPerformed(ActionEvent ae) {setProblemSituation((PrbSttn) prbSttnCBox.getSelectedItem());}
		};
		prbSttnCBox.addActionListener(setUp);
		resetButton = new JButton("Reset");
		// Reset shares this listener, so it reloads whichever problem is selected in the box.
		resetButton.addActionListener(setUp);
		stepSizer = new JSlider();
		stepSizer.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent ce) {updateStepSize(); solnGF.repaint();}
		});
		
		JPanel prbSttnPanel = new JPanel();
		prbSttnPanel.setLayout(new BoxLayout(prbSttnPanel, BoxLayout.Y_AXIS));
		JLabel psLabel = new JLabel("Differential Equation");
		psLabel.setLabelFor(prbSttnCBox);
		addCentred(prbSttnPanel, psLabel, 5);
		addCentred(prbSttnPanel, prbSttnCBox, 10);
		addCentred(prbSttnPanel, resetButton, 0);
		
		JPanel orderButtonPanel = new JPanel(new GridLayout(4, 1));
		ButtonGroup bg = new ButtonGroup();
		orderButtons = new JRadioButton[4];
		for (int i = 0; i < 4; i++)
		{
			final int buttonOrder = i + 1;
			orderButtons[i] = new JRadioButton(ORDER_NAMES[i]);
			orderButtons[i].addActionListener(new ActionListener()
			{
				// The derivative graph is repainted because the number of coloured f values
				// depends on the order.
				public void actionPerformed(ActionEvent ae) {order = buttonOrder; derivGF.repaint();}
			});
			bg.add(orderButtons[i]);
			orderButtonPanel.add(orderButtons[i]);
		}
		JPanel orderPanel = new JPanel();
		orderPanel.setLayout(new BoxLayout(orderPanel, BoxLayout.Y_AXIS));
		orderLabel = new JLabel("Adams-Bashforth Order");
		orderLabel.setLabelFor(orderButtonPanel);
		addCentred(orderPanel, orderLabel, 5);
		addCentred(orderPanel, orderButtonPanel, 0);
		
		JPanel algExecPanel = new JPanel();
		algExecPanel.setLayout(new BoxLayout(algExecPanel, BoxLayout.Y_AXIS));
		addCentred(algExecPanel, algPanel, 5);
		JButton algExecButton = new JButton(">> Next >>");
		algPanel.addExecutionButton(algExecButton);
		addCentred(algExecPanel, algExecButton, 0);
		
		JPanel stepSizePanel = new JPanel();
		stepSizePanel.setLayout(new BoxLayout(stepSizePanel, BoxLayout.Y_AXIS));
		stepSizeFormat = new PZeroDecimalFormat("Step Size: 0.000;Step Size: -0.000");
		stepSizeLabel = new JLabel(stepSizeFormat.format(0));
		stepSizeLabel.setLabelFor(stepSizer);
		addCentred(stepSizePanel, stepSizeLabel, 5);
		stepSizer.setPreferredSize(new Dimension(150, (int) stepSizer.getPreferredSize().getHeight()));
		addCentred(stepSizePanel, stepSizer, 0);
		
		JPanel controlsPanel = new JPanel();
		controlsPanel.setLayout(new BoxLayout(controlsPanel, BoxLayout.X_AXIS));
		controlsPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		JPanel[] sections = {prbSttnPanel, orderPanel, algExecPanel, stepSizePanel};
		controlsPanel.add(Box.createHorizontalGlue());
		for (int i = 0; i < sections.length; i++)
		{
			sections[i].setMaximumSize(sections[i].getPreferredSize());
			controlsPanel.add(sections[i]);
			controlsPanel.add(Box.createHorizontalGlue());
			if (i < sections.length - 1) controlsPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		}
		
		// The viewport is four rows tall; new rows are reached by scrolling to the bottom.
		infoTable.setPreferredScrollableViewportSize(new Dimension(350, 4 * infoTable.getRowHeight()));
		iScroll = new JScrollPane(infoTable);
		iScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		JPanel infoPanel = new JPanel();
		infoPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		infoPanel.add(iScroll);
		JPanel southPanel = new JPanel(new BorderLayout());
		southPanel.add(controlsPanel, BorderLayout.CENTER);
		southPanel.add(infoPanel, BorderLayout.SOUTH);
		
		JPanel graphicsPanel = new JPanel(new GridLayout(1, 2));
		graphicsPanel.add(solnGF);
		graphicsPanel.add(derivGF);
		JPanel main = new JPanel(new BorderLayout());
		main.add(graphicsPanel, BorderLayout.CENTER);
		main.add(southPanel, BorderLayout.SOUTH);
		return main;
	}
	
	/**
	 * Extrapolates f by the polynomial through the last order f values and previews the step with
	 * its integral from t to t + h; the derivative graph shows the polynomial from its first node
	 * to t + h.
	 */
	void fitStep()
	{
		// Needs at least order f values, which holds once needsStartValue() is false; index 0 is
		// the newest and order - 1 the oldest.
		final double[] ts = new double[order];
		final double[] fs = new double[order];
		double sum = 0;
		for (int j = 0; j < order; j++)
		{
			// f_k-j, the j-th f value back from the current point
			Point2D fPoint = (Point2D) fPoints.get(fPoints.size() - 1 - j);
			ts[j] = fPoint.getX();
			fs[j] = fPoint.getY();
			// Each row of weights sums to 1, and the rows hold for f values spaced h apart, which
			// they are because h is fixed from the first step. With order 2, f_k 1 and f_k-1 0.5
			// give 1.5 - 0.25 = 1.25, so h 0.1 moves y by 0.125.
			sum += AB_WEIGHTS[order - 1][j] * fs[j];
		}
		hypPoint = new Point2D.Double(t + h, y + h * sum);
		// The Lagrange form of the polynomial through (ts[j], fs[j])
		Function p = new Function()
		{
			public double eval(double x)
			{
				double value = 0;
				for (int i = 0; i < ts.length; i++)
				{
					double term = fs[i];
					for (int j = 0; j < ts.length; j++)
						if (j != i) term *= (x - ts[j]) / (ts[i] - ts[j]);
					value += term;
				}
				return value;
			}
		};
		// For order 1 the span starts at t itself and p is the constant f_k.
		derivGF.setPolynomial(p, ts[order - 1], t + h);
	}
	
	byte getAlgState() {return algPanel.getState();}
	
	Function getExactSoln() {return exactSoln;}
	
	/**
	 * This is a read-only view of the live list, so it grows as steps are taken.
	 */
	List getFPoints() {return Collections.unmodifiableList(fPoints);}
	
	Point2D getHypotheticalPoint() {return hypPoint;}
	
	int getOrder() {return order;}
	
	List getSolnPoints() {return Collections.unmodifiableList(solnPoints);}
	
	/** Whether the next step still takes its value from the exact solution */
	boolean needsStartValue() {return fPoints.size() < order;}
	
	/**
	 * Resets the controls, the graphs and the table and starts from the problem's initial point at
	 * the graph's left edge.
	 */
	private void setProblemSituation(PrbSttn problem)
	{
		// Only moves the panel back to its first step; updateAlgState is not called from here.
		algPanel.reset();
		orderLabel.setEnabled(true);
		for (int i = 0; i < 4; i++) orderButtons[i].setEnabled(true);
		GraphParameters gp = problem.getGP();
		solnGF.setParameters(gp);
		derivGF.setParameters(problem.getDGP());
		ode = problem.getODE();
		minStep = problem.getMinStepSize();
		t = gp.xMin;
		y = problem.getInitialValue();
		remainderStep = gp.xMax - t;
		solnPoints.clear();
		fPoints.clear();
		infoTable.reset();
		solnGF.reset();
		derivGF.reset();
		double[] valAry = {y};
		// Only element 0 of each returned array is used.
		exactSoln = (IVPSolution) ode.getIVPSolution(t, valAry)[0];
		hypSlope = ode.evaluate(t, valAry)[0];
		solnPoints.add(new Point2D.Double(t, y));
		fPoints.add(new Point2D.Double(t, hypSlope));
		solnGF.addSolution(exactSoln);
		// The exact solution's derivative is added first, so the derivative graph draws it last,
		// on top and in black.
		derivGF.addDerivative(exactSoln.getDerivative());
		// Slider values are in thousandths of t; the starting step is twice the minimum step.
		allowSliderCorrection = false;
		stepSizer.setMinimum((int) Math.round(minStep * 1000));
		stepSizer.setMaximum((int) Math.round(remainderStep * 1000));
		allowSliderCorrection = true;
		// Example: minStep 0.05 gives a minimum of 50 and a starting value of 100, which is a step
		// of 0.1.
		stepSizer.setValue((int) Math.round(minStep * 2000));
		// Called directly as well, because setValue fires no event when the value is unchanged.
		updateStepSize();
		stepSizeLabel.setEnabled(true);
		stepSizer.setEnabled(true);
		solnGF.repaint();
		derivGF.repaint();
		infoTable.displayNewRow();
		iScroll.getVerticalScrollBar().setValue(iScroll.getVerticalScrollBar().getMaximum());
	}
	
	/** Takes the next value from the exact solution */
	void startStep()
	{
		// The value comes from the exact solution through the initial point rather than from y, so
		// the start values carry no method error.
		hypPoint = new Point2D.Double(t + h, exactSoln.eval(t + h));
	}
	
	/**
	 * Takes the hypothetical step, making its end the current point, and updates the graphs and
	 * the table. Stepping ends once less than a step, short of a quarter of the minimum step, is
	 * left.
	 */
	void takeStep()
	{
		solnPoints.add(hypPoint);
		// Reduced by the step actually taken.
		remainderStep -= hypPoint.getX() - t;
		t = hypPoint.getX();
		y = hypPoint.getY();
		double[] valAry = {y};
		// Each new point gets its own solution curve, drawn in grey behind the exact one.
		IVPSolution ivps = (IVPSolution) ode.getIVPSolution(t, valAry)[0];
		solnGF.addSolution(ivps);
		derivGF.addDerivative(ivps.getDerivative());
		hypSlope = ode.evaluate(t, valAry)[0];
		fPoints.add(new Point2D.Double(t, hypSlope));
		// The coloured f values move on to the next step's, so the polynomial through the last ones
		// goes.
		derivGF.setPolynomial(null, 0, 0);
		// Example: with h 0.25 and minStep 0.1, a remainder of 0.24 is not below 0.225, so one
		// more step is taken; a remainder of 0.2 ends stepping.
		if (remainderStep < h - minStep / 4) hypPoint = null;
		solnGF.repaint();
		derivGF.repaint();
		infoTable.displayNewRow();
		// scroll to the new row once the table has been updated
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run() {iScroll.getVerticalScrollBar().setValue(iScroll.getVerticalScrollBar().getMaximum());}
		});
	}
	
	/** Updates the controls and graphs to match the current state of the algorithm panel */
	void updateAlgState()
	{
		switch (getAlgState())
		{
			case START:
			case FIT:
				// h and the order stay fixed from the first step on.
				stepSizer.setEnabled(false);
				stepSizeLabel.setEnabled(false);
				orderLabel.setEnabled(false);
				for (int i = 0; i < 4; i++) orderButtons[i].setEnabled(false);
				// This is the Euler preview from the current point, until startStep or fitStep
				// replaces it.
				hypPoint = new Point2D.Double(t + h, y + h * hypSlope);
				break;
			// Example: y going from 1 to 1.2 with h 0.1 gives a piece at slope 2.
			case TAKE_STEP:
				// The slope the step takes on average is drawn as a constant piece over the step.
				derivGF.addPiece((hypPoint.getY() - y) / h, t, t + h);
				break;
			case COMPLETE:
				// Stepping is over, so focus moves to Reset.
				resetButton.requestFocusInWindow();
				break;
		}
		solnGF.repaint();
		derivGF.repaint();
	}
	
	/**
	 * Maps the slider to the step size and previews the Euler step. Once the slider is released, a
	 * step leaving less than a minimum step takes the whole remaining range.
	 */
	private void updateStepSize()
	{
		// The slider bounds are minStep and remainderStep in thousandths, so the result is about
		// value / 1000. With minStep 0.05 and a range of 2, a value of 100 gives 1.95 * 100 / 1950
		// = 0.1.
		double basicStep = minStep;
		// With equal bounds the slider has no travel, so the step stays at minStep.
		if (stepSizer.getMaximum() - stepSizer.getMinimum() > 0)
			basicStep = (remainderStep - minStep) * stepSizer.getValue() / (stepSizer.getMaximum() - stepSizer.getMinimum());
		h = basicStep;
		// Example: with a range of 2 and minStep 0.05, a step of 1.96 leaves 0.04, so h becomes 2.
		// The factor just below 1 keeps a leftover of exactly minStep from snapping to the whole
		// range.
		if (!stepSizer.getValueIsAdjusting() && remainderStep - basicStep < minStep * 0.9999999)
		{
			h = remainderStep;
			final double runLaterStep = h;
			// Set later, outside this change event, and not while the slider bounds are being set.
			if (allowSliderCorrection)
				SwingUtilities.invokeLater(new Runnable()
				{
					// The new value fires another change event, which maps back to about the same
					// h; setting an unchanged value fires no event.
					public void run() {stepSizer.setValue((int) Math.round(runLaterStep * 1000));}
				});
		}
		stepSizeLabel.setText(stepSizeFormat.format(h));
		// Previews the Euler step with the new h.
		hypPoint = new Point2D.Double(t + h, y + h * hypSlope);
	}
}
