/*
 * Holds three MatrixPanel instances of sizes 2, 3 and 4, with only one visible at a time, and
 * forwards most calls to whichever one is current. setVisibleMatrix updates the visibility and the
 * currentMatrixPanel reference together, while getMatrixSize reads the size back from visibility
 * alone. setValue also copies each value to the parent's draw panel. stopEditing, setAllEditable
 * and resetAll act on all three panels; the other methods touch only the current one.
 */
package chapter.linear_equations.gaussianelimination;

import Jama.Matrix;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class VariableSizeMatrixPanel extends JPanel {
	
	MatrixPanel matrix_2x2_panel, matrix_3x3_panel, matrix_4x4_panel;
	
	/**
	 * Target of the single-matrix methods; it starts as the 3x3 panel, matching the visibility set
	 * in the constructor.
	 */
	MatrixPanel currentMatrixPanel;

	GaussianElimination parent;
	
	//Constructors
	public VariableSizeMatrixPanel(GaussianElimination parentClass) {
		// Defaults to IDENTITY_MATRIX and a null label.
		this(MatrixPanel.IDENTITY_MATRIX, (String) null, parentClass);
	}
	
	public VariableSizeMatrixPanel(String label, GaussianElimination parentClass) {
		this(MatrixPanel.IDENTITY_MATRIX, label, parentClass);
	}
	
	public VariableSizeMatrixPanel(int initialType, GaussianElimination parentClass) {
		this(initialType, (String) null, parentClass);
	}
	
	public VariableSizeMatrixPanel(int initialType, String label, GaussianElimination parentClass) {
		
		// Each size gets its own panel built from the same initial type and label, so switching
		// size does not clear another size's entries.
		matrix_2x2_panel = new MatrixPanel(2, 2, initialType,
				label, parentClass);
		matrix_3x3_panel = new MatrixPanel(3, 3, initialType,
				label, parentClass);
		matrix_4x4_panel = new MatrixPanel(4, 4, initialType,
				label, parentClass);
		parent = parentClass;
		
		Box matrixPanelBox = Box.createHorizontalBox();
		matrixPanelBox.add(matrix_4x4_panel);
		matrix_4x4_panel.setVisible(false);
		
		currentMatrixPanel = matrix_3x3_panel;
		matrixPanelBox.add(matrix_3x3_panel); 
		matrix_3x3_panel.setVisible(true);
		
		matrixPanelBox.add(matrix_2x2_panel);
		matrix_2x2_panel.setVisible(false);
		
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		add(matrixPanelBox);	
	}
	
	// Hide all matrices except the one whose size is equal to "matrixSize"
	public void setVisibleMatrix(int matrixSize) {
		
		matrix_2x2_panel.setVisible(matrixSize == 2);
		matrix_3x3_panel.setVisible(matrixSize == 3);
		matrix_4x4_panel.setVisible(matrixSize == 4);
		
		// A size other than 2, 3 or 4 hides all three panels and leaves currentMatrixPanel
		// unchanged.
		if (matrixSize == 2) currentMatrixPanel = matrix_2x2_panel;
		else if (matrixSize == 3) currentMatrixPanel = matrix_3x3_panel;
		else if (matrixSize == 4) currentMatrixPanel = matrix_4x4_panel;
	}
	
	//Complete editing any text field that is editable
	public void stopEditing() {
		matrix_2x2_panel.stopEditing();
		matrix_3x3_panel.stopEditing();
		matrix_4x4_panel.stopEditing();
	}
	
	/**
	 * Affects only the current matrix; setAllEditable also covers the hidden ones.
	 */
	public void setEditable(boolean flag) {
		currentMatrixPanel.setEditable(flag);
	}
	
	public void setAllEditable(boolean flag) {
		matrix_2x2_panel.setEditable(flag);
		matrix_3x3_panel.setEditable(flag);
		matrix_4x4_panel.setEditable(flag);
	}

	// Reset all matrices
	public void resetAll(int initialType) {
		matrix_2x2_panel.reset(initialType);
		matrix_3x3_panel.reset(initialType);
		matrix_4x4_panel.reset(initialType);
	}
	
	/* Reset the current matrix */
	public void reset(int initialType) {
		currentMatrixPanel.reset(initialType);
	}
	
	public void setChangedValues(Vector changedElements) {
		currentMatrixPanel.setChangedValues(changedElements);
	}

	public void removeChangedValues() {
		currentMatrixPanel.removeChangedValues();
	}
	
	//Sets the value of current matrix
	public void setValue(int row, int col, double value) {
		currentMatrixPanel.setValue(row, col, value);
		// Keeps the parent's draw panel in step with the edited cell, using the same row and
		// column.
		parent.drawPanel.setValues(row, col, value);
	}
	
	public double getValue(int row, int col) throws NumberFormatException  {
		return currentMatrixPanel.getValue(row, col);
	}
	
	//Sets the matrix for current matrix
	public void setMatrix(Matrix matrix) {
		currentMatrixPanel.setMatrix(matrix);
	}
	
	//Return the current matrix
	public Matrix getMatrix() {
		return currentMatrixPanel.getMatrix();
	}
	
	public void setLabel(String label) {
		currentMatrixPanel.setLabel(label);
	}
		
	public int getMatrixSize() {
		int matrixSize;
			
		// Falls through to 4 when neither the 2x2 nor the 3x3 panel is visible, including when all
		// three are hidden.
		if (matrix_2x2_panel.isVisible()) matrixSize = 2;
		else if (matrix_3x3_panel.isVisible()) matrixSize = 3;
		else matrixSize = 4;
		
		return matrixSize;
	} 
		
	/**
	 * The same fixed 300 by 65 size is used for every matrix size.
	 */
	public Dimension getPreferredSize() { return new Dimension(300, 65); }
	public Dimension getMinimumSize()   { return new Dimension(300, 65); }
	public Dimension getMaximumSize()   { return new Dimension(300, 65); }

	public void computeMatrix() {
		currentMatrixPanel.computeMatrix();
	}
}
