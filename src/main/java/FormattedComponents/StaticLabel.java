package FormattedComponents;

import java.awt.Color;

import javax.swing.JLabel;

/**
 * A label for status messages: plain text is shown in the label's own colour, and a message
 * can be given another colour (an error in red, say) until the next plain one. The label keeps
 * the size of its first text, so a longer message is cut short rather than widening its container.
 */
public class StaticLabel extends JLabel {
    private Color normal;

    public StaticLabel(String text) {
        super(text);
        // The colour at construction is restored by every plain setText.
        normal = getForeground();
        // Fixing preferred, minimum and maximum size to the first text means later text never
        // resizes the label.
        setPreferredSize(getPreferredSize());
        setMinimumSize(getPreferredSize());
        setMaximumSize(getPreferredSize());
    }

    public void setText(String text) {
        // JLabel's constructor calls setText before normal is assigned, so null is skipped then.
        if (normal != null)
            setForeground(normal);
        super.setText(text);
    }

    public void setText(String text, Color color) {
        setForeground(color);
        super.setText(text);
    }
}
