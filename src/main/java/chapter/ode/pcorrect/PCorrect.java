package chapter.ode.pcorrect;

import chapter.ode.eulrmthd.GraphParameters;
import chapter.ode.pcorrect.prbsttns.PrbSttn;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import math.BasicODE;
import math.Function;

import utils.PZeroDecimalFormat;

/**
 * Interactive predictor-corrector panel: the user picks a step size and sees the Euler predictor
 * as hypPoint, then applies the trapezoid corrector to it as often as wanted, and takes the step.
 */
public class PCorrect extends JPanel {
	/**
	 * The values index the step array in StepAlgPanel, so PREDICT, CORRECT and NEXT_STEP must stay
	 * 0, 1 and 2. COMPLETE is one past the end of that array and selects no step.
	 */
	static final byte PREDICT = 0;
	static final byte CORRECT = 1;
	static final byte NEXT_STEP = 2;
	static final byte COMPLETE = 3;
	
	private BasicODE ode;
	private Function exactSoln;
	/**
	 * Points taken so far, starting with the initial point; each takeStep appends the accepted
	 * hypPoint.
	 */
	private ArrayList solnPoints = new ArrayList();
	private double minStep;
	/**
	 * Distance still left from the current t to the graph's xMax.
	 */
	private double remainderStep;
	/**
	 * hypSlope is f(t, y) at the current point, the slope of the predictor.
	 */
	private double t, y, hypSlope;
	/**
	 * The predicted or corrected next point. It becomes null once the end of the range is reached,
	 * which ends stepping.
	 */
	private Point2D hypPoint;
	
