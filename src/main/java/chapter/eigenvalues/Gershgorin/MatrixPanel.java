package chapter.eigenvalues.Gershgorin;

import Jama.EigenvalueDecomposition;
import Jama.Matrix;
import Jama.QRDecomposition;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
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
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * This class is a JPanel subclass for displaying a matrix in a JTable.
 */
public class MatrixPanel extends JPanel {

    /**
     * Creates an identity matrix
     */
    public final static int IDENTITY_MATRIX = 0;
    /**
     * Creates a zero matrix
     */
    public final static int ZERO_MATRIX = 1;
    /**
     * Creates an empty matrix
     */
    public final static int BLANK_MATRIX = 2;
    /**
     * Preferred width in pixels given to every column when the table is built.
     */
    private final int DEFAULT_COLUMN_WIDTH = 60;
    private final int DEFAULT_ROW_HEIGHT = 16;

    /**
     * The table for displaying the matrix
     */
    JTable matrixTable;
    /**
     * Fixed at construction; the table model, the Jama matrix and the Gershgorin arrays are all
     * sized from these.
     */
    private int numRows, numColumns;
    /**
     * Cells hold a Double, a String (formatted or blank) or a ChangedValue. getValue turns each
     * back into a number.
     */
    Object[][] tableData;
    /**
     * The label for the matrix
     */
    JLabel matrixLabel;
    String[] columnNames;            // labels for the column headers

    /**
     * When true, an edit off the diagonal is mirrored to the transposed cell.
     */
    boolean forceSymmetric = false;           // force symmetric matrix
    boolean cellEditable; // are the cells editable
    /**
     * Holds the Points marked by setChangedValues, with x as the row and y as the column.
     * removeChangedValues reads them back.
     */
    private Vector changedElements;
    /**
     * Mirrors the table only for values written through setValue. Edits typed into the table reach
     * it only after computeMatrix.
     */
    Matrix jamaMatrix;

    /**
     * The eigenvalue decomposition
     */
    public EigenvalueDecomposition eigenDecomposition;
    /**
     * The real parts of the eigenvalues
     */
    public double[] eigenvalueRealParts;

    /**
     * The imaginary parts of the eigenvalues
     */
    public double[] eigenvalueImagParts;

    /**
     * The row sums (excluding diagonal values)
     */
    public double[] rowSums;

    /**
     * The diagonal elements
     */
    public double[] diagonalElements;

    /**
     * The maximum value graphed
     */
    public double maxGraphValue;

    /**
     * The minimum value graphed
     */
    public double minGraphValue;

    /**
     * Constructs a new MatrixPanel with the given number of rows and columns
     * with no label.
     */
    public MatrixPanel(int _numRows, int _numColumns) {
        this(_numRows, _numColumns, IDENTITY_MATRIX, (String) null);
    }

    /**
     * Constructs a new MatrixPanel with the given number of rows and columns
     * with no label and the initial matrix set as given by the initialType.
     */
    public MatrixPanel(int _numRows, int _numColumns, int initialType) {
        this(_numRows, _numColumns, initialType, (String) null);
    }

    /**
     * Constructs a new MatrixPanel with the given number of rows and columns
     * with the given label.
     */
    public MatrixPanel(int _numRows, int _numColumns, String label) {
        this(_numRows, _numColumns, IDENTITY_MATRIX, label);
    }

