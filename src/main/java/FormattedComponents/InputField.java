package FormattedComponents;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

/**
 * A text field for a number in [min, max]. The up and down arrow keys raise and lower the value
 * by step, staying inside the range; an integer field shows whole numbers. Typed text is not
 * checked here: the reader of the value checks it.
 */
public class InputField extends JTextField {
    /**
     * The range and step apply only to the arrow keys; typed text can go outside them.
     */
    private final double min, max, step;
    private final boolean integer;

    public InputField(int columns, double min, double max, double step, boolean integer) {
        super(columns);
        this.min = min;
        this.max = max;
        this.step = step;
        this.integer = integer;
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_UP)
                    stepValue(1);
                else if (e.getKeyCode() == KeyEvent.VK_DOWN)
                    stepValue(-1);
            }
        });
    }

    /** Moves the value by direction steps; text that is not a number starts from min. */
    private void stepValue(int direction) {
        double value;
        try {
            // Surrounding spaces are allowed. The step is added before clamping.
            value = Double.parseDouble(getText().trim()) + direction * step;
        } catch (NumberFormatException e) {
            // Text that does not parse jumps to min, whatever the direction.
            value = min;
        }
        // Clamped to [min, max]. For example, with max 10 and step 1, "10" stepped up stays at 10.
        value = Math.max(min, Math.min(max, value));
        // An integer field rounds, with halves rounding up, as Math.round does.
        setText(integer ? Long.toString(Math.round(value)) : Double.toString(value));
    }
}
