package chapter.eigenvalues.EigenIteration;

import chapter.eigenvalues.QRIteration.MatrixPanel;

import Jama.Matrix;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Holds a column vector of 2, 3 and 4 entries in one box and shows one at a time, as
 * VariableSizeMatrixPanel does for the square matrices; the methods act on currentVectorPanel.
 */
public class VariableSizeVectorPanel extends JPanel {

	/**
	 * Indexed by the vector size, so entries 0 and 1 stay null.
	 */
	MatrixPanel[] vectorPanels = new MatrixPanel[5];
	MatrixPanel currentVectorPanel;

	public VariableSizeVectorPanel(String label) {
		Box vectorPanelBox = Box.createHorizontalBox();
		for (int size = 2; size <= 4; size++) {
			vectorPanels[size] = new MatrixPanel(size, 1, MatrixPanel.BLANK_MATRIX, label);
			vectorPanelBox.add(vectorPanels[size]);
		}
		// Starts with the 4-entry panel shown, so currentVectorPanel is set before the constructor
		// returns.
		setVisibleVector(4);

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(vectorPanelBox);
	}

	/**
	 * size must be 2, 3 or 4.
	 */
	public void setVisibleVector(int size) {
		for (int i = 2; i <= 4; i++) {
			// Exactly one panel stays visible. A size of 0 or 1 hides all three and leaves
			// currentVectorPanel null.
			vectorPanels[i].setVisible(i == size);
		}
		currentVectorPanel = vectorPanels[size];
	}

	public void setAllEditable(boolean flag) {
		for (int i = 2; i <= 4; i++) {
			vectorPanels[i].setEditable(flag);
		}
	}

	/**
	 * Blanks the tables of all three sizes.
	 */
	public void resetAll() {
		for (int i = 2; i <= 4; i++) {
			vectorPanels[i].stopEditing();
			vectorPanels[i].reset();
		}
	}

	public void setVector(Matrix vector) {
		currentVectorPanel.setMatrix(vector);
	}

	/**
	 * Reads the vector shown, including a value still being typed.
	 */
	public Matrix getVector() {
		// The open edit is closed before the values are computed, so a value still being typed is
		// read.
		currentVectorPanel.stopEditing();
		currentVectorPanel.computeMatrix();
		return currentVectorPanel.getMatrix();
	}
}
