/*
 * Plots (x-1)^7 and the same polynomial in expanded form side by side over one x window, so the
 * rounding error of the expanded form near x = 1 shows up against the compact form. drawGraph
 * samples both curves into the two PlotPanels, then has each panel set its axes and repaint.
 * updateTextBox then copies the first panel's ranges into the text fields. Draw reads the window
 * start from the one editable field, and Reset returns it to 0.988. Both go through drawGraph and
 * then updateTextBox, an order the fields depend on because they show ranges computed inside
 * drawGraph.
 */
package chapter.floating_point.floatError;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class FloatErrorGUI extends JPanel
{
	/**
	 * Left panel gets the compact form (x-1)^7; pp2 on the right gets the expanded polynomial.
	 */
	PlotPanel pp1 = new PlotPanel();
	PlotPanel pp2 = new PlotPanel();
	/**
	 * Holds both plots; it is created in initComponents, so it is null until the constructor has
	 * called that.
	 */
	JPanel cp;

	static Color backgroundColor;

	public FloatErrorGUI()
	{
		backgroundColor = new Color(178, 221, 238);

		initComponents();

		// Replaces the GroupLayout that initComponents gave cp, so the plots sit at the absolute
		// positions set below; each PlotPanel sizes itself to 300 x 330, so x = 20 and x = 360
		// leave a 40-pixel gap between them.
		cp.setLayout(null);
		cp.add(pp1);
		pp1.setLocation(20,20);
		cp.add(pp2);
		pp2.setLocation(360,20);

		pp1.setBackground(Color.WHITE);
		pp2.setBackground(Color.WHITE);

		// Draws the default window before the fields are filled, since updateTextBox reads the
		// bounds that drawGraph leaves in pp1.
		drawGraph(0.988);
		updateTextBox();
	}

	private void refreshActionPerformed(ActionEvent evt)
	{
			drawGraph(0.988);
			updateTextBox();
	}

	private void drawActionPerformed(ActionEvent evt)
	{
		double cxmin;

		// Input that does not parse as a double leaves the plots and fields as they were.
		try {
			cxmin = Double.parseDouble(xmin.getText());
		} catch (Exception e) {
			return;
		}

		drawGraph(cxmin);
		updateTextBox();
	}

	private void updateTextBox()
	{
		// The ranges shown come from pp1 only; pp2 computes its axes the same way from the same
		// start, so its bounds are identical.
		xmin.setText(Double.toString(pp1.xmin));
		xmax.setText(Double.toString(pp1.xmax));

		// %.4g keeps four significant digits, so tiny y bounds such as about ±3.583e-14 for the
		// default window stay readable.
		ymin.setText(String.format("%.4g", pp1.ymin));
		ymax.setText(String.format("%.4g", pp1.ymax));
	}

	/**
	 * Fills both panels with samples over [cxmin, cxmin + 0.024) and rescales them. With cxmin =
	 * 0.988 the window runs from 0.988 to 1.012, centered on the root x = 1, where the terms of
	 * the expanded form nearly cancel.
	 */
	public void drawGraph(double cxmin)
	{
		// width of 0.024
		// step of 0.000024, giving about 1000 samples
		double cxmax = cxmin + 0.024;
		pp1.clearPoints();
		pp2.clearPoints();

		// Step 0.000024 over width 0.024 gives about 1000 samples; rounding of the step can add
		// or drop the last sample.
		for (int i=0 ; cxmin + i*0.000024 < cxmax ; i++) {
			double x = cxmin + i*0.000024;
			// Computed from the difference x-1 directly, so there is no sum of large terms to
			// cancel.
			double y1 = Math.pow(x-1, 7);
			// Near x = 1 the terms range in size up to about 35 while their sum is near 1e-14, so
			// the rounding left in the terms is comparable to the result and the curve comes out
			// jagged.
			double y2 = Math.pow(x,7) - 7*Math.pow(x,6) + 21*Math.pow(x,5) - 35*Math.pow(x,4) + 35*Math.pow(x,3) - 21*Math.pow(x,2) + 7*x - 1;

			pp1.addPoint(x, y1);
			pp2.addPoint(x, y2);
		}

		// Each panel picks its y range from (x-1)^7 at the same sample points, not from the points
		// just added, so both plots share one scale.
		pp1.adjustAxisAndRepaint(cxmin);
		pp2.adjustAxisAndRepaint(cxmin);
	}

	private void initComponents()
	{
		refresh = new JButton();
		jLabel1 = new JLabel();
		xmin = new JTextField();
		jLabel2 = new JLabel();
		xmax = new JTextField();
		cp = new JPanel();
		jLabel3 = new JLabel();
		jLabel4 = new JLabel();
		ymin = new JTextField();
		ymax = new JTextField();
		draw = new JButton();
		jLabel5 = new JLabel();
		jLabel6 = new JLabel();

		refresh.setText("Reset");
		refresh.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				refreshActionPerformed(evt);
			}
		});

		jLabel1.setText("x  from");
		xmin.setText("0.988");
		jLabel2.setText("to");
		// Only xmin is editable; xmax, ymin and ymax just display bounds computed by the plots.
		xmax.setEditable(false);
		// This preferred size, not the layout set just below, fixes cp at 660 x 370, since the
		// constructor later replaces that layout with null.
		cp.setPreferredSize(new java.awt.Dimension(660, 370));
		GroupLayout cpLayout = new GroupLayout(cp);
		cp.setLayout(cpLayout);
		cpLayout.setHorizontalGroup(
			cpLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGap(0, 660, Short.MAX_VALUE)
		);
		cpLayout.setVerticalGroup(
			cpLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGap(0, 370, Short.MAX_VALUE)
		);

		jLabel3.setText("y  from");
		jLabel4.setText("to");
		ymin.setEditable(false);
		ymax.setEditable(false);

		draw.setText("Draw");
		draw.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				drawActionPerformed(evt);
			}
		});

		jLabel5.setText("(x-1)^7");
		jLabel6.setText("x^7-7x^6+21x^5-35x^4+35x^3-21x^2+7x-1");

		// The GridBagLayout given here is replaced two lines down by the GroupLayout.
		JPanel controlPanel = new JPanel(new GridBagLayout());
		GroupLayout layout = new GroupLayout(controlPanel);
		controlPanel.setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addGap(20, 20, 20)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(layout.createSequentialGroup()
										.addGap(151, 151, 151)
										.addComponent(jLabel5)
										.addGap(170, 170, 170)
										.addComponent(jLabel6))
										.addComponent(cp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addGroup(layout.createSequentialGroup()
												.addGap(5, 5, 5)
												.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
														.addGroup(layout.createSequentialGroup()
																.addComponent(jLabel1)
																.addGap(18, 18, 18)
																.addComponent(xmin, GroupLayout.PREFERRED_SIZE, 125, GroupLayout.PREFERRED_SIZE))
																.addGroup(layout.createSequentialGroup()
																		.addComponent(jLabel3)
																		.addGap(18, 18, 18)
																		.addComponent(ymin, GroupLayout.PREFERRED_SIZE, 125, GroupLayout.PREFERRED_SIZE)))
																		.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
																		.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
																				.addComponent(jLabel4)
																				.addComponent(jLabel2))
																				.addGap(18, 18, 18)
																				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
																						.addComponent(ymax)
																						.addComponent(xmax, GroupLayout.PREFERRED_SIZE, 127, GroupLayout.PREFERRED_SIZE))
																						.addGap(30, 30, 30)
																						.addComponent(draw, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE)
																						.addGap(26, 26, 26)
																						.addComponent(refresh, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE)))
																						.addContainerGap(29, Short.MAX_VALUE))
				);
		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addGap(22, 22, 22)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
										.addComponent(jLabel6)
										.addComponent(jLabel5))
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(cp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addGroup(layout.createSequentialGroup()
														.addGap(18, 18, 18)
														.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
																.addGroup(layout.createSequentialGroup()
																		.addComponent(xmax, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
																		.addGap(18, 18, 18)
																		.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
																				.addComponent(jLabel4)
																				.addComponent(ymax, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
																				.addGroup(layout.createSequentialGroup()
																						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
																										.addComponent(jLabel1)
																										.addComponent(xmin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
																										.addComponent(jLabel2))
																										.addGap(18, 18, 18)
																										.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
																												.addComponent(jLabel3)
																												.addComponent(ymin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))))
																												.addGroup(layout.createSequentialGroup()
																														.addGap(35, 35, 35)
																														.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
																																.addComponent(refresh, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
																																.addComponent(draw, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE))))
																																.addContainerGap(32, Short.MAX_VALUE))
				);

		// Only controlPanel is added to this panel; the labels, fields, buttons and cp reach the
		// screen through it.
		add(controlPanel);
	}
	JButton draw;
	JButton refresh;
	JLabel jLabel1;
	JLabel jLabel2;
	JLabel jLabel3;
	JLabel jLabel4;
	JLabel jLabel5;
	JLabel jLabel6;
	JTextField xmax;
	JTextField xmin;
	JTextField ymax;
	JTextField ymin;
}
