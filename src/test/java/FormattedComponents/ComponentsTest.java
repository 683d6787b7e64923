package FormattedComponents;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.event.KeyEvent;

import org.junit.Test;

public class ComponentsTest {
    @Test
    public void messageColourAndFieldStepping() {
        StaticLabel label = new StaticLabel("Watch here");
        Color normal = label.getForeground();
        label.setText("Invalid variables", Color.red);
        assertEquals(Color.red, label.getForeground());
        label.setText("Plotting");
        assertEquals(normal, label.getForeground());

        InputField field = new InputField(4, 5, 7, 1.0, true);
        field.setText("6");
        KeyEvent up = new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED);
        field.getKeyListeners()[0].keyPressed(up);
        assertEquals("7", field.getText());
        field.getKeyListeners()[0].keyPressed(up);
        assertEquals("7", field.getText());
    }
}
