/*
 * Two read-only text fields show the c and s of the current Givens rotation, each formatted with
 * exactly three decimals and no grouping; reset blanks both fields.
 */
package chapter.least_square.GivensQR;

import java.awt.GridLayout;
import java.text.NumberFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Read-only display of c and s of the current rotation, with three decimals.
 */
public class OutputPanel extends JPanel {

  public static final int textFieldSize = 15;
  NumberFormat numberFormat;
  JTextField cTextField, sTextField;

  public OutputPanel() {
    numberFormat = NumberFormat.getInstance();
    // With the minimum and maximum both at 3, 0.5 shows as 0.500 and 1234.5 as 1234.500 with no
    // grouping separator, using the default locale's decimal sign.
    numberFormat.setMaximumFractionDigits(3);
    numberFormat.setMinimumFractionDigits(3);
    numberFormat.setGroupingUsed(false);

    cTextField = new JTextField(textFieldSize);
    cTextField.setEditable(false);
    sTextField = new JTextField(textFieldSize);
    sTextField.setEditable(false);

    JPanel cPanel = new JPanel();
    cPanel.add(new JLabel("c"));
    cPanel.add(cTextField);
    JPanel sPanel = new JPanel();
    sPanel.add(new JLabel("s"));
    sPanel.add(sTextField);

    setLayout(new GridLayout(2, 1));
    add(cPanel);
    add(sPanel);
  }

  public void reset() {
    cTextField.setText("");
    sTextField.setText("");
  }

  public void setC(double value) {
    cTextField.setText(numberFormat.format(value));
  }

  public void setS(double value) {
    sTextField.setText(numberFormat.format(value));
  }
}
