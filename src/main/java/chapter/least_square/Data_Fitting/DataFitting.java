/*
 * Builds the main window: a GraphPanel plot, an Example button, a degree combo box, radio buttons
 * choosing Fit Y to X or Fit X to Y, and Refresh, View Polynomial and Reset buttons. The combo box
 * and the Fit Y to X radio button are handed to GraphPanel. GraphPanel reads them whenever it
 * draws the fit, and it adds degree choices to the combo box as points arrive. Button presses only
 * change GraphPanel's points or its fitDraw flag and then repaint it, so the fit is recomputed on
 * every paint.
 */
package chapter.least_square.Data_Fitting;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.BevelBorder;

// This applet is a data-fitting applet.

// Its capabilities are:
//   1) Generate an example (21 point nonlinear example data set).
//   2) Allow the user to select the points to be fit.
//   3) Find the polynomial fit for arbitrary degree.


public class DataFitting extends JPanel
		implements ActionListener, ItemListener {

	/**
	 * Index chosen after loading the example; with 21 points the combo box holds 0 through 20, so
	 * index 2 selects degree 2, a quadratic.
	 */
	private static final int DEFAULT_DEGREE = 2;

	JComboBox degreeComboBox;
	GraphPanel graphPanel;

	JRadioButton fit_xyRadio;
	JRadioButton fit_yxRadio;
	ButtonGroup fit_xy_yxGroup;

	JButton exampleButton;
	JButton refreshButton;
	JButton polynomialButton;
	JButton resetButton;

	public DataFitting() {

		setBackground(Color.white);

		fit_xyRadio = new JRadioButton("Fit Y to X", true);
		fit_yxRadio = new JRadioButton("Fit X to Y", false);
		fit_xy_yxGroup = new ButtonGroup();
		fit_xy_yxGroup.add(fit_xyRadio);
		fit_xy_yxGroup.add(fit_yxRadio);
		fit_xyRadio.addItemListener(this);
		fit_yxRadio.addItemListener(this);

		setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));

		// Created before the GraphPanel so it can be passed in. Its starting item "0" is the only
		// one reset keeps, and GraphPanel appends 1, 2 and so on as points are added.
		degreeComboBox = new JComboBox();

		JPanel graphContainerPanel = new JPanel();
		graphPanel = new GraphPanel(degreeComboBox,fit_xyRadio);
		graphPanel.setBorder (new BevelBorder(BevelBorder.LOWERED));
		graphContainerPanel.add(graphPanel);

		JPanel examplePanel = new JPanel();
		exampleButton = new JButton("Example");
		exampleButton.addActionListener(this);
		examplePanel.add(new JLabel("Select points by clicking on the graph, " +
		                            "or press:"));
		examplePanel.add(exampleButton);

		JPanel degreePanel = new JPanel();
		degreePanel.add(new JLabel("Degree of polynomial:"));
		degreeComboBox.addItem("0");
		degreePanel.add(degreeComboBox);

		JPanel fitPanel = new JPanel();
		fitPanel.setLayout(new GridLayout(2,1));
		fitPanel.add(fit_xyRadio);
		fitPanel.add(fit_yxRadio);

		JPanel degreeFitPanel = new JPanel();
		degreeFitPanel.setLayout(new GridLayout(1,2,2,2));
		degreeFitPanel.add(degreePanel);
		degreeFitPanel.add(fitPanel);

		JPanel buttonPanel = new JPanel();
		refreshButton = new JButton("Refresh");
		polynomialButton = new JButton("View Polynomial");
		resetButton = new JButton("Reset");
		refreshButton.addActionListener(this);
		polynomialButton.addActionListener(this);
		resetButton.addActionListener(this);
		buttonPanel.add(refreshButton);
		buttonPanel.add(polynomialButton);
		buttonPanel.add(resetButton);

		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout(new GridLayout(2,1,2,2));
		bottomPanel.add(degreeFitPanel);
		bottomPanel.add(buttonPanel);

		add(graphContainerPanel);
		add(examplePanel);
		add(bottomPanel);
	}

  /**
   * Toggling either radio button repaints the plot; drawFit checks which direction is selected, so
   * a fit already shown is redrawn the other way.
   */
  public void itemStateChanged(ItemEvent event) {
  	graphPanel.repaint();
	}

	public void actionPerformed(ActionEvent actionEvent) {
		// The cast holds because this listener is registered only on the four JButtons.
		JButton actionSource = (JButton) actionEvent.getSource();
    actionEvent.getActionCommand();

    if (actionSource == polynomialButton)
      graphPanel.showFrame();
    else if (actionSource == resetButton)
			graphPanel.reset();
		else if (actionSource == exampleButton) {
			// Reset first so the example's 21 points replace any clicked points, rather than
			// joining them, and the degree list starts over.
			graphPanel.reset();
			graphPanel.addExample();
			degreeComboBox.setSelectedIndex( DEFAULT_DEGREE );
			// Set after addExample, since every point it adds clears fitDraw.
			graphPanel.fitDraw = true;
		}
		else if (actionSource == refreshButton)
			graphPanel.fitDraw = true;

    graphPanel.repaint();
  }

	public static void main(String[] args) {

		JFrame mainFrame = new JFrame();

		mainFrame.setTitle("Data Fitting");

		mainFrame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Closing the main window ends the whole program, including the coefficient frame.
				System.exit(0);
			}
		});

		DataFitting dataFittingApplet = new DataFitting();

		mainFrame.getContentPane().add(dataFittingApplet);

		mainFrame.pack();

		mainFrame.setVisible(true);
	}

}
