/*
 * A Swing panel that shows a six-column table of iteration results (k, x, f(x), grad(f), s, alpha)
 * inside a scroll pane. Cell values live in the outputData array, and an anonymous table model
 * reads it along with numRows, numColumns and columnNames on every access, so replacing outputData
 * when the table grows takes effect on the next layout. setValue writes a fixed cell, while
 * addValue appends to each column's own next free row through getThenIncrementCurrentRow. Header
 * cells are drawn by HeaderRenderer from FormattedHeader runs of regular and bold text. Point and
 * 2x2 matrix cells are painted by VectorCellRenderer and MatrixCellRenderer using the shared
 * number format.
 */
package chapter.optimization.SteepestDescent;

import Jama.Matrix;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.NumberFormat;
import java.util.Enumeration;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

public class OutputPanel extends JPanel {
	
	private final int CHAR_WIDTH = 5;
	/**
	 * Used by both value renderers to place the first text baseline at 7 * 2 - 1 = 13 pixels from
	 * the cell top.
	 */
	private final int CHAR_HEIGHT = 7;
	/**
	 * Number of blank rows added to outputData each time a column's next free row reaches numRows.
	 */
	private final int INCREMENT_SIZE = 5;
	private final int NUM_DIGITS = 6;
	private final int INITIAL_NUM_COLUMNS = 6;
	private final int INITIAL_NUM_ROWS = 5;
	/**
	 * Only the top-left ROW_SIZE x ROW_SIZE entries of a matrix are checked for negative zero.
	 */
	private final int ROW_SIZE = 2;
	private final int DEFAULT_COLUMN_WIDTH = 70;
	private final int DEFAULT_ROW_HEIGHT = 16;
	private final int MAX_HEADER_SIZE = 15;
		
	private int numRows;			//This is the number of rows currently in use.
	private int numColumns;			//This is the number of columns currently in use.
	private int[] currentRow;		//This is the current row that we're filling for each column.
	/**
	 * Indexed [row][col]; every cell starts as "" because getColumnClass calls getClass on row 0
	 * and needs a non-null value there.
	 */
	private Object[][] outputData;
	/**
	 * Parallel arrays per column: run i of headerStrings is drawn in the style named by entry i of
	 * headerStyles, which must be a name registered in initStylesForTextPane.
	 */
	private String[][] headerStrings;
	private String[][] headerStyles;
	private String[] columnNames;
	private FormattedHeader[] headers;
	private JTable outputTable;
	/**
	 * Shared by setValue, addValue and both cell renderers, so every double is shown in the same
	 * format.
	 */
	private NumberFormat numberFormat = NumberFormat.getInstance();
	private JScrollPane scrollPane;
	
