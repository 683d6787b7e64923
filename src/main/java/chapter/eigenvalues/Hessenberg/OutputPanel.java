package chapter.eigenvalues.Hessenberg;

import java.awt.GridLayout;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Read-only display of alpha and beta. Each value is shown with exactly three decimals and no
 * grouping.
 */
public class OutputPanel extends JPanel
{
  public final int NUM_DIGITS = 15;
  public static final int textFieldSize = 15;

  NumberFormat numberFormat = NumberFormat.getInstance( Locale.ROOT );
  JTextField  alphaTextField, betaTextField;

  public OutputPanel()
  {
    // Create the formatting for the numbers with 3 digits after the decimal
    numberFormat.setMaximumFractionDigits( 3 );
    // Example: 1234.5 shows as "1234.500" and 1.23456 as "1.235".
    numberFormat.setMinimumFractionDigits( 3 );
    numberFormat.setGroupingUsed( false );

    // Create and add the text field for alpha
    JLabel alphaLabel = new JLabel( "\u03B1" );
    alphaTextField = new JTextField( textFieldSize );
    alphaTextField.setEditable( false );

    // Create and add the text field for beta
    JLabel betaLabel = new JLabel( "\u03B2" );
    betaTextField = new JTextField( textFieldSize );
    betaTextField.setEditable( false );

    JPanel alphaPanel = new JPanel();
    alphaPanel.add( alphaLabel );
    alphaPanel.add( alphaTextField );

    JPanel betaPanel = new JPanel();
    betaPanel.add( betaLabel );
    betaPanel.add( betaTextField );

    setLayout( new GridLayout( 2, 1 ));
    add( alphaPanel );
    add( betaPanel );
  }

  // Resets the values that are displayed in the text fields
  public void reset()
  {
    alphaTextField.setText( "" );
    betaTextField.setText( "" );
  }

  // sets alpha to the value passed as a formatted number
  public void setAlpha( double value )
  {
    alphaTextField.setText( numberFormat.format( value ));
  }

  // sets beta to the value passed as a formatted number
  public void setBeta( double value )
  {
    betaTextField.setText( numberFormat.format( value ));
  }

  // returns alpha
  public double getAlpha()
  {
    // Returns the rounded value that is displayed, so after setAlpha(1.23456) this gives 1.235.
    // Throws NumberFormatException when the field is empty, as it is after reset.
    return Double.parseDouble( alphaTextField.getText() );
  }

  // returns beta
  public double getBeta()
  {
    // Like getAlpha, this throws NumberFormatException on an empty field.
    return Double.parseDouble( betaTextField.getText() );
  }
}
