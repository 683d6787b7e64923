/*
 * Builds the control panel for the Givens QR demo. Two radio-button groups pick the matrix row
 * count (2 to 6) and column count (2 to 4), and a third group picks the e, f or g number format. A
 * single ItemListener, passed in through addItemListener, is shared by all eleven buttons, so it
 * has to tell them apart by source. setCurrentMatrixSize changes the size selection from code
 * while that listener is detached. setEnabledMatrixButtons and reset lock and unlock only the size
 * buttons.
 */
package chapter.least_square.GivensQR;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

/**
 * Radio buttons that choose the matrix size (rows and columns) and the number format (e, f or g).
 */
public class InputPanel extends JPanel {

  /**
   * Kept so setCurrentMatrixSize can detach and reattach this same listener; it is null until
   * addItemListener is called.
   */
  ItemListener itemListener = null;
  ButtonGroup matrixRowGroup = new ButtonGroup();
  ButtonGroup matrixColsGroup = new ButtonGroup();
  // Slots 0-4 are the row choices 2..6 and slots 5-7 the column choices 2..4.
  JRadioButton[] sizeButtonMatrix = new JRadioButton[8];
  JRadioButton eFormat_RadioButton, fFormat_RadioButton, gFormat_RadioButton;
  ButtonGroup formatGroup;

  public InputPanel() {
    JPanel rowPanel = new JPanel(new GridLayout(6, 1));
    JPanel colsPanel = new JPanel(new GridLayout(6, 1));
    rowPanel.add(label("Rows", SwingConstants.CENTER));
    colsPanel.add(label("Cols", SwingConstants.RIGHT));

    // The starting size is 6 rows by 3 columns.
    for (int i = 0; i < 8; i++) {
      if (i < 5) {
        // Row buttons: slot i shows i+2, so slot 4 is the 6 that starts selected.
        sizeButtonMatrix[i] = new JRadioButton("  " + (i + 2), i == 4);
        matrixRowGroup.add(sizeButtonMatrix[i]);
        rowPanel.add(sizeButtonMatrix[i]);
      }
      else {
        // Column buttons: slot i shows i-3, so slots 5, 6 and 7 show 2, 3 and 4, and slot 6 (the
        // 3) starts selected.
        sizeButtonMatrix[i] = new JRadioButton("  " + (i - 3), i == 6);
        matrixColsGroup.add(sizeButtonMatrix[i]);
        colsPanel.add(sizeButtonMatrix[i]);
      }
    }

    formatGroup = new ButtonGroup();
    eFormat_RadioButton = new JRadioButton("e", false);
    fFormat_RadioButton = new JRadioButton("f", false);
    gFormat_RadioButton = new JRadioButton("g", true);
    formatGroup.add(eFormat_RadioButton);
    formatGroup.add(fFormat_RadioButton);
    formatGroup.add(gFormat_RadioButton);

    JPanel matrixSizePanel = new JPanel(new GridLayout(1, 2));
    matrixSizePanel.add(rowPanel);
    matrixSizePanel.add(colsPanel);

    JPanel formatPanel = new JPanel();
    formatPanel.setLayout(new BoxLayout(formatPanel, BoxLayout.Y_AXIS));
    formatPanel.add(label("Format", SwingConstants.LEFT));
    formatPanel.add(eFormat_RadioButton);
    formatPanel.add(fFormat_RadioButton);
    formatPanel.add(gFormat_RadioButton);
    // Pads the format column to the height of the six-row size grids beside it.
    formatPanel.add(Box.createVerticalStrut(52));

    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    add(Box.createHorizontalStrut(15));
    add(matrixSizePanel);
    add(Box.createHorizontalStrut(15));
    add(formatPanel);
  }

  private JLabel label(String text, int alignment) {
    JLabel label = new JLabel(text, alignment);
    label.setFont(new Font("Microsoft YaHei UI", Font.BOLD, 17));
    label.setForeground(Color.darkGray);
    return label;
  }

  public void addItemListener(ItemListener listener) {
    itemListener = listener;
    for (int i = 0; i < 8; i++) {
      sizeButtonMatrix[i].addItemListener(listener);
    }
    eFormat_RadioButton.addItemListener(listener);
    fFormat_RadioButton.addItemListener(listener);
    gFormat_RadioButton.addItemListener(listener);
  }

  /**
   * Covers only the eight size buttons; the format buttons stay usable.
   */
  public void setEnabledMatrixButtons(boolean flag) {
    for (int i = 0; i < 8; i++) {
      sizeButtonMatrix[i].setEnabled(flag);
    }
  }

  // Selects the buttons for the given size without telling the listener.
  public void setCurrentMatrixSize(int rowSize, int colSize) {
    for (int i = 0; i < 8; i++) {
      sizeButtonMatrix[i].removeItemListener(itemListener);
    }
    for (int i = 0; i < 8; i++) {
      // Rows map back by i+2 and columns by i-3. For a 4 by 2 size, only slots 2 and 5 get true.
      sizeButtonMatrix[i].setSelected(i < 5 ? rowSize == i + 2 : colSize == i - 3);
    }
    for (int i = 0; i < 8; i++) {
      sizeButtonMatrix[i].addItemListener(itemListener);
    }
  }

  public void reset() {
    setEnabledMatrixButtons(true);
  }
}
