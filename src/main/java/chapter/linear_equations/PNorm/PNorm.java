/*
 * Lays out the graph panel beside a column of labels, a p selector and a reset button, and
 * registers itself as the panel's listener to keep the labels current. Choosing an entry passes
 * its index to the panel as p, with the last entry mapped to Double.MAX_VALUE. Resetting clears
 * the panel and selects the blank entry. The vector label shows whichever point was last reported,
 * hovered or committed, and the reset button turns on when a non-null vector is reported.
 */
package chapter.linear_equations.PNorm;

import chapter.linear_equations.ErrorBound.Matrix;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PNorm extends JPanel implements ImagePanelListener {

	ImagePanel imagePanel;
	JLabel normLabel;
	JLabel vectorLabel;
	JComboBox pComboBox;
	JButton resetButton;
	
	public PNorm() {
		
		JPanel pane = new JPanel();
		pane.setPreferredSize(new Dimension(1000, 600));
		
		pane.setLayout(new BorderLayout());
		imagePanel = new ImagePanel(); 
		imagePanel.addImagePanelListener(this);
		imagePanel.setPreferredSize(new Dimension(300, 300));
		
		resetButton = new JButton("Reset");
		resetButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		resetButton.setEnabled(false);
		resetButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				imagePanel.reset();
				resetButton.setEnabled(false);
				// Selecting index 0 runs the combo listener, which sets p to 0 and clears the norm
				// text.
				pComboBox.setSelectedIndex(0);
			}
			
		});
		
		// The wide sample text fixes the label's maximum size before vectorChanged replaces it.
		vectorLabel = new JLabel("Vector = (-00.00, -00.00)",JLabel.CENTER);
		vectorLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		vectorLabel.setMaximumSize(vectorLabel.getPreferredSize());

		// Must come after resetButton is created, since vectorChanged enables or disables it.
		vectorChanged(null);
		
		normLabel = new JLabel("Norm = ");
		normLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		
		JLabel pLabel = new JLabel("p = ");
		
		// Index 0 is blank and gives p = 0, indices 1 to 10 give that p, and the last entry is the
		// infinity sign.
		String[] pStrings = { "", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "<html>&infin;</html>" };
		pComboBox = new JComboBox(pStrings);
		pComboBox.setMaximumSize(new Dimension(300, Integer.MAX_VALUE));
		pComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JComboBox cb = (JComboBox) e.getSource();
				int pOrder = cb.getSelectedIndex();
				if (pOrder < pComboBox.getItemCount() - 1)
					imagePanel.setP(pOrder);
				else
					imagePanel.setP(Double.MAX_VALUE);
				// setP(0) reports no norm, so the old norm text is cleared here.
				if (pOrder == 0)
					normLabel.setText("Norm = ");
			}
		});
		
		JPanel pPanel = new JPanel();
		pPanel.setLayout(new BoxLayout(pPanel, BoxLayout.X_AXIS));
		pPanel.add(pLabel);
		pPanel.add(pComboBox);
		pPanel.setMaximumSize(pPanel.getPreferredSize());
		
		JPanel controlPanel = new JPanel();
		controlPanel.setPreferredSize(new Dimension(250, (int)controlPanel.getPreferredSize().getHeight()));
		controlPanel.setLayout(new BoxLayout(controlPanel, BoxLayout.Y_AXIS));
		controlPanel.add(Box.createVerticalGlue());
		controlPanel.add(vectorLabel);
		controlPanel.add(Box.createRigidArea(new Dimension(0, 20)));		
		controlPanel.add(pPanel);
		controlPanel.add(Box.createRigidArea(new Dimension(0, 20)));
		controlPanel.add(normLabel);
		controlPanel.add(Box.createRigidArea(new Dimension(0, 20)));
		controlPanel.add(resetButton);
		controlPanel.add(Box.createVerticalGlue());
		
		JPanel topPanel = new JPanel();
		topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.X_AXIS));
		topPanel.add(imagePanel);
		topPanel.add(controlPanel);
		
		pane.add(topPanel, BorderLayout.CENTER);
		pane.setPreferredSize(new Dimension(760, 400));
		
		add(pane);
		
	}


	public void normChanged(double norm) {
		// #.## drops trailing zeros, so 1.50 shows as 1.5 and 2.00 as 2.
		DecimalFormat twoDigit = new DecimalFormat("#.##");
		normLabel.setText("Norm = " + twoDigit.format(norm));
	}

	public void vectorChanged(Matrix vector) {
		if (vector != null) {
			// 0.00 always shows two decimals, so 2 shows as 2.00.
			DecimalFormat twoDigit = new DecimalFormat("0.00");
			vectorLabel.setText("Vector = (" + twoDigit.format(vector.get(0, 0)) + ", " + twoDigit.format(vector.get(1, 0)) + ")");
			resetButton.setEnabled(true);
		} else {
			vectorLabel.setText("Vector = ");
			resetButton.setEnabled(false);
		}
		
	}


	/**
	 * The point arrives in graph units; null, as sent when the pointer leaves the graph, clears
	 * the coordinates.
	 */
	public void createGuideChanged(Matrix createGuide) {
		if (createGuide != null)
		{
			DecimalFormat twoDigit = new DecimalFormat("0.00");
			vectorLabel.setText("Vector = (" + twoDigit.format(createGuide.get(0, 0)) + ", " + twoDigit.format(createGuide.get(1, 0)) + ")");
		} else {
			vectorLabel.setText("Vector = ");
		}
	}

}
