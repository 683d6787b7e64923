/*
 * Right-aligned text field whose document silently drops every typed or pasted character except
 * digits, spaces, '+', '-', '.' and 'i', so it holds only text made of the characters a complex
 * number uses. The order and count of those characters are not checked.
 */
package lib.swngdrv;

import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class CplexDecTextField extends JTextField {
   
   public CplexDecTextField() {
     
     super();
     setHorizontalAlignment(SwingConstants.RIGHT);
   }
   
   public CplexDecTextField(int col) {
   
      super(col);
      setHorizontalAlignment(SwingConstants.RIGHT);
   }
   
   protected Document createDefaultModel() {
   
      return new CplexDecDocument();
   }
   
   private static class CplexDecDocument extends PlainDocument {
      
      public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
      
         String modStr = str;
        	
         char c;
         for (int i = 0; i < modStr.length(); i++) {
            c = modStr.charAt(i);
            if (!Character.isDigit(c) && c != ' ' && c != '-' && c != '+' && c != '.' && c != 'i') {
               modStr = modStr.substring(0, i) + modStr.substring(i + 1);
               // Steps back after a removal so that the character shifted into position i is
               // checked too; for "3x+4i" the x is dropped, giving "3+4i".
               --i;
            }
         }
         
         super.insertString(offset, modStr, attr);
      }
   }
}
