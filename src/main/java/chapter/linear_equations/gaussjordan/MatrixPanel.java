/*
 * Shows a matrix as a borderless JTable and keeps a Jama Matrix alongside it for the computations.
 * A cell holds typed text, a Double or a ChangedValue. setValue writes the formatted text to the
 * table, sends the exact number to the owner's drawing panel and stores it in the Jama matrix.
 * computeMatrix pushes every typed cell through that same path. Cells marked as changed are
 * recorded as points and drawn in the highlight colour until removeChangedValues turns them back
 * into plain text.
 */
package chapter.linear_equations.gaussjordan;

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
import javax.swing.ToolTipManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class MatrixPanel extends JPanel {
	
	/**
	 * Start types for reset. reset handles the blank, identity and zero types and leaves the cells
	 * unchanged for any other value.
	 */
	public static final int IDENTITY_MATRIX = 0;
	public static final int ZERO_MATRIX = 1;
	public static final int BLANK_MATRIX = 2;
	public static final int EXAMPLE_MATRIX = 3;

	private final int DEFAULT_COLUMN_WIDTH = 60;
	private final int DEFAULT_ROW_HEIGHT = 16;
	
	JTable matrixTable;
	private int numRows, numColumns;
	Object[][] tableData;
	JLabel matrixLabel;
	String [] columnNames;
	/**
	 * Used only to reach the owner's drawing panel in setValue(int, int, double).
	 */
	private GaussJordan parent;

	boolean forceSymmetric = false;
	/**
	 * The table model reads this on every edit attempt, so changing it takes effect without
	 * rebuilding the table.
	 */
	boolean cellEditable;
	/**
	 * Holds Point objects whose x is the row and y is the column.
	 */
	private Vector changedElements;
	/**
	 * Zero-filled at construction and updated only through the setValue overloads; typed text
	 * reaches it only through computeMatrix.
	 */
	Matrix jamaMatrix;
	
	public MatrixPanel(int _numRows, int _numColumns, GaussJordan parentClass) {
		this(_numRows, _numColumns, IDENTITY_MATRIX, null, parentClass);
	}
	
	public MatrixPanel(int _numRows, int _numColumns, int initialType, GaussJordan parentClass) {
		this(_numRows, _numColumns, initialType, null, parentClass);
	}
	
	public MatrixPanel(int _numRows, int _numColumns, String label, GaussJordan parentClass) {
		this(_numRows, _numColumns, IDENTITY_MATRIX, label, parentClass);
	}
	
	public MatrixPanel(int _numRows, int _numColumns, int initialType, String label, GaussJordan parentClass) {
		
		super();
		
		changedElements = new Vector(_numRows*_numColumns);
		
		parent = parentClass;
		
		cellEditable = true;
		
		numRows = _numRows;
		numColumns = _numColumns;
		
		columnNames = new String[numColumns];
		for (int i = 0; i < numColumns; i++) {
			// These names are also the keys for the getColumn lookups below, so they must stay
			// unique and match "Column" + i.
			columnNames[i] = "Column" + i;
		}	
		
		matrixTable = createTable(initialType);
		
		setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
		add(matrixTable);
		
		if (label != null) {
			matrixLabel = new JLabel(label);
			matrixLabel.setFont(new Font("Courier", Font.BOLD, 25));
			matrixLabel.setForeground(Color.darkGray);
			add(matrixLabel);
		}
		
		jamaMatrix = new Matrix(numRows, numColumns);
		
	}
	
	public JTable createTable(int initialType) {
		
		JTable table = new JTable();
		
		// Every cell starts as an empty string whatever initialType is passed.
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
				// The class of row 0 decides the column's editor and renderer type, so the table
				// needs at least one row.
				return getValueAt(0, col).getClass();
			}

			public boolean isCellEditable(int row, int col) { 
				return cellEditable;
			}
		
			public void setValueAt(Object aValue, int row, int column) { 
				// Stores the object as given, without firing a table model event.
				tableData[row][column] = aValue; 
			} 
			
		};
		
		table = new JTable(tableModel);		
		table.setCellSelectionEnabled(true);
		// Single-cell selection only, not whole rows or columns.
		table.setRowSelectionAllowed(false);
		table.setColumnSelectionAllowed(false);
		
		// don't show the grid for this table
		table.setShowGrid(false);

		// turn off tool tips
		ToolTipManager.sharedInstance().unregisterComponent(table);

		// set the size of each column
		for(int i = 0; i < numColumns; i++) {  
			TableColumn column = table.getColumn(columnNames[i]);
			column.setPreferredWidth(DEFAULT_COLUMN_WIDTH);
		}

		
		// a cell renderer for number columns (right aligned)
		DefaultTableCellRenderer numberColumnRenderer = new DefaultTableCellRenderer() {			
			// A ChangedValue is drawn in the highlight colour using its preformatted string; any
			// other value uses the default colour and its toString.
			public void setValue(Object value) {
				
            Object actualValue = value;
				if (value instanceof ChangedValue) {
					setForeground(Globals.changedValueColor);
					actualValue = ((ChangedValue) value).stringValue;
				} else {
					setForeground(Globals.defaultColor);
				}
            
            if (actualValue instanceof Number) {
               double doubleValue = ((Number) actualValue).doubleValue();
            } else {
               double doubleValue = 0.0;
            }
				
				setText((actualValue == null) ? "" : actualValue.toString());
			}
		};
		// One renderer instance is shared by all columns, so the colour is set again for every
		// cell it draws.
		numberColumnRenderer.setCursor(Globals.textCursor);
		numberColumnRenderer.setHorizontalAlignment(JLabel.RIGHT);

		// set the renderer
		for(int i = 0; i < numColumns; i++) {  
			TableColumn numbersColumn = table.getColumn("Column" + i);
			numbersColumn.setCellRenderer(numberColumnRenderer);				
		}
				
		return table;
	}
	
	/**
	 * editCellAt(-1, -1) makes the JTable stop any active editor, which writes the typed text into
	 * tableData. The call then returns false for the out-of-range cell. cellEditable is forced
	 * true for the call and restored afterwards.
	 */
	public void stopEditing() {
		boolean tempCellEditable = cellEditable;
		cellEditable = true;
		matrixTable.editCellAt(-1,-1);	
		cellEditable = tempCellEditable;
		repaint();
	}
	
	public void reset() {
		reset(BLANK_MATRIX);
	}
	
	/**
	 * Changes only the table cells, not jamaMatrix or the drawing panel. It clears the changed
	 * list without rewriting those cells.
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
		
		changedElements.clear();
	}
	
	public void setEditable(boolean flag) {
		cellEditable = flag;
	}
	
	public void setLabel(String _label) {
		matrixLabel.setText(_label);
	}
	
	public double getValue(int row, int col) throws NumberFormatException {
      try { 
         // Cells hold Double, String or ChangedValue. A ChangedValue gives its stored value, and an
         // empty or non-numeric string is read as 0.
         return ((Double) matrixTable.getValueAt(row, col)).doubleValue();
      } catch(ClassCastException cce) {
         if (matrixTable.getValueAt(row, col) instanceof ChangedValue)
            return ((ChangedValue) matrixTable.getValueAt(row, col)).doubleValue;
         try {
            // Text written by setValue comes back through this parse at three decimals, so one
            // third stored as "0.333" reads back as 0.333.
            return Double.parseDouble((String) matrixTable.getValueAt(row, col));
         } catch (NumberFormatException nfe) {
            return 0;
         }
      }
	}
	
	/**
	 * _matrix must have at least numRows rows and numColumns columns; Jama's get throws an index
	 * exception otherwise.
	 */
	public void setMatrix(Matrix _matrix) {
		for (int i = 0; i < numRows; i++) {
			for (int j = 0; j < numColumns; j++) {
				setValue(i, j, _matrix.get(i,j));
			}
		}
	}

   public Matrix getMatrix() {
      // Returns a copy, so callers cannot alter the stored values.
      return new Matrix(jamaMatrix.getArrayCopy()); 
   }
   
	/**
	 * The table shows the rounded text, while the drawing panel and jamaMatrix get the exact
	 * double. Two thirds, for example, shows as "0.667".
	 */
	public void setValue(int row, int col, double value) {
		matrixTable.setValueAt(Globals.numberFormat.format(value), row, col);
		parent.drawPanel.setValues(row, col, value);
		jamaMatrix.set(row, col, value);
	}
   
	/**
	 * Jama's row and column bounds here are inclusive.
	 */
	public Matrix getSubMatrix(int firstRow, int lastRow, int firstCol, int lastCol) {
		return jamaMatrix.getMatrix(firstRow, lastRow, firstCol, lastCol);
	}
	
	/**
	 * Decomposes jamaMatrix as last stored, not the table text.
	 */
	public QRDecomposition getQR() {
		return jamaMatrix.qr();
	}
   
   /**
    * Each cell goes out through getValue and back through setValue, so typed "2" becomes "2.000".
    * A ChangedValue cell becomes plain text and loses its highlight, though its point stays in the
    * changed list.
    */
   public void computeMatrix() {
		for (int i = 0; i < numRows; i++) {  
			for (int j = 0; j < numColumns; j++) {
				setValue(i, j, getValue(i, j));
			}
		}
	}
	
	/**
	 * Unlike the double overload, this does not update the drawing panel.
	 */
	public void setValue(int row, int col, ChangedValue value) {
		matrixTable.setValueAt(value, row, col);
		jamaMatrix.set(row, col, value.doubleValue);
	}
	
	/**
	 * Every recorded point must still hold a ChangedValue, or the cast fails. Each is replaced by
	 * plain formatted text of its stored double.
	 */
	public void removeChangedValues() {
		for (int i = 0; i < changedElements.size(); i++) {
			Point pos = (Point) changedElements.elementAt(i);
			ChangedValue changedValue = (ChangedValue) matrixTable.getValueAt(pos.x, pos.y);
			double value = changedValue.doubleValue;
			setValue(pos.x, pos.y, value);
		}
		changedElements.clear();
	}
	
	/**
	 * The points are appended as given, duplicates included. Each cell's current number is wrapped
	 * in a ChangedValue.
	 */
	public void setChangedValues(Vector _changedElements) {
		for (int i = 0; i < _changedElements.size(); i++) {
			changedElements.addElement(_changedElements.elementAt(i));
			Point pos = (Point) _changedElements.elementAt(i);
			double value = getValue(pos.x, pos.y);
			setValue(pos.x, pos.y, new ChangedValue(value));
		}
	}

	
	/**
	 * Pairs a number with its formatted text, computed once at construction. toString returns that
	 * text, so the table and its editor show the formatted form.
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