    /**
     * Constructs a new MatrixPanel with the given number of rows and columns
     * with the given label and the initial matrix set as given by the
     * initialType.
     *
     * @see #IDENTITY_MATRIX
     * @see #ZERO_MATRIX
     * @see #BLANK_MATRIX
     */
    public MatrixPanel(int _numRows, int _numColumns, int initialType, String label) {
        // The eigenvalue arrays start at max(rows, columns) entries. computeValues replaces them
        // with whatever arrays the decomposition returns.
        changedElements = new Vector(_numRows * _numColumns);
        eigenvalueRealParts = new double[Math.max(_numRows, _numColumns)];
        eigenvalueImagParts = new double[Math.max(_numRows, _numColumns)];
        rowSums = new double[_numRows];
        diagonalElements = new double[_numRows];
        cellEditable = true;
        this.numRows = _numRows;
        this.numColumns = _numColumns;
        columnNames = new String[numColumns];
        for (int i = 0; i < numColumns; ++i)
            columnNames[i] = "Column" + i;
        // The table is built before the layout is set, and is always added above the optional
        // label.
        matrixTable = createTable(initialType);
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(matrixTable);
        if (label != null) {
            matrixLabel = new JLabel(label);
            matrixLabel.setFont(new Font("Microsoft YaHei UI", Font.BOLD, 25));
            matrixLabel.setForeground(Color.darkGray);
            add(matrixLabel);
        }
        // Starts as all zeros whatever initialType is. Call computeMatrix to copy the shown values
        // into it.
        jamaMatrix = new Matrix(numRows, numColumns);
    }

    /**
     * Fills tableData according to initialType and wraps it in a model that reads and writes
     * tableData directly. An unknown type leaves every cell null.
     */
    public JTable createTable(final int initialType) {
        tableData = new Object[numRows][numColumns];
        for (int row = 0; row < numRows; ++row) {
            for (int col = 0; col < numColumns; ++col) {
                if (initialType == IDENTITY_MATRIX) {
                    if (row == col)
                        tableData[row][col] = new Double("1");
                    else
                        tableData[row][col] = new Double("0");
                } else if (
                        initialType == ZERO_MATRIX) {
                    tableData[row][col] = new Double("0");
                } else if (initialType == BLANK_MATRIX) {
                    tableData[row][col] = "";
                }
            }
        }
        // Row and column counts come from the panel fields, so the model always matches the array
        // built above.
        TableModel tableModel = new AbstractTableModel() {
                public int getColumnCount() {
                    return numColumns;
                }

                public int getRowCount() {
                    return numRows;
                }

                public Object getValueAt(int row, int col) {

                    return tableData[row][col];
                }

                public String getColumnName(int column) {
                    return columnNames[column];
                }

                // The class is taken from row 0 of the column. After a blank reset it is String,
                // so each column's class follows its current first value.
                public Class getColumnClass(int col) {
                    return getValueAt(0, col).getClass();
                }

                public boolean isCellEditable(int row, int col) {
                    return (cellEditable);
                }

                // Writes both the cell and, under forceSymmetric, its mirror. jamaMatrix is left
                // unchanged here.
                public void setValueAt(Object aValue, int row, int column) {
                    tableData[row][column] = aValue;
                    if ((forceSymmetric) && (row != column))
                        tableData[column][row] = aValue;
                }
        };
        JTable table = new JTable(tableModel);
        table.setCellSelectionEnabled(true);
        table.setRowSelectionAllowed(false);
        table.setColumnSelectionAllowed(false);
        table.setShowGrid(false);
        javax.swing.ToolTipManager.sharedInstance().unregisterComponent(table);
        TableColumn column;
        for (int i = 0; i < numColumns; ++i) {
            // Columns are looked up by header text, so every entry in columnNames must be unique.
            column = table.getColumn(columnNames[i]);
            column.setPreferredWidth(DEFAULT_COLUMN_WIDTH);
        }
        DefaultTableCellRenderer numberColumnRenderer =
                new DefaultTableCellRenderer() {
                        // A ChangedValue is shown by its formatted string. Every other value is
                        // shown by its toString, and null is shown as empty text.
                        public void setValue(Object value) {
                                Object actualValue = value;
                                double cellValue;
                                if (value instanceof ChangedValue) {
                                    setForeground(Globals.changedValueColor);
                                    actualValue = ((ChangedValue) value).stringValue;
                                } else {
                                    setForeground(Globals.defaultColor);
                                }
                                if (actualValue instanceof Number) {
                                cellValue = ((Number) actualValue).doubleValue();
                            } else {
                                cellValue = 0;
                            }
                            setText(actualValue == null ? "" : actualValue.toString());
                        }

                        public Component getTableCellRendererComponent(
                                JTable table, Object value, boolean isSelected,
                                boolean hasFocus, int row, int col) {
                            JLabel l = (JLabel) super.
                                    getTableCellRendererComponent(table,value,isSelected,hasFocus,row,col);

                            l.setBackground(Color.WHITE);
                            if (!(value instanceof ChangedValue))
                                l.setForeground(Color.BLACK);
                            return l;
                        }
                };
        numberColumnRenderer.setCursor(Globals.textCursor);
        numberColumnRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
        for (int j = 0; j < numColumns; ++j) {
            TableColumn numbersColumn =
                    table.getColumn("Column" + j);
            numbersColumn.setCellRenderer(numberColumnRenderer);
        }
        return table;
    }

