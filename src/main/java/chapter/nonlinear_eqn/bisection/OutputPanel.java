package chapter.nonlinear_eqn.bisection;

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

import javax.swing.JLabel;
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

/**
 * Panel for displaying the Output Table after the various steps of the Bisection
 * Algorithm are Completed.
 */
public class OutputPanel extends JPanel  {
   /**
    * Column count is fixed at five (k, a, f(a), b, f(b)); the header setup, the width setup and
    * currentRow all assume exactly this many columns.
    */
   private final int INITIAL_NUM_COLUMNS = 5;  // the number of output columns (an integer)
   private final int CHAR_WIDTH = 5; // An estimate of the pixel-width of a single character
   private final int CHAR_HEIGHT = 7; // An estimate of the pixel-height of a single character
   /**
    * Growth only happens in getThenIncrementCurrentRow, and only by this many rows at a time, so a
    * table that started with 10 rows has 15, then 20, and so on.
    */
   private final int INCREMENT_SIZE = 5; // The number of rows the table grows when there isn't any space available
   private final int NUM_DIGITS = 6; // the Number of fraction digits to represent reals in the table

   private final int INITIAL_NUM_ROWS = 10; // the Initial number of allocated rows
   private final int ROW_SIZE = 1;

   private final int DEFAULT_COLUMN_WIDTH = 100;
   private final int DEFAULT_ROW_HEIGHT = 16;
   private final int MAX_HEADER_SIZE = 15;

   private int numRows;  // The current number of rows
   private int numColumns; 
   /**
    * Holds one counter per column, so the columns can be filled at different rates by addValue.
    * The setValue methods set a counter to 1 rather than advancing it.
    */
   private int currentRow[];  // the next row to fill for each column (array of intger's)
   private Object[][] outputData; // The Jtable's data
   private String[][] headerStrings; //The strings that are the headers for each column
   private String[][] headerStyles; // the style name for each header string
   private String[] columnNames; // the names of the columns (an array of strings)
   private FormattedHeader[] headers;
   private JTable outputTable;  //The OutputTable,i.e., the JTable object ... and the JTableHeader
   /**
    * Uses the default locale, so the decimal separator in the cells follows the platform locale.
    */
   private NumberFormat numberFormat = NumberFormat.getInstance();
   private JScrollPane scrollPane;

