/*
 * Holds program-wide display settings as static fields: colors, cursors, fonts derived from one
 * default font, and a number format. initializeGlobals sets the default font, builds the derived
 * fonts and sets the number format to a fixed number of fractional digits. The setDefaultFont
 * overloads replace the default font later, and the Font version also rebuilds the derived fonts.
 */
package chapter.eigenvalues.Gershgorin;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.text.NumberFormat;
import java.util.Locale;

//======================================================================================================================
// class Globals.java
//======================================================================================================================

public abstract class Globals
{
   // The fonts and the number format are initialized in initializeGlobals().
   // Call it as soon as possible after the program starts.

   static public int NUM_DIGITS;  // number of fractional digits to show
   /**
    * Built in initializeGlobals; it stays null until that method runs.
    */
   static public NumberFormat numberFormat;

   public static final Color defaultColor = Color.black;
   /**
    * Dark red used for values marked as changed.
    */
   public static final Color changedValueColor = new Color(220,0,0);

   public static final Cursor crossHairCursor = new Cursor(Cursor.CROSSHAIR_CURSOR);
   public static final Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
   public static final Cursor handCursor = new Cursor(Cursor.HAND_CURSOR);
   public static final Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
   public static final Cursor textCursor = new Cursor(Cursor.TEXT_CURSOR);

   /**
    * Point size of every font built here from a font name.
    */
   public static final int defaultSize = 12;

   /**
    * Set true by each method that sets the default font.
    */
   public static boolean initialized = false;

   // Font variables are initialized by initializeGlobals().
   public static Font defaultFont;
   public static Font plainFont;
   public static Font boldFont;
   public static Font largeFont;  // defaultSize + 3
   public static Font largeBoldFont;
   public static Font subscriptFont;

   // ----------- Do Globals Initialization -----------

   public static void initializeGlobals()
   { // Use the default Globals
      // Every call rebuilds the fonts and the number format, so it can be called again to return
      // to these defaults.
      initialized = true;
      defaultFont = new Font("Microsoft YaHei UI", Font.PLAIN, defaultSize);
      setExtendedFonts();

      // Locale.ROOT keeps the decimal separator a period whatever the user's locale; with grouping
      // off and min and max fractional digits both 4, 1234.5 is shown as 1234.5000.
      numberFormat = NumberFormat.getInstance(Locale.ROOT);
      NUM_DIGITS = 4;  // default
      numberFormat.setMaximumFractionDigits(NUM_DIGITS);
      numberFormat.setMinimumFractionDigits(NUM_DIGITS);
      numberFormat.setGroupingUsed(false);
   }

   // ---------------------------------------------------------------------------

   public static void setDefaultFont(Font _defaultFont)
   {
      // The derived fonts are rebuilt from the given font's size and family.
      initialized = true;
      defaultFont = _defaultFont;
      setExtendedFonts();
   }

   // -----------------------------------------------------------------------------

   public static void setDefaultFont(String defaultFontName)
   {
      initialized = true;
      // Only the default font is replaced here.
      defaultFont = new Font(defaultFontName, Font.PLAIN, defaultSize);
   }

   // -----------------------------------------------------------------------------

   private static void setExtendedFonts()
   {
      // The derived fonts follow the default font's own size, so a 12 point default gives 15 point
      // large fonts and a 9 point subscript font.
      plainFont = defaultFont;
      boldFont = defaultFont.deriveFont(Font.BOLD);
      largeFont = defaultFont.deriveFont((float) (defaultFont.getSize() + 3));
      largeBoldFont = defaultFont.deriveFont(Font.BOLD, defaultFont.getSize() + 3);
      subscriptFont = defaultFont.deriveFont((float) (defaultFont.getSize() - 3));

   }


} // ------------------ end Class Globals ---------------------------------------------
