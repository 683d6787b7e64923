/*
 * Shows a matrix as an editable JTable and keeps a Jama Matrix beside it, which the QR step works
 * on. Cell text and the Jama copy are synced only through setValue, setMatrix and computeMatrix.
 * Typed edits stay in the table until computeMatrix reparses every cell and pushes each value into
 * the Jama matrix and the parent's drawPanel. Entries recorded by setChangedValues are wrapped in
 * ChangedValue so the renderer colours them, and removeChangedValues turns them back into plain
 * text. getQR and getSubMatrix read the Jama copy, so they see table edits only after
 * computeMatrix.
 */
package chapter.least_square.HouseholderQR;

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

public class MatrixPanel extends JPanel
{
	public static final int IDENTITY_MATRIX = 0;
	public static final int ZERO_MATRIX = 1;
	private final int DEFAULT_COLUMN_WIDTH = 60;
	public static final int BLANK_MATRIX = 2;
	/**
	 * reset has no branch for EXAMPLE_MATRIX, so that type leaves the cells unchanged.
	 */
	public static final int EXAMPLE_MATRIX = 3;
	private final int DEFAULT_ROW_HEIGHT = 16;

	JTable matrixTable;
	private int numRows, numColumns;
	/**
	 * Backing store of the table model, indexed [row][col]; it holds Strings, Doubles or
	 * ChangedValue objects.
	 */
	Object tableData[][];

	JLabel matrixLabel;
	String columnNames[];
	private HouseholderQR parent;
	boolean forceSymmetric = false;
	boolean cellEditable;

	/**
	 * Points with x as the row and y as the column that now hold a ChangedValue, kept so
	 * removeChangedValues can find them again.
	 */
	private Vector changedElements;

	/**
	 * Holds the values at full precision, while the table holds only their formatted text.
	 */
	Matrix jamaMatrix;

	public MatrixPanel(int _numRows, int _numColumns, HouseholderQR parentClass)
	{
		this(_numRows, _numColumns, IDENTITY_MATRIX, (String)null, parentClass);
	}

	public MatrixPanel(int _numRows, int _numColumns, int initialType, HouseholderQR parentClass)
	{
		this(_numRows, _numColumns, initialType, (String)null, parentClass);
	}

	public MatrixPanel(int _numRows, int _numColumns, String label, HouseholderQR parentClass)
	{
		this(_numRows, _numColumns, IDENTITY_MATRIX, label, parentClass);
	}

	public MatrixPanel(int _numRows, int _numColumns, int initialType, String label, HouseholderQR parentClass)
	{
		changedElements = new Vector(_numRows * _numColumns);
		parent = parentClass;
		cellEditable = true;
		numRows = _numRows;
		numColumns = _numColumns;
		columnNames = new String[numColumns];
		// Column identifiers must stay "Column"+i, because createTable looks columns up by these
		// names to set widths and renderers.
		for(int i = 0; i < numColumns; i++)
			columnNames[i] = "Column" + i;

		// Every cell starts as an empty string, because createTable does not use initialType.
		matrixTable = createTable(initialType);

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(matrixTable);
		
		if(label != null)
		{
			matrixLabel = new JLabel(label);
			matrixLabel.setFont(new Font("Microsoft YaHei UI", Font.BOLD, 25));
			matrixLabel.setForeground(Color.darkGray);

			add(matrixLabel);
		}

		jamaMatrix = new Matrix(numRows, numColumns);
	}

