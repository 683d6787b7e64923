/*
 * Shows two read-only text fields labelled alpha and beta, and formats each value written to them
 * with exactly three decimals; getAlpha and getBeta read the numbers back by parsing that text.
 */
package chapter.least_square.HouseholderQR;

import java.awt.GridLayout;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class OutputPanel extends JPanel{

    public final int NUM_DIGITS = 15;
    public static final int textFieldSize = 15;
    NumberFormat numberFormat;
    JTextField alphaTextField,betaTextField;

    public OutputPanel()
    {
        // Locale.ROOT with grouping turned off gives text such as 1234.568 for 1234.56789, with a
        // dot and no separators, which Double.parseDouble can read back.
        numberFormat = NumberFormat.getInstance(Locale.ROOT);
        numberFormat.setMaximumFractionDigits(3);
        numberFormat.setMinimumFractionDigits(3);
        numberFormat.setGroupingUsed(false);

        JLabel alphaLbl = new JLabel("\u03b1");
        alphaTextField = new JTextField(textFieldSize);
        alphaTextField.setEditable(false);

        JLabel betaLbl = new JLabel("\u03b2");
        betaTextField = new JTextField(textFieldSize);
        betaTextField.setEditable(false);

        JPanel AlphaPanel = new JPanel() ;
        AlphaPanel.add(alphaLbl) ;
        AlphaPanel.add(alphaTextField) ;

        JPanel BetaPanel= new JPanel();
        BetaPanel.add(betaLbl) ;
        BetaPanel.add(betaTextField) ;

        setLayout(new GridLayout(2,1)) ;
        add(AlphaPanel) ;
        add(BetaPanel) ;
    }

    /**
     * Empties both fields, so getBeta, like getAlpha, throws NumberFormatException until a value
     * is set again.
     */
    public void reset()
    {
        alphaTextField.setText("");
        betaTextField.setText("");
    }

    public void setAlpha(double value)
    {
        // Example: 0.5 shows as 0.500 and -2 as -2.000.
        alphaTextField.setText(numberFormat.format(value));
    }
    public void setBeta(double value)
    {
        betaTextField.setText(numberFormat.format(value));
    }
    public double getAlpha()
    {
        // Parses the shown text, so the result is rounded to three decimals; an empty field after
        // reset throws NumberFormatException.
        return Double.parseDouble(alphaTextField.getText());
    }
    public double getBeta()
    {
        return Double.parseDouble(betaTextField.getText());
    }
}
