/*
 * Four buttons drive the Cholesky demo, and every press first clears the whole demo through
 * resetAll. Example or Random then loads a symmetric positive definite matrix and starts the demo,
 * Refresh reloads the parent's values and re-enables the size buttons, and Reset stops after the
 * clearing. Every press ends by repainting the draw panel.
 */
package chapter.linear_equations.cholesky;

import Jama.Matrix;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ButtonPanel extends JPanel implements ActionListener {

  private Cholesky parent;
  private JButton exampleButton, resetButton, refreshButton, randomButton;
  /**
   * One flag per matrix size, indexed by getCurrentMatrixSize, so sizes must stay within 0 to 4.
   * Example, Random and Refresh set a flag; nothing here clears one.
   */
  boolean [] buttonPushed;

  public ButtonPanel(Cholesky parentClass) {
    parent = parentClass;

    buttonPushed = new boolean[5];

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
    // Runs for every button, and it is all that Reset does, since Reset has no branch below.
    parent.resetAll();

    if (actionSource.equals(exampleButton)) {
      setExampleValues();
      buttonPushed[parent.getCurrentMatrixSize()] = true;
    } else if (actionSource.equals(randomButton)) {
      setRandom();
      buttonPushed[parent.getCurrentMatrixSize()] = true;
    } else if (actionSource.equals(refreshButton)) {
      parent.refreshValues();
      parent.inputPanel.setEnabledMatrixButtons(true);
      buttonPushed[parent.getCurrentMatrixSize()] = true;
    }

    parent.drawPanel.myPaint();
   
  }

  private void setExampleValues() {
    // Each example is L * L^T for an L with 2 on the diagonal and 1 below it, so the factor shown
    // at the end is that L.
    int matrixSize = parent.inputMatricesPanel.getMatrixSize();
    // getMatrix takes the leading n by n block, which equals the same block of L times its
    // transpose. So every size is still positive definite, with a factor of 2 on the diagonal and
    // 1 below it.
    double[][] values = {{4,2,2,2},
                         {2,5,3,3},
                         {2,3,6,4},
                         {2,3,4,7}};
    parent.setCurrentMatrixSize(matrixSize);
    parent.setMatrix(new Matrix(values).getMatrix(0,matrixSize-1,0,matrixSize-1));
    parent.startDemo();
    parent.setAllValuesEntered(true);    
  }

  private void setRandom() {
    // A random symmetric positive definite matrix L * L^T, where L is lower triangular with whole
    // numbers from 1 to 3 on the diagonal and from -2 to 2 below it.
    int matrixSize = parent.getCurrentMatrixSize();
    Matrix lower = new Matrix(matrixSize,matrixSize);
    for (int row=0;row<matrixSize;row++) 
      for (int col=0;col<=row;col++) {
        if (row == col)
          lower.set(row,col,1 + (int)(3*Math.random()));
        else
          lower.set(row,col,(int)(5*Math.random()) - 2);
      }
    parent.setCurrentMatrixSize(matrixSize);
    // For example, L = [[2,0],[-1,3]] gives [[4,-2],[-2,10]]. A diagonal of at least 1 keeps L
    // invertible, so the product is positive definite.
    parent.setMatrix(lower.times(lower.transpose())); 
    parent.startDemo();
    parent.setAllValuesEntered(true);    
  }

}
