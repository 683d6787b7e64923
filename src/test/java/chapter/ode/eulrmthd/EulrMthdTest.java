/*
 * Exercises the Euler demo on the Swing event thread. It first checks the step-size slider with
 * its label and tangent preview. It then runs y' = y from y(0) = 1 with h = 0.4 to t = 2 and
 * compares the points with the table. Components come from a search of the whole tree, which fails
 * the test when nothing matches.
 */
package chapter.ode.eulrmthd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class EulrMthdTest
{
   private EulrMthd app;

   private static List<Component> all (Container c, List<Component> out)
   {
      for (Component k : c.getComponents ())
      {
         out.add (k);
         if (k instanceof Container)
            all ((Container) k, out);
      }
      return out;
   }

   /**
    * When text is given, a button must match it exactly and a label need only start with it. A
    * label with null text would throw.
    */
   private <T> T find (Class<T> type, String text)
   {
      for (Component k : all (app, new ArrayList<Component> ()))
         if (type.isInstance (k) && (text == null
          || k instanceof AbstractButton && text.equals (((AbstractButton) k).getText ())
          || k instanceof JLabel && ((JLabel) k).getText ().startsWith (text)))
            return type.cast (k);
      throw new AssertionError ("no " + type.getSimpleName () + " " + text);
   }

   private void clickNext (int times) throws Exception
   {
      for (int i = 0; i < times; i++)
         SwingUtilities.invokeAndWait (() -> find (AbstractButton.class, ">> Next >>").doClick (0));
   }

   /**
    * y' = y from y(0) = 1 with h = 0.4 up to t = 2; the slider moves the tangent preview.
    */
   @Test
   public void eulerStepsOnExponentialGrowth () throws Exception
   {
      SwingUtilities.invokeAndWait (() -> app = new EulrMthd ());
      SwingUtilities.invokeAndWait (() -> find (JSlider.class, null).setValue (600));
      // The slider counts thousandths, so 600 is h = 0.6.
      assertEquals ("Step Size: 0.600", find (JLabel.class, "Step Size").getText ());
      // The preview is the tangent from (0, 1) with slope 1, so it reaches 1 + 0.6 = 1.6.
      assertEquals (1.6, app.getHypotheticalPoint ().getY (), 1e-9);
      SwingUtilities.invokeAndWait (() -> find (JSlider.class, null).setValue (400));
      assertEquals (1.4, app.getHypotheticalPoint ().getY (), 1e-9);

      // Each step is three clicks: choose h, take the step, go on; the last "next" completes.
      clickNext (16);
      // Each Euler step multiplies y by 1 + h = 1.4, so y_k = 1.4^k.
      double[] euler = {1, 1.4, 1.96, 2.744, 3.8416, 5.37824};
      String[] shown = {"1.000", "1.400", "1.960", "2.744", "3.842", "5.378"};
      JTable table = find (JTable.class, null);
      assertEquals (6, table.getRowCount ());
      for (int k = 0; k < 6; k++)
      {
         Point2D p = (Point2D) app.getPoints ().get (k);
         assertEquals (0.4 * k, p.getX (), 1e-9);
         assertEquals (euler[k], p.getY (), 1e-9);
         assertEquals (shown[k], table.getValueAt (k, 2));
      }
      // Column 3 of the last row holds the exact e^2.
      assertEquals ("2.000", table.getValueAt (5, 1));
      assertEquals ("7.389", table.getValueAt (5, 3));
      assertEquals (EulrMthd.COMPLETE, app.getAlgState ());
      assertFalse (find (AbstractButton.class, ">> Next >>").isEnabled ());
   }
}
