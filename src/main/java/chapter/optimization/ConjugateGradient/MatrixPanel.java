/*
 * Shows a matrix in a JTable and keeps a Jama Matrix beside it. The table cells may hold Double,
 * String or ChangedValue objects, while jamaMatrix holds the numbers used by getMatrix,
 * getSubMatrix and getQR. setValue writes both stores at once. Direct table edits and reset change
 * only the table, so computeMatrix must run to copy the shown values into jamaMatrix. Cells marked
 * through setChangedValues are drawn in the highlight colour and are recorded so that
 * removeChangedValues can turn them back to plain values.
 */
package chapter.optimization.ConjugateGradient;

import Jama.Matrix;
import Jama.QRDecomposition;

import java.awt.Color;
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

public class MatrixPanel extends JPanel {
    /**
     * Choices for the starting cell contents, used by the constructor and by reset.
     */
    public static final int IDENTITY_MATRIX = 0;
    public static final int ZERO_MATRIX = 1;
    public static final int BLANK_MATRIX = 2;

    private final int DEFAULT_COLUMN_WIDTH = 60;
    private final int DEFAULT_ROW_HEIGHT = 16;

    JTable matrixTable;
    JLabel matrixLabel;
    String[] columnNames;
    /**
     * Backing store of the table model. Cells hold a Double, a String or a ChangedValue.
     */
    Object[][] tableData;

    /**
     * When true, every off-diagonal write to the table model is mirrored to the transposed cell.
     */
    boolean forceSymmetric = false;
    boolean cellEditable;

    private int numRows;
    private int numColumns;

    /**
     * Positions of highlighted cells as Points, with x the row and y the column.
     */
    private Vector changedElements;

    /**
     * Starts as all zeros whatever initialType is, so it differs from an identity table until
     * computeMatrix or setValue fills it.
     */
    Matrix jamaMatrix;

    // ///////////// Constructors //////////////////////////

    public MatrixPanel(int _numRows, int _numColumns) {
        this(_numRows, _numColumns, IDENTITY_MATRIX, null);
    }
    public MatrixPanel(int _numRows, int _numColumns, int initialType) {
        this(_numRows, _numColumns, initialType, null);
    }
    public MatrixPanel(int _numRows, int _numColumns, String label) {
        this(_numRows, _numColumns, IDENTITY_MATRIX, label);
    }
    /**
     * The generated column names ("Column0", "Column1", ...) also serve as the keys createTable
     * uses to look up each TableColumn.
     */
    public MatrixPanel(int _numRows, int _numColumns, int initialType, String label) {
        changedElements = new Vector(_numRows*_numColumns);

        cellEditable=true;

        numRows = _numRows;
        numColumns = _numColumns;

        columnNames = new String[numColumns];
        for (int i=0; i<numColumns; i++) {
            columnNames[i] = "Column"+i;
        }

        matrixTable = createTable(initialType);

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        if (label!=null) {
            matrixLabel = new JLabel(label);
            matrixLabel.setFont(new Font("Microsoft YaHei UI", Font.BOLD, 17));
            matrixLabel.setForeground(Color.darkGray);
            matrixLabel.setAlignmentX(JLabel.CENTER_ALIGNMENT);

            add(matrixLabel);
        }
        add(matrixTable);

        jamaMatrix = new Matrix(numRows, numColumns);
    }

