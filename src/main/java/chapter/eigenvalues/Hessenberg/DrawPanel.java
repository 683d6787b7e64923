package chapter.eigenvalues.Hessenberg;

import chapter.least_square.HouseholderQR.Globals;

import corejava.Format;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.text.DecimalFormat;

import javax.swing.JPanel;

/**
 * Draws the matrix A on the left and the Householder vectors on the right while A is reduced to
 * upper Hessenberg form by similarity transformations. For each column k = 0 ... n-3 the steps
 * panel runs: 0 alpha = -sign(a(k+1,k)) |A(k+1:n,k)|, 1 v = A(k+1:n,k) - alpha e(k+1),
 * 2 beta = v'v, 3 A = A - (2/beta) v (v'A), 4 A = A - (2/beta) (Av) v'. A beta of about zero
 * leaves the column as it is.
 */
class DrawPanel extends JPanel {

  Hessenberg parent;
  // The matrix as it is reduced, the values entered and the vector of each column done.
  double[][] matrix = new double[ 5 ][ 5 ];
  private double[][] originalMatrix = new double[ 5 ][ 5 ];
  private boolean[][] valuesSet = new boolean[ 5 ][ 5 ];
  private double[][] vectors = new double[ 5 ][ 3 ];
  private int matrixLength = 4;
  // The step set by the steps panel (-1 before the first one) and the column being reduced.
  private int stepNumber = -1, counter = 0;
  // Vectors computed so far, and the first row and column the last step changed (5 for none).
  private int vectorsShown = 0, changedRowsFrom = 5, changedColsFrom = 5;
  private double alpha, beta;
  private int formatChoice = 2;
  private double arrowMultiplier = 0.55;
  boolean doneCalculating, allValuesEntered;
  private DecimalFormat threeDigits = new DecimalFormat( "0.000" );
  private final static int xPos = 80;
  private final static int yPos = 50;

  // Touches no other panel: it is built before them.
  public DrawPanel( Hessenberg parentClass ) {
    parent = parentClass;
    setBackground( Color.white );
  }

  public Dimension getPreferredSize() { return new Dimension( 690, 350 ); }
  public Dimension getMinimumSize() { return new Dimension( 690, 350 ); }
  public Dimension getMaximumSize() { return new Dimension( 690, 350 ); }

  // Sets entry (row, col) of the input; all values count as entered once the whole current
  // matrix is set.
  public void setValues( int row, int col, double num ) {
    matrix[ row ][ col ] = num;
    originalMatrix[ row ][ col ] = num;
    valuesSet[ row ][ col ] = true;
    boolean flag = true;
    for ( int i = 0; i < matrixLength; ++i ) {
      for ( int j = 0; j < matrixLength; ++j ) {
        flag = flag && valuesSet[ i ][ j ];
      }
    }
    allValuesEntered = flag;
  }

  public void setAllValuesEntered( boolean flag ) {
    allValuesEntered = flag;
    myPaint();
  }

  // 1 is the x.xxe+xx format, 2 the x.xxx format, 3 whichever suits the number.
  public void setFormat( int formatInt, double multiplier ) {
    formatChoice = formatInt;
    arrowMultiplier = multiplier;
    repaint();
  }

  public void setMatrixLength( int length ) {
    matrixLength = length;
  }

  public void setStepNumber( int newStep ) {
    stepNumber = newStep;
  }

  // Runs the step set by setStepNumber on column counter.
  public void start() {
    int n = matrixLength, k = counter;
    if ( doneCalculating ) {
      return;
    }
    changedRowsFrom = changedColsFrom = 5;
    if ( stepNumber == 0 ) {
      double norm = 0;
      for ( int i = k + 1; i < n; ++i ) {
        norm += matrix[ i ][ k ] * matrix[ i ][ k ];
      }
      // A zero a(k+1,k) takes the sign +1.
      alpha = ( matrix[ k + 1 ][ k ] < 0 ? 1 : -1 ) * Math.sqrt( norm );
      parent.outputPanel.setAlpha( alpha );
    } else if ( stepNumber == 1 ) {
      for ( int i = 0; i < n; ++i ) {
        vectors[ i ][ k ] = ( i > k ) ? matrix[ i ][ k ] : 0;
      }
      vectors[ k + 1 ][ k ] -= alpha;
      vectorsShown = k + 1;
    } else if ( stepNumber == 2 ) {
      beta = 0;
      for ( int i = 0; i < n; ++i ) {
        beta += vectors[ i ][ k ] * vectors[ i ][ k ];
      }
      parent.outputPanel.setBeta( beta );
    } else if ( stepNumber == 3 && beta > 1.e-14 ) {
      for ( int j = 0; j < n; ++j ) {
        double gamma = 0;
        for ( int i = 0; i < n; ++i ) {
          gamma += vectors[ i ][ k ] * matrix[ i ][ j ];
        }
        for ( int i = 0; i < n; ++i ) {
          matrix[ i ][ j ] -= 2 / beta * vectors[ i ][ k ] * gamma;
        }
      }
      // Column k is now alpha e(k+1) below the diagonal; rounding is cleared.
      for ( int i = k + 1; i < n; ++i ) {
        matrix[ i ][ k ] = ( i == k + 1 ) ? alpha : 0;
      }
      changedRowsFrom = k + 1;
    } else if ( stepNumber == 4 ) {
      if ( beta > 1.e-14 ) {
        for ( int i = 0; i < n; ++i ) {
          double gamma = 0;
          for ( int j = 0; j < n; ++j ) {
            gamma += matrix[ i ][ j ] * vectors[ j ][ k ];
          }
          for ( int j = 0; j < n; ++j ) {
            matrix[ i ][ j ] -= 2 / beta * gamma * vectors[ j ][ k ];
          }
        }
        changedColsFrom = k + 1;
      }
      if ( counter == n - 3 ) {
        doneCalculating = true;
        parent.stepsPanel.setDoneCalculating( true );
      } else {
        ++counter;
        parent.outputPanel.reset();
      }
    }
    repaint();
  }