   /**
    * Default Constructor
    */
   public OutputPanel() {
      // Format reals with exactly six fraction digits and no grouping
      // eg, 3.0 = 3.000000
      numberFormat.setMaximumFractionDigits(NUM_DIGITS);
      numberFormat.setMinimumFractionDigits(NUM_DIGITS);
      numberFormat.setGroupingUsed(false);

      // Initialize Variables
      numColumns = INITIAL_NUM_COLUMNS;
      // numRows must match the length of outputData at all times, because the table model reports
      // it as the row count and indexes outputData with it.
      numRows = INITIAL_NUM_ROWS;
      currentRow = new int[numColumns];

      for (int i = 0; i < numColumns; i++) {
         currentRow[i] = 0;;
      }

      // Setup the headers *************************************************
      // each header is set up separately

      headerStrings = new String[numColumns][];
      headerStyles = new String[numColumns][];

      int col = 0;

      //---------------
      headerStrings[col] = new String[1];
      headerStyles[col] = new String[1];

      headerStrings[col][0] = "k";
      headerStyles[col][0] = "regular";
      col++;
      //---------------
      headerStrings[col] = new String[1];
      headerStyles[col] = new String[1];

      headerStrings[col][0] = "a";
      headerStyles[col][0] = "regular";


      col++;
      //---------------
      headerStrings[col] = new String[1];
      headerStyles[col] = new String[1];

      headerStrings[col][0] = "f(a)";
      headerStyles[col][0] = "regular";
      col++;

      //---------------
      headerStrings[col] = new String[1];
      headerStyles[col] = new String[1];

      headerStrings[col][0] = "b";
      headerStyles[col][0] = "regular";
      col++;
      //---------------
      headerStrings[col] = new String[1];
      headerStyles[col] = new String[1];

      headerStrings[col][0] = "f(b)";
      headerStyles[col][0] = "regular";
      col++;
      //---------------

      columnNames = new String[numColumns];
      headers = new FormattedHeader[numColumns];

      // A column name is the concatenation of its header pieces, e.g. {"f(a)"} gives "f(a)". The
      // FormattedHeader built here also acts as the column identifier, which getColumn looks up
      // further down.
      for (col = 0; col < numColumns; col++) {
         columnNames[col] = "";

         for (int i = 0; i < headerStrings[col].length; i++) {
            columnNames[col] = columnNames[col] + headerStrings[col][i];
         }

         headers[col] = new FormattedHeader(headerStrings[col], headerStyles[col], columnNames[col]);
      }

      // The content (data) of the table is empty to begin with . . .

      // create a matrix containing an empty string for all cells
      outputData = new Object[numRows][numColumns];

      // Every cell starts as an empty String. getColumnClass reads row 0, so a null there would
      // throw, and every column reports String until row 0 holds some other type.
      for (int row = 0; row < numRows; row++) {
         for (int j=0; j < numColumns; j++) {
            outputData[row][j] = "";
         }
      }

      // create the data model . . .
      TableModel tableModel = new AbstractTableModel() {
         public int getColumnCount() {
            return numColumns;
         }

         public int getRowCount() {
            return numRows;
         }

         public Object getValueAt(int row, int col) {
            return outputData[row][col];
         }

         public String getColumnName(int column) {
            return columnNames[column];
         }

         // Takes the type from row 0 only. A Point2D.Double stored in a later row of a column
         // whose row 0 is a String still goes through the String renderer.
         public Class getColumnClass(int col) {

            // get the column class from the class of one of the values in the
            // columns cells
            return getValueAt(0, col).getClass();
         }

         public boolean isCellEditable(int row, int col) {
            return false;
         }

         public void setValueAt(Object aValue, int row, int column) {
            outputData[row][column] = aValue;
         }
      };


      // Now create the output table and specify it's attributes (JTable Object)
      outputTable = new JTable(tableModel);

      outputTable.setCellSelectionEnabled(false);
      outputTable.setRowSelectionAllowed(false);
      outputTable.setColumnSelectionAllowed(false);
      outputTable.setShowGrid(true);
      outputTable.setGridColor(Color.darkGray);

      // Disable floating tool tips for the cells
      ToolTipManager.sharedInstance().unregisterComponent(outputTable);

      // get the table header from the outputPanel
      JTableHeader tableHeader = outputTable.getTableHeader();

      // Disable floating tool tips for the header
      ToolTipManager.sharedInstance().unregisterComponent(tableHeader);

      // Don't allow table headers to be re-arranged
      tableHeader.setReorderingAllowed(false);

      // Allow column headers to be re-sized
      tableHeader.setResizingAllowed(true);

      // instantiate a new object to render the headers so that we can
      // customize the format of the headers
      HeaderRenderer headerRenderer = new HeaderRenderer(DEFAULT_COLUMN_WIDTH, CHAR_HEIGHT);

      // create an enumerator so we can loop through the columns easy peasy
      TableColumnModel columnModel = outputTable.getColumnModel();
      // Column order in the column model matches the headers array because reordering is turned
      // off below. The index counter depends on that ordering.
      Enumeration e = columnModel.getColumns();
      int index=0;

      // for each column . . .
      while (e.hasMoreElements()) {
         TableColumn tableColumn = (TableColumn)e.nextElement();

         // set the header renderer . . .
         tableColumn.setHeaderRenderer(headerRenderer);

         // set the header value to the current value of headers in the
         // loop
         tableColumn.setHeaderValue(headers[index]);

         // set the identifier so the column can be looked up by its header
         tableColumn.setIdentifier(headers[index++]);
      }

      // set the default renderer for the following Objects to the
      // following classes . . . (the custom renderer is defined at the end
      // of this file)
      int totalWidth = 0;

      // This renderer is used only when a column class is Point2D.Double, which, given
      // getColumnClass, means row 0 of that column holds a point.
      outputTable.setDefaultRenderer(Point2D.Double.class, new VectorCellRenderer());

      // change the column justification
      DefaultTableCellRenderer numberColumnRenderer = new DefaultTableCellRenderer();
      numberColumnRenderer.setHorizontalAlignment(JLabel.RIGHT);

      // set the individual column properties based on the header . . . get
      // the column based on the header
      TableColumn column = outputTable.getColumn(headers[0]);
      // One right-aligned renderer is shared by all five columns; it takes priority over the
      // class-based default renderer, Point2D.Double included.
      column.setCellRenderer(numberColumnRenderer);
      column.setPreferredWidth(50);
      totalWidth += column.getPreferredWidth();

      column = outputTable.getColumn(headers[1]);
      column.setCellRenderer(numberColumnRenderer);
      column.setPreferredWidth(DEFAULT_COLUMN_WIDTH);
      totalWidth += column.getPreferredWidth();

      column = outputTable.getColumn(headers[2]);
      column.setCellRenderer(numberColumnRenderer);
      column.setPreferredWidth(DEFAULT_COLUMN_WIDTH);
      totalWidth += column.getPreferredWidth();

      column = outputTable.getColumn(headers[3]);
      column.setCellRenderer(numberColumnRenderer);
      column.setPreferredWidth(DEFAULT_COLUMN_WIDTH);
      totalWidth += column.getPreferredWidth();

      column = outputTable.getColumn(headers[4]);
      column.setCellRenderer(numberColumnRenderer);
      column.setPreferredWidth(DEFAULT_COLUMN_WIDTH);
      totalWidth += column.getPreferredWidth();

      // add 20 pixels to account for vertical scroll bar
      totalWidth += 20;

      outputTable.setRowHeight(DEFAULT_ROW_HEIGHT);
      // With auto-resize off, the columns keep the widths set above and a wider table scrolls
      // horizontally rather than shrinking.
      outputTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

      // create a scroll pane
      scrollPane = new JScrollPane(outputTable,JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
   
      // Before layout the scroll bar has no size yet, so this width is 0 here. The fixed 20 pixels
      // above stands in for it.
      int scrollbarWidth = scrollPane.getVerticalScrollBar().getSize().width; 
      
      // Set the size of the output panel to the default size
      scrollPane.setPreferredSize(new Dimension(totalWidth,160));
      
      // Give the scroll pane a "no border" type of look
      scrollPane.setBorder(null);
      add(scrollPane);
   }

   class HeaderRenderer extends JTextPane implements TableCellRenderer {
      public HeaderRenderer(int width, int height) {
         setSize(width,height);
         setBackground(Color.lightGray);
         setOpaque(true);
      }

      public Component getTableCellRendererComponent(JTable table,
         Object value,
         boolean isSelected,
         boolean hasFocus,
         int row,
         int column)
      {
         if (table != null) {
            // The styles are re-added on every render call. addStyle with an existing name
            // replaces the earlier style, so the number of styles does not grow.
            initStylesForTextPane(this);

            Document doc = this.getDocument();

            try {
               // The document is cleared first because a single pane renders every header, and
               // otherwise text from the previous column would be kept.
               doc.remove(0,doc.getLength());

               FormattedHeader header = (FormattedHeader)value;

               for (int i = 0; i < header.headerStrings.length; i++) {
                  doc.insertString(doc.getLength(),header.headerStrings[i],this.getStyle(header.headerStyles[i]));
               }
            } catch (ClassCastException e) {
               System.err.println("Not a FormattedHeader");
               this.setText((String)value);
            } catch (BadLocationException ble) {
               System.err.println("Couldn't insert initial text.");
            }
         }

         // The vendor string is compared including its literal quote characters. If the property
         // is null, this throws a NullPointerException.
         if (!(System.getProperty("java.vm.vendor").equals("\"Apple Computer, Inc.\""))) {
            setBorder(UIManager.getBorder("TableHeader.cellBorder"));
         } else {
            AbstractBorder aBorder = new AbstractBorder() {

               public Insets getBorderInsets(Component c) {
                  // Insets of top 1, left 0, bottom 1, right 1 line up with the three lines
                  // paintBorder draws; there is no left line, so neighbouring headers share one
                  // divider.
                  return new Insets(1,0,1,1);
               }

               public Insets getBorderInsets(Component c,
                  Insets insets) {
                  insets.top = 1;
                  insets.left = 0;
                  insets.bottom = 1;
                  insets.right = 1;

                  return insets;
               }

               public boolean isBorderOpaque() {
                  return true;
               }

               public void paintBorder(Component c,
                  Graphics basicG,
                  int x,
                  int y,
                  int width,
                  int height) {
                  Graphics2D g = (Graphics2D)basicG;

                  // The caller's color is restored afterwards so that later painting with the same
                  // Graphics is not affected.
                  Color saveColor = g.getColor();
                  g.setColor(Color.darkGray);

                  g.draw(new Line2D.Double(0,0,width-1,0));
                  g.draw(new Line2D.Double(0,height-1,width-1,height-1));
                  g.draw(new Line2D.Double(width-1,0,width-1,height-1));

                  g.setColor(saveColor);
               }
            };
            setBorder(aBorder);
         }

         return this;
      }

      public void initStylesForTextPane(JTextPane textPane) {
         Style defaultStyle = StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);

         Style regular = textPane.addStyle("regular", defaultStyle);

         // This changes the shared default style of the default StyleContext, not only this
         // pane's, and so affects every component that uses that style.
         StyleConstants.setAlignment(defaultStyle,StyleConstants.ALIGN_CENTER);

         StyleConstants.setFontFamily(defaultStyle, "Default");

         Style s = textPane.addStyle("italic", regular);
         StyleConstants.setItalic(s, true);
         StyleConstants.setAlignment(s,StyleConstants.ALIGN_CENTER);

         s = textPane.addStyle("bold", regular);
         StyleConstants.setBold(s, true);
         StyleConstants.setAlignment(s,StyleConstants.ALIGN_CENTER);

         s = textPane.addStyle("small", regular);
         StyleConstants.setFontSize(s, 10);
         StyleConstants.setAlignment(s,StyleConstants.ALIGN_CENTER);

         s = textPane.addStyle("large", regular);
         StyleConstants.setFontSize(s, 16);
         StyleConstants.setAlignment(s,StyleConstants.ALIGN_CENTER);

         s = textPane.addStyle("subscript", regular);
         StyleConstants.setFontSize(s, 8);
         StyleConstants.setAlignment(s,StyleConstants.ALIGN_CENTER);
      }
   }

