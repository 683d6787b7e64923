/*
 * Shows one matrix of the Givens QR demo as an editable JTable over the tableData array and keeps
 * a Jama matrix beside it. A cell holds either plain text or a ChangedValue, and the renderer
 * paints a ChangedValue in the changed-value colour. setValue writes the formatted text, passes
 * the number to the parent's draw panel and stores it in the Jama matrix, which keeps those three
 * in step. Text the user types reaches the Jama matrix only when computeMatrix re-reads the cells,
 * so stopEditing and then computeMatrix must run before getMatrix can see an edit.
 */
package chapter.least_square.GivensQR;

import chapter.least_square.HouseholderQR.Globals;

import Jama.Matrix;

import java.awt.Point;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

public class MatrixPanel extends JPanel {

  private final int DEFAULT_COLUMN_WIDTH = 60;
  JTable matrixTable;
  private int numRows, numColumns;
  Object[][] tableData;
  JLabel matrixLabel;
  private GivensQR parent;
  boolean cellEditable;
  /**
   * Positions marked by setChangedValues, with x as the row and y as the column; cleared by
   * removeChangedValues and reset.
   */
  private Vector<Point> changedElements;
  Matrix jamaMatrix;

  // initialType is kept for the callers; every cell starts blank.
  public MatrixPanel(int _numRows, int _numColumns, int initialType, GivensQR parentClass) {
    changedElements = new Vector<Point>(_numRows * _numColumns);
    parent = parentClass;
    cellEditable = true;
    numRows = _numRows;
    numColumns = _numColumns;
    tableData = new Object[numRows][numColumns];
    for (int row = 0; row < numRows; row++) {
      for (int col = 0; col < numColumns; col++) {
        tableData[row][col] = "";
      }
    }
    matrixTable = createTable();
    matrixLabel = new JLabel();

    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    add(matrixTable);
    add(matrixLabel);
    // Starts all zero while the cells are blank, which matches getValue reading a blank cell as 0.
    jamaMatrix = new Matrix(numRows, numColumns);
  }

  private JTable createTable() {
    JTable table = new JTable(new AbstractTableModel() {
      public int getColumnCount() { return numColumns; }
      public int getRowCount() { return numRows; }
      public Object getValueAt(int row, int col) { return tableData[row][col]; }
      // One flag covers every cell; setEditable toggles it.
      public boolean isCellEditable(int row, int col) { return cellEditable; }
      public void setValueAt(Object aValue, int row, int col) { tableData[row][col] = aValue; }
    });
    table.setCellSelectionEnabled(true);
    table.setShowGrid(false);
    ToolTipManager.sharedInstance().unregisterComponent(table);

    DefaultTableCellRenderer numberColumnRenderer = new DefaultTableCellRenderer() {
      public void setValue(Object value) {
        setForeground((value instanceof ChangedValue) ? Globals.changedValueColor
                                                      : Globals.defaultColor);
        setText((value == null) ? "" : value.toString());
      }
    };
    numberColumnRenderer.setCursor(Globals.textCursor);
    numberColumnRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
    for (int j = 0; j < numColumns; j++) {
      table.getColumnModel().getColumn(j).setPreferredWidth(DEFAULT_COLUMN_WIDTH);
      table.getColumnModel().getColumn(j).setCellRenderer(numberColumnRenderer);
    }
    return table;
  }

  // Ends any edit in progress so the typed value is committed.
  public void stopEditing() {
    // The caller's editable state is restored after the commit, so only the pending edit is
    // affected.
    boolean tempCellEditable = cellEditable;
    cellEditable = true;
    if (matrixTable.getCellEditor() != null) {
      matrixTable.getCellEditor().stopCellEditing();
    }
    cellEditable = tempCellEditable;
    repaint();
  }

  // Blanks every cell; initialType is kept for the callers.
  public void reset(int initialType) {
    for (int i = 0; i < numRows; i++) {
      for (int j = 0; j < numColumns; j++) {
        matrixTable.setValueAt("", i, j);
      }
    }
    changedElements.clear();
  }

  public void setEditable(boolean flag) {
    cellEditable = flag;
  }

  public void setLabel(String label) {
    matrixLabel.setText(label);
  }

  // Text that does not parse, such as a blank cell, reads as 0.
  public double getValue(int row, int col) {
    Object value = matrixTable.getValueAt(row, col);
    if (value instanceof ChangedValue) {
      return ((ChangedValue) value).doubleValue;
    }
    try {
      // A cell written by setValue holds formatted text, so this reads back the rounded value
      // rather than the exact double.
      return Double.parseDouble(value.toString());
    }
    catch (NumberFormatException nfe) {
      return 0.0;
    }
  }

  public void setMatrix(Matrix _matrix) {
    for (int i = 0; i < numRows; i++) {
      for (int j = 0; j < numColumns; j++) {
        setValue(i, j, _matrix.get(i, j));
      }
    }
  }

  // A copy, so changes by the caller do not reach this panel.
  public Matrix getMatrix() {
    return jamaMatrix.copy();
  }

  public void setValue(int row, int col, double value) {
    matrixTable.setValueAt(Globals.numberFormat.format(value), row, col);
    // Every write updates the table text, the draw panel and the Jama matrix together, which is
    // how setMatrix and computeMatrix keep all three in step.
    parent.drawPanel.setValues(row, col, value);
    jamaMatrix.set(row, col, value);
  }

  // Re-reads every cell into the Jama matrix and the draw panel.
  public void computeMatrix() {
    for (int i = 0; i < numRows; i++) {
      for (int j = 0; j < numColumns; j++) {
        setValue(i, j, getValue(i, j));
      }
    }
  }

  public void removeChangedValues() {
    for (Point pos : changedElements) {
      // Rewriting the cell through setValue replaces the ChangedValue with plain text, which the
      // renderer shows in the default colour. A position listed twice is simply rewritten twice.
      setValue(pos.x, pos.y, getValue(pos.x, pos.y));
    }
    changedElements.clear();
  }

  // Shows the entries at the given (row, col) points in the changed-value colour.
  public void setChangedValues(Vector<Point> _changedElements) {
    for (Point pos : _changedElements) {
      changedElements.addElement(pos);
      // Wraps the current value, so the number stays the same and only the colour changes. The
      // draw panel is not told.
      ChangedValue value = new ChangedValue(getValue(pos.x, pos.y));
      matrixTable.setValueAt(value, pos.x, pos.y);
      jamaMatrix.set(pos.x, pos.y, value.doubleValue);
    }
  }

  class ChangedValue {
    public double doubleValue;

    public ChangedValue(double _value) {
      doubleValue = _value;
    }

    /**
     * Uses the same format as setValue, so a marked cell shows the same text it showed before.
     */
    public String toString() {
      return Globals.numberFormat.format(doubleValue);
    }
  }
}
