package chapter.least_square.GivensQR;

import Jama.Matrix;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Buttons that load an example or random matrix, replay the current matrix, or reset the demo.
 */
public class ButtonPanel extends JPanel implements ActionListener {

  private GivensQR parent;
  private JButton exampleButton, resetButton, refreshButton, randomButton;
  // Indexed by the current row and column counts (rows 2..6, columns 2..4).
  boolean[][] buttonPushed;

  public ButtonPanel(GivensQR parentClass) {
    parent = parentClass;
    buttonPushed = new boolean[7][5];

    exampleButton = new JButton("Example");
    exampleButton.addActionListener(this);
    randomButton = new JButton("Random");
    randomButton.addActionListener(this);
    refreshButton = new JButton("Refresh");
    refreshButton.addActionListener(this);
    resetButton = new JButton("Reset");
    resetButton.addActionListener(this);

    setLayout(new GridLayout(2, 2));
    add(exampleButton);
    add(randomButton);
    add(refreshButton);
    add(resetButton);
  }

  public void actionPerformed(ActionEvent actionEvent) {
    int rowSize = parent.getCurrentRowSize();
    int colSize = parent.getCurrentColSize();
    Object actionSource = actionEvent.getSource();
    // Every button clears the demo first; Reset does nothing more.
    parent.resetAll();
    if (actionSource.equals(exampleButton)) {
      setMatrix(new Matrix(new double[][] {{1, 0, 0, 0}, {0, 1, 0, 0}, {0, 0, 1, 0},
                                           {-1, 1, 0, 1}, {-1, 0, 1, -1}, {0, -1, 1, -1}}));
      buttonPushed[rowSize][colSize] = true;
    }
    else if (actionSource.equals(randomButton)) {
      Matrix matrix = new Matrix(rowSize, colSize);
      for (int i = 0; i < rowSize; i++) {
        for (int j = 0; j < colSize; j++) {
          matrix.set(i, j, Math.round(10 * Math.random()));
        }
      }
      setMatrix(matrix);
      buttonPushed[rowSize][colSize] = true;
    }
    else if (actionSource.equals(refreshButton)) {
      buttonPushed[rowSize][colSize] = true;
      parent.refreshValues();
      parent.inputPanel.setEnabledMatrixButtons(true);
    }
    parent.drawPanel.myPaint();
  }

  // Loads the top left block of matrix that fits the current size.
  private void setMatrix(Matrix matrix) {
    parent.setCurrentMatrixSize(parent.getCurrentRowSize(), parent.getCurrentColSize());
    parent.setMatrix(matrix);
    parent.startDemo();
    parent.setAllValuesEntered(true);
  }
}