   /**
    * Reset the output table
    */
   public void reset() {
      // First Fill the table with blanks
      for (int row = 0; row < numRows; row++) {
         for (int col = 0; col < numColumns; col++) {
            // This will reset the entire table!!!
            outputTable.setValueAt("", row, col);
         }
      }

      // Reset the row and column counts
      numRows = INITIAL_NUM_ROWS;
      numColumns = INITIAL_NUM_COLUMNS;

      for (int i = 0; i < numColumns; i++) {
         // This only clears currentRow from index 0 to numColumns-1, which is the whole array
         // because numColumns is restored first.
         currentRow[i] = 0;
      }

      // Make sure the table is redrawn correctly
      outputTable.revalidate();
      outputTable.repaint();
   }

   public void setValue(int row,
                        int column,
                        int intValue)
   {
      // setValue does not advance or grow the row counter. It marks the column as started (1), so
      // a later addValue on that column writes to row 1.
      outputTable.setValueAt(Integer.toString(intValue),row,column);
      currentRow[column] = 1;
   }

   public void setValue(int row,
                        int column,
                        double doubleValue)
   {
      outputTable.setValueAt(numberFormat.format(doubleValue),row,column);
      currentRow[column] = 1;
   }

   public void setValue(int row,
                        int column,
                        String stringValue)
   {
      outputTable.setValueAt(stringValue,row,column);
      currentRow[column] = 1;
   }

