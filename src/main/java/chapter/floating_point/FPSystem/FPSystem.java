/*
 * Top-level panel for exploring a floating-point system. Four combo boxes choose the base, the
 * precision and the minimum and maximum exponent, and every change pushes all four values into the
 * grid panel, then repaints it and the display panel. The panel wires the grid panel to itself and
 * to the DisplayPanel placed below it. backgroundColor and precisionChoice are static so
 * DisplayPanel can read them, which requires this constructor to run first.
 */
package chapter.floating_point.FPSystem;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

public class FPSystem extends JPanel implements ItemListener
{
	Image gridAreaImage;
	int ufl;
	int ofl;
	int precision;
	int totalNum;

	int b;
	int t;
	int U;
	int L;
	int initialBase = 2;

	int gridAreaImageX;
	int gridAreaImageY;

	int titleImageX;
	int titleImageY;

	Vector tickLocationVector;

	double cur3 = 0.0;

	JTextArea outputInfoTextArea;
	Vector pointVector;
	static JComboBox precisionChoice;
	JComboBox baseChoice;
	JComboBox lowerLimitChoice;
	JComboBox upperLimitChoice;

	DisplayPanel displayPanel;
	gridAreaPanel gridP;
	double inter;

	static Color backgroundColor;

	//..constructor
	public FPSystem()
	{
		// Must be set before the DisplayPanel is built, because that constructor reads this color.
		backgroundColor = new Color(178,221,238);

		reset();
		pointVector = new Vector();

		// Choice
		baseChoice = new JComboBox();
    	for(int i = 1;i<=10;i++)
			baseChoice.addItem(i);
		// The selection is made before the listener is added, so it fires no event while gridP is
		// still null; index initialBase-1 selects base 2.
		baseChoice.setSelectedIndex(initialBase-1);
		baseChoice.addItemListener(this);

		precisionChoice = new JComboBox();
	        for(int i = 1;i<=10;i++)
			precisionChoice.addItem(i);
		// Index 2 selects precision 3, and the exponent boxes below start at indexes 4 and 6, that
		// is -1 and 1, matching the setParameters(2,3,-1,1) call made on the grid panel.
		precisionChoice.setSelectedIndex(2);
		precisionChoice.addItemListener(this);

		lowerLimitChoice = new JComboBox();
	        for(int i = -5;i<=5;i++)
			lowerLimitChoice.addItem(i);
		lowerLimitChoice.setSelectedIndex(4);
		lowerLimitChoice.addItemListener(this);

		upperLimitChoice = new JComboBox();
	        for(int i = -5;i<=5;i++)
			upperLimitChoice.addItem(i);
		upperLimitChoice.setSelectedIndex(6);
		upperLimitChoice.addItemListener(this);
			
		
		// Control Panel using GridBagLayout
		JPanel controlPanel = new JPanel(new GridBagLayout());
		controlPanel.setBackground(backgroundColor);
		GridBagConstraints gbc = new GridBagConstraints();

		//  First Column
		gbc.gridx = 0; gbc.gridy = 0;
		gbc.weightx = 0.02; gbc.weighty = 0.05;
		gbc.fill = gbc.BOTH; gbc.anchor = gbc.WEST;
		controlPanel.add(new JLabel("Base:"),gbc);
		gbc.gridy = 1;
		controlPanel.add(new JLabel("Precision:"),gbc);
		gbc.gridy = 2;
		controlPanel.add(new JLabel("Minimum Exponent:"),gbc);
		gbc.gridy = 3;
		controlPanel.add(new JLabel("Maximum Exponent:"),gbc);

		//  Second Column
		gbc.weightx = 0.05;
		gbc.insets = new Insets(2,4,2,4);
		gbc.gridx = 1; gbc.gridy = 0;
		controlPanel.add(baseChoice,gbc);
		gbc.gridy = 1;
		controlPanel.add(precisionChoice,gbc);
		gbc.gridy = 2;
		controlPanel.add(lowerLimitChoice,gbc);
		gbc.gridy = 3;
		controlPanel.add(upperLimitChoice,gbc);

		//  Third Column
		gbc.gridheight = 4;
		gbc.weightx = 1.0; gbc.insets = new Insets(2,0,2,0);
		gbc.gridx = 2; gbc.gridy = 0;
		outputInfoTextArea = new JTextArea("Ready...",10,5);
		controlPanel.add(outputInfoTextArea,gbc);



		controlPanel.setPreferredSize(new Dimension(600,200));
		controlPanel.setBorder(new EmptyBorder(10,20,5,20));

		gridAreaImageX = 25;
		gridAreaImageY = 185;

		displayPanel = new DisplayPanel(initialBase);
		displayPanel.setBorder(new EmptyBorder(5,10,5,10));

		gridP = new gridAreaPanel();
		gridP.setFPSystem(this);
		gridP.setDisplayPanel(displayPanel);
		gridP.setParameters(2,3,-1,1);
		gridP.setPreferredSize(new Dimension(400,150));
		gridP.setBackground(backgroundColor);
		gridP.setBorder(new EmptyBorder(10,0,10,0));

		// Top level panel using BorderLayout
		JPanel mainP = new JPanel(new BorderLayout());
		mainP.setBackground(backgroundColor);
		mainP.setPreferredSize(new Dimension(600,450));
		mainP.add(controlPanel,"North");
		mainP.add(gridP,"Center");
		mainP.add(displayPanel,"South");


		add(mainP);
	}

	@Override
	public void itemStateChanged(ItemEvent ie)
	{
		// The items are boxed integers, so each is read back through toString and parsed. A
		// selection change in a JComboBox fires both a deselect and a select event, so this runs
		// twice per change.
		gridP.setParameters(Integer.parseInt(baseChoice.getSelectedItem().toString()),
							Integer.parseInt(precisionChoice.getSelectedItem().toString()),
							Integer.parseInt(lowerLimitChoice.getSelectedItem().toString()),
							Integer.parseInt(upperLimitChoice.getSelectedItem().toString()));
		gridP.repaint();
		displayPanel.repaint();
	}


	/**
	 * Zeroes ufl, ofl, precision and totalNum; the constructor calls it first.
	 */
	public void reset()
	{
		ufl = 0;
		ofl = 0;
		precision = 0;
		totalNum = 0;
	}

}
