package chapter.eigenvalues.QRIteration;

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
 * A table view backed by jamaMatrix. setValue writes both; getValue reads only the table, and
 * getMatrix, getQR and getSubMatrix read only jamaMatrix.
 */
public class MatrixPanel extends JPanel {

	public static final int IDENTITY_MATRIX = 0;
	private final int DEFAULT_COLUMN_WIDTH = 60;
	public static final int ZERO_MATRIX = 1;
	public static final int BLANK_MATRIX = 2;
	private final int DEFAULT_ROW_HEIGHT = 16;

	JTable matrixTable;
	private int numRows;
	private int numColumns;
	Object[][] tableData;
	JLabel matrixLabel;
	String[] columnNames;
	boolean forceSymmetric = false;
	boolean cellEditable;
	/**
	 * Holds Points whose x is the row and y is the column.
	 */
	private Vector changedElements;

	/**
	 * Starts all zeros whatever initialType is. It only gets values through setValue, setMatrix or
	 * computeMatrix.
	 */
	Matrix jamaMatrix;

	/**
	 * Constructor: creates a matrix table with the given dimensions.  The default
	 * is an identity matrix.
	 *
	 * @param	_numRows	number of rows
	 * @param	_numColumns	number of columns
	 */
	public MatrixPanel(int _numRows, int _numColumns) {
		this(_numRows, _numColumns, IDENTITY_MATRIX, (String) null);
	}

	/**
	 * Constructor: creates a matrix table with the given dimensions.  The
	 * default is an identity matrix.
	 *
	 * @param	_numRows	number of rows
	 * @param	_numColumns	number of columns
	 * @param	label		matrix label
	 */
	public MatrixPanel(int _numRows, int _numColumns, String label) {
		this(_numRows, _numColumns, IDENTITY_MATRIX, label);
	}

	/**
	 * Constructor: creates a matrix table with the given dimensions.
	 *
	 * @param	_numRows		number of rows
	 * @param	_numColumns		number of columns
	 * @param	initialType		initial matrix type, see constants
	 */
	public MatrixPanel(int _numRows, int _numColumns, int initialType) {
		this(_numRows, _numColumns, initialType, (String) null);
	}

	/**
	 * Constructor: creates a matrix table with the given dimensions.
	 *
	 * @param	_numRows		number of rows
	 * @param	_numColumns		number of columns
	 * @param	initialType		initial matrix type, see constants
	 * @param	label			matrix label
	 */
	public MatrixPanel(int _numRows, int _numColumns, int initialType, String label) {
		changedElements = new Vector(_numRows * _numColumns);
		cellEditable = true;

		numRows = _numRows;
		numColumns = _numColumns;
		columnNames = new String[numColumns];
		for (int i = 0; i < numColumns; i++) {
			// These names must stay "Column" + i, because createTable looks columns up by that
			// text.
			columnNames[i] = "Column" + i;
		}
		matrixTable = createTable(initialType);

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		add(matrixTable);

		if (label != null) {
			matrixLabel = new JLabel(label);
			matrixLabel.setFont(new Font("Microsoft YaHei UI", Font.BOLD, 25));
			matrixLabel.setForeground(Color.darkGray);
			add(matrixLabel);
		}

		jamaMatrix = new Matrix(numRows, numColumns);
	}

	public JTable createTable(int initialType) {
		tableData = new Object[numRows][numColumns];
		for (int row = 0; row < numRows; row++) {
			for (int col = 0; col < numColumns; col++) {
				if (initialType == IDENTITY_MATRIX) {
					if (row == col) {
						tableData[row][col] = new Double("1");
					} else {
						tableData[row][col] = new Double("0");
					}
				} else if (initialType == ZERO_MATRIX) {
					tableData[row][col] = new Double("0");
				} else if (initialType == BLANK_MATRIX) {
					tableData[row][col] = "";
				}
			}
		}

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

			public Class getColumnClass(int col) {
				// The class comes from the value in row 0, so it changes as that cell switches
				// between Double, String and ChangedValue.
				return getValueAt(0, col).getClass();
			}

			public boolean isCellEditable(int row, int col) {
				return cellEditable;
			}

			public void setValueAt(Object aValue, int row, int column) {
				tableData[row][column] = aValue;
				// Off-diagonal writes are mirrored while forceSymmetric is set, e.g. writing (0,
				// 2) also writes (2, 0).
				if (forceSymmetric && row != column) {
					tableData[column][row] = aValue;
				}
			}
		};

