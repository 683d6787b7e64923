/*
 * Keeps a fixed grid of MatrixPanel editors, one for each size from 2 to 6 rows and 2 to 4
 * columns, and shows only one at a time. The constructor builds all fifteen, hidden, inside one
 * horizontal box. setVisibleMatrix switches which one is shown and current. stopEditing,
 * setAllEditable and resetAll reach every panel; the other calls act only on the current one.
 */
package chapter.least_square.GivensQR;

import Jama.Matrix;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class VariableSizeMatrixPanel extends JPanel {

  MatrixPanel[][] matrixPanelMatrix;
  MatrixPanel currentMatrixPanel;
  GivensQR parent;
  int currentRowSize,
      currentColSize;

  /**
   * The shorter constructors pass type 0 and a null label to the four-argument constructor.
   */
  public VariableSizeMatrixPanel(GivensQR parentClass) {
    this(0, (String)null, parentClass);
  }

  public VariableSizeMatrixPanel(String label,
                                  GivensQR parentClass) {
    this(0, label, parentClass);
  }

  public VariableSizeMatrixPanel(int initialType, GivensQR parentClass) {
    this(initialType, (String)null, parentClass);
  }

  public VariableSizeMatrixPanel(int initialType,
                                  String label,
                                  GivensQR parentClass) {
    Box matrixPanelBox;

    matrixPanelBox = Box.createHorizontalBox();
    // Sized 7x5 so a row or column count can index the array directly; rows 0 and 1 and columns 0
    // and 1 are never filled and stay null.
    matrixPanelMatrix = new MatrixPanel[7][5];
    
    for (int i=2; i<7; i++) {
      for (int j=2; j<5; j++) {
        matrixPanelMatrix[i][j] = new MatrixPanel(i, j, initialType, parentClass);
        matrixPanelBox.add(matrixPanelMatrix[i][j]);
        matrixPanelMatrix[i][j].setVisible(false);
      }
    }
    parent = parentClass;
    // 6x3 is shown first and is the panel the delegating methods below act on.
    matrixPanelMatrix[6][3].setVisible(true);
    currentMatrixPanel = matrixPanelMatrix[6][3];
    currentRowSize = 6;
    currentColSize = 3;

    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    add(matrixPanelBox);
  }

  /**
   * rowSize must be 2 to 6 and colSize 2 to 4. For example, 7x3 hides every panel in the loop and
   * then throws ArrayIndexOutOfBoundsException. 1x3 makes currentMatrixPanel null, so later
   * delegating calls fail.
   */
  public void setVisibleMatrix(int rowSize, int colSize) {
    for (int i=2; i<7; i++) {
      for (int j=2; j<5; j++) {
        matrixPanelMatrix[i][j].setVisible(((rowSize == i) && (colSize == j)));
      }
    }
    currentMatrixPanel = matrixPanelMatrix[rowSize][colSize];
    currentRowSize = rowSize;
    currentColSize	 = colSize;
  }

  public void stopEditing() {
    for (int i=2; i<7; i++)
      for (int j=2; j<5; j++)
        matrixPanelMatrix[i][j].stopEditing();
  }

  public void setEditable(boolean flag) {
    currentMatrixPanel.setEditable(flag);
  }
  
  public void setAllEditable(boolean flag) {
    for (int i=2; i<7; i++)
      for (int j=2; j<5; j++)
        matrixPanelMatrix[i][j].setEditable(flag);
  }
  
  public void resetAll(int initialType) {
    for (int i=2; i<7; i++)
      for (int j=2; j<5; j++)
        matrixPanelMatrix[i][j].reset(initialType);
  }

  public void reset(int initialType) {
    currentMatrixPanel.reset(initialType);
  }

  public void setChangedValues(Vector changedElements) {
    currentMatrixPanel.setChangedValues(changedElements);
  }

  public void removeChangedValues() {
    currentMatrixPanel.removeChangedValues();
  }

  /**
   * Also passes the value to the parent's draw panel, so the drawing matches the entered matrix.
   */
  public void setValue(int row, int col, double value) {
    currentMatrixPanel.setValue(row, col, value);
    parent.drawPanel.setValues(row, col, value);
  }

  public double getValue(int row, int col) throws NumberFormatException {
    return currentMatrixPanel.getValue(row, col);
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

  public int getRowSize() {
    return currentRowSize;
  }

	public int getColSize() {
		return currentColSize;
	}
	
  public void computeMatrix() {
    currentMatrixPanel.computeMatrix();
  }
  
  /**
   * The size is fixed at 300x97 whatever matrix is shown, so switching sizes does not change the
   * layout.
   */
  public Dimension getPreferredSize() {
    return new Dimension(300, 97);
  }
  public Dimension getMinimumSize() {
    return new Dimension(300, 97);
  }
  public Dimension getMaximumSize() {
    return new Dimension(300, 97);
  }
}
