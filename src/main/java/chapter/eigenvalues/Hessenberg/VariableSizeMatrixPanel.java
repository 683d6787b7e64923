package chapter.eigenvalues.Hessenberg;

import Jama.Matrix;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/******************************************************************************
 *	This class combines three MatrixPanels holding a 5x5 matrix, a 4x4 matrix and a 3x3 matrix
 *  and displays only one of them at a time according to the number of a button that was pressed
 *  giving the correct matrix-size.
 *
 ******************************************************************************/

public class VariableSizeMatrixPanel extends JPanel
{
    MatrixPanel matrix_3x3_panel;
    MatrixPanel matrix_4x4_panel;
    /**
     * All three panels exist at all times and only one is visible. Calls that act on "the current"
     * matrix reach only currentMatrixPanel.
     */
    MatrixPanel matrix_5x5_panel;
    MatrixPanel currentMatrixPanel;  //The matrix currently in display.
    
    Hessenberg parent;
    
    /***************
     * Constructor *
     ***************/
     
    // Construct a basic 3x3 MatrixPanel, 4x4 MatrixPanel and a 5x5 MatrixPanel.
    public VariableSizeMatrixPanel(Hessenberg parentClass)
    {
        // initialType 0 and no label.
        this(MatrixPanel.IDENTITY_MATRIX, (String) null, parentClass);
    }

    public VariableSizeMatrixPanel(String label, Hessenberg parentClass)
    {
        this(MatrixPanel.IDENTITY_MATRIX, label, parentClass);
    }

	public VariableSizeMatrixPanel(int initialType, Hessenberg parentClass)
    {
        this(initialType, (String) null, parentClass);
    }
    
    // Construct a  3x3 MatrixPanel, 4x4 MatrixPanel and 5x5 MatrixPanel
    // with the String label on the top of each MatrixPannel.
    public VariableSizeMatrixPanel(int initialType, String label, Hessenberg parentClass)
    {
        matrix_3x3_panel = new MatrixPanel(3, 3, initialType, label, parentClass);
        matrix_4x4_panel = new MatrixPanel(4, 4, initialType, label, parentClass);
        matrix_5x5_panel = new MatrixPanel(5, 5, initialType, label, parentClass);
        
        parent = parentClass;
                
        Box matrixPanelBox = Box.createHorizontalBox();
    	
    	// The box order is 5x5, 4x4, 3x3. The 4x4 panel is the one shown first and starts as
    	// current.
    	matrixPanelBox.add(matrix_5x5_panel);
        matrix_5x5_panel.setVisible(false);

    	currentMatrixPanel = matrix_4x4_panel;
    	matrixPanelBox.add(matrix_4x4_panel);
        matrix_4x4_panel.setVisible(true);
        
    	matrixPanelBox.add(matrix_3x3_panel);
        matrix_3x3_panel.setVisible(false);

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(matrixPanelBox);
    }
   
    
    // Set the visible matrix according to the matrix size
    // clicked by the user.
    public void setVisibleMatrix(int matrixSize)
    {
        // A size other than 3, 4 or 5 hides all three panels and leaves currentMatrixPanel
        // unchanged.
        matrix_3x3_panel.setVisible(matrixSize == 3);
        matrix_4x4_panel.setVisible(matrixSize == 4);
        matrix_5x5_panel.setVisible(matrixSize == 5);
        
        if (matrixSize == 3)
        	currentMatrixPanel = matrix_3x3_panel;
        else if (matrixSize == 4)
        	currentMatrixPanel = matrix_4x4_panel;
        else if (matrixSize == 5)
        	currentMatrixPanel = matrix_5x5_panel;
    }


	// Stop all the matrices for editing.
    public void stopEditing()
    {
        matrix_3x3_panel.stopEditing();
        matrix_4x4_panel.stopEditing();
        matrix_5x5_panel.stopEditing();
    }


    // Set the currentMatrixPanel editable or not.
    public void setEditable(boolean flag)
    {
        currentMatrixPanel.setEditable(flag);
    }


    // Set all 3x3 MatrixPannel, 4x4 MatrixPannel and
    // 5x5 MatrixPannel editable or not.
    public void setAllEditable(boolean flag)
    {
        matrix_3x3_panel.setEditable(flag);
        matrix_4x4_panel.setEditable(flag);
        matrix_5x5_panel.setEditable(flag);
    }


    // Reset all 3x3 MatrixPannel, 4x4 MatrixPannel and
    // 5x5 MatrixPannel to the same type of matrix.
    public void resetAll(int initialType)
    {
        matrix_3x3_panel.reset(initialType);
        matrix_4x4_panel.reset(initialType);
        matrix_5x5_panel.reset(initialType);
    }


    // Reset the currentMatrixPanel to the right type of matrix.
    public void reset(int initialType)
    {
        currentMatrixPanel.reset(initialType);
    }


    // Set which values the currentMatrixPanel should
    // mark as changed by the user.
    public void setChangedValues(Vector changedElements)
    {
        currentMatrixPanel.setChangedValues(changedElements);
    }


    // Remove all the changed-status's from the currentMatrixPanel.
    public void removeChangedValues()
    {
        currentMatrixPanel.removeChangedValues();
    }


    // Let user programatically set a value to the currentMatrixPanel.
    public void setValue(int row, int col, double value)
    {
        currentMatrixPanel.setValue(row, col, value);
        // The draw panel gets the same value so both views stay in step.
        parent.drawPanel.setValues(row, col, value);
    }


    // Get the value of the current MatrixPannel at position (row, col).
    public double getValue(int row, int col) throws NumberFormatException
    {
        return currentMatrixPanel.getValue(row, col);
    }


    // Set the current MatrixPannel to the given Matrix.
    public void setMatrix(Matrix matrix)
    {
        currentMatrixPanel.setMatrix(matrix);
    }


    // Return the current MatrixPannel as a Matrix.
    public Matrix getMatrix()
    {
        return currentMatrixPanel.getMatrix();
    }


    // Set the label at the top of the currentMatrixPanel.
    public void setLabel(String label)
    {
        currentMatrixPanel.setLabel(label);
    }

	// Size of the matrix currently shown.
	public int getMatrixSize()
	{
		int matrixSize;
		// The size is read from visibility, not from currentMatrixPanel. If no panel is visible
		// this returns 5.
		if (matrix_3x3_panel.isVisible())
			matrixSize = 3;
		else if (matrix_4x4_panel.isVisible())
			matrixSize = 4;
		else
			matrixSize = 5;
			
		return matrixSize;
	}
    /************************
     * Panel size methods	*
     ***********************/
    
    // Miscellaneous required method for panel size (preferred)
    public Dimension getPreferredSize()
    {
        // All three size methods return the same 300x97, so layouts cannot stretch or shrink the
        // panel.
        return new Dimension(300, 97);
    }


    // Miscellaneous required method for panel size (minimum)
    public Dimension getMinimumSize()
    {
        return new Dimension(300, 97);
    }


    // Miscellaneous required method for panel size (maximum)
    public Dimension getMaximumSize()
    {
        return new Dimension(300, 97);
    }
    
    public void computeMatrix()
    {
    	currentMatrixPanel.computeMatrix();
    }
    
}	// End of class.