		JTable table = new JTable(tableModel);

		table.setCellSelectionEnabled(true);
		table.setRowSelectionAllowed(false);
		table.setColumnSelectionAllowed(false);
		table.setShowGrid(false);
		ToolTipManager.sharedInstance().unregisterComponent(table);

		for (int i = 0; i < numColumns; i++) {
			TableColumn column = table.getColumn(columnNames[i]);
			column.setPreferredWidth(DEFAULT_COLUMN_WIDTH);
		}

		DefaultTableCellRenderer numberColumnRenderer = new DefaultTableCellRenderer() {
			public void setValue(Object value) {
				double cellValue = 0;
				Object actualValue = value;
				if (value instanceof ChangedValue) {
					setForeground(Globals.changedValueColor);
					actualValue = ((ChangedValue) value).stringValue;
				} else {
					setForeground(Globals.defaultColor);
				}
				if (actualValue instanceof Number) {
					cellValue = ((Number) actualValue).doubleValue();
				}
				setText((actualValue == null) ? "" : actualValue.toString());
			}

			public Component getTableCellRendererComponent(JTable table
			, Object value, boolean isSelected, boolean hasFocus, int row, int col) {

				// Selection does not change the white background.
				JLabel l = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
				l.setBackground(Color.WHITE);
				if (!(value instanceof ChangedValue)) {
					l.setForeground(Color.BLACK);
				}
				return l;
			}
		};
		numberColumnRenderer.setCursor(Globals.textCursor);

		numberColumnRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
		for (int j = 0; j < numColumns; j++) {
			TableColumn numbersColumn = table.getColumn("Column" + j);
			numbersColumn.setCellRenderer(numberColumnRenderer);
		}
		return table;
	}

	/**
	 * Force the editor on the table to stop
	 */
	public void stopEditing() {
		// editCellAt first stops any running editor, which commits its value, then refuses the
		// out-of-range cell -1, -1. The caller's cellEditable setting is restored afterwards.
		boolean tempCellEditable = cellEditable;
		cellEditable = true;
		matrixTable.editCellAt(-1, -1);
		cellEditable = tempCellEditable;
		repaint();
	}

	/**
	 * Reset values of the table to a blank matrix.
	 */
	public void reset() {
		reset(BLANK_MATRIX);
	}

	/**
	 * Reset values of the table to initial values.
	 *
	 * @param		initialType		initial matrix type, see constants
	 */
	public void reset(int initialType) {
		for (int i = 0; i < numRows; i++) {
			for (int j = 0; j < numColumns; j++) {
				if (initialType == BLANK_MATRIX) {
					matrixTable.setValueAt("", i, j);
				} else if (initialType == IDENTITY_MATRIX) {
					if (i == j) {
						matrixTable.setValueAt(new Double("1"), i, i);
					} else {
						matrixTable.setValueAt(new Double("0"), i, j);
					}
				} else if (initialType == ZERO_MATRIX) {
					matrixTable.setValueAt(new Double("0"), i, j);
				}
			}
		}
		// Only the table and the highlight list are reset; jamaMatrix keeps its values.
		changedElements.clear();
	}

	/**
	 * Sets the matrix to be editable or not.
	 *
	 * @param flag		true or false
	 */
	public void setEditable(boolean flag) {
		cellEditable = flag;
	}

	/**
	 * Returns a double value from the matrix cell.
	 *
	 * @param	row		row of the cell
	 * @param	col		column of the cell
	 * @return	the cell value, or 0 if the cell text is not a number
	 */
	public double getValue(int row, int col) throws NumberFormatException {
		try {
			// Initial cells hold Double; cells written by setValue or edited hold String. Text
			// that is not a number, including the blank "", gives 0.
			return ((Double) matrixTable.getValueAt(row, col)).doubleValue();
		} catch (ClassCastException c) {
			if (matrixTable.getValueAt(row, col) instanceof ChangedValue)
				return ((ChangedValue) matrixTable.getValueAt(row, col)).doubleValue;
			try {
				return Double.parseDouble((String) matrixTable.getValueAt(row, col));
			} catch (NumberFormatException n) {
				return 0;
			}
		}

	}

	/**
	 * _matrix needs at least numRows rows and numColumns columns.
	 */
	public void setMatrix(Matrix _matrix) {
		for (int i = 0; i < numRows; i++) {
			for (int j = 0; j < numColumns; j++) {
				setValue(i, j, _matrix.get(i, j));
			}
		}
	}

	public Matrix getMatrix() {
		// A copy, so changes by the caller do not reach jamaMatrix.
		return new Matrix(jamaMatrix.getArrayCopy());
	}

	public void setLabel(String _label) {
		matrixLabel.setText(_label);
	}

	public void setValue(int row, int col, double value) {
		// The table holds four-decimal text while jamaMatrix keeps full precision, e.g. 1/3 shows
		// "0.3333" but stores 0.333....
		matrixTable.setValueAt(Globals.numberFormat.format(value), row, col);
		jamaMatrix.set(row, col, value);
	}

	public Matrix getSubMatrix(int firstRow, int lastRow, int firstCol, int lastCol) {
		return jamaMatrix.getMatrix(firstRow, lastRow, firstCol, lastCol);
	}

	public QRDecomposition getQR() {
		return jamaMatrix.qr();
	}

	/**
	 * Copies the values shown in the table into the backing matrix.
	 */
	public void computeMatrix() {
		for (int i = 0; i < numRows; i++) {
			for (int j = 0; j < numColumns; j++) {
				// Replaces full-precision backing values with the rounded table values, e.g. a
				// stored 1/3 becomes 0.3333.
				setValue(i, j, getValue(i, j));
			}
		}
	}

	public void setValue(int row, int col, ChangedValue value) {
		matrixTable.setValueAt(value, row, col);
		jamaMatrix.set(row, col, ((ChangedValue) value).doubleValue);
	}

	/**
	 * Turns all highlighted values back into plain values.
	 */
	public void removeChangedValues() {
		Point pos;
		for (int i = 0; i < changedElements.size(); i++) {
			pos = (Point) changedElements.elementAt(i);
			// Each recorded position must still hold a ChangedValue, or this cast throws.
			ChangedValue changedValue = (ChangedValue) matrixTable.getValueAt(pos.x, pos.y);
			double value = changedValue.doubleValue;
			setValue(pos.x, pos.y, value);
		}
		changedElements.clear();
	}

	/**
	 * Highlights the values at the given positions as changed.
	 *
	 * @param	_changedElements	positions of the changed values
	 */
	public void setChangedValues(Vector<Point> _changedElements) {
		Point pos;
		double value;
		for (int i = 0; i < _changedElements.size(); i++) {
			// Positions are appended without a duplicate check.
			changedElements.addElement(_changedElements.elementAt(i));
			pos = _changedElements.elementAt(i);
			// The highlighted value is taken at full precision from jamaMatrix, not from the
			// rounded table text.
			value = jamaMatrix.get(pos.x, pos.y);
			setValue(pos.x, pos.y, (new ChangedValue(value)));
		}
	}

	/**
	 * toString gives the formatted text, so the table shows the number.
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
