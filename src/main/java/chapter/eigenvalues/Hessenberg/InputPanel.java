/*
 * Builds the option controls: a symmetric check box and three radio buttons for matrix size 3, 4
 * or 5, plus three radio buttons for the e, f or g display format. The size and format buttons sit
 * in separate button groups, so at most one of each is selected, starting with 4 x 4 and f. The
 * owner registers one ItemListener for all seven controls through addItemListener, and can later
 * select a size without firing that listener, or disable and re-enable the matrix-type controls.
 */
package chapter.eigenvalues.Hessenberg;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class InputPanel extends JPanel {
  JRadioButton            matrix_3x3_RadioButton, matrix_4x4_RadioButton, matrix_5x5_RadioButton;
  JCheckBox               symmetricMatrix_CheckBox;
  JRadioButton            eFormat_RadioButton, fFormat_RadioButton, gFormat_RadioButton;
  ButtonGroup             matrixTypeGroup, formatGroup;
  /**
   * The last listener passed to addItemListener, kept so setCurrentMatrixSize can detach and
   * reattach it.
   */
  ItemListener            itemListener = null;

  public InputPanel() {
    // Creates the matrix size selection radio buttons
    matrixTypeGroup = new ButtonGroup();

    // Outside both button groups, so it toggles on its own, independent of the size choice.
    symmetricMatrix_CheckBox = new JCheckBox( "Symmetric", false );

    matrix_3x3_RadioButton = new JRadioButton( "3 x 3 Matrix", false );
    // 4 x 4 is the initial size choice.
    matrix_4x4_RadioButton = new JRadioButton( "4 x 4 Matrix", true );
    matrix_5x5_RadioButton = new JRadioButton( "5 x 5 Matrix", false );

    matrixTypeGroup.add( matrix_3x3_RadioButton );
    matrixTypeGroup.add( matrix_4x4_RadioButton );
    matrixTypeGroup.add( matrix_5x5_RadioButton );

    JLabel matrixSizeLabel = new JLabel( "Matrix Type" );
    matrixSizeLabel.setFont( new Font( "Microsoft YaHei UI", Font.BOLD, 17 ));
    matrixSizeLabel.setForeground( Color.darkGray );

    // Creates the display format selection radio buttons
    formatGroup = new ButtonGroup();

    eFormat_RadioButton = new JRadioButton( "e", false );
    // f is the initial format choice.
    fFormat_RadioButton = new JRadioButton( "f", true );
    gFormat_RadioButton = new JRadioButton( "g", false );

    formatGroup.add( eFormat_RadioButton );
    formatGroup.add( fFormat_RadioButton );
    formatGroup.add( gFormat_RadioButton );

    JLabel formatLabel = new JLabel( "Format" );
    formatLabel.setFont( new Font( "Microsoft YaHei UI", Font.BOLD, 17 ));
    formatLabel.setForeground( Color.darkGray );

    JPanel matrixTypePanel = new JPanel();
    // Five rows: the label, the check box and the three size buttons.
    matrixTypePanel.setLayout( new GridLayout( 5, 1 ));
    matrixTypePanel.add( matrixSizeLabel );
    matrixTypePanel.add( symmetricMatrix_CheckBox );
    matrixTypePanel.add( matrix_3x3_RadioButton );
    matrixTypePanel.add( matrix_4x4_RadioButton );
    matrixTypePanel.add( matrix_5x5_RadioButton );

    JPanel formatPanel = new JPanel();
    // Four rows: the label and the three format buttons.
    formatPanel.setLayout( new GridLayout( 4, 1 ));
    formatPanel.add( formatLabel );
    formatPanel.add( eFormat_RadioButton );
    formatPanel.add( fFormat_RadioButton );
    formatPanel.add( gFormat_RadioButton );

    setLayout( new BoxLayout( this, BoxLayout.X_AXIS ));
    add( Box.createHorizontalStrut( 15 ));
    add( matrixTypePanel );
    add( Box.createHorizontalStrut( 20 ));
    add( formatPanel );
  }

  // adds the ItemListener to all radio buttons and the symmetric check box
  public void addItemListener( ItemListener listener ) {
    // Stores only one listener; a second call overwrites the field, so later detaching in
    // setCurrentMatrixSize affects only the newest listener while older ones stay on the buttons.
    itemListener = listener;
    symmetricMatrix_CheckBox.addItemListener( listener );
    matrix_3x3_RadioButton.addItemListener( listener );
    matrix_4x4_RadioButton.addItemListener( listener );
    matrix_5x5_RadioButton.addItemListener( listener );
    eFormat_RadioButton.addItemListener( listener );
    fFormat_RadioButton.addItemListener( listener );
    gFormat_RadioButton.addItemListener( listener );
  }

  // sets whether or not the matrix type buttons are enabled
  public void setEnabledMatrixButtons( boolean flag ) {
    // Format buttons are not included, so the display format stays selectable while these are
    // disabled.
    symmetricMatrix_CheckBox.setEnabled( flag );
    matrix_3x3_RadioButton.setEnabled( flag );
    matrix_4x4_RadioButton.setEnabled( flag );
    matrix_5x5_RadioButton.setEnabled( flag );
  }

  // changes the radio buttons so newSize is chosen
  public void setCurrentMatrixSize( int newSize ) {
    // take the itemListener off so it won't get the item rechange
    matrix_3x3_RadioButton.removeItemListener( itemListener );
    matrix_4x4_RadioButton.removeItemListener( itemListener );
    matrix_5x5_RadioButton.removeItemListener( itemListener );

    // Each button is set from a comparison with newSize; for newSize 5, the 3 and 4 buttons are
    // set false and the 5 button true.
    matrix_3x3_RadioButton.setSelected( newSize == 3 );
    matrix_4x4_RadioButton.setSelected( newSize == 4 );
    matrix_5x5_RadioButton.setSelected( newSize == 5 );

    // put the itemListener back in
    matrix_3x3_RadioButton.addItemListener( itemListener );
    // Reattached after the selection change, so later user clicks reach the listener again; the
    // symmetric and format controls are never detached here.
    matrix_4x4_RadioButton.addItemListener( itemListener );
    matrix_5x5_RadioButton.addItemListener( itemListener );
  }

  // resets the panel
  public void reset() {
    // Only re-enables the matrix-type controls; current selections are left as they are.
    setEnabledMatrixButtons( true );
  }
}