    /**
     * editCellAt(-1, -1) makes the table stop any edit in progress, so the typed text is written
     * to the model. The editable flag is restored afterwards.
     */
    public void stopEditing() {
        boolean tempCellEditable = cellEditable;
        cellEditable = true;
        matrixTable.editCellAt(-1, -1);
        cellEditable = tempCellEditable;
        repaint();
    }

    /**
     * Resets all matrix values to blank.
     */
    public void reset() {
        reset(BLANK_MATRIX);
    }

    /**
     * Resets all matrix values according to the reset type:
     * <ul>
     * <li>IDENTITY_MATRIX</li>
     * <li>ZERO_MATRIX</li>
     * <li>BLANK_MATRIX</li>
     * </ul>
     */
    public void reset(int initialType) {
        // Writes go through the JTable, so under forceSymmetric each write also sets its mirror.
        // For identity and zero resets the mirror gets the same value.
        for (int i = 0; i < numRows; ++i) {
            for (int j = 0; j < numColumns; ++j) {
                if (initialType == BLANK_MATRIX)
                    matrixTable.setValueAt("", i, j);
                else if (initialType == IDENTITY_MATRIX) {
                    if (i == j) {
                        matrixTable.setValueAt(new Double("1"), i, i);
                    } else
                        matrixTable.setValueAt(new Double("0"), i, j);

                } else if (initialType == ZERO_MATRIX)
                    matrixTable.setValueAt(new Double("0"), i, j);
            }
        }
        // Only the marks are dropped. Cells still holding a ChangedValue are overwritten by the
        // loop above.
        changedElements.clear();
    }

    /**
     * Sets the editable flag on this matrix. A user cannot changed the matrix
     * values if the editable flag is set to false.
     */
    public void setEditable(boolean flag) {
        cellEditable = flag;
    }

    /**
     * Sets the matrix label to be the given String.
     */
    public void setLabel(String _label) {
        // Throws NullPointerException when the panel was built without a label.
        matrixLabel.setText(_label);
    }

    /**
     * Returns the value at the specified matrix location, or 0 if the
     * entry cannot be parsed as a number.
     */
    public double getValue(int row, int col) throws NumberFormatException {
        // A Double is returned as is, and a String is parsed. Text that is blank or not a number
        // gives 0.0, so "" counts as zero.
        try {
            return ((Double) matrixTable.getValueAt(row, col)).doubleValue();
        } catch (ClassCastException cce) {
            if (matrixTable.getValueAt(row, col) instanceof ChangedValue)
                return ((ChangedValue) matrixTable.getValueAt(row, col)).doubleValue;
            try {
                return Double.parseDouble((String) matrixTable.getValueAt(row, col));
            } catch (NumberFormatException nfe) {
                return 0.0;
            }
        }
    }

    public void setMatrix(Matrix _matrix) {
        for (int i = 0; i < numRows; ++i)
            for (int j = 0; j < numColumns; ++j)
                setValue(i, j, _matrix.get(i, j));
    }

    /**
     * Returns a copy, so changing the result does not touch this panel.
     */
    public Matrix getMatrix() {
        return new Matrix(jamaMatrix.getArrayCopy());
    }

    /**
     * Sets the value of the specified matrix location to be the given double.
     */
    public void setValue(int row, int col, double value) {
        // The table stores the formatted text, so a later getValue returns the value rounded to
        // Globals.numberFormat. jamaMatrix keeps the full double.
        matrixTable.setValueAt(Globals.numberFormat.format(value), row, col);
        jamaMatrix.set(row, col, value);
    }