   public void setValue(int row,
                        int column,
                        Point2D.Double xyPoint)
   {
      outputTable.setValueAt(xyPoint,row,column);
      currentRow[column] = 1;
   }

   /**
   * Returns the next free row of the column and advances it,
   * growing the table when it is full
   */
   private int getThenIncrementCurrentRow(int column) {
      // Post-increment semantics: the slot returned is the old value. When the new count reaches
      // numRows, the table grows one call early, so with 10 rows, handing out row 9 brings it to
      // 15 rows.
      int currentValue = currentRow[column];
      currentRow[column]++;

      if (currentRow[column] >= numRows) {
         // we need to expand the table
         int newNumRows = numRows + INCREMENT_SIZE;

         // The old data is copied into a larger array and the new rows are filled with "" so that
         // cells past the old end never show null.
         Object[][] tempData = outputData;
         outputData = new Object[newNumRows][numColumns];

         for (int row = 0; row < numRows; row++) {
            for (int col = 0; col < numColumns; col++) {	 
               outputData[row][col] = tempData[row][col];
            }
         }

         for (int row = numRows; row < newNumRows; row++) {
            for (int col = 0; col < numColumns; col++) {
               outputData[row][col] = "";
            }
         }

         numRows = newNumRows;
      }

      // scroll to the current row of the current column
      if (column == 0) {
         // Only column 0 drives scrolling, on the assumption that it gets one value per row like
         // the others. The row scrolled to is the next free one, not the one just written.
         outputTable.scrollRectToVisible(outputTable.getCellRect(currentRow[column],-1,true));
      }

      // Revalidate so the table picks up any new rows
      outputTable.revalidate();

      return currentValue;
   }

