/*
 * Shows the steps of an iteration as a four-column table (k, x, a caller-chosen third label, h)
 * inside a scroll pane. The constructor builds each column's header text and style, wraps them in
 * a FormattedHeader, and gives them to a single shared HeaderRenderer; an anonymous table model
 * reads and writes the shared outputData array, numRows and columnNames. Callers either write at
 * an explicit row with setValue or append with addValue. addValue keeps a separate next-row
 * counter per column in currentRow and grows outputData by five rows when a column reaches the
 * end. Doubles are shown with exactly six fraction digits, and reset blanks the cells and zeroes
 * the counters.
 */
package chapter.nonlinear_eqn.InverseInterpolation;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.text.NumberFormat;
import java.util.Enumeration;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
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

/**
 * OutputPanel
 * Class for displaying output in tabular form.
 *
*/
public class OutputPanel extends JPanel {
  /**
   * One instance draws every column header. It renders a FormattedHeader as a styled text pane,
   * putting each header string in the style named beside it.
   */
  class HeaderRenderer extends JTextPane implements TableCellRenderer {
    /**
     * The constructor passes 100 by 7 pixels here (DEFAULT_COLUMN_WIDTH by CHAR_HEIGHT).
     */
    public HeaderRenderer(int width, int height) {
      setSize(width, height);
      setBackground(Color.lightGray);
      setOpaque(true);
    }
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                 boolean hasFocus, int row, int column) {
      if (table != null) {
        // The named styles must exist in this pane before getStyle below can resolve the names
        // held in headerStyles.
        initStylesForTextPane(this);
        Document doc = getDocument();
        try {
          // The same component is reused for every column, so without clearing, each header would
          // show the text of the headers drawn before it.
          doc.remove(0, doc.getLength());  // clear text before inserting header values
          // Any value that is not a FormattedHeader throws here and falls through to the
          // plain-text branch below.
          FormattedHeader header = (FormattedHeader) value;
          // Insert each styled string individually.
          for (int i = 0; i < header.headerStrings.length; i++)
            doc.insertString(doc.getLength(), header.headerStrings[i],
                             getStyle(header.headerStyles[i]));
        }
        catch (ClassCastException classCastException) {
          System.err.println("Not a FormattedHeader");
          setText((String) value);
        }
        catch (BadLocationException ble) { System.err.println("Couldn't insert initial text."); }
      }
      // The border depends on the java.vm.vendor property: the look-and-feel header cell border
      // normally, otherwise the hand-drawn border below.
      if (!System.getProperty("java.vm.vendor").equals("\"Apple Computer, Inc.\"")) {
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
      }
      else {
        // The border has one-pixel insets on the top, bottom and right but none on the left, so
        // neighbouring headers are divided by a single line.
        setBorder(new AbstractBorder() {
          public Insets getBorderInsets(Component c) { return new Insets(1, 0, 1, 1); }
          public Insets getBorderInsets(Component c, Insets insets) {
            insets.top = 1; insets.left = 0; insets.bottom = 1; insets.right = 1;
            return insets;
          }
          public boolean isBorderOpaque() { return true; }
          public void paintBorder(Component c, Graphics basicG,
                                  int x, int y, int width, int height) {
            Graphics2D g = (Graphics2D) basicG;
            Color saveColor = g.getColor();
            g.setColor(Color.darkGray);
            // For a 100 by 20 header, the lines run along y=0 and y=19 from x=0 to x=99, and down
            // x=99.
            g.draw(new Line2D.Double(0, 0, width - 1, 0));
            g.draw(new Line2D.Double(0, height - 1, width - 1, height - 1));
            g.draw(new Line2D.Double(width - 1, 0, width - 1, height - 1));
            // Restoring the colour keeps later painting on this Graphics from turning dark gray.
            g.setColor(saveColor);
          }
        });
      }
      return this;
    }  // end getTableCellRendererComponent
    /**
     * Builds the styles regular, italic, bold, small, large and subscript. All of them descend
     * from regular, which descends from the context's default style.
     */
    public void initStylesForTextPane(JTextPane textPane) {
      /* Obtain the default style. */
      Style defaultStyle =
          StyleContext.getDefaultStyleContext().getStyle("default");
      Style regular = textPane.addStyle("regular", defaultStyle);
      // Centering and the font family are set on the default style itself, so they reach regular
      // and every style below through the parent chain.
      StyleConstants.setAlignment(defaultStyle, StyleConstants.ALIGN_CENTER);
      StyleConstants.setFontFamily(defaultStyle, "Default");
      Style s = textPane.addStyle("italic", regular);
      StyleConstants.setItalic(s, true);
      StyleConstants.setAlignment(s, StyleConstants.ALIGN_CENTER);
      s = textPane.addStyle("bold", regular);
      StyleConstants.setBold(s, true);
      StyleConstants.setAlignment(s, StyleConstants.ALIGN_CENTER);
      s = textPane.addStyle("small", regular);
      // The sizes are 10 points for small, 16 for large and 9 for subscript. Subscript is only
      // smaller, not raised.
      StyleConstants.setFontSize(s, 10);
      StyleConstants.setAlignment(s, StyleConstants.ALIGN_CENTER);
      s = textPane.addStyle("large", regular);
      StyleConstants.setFontSize(s, 16);
      StyleConstants.setAlignment(s, StyleConstants.ALIGN_CENTER);
      s = textPane.addStyle("subscript", regular);
      StyleConstants.setFontSize(s, 9);
      StyleConstants.setAlignment(s, StyleConstants.ALIGN_CENTER);
    }  // end initStylesForTextPane
  }  // end class HeaderRenderer
  /** 
   * VectorCellRenderer
   * Cell renderer that shows a Point2D value with its x and y
   * coordinates on separate lines.
  */
  class VectorCellRenderer extends JTextArea implements TableCellRenderer {
    /**
     * The colours follow the selection state, and cells that report editable take the focus-cell
     * colours instead. A Point2D.Double is shown as x above y, each with six digits; (1.5, -2)
     * gives "1.500000" over "-2.000000".
     */
    public Component getTableCellRendererComponent(JTable table, Object value,
         boolean isSelected, boolean hasFocus, int row, int column) {
      if (isSelected) {
        setForeground(table.getSelectionForeground());
        setBackground(table.getSelectionBackground());
      }
      else {
        setForeground(table.getForeground());
        setBackground(table.getBackground());
      }
      setFont(table.getFont());
      if (table.isCellEditable(row, column)) {
        setForeground( UIManager.getColor("Table.focusCellForeground") );
        setBackground( UIManager.getColor("Table.focusCellBackground") );
      }

      if (value instanceof String) setText(value.toString());
      else if (value instanceof Point2D.Double) {
        Point2D.Double pointValue = (Point2D.Double) value;
        setText(String.valueOf(numberFormat.format(pointValue.x)) +
                "\n" + numberFormat.format(pointValue.y));
      }
      return this;
    }                // end getTableCellRendererComponent
  }                  // end class VectorCellRenderer
  /** Internal class to hold styled strings for the header columns. */
  class FormattedHeader {
    /**
     * These are parallel arrays: headerStrings[i] is drawn in the style named headerStyles[i], and
     * columnName joins all the strings.
     */
    public String[] headerStrings;
    public String[] headerStyles;
    public String columnName;
    public FormattedHeader(String[] _headerStrings, String[] _headerStyles,
                           String _columnName) {
      headerStrings = _headerStrings; headerStyles = _headerStyles;
      columnName = _columnName;
    }
  }
  /** 
   * Layout constants. Column headers are set in the constructor.
  */
  private final int INITIAL_NUM_COLUMNS = 4;
  /**
   * CHAR_HEIGHT sizes the header renderer, INCREMENT_SIZE is the number of rows added on growth,
   * and NUM_DIGITS fixes the number of fraction digits.
   */
  private final int CHAR_WIDTH = 5;
  private final int CHAR_HEIGHT = 7;
  private final int INCREMENT_SIZE = 5;
  private final int NUM_DIGITS = 6;
  private final int INITIAL_NUM_ROWS = 10;
  private final int ROW_SIZE = 1;
  private final int DEFAULT_COLUMN_WIDTH = 100;
  private final int DEFAULT_ROW_HEIGHT = 16;
  private final int MAX_HEADER_SIZE = 15;
  /**
   * numRows is what the model reports, and it grows by INCREMENT_SIZE as addValue fills a column.
   */
  private int numRows;
  private int numColumns;
  // Keep track of how many values have been entered in each column
  // so extra details may be shown only when valid information has
  // been entered. Since some columns are updated more often than
  // others, this info is necessary to line up values.
  private int[] currentRow;
  /**
   * outputData is indexed [row][column]. getThenIncrementCurrentRow replaces the whole array, and
   * the model reads this field on each call, so it sees the new array.
   */
  private Object[][] outputData;
  private String[][] headerStrings;
  private String[][] headerStyles;
  private String[] columnNames;
  private FormattedHeader[] headers;
  private JTable outputTable;
  /**
   * The formatter is shared by setValue, addValue and VectorCellRenderer.
   */
  private NumberFormat numberFormat = NumberFormat.getInstance();
  private JScrollPane scrollPane; 

  public OutputPanel() {
    // By default the third column is labelled "f(x)".
    this("f(x)");
  }

  /** The same table with fxHeader over the third column, as FixedPoint shows g(x). */
  public OutputPanel(String fxHeader) {
    // The minimum and maximum are both six, so 2.5 shows as "2.500000"; with grouping off, 1234.5
    // becomes "1234.500000" with no separator.
    numberFormat.setMaximumFractionDigits(NUM_DIGITS);
    numberFormat.setMinimumFractionDigits(NUM_DIGITS);
    numberFormat.setGroupingUsed(false);
    numColumns = INITIAL_NUM_COLUMNS;
    numRows = INITIAL_NUM_ROWS;
    currentRow = new int[numColumns];
    // Every counter starts at 0, so the first addValue to each column writes row 0.
    for (int i = 0; i < numColumns; i++) currentRow[i] = 0;  // reset rows for each column
      
    // Header text and style for each column:
    headerStrings = new String[numColumns][];
    headerStyles = new String[numColumns][];
    // Each header has ROW_SIZE (one) part in the "regular" style.
    headerStrings[0] = new String[ROW_SIZE]; headerStyles[0] = new String[ROW_SIZE];
    headerStrings[0][0] = "k"; headerStyles[0][0] = "regular";
    headerStrings[1] = new String[ROW_SIZE]; headerStyles[1] = new String[ROW_SIZE];
    headerStrings[1][0] = "x "; headerStyles[1][0] = "regular";
    headerStrings[2] = new String[ROW_SIZE]; headerStyles[2] = new String[ROW_SIZE];
    headerStrings[2][0] = fxHeader; headerStyles[2][0] = "regular";
    headerStrings[3] = new String[ROW_SIZE]; headerStyles[3] = new String[ROW_SIZE];
    headerStrings[3][0] = "h"; headerStyles[3][0] = "regular";

    columnNames = new String[numColumns];
    headers = new FormattedHeader[numColumns];
    // The column name joins the parts, so {"k"} gives "k".
    for (int col = 0; col < numColumns; col++) {
      columnNames[col] = "";
      for (int part = 0; part < headerStrings[col].length; part++)
        columnNames[col] += headerStrings[col][part];
      headers[col] = new FormattedHeader(headerStrings[col], headerStyles[col],
                                         columnNames[col]);
    }

    // Cells start as empty strings rather than null because getColumnClass calls getClass on row
    // 0, which would throw on null.
    outputData = new Object[numRows][numColumns];
    for (int row = 0; row < numRows; row++)
      for (int j = 0; j < numColumns; j++) outputData[row][j] = "";

    TableModel tableModel = new AbstractTableModel() {
      public int getColumnCount() { return numColumns; }
      public int getRowCount() { return numRows; }
      public Object getValueAt(int row, int col) { return outputData[row][col]; }
      public String getColumnName(int column) { return columnNames[column]; }
      // The column class comes from the current row-0 value, which is String while the table is
      // blank.
      public Class getColumnClass(int col) { return getValueAt(0, col).getClass(); }
      public boolean isCellEditable(int row, int col) { return false; }
      // setValueAt stores straight into outputData and fires no table event itself.
      public void setValueAt(Object aValue, int row, int column) {
        outputData[row][column] = aValue;
      }
    };  // end TableModel

    outputTable = new JTable(tableModel);
    outputTable.setCellSelectionEnabled(false);
    outputTable.setRowSelectionAllowed(false);
    outputTable.setColumnSelectionAllowed(false);
    outputTable.setShowGrid(true);
    outputTable.setGridColor(Color.darkGray);
    // Tooltips are turned off for the body here and for the header below.
    ToolTipManager.sharedInstance().unregisterComponent(outputTable);
    
  // Initialize the JTable header
    JTableHeader tableHeader = outputTable.getTableHeader();
    ToolTipManager.sharedInstance().unregisterComponent(tableHeader);
    tableHeader.setReorderingAllowed(false);
    tableHeader.setResizingAllowed(true);
    HeaderRenderer headerRenderer = new HeaderRenderer(DEFAULT_COLUMN_WIDTH, CHAR_HEIGHT);
    TableColumnModel columnModel = outputTable.getColumnModel();
    int index = 0;
    // Columns come in model order, so column i gets headers[i]. That header is also its
    // identifier, which lets getColumn(headers[i]) find it below.
    for (Enumeration<TableColumn> e = columnModel.getColumns(); e.hasMoreElements();) {
      TableColumn tableColumn = e.nextElement();
      tableColumn.setHeaderRenderer(headerRenderer);
      tableColumn.setHeaderValue(headers[index++]);
      tableColumn.setIdentifier(headers[index - 1]);
    }
      
    // Add renderers to right-align numbers:
    int totalWidth = 0;
    // One right-aligned renderer serves all four columns; the values arrive as preformatted
    // strings.
    DefaultTableCellRenderer numberColumnRenderer = new DefaultTableCellRenderer();
    numberColumnRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
    TableColumn column = outputTable.getColumn(headers[0]);
    column.setCellRenderer(numberColumnRenderer);
    // The widths add up to 50 + 100 + 100 + 100 = 350, and the 20 added below makes totalWidth
    // 370.
    column.setPreferredWidth(50); totalWidth += column.getPreferredWidth();
    column = outputTable.getColumn(headers[1]);
    column.setCellRenderer(numberColumnRenderer);
    column.setPreferredWidth(DEFAULT_COLUMN_WIDTH); totalWidth += column.getPreferredWidth();
    column = outputTable.getColumn(headers[2]);
    column.setCellRenderer(numberColumnRenderer);
    column.setPreferredWidth(DEFAULT_COLUMN_WIDTH); totalWidth +=column.getPreferredWidth();
    column = outputTable.getColumn(headers[3]);

    column.setCellRenderer(numberColumnRenderer);
    column.setPreferredWidth(DEFAULT_COLUMN_WIDTH); totalWidth += column.getPreferredWidth();
    totalWidth += 20;
    outputTable.setRowHeight(DEFAULT_ROW_HEIGHT);
    // With auto-resize off, the columns keep these preferred widths instead of stretching to fit
    // the viewport.
    outputTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    
    // Add table to scrollpane and make sure column widths are as desired:
    scrollPane = new JScrollPane(outputTable,
                                 JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    int scrollbarWidth = scrollPane.getVerticalScrollBar().getSize().width;
    // The preferred size is 370 by 160, which shows ten 16-pixel rows.
    scrollPane.setPreferredSize(new Dimension(totalWidth,
                                              10 * DEFAULT_ROW_HEIGHT));
    scrollPane.setBorder((Border) null);
    add(scrollPane);
  }  // end OutputPanel constructor

  /**
   * Blanks every currently reported cell and restores 10 rows and 4 columns. It also zeroes the
   * counters, so the next addValue to each column writes row 0.
   */
  public void reset() {
    for (int row = 0; row < numRows; row++)
      for (int col = 0; col < numColumns; col++)
        outputTable.setValueAt("", row, col);
    numRows = INITIAL_NUM_ROWS; numColumns = INITIAL_NUM_COLUMNS; 
    for (int i = 0; i < numColumns; i++) currentRow[i] = 0;
    outputTable.revalidate(); outputTable.repaint();
  }  // end reset

  /** setValue methods: The row and column numbers must be set by the calling program */
   
  public void setValue(int row, int column, int intValue) {
    // Writes at the caller's row without growing the table, so the row must be below numRows. The
    // column's counter becomes 1 whatever the row, so setValue(0, 1, 0.5) followed by addValue(1,
    // 0.75) puts 0.75 in row 1.
    outputTable.setValueAt(Integer.toString(intValue), row, column);
    currentRow[column] = 1;
  }                                               // end setValue for integer
  public void setValue(int row, int column, double doubleValue) {
    outputTable.setValueAt(numberFormat.format(doubleValue), row, column);
    currentRow[column] = 1;
  }                                               // end setValue for double
  public void setValue(int row, int column, String stringValue) {
    outputTable.setValueAt(stringValue, row, column);
    currentRow[column] = 1;
  }                                               // end setValue for String
  public void setValue(int row, int column, Point2D.Double xyPoint) {
    outputTable.setValueAt(xyPoint, row, column);
    currentRow[column] = 1;
  }                                               // end setValue for XYPoint

  /** Dynamically expands the data arrays if column has exceeded its limit.
   * Returns the old value.
   */
  private int getThenIncrementCurrentRow(int column) {
    // Returns the old counter, then advances it. With numRows 10 and a counter of 9, it returns 9
    // and the counter reaches 10, so the table grows to 15 rows: rows 0–9 are copied and rows
    // 10–14 start blank.
    int currentValue = currentRow[column];
    currentRow[column]++;
    if (currentRow[column] >= numRows) {
      int newNumRows = numRows + INCREMENT_SIZE;
      Object[][] tempData = outputData;
      outputData = new Object[newNumRows][numColumns];
      for (int row = 0; row < numRows; row++) 
        for (int col = 0; col < numColumns; col++)
          outputData[row][col] = tempData[row][col];
      for (int row = numRows; row < newNumRows; row++)
        for (int col = 0; col < numColumns; col++) outputData[row][col] = "";
      numRows = newNumRows;
    }
    // Only column 0 drives scrolling, which keeps the row after the newest k visible.
    if (column == 0)
      outputTable.scrollRectToVisible(
        outputTable.getCellRect(currentRow[column], -1, true));
    // Revalidation lets the table pick up a changed row count.
    outputTable.revalidate();
    return currentValue;
  }                             // end getThenIncrementCurrentRow

  public void addValue(int column, int intValue) {
    // Each column has its own counter, so columns updated at different rates still stack their
    // values from row 0 down.
    outputTable.setValueAt(Integer.toString(intValue),
                           getThenIncrementCurrentRow(column), column);
  }

  public void addValue(int column, double doubleValue) {
    outputTable.setValueAt(numberFormat.format(doubleValue),
                           getThenIncrementCurrentRow(column), column);
  }

  public void addValue(int column, String stringValue) {
    outputTable.setValueAt(stringValue,
                           getThenIncrementCurrentRow(column), column);
  }

  public void addValue(int column, Point2D.Double xyPoint) {
    outputTable.setValueAt(xyPoint,
                           getThenIncrementCurrentRow(column), column);
  }
}                  // end class OutputPanel