    /**
     * The arguments are passed in the order Jama's getMatrix expects: first row, last row, first
     * column, last column, all inclusive.
     */
    public Matrix getSubMatrix(int firstRow, int lastRow, int firstCol, int lastCol) {
        return jamaMatrix.getMatrix(firstRow, lastRow, firstCol, lastCol);
    }

    public QRDecomposition getQR() {
        return jamaMatrix.qr();
    }

    /**
     * Computes the matrix values and fills in the entries of the matrix table.
     */
    public void computeMatrix() {
        // Copies every shown cell into jamaMatrix and reformats it. Blank or unparsable cells
        // become 0.
        for (int i = 0; i < numRows; ++i) {
            for (int j = 0; j < numColumns; ++j) {
                setValue(i, j, getValue(i, j));
            }
        }
    }

    public void setValue(int row, int col, ChangedValue value) {
        matrixTable.setValueAt(value, row, col);
        jamaMatrix.set(row, col, value.doubleValue);
    }

    /**
     * Expects each recorded position to still hold a ChangedValue. It writes back the plain number
     * so the cell loses its highlight.
     */
    public void removeChangedValues() {
        for (int i = 0; i < changedElements.size(); ++i) {
            Point pos = (Point)changedElements.elementAt(i);
            ChangedValue changedValue = (ChangedValue) matrixTable.getValueAt(pos.x, pos.y);
            double value = changedValue.doubleValue;
            setValue(pos.x, pos.y, value);

        }
        changedElements.clear();
    }

    /**
     * Each position is recorded, then its current value is wrapped so the renderer draws it in the
     * changed color.
     */
    public void setChangedValues(Vector<Point> _changedElements) {
        for (int i = 0; i < _changedElements.size(); ++i) {
            changedElements.addElement(_changedElements.elementAt(i));
            Point pos = _changedElements.elementAt(i);
            double value = getValue(pos.x, pos.y);
            setValue(pos.x, pos.y, new ChangedValue(value));

        }
    }

    /**
     * Cell value that marks an entry for highlighting. It keeps the exact double together with its
     * formatted text.
     */
    class ChangedValue {
        public String stringValue;
        public double doubleValue;

        public ChangedValue(double _value) {
            doubleValue = _value;
            stringValue = Globals.numberFormat.format(doubleValue);
        }

        public String toString() {
            return stringValue;
        }
    }

    /**
     * Uses jamaMatrix, so run computeMatrix first for it to reflect the table. Each row gives a
     * Gershgorin interval, diagonal ± the sum of off-diagonal absolute values. For the row [4, 1,
     * -2], with 4 on the diagonal, the radius is 3 and the interval is [1, 7].
     */
    public void computeValues() {
        eigenDecomposition = jamaMatrix.eig();
        eigenvalueRealParts = eigenDecomposition.getRealEigenvalues();
        eigenvalueImagParts = eigenDecomposition.getImagEigenvalues();
        double value;
        double temp;
        maxGraphValue = -Integer.MIN_VALUE;
        minGraphValue = Integer.MAX_VALUE;
        for (int row = 0; row < numRows; ++row) {
            value = 0.0;
            for (int col = 0; col < numColumns; ++col) {
                if (row != col)
                    value += Math.abs(jamaMatrix.get(row, col));
                else
                    diagonalElements[row] = jamaMatrix.get(row, col);

            }
            rowSums[row] = value;
            // A zero radius is raised to 1e-6, so a disc with no off-diagonal mass still has a
            // size greater than zero.
            if (rowSums[row] == 0.0)
                rowSums[row] = 0.000001;
            double rightRowSum = diagonalElements[row] + rowSums[row];
            double leftRowSum = diagonalElements[row] - rowSums[row];
            if (rightRowSum > maxGraphValue)
                maxGraphValue = rightRowSum;
            if (leftRowSum < minGraphValue)
                minGraphValue = leftRowSum;
        }
    }

    public double getMinValue() {
        return minGraphValue;
    }

    public double getMaxValue() {
        return maxGraphValue;
    }
}
