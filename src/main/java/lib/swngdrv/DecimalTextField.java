/*
 * Right-aligned text field whose document accepts only text that forms a signed decimal: digits,
 * at most one leading minus sign and at most one decimal point. Each insert is filtered against
 * what the document already holds. Offending characters are dropped rather than rejected, except
 * that nothing may be inserted in front of an existing minus sign.
 */
package lib.swngdrv;

import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class DecimalTextField extends JTextField {
   
   public DecimalTextField() {
     
     super();
     setHorizontalAlignment(SwingConstants.RIGHT);
   }
   
   public DecimalTextField(int col) {
   
      super(col);
      setHorizontalAlignment(SwingConstants.RIGHT);
   }
   
   protected Document createDefaultModel() {
   
      return new DecimalDocument();
   }
   
   private static class DecimalDocument extends PlainDocument {
      
      public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
      
         String modStr = str;
        	
         char c;
         for (int i = 0; i < modStr.length(); i++) {
            c = modStr.charAt(i);
            if (!Character.isDigit(c) && c != '.' && c != '-') {
               modStr = modStr.substring(0, i) + modStr.substring(i + 1);
               --i;
            }
         }
         
         boolean isNegative = false;
         boolean hasDPoint = false;
         if (getLength() > 0) {
         
            try {
               String fChar = getText(0, 1);
               if (fChar != null && fChar.equals("-")) isNegative = true;
               if (getText(0, getLength()).indexOf(".") > -1) hasDPoint = true;
            }
            catch (BadLocationException e) {
               System.err.println("Bad location exception checking decimal text field for negative sign or decimal point.");
               // If the existing text cannot be read, the insert is dropped.
               return;
            }
         }
         
         // Nothing may go before an existing leading minus sign, so the whole insert is discarded.
         if (isNegative && offset == 0) return;
         
         int nIndex;
         // Searching from index 1 keeps a minus sign only at the very start of the inserted text;
         // "-5-3" becomes "-53".
         for (nIndex = modStr.indexOf("-", 1); nIndex > -1; ) {
            modStr = modStr.substring(0, nIndex) + modStr.substring(nIndex + 1);
            nIndex = modStr.indexOf("-", 1);
         }
          	
         // That remaining leading minus is also dropped when the field is already negative or the
         // text does not land at the start of the field.
         if (modStr.indexOf("-") == 0 && (isNegative || offset > 0)) modStr = modStr.substring(1);
         	
         
         int dpIndex = modStr.indexOf(".");
         // With a point already in the field, the search starts at 0 and every point is removed.
         // Otherwise the first point is kept, so inserting "1.2.3" into an empty field gives
         // "1.23".
         if (hasDPoint) dpIndex = -1;
         for (int pIndex = modStr.indexOf(".", dpIndex + 1); pIndex > -1; ) {
            modStr = modStr.substring(0, pIndex) + modStr.substring(pIndex + 1);
            pIndex = modStr.indexOf(".", dpIndex + 1);
         }
         
         super.insertString(offset, modStr, attr);
      }
   }
}
