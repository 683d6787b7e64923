package chapter.least_square.HouseholderQR;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Global variables and functions for the HouseholderQR package.
 * <P>
 * The Font used for most text can be set globally using setDefaultFont.
 * <p>
 * The global variable changedValueColor defines the color used to signify
 * that an input value has been modified,
 * and the Cursor globals give shorthand names for Cursors.
 */

public abstract class Globals {

     /** The number of fraction digits to display. */
     public static int NUM_DIGITS;

     /** The formatting of the input boxes and displayed on the applet. */
     public static NumberFormat numberFormat;

     // Color Constants
     public static final Color defaultColor = Color.black;
     /**
      * Red used to mark an input value that has been changed.
      */
     public static final Color changedValueColor = new Color(220, 0, 0);

     // Cursor constants
     public final static Cursor crossHairCursor = new Cursor(Cursor.CROSSHAIR_CURSOR);
     public final static Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
     public final static Cursor handCursor = new Cursor(Cursor.HAND_CURSOR);
     public final static Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
     public final static Cursor textCursor = new Cursor(Cursor.TEXT_CURSOR);

     // Font constants
     public final static int defaultSize = 12;

     /** True if the static globals have been initialized.  */
     public static boolean initialized = false;

     // Various fonts
     public static Font defaultFont;
     public static Font plainFont;
     public static Font boldFont;
     public static Font largeFont;
     public static Font largeBoldFont;
     public static Font subscriptFont;

     /**
      * Initialize the global variables to default states.
      * 
      * @see #setDefaultFont
      */
    public static void initializeGlobals(){

        // Also sets NUM_DIGITS to 3 and makes numberFormat show exactly three fraction digits with
        // no grouping.
        initialized = true;

        // Get the default font from the system.
        defaultFont = new Font(null);
        setExtendedFonts();

        // For displaying output values
        numberFormat = NumberFormat.getInstance(Locale.ROOT);
        numberFormat.setMaximumFractionDigits(NUM_DIGITS=3);
        numberFormat.setMinimumFractionDigits(NUM_DIGITS);
        numberFormat.setGroupingUsed(false);
    }

     /**
      * Set the default font.
      */
     public static void setDefaultFont(Font _defaultFont) {
        initialized = true;
         defaultFont = _defaultFont;
         setExtendedFonts();
     }

     /**
      * Set the default font, given the font name.
      */
     public static void setDefaultFont(String defaultFontName) {
        // Unlike the Font overload, this one does not rebuild the derived fonts, so they keep
        // reflecting the previous default font.
        initialized = true;
         defaultFont = new Font(defaultFontName, Font.PLAIN, defaultSize);
     }

     /**
      * Create fonts with simple extensions of the attributes
      * of the default font (defaultFont).
      */
     private static void setExtendedFonts() {
         plainFont = defaultFont;
         boldFont = defaultFont.deriveFont(Font.BOLD);
         // Large fonts are 3 points above the default and the subscript font 3 points below; for
         // example, 12 gives 15 and 9.
         largeFont = defaultFont.deriveFont((float) (defaultFont.getSize() + 3));
         largeBoldFont = defaultFont.deriveFont(Font.BOLD, defaultFont.getSize() + 3);
         subscriptFont = defaultFont.deriveFont((float) (defaultFont.getSize() - 3));
     }

}