	public OutputPanel() {
		
		// Setting both the minimum and the maximum to six gives exactly six decimals, and turning
		// grouping off drops thousands separators, e.g. 12345.5 becomes "12345.500000".
		numberFormat.setMaximumFractionDigits(NUM_DIGITS);
		numberFormat.setMinimumFractionDigits(NUM_DIGITS);
		numberFormat.setGroupingUsed(false);
		
		numColumns = INITIAL_NUM_COLUMNS;
		numRows = INITIAL_NUM_ROWS;

		currentRow = new int[numColumns];
		for (int i = 0; i < numColumns; i++) currentRow[i] = 0;

		headerStrings = new String[numColumns][];
		headerStyles = new String[numColumns][];

		// Indices 0 to 5 are filled by hand, so INITIAL_NUM_COLUMNS must stay at least 6.
		headerStrings[0] = new String[1]; headerStyles[0] = new String[1];
		headerStrings[0][0] = "k"; 
		headerStyles[0][0] = "regular";
		
		headerStrings[1] = new String[1]; headerStyles[1] = new String[1];
		headerStrings[1][0] = "x "; 
		headerStyles[1][0] = "bold";
		
		headerStrings[2] = new String[3]; headerStyles[2] = new String[3];
		headerStrings[2][0] = "f("; headerStrings[2][1] = "x"; headerStrings[2][2] = ")"; 
		headerStyles[2][0] = "regular"; headerStyles[2][1] = "bold"; headerStyles[2][2] = "regular";
		
		headerStrings[3] = new String[2]; headerStyles[3] = new String[2];
		headerStrings[3][0] = "grad"; headerStrings[3][1] = "(f)"; 
		headerStyles[3][0] = "bold"; headerStyles[3][1] = "regular";
		
		headerStrings[4] = new String[1]; headerStyles[4] = new String[1];
		headerStrings[4][0] = "s"; 
		headerStyles[4][0] = "bold";
		
		headerStrings[5] = new String[1]; headerStyles[5] = new String[1];
		headerStrings[5][0] = "alpha"; 
		headerStyles[5][0] = "regular";
		
		columnNames = new String[numColumns];
		headers = new FormattedHeader[numColumns];
		// The plain column name is the runs joined, e.g. "f(" + "x" + ")" gives "f(x)"; it serves
		// getColumnName, while the header drawn on screen comes from the FormattedHeader.
		for (int col = 0; col < numColumns; col++) {
			columnNames[col] = "";
			for (int part = 0; part < headerStrings[col].length; part++) {
				columnNames[col] += headerStrings[col][part];
			}
			headers[col] = new FormattedHeader(headerStrings[col], headerStyles[col], columnNames[col]);
		}
		
		outputData = new Object[numRows][numColumns];
		for (int row = 0; row < numRows; row++)
			for (int j = 0; j < numColumns; j++)
				outputData[row][j] = "";
		
		TableModel tableModel = new AbstractTableModel() {
			public int getColumnCount() { return numColumns; }
			public int getRowCount() { return numRows; }
			public Object getValueAt(int row, int col) { return outputData[row][col]; }
			public String getColumnName(int column) { return columnNames[column]; }
			// The column class is taken from whatever row 0 holds, so the Point2D and Matrix
			// default renderers are chosen only when row 0 of that column has such an object.
			public Class getColumnClass(int col) { return getValueAt(0, col).getClass(); }
			//No cells will be editable by the user, everything will be controlled through setValue methods.
			public boolean isCellEditable(int row, int col) { return false; } 
			// Writes straight into the array without firing a table event, so new values appear
			// when the table is next revalidated or repainted.
			public void setValueAt(Object aValue, int row, int column) {
				outputData[row][column] = aValue;
			}
		};
		
		outputTable = new JTable(tableModel);
		outputTable.setCellSelectionEnabled(false);
		outputTable.setRowSelectionAllowed(false);
		outputTable.setColumnSelectionAllowed(false);
		outputTable.setShowGrid(true);
		outputTable.setGridColor(Color.darkGray);
		
		// Removing the table and its header from the shared tooltip manager stops tooltip lookups
		// on them.
		ToolTipManager.sharedInstance().unregisterComponent(outputTable);
		
		JTableHeader tableHeader = outputTable.getTableHeader();
		ToolTipManager.sharedInstance().unregisterComponent(tableHeader);
		tableHeader.setReorderingAllowed(false);
		tableHeader.setResizingAllowed(true);
		
		// One renderer instance serves every column; it rebuilds its text for each header it
		// paints.
		HeaderRenderer headerRenderer = new HeaderRenderer(DEFAULT_COLUMN_WIDTH, CHAR_HEIGHT);
		
		//Set the column headers, and use them as identifiers for easy access.
		TableColumnModel columnModel = outputTable.getColumnModel();
		TableColumn tableColumn;
		// Columns are created in model order, so the running index pairs each column with its
		// FormattedHeader; using that object as the identifier lets getColumn(headers[i]) find the
		// column below.
		Enumeration<TableColumn> e = columnModel.getColumns();
		int index = 0;
		while (e.hasMoreElements()) {
			tableColumn = e.nextElement();
			tableColumn.setHeaderRenderer(headerRenderer);
			tableColumn.setHeaderValue(headers[index]);
			tableColumn.setIdentifier(headers[index++]);
		}
		
		// Sum of preferred widths: 35 for k plus 5 * 70 for the rest, plus 20, gives 405 pixels
		// for the scroll pane's preferred width.
		int totalWidth = 0;
		
		outputTable.setDefaultRenderer(Point2D.Double.class, new VectorCellRenderer());
		outputTable.setDefaultRenderer(Matrix.class, new MatrixCellRenderer());
		
		// Right-aligned plain renderer for k, f(x) and alpha, which hold formatted strings.
		DefaultTableCellRenderer numberColumnRenderer = new DefaultTableCellRenderer();
		numberColumnRenderer.setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
		
		TableColumn column = outputTable.getColumn(headers[0]);
		column.setCellRenderer(numberColumnRenderer);
		// Five pixels per character for seven characters gives 35 pixels.
		column.setPreferredWidth(CHAR_WIDTH * 7);		//k
		totalWidth += column.getPreferredWidth();
		
		column = outputTable.getColumn(headers[1]);
		column.setPreferredWidth(DEFAULT_COLUMN_WIDTH);
		totalWidth += column.getPreferredWidth();
		
		column = outputTable.getColumn(headers[2]);
		column.setCellRenderer(numberColumnRenderer);
		column.setPreferredWidth(DEFAULT_COLUMN_WIDTH);
		totalWidth += column.getPreferredWidth();
		
		column = outputTable.getColumn(headers[3]);
		column.setPreferredWidth(DEFAULT_COLUMN_WIDTH);
		totalWidth += column.getPreferredWidth();
		
		column = outputTable.getColumn(headers[4]);
		column.setPreferredWidth(DEFAULT_COLUMN_WIDTH);
		totalWidth += column.getPreferredWidth();	

		column = outputTable.getColumn(headers[5]);
		column.setCellRenderer(numberColumnRenderer);
		column.setPreferredWidth(DEFAULT_COLUMN_WIDTH);
		totalWidth += column.getPreferredWidth();	
		totalWidth += 20;
		
		// A 32-pixel row leaves room for the two text lines that the vector and matrix renderers
		// draw.
		outputTable.setRowHeight(2 * DEFAULT_ROW_HEIGHT);
		// With auto-resize off, columns keep their preferred widths and the horizontal scroll bar
		// appears when they exceed the view.
		outputTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		scrollPane = new JScrollPane(outputTable, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		int scrollbarWidth = scrollPane.getVerticalScrollBar().getSize().width;
		scrollPane.setPreferredSize(new Dimension(totalWidth, 160));
		scrollPane.setBorder(null);
		
		add(scrollPane);
	}
	
	
	/**
	 * Renders each header cell as a styled text pane, inserting the runs of a FormattedHeader with
	 * their named styles on a light gray background.
	 */
	class HeaderRenderer extends JTextPane implements TableCellRenderer {
		
		public HeaderRenderer(int width, int height) {
			setSize(width, height);
			setBackground(Color.lightGray);
			setOpaque(true);
		}
		
		public Component getTableCellRendererComponent(JTable table, Object value,
										boolean isSelected, boolean hasFocus, 
										int row, int column) {
			// Styles are registered and the document is emptied before each header is inserted, so
			// runs from the previous column never carry over; a value that is not a
			// FormattedHeader is caught and shown as plain String text.
			if (table != null) {
				initStylesForTextPane(this);
				Document doc = this.getDocument();
				try {
					doc.remove(0, doc.getLength());
					FormattedHeader header = (FormattedHeader)value;
					for (int i = 0; i < header.headerStrings.length; i++) {
						doc.insertString(doc.getLength(), header.headerStrings[i], getStyle(header.headerStyles[i]));
					}
				} catch (ClassCastException classCastException) {
					System.err.println("Not a FormattedHeader");
					setText((String)value);
				} catch (BadLocationException ble)  {
					System.err.println("Couldn't insert initial text.");
				}	
			}
			
			// On every other VM the look-and-feel's header cell border is used; only when the
			// vendor property equals this exact literal is the custom border drawn.
			if (!(System.getProperty("java.vm.vendor").equals("\"Apple Computer, Inc.\"")))
				setBorder(UIManager.getBorder("TableHeader.cellBorder"));
			else {
				// The insets (top 1, left 0, bottom 1, right 1) match the lines painted below:
				// top, bottom and right edges in dark gray, with no left edge.
				setBorder(new AbstractBorder() {
					public Insets getBorderInsets(Component c) {
						return new Insets(1, 0, 1, 1);
					}
					public Insets getBorderInsets(Component c, Insets insets) {
						insets.top = 1;
						insets.left = 0;
						insets.bottom = 1;
						insets.right = 1;
						return insets;
					}
					public boolean isBorderOpaque() {
						return true;
					}
					public void paintBorder(Component c, Graphics basicG, int x, int y, int width, int height) {
						Graphics2D g = (Graphics2D)basicG;
						// The previous color is restored afterwards so later painting with the
						// same Graphics is not left dark gray.
						Color saveColor = g.getColor();
						g.setColor(Color.darkGray);
						g.draw(new Line2D.Double(0, 0, width - 1, 0));
						g.draw(new Line2D.Double(0, height - 1, width - 1, height -1));
						g.draw(new Line2D.Double(width - 1, 0, width - 1, height - 1));
						g.setColor(saveColor);
					}
				});
			}
			
			return this;	
		}
		
		/**
		 * Alignment and font family are set on the shared default style itself, so every style
		 * derived from it inherits them; "small", "large" and "subscript" differ only by font size
		 * (10, 16 and 9).
		 */
		public void initStylesForTextPane(JTextPane textPane) {
			// Initialize the regular style
			Style defaultStyle = StyleContext.getDefaultStyleContext().
								         getStyle(StyleContext.DEFAULT_STYLE);
	
			Style regular = textPane.addStyle("regular", defaultStyle);
			StyleConstants.setAlignment(defaultStyle, StyleConstants.ALIGN_CENTER);
			StyleConstants.setFontFamily(defaultStyle, "Default");
	
			Style s = textPane.addStyle("italic", regular);
			StyleConstants.setItalic(s, true);
			StyleConstants.setAlignment(s, StyleConstants.ALIGN_CENTER);
	
			s = textPane.addStyle("bold", regular);
			StyleConstants.setBold(s, true);
			StyleConstants.setAlignment(s, StyleConstants.ALIGN_CENTER);
			
			s = textPane.addStyle("small", regular);
			StyleConstants.setFontSize(s, 10);
			StyleConstants.setAlignment(s, StyleConstants.ALIGN_CENTER);
	
			s = textPane.addStyle("large", regular);
			StyleConstants.setFontSize(s, 16);
			StyleConstants.setAlignment(s, StyleConstants.ALIGN_CENTER);
			
			s = textPane.addStyle("subscript", regular);
			StyleConstants.setFontSize(s, 9);
			StyleConstants.setAlignment(s, StyleConstants.ALIGN_CENTER);
		}

	}
	
	//Clear everything, but leave the columns intact.
	public void reset() {
		// Blanks every row up to the current numRows, including rows added by growth, then shrinks
		// the row count back to five; outputData keeps its larger size, and currentRow returns to
		// 0 so the next addValue writes row 0.
		for (int row = 0; row < numRows; row++)
			for (int col = 0; col < numColumns; col++)
				outputTable.setValueAt("", row, col);
		
		numRows = INITIAL_NUM_ROWS;
		numColumns = INITIAL_NUM_COLUMNS;
		for (int i = 0; i < numColumns; i++) currentRow[i] = 0;
		
		outputTable.revalidate();
		outputTable.repaint();
	}
	
	//Sets the value of the cell at the given row and column.
	public void setValue(int row, int column, int intValue) {
		// Whatever row is written, the column's next append row becomes 1, e.g. setValue(3, 2, v)
		// followed by addValue(2, w) puts w in row 1.
		outputTable.setValueAt(Integer.toString(intValue), row, column);
		currentRow[column] = 1;
	}

	public void setValue(int row, int column, double doubleValue) {
		// Stored as a formatted String, so the column class stays String and the cell uses a text
		// renderer.
		outputTable.setValueAt(numberFormat.format(doubleValue), row, column);
		currentRow[column] = 1;
	}

	public void setValue(int row, int column, String stringValue) {
		outputTable.setValueAt(stringValue, row, column);
		currentRow[column] = 1;
	}

	/**
	 * The point object itself is stored; VectorCellRenderer paints it only when row 0 of the
	 * column also holds a Point2D.Double.
	 */
	public void setValue(int row, int column, Point2D.Double xyPoint) {
		outputTable.setValueAt(xyPoint, row, column);
		currentRow[column] = 1;
	}
	
	public void setValue(int column, double[][] matrix) {
		
		// Because -0.0 == 0.0 is true, both zeros match and are replaced by +0.0, which keeps the
		// format from printing "-0.000000"; the caller's array is modified in place.
		for (int i = 0; i < ROW_SIZE; i++)
			for (int j = 0; j < ROW_SIZE; j++)
				if (matrix[i][j] == -0.0) matrix[i][j] = 0;		//Get rid of the silly -0.0 values.
		
		// Matrices set this way always go into row 0 of the column.
		outputTable.setValueAt(new Matrix(matrix), 0, column);
		currentRow[column] = 1;
	}
	
	//********************************************************************************
	//Returns the next free row of a given column and advances it,
	//growing the table data if necessary. Use with caution, if you
	//want to use this, make sure you have cleared the outputTable with reset.
	private int getThenIncrementCurrentRow(int column) {
		// Returns the old index and advances it; when the advanced index reaches numRows the data
		// grows, e.g. with numRows 5 and index 4, row 4 is returned and the table grows to 10
		// rows, leaving a blank row below the one just filled.
		int currentValue = currentRow[column];
		currentRow[column]++;
		if (currentRow[column] >= numRows) {
			int newNumRows = numRows + INCREMENT_SIZE;
			Object[][] tempData = outputData;
			outputData = new Object[newNumRows][numColumns];
			int row, col;
			// Old rows are copied and new rows set to "", so no cell is ever null.
			for (row = 0; row < numRows; row++)
				for (col = 0; col < numColumns; col++)
					outputData[row][col] = tempData[row][col];
			for (row = numRows; row < newNumRows; row++)
				for (col = 0; col < numColumns; col++)
					outputData[row][col] = "";
			numRows = newNumRows;
		}
		
		//Make sure we are scrolled so we can see the appropriate row.
		if (column == 0) {
			// Scrolling happens only for column 0, so one append per iteration brings the next
			// free row into view.
			outputTable.scrollRectToVisible(outputTable.getCellRect(currentRow[column], -1, true));
		}
		
		// Lets the table pick up a changed row count.
		outputTable.revalidate();

		return currentValue;
	}
	
	//Adds a value to the given column in the next available empty row.
	public void addValue(int column, int intValue) {
		// The row is reserved, growing the table if needed, before the value is written.
		outputTable.setValueAt(Integer.toString(intValue), getThenIncrementCurrentRow(column), column);
	}
	
	public void addValue(int column, double doubleValue) {
		outputTable.setValueAt(numberFormat.format(doubleValue), getThenIncrementCurrentRow(column), column);
	}

	public void addValue(int column, String stringValue) {
		outputTable.setValueAt(stringValue, getThenIncrementCurrentRow(column), column);
	}

	public void addValue(int column, Point2D.Double xyPoint) {
		outputTable.setValueAt(xyPoint, getThenIncrementCurrentRow(column), column);
	}
	
	/**
	 * Same negative-zero cleanup as setValue, but the matrix goes into the column's next free row
	 * rather than row 0.
	 */
	public void addValue(int column, double[][] matrix) {
		
		for (int i = 0; i < ROW_SIZE; i++)
			for (int j = 0; j < ROW_SIZE; j++)
				if (matrix[i][j] == -0.0) matrix[i][j] = 0;		//Get rid of the silly -0.0 values.				
		
		Matrix newMatrix = new Matrix(matrix);
		outputTable.setValueAt(newMatrix, getThenIncrementCurrentRow(column), column);
	}
	
	/**
	 * Holds the text runs and style names of one header; the constructor keeps the given array
	 * references and also serves as the column identifier.
	 */
	class FormattedHeader {
		public String[] headerStrings;
		public String[] headerStyles;
		public String columnName;
		
		public FormattedHeader(String[] _headerStrings, String[] _headerStyles, String _columnName) {
			headerStrings = _headerStrings;
			headerStyles = _headerStyles;
			columnName = _columnName;
		}
	}
		
	/**
	 * Paints a point as two right-aligned lines, x above y, each formatted with the shared number
	 * format.
	 */
	class VectorCellRenderer extends JPanel implements TableCellRenderer {
		public int rightPadding = 2;
		Font tableFont = null;
		FontMetrics tableFontMetrics = null;
		/**
		 * Set in getTableCellRendererComponent just before painting, since one instance is reused
		 * for every cell.
		 */
		Object value = null;
		
		public void paint(Graphics g) {
			super.paint(g);
			Graphics2D graphics2d = (Graphics2D)g;
			if (value == null) return;
			else if (value instanceof String) {
				graphics2d.drawString(value.toString(), 0, 0);
			}
			else {
				if (value instanceof Point2D.Double) {
					Point2D.Double point = (Point2D.Double)value;
					
					String topString = numberFormat.format(point.x);
					String bottomString = numberFormat.format(point.y);
					
					Rectangle2D topRect = tableFontMetrics.getStringBounds(topString, graphics2d);
					Rectangle2D bottomRect = tableFontMetrics.getStringBounds(bottomString, graphics2d);
					
					int cellWidth = this.getWidth();
		
					// Right alignment: with a 70-pixel cell, a 50-pixel string and 2 pixels of
					// padding, the text starts at x = 18.
					float top_xLocation = (float)cellWidth - ((float)topRect.getWidth()) - rightPadding;
					float bottom_xLocation = (float)cellWidth - ((float)bottomRect.getWidth()) - rightPadding;

					float top_yLocation = CHAR_HEIGHT * 2.0f - 1f;
					// The bottom baseline sits one string height below the top, less 2, e.g. 13 +
					// 15 - 2 = 26, inside the 32-pixel row.
					float bottom_yLocation = top_yLocation + ((float)bottomRect.getHeight()) - 2;				
					
					graphics2d.drawString(topString, top_xLocation, top_yLocation);
					graphics2d.drawString(bottomString, bottom_xLocation, bottom_yLocation);
				}
			}
		}
		
		public Component getTableCellRendererComponent(JTable table, Object _value,
										boolean isSelected, boolean hasFocus, 
										int row, int column) {
			value = _value;
			tableFont = table.getFont();
			setFont(tableFont);
			// Font metrics are captured here because paint needs them to measure strings for
			// alignment.
			tableFontMetrics = getFontMetrics(tableFont);
			
			if (isSelected) { 
				setForeground(table.getSelectionForeground());
				setBackground(table.getSelectionBackground());
			}
			else {
				setForeground(table.getForeground());
				setBackground(table.getBackground());
			}

			// The model returns false for every cell, so this branch is not taken for this table.
			if (table.isCellEditable(row, column)) {
				setForeground(UIManager.getColor("Table.focusCellForeground"));
				setBackground(UIManager.getColor("Table.focusCellBackground"));
			}
			
			return this;	
		}
			
	}
	
	/**
	 * Paints a 2x2 matrix as two rows of two numbers: left entries end at the cell midpoint, right
	 * entries at the right edge.
	 */
	class MatrixCellRenderer extends JTextArea implements TableCellRenderer {
		public int rightPadding = 2;
		public int leftPadding = 2;
		Font tableFont = null;
		FontMetrics tableFontMetrics = null;
		Object value = null;
		
		public void paint(Graphics g) {
			super.paint(g);
			Graphics2D graphics2d = (Graphics2D)g;
			if (value == null) return;
			else if (value instanceof String) {
				graphics2d.drawString(value.toString(), 0, 0);
			}
			else {
				if (value instanceof Matrix) {
					Matrix matrix = (Matrix)value;
					
					String topLeftString = numberFormat.format(matrix.get(0, 0));
					String topRightString = numberFormat.format(matrix.get(0, 1));
					String bottomLeftString = numberFormat.format(matrix.get(1, 0));
					String bottomRightString = numberFormat.format(matrix.get(1, 1));
					
					Rectangle2D topLeftRect = tableFontMetrics.getStringBounds(topLeftString, graphics2d);
					Rectangle2D topRightRect = tableFontMetrics.getStringBounds(topRightString, graphics2d);
					Rectangle2D bottomLeftRect = tableFontMetrics.getStringBounds(bottomLeftString, graphics2d);
					Rectangle2D bottomRightRect = tableFontMetrics.getStringBounds(bottomRightString, graphics2d);
					
					float cellWidth = this.getWidth();
					float cellMidpoint = cellWidth / 2.0f;
		
					// The left column is right-aligned to the midpoint, e.g. a 70-pixel cell has
					// its midpoint at 35, so a 30-pixel string starts at x = 5.
					float topLeft_xLocation = cellMidpoint - ((float)topLeftRect.getWidth());
					float topRight_xLocation = cellWidth - ((float)topRightRect.getWidth()) - rightPadding;

					float bottomLeft_xLocation = cellMidpoint - ((float)bottomLeftRect.getWidth());
					float bottomRight_xLocation = cellWidth - ((float)bottomRightRect.getWidth()) - rightPadding;

					float top_yLocation = CHAR_HEIGHT * 2.0f - 1f;
					// Both rows take their spacing from the bottom-right string's height.
					float bottom_yLocation = top_yLocation + ((float)bottomRightRect.getHeight()) - 2;				
					
					graphics2d.drawString(topLeftString, topLeft_xLocation, top_yLocation);
					graphics2d.drawString(topRightString, topRight_xLocation, top_yLocation);
					graphics2d.drawString(bottomLeftString, bottomLeft_xLocation, bottom_yLocation);
					graphics2d.drawString(bottomRightString, bottomRight_xLocation, bottom_yLocation);
				}
			}
		}
		
		public Component getTableCellRendererComponent(JTable table, Object _value,
										boolean isSelected, boolean hasFocus, 
										int row, int column) {
			// Value and font metrics are stored for the paint call that follows on this shared
			// instance.
			value = _value;
			tableFont = table.getFont();
			setFont(tableFont);
			tableFontMetrics = getFontMetrics(tableFont);
			
			if (isSelected) { 
				setForeground(table.getSelectionForeground());
				setBackground(table.getSelectionBackground());
			}
			else {
				setForeground(table.getForeground());
				setBackground(table.getBackground());
			}

			if (table.isCellEditable(row, column)) {
				setForeground(UIManager.getColor("Table.focusCellForeground"));
				setBackground(UIManager.getColor("Table.focusCellBackground"));
			}
			
			return this;	
		}
			
	}
	
}
