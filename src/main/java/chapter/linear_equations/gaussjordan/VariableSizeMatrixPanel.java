/*
 * Holds three square matrix editors of size 2, 3 and 4, built with the same initial type and
 * label, and shows only one of them at a time. currentMatrixPanel points at the visible one, and
 * most calls are forwarded to it. stopEditing, setAllEditable and resetAll reach all three, so
 * hidden editors can be kept in step. Size changes go through setVisibleMatrix, which keeps
 * visibility and currentMatrixPanel in agreement, while getMatrixSize reads the size back from
 * visibility alone.
 */
package chapter.linear_equations.gaussjordan;

import Jama.Matrix;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class VariableSizeMatrixPanel extends JPanel {
    MatrixPanel matrix_2x2_panel;
    MatrixPanel matrix_3x3_panel;
    MatrixPanel matrix_4x4_panel;
    /**
     * Target of every single-panel call; setVisibleMatrix keeps it equal to the visible panel for
     * sizes 2 to 4.
     */
    MatrixPanel currentMatrixPanel;

    GaussJordan parent;

    public VariableSizeMatrixPanel(GaussJordan parentClass) {
        // Chains to the full constructor with the identity initial type and no label.
        this(MatrixPanel.IDENTITY_MATRIX, (String) null, parentClass);
    }

    //---------------------------------------------------------------------------
    public VariableSizeMatrixPanel(String label, GaussJordan parentClass) {
        this(MatrixPanel.IDENTITY_MATRIX, label, parentClass);
    }

    //---------------------------------------------------------------------------
    public VariableSizeMatrixPanel(int initialType, GaussJordan parentClass) {
        this(initialType, (String) null, parentClass);
    }

    //---------------------------------------------------------------------------

    public VariableSizeMatrixPanel(int initialType, String label, GaussJordan parentClass) {
        // All three editors are created up front and only shown or hidden later, so each size
        // keeps its own entries when the user switches.
        matrix_2x2_panel = new MatrixPanel(2, 2, initialType, label, parentClass);
        matrix_3x3_panel = new MatrixPanel(3, 3, initialType, label, parentClass);
        matrix_4x4_panel = new MatrixPanel(4, 4, initialType, label, parentClass);
        parent = parentClass;

        // Starts with only the 3x3 editor shown, matching currentMatrixPanel.
        Box matrixPanelBox = Box.createHorizontalBox();
        matrixPanelBox.add(matrix_4x4_panel);
        matrix_4x4_panel.setVisible(false);

        // make 3x3 the default matrix panel
        currentMatrixPanel = matrix_3x3_panel;
        matrixPanelBox.add(matrix_3x3_panel);
        matrix_3x3_panel.setVisible(true);

        matrixPanelBox.add(matrix_2x2_panel);
        matrix_2x2_panel.setVisible(false);

        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(matrixPanelBox);
    }

    //---------------------------------------------------------------------------

    public void setVisibleMatrix(int matrixSize) {
        // Any size other than 2, 3 or 4 hides all three and leaves currentMatrixPanel unchanged,
        // pointing at a hidden panel.
        matrix_2x2_panel.setVisible(matrixSize == 2);
        matrix_3x3_panel.setVisible(matrixSize == 3);
        matrix_4x4_panel.setVisible(matrixSize == 4);
        if (matrixSize == 2) currentMatrixPanel = matrix_2x2_panel;
        else if (matrixSize == 3) currentMatrixPanel = matrix_3x3_panel;
        else if (matrixSize == 4) currentMatrixPanel = matrix_4x4_panel;
    }

    //---------------------------------------------------------------------------

    public void stopEditing() {
        matrix_2x2_panel.stopEditing();
        matrix_3x3_panel.stopEditing();
        matrix_4x4_panel.stopEditing();
    }

    //---------------------------------------------------------------------------

    public void setEditable(boolean flag) {
        // Changes only the visible size; hidden editors keep their editable state, unlike with
        // setAllEditable.
        currentMatrixPanel.setEditable(flag);
    }

    //---------------------------------------------------------------------------

    public void setAllEditable(boolean flag) {
        matrix_2x2_panel.setEditable(flag);
        matrix_3x3_panel.setEditable(flag);
        matrix_4x4_panel.setEditable(flag);
    }

    //---------------------------------------------------------------------------

    public void resetAll(int initialType) {
        matrix_2x2_panel.reset(initialType);
        matrix_3x3_panel.reset(initialType);
        matrix_4x4_panel.reset(initialType);
    }

    //---------------------------------------------------------------------------

    public void reset(int initialType) {
        // Resets just the visible editor; resetAll is needed to reset sizes not shown.
        currentMatrixPanel.reset(initialType);
    }

    //---------------------------------------------------------------------------

    public void setChangedValues(Vector changedElements) {
        currentMatrixPanel.setChangedValues(changedElements);
    }

    //---------------------------------------------------------------------------

    public void removeChangedValues() {
        currentMatrixPanel.removeChangedValues();
    }

    //---------------------------------------------------------------------------

    public void setValue(int row, int col, double value) {
            // Writes the cell into both the visible editor and the parent's drawing panel so the
            // two displays agree; setMatrix updates only the editor.
            currentMatrixPanel.setValue(row, col, value);
            parent.drawPanel.setValues(row, col, value);
    }

    //---------------------------------------------------------------------------

    public double getValue(int row, int col) throws NumberFormatException {
      // The declared exception comes from the visible editor's getValue and reaches the caller
      // unchanged.
      return currentMatrixPanel.getValue(row, col);
    }

    //---------------------------------------------------------------------------

    public void setMatrix(Matrix matrix) {
        currentMatrixPanel.setMatrix(matrix);
    }

    //---------------------------------------------------------------------------

    public Matrix getMatrix() {
        return currentMatrixPanel.getMatrix();
    }

    //---------------------------------------------------------------------------

    public void setLabel(String label) {
        currentMatrixPanel.setLabel(label);
    }

    //---------------------------------------------------------------------------

    public int getMatrixSize() {
       byte matrixSize;

       // Falls through to 4 whenever neither the 2x2 nor the 3x3 editor is visible, including when
       // none is shown after setVisibleMatrix got some other size.
       if (matrix_2x2_panel.isVisible()) matrixSize = 2;
       else if (matrix_3x3_panel.isVisible()) matrixSize = 3;
       else matrixSize = 4; // only sizes available are 2x2, 3x3, or 4x4
       return matrixSize;
    }

    //---------------------------------------------------------------------------

    public Dimension getPreferredSize() {
        // Preferred, minimum and maximum all return 300x65, so layouts keep this panel at one
        // fixed size; a new Dimension on each call means no caller can alter a shared one.
        return new Dimension(300,65);
    }

    //---------------------------------------------------------------------------

    public Dimension getMinimumSize() {
        return new Dimension(300,65);
    }

    //---------------------------------------------------------------------------

    public Dimension getMaximumSize() {
        return new Dimension(300,65);
    }

    //---------------------------------------------------------------------------

    public void computeMatrix() {
        currentMatrixPanel.computeMatrix();
    }
}
