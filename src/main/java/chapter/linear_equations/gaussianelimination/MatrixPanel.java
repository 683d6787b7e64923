/*
 * Shows a numRows by numColumns matrix as an editable JTable with an optional label, and keeps a
 * JAMA Matrix alongside it. Cells hold strings, Doubles or ChangedValue wrappers; getValue reads
 * any of these as a double. setValue writes the formatted text to the table and the exact double
 * to the parent's drawPanel and to jamaMatrix. Typed edits reach jamaMatrix and drawPanel only
 * when computeMatrix runs. setChangedValues wraps chosen cells so the renderer draws them in
 * changedValueColor, and removeChangedValues turns them back into plain formatted numbers.
 */
package chapter.linear_equations.gaussianelimination;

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
	public static final int IDENTITY_MATRIX = 0;
	public static final int ZERO_MATRIX = 1;
	private final int DEFAULT_COLUMN_WIDTH = 60;
	public static final int BLANK_MATRIX = 2;
	/**
	 * Equal to BLANK_MATRIX, so reset treats the two alike.
	 */
	public static final int EXAMPLE_MATRIX = BLANK_MATRIX;
	private final int DEFAULT_ROW_HEIGHT = 16;
	JTable matrixTable;
	private int numRows;
	private int numColumns;
	Object[][] tableData;
	JLabel matrixLabel;
	String[] columnNames;
	private GaussianElimination parent;
	boolean forceSymmetric = false;
	boolean cellEditable;
	/**
	 * Positions of the cells that now hold a ChangedValue, with x as the row and y as the column;
	 * setChangedValues fills it, while removeChangedValues and reset empty it.
	 */
	private Vector changedElements;
	Matrix jamaMatrix;

	public MatrixPanel(int _numRows, int _numColumns,
			GaussianElimination parentClass) {
		this(_numRows, _numColumns, IDENTITY_MATRIX, (String) null,
				parentClass);
	}

	public MatrixPanel(int _numRows, int _numColumns, int initialType,
			GaussianElimination parentClass) {
		this(_numRows, _numColumns, initialType, (String) null, parentClass);
	}

	public MatrixPanel(int _numRows, int _numColumns, String label,
			GaussianElimination parentClass) {
		this(_numRows, _numColumns, IDENTITY_MATRIX, label, parentClass);
	}

	public MatrixPanel(int _numRows, int _numColumns, int initialType,
			String label, GaussianElimination parentClass) {
		changedElements = new Vector(_numRows * _numColumns);
		parent = parentClass;
		cellEditable = true;
		numRows = _numRows;
		numColumns = _numColumns;
		columnNames = new String[numColumns];
		for (int i = 0; i < numColumns; i++) {
			// Each name must be unique and follow the "Column" + index pattern, because
			// createTable later looks up columns by these exact names.
			columnNames[i] = "Column" + i;
		}
		matrixTable = createTable(initialType);
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(matrixTable);
		if (label != null) {
			matrixLabel = new JLabel(label);
			matrixLabel.setFont(new Font("Microsoft YaHei UI", Font.BOLD, 25));
			matrixLabel.setForeground(Color.DARK_GRAY);
			add(matrixLabel);
		}
		// jamaMatrix starts as all zeros, while the table cells start as empty strings.
		jamaMatrix = new Matrix(numRows, numColumns);
	}

	public JTable createTable(int initialType) {
		tableData = new Object[numRows][numColumns];
		for (int row = 0; row < numRows; row++) {
			for (int col = 0; col < numColumns; col++) {
				tableData[row][col] = "";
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
				// The class is taken from the current value in row 0, so blank cells report
				// String.
				return getValueAt(0, col).getClass();
			}

			public boolean isCellEditable(int row, int col) {
				// A single flag covers every cell; setEditable and stopEditing are the only places
				// that change it.
				return cellEditable;
			}

			public void setValueAt(Object aValue, int row, int column) {
				tableData[row][column] = aValue;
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
		
		// One renderer draws every cell, so the foreground is set on each call; without the else
		// branch, the red of a changed cell would carry over to the cells drawn after it.
		DefaultTableCellRenderer numberColumnRenderer = new DefaultTableCellRenderer() {
			public void setValue(Object value) {
				Object actualValue = value;
				if (value instanceof ChangedValue) {
					setForeground(Globals.changedValueColor);
					actualValue = ((ChangedValue) value).stringValue;
				} else
					setForeground(Globals.defaultColor);
				double cellValue = 0;
				if (actualValue instanceof Number)
					cellValue = ((Number) actualValue).doubleValue();
				setText((actualValue == null) ? "" : actualValue.toString());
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

	public void stopEditing() {
		boolean tempCellEditable = cellEditable;
		cellEditable = true;
		// editCellAt first stops any running editor, which commits its text through setValueAt,
		// and then fails on the out-of-range cell; cellEditable is forced true for the call and
		// then restored.
		matrixTable.editCellAt(-1, -1);
		cellEditable = tempCellEditable;
		repaint();
	}

	public void reset() {
		reset(BLANK_MATRIX);
	}

	public void reset(int initialType) {
		// Writes go straight into the table model, so jamaMatrix and drawPanel keep their old
		// numbers until computeMatrix runs; any other type leaves the cells as they are.
		for (int i = 0; i < numRows; i++) {
			for (int j = 0; j < numColumns; j++) {
				if (initialType == BLANK_MATRIX) {
					matrixTable.setValueAt("", i, j);
				} else if (initialType == IDENTITY_MATRIX) {
					if (i == j)
						matrixTable.setValueAt(new Double("1"), i, i);
					else
						matrixTable.setValueAt(new Double("0"), i, j);
				} else if (initialType == ZERO_MATRIX) {
					matrixTable.setValueAt(new Double("0"), i, j);
				}
			}
		}
		changedElements.clear();
	}

	public void setEditable(boolean flag) {
		cellEditable = flag;
	}

	public void setLabel(String _label) {
		matrixLabel.setText(_label);
	}

	public double getValue(int row, int col) throws NumberFormatException {
		// Checked in order: a Double cell, a ChangedValue, then text parsed as a number; blank or
		// non-numeric text reads as 0.0, e.g. "" gives 0.0 and "2.500" gives 2.5.
		try {
			return ((Double) matrixTable.getValueAt(row, col)).doubleValue();
		} catch (ClassCastException e) {
			Object cell = matrixTable.getValueAt(row, col);
			if (cell instanceof ChangedValue)
				return ((ChangedValue) cell).doubleValue;
			try {
				return Double.parseDouble((String) matrixTable.getValueAt(row,
						col));
			} catch (NumberFormatException e2) {
				return 0.0;
			}
		}
	}

	public void setMatrix(Matrix _matrix) {
		// _matrix must have at least numRows rows and numColumns columns, or get fails on the
		// first missing index.
		for (int i = 0; i < numRows; i++) {
			for (int j = 0; j < numColumns; j++) {
				setValue(i, j, _matrix.get(i, j));
			}
		}
	}

	public Matrix getMatrix() {
		// Returns a copy, so callers cannot alter jamaMatrix through it.
		return new Matrix(jamaMatrix.getArrayCopy());
	}

/*
* 将特定元素的值设置到小数点后 3 位，并将用户输入同步到绘制面板(drawPanel)和 JAMA 矩阵中
* 接受要设置值的元素的行和列位置的整数，接受要设置为元素的值的双精度；
* numberFormat 是一种辅助对象，用于将值四舍五入为小数点后 3 位的数字格式；
* drawPanel 维护显示图像中矩阵的副本
* */
	public void setValue(int row, int col, double value) {
		// Only the table text is rounded; drawPanel and jamaMatrix keep the full double, e.g. 2/3
		// shows as "0.667" but is stored as 0.6666....
		matrixTable.setValueAt(Globals.numberFormat.format(value), row, col);
		parent.drawPanel.setValues(row, col, value);
		jamaMatrix.set(row, col, value);
	}

	public Matrix getSubMatrix(int firstRow, int lastRow, int firstCol,
			int lastCol) {
		// JAMA's bounds are inclusive on both ends: (0, 1, 0, 2) returns a 2 x 3 matrix.
		return jamaMatrix.getMatrix(firstRow, lastRow, firstCol, lastCol);
	}

	public QRDecomposition getQR() {
		return jamaMatrix.qr();
	}

/*
* 让矩阵表格中的更改生效，并相应地更新图像；
* 用户更改将显示在表格中，但不会反映在矩阵内部表示形式或图像中，直到调用此方法。
* */
	public void computeMatrix() {
		for (int i = 0; i < numRows; i++) {
			for (int j = 0; j < numColumns; j++) {
				// The round trip re-formats every cell, so "1.5" becomes "1.500", and text that
				// does not parse becomes "0.000".
				setValue(i, j, getValue(i, j));
			}
		}
	}

	/**
	 * Unlike the double overload, this one does not update drawPanel.
	 */
	public void setValue(int row, int col, ChangedValue value) {
		matrixTable.setValueAt(value, row, col);
		jamaMatrix.set(row, col, value.doubleValue);
	}

	public void removeChangedValues() {
		for (int i = 0; i < changedElements.size(); i++) {
			// Each listed cell must still hold a ChangedValue, because it is cast without a check.
			Point pos = (Point) changedElements.elementAt(i);
			ChangedValue changedValue = (ChangedValue) matrixTable.getValueAt(
					pos.x, pos.y);
			double value = changedValue.doubleValue;
			setValue(pos.x, pos.y, value);
		}
		changedElements.clear();
	}

	public void setChangedValues(Vector<Point> _changedElements) {
		for (int i = 0; i < _changedElements.size(); i++) {
			changedElements.addElement(_changedElements.elementAt(i));
			Point pos = _changedElements.elementAt(i);
			// The number is read before the cell is wrapped, so only the color of the cell
			// changes, not its value.
			double value = getValue(pos.x, pos.y);
			setValue(pos.x, pos.y, new ChangedValue(value));
		}
	}

	/**
	 * Keeps the exact double for getValue and the three-decimal text for display; toString returns
	 * that text.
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
	};

}
