/*
 * Offers four buttons that load a fixed example matrix, load a random matrix, refresh values from
 * the inputs, or reset, each acting on the owning GaussianElimination frame. Every click first
 * calls parent.resetAll() and ends with parent.drawPanel.myPaint(), so Reset consists of just
 * those two steps. Once a matrix is set, startDemo and setAllValuesEntered(true) follow, and
 * buttonPushed marks the current matrix size as true.
 */
package chapter.linear_equations.gaussianelimination;

import Jama.Matrix;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ButtonPanel extends JPanel implements ActionListener {

  private GaussianElimination parent;
  private JButton exampleButton, resetButton, refreshButton, randomButton;
  /**
   * Indexed by matrix size, so sizes 0 through 4 fit; entries are only ever set to true here.
   */
  boolean [] buttonPushed;

  public ButtonPanel(GaussianElimination parentClass) {
    parent = parentClass;

    buttonPushed = new boolean[5];
    for (int i=5;i<5;i++)
      buttonPushed[i] = false;

    exampleButton = new JButton("Example");
    exampleButton.addActionListener(this);

    randomButton = new JButton("Random");
    randomButton.addActionListener(this);

    refreshButton = new JButton("Refresh");
    refreshButton.addActionListener(this);

    resetButton = new JButton("Reset");
    resetButton.addActionListener(this);

    setLayout(new GridLayout(2,2));
    add(exampleButton);
    add(randomButton);
    add(refreshButton);
    add(resetButton);
  }

  public void actionPerformed(ActionEvent actionEvent) {

    Object actionSource = actionEvent.getSource();
    // The reset runs before any branch, including for the Reset button, which has no branch of its
    // own.
    parent.resetAll();

    if (actionSource.equals(exampleButton)) {
      setExampleValues();
      // Marked after setExampleValues, so the index is the size that was just set.
      buttonPushed[parent.getCurrentMatrixSize()] = true;
    } else if (actionSource.equals(randomButton)) {
      setRandom();
      buttonPushed[parent.getCurrentMatrixSize()] = true;
    } else if (actionSource.equals(refreshButton)) {
      parent.refreshValues();
      // Refresh reloads values from the inputs and enables the matrix buttons again.
      parent.inputPanel.setEnabledMatrixButtons(true);
      buttonPushed[parent.getCurrentMatrixSize()] = true;
    }

    parent.drawPanel.myPaint();
   
  }

  private void setExampleValues() {
    Matrix matrix;
    // The size comes from the input panel rather than from the current size; only sizes 2, 3 and 4
    // have example matrices, and any other size sets no matrix but still starts the demo.
    int matrixSize = parent.inputMatricesPanel.getMatrixSize();

    if (matrixSize == 2) {
      matrix = new Matrix(2,2);
      matrix.set(0,0,2); matrix.set(0,1,5);
      matrix.set(1,0,6); matrix.set(1,1,8);
      parent.setCurrentMatrixSize(2);
      parent.setMatrix(matrix);
    }
    if (matrixSize == 3) {
      matrix = new Matrix(3,3);
      matrix.set(0,0,1); matrix.set(0,1,2); matrix.set(0,2,2);
      matrix.set(1,0,4); matrix.set(1,1,4); matrix.set(1,2,2);
      matrix.set(2,0,4); matrix.set(2,1,6); matrix.set(2,2,4);
      parent.setCurrentMatrixSize(3);
      parent.setMatrix(matrix);
    }
    if (matrixSize == 4) {
      matrix = new Matrix(4,4);
      matrix.set(0,0,2); matrix.set(0,1,8); matrix.set(0,2,3); matrix.set(0,3,6);
      matrix.set(1,0,4); matrix.set(1,1,6); matrix.set(1,2,1); matrix.set(1,3,0);
      matrix.set(2,0,6); matrix.set(2,1,10); matrix.set(2,2,2); matrix.set(2,3,0);
      matrix.set(3,0,2); matrix.set(3,1,6); matrix.set(3,2,2); matrix.set(3,3,2);

      parent.setCurrentMatrixSize(4);
      parent.setMatrix(matrix);
    }
    // The demo starts only after setMatrix has stored the matrix.
    parent.startDemo();
    parent.setAllValuesEntered(true);    
  }

  private void setRandom() {
    // sets a random matrix
    Matrix matrix;
    // Random keeps the current size rather than reading the input panel's size.
    int matrixSize = parent.getCurrentMatrixSize();
    matrix = new Matrix(matrixSize,matrixSize);
    for (int row=0;row<matrixSize;row++) 
      for (int col=0;col<matrixSize;col++) {
        // Math.random() lies in [0,1), so rounding ten times it gives integers from 0 to 10, with
        // 10 only when the draw is at least 0.95.
        matrix.set(row,col,Math.round(10*Math.random()));
      }
    parent.setCurrentMatrixSize(matrixSize);
    parent.setMatrix(matrix); 
    parent.startDemo();
    parent.setAllValuesEntered(true);    
  }

}
