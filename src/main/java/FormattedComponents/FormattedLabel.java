package FormattedComponents;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * A one-line label whose text is made of parts, each drawn in its own style. The styles are those
 * of the demos' text panes: "regular", "italic", "bold", "small", "large", "subscript" (small
 * and lowered) and "largebold". An unknown style is drawn as "regular". The preferred size is
 * that of the text.
 */
public class FormattedLabel extends JComponent {
    /**
     * Parallel arrays. styles must be at least as long as parts, and no style may be null, or
     * measuring and painting throw.
     */
    private String[] parts;
    private String[] styles;

    public FormattedLabel(String text) {
        this(text, "regular");
    }

    public FormattedLabel(String text, String style) {
        this(new String[] { text }, new String[] { style });
    }

    public FormattedLabel(String[] parts, String[] styles) {
        // Takes the look-and-feel's label defaults so it matches a JLabel.
        setFont(UIManager.getFont("Label.font"));
        setForeground(UIManager.getColor("Label.foreground"));
        setBackground(UIManager.getColor("Label.background"));
        setLabelText(parts, styles);
    }

    /** Replaces the text; parts[i] is drawn in styles[i]. */
    public void setLabelText(String[] parts, String[] styles) {
        // Copied so later changes to the caller's arrays do not alter the label.
        this.parts = parts.clone();
        this.styles = styles.clone();
        // revalidate because the preferred size depends on the text.
        revalidate();
        repaint();
    }

    /** A transparent label shows its container's background instead of its own. */
    public void setTransparent(boolean transparent) {
        // paintComponent fills the background only when opaque.
        setOpaque(!transparent);
        repaint();
    }

    private Font font(String style) {
        Font base = getFont();
        switch (style) {
        case "italic":    return base.deriveFont(Font.ITALIC);
        case "bold":      return base.deriveFont(Font.BOLD);
        // These sizes are absolute points, not relative to the base font.
        case "small":     return base.deriveFont(Font.PLAIN, 10f);
        case "large":     return base.deriveFont(Font.PLAIN, 16f);
        case "largebold": return base.deriveFont(Font.BOLD, 16f);
        case "subscript": return base.deriveFont(Font.PLAIN, 9f);
        default:          return base.deriveFont(Font.PLAIN);
        }
    }

    /** How far a subscript's baseline sits below the line's baseline. */
    private int drop() {
        // The drop is a third of the subscript font's ascent. For example, an ascent of 9 drops
        // the text by 3 pixels.
        return getFontMetrics(font("subscript")).getAscent() / 3;
    }

    /** Width of the text and the ascent and descent of its line, subscripts included. */
    private int[] measure() {
        int width = 0, ascent = 0, descent = 0;
        for (int i = 0; i < parts.length; i++) {
            FontMetrics fm = getFontMetrics(font(styles[i]));
            // Lowering a subscript needs less room above the baseline and more below.
            int shift = styles[i].equals("subscript") ? drop() : 0;
            width += fm.stringWidth(parts[i]);
            // The line's ascent and descent are the largest over all parts.
            ascent = Math.max(ascent, fm.getAscent() - shift);
            descent = Math.max(descent, fm.getDescent() + shift);
        }
        return new int[] { width, ascent, descent };
    }

    public Dimension getPreferredSize() {
        // An explicitly set preferred size takes precedence over the measured one.
        if (isPreferredSizeSet())
            return super.getPreferredSize();
        int[] m = measure();
        Insets in = getInsets();
        return new Dimension(m[0] + in.left + in.right, m[1] + m[2] + in.top + in.bottom);
    }

    public Dimension getMinimumSize() {
        // Without an explicit minimum, a layout cannot shrink the label below its text.
        return isMinimumSizeSet() ? super.getMinimumSize() : getPreferredSize();
    }

    protected void paintComponent(Graphics g) {
        if (isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        int[] m = measure();
        Insets in = getInsets();
        int x = in.left;
        // Centres the line vertically. For example, height 30, no insets, ascent 12 and descent 4
        // give a baseline of 12 + (30 - 16) / 2 = 19.
        int baseline = in.top + m[1] + (getHeight() - in.top - in.bottom - m[1] - m[2]) / 2;
        g.setColor(getForeground());
        for (int i = 0; i < parts.length; i++) {
            Font f = font(styles[i]);
            g.setFont(f);
            g.drawString(parts[i], x, baseline + (styles[i].equals("subscript") ? drop() : 0));
            // Advances with the same fonts as measure(), so the painted width matches the
            // preferred width.
            x += g.getFontMetrics(f).stringWidth(parts[i]);
        }
    }
}
