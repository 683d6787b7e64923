/*
 * Draws a 300 by 240 white boxed panel that shows either the two quadratic root formulas or the
 * numbers filled into them. Until set() is called, paint() shows formulas: one of three
 * special-case fractions chosen from static flags on Quadratic, or else two scaled formula images.
 * set() stores seven values plus h1, switches to solution mode and repaints. paint() assigns fm
 * before either drawing method runs, because drawSolution and drawMathDivide measure text with it.
 */
package chapter.floating_point.quadratic;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.math.BigDecimal;

import javax.swing.JPanel;

class Calculations extends JPanel {
    int w = 300, h = 240;
    Dimension size = new Dimension(w, h);
    BigDecimal a, b, c;
    BigDecimal d, e, f;
    BigDecimal g, h1;
    static Font ff = new Font("Microsoft YaHei UI", Font.PLAIN, 36);
    FontMetrics fm;
    boolean show;

    Image formula1Image;
    Image formula2Image;

    public Calculations(Image formula1, Image formula2) {
        this.formula1Image = formula1;
        this.formula2Image = formula2;
        a = new BigDecimal("0.0");
        b = new BigDecimal("0.0");
        c = new BigDecimal("0.0");
        d = new BigDecimal("0.0");
        e = new BigDecimal("0.0");
        f = new BigDecimal("0.0");
        g = new BigDecimal("0.0");
        h1 = new BigDecimal("0.0");
        show = false;
        this.setBackground(null);
    }

    public void paint (Graphics g1) {
        super.paint(g1);
        g1.setColor(Color.white);
        g1.fillRect(5, 5, w - 10, h - 10);
        g1.setColor(Color.black);
        g1.drawRect(5, 5, w - 10, h - 10);
        fm = getFontMetrics(getFont());
        if (show)
            drawSolution(g1);
        else drawFormulas(g1);
    }

    public void drawSolution (Graphics g1) {

        g1.drawString("Formula 1:", 10, 20);
        g1.drawString("Formula 2:", 10, 115);

        String numerator = e.toString () + " + " + e.toString ();
        String a1 = "x = ";
        // The fraction bar is as wide as e twice plus " + ", and mid centres f under it. A
        // 60-pixel bar and a 20-pixel f give mid = 30 - 10 = 20. The second formula reuses the
        // same bar and mid for g.
        int right = fm.stringWidth (e.toString () + e.toString () + " + ");
        int mid = fm.stringWidth (f.toString ());
        mid = ((right / 2) - (mid / 2));

        // Formula 1 draws h1 ± e above the bar and f below it. Formula 2 flips this, with g above
        // and h1 ± e below, and each is followed by its two results.
        g1.drawString (a1, 15, 45);
        g1.drawString (h1.toString () + " \u00b1 " + e.toString (), 15 + fm.stringWidth (a1), 40);
        g1.drawLine (15 + fm.stringWidth (a1), 41, 15 + right + fm.stringWidth (a1), 41);
        g1.drawString(f.toString(), 15 + mid + fm.stringWidth(a1), 53);
        g1.drawString("= " + a.toString() + " and " + b.toString(), 15 + fm.stringWidth("x "), 75);


        g1.drawString(a1, 15, 140);
        g1.drawString(h1.toString () + " \u00b1 " + e.toString (), 15 + fm.stringWidth(a1),148);
        g1.drawLine(15 + fm.stringWidth(a1), 136, 15 + right + fm.stringWidth(a1), 136);
        g1.drawString(g.toString(), 15 + mid + fm.stringWidth(a1), 135);
        g1.drawString("= " + c.toString() + " and " + d.toString(), 15 + fm.stringWidth("x "), 170);
    }


    /**
     * The flags are tested in order, so when a is zero the -c/b case wins even if b is also zero.
     * Labels use a bold font four points larger, and the original font is restored before the
     * images are drawn at 70% size.
     */
    public void drawFormulas (Graphics g) {

        String a1 = "x = ";
        if (Quadratic.aiszero) {
            g.drawString(a1, 15, 55);
            g.drawString("Special Case Formula:", 10, 20);
            drawMathDivide("-c", "b", 15 + fm.stringWidth(a1), 45, g);
        } else if (Quadratic.biszero) {
            g.drawString(a1, 15, 55);
            g.drawString("Division by zero:", 10, 20);
            drawMathDivide("-c", "0", 15 + fm.stringWidth(a1), 45, g);
        } else if (Quadratic.ciszero) {
            g.drawString(a1, 15, 55);
            g.drawString("Special Case Formula:", 10, 20);
            drawMathDivide("-b", "a", 15 + fm.stringWidth(a1), 45, g);
        } else {
            Font currentFont = getFont();
            g.setFont(new Font(currentFont.getName(), Font.BOLD, currentFont.getSize()+4));
            g.drawString("Formula 1:", 10, 20);

            g.drawString("Formula 2:", 10, 115);
            g.setFont(currentFont);

            int x = 50, y = 43 - fm.getHeight () / 2;
            g.drawImage(formula1Image, x, y, (int)(formula1Image.getWidth(this) * .7), (int)(formula1Image.getHeight(this) * .7), this);
            g.drawImage(formula2Image, x, y + 92, (int)(formula2Image.getWidth(this) * .7), (int)(formula2Image.getHeight(this) * .7), this);
        }
    }

    // Draws top over bot as a fraction and returns the x coordinate of its right edge
    public int drawMathDivide (String top, String bot, int x, int y, Graphics g) {

        int tl = fm.stringWidth(top);
        int bl = fm.stringWidth(bot);
        int h = fm.getHeight();
        if (bl > tl) {
            g.drawString(Quadratic.checkIfZero(top), x + (bl / 2) - (tl / 2), y - h / 2);
            g.drawString(Quadratic.checkIfZero(bot), x, y + h / 2 + 3);
            g.drawLine(x, y - h / 2 + 2, x + bl, y - h / 2 + 2);
        } else {
            g.drawString(Quadratic.checkIfZero(top), x, y - h / 2);
            g.drawString(Quadratic.checkIfZero(bot), x + (tl / 2) - (bl / 2), y + h / 2 + 3);
            g.drawLine(x, y - h / 2 + 2, x + tl, y - h / 2 + 2);
        }
        return (bl > tl) ? bl + x : tl + x;
    }

    /**
     * x needs at least seven elements; x[0] through x[6] map to a, b, c, d, e, f and g in order.
     */
    public void set (BigDecimal[] x, BigDecimal h) {
        this.a = x[0];
        this.b = x[1];
        this.c = x[2];
        this.d = x[3];
        this.e = x[4];
        this.f = x[5];
        this.g = x[6];
        this.h1 = h;
        show = true;
        this.repaint();
    }

    public Dimension getMinimumSize() {return size;}
    public Dimension getPreferredSize() { return size;}
}
