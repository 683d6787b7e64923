/*
 * Shows the three radio buttons that choose a 2x2, 3x3 or 4x4 matrix, grouped so that one is
 * selected at a time. The listener given to addItemListener is kept so setCurrentMatrixSize can
 * detach it, change the selection in code and attach it again, which stops programmatic size
 * changes from being reported as user choices. Buttons can be enabled or disabled together, and
 * reset enables them.
 */
package chapter.eigenvalues.Gershgorin;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class InputPanel extends JPanel
{
   /**
    * Read by Gershgorin.itemStateChanged to tell which size was chosen.
    */
   JRadioButton matrix_2x2_RadioButton;
   JRadioButton matrix_3x3_RadioButton;
   JRadioButton matrix_4x4_RadioButton;

   ButtonGroup matrixSizeGroup;

   /**
    * Last listener attached; setCurrentMatrixSize detaches and reattaches this one.
    */
   ItemListener itemListener = null;


   public InputPanel()
   {
   //-------------------- Create Radio Buttons --------------------------------

      matrixSizeGroup = new ButtonGroup();

      matrix_2x2_RadioButton = new JRadioButton("2 x 2 Matrix", false);
      matrix_3x3_RadioButton = new JRadioButton("3 x 3 Matrix", false);
      // 4x4 starts selected.
      matrix_4x4_RadioButton = new JRadioButton("4 x 4 Matrix", true);

      matrixSizeGroup.add(matrix_2x2_RadioButton);
      matrixSizeGroup.add(matrix_3x3_RadioButton);
      matrixSizeGroup.add(matrix_4x4_RadioButton);

      JLabel matrixSizeLabel = new JLabel("Matrix size");
      matrixSizeLabel.setFont(new Font("Microsoft YaHei UI", Font.BOLD, 17));
      matrixSizeLabel.setForeground(Color.darkGray);

      JPanel matrixSizePanel = new JPanel();

      matrixSizePanel.setLayout(new GridLayout(3,1));

      matrixSizePanel.add(matrix_2x2_RadioButton);
      matrixSizePanel.add(matrix_3x3_RadioButton);
      matrixSizePanel.add(matrix_4x4_RadioButton);

      Box matrixSizePanelBox = Box.createHorizontalBox();

      matrixSizePanelBox.add(matrixSizePanel);

      this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
      this.add(matrixSizePanelBox);
   }

   //-------------------------------------------------------

   public void addItemListener(ItemListener  listener)
   {
      // Only the most recent listener is kept for later detaching in setCurrentMatrixSize.
      itemListener = listener;
      matrix_2x2_RadioButton.addItemListener(listener);
      matrix_3x3_RadioButton.addItemListener(listener);
      matrix_4x4_RadioButton.addItemListener(listener);
   }

   //-------------------------------------------------------

   public void setEnabledMatrixButtons(boolean flag)
   {
      matrix_2x2_RadioButton.setEnabled(flag);
      matrix_3x3_RadioButton.setEnabled(flag);
      matrix_4x4_RadioButton.setEnabled(flag);
   }

   //-------------------------------------------------------

   public void setCurrentMatrixSize(int newSize)
   { // Select the size without notifying the ItemListener

      // Without this, the selection change would reach Gershgorin.itemStateChanged, which calls
      // resetAll and would wipe the matrix just loaded.
      matrix_2x2_RadioButton.removeItemListener(itemListener);
      matrix_3x3_RadioButton.removeItemListener(itemListener);
      matrix_4x4_RadioButton.removeItemListener(itemListener);

      // The ButtonGroup keeps one selected; a size other than 2, 3 or 4 only deselects the buttons
      // through setSelected(false), which the group ignores.
      matrix_2x2_RadioButton.setSelected(newSize == 2);
      matrix_3x3_RadioButton.setSelected(newSize == 3);
      matrix_4x4_RadioButton.setSelected(newSize == 4);

      // The listener is attached again so later user clicks are reported.
      matrix_2x2_RadioButton.addItemListener(itemListener);
      matrix_3x3_RadioButton.addItemListener(itemListener);
      matrix_4x4_RadioButton.addItemListener(itemListener);
   }

   //------------------------------------------------------------

   public void reset()
   {
      // Resetting only re-enables the buttons; the selected size is kept.
      setEnabledMatrixButtons(true);
   }

} // ------------------ End Class ----------------------------
