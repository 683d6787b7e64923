package chapter.eigenvalues.Hessenberg;

import chapter.least_square.HouseholderQR.Globals;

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
 * Editable JTable view of a matrix, with a JAMA copy kept in jamaMatrix. setValue keeps the table,
 * the draw panel and jamaMatrix in step. reset and cell edits by the user change only the table
 * until computeMatrix runs.
 */
public class MatrixPanel extends JPanel {
  /**
   * Defines an identity matrix for use in creating new MatrixPanel objects
   */
  public static final int IDENTITY_MATRIX = 0;
  /**
   * Defines a zero matrix for use in creating new MatrixPanel objects
   */
  public static final int ZERO_MATRIX = 1;
  private final int DEFAULT_COLUMN_WIDTH = 60;
  /**
   * Defines a blank matrix for use in creating new MatrixPanel objects
   */
  public static final int BLANK_MATRIX = 2;
  /**
   * Defines the example matrix for use in creating new MatrixPanel objects
   */
  public static final int EXAMPLE_MATRIX = 3;
  private final int DEFAULT_ROW_HEIGHT = 16;
  JTable matrixTable;
  private int numRows;
  private int numColumns;
  Object[][] tableData;
  JLabel matrixLabel;
  String[] columnNames;
  private Hessenberg parent;
  boolean forceSymmetric = false;
  boolean cellEditable;
  private Vector changedElements;
  Matrix jamaMatrix;

  public MatrixPanel( int _numRows, int _numColumns, Hessenberg parentClass ) {
    this( _numRows, _numColumns, IDENTITY_MATRIX, (String) null, parentClass );
  }

  public MatrixPanel( int _numRows, int _numColumns, int initialType, Hessenberg parentClass ) {
    this( _numRows, _numColumns, initialType, (String) null, parentClass );
  }

  public MatrixPanel( int _numRows, int _numColumns, String label, Hessenberg parentClass ) {
    this( _numRows, _numColumns, IDENTITY_MATRIX, label, parentClass );
  }


  public MatrixPanel( int _numRows, int _numColumns, int initialType, String label, Hessenberg parentClass ) {
    changedElements = new Vector<Object>( _numRows * _numColumns );
    parent = parentClass;
    cellEditable = true;
    numRows = _numRows;
    numColumns = _numColumns;
    columnNames = new String[ numColumns];

    for ( int i = 0; i < numColumns; i++ ) {
      // createTable looks columns up by these exact names. JTable.getColumn throws
      // IllegalArgumentException for an unknown identifier.
      columnNames[i] = "Column" + i;
    }
    matrixTable = createTable( initialType );
    setLayout( new BoxLayout( this, BoxLayout.Y_AXIS ));
    add( matrixTable );

    if ( label != null ) {
      matrixLabel = new JLabel( label );
      matrixLabel.setFont( new Font( "Microsoft YaHei UI", Font.BOLD, 25 ));
      matrixLabel.setForeground( Color.darkGray );
      add( matrixLabel );
    }
    // Starts as all zeros, which matches the blank cells, since getValue reads a blank as 0.
    jamaMatrix = new Matrix( numRows, numColumns );
  }