    /**
     * Any initialType other than the three constants leaves the cells null. The column class is
     * taken from the row-0 cell, so it is Double for identity or zero matrices and String for
     * blank ones.
     */
    public JTable createTable(int initialType) {
        tableData = new Object[numRows][numColumns];

        for (int row=0; row<numRows; row++) {
            for (int col=0; col<numColumns; col++) {
                if (initialType==IDENTITY_MATRIX) {
                    if (row==col) {
                        tableData[row][col] = new Double("1");
                    }
                    else {
                        tableData[row][col] = new Double("0");
                    }
                }
                else if (initialType==ZERO_MATRIX) {
                    tableData[row][col] = new Double("0");
                }
                else if (initialType==BLANK_MATRIX) {
                    tableData[row][col] = "";
                }
            }
        }


        TableModel tableModel = new AbstractTableModel() {
            public int getColumnCount() { return numColumns; }
            public int getRowCount() { return numRows;}
            public Object getValueAt(int row, int col) {
                return tableData[row][col];
            }

            public String getColumnName(int column) {
                return columnNames[column];
            }

            public Class getColumnClass(int col) {
                return getValueAt(0,col).getClass();
            }

            public boolean isCellEditable(int row, int col) {
                return cellEditable;
            }

            // Writes only tableData and leaves jamaMatrix alone. With forceSymmetric, setting
            // (0,1) to "3" also sets (1,0) to "3".
            public void setValueAt(Object aValue, int row, int column) {
                tableData[row][column] = aValue;
                if (forceSymmetric && (row != column)) {
                    tableData[column][row] = aValue;
                }
            }
        };

        JTable table = new JTable(tableModel);

        // Single cells can be selected, but whole rows or columns cannot, and tooltips are turned
        // off for the table.
        table.setCellSelectionEnabled(true);
        table.setRowSelectionAllowed(false);
        table.setColumnSelectionAllowed(false);
        table.setShowGrid(false);
        ToolTipManager.sharedInstance().unregisterComponent(table);

        for (int i=0; i<numColumns; i++) {
            TableColumn column = table.getColumn(columnNames[i]);
            column.setPreferredWidth(DEFAULT_COLUMN_WIDTH);
        }

        //set up number column renderer
        //*****************************************************************
        //* DefaultTableCellRenderer class.
        //*****************************************************************
        DefaultTableCellRenderer numberColumnRenderer = new DefaultTableCellRenderer() {
            // A ChangedValue is shown as its stored four-digit text in the highlight colour. Every
            // other value uses the default colour and its toString, and null shows as empty.
            public void setValue(Object value) {
                Object actualValue = value;
                if (value instanceof ChangedValue) {
                    setForeground(Globals.changedValueColor);
                    actualValue = ((ChangedValue)value).stringValue;
                }
                else {
                    setForeground(Globals.defaultColor);
                }

                double cellValue = 0;
                if (actualValue instanceof Number) {
                    cellValue = ((Number)actualValue).doubleValue();
                }

                setText((actualValue == null) ? "" : actualValue.toString());
            }
        };
        numberColumnRenderer.setCursor(Globals.textCursor);
        numberColumnRenderer.setHorizontalAlignment(SwingConstants.RIGHT);

        // The same renderer is attached to every column, overriding the renderer JTable would
        // choose from the column class.
        for (int j=0; j<numColumns; j++) {
            TableColumn numbersColumn = table.getColumn("Column"+j);
            numbersColumn.setCellRenderer(numberColumnRenderer);
        }
        return table;
    }
    /**
     * Calling editCellAt on an out-of-range cell makes JTable stop any active cell editor, which
     * commits the typed text into the model. cellEditable is restored to its previous value
     * afterwards.
     */
    public void stopEditing() {
        boolean tempCellEditable = cellEditable;
        cellEditable=true;
        matrixTable.editCellAt(-1,-1);
        cellEditable = tempCellEditable;
        repaint();
    }

    public void reset() {
        reset(BLANK_MATRIX);
    }

    /**
     * Writes through the table, so forceSymmetric still applies, but jamaMatrix keeps its old
     * numbers. The list of highlighted positions is emptied.
     */
    public void reset(int initialType) {
        for (int i=0; i<numRows; i++) {
            for (int j=0; j<numColumns; j++) {
                if (initialType==BLANK_MATRIX) {
                    matrixTable.setValueAt("", i, j);
                }
                else if (initialType==IDENTITY_MATRIX) {
                    if (i==j) {
                        matrixTable.setValueAt(new Double("1"), i, i);
                    }
                    else {
                        matrixTable.setValueAt(new Double("0"), i, j);
                    }
                }
                else if (initialType==ZERO_MATRIX) {
                    matrixTable.setValueAt(new Double("0"), i, j);
                }
            }
        }
        changedElements.clear();
    }

    public void setEditable(boolean flag) {
        cellEditable=flag;
    }

    /**
     * matrixLabel exists only when the constructor was given a non-null label.
     */
    public void setLabel(String _label) {
        matrixLabel.setText(_label);
    }