	private GraphicsField gf = new GraphicsField(this);
	private JComboBox prbSttnCBox;
	private StepAlgPanel algPanel;
	private JButton correctButton;
	private PZeroDecimalFormat nextYFormat;
	private JLabel nextYLabel;
	private PZeroDecimalFormat stepSizeFormat;
	private JLabel stepSizeLabel;
	private JSlider stepSizer;
	private boolean allowSliderCorrection;
	private JButton resetButton;
	private InfoTable infoTable;
	private JScrollPane iScroll;
	
	
	/**
	 * algPanel and infoTable must exist before buildMainPanel adds them. setProblemSituation runs
	 * last because it uses the slider, labels and scroll pane built there. probs must not be
	 * empty.
	 */
	public PCorrect() {
		gf.setPreferredSize(new Dimension(350, 350));
		algPanel = new StepAlgPanel(this);
		infoTable = new InfoTable(this);
		PrbSttn[] probs = PrbSttn.getProblems();
		add(buildMainPanel(probs));
		setProblemSituation(probs[0]);
	}
	
	
	private JPanel buildMainPanel(PrbSttn[] probs) {
		JPanel mainP = new JPanel(new BorderLayout());
		mainP.add(gf, BorderLayout.CENTER);
		
		prbSttnCBox = new JComboBox(probs);
		ActionListener setUp = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setProblemSituation((PrbSttn)prbSttnCBox.getSelectedItem());
				}
			};
		prbSttnCBox.addActionListener(setUp);
		stepSizer = new JSlider();
		stepSizer.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					updateStepSize();
					gf.repaint();
				}
			});
		correctButton = new JButton("Correct");
		correctButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					correct();
				}
			});
		resetButton = new JButton("Reset");
		// Reset shares the combo box listener, so it reloads the selected problem from its start.
		resetButton.addActionListener(setUp);
		
		JPanel controlsP = new JPanel();
		controlsP.setLayout(new BoxLayout(controlsP, BoxLayout.PAGE_AXIS));
		controlsP.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));
		JLabel prbLabel = new JLabel("Differential Equation");
		prbLabel.setLabelFor(prbSttnCBox);
		addControl(controlsP, prbLabel, 5);
		addControl(controlsP, prbSttnCBox, -1);
		addControl(controlsP, algPanel, 5);
		JButton nextButton = new JButton(">> Next >>");
		algPanel.addExecutionButton(nextButton);
		addControl(controlsP, nextButton, -1);
		addControl(controlsP, correctButton, 5);
		nextYFormat = new PZeroDecimalFormat("0.000000");
		nextYLabel = new JLabel("<html>y<sub>k+1</sub> = -00.000000</html>");
		addControl(controlsP, nextYLabel, -1);
		stepSizeFormat = new PZeroDecimalFormat("Step Size: 0.000;Step Size: -0.000");
		stepSizeLabel = new JLabel(stepSizeFormat.format(0));
		stepSizeLabel.setLabelFor(stepSizer);
		addControl(controlsP, stepSizeLabel, 5);
		Dimension sSPSize = stepSizer.getPreferredSize();
		stepSizer.setPreferredSize(new Dimension(150, (int)sSPSize.getHeight()));
		addControl(controlsP, stepSizer, -1);
		addControl(controlsP, resetButton, 0);
		controlsP.add(Box.createVerticalGlue());
		mainP.add(controlsP, BorderLayout.EAST);
		
		JPanel infoTablePanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
		infoTablePanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
		// The viewport is four rows tall; new rows are reached by scrolling to the bottom.
		infoTable.setPreferredScrollableViewportSize(new Dimension(550, 4*infoTable.getRowHeight()));
		iScroll = new JScrollPane(infoTable);
		iScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		infoTablePanel.add(iScroll);
		mainP.add(infoTablePanel, BorderLayout.SOUTH);
		
		return mainP;
	}
	
	/**
	 * Centres c in the column at its preferred size, followed by a fixed gap of the given height,
	 * or by a stretchable gap of 5 when the height is -1.
	 */
	private void addControl(JPanel controlsP, JComponent c, int gap) {
		c.setMaximumSize(c.getPreferredSize());
		c.setAlignmentX(0.5f);
		controlsP.add(c);
		if(gap == -1) {
			controlsP.add(new Box.Filler(new Dimension(0, 5), new Dimension(0, 5),
				new Dimension(0, Short.MAX_VALUE)));
		}
		else if(gap > 0) {
			controlsP.add(Box.createRigidArea(new Dimension(0, gap)));
		}
	}
	
	
	/**
	 * One trapezoid correction of the hypothetical point: y_k + h/2 (f(t_k, y_k) + f(t_k+1, p)),
	 * where p is the current predicted or corrected value.
	 */
	void correct() {
		// Needs a hypPoint. The step width tNext - t stays as predicted; only the y value changes.
		double tNext = hypPoint.getX();
		double[] valAry = {hypPoint.getY()};
		double fNext = ode.evaluate(tNext, valAry)[0];
		// Example: t 0, y 1, tNext 0.4, hypSlope 1 and fNext 1.4 give 1 + 0.2 * 2.4 = 1.48.
		hypPoint = new Point2D.Double(tNext, y + (tNext - t)/2.0*(hypSlope + fNext));
		// At least one correction is made before the step can be taken.
		algPanel.enableExecution();
		showNextY();
		gf.repaint();
	}
	
	
	byte getAlgState() {
		return algPanel.getState();
	}
	
	Function getExactSoln() {
		return exactSoln;
	}
	
	Point2D getHypotheticalPoint() {
		return hypPoint;
	}
	
	/**
	 * A read-only view, not a copy, so later steps show through it.
	 */
	List getPoints() {
		return Collections.unmodifiableList(solnPoints);
	}
	
	
	private void setProblemSituation(PrbSttn problem) {
		solnPoints.clear();
		infoTable.reset();
		algPanel.reset();
		correctButton.setEnabled(false);
		GraphParameters gp = problem.getGP();
		gf.setParameters(gp);
		gf.reset();
		ode = problem.getODE();
		t = gp.xMin;
		y = problem.getInitialValue();
		solnPoints.add(new Point2D.Double(t, y));
		double[] valAry = {y};
		// Exact solution through the start point, drawn for comparison with the steps.
		exactSoln = ode.getIVPSolution(t, valAry)[0];
		gf.addSolution(exactSoln);
		minStep = problem.getMinStepSize();
		remainderStep = gp.xMax - t;
		hypSlope = ode.evaluate(t, valAry)[0];
		// Slider units are thousandths of t; off while the bounds move, so no correction is queued.
		allowSliderCorrection = false;
		// Example: minStep 0.2 over a remainder of 2.0 gives slider bounds 200 and 2000 and a
		// start value of 400.
		stepSizer.setMinimum((int)Math.round(minStep*1000));
		stepSizer.setMaximum((int)Math.round(remainderStep*1000));
		allowSliderCorrection = true;
		// Setting the value fires the change listener, which calls updateStepSize as well.
		stepSizer.setValue((int)Math.round(minStep*2000));
		updateStepSize();
		stepSizeLabel.setEnabled(true);
		stepSizer.setEnabled(true);
		gf.repaint();
		infoTable.displayNewRow();
		iScroll.getVerticalScrollBar().setValue(iScroll.getVerticalScrollBar().getMaximum());
	}
	
	private void showNextY() {
		nextYLabel.setText("<html>y<sub>k+1</sub> = " + nextYFormat.format(hypPoint.getY()) + "</html>");
	}
	
	
	void takeStep() {
		solnPoints.add(hypPoint);
		// Uses the old t, so it must run before t is advanced.
		remainderStep = remainderStep - (hypPoint.getX() - t);
		t = hypPoint.getX();
		y = hypPoint.getY();
		double[] valAry = {y};
		gf.addSolution(ode.getIVPSolution(t, valAry)[0]);
		hypSlope = ode.evaluate(t, valAry)[0];
		// Once less than three quarters of a minimum step is left, stepping ends.
		if(remainderStep < 3*minStep/4) {
			hypPoint = null;
		}
		gf.repaint();
		infoTable.displayNewRow();
		// Deferred so the scroll bar maximum already counts the new row.
		SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					iScroll.getVerticalScrollBar().setValue(iScroll.getVerticalScrollBar().getMaximum());
				}
			});
	}
	
	
	/**
	 * Called by StepAlgPanel after each state change; it reads the new state back from there.
	 */
	void updateAlgState() {
		switch(getAlgState()) {
			// After a step, shrink the slider's maximum by the step just taken, but never below its
			// minimum.
			case PREDICT:
				// The value of the step just taken, in slider units.
				int formerStep = stepSizer.getValue();
				if(stepSizer.getMaximum() - formerStep >= stepSizer.getMinimum()) {
					stepSizer.setMaximum(stepSizer.getMaximum() - formerStep);
				}
				else {
					stepSizer.setMaximum(stepSizer.getMinimum());
				}
				updateStepSize();
				stepSizeLabel.setEnabled(true);
				stepSizer.setEnabled(true);
				gf.repaint();
				break;
			case CORRECT:
				// The step size is frozen while correcting. Execution stays off until correct()
				// runs once.
				stepSizer.setEnabled(false);
				stepSizeLabel.setEnabled(false);
				algPanel.disableExecution();
				correctButton.setEnabled(true);
				gf.repaint();
				break;
			case NEXT_STEP:
				correctButton.setEnabled(false);
				break;
		}
	}
	
	/**
	 * Maps the slider to a step and rebuilds the predicted point. If the step would leave less than
	 * a minimum step, it snaps to the whole remainder once dragging ends.
	 */
	private void updateStepSize() {
		// Example: remainder 2.0, minStep 0.2, bounds 200 to 2000 and value 400 give 1.8 * 400 /
		// 1800 = 0.4.
		double basicStep = minStep;
		// Equal bounds leave no range to divide by, so the step stays minStep.
		if(stepSizer.getMaximum() - stepSizer.getMinimum() > 0) {
			basicStep = (remainderStep - minStep)*stepSizer.getValue()
				/ (stepSizer.getMaximum() - stepSizer.getMinimum());
		}
		double constrainedStep = basicStep;
		// Example: remainder 2.0 and basicStep 1.9 leave 0.1, under minStep 0.2, so the step
		// becomes 2.0. The factor keeps a leftover of one minStep, give or take rounding, from
		// snapping.
		if(!stepSizer.getValueIsAdjusting() && remainderStep - basicStep < minStep*0.9999999) {
			constrainedStep = remainderStep;
			final double runLaterStep = constrainedStep;
			// Deferred so the slider is not changed from inside its own change event.
			if(allowSliderCorrection) {
				SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							stepSizer.setValue((int)Math.round(runLaterStep*1000));
						}
					});
			}
		}
		stepSizeLabel.setText(stepSizeFormat.format(constrainedStep));
		// Euler predictor y + h f(t, y), with hypSlope taken at the current point.
		hypPoint = new Point2D.Double(t + constrainedStep, y + constrainedStep*hypSlope);
		showNextY();
	}
}
