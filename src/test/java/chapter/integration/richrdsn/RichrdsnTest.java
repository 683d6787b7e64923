/*
 * Sets f, x0, q and h on the extrapolation window, switches between the forward and centered
 * formulas, and reads the shown values. With q = 2, D = F(h/q) + (F(h/q) - F(h))/(2^p - 1), where
 * p is 1 for forward and 2 for centered. So 1.8701 + 0.1885 = 2.0586, and 1.9701 + 0.0885/3 ≈
 * 1.9996.
 */
package chapter.integration.richrdsn;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class RichrdsnTest {
  /**
   * Filled in layout order; the indices used below depend on that order.
   */
  private final List<JComboBox<?>> boxes = new ArrayList<JComboBox<?>>();  // f, x0, formula, q
  private final List<JLabel> labels = new ArrayList<JLabel>();
  /**
   * The last slider found.
   */
  private JSlider hSlider;

  private void find(Container c) {
    for (Component k : c.getComponents()) {
      if (k instanceof JComboBox) boxes.add((JComboBox<?>) k);
      if (k instanceof JSlider) hSlider = (JSlider) k;
      if (k instanceof JLabel) labels.add((JLabel) k);
      if (k instanceof Container) find((Container) k);
    }
  }

  /** Picks the formula and returns the values shown, errors left out. */
  private List<String> results(int formula) {
    boxes.get(2).setSelectedIndex(formula);
    List<String> values = new ArrayList<String>();
    for (JLabel l : labels)
      if (l.getText().contains(" = ") && !l.getText().startsWith("error")) values.add(l.getText());
    return values;
  }

  @Test
  public void forwardAndCenteredExtrapolationAtZero() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      Richrdsn r = new Richrdsn();
      find(r);
      boxes.get(1).setSelectedIndex(0);   // x0 = 0, f'(x0) = 2
      boxes.get(3).setSelectedItem(2);    // q = 2
      // With the slider at 20 the window shows h = 0.20.
      hSlider.setValue(20);               // h = 0.20
      assertEquals(List.of("F(h) = 1.681600", "F(h/q) = 1.870100", "D = 2.058600", "f'(x0) = 2.000000"),
          results(Richrdsn.FORWARD));
      assertEquals(List.of("F(h) = 1.881600", "F(h/q) = 1.970100", "D = 1.999600", "f'(x0) = 2.000000"),
          results(Richrdsn.CENTERED));
    });
  }
}
