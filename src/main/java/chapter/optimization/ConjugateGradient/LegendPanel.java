/*
 * Draws a legend box: an optional bold title, a rule under it, then one row per marker (a filled
 * circle, a line or an arrow) with its label. Each add method appends a Marker, widens the shared
 * label column if needed and recomputes the preferred height. paint then lays the rows out at
 * fixed steps of the spacing. The title font and marker fonts come from Globals, which must
 * already be initialised.
 */
package chapter.optimization.ConjugateGradient;

import NorreRa.GraphicsTools.ArrowGraphicsObject;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.TextAttribute;
import java.text.AttributedString;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

public class LegendPanel extends JPanel {
    /**
     * Gap between the end of the widest marker and the start of the labels.
     */
    private final int DEFAULT_LABEL_PADDING = 30;
    
    private int leftMargin = 10;
    /**
     * x coordinate where every label starts. It only grows, to the longest marker length plus the
     * default padding.
     */
    private int labelPadding;
    private int spacing;

    /**
     * Holds Marker objects in insertion order, which is also their top-to-bottom drawing order.
     */
    Vector markers;
    /**
     * Value returned as the preferred size. It is replaced by setSize and by recalculateSize.
     */
    Dimension size;
    AttributedString title;

    public LegendPanel() {
        this("", 30);
    }
    
    /**
     * The large bold font is applied only to a non-empty title, and it relies on
     * Globals.largeBoldFont having been set.
     */
    public LegendPanel(String _title, int _spacing) {
        title = new AttributedString(_title);
        if (_title.length() > 0)
            title.addAttribute(TextAttribute.FONT, Globals.largeBoldFont);
        spacing = _spacing;
        size = new Dimension(100, 10);
        markers = new Vector();
        setBackground(Color.white);
        setBorder(new BevelBorder(BevelBorder.RAISED));
        labelPadding = DEFAULT_LABEL_PADDING;
    }

    /**
     * Only stores the value reported by getPreferredSize and does not resize the component itself.
     */
    public void setSize(Dimension newSize) {
        size = newSize;
    }
    
    public Dimension getPreferredSize() {
        return size;
    }
    
    /**
     * Height is the marker count times (6 + spacing). Three markers at spacing 30 give 108. The
     * width is the panel's current width, which is 0 before layout.
     */
    private void recalculateSize() {
        int height = markers.size()*(6+spacing);
        size = new Dimension(getSize().width, height);
    }
    
    /**
     * A 10-pixel circle sets the label column to at least 40.
     */
    public void addCircleMarker(int diameter, Color color, AttributedString label) {
        markers.addElement(new Marker(Marker.CIRCLE, diameter, color, label));
        labelPadding = Math.max(labelPadding, diameter+DEFAULT_LABEL_PADDING);
        recalculateSize();
    }
    
    public void addLineMarker(int length, Color color, AttributedString label) {
        markers.addElement(new Marker(Marker.LINE, length, color, label));
        labelPadding = Math.max(labelPadding, length+DEFAULT_LABEL_PADDING);
        recalculateSize();
    }
    
    public void addArrowMarker(int length, Color color, AttributedString label) {
        markers.addElement(new Marker(Marker.ARROW, length, color, label));
        labelPadding = Math.max(labelPadding, length+DEFAULT_LABEL_PADDING);
        recalculateSize();
    }
        
    /**
     * The title baseline is at y=15 and the rule at y=18. Marker i is drawn at
     * y=(i+0.75)*spacing+10, truncated, so with spacing 30 the rows fall at 32, 62 and 92.
     * Antialiasing is switched off again afterwards because the Graphics object is shared with
     * later painting.
     */
    public void paint(Graphics g) {
        super.paint(g);
        Graphics2D graphics2d = (Graphics2D) g;
        graphics2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        int topMargin = 15;
        if (title.getIterator().getEndIndex() > 0)
            graphics2d.drawString(title.getIterator(), leftMargin, topMargin);
        graphics2d.drawLine(0, topMargin+3, getWidth(), topMargin+3);
        
        for (int i=0; i<markers.size(); i++) {
            Marker marker = (Marker) markers.elementAt(i);
            marker.drawComponent(leftMargin, (int)((i+0.75)*spacing+10), labelPadding, graphics2d);
        }
        graphics2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    }
    
    /**
     * width is the circle diameter, or the length of a line or arrow.
     */
    class Marker {
        public static final int CIRCLE = 0;
        public static final int LINE = 1;
        public static final int ARROW = 2;
        
        int type;
        int width;
        Color color;
        AttributedString label;
        
        private final Color labelColor = Color.black;
                
        public Marker(int _type, int length, Color _color, AttributedString _label) {
            type = _type;
            label = _label;
            color = _color;
            width = length;
        }
        /**
         * x and y are the marker's left edge and top (circle) or line height, and labelLocation is
         * the label's x. A circle's label baseline aligns with the circle's bottom, and line and
         * arrow labels sit 4 pixels below the line.
         */
        public void drawComponent(int x, int y, int labelLocation, Graphics2D graphics2d) {
            graphics2d.setFont(Globals.defaultFont);
            switch (type) {
                case CIRCLE:
                    graphics2d.setColor(color);
                    graphics2d.fillOval(x, y, width, width);
                    graphics2d.setColor(labelColor);
                    graphics2d.drawString(label.getIterator(), labelLocation, y+width);
                    break;
                case LINE:
                    graphics2d.setColor(color);
                    graphics2d.drawLine(x,y, x+width, y);
                    graphics2d.setColor(labelColor);
                    graphics2d.drawString(label.getIterator(), labelLocation, y+4);
                    break;
                case ARROW:
                    graphics2d.setColor(color);
                    ArrowGraphicsObject.drawArrow(graphics2d,x,y, x+width, y);
                    graphics2d.setColor(labelColor);
                    graphics2d.drawString(label.getIterator(), labelLocation, y+4);
                    break;
            }
        }
    }
}
