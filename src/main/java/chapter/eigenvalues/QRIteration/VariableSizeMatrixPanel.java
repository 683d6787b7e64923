/*
 * Shows one of three fixed-size square matrix editors (2x2, 3x3, 4x4) at a time and forwards
 * matrix operations to whichever one is showing. All three editors sit in one horizontal box, and
 * visibility marks the active size. currentMatrixPanel is kept pointing at that same editor, so
 * the delegating methods and the shift helpers act on it. getMatrixSize reads the size back from
 * visibility rather than from currentMatrixPanel.
 */
package chapter.eigenvalues.QRIteration;

import Jama.EigenvalueDecomposition;
import Jama.Matrix;
import Jama.QRDecomposition;

import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class VariableSizeMatrixPanel extends JPanel{

	MatrixPanel matrix_2x2_panel;
	MatrixPanel matrix_3x3_panel;
	MatrixPanel matrix_4x4_panel;
	MatrixPanel currentMatrixPanel;

	JLabel matrix_2x2_label;
	JLabel matrix_3x3_label;
	JLabel matrix_4x4_label;
	// Constructor
	public VariableSizeMatrixPanel(){
		this(MatrixPanel.IDENTITY_MATRIX, null);
	}

	public VariableSizeMatrixPanel(String label){
		this(MatrixPanel.IDENTITY_MATRIX, label);
	}

	public VariableSizeMatrixPanel(int initialType){
		this(initialType, null);
	}

	public VariableSizeMatrixPanel(int initialType, String label){
		matrix_2x2_panel = new MatrixPanel(2, 2, initialType, label);
		matrix_3x3_panel = new MatrixPanel(3, 3, initialType, label);
		matrix_4x4_panel = new MatrixPanel(4, 4, initialType, label);

		// create Box to put MatrixPanels in
		Box matrixPanelBox = Box.createHorizontalBox();
		matrixPanelBox.add(matrix_4x4_panel);
		matrix_3x3_panel.setVisible(true);
		// The 4x4 editor starts as the active one and is never hidden here, while the 3x3 and 2x2
		// editors end up hidden, so getMatrixSize reports 4 at start.
		currentMatrixPanel = matrix_4x4_panel;
		matrixPanelBox.add(matrix_3x3_panel);
		matrix_3x3_panel.setVisible(false);
		matrixPanelBox.add(matrix_2x2_panel);
		matrix_2x2_panel.setVisible(false);

		// Build panel
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(matrixPanelBox);
	}

	/**
	 *	method to set visible matrix panel
	 */
	public void setVisibleMatrix(int matrixSize){

		// Sizes other than 2, 3 or 4 hide all three editors and leave currentMatrixPanel
		// unchanged; getMatrixSize then falls through to 4.
		matrix_2x2_panel.setVisible(matrixSize==2);
		matrix_3x3_panel.setVisible(matrixSize==3);
		matrix_4x4_panel.setVisible(matrixSize==4);

		if(matrixSize==2)
			currentMatrixPanel = matrix_2x2_panel;
		else if(matrixSize==3)
			currentMatrixPanel = matrix_3x3_panel;
		else if(matrixSize==4)
			currentMatrixPanel = matrix_4x4_panel;
	}

	/**
	 *	method to stop editing of matrix data
	 */
	public void stopEditing(){
		// Applies to all three editors, not just the visible one, so no hidden editor keeps an
		// edit in progress.
		matrix_2x2_panel.stopEditing();
		matrix_3x3_panel.stopEditing();
		matrix_4x4_panel.stopEditing();
	}

	public void setEditable(boolean flag){
		currentMatrixPanel.setEditable(flag);
	}

	public void setAllEditable(boolean flag){
		matrix_2x2_panel.setEditable(flag);
		matrix_3x3_panel.setEditable(flag);
		matrix_4x4_panel.setEditable(flag);
	}

	public void resetAll(int initialType){
		matrix_2x2_panel.reset(initialType);
		matrix_3x3_panel.reset(initialType);
		matrix_4x4_panel.reset(initialType);
	}

	public void reset(int initialType){
		currentMatrixPanel.reset(initialType);
	}

	public void setChangedValues(Vector changedElements){
		currentMatrixPanel.setChangedValues(changedElements);
	}

	public void removeChangedValues(){
		currentMatrixPanel.removeChangedValues();
	}

	public void setValue(int row, int col, double value){
		currentMatrixPanel.setValue(row, col, value);
	}

	public double getValue(int row, int col) throws NumberFormatException {
		return currentMatrixPanel.getValue(row, col);
	}

	public double getRayleighShift(){
		// The Rayleigh shift is the bottom-right entry of the active matrix, for example entry
		// (2,2) of a 3x3.
		return getMatrix().get(getMatrixSize() - 1, getMatrixSize() - 1);
	}

	public double getWilkinsonShift(){
		double shift;

		int matrixSize = getMatrixSize();

		// Takes the trailing 2x2 block, that is rows and columns n-2 and n-1; for n=4 those are
		// rows and columns 2 and 3.
		Matrix subMatrix = currentMatrixPanel.getSubMatrix(matrixSize-2, matrixSize-1, matrixSize-2, matrixSize-1);
		EigenvalueDecomposition subE = subMatrix.eig();

		double[] eigenValues = subE.getRealEigenvalues();

		double a_nn = currentMatrixPanel.getValue(matrixSize-1, matrixSize-1);

		// Picks the block eigenvalue nearer to the bottom-right entry: eigenvalues 1 and 4 with
		// a_nn = 3 give distances 2 and 1, so 4 is chosen; on a tie the second eigenvalue wins.
		if(Math.abs(eigenValues[0] - a_nn) < Math.abs(eigenValues[1] - a_nn) )
			shift = eigenValues[0];
		else
			shift = eigenValues[1];

		return shift;
	}

	public void addShift(double shift){
		int matrixSize = getMatrixSize();

		for(int i=0; i<matrixSize; i++){
			// Adds shift to each diagonal entry and rereads the matrix on every step; only entry
			// (i,i) changes per step, so each reread still sees the right values. A negative shift
			// subtracts.
			currentMatrixPanel.setValue(i, i, getMatrix().get(i,i) + shift);
		}
	}

	public QRDecomposition getQR(){
		return currentMatrixPanel.getQR();
	}

	public void setMatrix(Matrix matrix){
		currentMatrixPanel.setMatrix(matrix);
	}

	public Matrix getMatrix(){
		return currentMatrixPanel.getMatrix();
	}

	public void setLabel(String label){
		currentMatrixPanel.setLabel(label);
	}

	public int getMatrixSize(){
		int matrixSize;

		// The size comes from which editor is visible; when neither the 2x2 nor the 3x3 is visible
		// the answer is 4.
		if( matrix_2x2_panel.isVisible() )
			matrixSize = 2;
		else if(matrix_3x3_panel.isVisible())
			matrixSize = 3;
		else // matrix4x4 panel is visible by default
			matrixSize = 4;

		return matrixSize;
	}

	public void computeMatrix(){
		currentMatrixPanel.computeMatrix();
	}

}
