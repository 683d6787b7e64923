/*
 * Draws a square bracket beside a component: type 0 gives a left bracket, a vertical stroke on the
 * left edge with top and bottom arms, and type 1 a right bracket with the stroke on the right
 * edge; any other type draws nothing. Width is capped at 10 pixels and height at the component's
 * maximum height plus 10.
 */
package chapter.linear_equations.condition_number;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class BracketPanel extends JPanel {
    int type;

    public BracketPanel(JComponent c, int t) {
        type = t;

        setMaximumSize(new Dimension(10, (int) c.getMaximumSize().getHeight() + 10));
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;
        double width = getWidth() - getInsets().left - getInsets().right;
        double height = getHeight() - getInsets().top - getInsets().bottom;
        g2.setColor(Color.BLACK);

        if (type == 0) {
            // Using height - 1 puts the bottom stroke on the last visible pixel row instead of one
            // row past it.
            g2.drawLine(0, 0, 0, (int) height - 1);
            g2.drawLine(0, 0, (int) width, 0);
            g2.drawLine(0, (int) height - 1, (int) width, (int) height - 1);
        } else if (type == 1) {
            g2.drawLine((int) width - 1, 0, (int) width - 1, (int) height - 1);
            g2.drawLine(0, 0, (int) width, 0);
            g2.drawLine(0, (int) height - 1, (int) width, (int) height - 1);
        }
    }
}