  // Sets the matrix back to the values entered.
  public void reset() {
    stepNumber = -1;
    counter = 0;
    vectorsShown = 0;
    changedRowsFrom = changedColsFrom = 5;
    doneCalculating = false;
    for ( int i = 0; i < matrixLength; ++i ) {
      for ( int j = 0; j < matrixLength; ++j ) {
        matrix[ i ][ j ] = originalMatrix[ i ][ j ];
      }
    }
    myPaint();
  }

  // Starts the steps panel once a matrix is in, then redraws.
  public void myPaint() {
    if ( parent.buttonPanel.buttonPushed[ matrixLength ] && allValuesEntered && stepNumber == -1 ) {
      parent.stepsPanel.start( 0 );
    }
    repaint();
  }

  public void paintComponent( Graphics g ) {
    super.paintComponent( g );
    int n = matrixLength;
    if ( !parent.buttonPanel.buttonPushed[ n ] || !allValuesEntered ) {
      return;
    }
    for ( int i = 0; i < n; ++i ) {
      for ( int j = 0; j < n; ++j ) {
        // Rows changed by the left step and columns changed by the right step are red, the zeros
        // below the subdiagonal gray, and the result blue.
        if ( !doneCalculating && ( i >= changedRowsFrom || j >= changedColsFrom ))
          g.setColor( Globals.changedValueColor );
        else if ( i > j + 1 && matrix[ i ][ j ] == 0 )
          g.setColor( Color.lightGray );
        else if ( doneCalculating )
          g.setColor( Color.blue );
        else
          g.setColor( Color.black );
        drawNumber( g, matrix[ i ][ j ], (int) (( j + 0.5 ) * xPos ), ( i + 1 ) * yPos );
      }
    }

    g.setColor( Color.black );
    g.fillRect( n * xPos + 20, yPos / 2, 2, n * yPos - 15 );
    if ( !doneCalculating && stepNumber >= 0 ) {
      int xArrow = (int) (( counter + arrowMultiplier ) * xPos ) + 17;
      g.fillRect( xArrow - 1, 10, 3, 15 );
      g.fillPolygon( new int[] { xArrow - 6, xArrow + 7, xArrow + 1 }, new int[] { 17, 17, 27 }, 3 );
    }
    for ( int k = 0; k < vectorsShown; ++k ) {
      for ( int i = 0; i < n; ++i ) {
        drawNumber( g, vectors[ i ][ k ], (int) (( k + 0.5 + n ) * xPos ) + 7, ( i + 1 ) * yPos );
      }
    }

    g.setFont( new Font( "Microsoft YaHei UI", Font.BOLD, 21 ));
    g.drawString( doneCalculating ? "H" : "A", n * xPos / 2 + 15, 335 );
    g.drawString( "Householder vectors", n * xPos + 30, 335 );
  }

  // Draws num at x, y with a minus sign hanging left of x; the longer e format starts further
  // left.
  private void drawNumber( Graphics g, double num, int x, int y ) {
    num += 0.0; // shows -0 as 0
    String text;
    if ( formatChoice == 1 || ( formatChoice == 3 && num != 0
                                && ( Math.abs( num ) >= 100 || Math.abs( num ) <= 0.01 ))) {
      text = Format.print( "%#1.2e", num );
      x -= g.getFontMetrics().stringWidth( "00" );
    } else {
      text = threeDigits.format( num );
    }
    if ( text.startsWith( "-" )) {
      x -= g.getFontMetrics().charWidth( '-' );
    }
    g.drawString( text, x, y );
  }
}
