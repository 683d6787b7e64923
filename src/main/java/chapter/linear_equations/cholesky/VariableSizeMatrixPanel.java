package chapter.linear_equations.cholesky;

import Jama.Matrix;

import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This is a simple class that extends the JPanel class.  This is a JPanel that holds only MatrixPanels.
 * It can hold three different sizes of MatrixPanels:  2x2, 3x3, and 4x4.  This class basically takes
 * most of its calls and passes them along to the currently visible MatrixPanel (except setVisibleMatrix(),
 * stopEditing(), setAllEditable() and resetAll() which involve all three MatrixPanels).
 */
public class VariableSizeMatrixPanel extends JPanel {
    /**
     * The three panels share one horizontal box and only one is visible at a time;
     * currentMatrixPanel always points at one of them, so the pass-through calls below never see
     * null.
     */
    MatrixPanel matrix_2x2_panel,
            matrix_3x3_panel,
            matrix_4x4_panel,
            currentMatrixPanel;
    /**
     * Used by setValue to mirror each value into parent.drawPanel.
     */
    Cholesky parent;

    JLabel
            matrix_2x2_label,
            matrix_3x3_label,
            matrix_4x4_label;

    /**
     * Creates the MatrixPanels with type 0, without a text label.  By default, the
     * 3x3 MatrixPanel is visible, so the other sizes must be made visible if necessary.
     */
    public VariableSizeMatrixPanel(Cholesky parentClass) {
        this(MatrixPanel.IDENTITY_MATRIX, (String) null, parentClass);
    }

    /**
     * Creates the MatrixPanels with type 0 and a text label.  By default, the
     * 3x3 MatrixPanel is visible, so the other sizes must be made visible if necessary.
     *
     * @param label text label passed to each MatrixPanel
     */
    public VariableSizeMatrixPanel(String label, Cholesky parentClass) {
        this(MatrixPanel.IDENTITY_MATRIX, label, parentClass);
    }

    /**
     * Creates the MatrixPanels with the specified type, without a text label.  By default, the
     * 3x3 MatrixPanel is visible, so the other sizes must be made visible if necessary.
     *
     * @param matrixType type passed to each MatrixPanel
     */
    public VariableSizeMatrixPanel(int matrixType, Cholesky parentClass) {
        this(matrixType, (String) null, parentClass);
    }

