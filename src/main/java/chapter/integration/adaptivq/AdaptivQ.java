/*
 * Builds a Swing panel for stepping through adaptive quadrature on a choice of integrands. The
 * constructor creates the integrand list, the GraphicsField, the QuadManager and the QuadAlgPanel
 * in that order, then lays out the graph with a row of result labels beneath it and a column of
 * controls to its right. Each control's listener pushes the user's choice into the shared
 * QuadManager (function, tolerance, interval selection style or reset). refresh() then repaints
 * the graph and copies the manager's trapezoid, midpoint, error and running-sum values into the
 * labels. Picking a function also chooses a default tolerance from that function's exact integral.
 */
package chapter.integration.adaptivq;

import chapter.integration.adaptivq.quadrature.QuadManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.ListIterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import lib.swngdrv.IntegerRangeComboBoxModel;

import math.Calc;
import math.Function;

/**
 * A panel that houses all controls and illustrations necessary to
 * provide the user with the tools to explore the properties of
 * <i>AdaptivQuad</i>.
 *
 */

public class AdaptivQ extends JPanel {
	/**
	 * Bounds on the base-10 exponent of the tolerance, so the tolerance box offers 1e-5 through
	 * 1e0; a box index is found as exponent minus MIN_TOL_MAG.
	 */
	private static final int MIN_TOL_MAG = -5, MAX_TOL_MAG = 0;
	private ArrayList integrands;
	private GraphicsField gf;
	private QuadManager qm;
	private QuadAlgPanel qap;

	private JLabel trapLabel;
	private JLabel midLabel;
	private JLabel errorLabel;
	private JLabel integralLabel;
	private JLabel sumLabel;
	private DecimalFormat df = new DecimalFormat("0.000000");

	private JPanel buildInfoPanel() {

		trapLabel = new JLabel();
		midLabel = new JLabel();
		errorLabel = new JLabel();
		integralLabel = new JLabel();
		sumLabel = new JLabel();

		trapLabel.setText("Size me.");
		Dimension pSize = trapLabel.getPreferredSize();
		// Zero preferred width, so GridBagLayout sizes columns by weightx rather than by label
		// text; the height is one label's height, rounded up to a whole pixel.
		Dimension zeroWidth = new Dimension(0, (int) (pSize.getHeight() + 1 - 0.000001));

		JPanel infoPanel = new JPanel(new GridBagLayout());
		infoPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
		GridBagConstraints gbc = new GridBagConstraints();

		gbc.fill = GridBagConstraints.HORIZONTAL;

		// Each result label spans two grid columns; the second row starts one column later, so the
		// integral and sum sit staggered between the three labels above.
		gbc.gridwidth = 2;
		gbc.weightx = 2.0;
		gbc.gridy = 0;
		gbc.gridx = 0;
		trapLabel.setMinimumSize(zeroWidth);
		trapLabel.setPreferredSize(zeroWidth);
		infoPanel.add(trapLabel, gbc);

		gbc.gridx = 2;
		midLabel.setMinimumSize(zeroWidth);
		midLabel.setPreferredSize(zeroWidth);
		infoPanel.add(midLabel, gbc);

		gbc.gridx = 4;
		errorLabel.setMinimumSize(zeroWidth);
		errorLabel.setPreferredSize(zeroWidth);
		infoPanel.add(errorLabel, gbc);

		gbc.gridy = 1;
		gbc.gridx = 1;
		integralLabel.setMinimumSize(zeroWidth);
		integralLabel.setPreferredSize(zeroWidth);
		infoPanel.add(integralLabel, gbc);

		gbc.gridx = 3;
		sumLabel.setMinimumSize(zeroWidth);
		sumLabel.setPreferredSize(zeroWidth);
		infoPanel.add(sumLabel, gbc);

		// The single-column filler panels below give individual columns their weight, so the
		// two-wide labels share the width evenly whatever text they hold.
		gbc.gridwidth = 1;

		gbc.weightx = 1.0;

		gbc.gridy = 0;

		gbc.gridx = 1;
		JPanel p_a = new JPanel();
		p_a.setMinimumSize(zeroWidth);
		p_a.setPreferredSize(zeroWidth);
		infoPanel.add(p_a, gbc);

		gbc.gridx = 3;
		JPanel p_b = new JPanel();
		p_b.setMinimumSize(zeroWidth);
		p_b.setPreferredSize(zeroWidth);
		infoPanel.add(p_b, gbc);

		gbc.gridy = 1;
		gbc.gridx = 0;
		JPanel p_c = new JPanel();
		p_c.setMinimumSize(zeroWidth);
		p_c.setPreferredSize(zeroWidth);
		infoPanel.add(p_c, gbc);

		gbc.gridx = 2;
		JPanel p_d = new JPanel();
		p_d.setMinimumSize(zeroWidth);
		p_d.setPreferredSize(zeroWidth);
		infoPanel.add(p_d, gbc);

		gbc.gridx = 4;
		JPanel p_e = new JPanel();
		p_e.setMinimumSize(zeroWidth);
		p_e.setPreferredSize(zeroWidth);
		infoPanel.add(p_e, gbc);

		return infoPanel;
	}

