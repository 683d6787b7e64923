/*
 * Builds the Givens QR demo window and passes events between its panels: DrawPanel shows the
 * matrix being reduced, ButtonPanel loads a matrix, InputPanel picks the size and number format,
 * and OutputPanel shows c and s. The panels reach each other through this object's package fields.
 * That is why drawPanel and buttonPanel must exist before the others. resetAll, refreshValues and
 * startDemo sequence the demo. Steps are started only after ButtonPanel has set buttonPushed for
 * the current row and column count.
 */
package chapter.least_square.GivensQR;

import chapter.least_square.HouseholderQR.Globals;

import Jama.Matrix;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Performs QR factorization by Givens rotations, zeroing one subdiagonal entry at a time.
 */
public class GivensQR extends JPanel implements ItemListener {

  DrawPanel drawPanel;
  StepsPanel stepsPanel;
  ButtonPanel buttonPanel; // example, random, refresh and reset
  VariableSizeMatrixPanel inputMatricesPanel; // input boxes
  InputPanel inputPanel; // matrix size and format choices
  OutputPanel outputPanel; // c and s of the current rotation

  // Whether all values are entered, and the re-entry guard of itemStateChanged
  boolean allEntered;
  boolean calledTwice;

  private static JFrame mainFrame = null;

  public GivensQR() {
    // drawPanel is created first because the other panels reach it through this object.
    drawPanel = new DrawPanel(this);
    buttonPanel = new ButtonPanel(this);

    inputPanel = new InputPanel();
    inputPanel.addItemListener(this);

    inputMatricesPanel = new VariableSizeMatrixPanel(3, this);
    stepsPanel = new StepsPanel(this);
    outputPanel = new OutputPanel();

    calledTwice = false;
    allEntered = false;

    JPanel outputPanelPanel = new JPanel();
    outputPanelPanel.add(outputPanel);

    Box stepsBox = Box.createVerticalBox();
    stepsBox.add(Box.createVerticalStrut(9));
    stepsBox.add(stepsPanel);
    Box stepsOutputBox = Box.createHorizontalBox();
    stepsOutputBox.add(Box.createHorizontalStrut(30));
    stepsOutputBox.add(stepsBox);
    stepsOutputBox.add(outputPanelPanel);

    Box inputMatricesBox = Box.createHorizontalBox();
    inputMatricesBox.add(Box.createHorizontalStrut(70));
    inputMatricesBox.add(inputMatricesPanel);
    inputMatricesBox.add(Box.createHorizontalStrut(100));

    JPanel leftBox = new JPanel();
    leftBox.setLayout(new BoxLayout(leftBox, BoxLayout.Y_AXIS));
    leftBox.add(stepsOutputBox);
    leftBox.add(Box.createRigidArea(new Dimension(0, 10)));
    leftBox.add(inputMatricesBox);

    JPanel choicesPanel = new JPanel();
    choicesPanel.setLayout(new BoxLayout(choicesPanel, BoxLayout.Y_AXIS));
    choicesPanel.add(Box.createVerticalStrut(10));
    choicesPanel.add(buttonPanel);
    choicesPanel.add(Box.createVerticalStrut(30));
    choicesPanel.add(inputPanel);
    choicesPanel.add(Box.createVerticalStrut(5));

    JPanel bottomPanel = new JPanel();
    bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.X_AXIS));
    bottomPanel.add(leftBox);
    bottomPanel.add(choicesPanel);
    bottomPanel.add(Box.createHorizontalStrut(10));

    JPanel drawPanelPanel = new JPanel();
    drawPanelPanel.setLayout(new BoxLayout(drawPanelPanel, BoxLayout.X_AXIS));
    drawPanelPanel.add(Box.createHorizontalStrut(10));
    drawPanelPanel.add(drawPanel);
    drawPanelPanel.add(Box.createHorizontalStrut(10));

    JPanel finalBox = new JPanel();
    finalBox.setLayout(new BoxLayout(finalBox, BoxLayout.Y_AXIS));
    finalBox.add(Box.createVerticalStrut(5));
    finalBox.add(drawPanelPanel);
    finalBox.add(bottomPanel);
    finalBox.add(Box.createVerticalStrut(8));
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    add(finalBox);

    Globals.initializeGlobals();
  }

  public static void main(String[] args) {
    mainFrame = new JFrame();
    mainFrame.setTitle("Givens QR Factorization");
    mainFrame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) { System.exit(0); }
    });
    mainFrame.getContentPane().add(new GivensQR());
    mainFrame.pack();
    mainFrame.setVisible(true);
  }

  // Reset the components and repaint.
  public void resetAll() {
    // Resets every panel before repainting. drawPanel.reset restores the entered values and sets
    // its step back to -1. The myPaint calls that follow can therefore restart the steps panel at
    // step 0.
    stepsPanel.reset();
    inputPanel.reset();
    inputMatricesPanel.setAllEditable(true);
    drawPanel.reset();
    outputPanel.reset();
    repaintAll();
  }

  public void setMatrixEditable(boolean trueOrFalse) {
    inputMatricesPanel.stopEditing();
    inputMatricesPanel.setAllEditable(trueOrFalse);
  }

  public int getCurrentRowSize() {
    return inputMatricesPanel.getRowSize();
  }

  public int getCurrentColSize() {
    return inputMatricesPanel.getColSize();
  }

  public void setCurrentMatrixSize(int rowSize, int colSize) {
    inputMatricesPanel.setVisibleMatrix(rowSize, colSize);
    inputPanel.setCurrentMatrixSize(rowSize, colSize);
  }

  public void setMatrix(Matrix tempMatrix) {
    inputMatricesPanel.setMatrix(tempMatrix);
  }

  /**
   * Steps restart only for a size that ButtonPanel has marked. The row and column counts (rows 2
   * to 6, columns 2 to 4) index its 7 by 5 buttonPushed array directly.
   */
  public void refreshValues() {
    inputPanel.reset();
    if (buttonPanel.buttonPushed[getCurrentRowSize()][getCurrentColSize()]) {
      stepsPanel.start(0);
      inputMatricesPanel.computeMatrix();
    }
    repaintAll();
  }

  /**
   * DrawPanel.setAllValuesEntered already calls myPaint. The second call only repaints again, or
   * starts the steps panel if its step is still -1.
   */
  public void setAllValuesEntered(boolean flag) {
    allEntered = flag;
    drawPanel.setAllValuesEntered(flag);
    drawPanel.myPaint();
  }

  public boolean allValuesEntered() {
    return allEntered;
  }

  // Start the demo at step 0 once a button has been pushed for the current size.
  public void startDemo() {
    // ButtonPanel calls this from setMatrix before it sets buttonPushed. On the first press for a
    // size, its closing drawPanel.myPaint starts the steps instead.
    if (buttonPanel.buttonPushed[getCurrentRowSize()][getCurrentColSize()]) {
      stepsPanel.start(0);
    }
    repaintAll();
  }

  /**
   * drawPanel.myPaint repaints the panel, and may also start the steps panel at step 0 when a
   * matrix is loaded and no step has run.
   */
  public void repaintAll() {
    repaint();
    drawPanel.myPaint();
    stepsPanel.repaint();
  }

  /**
   * Every event is handled twice: the first pass recurses once with the guard set, then both
   * passes run the body.
   */
  public void itemStateChanged(ItemEvent event) {
    // The inner call runs with the guard set and skips this block. After it returns, the outer
    // call resets the guard and runs the body again. A size button is therefore applied, and its
    // reset and refresh done, twice.
    if (!calledTwice) {
      calledTwice = true;
      itemStateChanged(event);
      calledTwice = false;
    }

    Object source = event.getSource();
    // Read before any change, so a row button keeps the current column count and a column button
    // keeps the current row count.
    int dummyRowSize = inputMatricesPanel.getRowSize();
    int dummyColSize = inputMatricesPanel.getColSize();

    // The first five size buttons set 2 to 6 rows, the last three 2 to 4 columns.
    for (int i = 0; i < 8; ++i) {
      if (source.equals(inputPanel.sizeButtonMatrix[i])) {
        // For example, button 2 gives 4 rows and button 6 gives 3 columns.
        if (i < 5) {
          drawPanel.setRowLength(i + 2);
          inputMatricesPanel.setVisibleMatrix(i + 2, dummyColSize);
        }
        else {
          drawPanel.setColLength(i - 3);
          inputMatricesPanel.setVisibleMatrix(dummyRowSize, i - 3);
        }
        // Returns so a size button is never also tested against the format radio buttons.
        resetAll();
        refreshValues();
        return;
      }
    }

    // Choice 1 is the e format, 2 the x.xxx format, and 3 switches between them by magnitude. The
    // multiplier places the arrow over column zeroCol at (zeroCol + multiplier) * 80 + 17.
    // E-format numbers start further left, so the arrow moves left too: for zeroCol 1 it sits at
    // 133 instead of 141.
    if (source.equals(inputPanel.eFormat_RadioButton)) {
      drawPanel.setFormat(1, 0.45);
    }
    else if (source.equals(inputPanel.fFormat_RadioButton)) {
      drawPanel.setFormat(2, 0.55);
    }
    else if (source.equals(inputPanel.gFormat_RadioButton)) {
      drawPanel.setFormat(3, 0.55);
    }
  }
}
