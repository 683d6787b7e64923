/*
 * Shows two stacked text fields, labelled with a bold "x:", that hold the x and y parts of a
 * starting point. setXY writes a point into them with six fraction digits. getInitialVector parses
 * the fields back into a Point2D.
 */
package chapter.optimization.ConjugateGradient;

import FormattedComponents.FormattedLabel;

import java.awt.GridLayout;
import java.awt.geom.Point2D;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class InputPanel extends JPanel {
    private final int NUM_DIGITS = 6;

    private JTextField initialX_TextField;
    private JTextField initialY_TextField;

    private NumberFormat numberFormat;

    /**
     * The label sits beside a two-row grid, with the x field above the y field.
     */
    public InputPanel() {
        numberFormat = NumberFormat.getInstance(Locale.ROOT);
        numberFormat.setMaximumFractionDigits(NUM_DIGITS);
        numberFormat.setMinimumFractionDigits(NUM_DIGITS);
        numberFormat.setGroupingUsed(false);


        initialX_TextField = new JTextField(7);
        initialY_TextField = new JTextField(7);

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        JPanel inputVectorPanel = new JPanel();
        String[] labelString = {"x", ":"};
        String[] labelStyles = {"bold","regular"};
        FormattedLabel xLabel = new FormattedLabel(labelString, labelStyles);
        JPanel xVectorPanel = new JPanel(new GridLayout(2,1));
        xVectorPanel.add(initialX_TextField);
        xVectorPanel.add(initialY_TextField);

        inputVectorPanel.add(xLabel);
        inputVectorPanel.add(xVectorPanel);

        add(inputVectorPanel);
    }

    public void reset() {
        initialX_TextField.setText("");
        initialY_TextField.setText("");
    }

    public void setXY(Point2D.Double xy) {
        setXY(xy.x, xy.y);
    }

    /**
     * With six fixed digits, 1.5 appears as "1.500000".
     */
    public void setXY(double x, double y) {
        initialX_TextField.setText(numberFormat.format(x));
        initialY_TextField.setText(numberFormat.format(y));
    }

    /**
     * If either field fails to parse, both coordinates fall back to 0. Fields holding "2" and ""
     * therefore give (0, 0), not (2, 0).
     */
    public Point2D.Double getInitialVector() {
        double x=0, y=0;
        try {
            x = Double.valueOf(initialX_TextField.getText()).doubleValue();
            y = Double.valueOf(initialY_TextField.getText()).doubleValue();
        }
        catch (NumberFormatException numberFormatException) {
            x=0;
            y=0;
        }

        return new Point2D.Double(x,y);
    }
}
