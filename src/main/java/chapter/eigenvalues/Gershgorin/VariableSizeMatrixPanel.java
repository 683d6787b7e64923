/*
 * Holds three MatrixPanel instances of sizes 2, 3 and 4 side by side in one horizontal box, shows
 * one at a time, and forwards most calls to the current one. setVisibleMatrix keeps visibility and
 * currentMatrixPanel in step, but getMatrixSize reads only visibility. The class also derives QR
 * shifts from the current matrix and adds a shift to its diagonal. Results of
 * MatrixPanel.computeValues are read back through getters that return that panel's arrays.
 */
package chapter.eigenvalues.Gershgorin;

import Jama.Matrix;
import Jama.QRDecomposition;

import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class VariableSizeMatrixPanel extends JPanel {
	ButtonGroup matrixSizeGroup;
	MatrixPanel matrix_2x2_panel;
	MatrixPanel matrix_3x3_panel;
	MatrixPanel matrix_4x4_panel;
    MatrixPanel currentMatrixPanel;
	JLabel matrix_2x2_label;
	JLabel matrix_3x3_label;
	JLabel matrix_4x4_label;

	public VariableSizeMatrixPanel() {
		this(MatrixPanel.IDENTITY_MATRIX, (String)null);
	}

	public VariableSizeMatrixPanel(String label) { this(MatrixPanel.IDENTITY_MATRIX, label);
	}

	public VariableSizeMatrixPanel(int initialType) {
		this(initialType, (String)null);
	}

	/**
	 * All three panels get the same initial type and label. The 4x4 panel ends up as the only
	 * visible panel and as the current one.
	 */
	public VariableSizeMatrixPanel(int initialType, String label) {
		matrix_2x2_panel = new MatrixPanel(2,2,initialType, label);
		matrix_3x3_panel = new MatrixPanel(3,3,initialType, label);
		matrix_4x4_panel = new MatrixPanel(4,4,initialType, label);
		Box matrixPanelBox = Box.createHorizontalBox();
		matrixPanelBox.add(matrix_4x4_panel);
		matrix_3x3_panel.setVisible(true);
        currentMatrixPanel = matrix_4x4_panel;
		matrixPanelBox.add(matrix_3x3_panel);
		matrix_3x3_panel.setVisible(false);
		matrixPanelBox.add(matrix_2x2_panel);
		matrix_2x2_panel.setVisible(false);
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(matrixPanelBox);
	}

	/**
	 * A size other than 2, 3 or 4 hides all three panels and leaves currentMatrixPanel unchanged,
	 * and getMatrixSize then reports 4.
	 */
	public void setVisibleMatrix(int matrixSize) {
		matrix_2x2_panel.setVisible(matrixSize==2);
		matrix_3x3_panel.setVisible(matrixSize==3);
		matrix_4x4_panel.setVisible(matrixSize==4);
        if (matrixSize == 2)
            currentMatrixPanel = matrix_2x2_panel;
        else if (matrixSize == 3)
            currentMatrixPanel = matrix_3x3_panel;
        else if (matrixSize == 4)
            currentMatrixPanel = matrix_4x4_panel;
	}

    public void stopEditing() {
        matrix_2x2_panel.stopEditing();
        matrix_3x3_panel.stopEditing();
        matrix_4x4_panel.stopEditing();
    }

	/**
	 * Only the current panel changes; setAllEditable covers all three.
	 */
	public void setEditable(boolean flag) {
		currentMatrixPanel.setEditable(flag);
    }

    public void setAllEditable(boolean flag) {
		matrix_2x2_panel.setEditable(flag);
		matrix_3x3_panel.setEditable(flag);
		matrix_4x4_panel.setEditable(flag);
    }


    public void resetAll(int initialType) {
        matrix_2x2_panel.reset(initialType);
        matrix_3x3_panel.reset(initialType);
        matrix_4x4_panel.reset(initialType);
    }

    public void reset(int initialType) {
        currentMatrixPanel.reset(initialType);
    }

    /**
     * Changed cells are marked only on the current panel. removeChangedValues must later run on
     * that same panel, because it casts each stored position's cell to ChangedValue.
     */
    public void setChangedValues(Vector changedElements) {
        currentMatrixPanel.setChangedValues(changedElements);
    }

    public void removeChangedValues() {
        currentMatrixPanel.removeChangedValues();

    }

    public void setValue(int row, int col, double value) {
		currentMatrixPanel.setValue(row, col, value);
	}

	public double getValue(int row, int col) throws NumberFormatException {
        return currentMatrixPanel.getValue(row, col);
	}

    /**
     * Reads the bottom-right entry from the table cell, so a blank or unparsable cell gives 0.
     */
    public double getRayleighShift() {
        return currentMatrixPanel.getValue(getMatrixSize()-1,getMatrixSize()-1);
    }

    /**
     * Takes the real eigenvalues of the trailing 2x2 block of jamaMatrix and keeps the one closer
     * to a_nn. For example, the block [[2,1],[1,2]] has eigenvalues 1 and 3 and a_nn = 2. The
     * distances tie, so the strict comparison picks eigenValues[1].
     */
    public double getWilkinsonShift() {
        int matrixSize = getMatrixSize();
        Matrix subMatrix = currentMatrixPanel.getSubMatrix(matrixSize-2, matrixSize-1, matrixSize-2, matrixSize-1);
        double[] eigenValues = subMatrix.eig().getRealEigenvalues();
        double shift;
        double a_nn = currentMatrixPanel.getValue(matrixSize-1, matrixSize-1);
        if (Math.abs(eigenValues[0]-a_nn) < Math.abs(eigenValues[1]-a_nn))
            shift = eigenValues[0];
        else
            shift = eigenValues[1];
        return shift;
    }

    /**
     * Each diagonal entry becomes its table value plus the shift, and setValue writes it to both
     * the table and jamaMatrix. A negative shift subtracts.
     */
    public void addShift(double shift) {
        int matrixSize = getMatrixSize();
        for (int i=0;i<matrixSize;++i)
            currentMatrixPanel.setValue(i,i,currentMatrixPanel.getValue(i,i)+shift);
    }

    public QRDecomposition getQR() {
        return currentMatrixPanel.getQR();
    }

    public void setMatrix(Matrix matrix) {
        currentMatrixPanel.setMatrix(matrix);
    }

    public Matrix getMatrix() {
        return currentMatrixPanel.getMatrix();
    }

    public void setLabel(String label) {
        currentMatrixPanel.setLabel(label);
    }

    /**
     * Checks the 2x2 panel, then the 3x3 panel; in any other case, including none visible, it
     * returns 4.
     */
    public int getMatrixSize() {
        int matrixSize;
        if (matrix_2x2_panel.isVisible())
            matrixSize = 2;
        else if (matrix_3x3_panel.isVisible())
            matrixSize = 3;
        else
            matrixSize = 4;
        return matrixSize;
    }

    public void computeMatrix() {
        currentMatrixPanel.computeMatrix();
    }

    public void computeValues() {
        currentMatrixPanel.computeValues();
    }

    public double getMinValue() {
        return currentMatrixPanel.getMinValue();
    }

    public double getMaxValue() {
        return currentMatrixPanel.getMaxValue();
    }

    /**
     * rowSums and diagonalElements are filled in place by computeValues, so a returned array
     * reflects later calls. The eigenvalue arrays are replaced on each call, so a reference taken
     * earlier keeps the old values.
     */
    public double[] getDiagonalElements() {
        return currentMatrixPanel.diagonalElements;
    }

    public double[] getRowSums() {
        return currentMatrixPanel.rowSums;
    }

    public double[] getEigenvalueRealParts() {
        return currentMatrixPanel.eigenvalueRealParts;
    }

    public double[] getEigenvalueImagParts() {
        return currentMatrixPanel.eigenvalueImagParts;
    }
}