    /** Returns the current value in a cell of the matrix in this panel.
     * @param   row  Row of matrix cell in matrix
     * @param   col  Column of matrix cell in matrix
     * @return  Value in cell
      */
    public double getValue(int row, int col) throws NumberFormatException {
        // A Double cell is read directly and a String cell is parsed. An unparsable string, such
        // as "" from a blank matrix, reads as 0. A ChangedValue cell gives its stored value.
        try {
            return ((Double)matrixTable.getValueAt(row, col)).doubleValue();
        }
        catch (ClassCastException classCastException) {
            if (matrixTable.getValueAt(row, col) instanceof ChangedValue)
                return ((ChangedValue)matrixTable.getValueAt(row, col)).doubleValue;
            try {
                return Double.parseDouble((String)matrixTable.getValueAt(row, col));
            }
            catch (NumberFormatException numberFormatException) {
                return 0;
            }
        }
    }

    /** Sets the matrix shown in this panel.
     * @param   _matrix  Matrix to show in the panel
      */
    public void setMatrix(Matrix _matrix) {
        // _matrix must have at least numRows rows and numColumns columns. The table receives
        // four-digit strings, for example 0.333333 shows as "0.3333", while jamaMatrix keeps the
        // full value.
        for (int i=0; i<numRows; i++) {
            for (int j=0; j<numColumns; j++) {
                setValue(i,j,_matrix.get(i,j));
            }
        }
    }

    /** Returns the current matrix in this panel.
     * @return  Matrix in the panel
      */
    public Matrix getMatrix() {
        // Returns a copy, so changes made by the caller do not reach this panel.
        return new Matrix(jamaMatrix.getArrayCopy());
    }

    public void setValue(int row, int col, double value) {
        // Relies on Globals.numberFormat having been set by initializeGlobals.
        matrixTable.setValueAt(Globals.numberFormat.format(value), row, col);
        jamaMatrix.set(row, col, value);
    }

    /**
     * Row and column bounds are inclusive, as in Jama, so (0,1,0,1) gives the top-left 2x2 block.
     */
    public Matrix getSubMatrix(int firstRow, int lastRow, int firstCol, int lastCol) {
        return jamaMatrix.getMatrix(firstRow, lastRow, firstCol, lastCol);
    }

    /**
     * Decomposes jamaMatrix, so user edits count only after computeMatrix.
     */
    public QRDecomposition getQR() {
        return jamaMatrix.qr();
    }

    /** Recalculates the matrix in a Jama matrix.
      */
    public void computeMatrix() {
        // Reads each cell back through getValue and rewrites it as a formatted string. Blank cells
        // become 0, and jamaMatrix receives the rounded value shown, such as 0.3333, not any
        // longer value typed.
        for (int i=0; i<numRows; i++) {
            for (int j=0; j<numColumns; j++) {
                setValue(i,j,getValue(i,j));
            }
        }
    }

    public void setValue(int row, int col, ChangedValue value) {
        matrixTable.setValueAt(value, row, col);
        jamaMatrix.set(row, col, value.doubleValue);
    }

    /**
     * Replaces each recorded cell with a plain formatted number, which removes its highlight. Each
     * recorded position is expected still to hold a ChangedValue.
     */
    public void removeChangedValues() {
        for (int i=0; i<changedElements.size(); i++) {
            Point pos = (Point) changedElements.elementAt(i);
            ChangedValue changedValue = (ChangedValue) matrixTable.getValueAt(pos.x, pos.y);
            double value = changedValue.doubleValue;
            setValue(pos.x, pos.y, value);
        }
        changedElements.clear();
    }

    /**
     * Point.x is the row and Point.y is the column. Points are appended without clearing earlier
     * ones, so points must be distinct.
     */
    public void setChangedValues(Vector<Point> _changedElements) {
        for (int i=0; i<_changedElements.size(); i++) {
            changedElements.addElement(_changedElements.elementAt(i));
            Point pos = _changedElements.elementAt(i);
            // Reads the cell's current number first, so a cell showing "2.5000" becomes a
            // highlighted ChangedValue holding 2.5.
            double value = getValue(pos.x, pos.y);
            setValue(pos.x, pos.y, new ChangedValue(value));
        }
    }

    /**
     * Keeps a number together with its four-digit text, which is fixed at construction. The table
     * shows that text through toString.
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
}
