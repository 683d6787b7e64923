package chapter.least_square.HouseholderQR;

import Jama.Matrix;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class VariableSizeMatrixPanel extends JPanel
{   MatrixPanel matrixPanelMatrix[][], currentMatrixPanel;
	HouseholderQR parent;
	int currentRowSize, currentColSize;
	
	public VariableSizeMatrixPanel(HouseholderQR parentClass)
	{   this(MatrixPanel.IDENTITY_MATRIX, null, parentClass);
	}
	
	public VariableSizeMatrixPanel(String label, HouseholderQR parentClass)
	{   this(MatrixPanel.IDENTITY_MATRIX, label, parentClass);
	}
	
	public VariableSizeMatrixPanel(int initialType, HouseholderQR parentClass)
	{   this(initialType, null, parentClass);
	}
	
	public VariableSizeMatrixPanel(int initialType, String label, HouseholderQR parentClass)
	{   Box matrixPanelBox = Box.createHorizontalBox();
		// Only indices 2..6 by 2..4 are filled, which gives 15 panels. Rows 0 and 1 and columns 0
		// and 1 stay null, so sizes outside 2..6 by 2..4 fail.
		matrixPanelMatrix = new MatrixPanel[7][5];               //store panels of all sizes and selectively display them
		for (int i=2; i<7; i++)
			for (int j=2; j<5; j++)
			{   matrixPanelMatrix[i][j] = new MatrixPanel(i, j, initialType, parentClass);
				matrixPanelBox.add(matrixPanelMatrix[i][j]);
				matrixPanelMatrix[i][j].setVisible(false);
			}
		parent = parentClass;
		matrixPanelMatrix[6][3].setVisible(true);                              //current (starting) panel is 6x3
		currentMatrixPanel = matrixPanelMatrix[6][3];
		currentRowSize = 6;
	    currentColSize = 3;
		setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
		add(matrixPanelBox);
	}
	
	/**
	 * Exactly one of the 15 panels is left visible, and it becomes the target of every
	 * single-panel method.
	 */
	public void setVisibleMatrix(int rowSize, int colSize)
	{   for (int i=2; i<7; i++)
			for (int j=2; j<5; j++)
				matrixPanelMatrix[i][j].setVisible((rowSize==i) && (colSize==j)); //make it invisible if not correct one
		currentMatrixPanel = matrixPanelMatrix[rowSize][colSize];
		currentRowSize = rowSize;
		currentColSize = colSize;
	}
	
	//stops editing in the panels of all sizes
	public void stopEditing()
	{   for (int i=2; i<7; i++)
			for (int j=2; j<5; j++)
	    		matrixPanelMatrix[i][j].stopEditing();
	}
	
	//if true, user can edit the values
	public void setEditable(boolean flag)
	{   currentMatrixPanel.setEditable(flag);
	}

	public void setAllEditable(boolean flag)
	{   for (int i=2; i<7; i++)
			for (int j=2; j<5; j++)
	    		matrixPanelMatrix[i][j].setEditable(flag);
	}
	 	
	//reset all matrices of all sizes to a specified type
	public void resetAll(int initialType)
	{   for (int i=2; i<7; i++)
			for (int j=2; j<5; j++)
	    		matrixPanelMatrix[i][j].reset(initialType);
	}
	
	//reset just the current matrix to a specfied type
	public void reset(int initialType)
	{   currentMatrixPanel.reset(initialType);
	}
	
	//use for step-by-step algorithm animation
	public void setChangedValues(Vector changedElements)
	{   currentMatrixPanel.setChangedValues(changedElements);
	}
	
	//use to remove any highlighted entries
	public void removeChangedValues()
	{   currentMatrixPanel.removeChangedValues();
	}
	 	
	//set a value in the matrix to a specific value
	public void setValue(int row, int col, double value)
	{   currentMatrixPanel.setValue(row, col, value);
		// parent.drawPanel must already exist, because every value written here is also pushed to
		// the drawing.
		parent.drawPanel.setValues(row, col, value);			//update the drawing, too
	}
	
	public double getValue(int row, int col) throws java.lang.NumberFormatException
	{   return currentMatrixPanel.getValue(row, col);
	}
	
	public void setMatrix(Matrix matrix)
	{   currentMatrixPanel.setMatrix(matrix);
	}
	
	public Matrix getMatrix()
	{   return currentMatrixPanel.getMatrix();
	}
	
	//sets the displayed label
	public void setLabel(String label)
	{   currentMatrixPanel.setLabel(label);
	}
	
	public int getRowSize()
	{   return currentRowSize;
	}
	
	public int getColSize()
	{   return currentColSize;
	}
	
	public void computeMatrix()
	{   currentMatrixPanel.computeMatrix();
	}
 	
	/**
	 * Preferred, minimum and maximum sizes are all the same, so switching matrix sizes never
	 * changes this panel's footprint in the layout.
	 */
	public Dimension getPreferredSize()
	{   return new Dimension(300, 97);
	}
	 
	public Dimension getMinimumSize()
	{   return new Dimension(300, 97);
	}
	 
	public Dimension getMaximumSize()
	{   return new Dimension(300, 97);
	}             	            
	
}