  public JTable createTable( int initialType ) {
    // create a two dimensional array of Strings (type is Object[][] because setValueAt()
    // must be able to set cells to any type)
    tableData = new Object[numRows][numColumns];


    for ( int row = 0; row < numRows; row++ ) {
      for ( int col = 0; col < numColumns; col++ ) {
        tableData[row][col] = "";
      }
    }
    // create an TableModel to create and handle the JTable
    TableModel tableModel = new AbstractTableModel() {
      public int getColumnCount() {
        return numColumns;
      }

      public int getRowCount() {
        return numRows;
      }

      public Object getValueAt( int row, int col ) {
        return tableData[row][col];
      }

      public String getColumnName( int column ) {
        return columnNames[column];
      }

      public Class getColumnClass( int col ) {
        // The class comes from the current value in row 0, which is String while the cells are
        // blank.
        return getValueAt( 0, col ).getClass();
      }

      public boolean isCellEditable( int row, int col ) {
        return cellEditable;
      }

      public void setValueAt( Object aValue, int row, int column ) {
        tableData[row][column] = aValue;
      }
    };

    // Create the table
    JTable table = new JTable( tableModel );

    // set default properties of the table
    table.setCellSelectionEnabled( true );
    table.setRowSelectionAllowed( false );
    table.setColumnSelectionAllowed( false );
    table.setShowGrid( false );

    ToolTipManager.sharedInstance().unregisterComponent( table );

    for ( int i = 0; i < numColumns; i++ ) {
      TableColumn column = table.getColumn( columnNames[i] );
      column.setPreferredWidth( DEFAULT_COLUMN_WIDTH );
    }

    // create a DefaultTableCellRenderer to display the changed values differently
    DefaultTableCellRenderer numberColumnRenderer = new DefaultTableCellRenderer() {
      public void setValue( Object value ) {
        Object actualValue = value;
        // ChangedValue cells are drawn with their stored text in the changed color. Anything else
        // uses the default color.
        if ( value instanceof ChangedValue ) {
          setForeground( Globals.changedValueColor );
          actualValue = ( (ChangedValue) value ).stringValue;
        } else {
          setForeground( Globals.defaultColor );
        }

        double cellValue = ( ( actualValue instanceof Number ) ? ( (Number) actualValue ).doubleValue(): 0.0 );

        // set the text
        setText( ( actualValue == null ) ? "" : actualValue.toString());
      }

      public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col ) {
        JLabel l = (JLabel) super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, col );
        l.setBackground( Color.WHITE );
        if ( !( value instanceof ChangedValue ) ) {
          l.setForeground( Color.BLACK );
        }
        return l;
      }
    };

    // set the cursor
    numberColumnRenderer.setCursor( Globals.textCursor );

    // align the column to the right
    numberColumnRenderer.setHorizontalAlignment( SwingConstants.RIGHT );

    // set the column to use the above DefaultTableCellRenderer where the column
    // will display a number
    for ( int j = 0; j < numColumns; j++ ) {
      TableColumn numbersColumn = table.getColumn( "Column" + j );
      numbersColumn.setCellRenderer( numberColumnRenderer );
    }

    return table;
  }

  // Stop editing of cell in table
  public void stopEditing() {
    boolean tempCellEditable = cellEditable;
    cellEditable = true;
    // editCellAt first stops any active cell editor, committing its text to the model. It then
    // declines to edit the invalid cell (-1, -1). cellEditable is restored afterward.
    matrixTable.editCellAt( -1, -1 );
    cellEditable = tempCellEditable;
    repaint();
  }

  // Reset and return matrix to blank state
  public void reset() {
    reset( BLANK_MATRIX );
  }

  // Reset matrix to "Identity", "Zero", or "Blank"
  public void reset( int initialType ) {
    // Writes only the table. jamaMatrix and the draw panel keep their previous values until
    // computeMatrix or setValue runs.
    for ( int i = 0; i < numRows; i++ ) {
      for ( int j = 0; j < numColumns; j++ ) {
        if ( initialType == BLANK_MATRIX ) {
          matrixTable.setValueAt( "", i, j );
        } else if ( initialType == IDENTITY_MATRIX ) {
          if ( ( i == j ) ) {
            matrixTable.setValueAt( new Double( "1" ), i, i );
          } else {
            matrixTable.setValueAt( new Double( "0" ), i, j );
          }
        } else if ( initialType == ZERO_MATRIX ) {
          matrixTable.setValueAt( new Double( "0" ), i, j );
        }
      }
    }
    changedElements.clear();
  }

  // Sets the cells to editable if boolean flag is true
  public void setEditable( boolean flag ) {
    cellEditable = flag;
  }

  // Sets the label
  public void setLabel( String _label ) {
    // Only usable on panels built with a label; otherwise matrixLabel is null.
    matrixLabel.setText( _label );
  }

  // Returns the contents of the cell at the given location
  public double getValue( int row, int col ) throws NumberFormatException {
    // Double cells are returned directly and String cells are parsed, so a blank or non-numeric
    // cell reads as 0. A ChangedValue cell gives its stored value.
    try {
      return ( (Double) matrixTable.getValueAt( row, col )).doubleValue();
    } catch ( ClassCastException classCastException1 ) {
      if ( matrixTable.getValueAt( row, col ) instanceof ChangedValue ) {
        return ( (ChangedValue) matrixTable.getValueAt( row, col )).doubleValue;
      }
      try {
        return ( Double.parseDouble( (String) matrixTable.getValueAt( row, col )));
      } catch ( NumberFormatException numberFormatException1 ) {
        return 0;
      }
    }
  }

  // Set the contents of this MatrixPanel to the contents of the JAMA Matrix passed
  public void setMatrix( Matrix _matrix ) {
    for ( int i = 0; i < numRows; i++ ) {
      for ( int j = 0; j < numColumns; j++ ) {
        setValue( i, j, _matrix.get( i, j ));
      }
    }
  }

  // Get the JAMA matrix representation of this MatrixPanel
  public Matrix getMatrix() {
    // getArrayCopy makes a deep copy, so callers may change the result without touching this
    // panel.
    return ( new Matrix( jamaMatrix.getArrayCopy() ));
  }

  // Sets the contents of the cell at row and col to value
  public void setValue( int row, int col, double value ) {
    // The table stores formatted text. A later getValue parses that text back and sees only the
    // precision Globals.numberFormat keeps.
    matrixTable.setValueAt( Globals.numberFormat.format( value ), row, col );
    parent.drawPanel.setValues( row, col, value );
    jamaMatrix.set( row, col, value );
  }

  // Returns a submatrix of the JAMA representation, passing the arguments
  // to Matrix.getMatrix in the given order
  public Matrix getSubMatrix( int firstRow, int lastRow, int firstCol, int lastCol ) {
    // All four bounds are inclusive. Example: getSubMatrix(1, 2, 0, 2) gives rows 1 to 2 of
    // columns 0 to 2.
    return ( jamaMatrix.getMatrix( firstRow, lastRow, firstCol, lastCol ));
  }

  // Returns the QR decomposition of the matrix
  public QRDecomposition getQR() {
    return ( jamaMatrix.qr());
  }

  // updates the JAMA representation of this MatrixPanel
  public void computeMatrix() {
    for ( int i = 0; i < numRows; i++ ) {
      for ( int j = 0; j < numColumns; j++ ) {
        // Reads every cell back through getValue, so blanks become 0 and every cell is rewritten
        // as formatted text.
        setValue( i, j, getValue( i, j ));
      }
    }
  }

  // adds the changed value to the matrix at position row, col
  // changedValue is displayed in a changed color
  public void setValue( int row, int col, ChangedValue value ) {
    matrixTable.setValueAt( value, row, col );
    // Unlike the double overload, this does not update the draw panel.
    jamaMatrix.set( row, col, ( ( ChangedValue) value ).doubleValue );
  }

  // removes all changed values from the matrix
  public void removeChangedValues() {
    // Each recorded position must still hold a ChangedValue, or the cast throws. Point.x is the
    // row and Point.y is the column.
    for ( int i = 0; i < changedElements.size(); i++ ) {
      Point pos = ( Point) changedElements.elementAt( i );
      ChangedValue changedValue = (ChangedValue) matrixTable.getValueAt( pos.x, pos.y );
      double value = changedValue.doubleValue;
      // Rewriting through the double overload restores normal display and pushes the value to the
      // draw panel.
      setValue( pos.x, pos.y, value );
    }

    changedElements.clear();
  }


  // sets the values of the changed elements to the specified values
  public void setChangedValues( Vector<Point> _changedElements ) {
    // Positions are appended without clearing the list.
    for ( int i = 0; i < _changedElements.size(); i++ ) {
      changedElements.addElement( _changedElements.elementAt( i ));
      Point pos = _changedElements.elementAt( i );
      double value = getValue( pos.x, pos.y );
      setValue( pos.x, pos.y, new ChangedValue( value ));
    }
  }


  // this class stores a changed value with the double value
  // and the string value so that they always match
  class ChangedValue {
    public String stringValue;
    public double doubleValue;

    public ChangedValue( double _value ) {
      doubleValue = _value;
      stringValue = Globals.numberFormat.format( doubleValue );
    }

    public String toString() {
      return stringValue;
    }
  }
}
