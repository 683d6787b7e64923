package chapter.eigenvalues.Hessenberg;

import Jama.Matrix;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Buttons that load an example or random matrix of the current size, replay the current matrix,
 * or reset the demo. Every button first clears the parent's state.
 */
public class ButtonPanel extends JPanel implements ActionListener {
  private Hessenberg parent;
  private JButton exampleButton, resetButton, refreshButton, randomButton;
  // Indexed by matrix size (3 to 5).
  boolean[] buttonPushed = new boolean[ 6 ];

  // The examples for the sizes 3, 4 and 5; the first two are symmetric.
  private static final double[][][] examples = {
    {{ 4, 1, 2 }, { 1, 3, 0 }, { 2, 0, 1 }},
    {{ 4, 1, -2, 2 }, { 1, 2, 0, 1 }, { -2, 0, 3, -2 }, { 2, 1, -2, -1 }},
    {{ 4, 2, 1, 0, 3 }, { 1, 5, 2, 1, 0 }, { 2, 1, 6, 3, 1 }, { 0, 3, 1, 2, 4 }, { 1, 0, 2, 1, 3 }}
  };

  public ButtonPanel( Hessenberg parentClass ) {
    parent = parentClass;

    exampleButton = new JButton( "Example" );
    exampleButton.addActionListener( this );
    randomButton = new JButton( "Random" );
    randomButton.addActionListener( this );
    refreshButton = new JButton( "Refresh" );
    refreshButton.addActionListener( this );
    resetButton = new JButton( "Reset" );
    resetButton.addActionListener( this );

    setLayout( new GridLayout( 2, 2 ));
    add( exampleButton );
    add( randomButton );
    add( refreshButton );
    add( resetButton );
  }

  public void actionPerformed( ActionEvent actionEvent ) {
    Object actionSource = actionEvent.getSource();
    int matrixSize = parent.getCurrentMatrixSize();

    // Reset needs no branch of its own: it only clears and repaints.
    parent.resetAll();
    if ( actionSource.equals( exampleButton )) {
      setMatrix( new Matrix( examples[ matrixSize - 3 ] ));
      buttonPushed[ matrixSize ] = true;
    } else if ( actionSource.equals( randomButton )) {
      setRandom();
    } else if ( actionSource.equals( refreshButton )) {
      parent.refreshValues();
      parent.inputPanel.setEnabledMatrixButtons( true );
      buttonPushed[ matrixSize ] = true;
    }
    parent.drawPanel.myPaint();
  }

  // Loads whole numbers 0 to 10 into the current size, mirrored about the diagonal when the
  // Symmetric box is ticked.
  public void setRandom() {
    int matrixSize = parent.getCurrentMatrixSize();
    Matrix matrix = new Matrix( matrixSize, matrixSize );
    for ( int row = 0; row < matrixSize; row++ ) {
      for ( int col = 0; col < matrixSize; col++ ) {
        if ( parent.getSymmetric() && col < row ) {
          matrix.set( row, col, matrix.get( col, row ));
        } else {
          matrix.set( row, col, Math.round( 10 * Math.random() ));
        }
      }
    }
    setMatrix( matrix );
    buttonPushed[ matrixSize ] = true;
  }

  private void setMatrix( Matrix matrix ) {
    parent.setCurrentMatrixSize( matrix.getRowDimension() );
    parent.setMatrix( matrix );
    parent.startDemo();
    parent.setAllValuesEntered( true );
  }
}
