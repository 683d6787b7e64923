/*
 * Label that holds its text as HTML wrapped in a single font tag whose colour attribute mirrors
 * the label's foreground colour. setText wraps plain text, or the body of an html string, in that
 * tag. setForeground rewrites the tag's seven-character colour code in place, so the two work
 * together only while the text keeps the exact prefix that setText produces.
 */
package lib.swngdrv;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.JLabel;

public class HTMLJLabel extends JLabel {

   /**
    * Used when the inherited foreground is null at construction, so getColorCode always has a
    * colour to format.
    */
   private static final Color DEFAULT_FG_IF_NULL = Color.black;
   private Color defaultFG;
   
   public HTMLJLabel() {
   
      super("<html><font color=\"#000000\"></font></html>");
      defaultFG = getForeground();
      if (defaultFG == null) defaultFG = DEFAULT_FG_IF_NULL;
   }
   
   public HTMLJLabel(String text) {
   
      super("<html><font color=\"#000000\">" + text + "</font></html>");
      defaultFG = getForeground();
      if (defaultFG == null) defaultFG = DEFAULT_FG_IF_NULL;
   }
   
   public HTMLJLabel(String text, Icon icon, int horizontalAlignment) {
   
      super("<html><font color=\"#000000\">" + text + "</font></html>", icon, horizontalAlignment);
      defaultFG = getForeground();
      if (defaultFG == null) defaultFG = DEFAULT_FG_IF_NULL;
   }
   
   public HTMLJLabel(String text, int horizontalAlignment) {
   
      super("<html><font color=\"#000000\">" + text + "</font></html>", horizontalAlignment);
      defaultFG = getForeground();
      if (defaultFG == null) defaultFG = DEFAULT_FG_IF_NULL;
   }
   
   /**
    * Builds "#RRGGBB" from the colour's channels, for example Color(0, 0, 159) gives "#00009F". A
    * null colour falls back to defaultFG.
    */
   private String getColorCode(Color c) {
      
      if (c == null) c = defaultFG;
      StringBuffer code = new StringBuffer("#");
            
      try {
         code.append(getHexSB(c.getRed(), 2));
         code.append(getHexSB(c.getGreen(), 2));
         code.append(getHexSB(c.getBlue(), 2));
      }
      catch (NoSuchMethodError e) {
         code.append(getHexSB(c.getRed(), 2).toString());
         code.append(getHexSB(c.getGreen(), 2).toString());
         code.append(getHexSB(c.getBlue(), 2).toString());
      }
            
      return code.toString();
   }
      
   /**
    * Returns the uppercase hex of num, left-padded with zeros to digits characters, so 10 becomes
    * "0A"; values already that long are returned unpadded.
    */
   private StringBuffer getHexSB(int num, int digits) {
         
      StringBuffer basicHex = new StringBuffer(Integer.toHexString(num).toUpperCase());
      int baseLength = basicHex.length();
      
      if (baseLength >= digits) return basicHex;
         
      StringBuffer padHex = new StringBuffer(digits);
      // append(0) adds the character '0', one for each missing digit.
      for (int i = 0; i < digits - baseLength; i++) padHex.append(0);
         
      try {
         return padHex.append(basicHex);
      }
      catch (NoSuchMethodError e) {
         return padHex.append(basicHex.toString());
      }
   }
   
   public void setForeground(Color fg) {
   
      super.setForeground(fg);
      String currentText = getText();
      // replace the seven-character "#RRGGBB" code that follows the font tag prefix
      super.setText(currentText.substring(0, 19) + getColorCode(getForeground()) + currentText.substring(26));
      repaint();
   }
   
   /**
    * Text already wrapped in a coloured font tag is kept as is, and text wrapped only in html tags
    * has its body re-wrapped. Anything else is wrapped whole with the current foreground colour,
    * and null becomes the word null.
    */
   public void setText(String text) {
   
      if (text != null && text.length() > 20 && text.substring(0, 20).equals("<html><font color=\"#") && text.substring(text.length() - 14).equals("</font></html>")) {
      
         super.setText(text);
      }
      else if (text != null && text.length() > 6 && text.substring(0, 6).equals("<html>") && text.substring(text.length() - 7).equals("</html>")) {
         
         super.setText("<html><font color=\"" + getColorCode(getForeground()) + "\">" + text.substring(6, text.length() - 7) + "</font></html>");
      }
      else {
         super.setText("<html><font color=\"" + getColorCode(getForeground()) + "\">" + text + "</font></html>");
      }
   }
}