   public void addValue(int column,
                        int intValue)
   {
      outputTable.setValueAt(Integer.toString(intValue),getThenIncrementCurrentRow(column),column);
   }

   public void addValue(int column,
                        double doubleValue)
   {
      outputTable.setValueAt(numberFormat.format(doubleValue),getThenIncrementCurrentRow(column),column);
   }

   public void addValue(int column,
                        String stringValue)
   {
      outputTable.setValueAt(stringValue,getThenIncrementCurrentRow(column),column);
   }

   public void addValue(int column,
                        Point2D.Double xyPoint)
   {
      outputTable.setValueAt(xyPoint,getThenIncrementCurrentRow(column),column);
   }

   /**
    * XY Point Object Renderer - renders a Point2D.Double as its x value
    * above its y value
    */
   class VectorCellRenderer extends JTextArea implements TableCellRenderer {
      public Component getTableCellRendererComponent(JTable table,
         Object value,
         boolean isSelected,
         boolean hasFocus,
         int row,
         int column)
      {
         // Text and background colours are set on every call because one text area is reused for
         // every cell and would otherwise keep the last cell's colours.
         if (isSelected) {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
         } else {
            setForeground(table.getForeground());
            setBackground(table.getBackground());
         }

         setFont(table.getFont());

         // isCellEditable is false in this model, so this branch never runs for this table.
         if (table.isCellEditable(row,column)) {
            setForeground(UIManager.getColor("Table.focusCellForeground"));
            setBackground(UIManager.getColor("Table.focusCellBackground"));
         }

         if (value instanceof String) {
            setText(value.toString());
         } else if (value instanceof Point2D.Double) {
            Point2D.Double pointValue = (Point2D.Double)value;
            // A point is shown as x above y on two lines. The row height is fixed at 16, so the
            // second line may be cut off.
            this.setText(numberFormat.format(pointValue.x) + "\n" + numberFormat.format(pointValue.y));
         }

         return this;
      }
   }

   /**
    * Plain holder object. headerStrings and headerStyles are parallel arrays: style i applies to
    * piece i, so both must have the same length.
    */
   class FormattedHeader {	
      public String[] headerStrings;
      public String[] headerStyles;
      public String columnName;

      public FormattedHeader(String[] _headerStrings,
         String[] _headerStyles,
         String _columnName)
      {
         headerStrings = _headerStrings;
         headerStyles = _headerStyles;
         columnName = _columnName;
      }
   }
}