	public JTable createTable(int initialType)
	{
		tableData = new Object[numRows][numColumns];

		for(int row = 0; row < numRows; row++)
		{
			for(int col = 0; col < numColumns; col++)
			{
				tableData[row][col] = "";
			}
		}

		TableModel tableModel = new AbstractTableModel()
		{
			public int getColumnCount()
			{
				return numColumns;
			}

			public int getRowCount()
			{
				return numRows;
			}

			public Object getValueAt(int row, int col)
			{
				return tableData[row][col];
			}

			public String getColumnName(int column)
			{
				return columnNames[column];
			}

			// The class follows whatever row 0 holds at the time, for example String after
			// createTable or Double after an identity reset, and JTable picks its default editor
			// from it.
			public Class getColumnClass(int col)
			{
				return getValueAt(0, col).getClass();
			}

			public boolean isCellEditable(int row, int col)
			{
				return cellEditable;
			}

			public void setValueAt(Object aValue, int row, int column)
			{
				tableData[row][column] = aValue;
			}
		};

		final JTable table = new JTable(tableModel);
		table.setCellSelectionEnabled(true);
		table.setRowSelectionAllowed(false);
		table.setColumnSelectionAllowed(false);
		table.setShowGrid(false);

		//Unregister the tool tip manager from the table
		ToolTipManager.sharedInstance().unregisterComponent(table);

		for(int i = 0; i < numColumns; i++)
		{
			TableColumn column = table.getColumn(columnNames[i]);
			column.setPreferredWidth(DEFAULT_COLUMN_WIDTH);
		}

		DefaultTableCellRenderer numberColumnRenderer = new DefaultTableCellRenderer()
		{
			public void setValue(Object value)
			{
				Object actualValue = value;

				// ChangedValue cells show their formatted text in the highlight colour; every
				// other cell uses the default colour.
				if(value instanceof ChangedValue)
				{
					setForeground(Globals.changedValueColor);
					actualValue = ((ChangedValue)value).stringValue;
				}
				else
					setForeground(Globals.defaultColor);

				double cellValue = (actualValue instanceof Number)?((Number)actualValue).doubleValue():0.0;

				setText((actualValue==null)?"":actualValue.toString());
			}
		};
		numberColumnRenderer.setCursor(Globals.textCursor);
		numberColumnRenderer.setHorizontalAlignment(SwingConstants.RIGHT);

		for(int j = 0; j < numColumns; j++)
		{
			TableColumn numbersColumn = table.getColumn("Column" + j);
			numbersColumn.setCellRenderer(numberColumnRenderer);
		}

		return table;
	}

	//Used for updating the display after changing the matrix data
	public void stopEditing()
	{
		//Make the table cells to be in reedit mode in order to commit all changes
		boolean tempCellEditable = cellEditable;
		cellEditable = true;
		// editCellAt first stops any running editor, which writes its value through setValueAt,
		// and then returns false for the out-of-range cell, so no new editor opens.
		matrixTable.editCellAt(-1, -1);
		cellEditable = tempCellEditable;

		repaint();
	}

	public void reset()
	{
		reset(BLANK_MATRIX);
	}

	public void reset(int initialType)
	{
		// Only the table is rewritten; jamaMatrix and the drawPanel keep their old values until
		// computeMatrix or setValue runs.
		for(int i = 0; i < numRows; i++)
			for(int j = 0; j < numColumns; j++)
			{
				if(initialType == BLANK_MATRIX)
					matrixTable.setValueAt("", i, j);
				else if(initialType == IDENTITY_MATRIX)
				{
					if(i == j)
						matrixTable.setValueAt(new Double("1"), i, i);
					else
						matrixTable.setValueAt(new Double("0"), i, j);
				}
				else if(initialType == ZERO_MATRIX)
				{
					matrixTable.setValueAt(new Double("0"), i, j);
				}
			}

		// The markers are dropped because the cells they pointed at have just been overwritten.
		changedElements.clear();
	}

	public void setEditable(boolean flag)
	{
		cellEditable = flag;
	}

	public void setLabel(String _label)
	{
		matrixLabel.setText(_label);
	}

