/*
 * Combo box model listing an arithmetic sequence of integers, computed on demand from a start
 * value, a step and a count without storing the elements. The selection is kept as an index into
 * that sequence, with -1 meaning nothing is selected.
 */
package lib.swngdrv;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public class IntegerRangeComboBoxModel extends AbstractListModel implements ComboBoxModel {

   private int start;
   private int finish;
   private int step;
   private int numElements;
   private int selectionIndex;
   
   /**
    * Inclusive at both ends, with a step of 1 or -1; from 5 to 2 gives 5, 4, 3, 2.
    */
   public IntegerRangeComboBoxModel(int fromVal, int toVal) {
   
      super();
      start = fromVal;
      finish = toVal;
      
      if (start > finish) {
         step = -1;
         numElements = start - finish + 1;
      }
      else {
         step = 1;
         numElements = finish - start + 1;
      }
   }
   
   public IntegerRangeComboBoxModel(int fromVal, int toVal, int stepSize) {
   
      super();
      
      // Throws if the step does not move toward toVal, which also rejects a zero step and equal
      // bounds. From 0 to 10 by 3 gives 4 elements, 0, 3, 6 and 9, and finish is trimmed to 9.
      if (Math.abs(fromVal + stepSize - toVal) >= Math.abs(fromVal - toVal)) throw new IllegalArgumentException();
   
      start = fromVal;
      step = stepSize;
      numElements = (toVal - fromVal) / step + 1;
      finish = start + step * (numElements - 1);
   }
   
   public Object getElementAt(int index) {
   
      return new Integer(start + step * index);
   }
   
   public Object getSelectedItem() {
   
      if (selectionIndex == -1) return null;
      else return new Integer(start + step * selectionIndex);
   }
   
   public int getSize() {
   
      return numElements;
   }
   
   public void setSelectedItem(Object o) {
   
      if (o != null && o instanceof Integer) {
      
         int i = ((Integer)o).intValue();
         // Integer division truncates toward zero, so with start 0 and step 3, selecting 7 gives
         // index 2, value 6. An index out of range, or an object that is not an Integer, clears
         // the selection.
         selectionIndex = (i - start) / step;
         if (selectionIndex < 0 || selectionIndex >= numElements) selectionIndex = -1;
      }
      else {
         selectionIndex = -1;
      }
      
      fireContentsChanged(this, 0, numElements - 1);
   }
}