	private JLabel limLabel;
	private JComboBox functionCBox;
	private JComboBox tolCBox;

	private JPanel buildMainPanel() {
		JPanel main = new JPanel(new BorderLayout());

		JPanel displayPanel = new JPanel(new BorderLayout());
		displayPanel.add(gf, BorderLayout.CENTER);
		displayPanel.add(buildInfoPanel(), BorderLayout.SOUTH);

		main.add(displayPanel, BorderLayout.CENTER);

		JPanel controlsPanel = new JPanel();
		controlsPanel.setLayout(new BoxLayout(controlsPanel, BoxLayout.Y_AXIS));
		controlsPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));

		JPanel legendPanel = gf.getLegend();
		legendPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
		controlsPanel.add(legendPanel);
		controlsPanel.add(Box.createRigidArea(new Dimension(0, 10)));

		functionCBox = new JComboBox();
		// Items are added before the listener is attached, so filling the box fires no events
		// while limLabel and tolCBox are still null.
		ListIterator fItr = integrands.listIterator();

		while (fItr.hasNext()) {
			functionCBox.addItem(fItr.next());
		}

		functionCBox.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				SelectableIntegrand si = (SelectableIntegrand) integrands.get(functionCBox.getSelectedIndex());

				limLabel.setText("<html>" + si.getLimits().toString() + "</html>");
				double I = Calc.integrate(si, si.getLimits().getA(), si.getLimits().getB());
				// Default tolerance exponent is floor(log10(I/3)) - 2; for I = 1.5, log10(0.5) is
				// about -0.30, floor gives -1, and the exponent is -3 (tolerance 0.001, box index
				// 2).
				int tol = (int) Math.round(Math.floor(Math.log(I / 3) / Math.log(10))) - 2;
				qm.setFunction(si, si.getLimits().getA(), si.getLimits().getB());
				// The manager already holds the new function here, so the tolerance listener this
				// triggers resets the algorithm panel and refreshes against the new integrand.
				tolCBox.setSelectedIndex(tol - MIN_TOL_MAG);
				integralLabel.setText("I = " + formatInfo(I));
				gf.setParameters(si.getParams());
				gf.fullRepaint();
			}
		});

		limLabel = new JLabel("<html>[0, 1]</html>");

		tolCBox = new JComboBox(new IntegerRangeComboBoxModel(MIN_TOL_MAG, MAX_TOL_MAG));
		tolCBox.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				qap.reset();
				// Converts the chosen exponent to a tolerance, e.g. -2 becomes 0.01.
				qm.setTolerance(Math.pow(10, ((Integer) tolCBox.getSelectedItem()).intValue()));
				refresh();
			}
		});

		JPanel cBoxesPanel = new JPanel();
		cBoxesPanel.setLayout(new BoxLayout(cBoxesPanel, BoxLayout.Y_AXIS));

		JPanel functionPanel = new JPanel();
		JPanel limPanel = new JPanel();
		JPanel tolPanel = new JPanel();

		functionPanel.setLayout(new BoxLayout(functionPanel, BoxLayout.X_AXIS));
		limPanel.setLayout(new BoxLayout(limPanel, BoxLayout.X_AXIS));
		tolPanel.setLayout(new BoxLayout(tolPanel, BoxLayout.X_AXIS));

		JLabel functionLabel = new JLabel("Function:");
		JLabel limTitle = new JLabel("Interval:");
		JLabel tolLabel = new JLabel("Tolerance:");

		functionLabel.setLabelFor(functionCBox);
		limTitle.setLabelFor(limLabel);
		tolLabel.setLabelFor(tolCBox);

		functionLabel.setMaximumSize(functionLabel.getPreferredSize());
		limTitle.setMaximumSize(limTitle.getPreferredSize());
		tolLabel.setMaximumSize(tolLabel.getPreferredSize());

		functionLabel.setAlignmentY(0.5f);
		limTitle.setAlignmentY(0.5f);
		tolLabel.setAlignmentY(0.5f);

		functionCBox.setAlignmentY(0.5f);
		limLabel.setAlignmentY(0.5f);
		tolCBox.setAlignmentY(0.5f);

		Dimension fPSize = functionCBox.getPreferredSize();
		Dimension tPSize = tolCBox.getPreferredSize();

		// Function box, interval label and tolerance box share the larger preferred width (rounded
		// up), so the right-hand column lines up.
		int maxWidth = (int) (Math.max(fPSize.getWidth(), tPSize.getWidth()) + 1 - 0.000001);
		int maxHeight = (int) (Math.max(fPSize.getHeight(), tPSize.getHeight()) + 1 - 0.000001);

		int labelHeight = (int) limLabel.getPreferredSize().getHeight();

		functionCBox.setPreferredSize(new Dimension(maxWidth, maxHeight));
		functionCBox.setMaximumSize(functionCBox.getPreferredSize());

		limLabel.setPreferredSize(new Dimension(maxWidth, labelHeight));
		limLabel.setMaximumSize(limLabel.getPreferredSize());

		tolCBox.setPreferredSize(new Dimension(maxWidth, maxHeight));
		tolCBox.setMaximumSize(tolCBox.getPreferredSize());

		functionPanel.add(Box.createHorizontalGlue());
		functionPanel.add(functionLabel);
		functionPanel.add(Box.createRigidArea(new Dimension(5, 0)));
		functionPanel.add(functionCBox);

		limPanel.add(Box.createHorizontalGlue());
		limPanel.add(limTitle);
		limPanel.add(Box.createRigidArea(new Dimension(5, 0)));
		limPanel.add(limLabel);

		tolPanel.add(Box.createHorizontalGlue());
		tolPanel.add(tolLabel);
		tolPanel.add(Box.createRigidArea(new Dimension(5, 0)));
		tolPanel.add(tolCBox);

		functionPanel.setAlignmentX(0.5f);
		cBoxesPanel.add(functionPanel);

		cBoxesPanel.add(Box.createRigidArea(new Dimension(0, 5)));

		limPanel.setAlignmentX(0.5f);
		cBoxesPanel.add(limPanel);

		cBoxesPanel.add(Box.createRigidArea(new Dimension(0, 5)));

		tolPanel.setAlignmentX(0.5f);
		cBoxesPanel.add(tolPanel);

		// Capping the maximum size keeps the vertical BoxLayout from stretching this group to the
		// full column width.
		cBoxesPanel.setMaximumSize(cBoxesPanel.getPreferredSize());
		cBoxesPanel.setAlignmentX(0.5f);

		controlsPanel.add(cBoxesPanel);

		controlsPanel.add(Box.createRigidArea(new Dimension(0, 10)));
		qap.setMaximumSize(qap.getPreferredSize());
		qap.setAlignmentX(0.5f);
		controlsPanel.add(qap);
		controlsPanel.add(Box.createRigidArea(new Dimension(0, 5)));
		JButton execButton = new JButton(">> Next >>");
		// The algorithm panel is given the step button to wire up; this panel only sizes and
		// places it.
		qap.addExecutionButton(execButton);
		execButton.setMaximumSize(execButton.getPreferredSize());
		execButton.setAlignmentX(0.5f);
		controlsPanel.add(execButton);
		controlsPanel.add(Box.createRigidArea(new Dimension(0, 10)));

		JButton resetButton = new JButton("Reset");
		resetButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				// The manager is reset before the algorithm panel and the labels, so refresh()
				// shows the cleared state.
				qm.reset();
				qap.reset();
				refresh();
			}
		});
		resetButton.setMaximumSize(resetButton.getPreferredSize());
		resetButton.setAlignmentX(0.5f);
		controlsPanel.add(resetButton);
		controlsPanel.add(Box.createRigidArea(new Dimension(0, 10)));

		ButtonGroup selBGroup = new ButtonGroup();
		JRadioButton depthB = new JRadioButton("Depth First");
		depthB.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				// depth-first interval selection
				qm.setSelectionStyle((byte) 1);
			}
		});
		selBGroup.add(depthB);
		JRadioButton breadthB = new JRadioButton("Breadth First");
		breadthB.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				// breadth-first interval selection
				qm.setSelectionStyle((byte) 0);
			}
		});
		selBGroup.add(breadthB);

		JPanel defSelPanel = new JPanel(new GridLayout(2, 1));
		defSelPanel.add(depthB);
		defSelPanel.add(breadthB);

		JLabel defSelLabel = new JLabel("Default Interval Selection");
		defSelLabel.setLabelFor(defSelPanel);
		defSelLabel.setMaximumSize(defSelLabel.getPreferredSize());
		defSelLabel.setAlignmentX(0.5f);
		controlsPanel.add(defSelLabel);
		controlsPanel.add(Box.createRigidArea(new Dimension(0, 5)));

		Dimension dspPSize = defSelPanel.getPreferredSize();
		Dimension dspXSize = defSelPanel.getMaximumSize();

		// Width from the maximum and height from the preferred size: the radio group may widen but
		// not grow taller in the column.
		defSelPanel.setMaximumSize(new Dimension((int) (dspXSize.getWidth() + 1 - 0.000001),
				(int) (dspPSize.getHeight() + 1 - 0.000001)));
		defSelPanel.setAlignmentX(0.5f);
		controlsPanel.add(defSelPanel);
		controlsPanel.add(Box.createRigidArea(new Dimension(0, 10)));

		// setSelected does not fire the button's action listener, so the default depth-first style
		// is also pushed to the manager directly.
		qm.setSelectionStyle((byte) 1);
		depthB.setSelected(true);

		main.add(controlsPanel, BorderLayout.EAST);

		return main;
	}

	private void constructIntegrands() {
		// Order matches the function combo box, so a box index is also an index into this list.
		integrands = new ArrayList();
		integrands.add(new SelectableIntegrand.ShiftedGaussian());
		integrands.add(new SelectableIntegrand.ShiftedPiEstimate());
		integrands.add(new SelectableIntegrand.ShiftedPolyExp());
		integrands.add(new SelectableIntegrand.Peaks());
		integrands.add(new SelectableIntegrand.ShiftedSquareRoot());
		integrands.add(new SelectableIntegrand.Step());
	}

	/**
	 * Overload for the manager's boxed getters; callers check for null first.
	 */
	private String formatInfo(Double num) {
		return formatInfo(num.doubleValue());
	}

	private String formatInfo(double num) {
		// Fixed six decimals, e.g. 1/3 shows as 0.333333.
		return df.format(num);
	}

	public Function getFunction() {
		// The selected box index is used directly as the list index.
		return (Function) integrands.get(functionCBox.getSelectedIndex());
	}

	public QuadManager getQuadManager() {
		return qm;
	}

	/**
	 * Recomputed from the box, e.g. exponent -4 gives 0.0001.
	 */
	public double getTolerance() {
		return Math.pow(10, ((Integer) tolCBox.getSelectedItem()).intValue());
	}

	public AdaptivQ() {
		// The integrands must exist before buildMainPanel fills the function box from them.
		constructIntegrands();
		SelectableIntegrand si = (SelectableIntegrand) integrands.get(0);

		gf = new GraphicsField(this);
		gf.setPreferredSize(new Dimension(350, 350));
		// The manager draws into gf, so gf is built first; the initial tolerance of 1e-2 is
		// replaced once the first selection below picks one from the integral.
		qm = new QuadManager(gf, si, si.getLimits().getA(), si.getLimits().getB(), Math.pow(10, -2));
		qap = new QuadAlgPanel(this);

		add(buildMainPanel());
		// Selecting index 0 runs the function listener once, which fills the interval, tolerance
		// and integral labels for the first integrand.
		functionCBox.setSelectedIndex(0);
	}

	public void refresh() {
		gf.repaint();
		// A null value leaves only the label prefix, e.g. "T =", until the manager has a result to
		// show.
		if (qm.getTrapezoidRule() == null) {
			trapLabel.setText("T =");
		} else {
			trapLabel.setText("T = " + formatInfo(qm.getTrapezoidRule()));
		}

		if (qm.getMidpointRule() == null) {
			midLabel.setText("M =");
		} else {
			midLabel.setText("M = " + formatInfo(qm.getMidpointRule()));
		}

		if (qm.getErrorEstimate() == null) {
			errorLabel.setText("|T-M| =");
		} else {
			errorLabel.setText("|T-M| = " + formatInfo(qm.getErrorEstimate()));
		}

		// The running sum is shown without a null check, unlike the three values above.
		sumLabel.setText("Q = " + formatInfo(qm.getRunningSum()));
	}
}