	/**
	 * Cells hold a Double, a String or a ChangedValue; text that does not parse reads as 0.0, so a
	 * blank cell counts as zero.
	 */
	public double getValue(int row, int col) throws NumberFormatException
	{
		Object cell = matrixTable.getValueAt(row, col);
		if(cell instanceof ChangedValue)
			return ((ChangedValue)cell).doubleValue;
		try
		{
		    return ((Double)matrixTable.getValueAt(row, col)).doubleValue();
		}
		catch(ClassCastException cce)
		{
		    try
		    {
		        return Double.parseDouble((String)matrixTable.getValueAt(row, col));
		    }
		    catch(NumberFormatException nfe)
		    {
		        return 0.0;
		    }
		}
	}

	/**
	 * _matrix must have at least numRows by numColumns entries; each entry goes through setValue,
	 * so the table, the drawPanel and jamaMatrix all update.
	 */
	public void setMatrix(Matrix _matrix)
	{
		for(int i = 0; i < numRows; i++)
			for(int j = 0; j < numColumns; j++)
				setValue(i, j, _matrix.get(i, j));

	}

	public Matrix getMatrix()
	{
		// Returns a copy, so callers can modify the result without changing this panel's values.
		return new Matrix(jamaMatrix.getArrayCopy());
	}

	public void setValue(int row, int col, double value)
	{
		// The table receives formatted text while jamaMatrix keeps the exact double, so a later
		// computeMatrix reads back the formatted text rather than the exact value.
		matrixTable.setValueAt(Globals.numberFormat.format(value), row, col);
		parent.drawPanel.setValues(row, col, value);

		jamaMatrix.set(row, col, value);
	}

	public Matrix getSubMatrix(int firstRow, int lastRow, int firstCol, int lastCol)
	{
		// Bounds are inclusive, as in Jama: (1, 2, 0, 0) gives the 2 by 1 block of rows 1 and 2 in
		// column 0.
		return jamaMatrix.getMatrix(firstRow, lastRow, firstCol, lastCol);
	}

	/**
	 * Decomposes the Jama copy, not the table text, so computeMatrix has to run after any edits.
	 */
	public QRDecomposition getQR() {return jamaMatrix.qr();}

	public void computeMatrix()
	{
		// Blank or unparsable cells become 0.0 and are written back as formatted zeros.
		for(int i = 0; i < numRows; i++)
			for(int j = 0; j < numColumns; j++)
				setValue(i, j, getValue(i, j));
	}

	/**
	 * Unlike the double overload, this one does not pass the value to drawPanel.
	 */
	public void setValue(int row, int col, ChangedValue value)
	{
		matrixTable.setValueAt(value, row, col);
		jamaMatrix.set(row, col, value.doubleValue);
	}

	public void removeChangedValues()
	{
		for(int i = 0; i < changedElements.size(); i++)
		{
			Point pos = (Point)changedElements.elementAt(i);
			// Each recorded cell must still hold a ChangedValue; its stored double is written back
			// as plain text, which clears the highlight.
			ChangedValue changedValue = (ChangedValue)matrixTable.getValueAt(pos.x, pos.y);
			double value = changedValue.doubleValue;
			setValue(pos.x, pos.y, value);
		}

		changedElements.clear();
	}

	public void setChangedValues(Vector<Point> _changedElements)
	{
		for(int i = 0; i < _changedElements.size(); i++)
		{
			// Points are appended to those already recorded and do not replace them.
			changedElements.addElement(_changedElements.elementAt(i));

			Point pos = _changedElements.elementAt(i);
			// Wraps the cell's current value, so the number stays the same and only its colour
			// changes.
			double value = getValue(pos.x, pos.y);
			setValue(pos.x, pos.y, new ChangedValue(value));
		}
	}

	/**
	 * Marks a cell for highlighting; toString lets the table show the formatted text.
	 */
	class ChangedValue
	{
		public String stringValue;
		public double doubleValue;

		public ChangedValue(double _value)
		{
			doubleValue = _value;
			stringValue = Globals.numberFormat.format(doubleValue);
		}

		public String toString()
		{
			return stringValue;
		}

	}
}
