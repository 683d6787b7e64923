/*
 * Builds the Swing window for the Hessenberg reduction demo and routes user choices to its panels.
 * The constructor nests the steps, output, matrix-input, button and option panels in box layouts,
 * and main places one instance in a frame. The panels hold a reference back to this object and
 * call its methods, while this class handles every item event from the input panel in
 * itemStateChanged. A change of matrix size or of the symmetric check box resets all panels, then
 * refreshValues rebuilds the JAMA matrix and restarts the steps when the button for the current
 * size has been pushed.
 */
package chapter.eigenvalues.Hessenberg;

import chapter.least_square.HouseholderQR.Globals;

import Jama.Matrix;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class Hessenberg extends JPanel
                                  implements ItemListener
{
  /**
   * Created during field initialization with a back reference, so it exists before the constructor
   * body runs and before the steps and matrix panels built there.
   */
  DrawPanel        drawPanel             = new DrawPanel( this );
  StepsPanel       stepsPanel;
  ButtonPanel      buttonPanel           = new ButtonPanel( this );
  InputPanel       inputPanel            = new InputPanel();
  VariableSizeMatrixPanel  inputMatricesPanel;
  OutputPanel      outputPanel;
  /**
   * Set through setAllValuesEntered, which also passes the same flag to drawPanel.
   */
  boolean          allEntered;
  /**
   * Re-entry guard for itemStateChanged; true only while the nested call made from that method is
   * running.
   */
  boolean          calledTwice;
  /**
   * Set from the symmetric check box or setSymmetric and read back through getSymmetric.
   */
  boolean          symmetric;

  private static JFrame mainFrame        = null;

  public Hessenberg() {
    // Registers this panel for every size, symmetric and format control, so all their item events
    // arrive in itemStateChanged.
    inputPanel.addItemListener( this );

    // The visible input matrix starts at size 3.
    inputMatricesPanel = new VariableSizeMatrixPanel( 3, this );
    stepsPanel = new StepsPanel( this );
    outputPanel = new OutputPanel();
    symmetric = false;

    calledTwice = false;
    allEntered = false;

    JPanel outputPanelPanel = new JPanel();
    outputPanelPanel.add( outputPanel );

    Box stepsBox = Box.createVerticalBox();
    stepsBox.add( Box.createVerticalStrut( 9 ));
    stepsBox.add( stepsPanel );

    Box stepsOutputBox = Box.createHorizontalBox();
    stepsOutputBox.add( Box.createHorizontalStrut( 30 ));
    stepsOutputBox.add( stepsBox );
    stepsOutputBox.add( outputPanelPanel );

    Box inputMatricesBox = Box.createHorizontalBox();
    inputMatricesBox.add( Box.createHorizontalStrut( 70 ));
    inputMatricesBox.add( inputMatricesPanel );
    inputMatricesBox.add( Box.createHorizontalStrut( 50 ));

    JPanel leftBox = new JPanel();
    leftBox.setLayout( new BoxLayout( leftBox, BoxLayout.Y_AXIS ));
    leftBox.add( stepsOutputBox );
    leftBox.add( Box.createRigidArea( new Dimension( 0, 10 )));
    leftBox.add( inputMatricesBox );

    JPanel choicesPanel = new JPanel();
    choicesPanel.setLayout( new BoxLayout( choicesPanel, BoxLayout.Y_AXIS ));
    choicesPanel.add( Box.createVerticalStrut( 10 ));
    choicesPanel.add( buttonPanel );
    choicesPanel.add( Box.createVerticalStrut( 30 ));
    choicesPanel.add( inputPanel );
    choicesPanel.add( Box.createVerticalStrut( 55 ));

    JPanel bottomPanel = new JPanel();
    bottomPanel.setLayout( new BoxLayout( bottomPanel, BoxLayout.X_AXIS ));
    bottomPanel.add( leftBox );
    bottomPanel.add( choicesPanel );
    bottomPanel.add( Box.createHorizontalStrut( 10 ));

    JPanel drawPanelPanel = new JPanel();
    drawPanelPanel.setLayout( new BoxLayout(  drawPanelPanel, BoxLayout.X_AXIS ));
    drawPanelPanel.add( Box.createHorizontalStrut( 10 ));
    drawPanelPanel.add( drawPanel );
    drawPanelPanel.add( Box.createHorizontalStrut( 10 ));


    JPanel finalBox = new JPanel();
    finalBox.setLayout( new BoxLayout( finalBox, BoxLayout.Y_AXIS ));
    finalBox.add( Box.createVerticalStrut( 5 ));
    finalBox.add( drawPanelPanel );
    finalBox.add( bottomPanel );
    finalBox.add( Box.createVerticalStrut( 8 ));

    setLayout( new BoxLayout( this, BoxLayout.Y_AXIS ));
    add( finalBox );

    // Runs last, after every child panel has been built.
    Globals.initializeGlobals();
  }

  public static void main( String[] args ) {
    mainFrame = new JFrame();
    mainFrame.setTitle( "Hessenberg Reduction" );
    mainFrame.addWindowListener(
        new WindowAdapter() {
          public void windowClosing( WindowEvent e ) {
            // Closing the frame ends the whole JVM, not just this window.
            System.exit( 0 );
          }
        }
    );
    Hessenberg HessenbergApplet = new Hessenberg();
    mainFrame.getContentPane().add( HessenbergApplet );
    mainFrame.pack();
    mainFrame.setVisible(true);
  }

  // resets the steps, input panels, draw panel, and output panel
  public void resetAll()
  {
    stepsPanel.reset();
    inputPanel.reset();
    inputMatricesPanel.setAllEditable( true );
    drawPanel.reset();
    outputPanel.reset();
    repaintAll();
  }

  public void setMatrixEditable( boolean flag )
  {
    // Ends any cell edit in progress before the editable flag changes.
    inputMatricesPanel.stopEditing();
    inputMatricesPanel.setAllEditable( flag );
  }

  public int getCurrentMatrixSize()
  {
    return inputMatricesPanel.getMatrixSize();
  }

  public void setSymmetric( boolean Sym )
  {
    symmetric = Sym;
  }

  public boolean getSymmetric()
  {
    return symmetric;
  }

  // sets the current matrix size
  public void setCurrentMatrixSize( int size )
  {
    // Updates both the matrix panel and the radio buttons; InputPanel changes the buttons with its
    // listener detached, so this call does not come back through itemStateChanged.
    inputMatricesPanel.setVisibleMatrix( size );
    inputPanel.setCurrentMatrixSize( size );
  }

  // sets the current matrix
  public void setMatrix( Matrix matrix )
  {
    inputMatricesPanel.setMatrix( matrix );
  }

  // resets everything and recomputes everything
  public void refreshValues()
  {
    // Re-enables the size and symmetric controls before the matrix is recomputed.
    inputPanel.reset();
    // update the JAMA matrices
    inputMatricesPanel.computeMatrix();
    // restart if button pressed...
    if ( buttonPanel.buttonPushed[inputMatricesPanel.getMatrixSize()] ) {
      stepsPanel.getClass();
      stepsPanel.start( 0 );
    }
    repaintAll();
  }

  // sets whether or not all values have been entered
  public void setAllValuesEntered( boolean entered )
  {
    allEntered = entered;
    // The draw panel gets the flag and repaints at once, without waiting for repaintAll.
    drawPanel.setAllValuesEntered( entered );
    drawPanel.myPaint();
  }

  // returns whether or not all values have been entered
  public boolean allValuesEntered()
  {
    return allEntered;
  }

  // starts the demo for the current matrix size
  public void startDemo()
  {
    // start the demo if the button is pushed
    if ( buttonPanel.buttonPushed[inputMatricesPanel.getMatrixSize()] ) {
      stepsPanel.getClass();
      stepsPanel.start( 0 );
    }
    repaintAll();
  }

  // this method repaints this panel, the draw panel and the steps panel
  public void repaintAll()
  {
    repaint();
    drawPanel.myPaint();
    stepsPanel.repaint();
  }

  public void itemStateChanged( ItemEvent itemEvent )
  {
    // Each event is handled twice: the outer call sets the flag and recurses, the nested call
    // skips this block and handles the event, and then the outer call handles the same event
    // again.
    if ( !calledTwice ) {
      calledTwice = true;
      itemStateChanged( itemEvent );
      calledTwice = false;
    }
    Object itemSource = itemEvent.getSource();
    // Read before any branch runs; each size branch acts only when the chosen size differs from
    // this value.
    int currentMatrixSize = inputMatricesPanel.getMatrixSize();

    if ( itemSource.equals( inputPanel.matrix_3x3_RadioButton )) {
      if ( currentMatrixSize != 3 ) {
        currentMatrixSize = 3;
        drawPanel.setMatrixLength( 3 );
        inputMatricesPanel.setVisibleMatrix( 3 );
        resetAll();
        repaintAll();
        refreshValues();
      }
    } else if ( itemSource.equals( inputPanel.matrix_4x4_RadioButton )) {
      if ( currentMatrixSize != 4 ) {
        currentMatrixSize = 4;
        drawPanel.setMatrixLength( 4 );
        inputMatricesPanel.setVisibleMatrix( 4 );
        resetAll();
        repaintAll();
        refreshValues();
      }
    } else if ( itemSource.equals( inputPanel.matrix_5x5_RadioButton )) {
      if ( currentMatrixSize != 5 ) {
        currentMatrixSize = 5;
        drawPanel.setMatrixLength( 5 );
        inputMatricesPanel.setVisibleMatrix( 5 );
        resetAll();
        repaintAll();
        refreshValues();
      }
    } else if ( itemSource.equals( inputPanel.symmetricMatrix_CheckBox )) {
      // Stores the check box state before setRandom and the resets run.
      symmetric = inputPanel.symmetricMatrix_CheckBox.isSelected();
      buttonPanel.setRandom();
      resetAll();
      repaintAll();
      refreshValues();
    } else if ( itemSource.equals( inputPanel.eFormat_RadioButton )) {
      // Format buttons only change the draw panel's display format, passing codes 1, 2 and 3 for
      // e, f and g along with the numbers shown; the matrix is not reset.
      drawPanel.setFormat( 1, 0.45 );
    } else if ( itemSource.equals( inputPanel.fFormat_RadioButton )) {
      drawPanel.setFormat( 2, 0.55 );
    } else if ( itemSource.equals( inputPanel.gFormat_RadioButton )) {
      drawPanel.setFormat( 3, 0.55 );
    }
  }
}