    /**
     * Creates the MatrixPanels with the specified type and a text label.  By default, the
     * 3x3 MatrixPanel is visible, so the other sizes must be made visible if necessary.
     *
     * @param matrixType type passed to each MatrixPanel
     * @param label      text label passed to each MatrixPanel
     */
    public VariableSizeMatrixPanel(int matrixType, String label, Cholesky parentClass) {
        matrix_2x2_panel = new MatrixPanel(2, 2, matrixType, label, parentClass);
        matrix_3x3_panel = new MatrixPanel(3, 3, matrixType, label, parentClass);
        matrix_4x4_panel = new MatrixPanel(4, 4, matrixType, label, parentClass);
        parent = parentClass;

        Box matrixPanelBox = Box.createHorizontalBox();

        // All three panels are added once and only toggled visible; order in the box is 4x4, 3x3,
        // 2x2. The 3x3 panel starts visible and current, which getMatrixSize relies on.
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

    /**
     * Changes which MatrixPanel is visible.
     *
     * @param matrixSize which MatrixPanel should currently be visible? (2, 3, or 4)
     */
    public void setVisibleMatrix(int matrixSize) {
        // Any size other than 2, 3 or 4 hides all three panels but leaves currentMatrixPanel
        // unchanged, so later calls still reach the hidden old panel.
        matrix_2x2_panel.setVisible(matrixSize == 2);
        matrix_3x3_panel.setVisible(matrixSize == 3);
        matrix_4x4_panel.setVisible(matrixSize == 4);

        // Must stay in step with the visibility flags above, since getMatrixSize reads visibility
        // while the other methods use currentMatrixPanel.
        if (matrixSize == 2)
            currentMatrixPanel = matrix_2x2_panel;
        else if (matrixSize == 3)
            currentMatrixPanel = matrix_3x3_panel;
        else if (matrixSize == 4)
            currentMatrixPanel = matrix_4x4_panel;
    }

    /**
     * Passes along the call to all three matrices
     */
    public void stopEditing() {
        // Editing is stopped on every size, not only the visible one, so a half-typed cell on a
        // hidden panel is also ended.
        matrix_2x2_panel.stopEditing();
        matrix_3x3_panel.stopEditing();
        matrix_4x4_panel.stopEditing();
    }

    /**
     * Passes a call to the currently visible MatrixPanel
     */
    public void setEditable(boolean flag) {
        currentMatrixPanel.setEditable(flag);
    }

    /**
     * Passes the same call to all three matrices
     */
    public void setAllEditable(boolean flag) {
        matrix_2x2_panel.setEditable(flag);
        matrix_3x3_panel.setEditable(flag);
        matrix_4x4_panel.setEditable(flag);
    }

    /**
     * Passes the same call to all three matrices
     *
     * @param type type passed to each MatrixPanel
     */
    public void resetAll(int type) {
        matrix_2x2_panel.reset(type);
        matrix_3x3_panel.reset(type);
        matrix_4x4_panel.reset(type);
    }

    /**
     * Passes a call through to the currently visible MatrixPanel.
     *
     * @param type type passed to the MatrixPanel
     */
    public void reset(int type) {
        currentMatrixPanel.reset(type);
    }

    /**
     * Passes a call through to the currently visible MatrixPanel.
     */
    public void setChangedValues(Vector changedElements) {
        currentMatrixPanel.setChangedValues(changedElements);
    }

    /**
     * Passes a call through to the currently visible MatrixPanel.
     */
    public void removeChangedValues() {
        currentMatrixPanel.removeChangedValues();
    }

    /**
     * Sets the value in the matrix location to the passed value, both in the currently
     * visible MatrixPanel and in the parent's drawing panel.
     *
     * @param row   matrix element row (0 is the top row)
     * @param col   matrix element column (0 is the leftmost column)
     * @param value value to be set at this location
     */
    public void setValue(int row, int col, double value) {
        currentMatrixPanel.setValue(row, col, value);

        // The value goes to both the visible panel and the parent's drawing panel, so the two stay
        // in step; parent.drawPanel must exist before this is called.
        parent.drawPanel.setValues(row, col, value);
    }

    /**
     * Returns the value in the specified location in the matrix.
     *
     * @param row matrix element row (0 is the top row)
     * @param col matrix element column (0 is the leftmost column)
     * @return double value in the specified location in the matrix
     * @throws NumberFormatException if what is in the specified cell is not a valid number
     */
    public double getValue(int row, int col) throws NumberFormatException {
        // Reads only the visible panel; a cell that does not parse throws NumberFormatException to
        // the caller.
        return currentMatrixPanel.getValue(row, col);
    }

    /**
     * Passes the new matrix through to the currently visible MatrixPanel.
     *
     * @param newMatrix new values for the JPanel
     */
    public void setMatrix(Matrix newMatrix) {
        currentMatrixPanel.setMatrix(newMatrix);
    }

    /**
     * Returns the contents of the currently visible MatrixPanel as a matrix.
     *
     * @return Matrix one matrix generated from the user input.
     */
    public Matrix getMatrix() {
        return currentMatrixPanel.getMatrix();
    }

    /**
     * Changes the label of the currently visible MatrixPanel.
     *
     * @param label new text for the label
     */
    public void setLabel(String label) {
        currentMatrixPanel.setLabel(label);
    }

    /**
     * Returns the size of the current matrix.
     *
     * @return int size of the current matrix
     */
    public int getMatrixSize() {
        // Size is taken from visibility, checked 2 then 3; when neither is visible it reports 4,
        // including the case where no panel is visible at all.
        int matrixSize;

        if (matrix_2x2_panel.isVisible())
            matrixSize = 2;
        else if (matrix_3x3_panel.isVisible())
            matrixSize = 3;
        else
            matrixSize = 4;

        return matrixSize;
    }

    /**
     * calls the currentMatrixPanel's computeMatrix method.
     */
    public void computeMatrix() {
        currentMatrixPanel.computeMatrix();
    }
}
