/*
 * Builds the control block with two radio-button groups: the matrix size (2, 3 or 4, starting at
 * 3) and the number format (e, f or g, starting at g). The buttons are package-visible so the
 * listener can tell which one fired. One listener is attached to all six buttons and remembered,
 * so the size can later be selected from code without notifying it.
 */
package chapter.linear_equations.gaussjordan;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class InputPanel extends JPanel {

	/**
	 * Package-visible so GaussJordan.itemStateChanged can match an event source against each
	 * button.
	 */
	JRadioButton matrix_2x2_RadioButton;
	JRadioButton matrix_3x3_RadioButton;
	JRadioButton matrix_4x4_RadioButton;
   JRadioButton eFormat_RadioButton;
   JRadioButton fFormat_RadioButton;   
   JRadioButton gFormat_RadioButton;
   
	ButtonGroup matrixSizeGroup;
   ButtonGroup formatGroup;
   
	/**
	 * Null until addItemListener is called; only the latest listener is remembered for the silent
	 * size change.
	 */
	ItemListener itemListener = null;
	    
	public InputPanel() {

		// create the radio buttons for the matrix size choice
		matrix_2x2_RadioButton = new JRadioButton("2 x 2 Matrix", false);
		// The initial selections are made before any listener is attached, so they fire no events.
		matrix_3x3_RadioButton = new JRadioButton("3 x 3 Matrix", true);
		matrix_4x4_RadioButton = new JRadioButton("4 x 4 Matrix", false);
				
		// a button group to hold the choice buttons
		matrixSizeGroup = new ButtonGroup();
		matrixSizeGroup.add(matrix_2x2_RadioButton);
      matrixSizeGroup.add(matrix_3x3_RadioButton);
      matrixSizeGroup.add(matrix_4x4_RadioButton);
					
		// set the labels
		JLabel matrixSizeLabel = new JLabel("Matrix size");
		matrixSizeLabel.setFont(new Font("Courier", Font.BOLD, 17));
		matrixSizeLabel.setForeground(Color.darkGray);
		
        
      formatGroup = new ButtonGroup();
      eFormat_RadioButton = new JRadioButton("e", false);
      fFormat_RadioButton = new JRadioButton("f", false);
      gFormat_RadioButton = new JRadioButton("g", true);   
                     
      // a button group to hold the choice buttons
      formatGroup.add(eFormat_RadioButton);
      formatGroup.add(fFormat_RadioButton);
      formatGroup.add(gFormat_RadioButton);					
                     
      // set the labels
      JLabel formatLabel = new JLabel("Format");
      formatLabel.setFont(new Font("Courier", Font.BOLD, 17));
      formatLabel.setForeground(Color.darkGray);
      
		// create a panel to hold the radio buttons
      JPanel matrixSizePanel = new JPanel();
      // Four rows: the label, then one radio button per row.
      matrixSizePanel.setLayout(new GridLayout(4,1));
      matrixSizePanel.add(matrixSizeLabel);
      matrixSizePanel.add(matrix_2x2_RadioButton);
      matrixSizePanel.add(matrix_3x3_RadioButton);
      matrixSizePanel.add(matrix_4x4_RadioButton);	
        
      JPanel formatPanel = new JPanel();	
      formatPanel.setLayout(new GridLayout(4,1));            
      formatPanel.add(formatLabel);
      formatPanel.add(eFormat_RadioButton);
      formatPanel.add(fFormat_RadioButton);
      formatPanel.add(gFormat_RadioButton);
      
		// set layout
		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
				
		// add components
      this.add(Box.createHorizontalStrut(15));
		this.add(matrixSizePanel);
      this.add(Box.createHorizontalStrut(15));      
      this.add(formatPanel);		
      
	}
	
    
	/**
	 * Registers the listener on all six buttons and keeps it so that setCurrentMatrixSize can
	 * detach it and attach it again.
	 */
	public void addItemListener(ItemListener listener) {
		itemListener = listener;
		matrix_2x2_RadioButton.addItemListener(listener);
		matrix_3x3_RadioButton.addItemListener(listener);
		matrix_4x4_RadioButton.addItemListener(listener);
      eFormat_RadioButton.addItemListener(listener);
      fFormat_RadioButton.addItemListener(listener);
      gFormat_RadioButton.addItemListener(listener);        
	}
	

	/**
	 * Affects only the three size buttons; the format buttons stay enabled.
	 */
	public void setEnabledMatrixButtons(boolean flag) {
		matrix_2x2_RadioButton.setEnabled(flag);
      matrix_3x3_RadioButton.setEnabled(flag);
      matrix_4x4_RadioButton.setEnabled(flag);
	}
		
// set the current matrix size radio button without notifying the listener
	public void setCurrentMatrixSize(int newSize) {  
    
		// Detaching first keeps the setSelected calls below from reaching the listener, which
		// would otherwise react to the new size.
		matrix_2x2_RadioButton.removeItemListener(itemListener);
		matrix_3x3_RadioButton.removeItemListener(itemListener);
		matrix_4x4_RadioButton.removeItemListener(itemListener);
		
		// Within a ButtonGroup only the true call has an effect, and it deselects the previous
		// button. A size outside 2 to 4 therefore leaves the current selection as it was.
		matrix_2x2_RadioButton.setSelected(newSize == 2);
		matrix_3x3_RadioButton.setSelected(newSize == 3);
		matrix_4x4_RadioButton.setSelected(newSize == 4);
	
		matrix_2x2_RadioButton.addItemListener(itemListener);
		matrix_3x3_RadioButton.addItemListener(itemListener);
		matrix_4x4_RadioButton.addItemListener(itemListener);
	}
	
    
	/**
	 * Re-enables only the size buttons; it does not change which buttons are selected.
	 */
	public void reset() {
		setEnabledMatrixButtons(true);
	}
	

}
