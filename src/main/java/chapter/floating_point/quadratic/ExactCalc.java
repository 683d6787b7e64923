/*
 * Shows one line with two correctly rounded roots in a 470 by 40 white box, left blank until set
 * or setSpecial stores them.
 */
package chapter.floating_point.quadratic;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.math.BigDecimal;

import javax.swing.JPanel;

class ExactCalc extends JPanel {
    int w = 470, h = 40;
    Dimension size = new Dimension(w, h);
    String root1, root2;
    boolean show;
    public ExactCalc() {
        show = false;
        setBackground(null);
    }

    /**
     * set takes the roots as BigDecimal text and setSpecial takes strings as given. Neither
     * repaints, so the line appears on the panel's next paint, and both roots pass through
     * Quadratic.checkIfZero when drawn.
     */
    public void set(BigDecimal a, BigDecimal b) {
        this.root1 = a.toString();
        this.root2 = b.toString();
        show = true;
    }

    public void setSpecial(String a, String b) {
        this.root1 = a;
        this.root2 = b;
        show = true;
    }

    public void paint(Graphics g1) {
        super.paint(g1);
        g1.setColor(Color.white);
        g1.fillRect(5, 5, w - 10, h - 10);
        g1.setColor(Color.black);
        g1.drawRect(5, 5, w - 10, h - 10);
        if (show) {
            g1.drawString("Correctly Rounded Roots: " + Quadratic.checkIfZero(root1)
                    + " and " + Quadratic.checkIfZero(root2) + ".", 10, 25);
        }
    }

    public Dimension getMinimumSize() {return size;}
    public Dimension getPreferredSize() { return size;}
}
