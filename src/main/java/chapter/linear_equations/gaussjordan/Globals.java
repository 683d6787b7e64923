/*
 * Holds the static display settings shared by every panel: colours for plain and changed cells,
 * cursors, a family of fonts and the number format. initializeGlobals must run before the fonts or
 * numberFormat are read. It builds a default font, derives the bold, large and subscript variants
 * from it, and fixes the format to three decimals.
 */
package chapter.linear_equations.gaussjordan;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Map;

abstract public class Globals {

	 /**
	  * Fraction digits used for both the minimum and the maximum. With 3, for example, 1.5 formats
	  * as "1.500".
	  */
	 static public int NUM_DIGITS;
	 static public NumberFormat numberFormat;
    
	public static final Color defaultColor = Color.black;
	public static final Color changedValueColor = new Color(220,0,0);

	public static final Cursor crossHairCursor  = new Cursor(Cursor.CROSSHAIR_CURSOR);
	public static final Cursor defaultCursor    = new Cursor(Cursor.DEFAULT_CURSOR);
	public static final Cursor handCursor       = new Cursor(Cursor.HAND_CURSOR);
	public static final Cursor waitCursor       = new Cursor(Cursor.WAIT_CURSOR);
	public static final Cursor textCursor       = new Cursor(Cursor.TEXT_CURSOR);

	public static Font defaultFont;
	public static Font plainFont;
	public static Font boldFont;
	public static Font largeFont;
	public static Font largeBoldFont;
	public static Font subscriptFont;
	public static final int defaultSize = 12;

    public static boolean initialized = false;

	public static void initializeGlobals() {

		initialized = true;

		defaultFont = new Font((Map) null);
		setExtendedFonts();
	
		// Locale.ROOT keeps the decimal separator a period, and turning grouping off keeps 1234.5
		// as "1234.500" rather than inserting separators.
		numberFormat = NumberFormat.getInstance(Locale.ROOT);
      NUM_DIGITS = 3;
		numberFormat.setMaximumFractionDigits(NUM_DIGITS);
		numberFormat.setMinimumFractionDigits(NUM_DIGITS);
      numberFormat.setGroupingUsed(false);	
		
	}

	/**
	 * Replacing the default font here also rebuilds every derived font from it.
	 */
	public static void setDefaultFont(Font _defaultFont) {
		initialized = true;
		defaultFont = _defaultFont;
		setExtendedFonts();
	}

	/**
	 * Builds a plain 12-point font by name; the derived fonts keep whatever values they already
	 * had.
	 */
	public static void setDefaultFont(String defaultFontName) {
      initialized = true;
      defaultFont = new Font(defaultFontName, Font.PLAIN, defaultSize);
   }
	

	/**
	 * For a 12-point default this gives 15-point large and large-bold fonts and a 9-point
	 * subscript font.
	 */
	private static void setExtendedFonts() {
		
		plainFont = defaultFont;
		boldFont = defaultFont.deriveFont(Font.BOLD);
		// The float cast picks the size overload of deriveFont; an int argument would be read as a
		// style.
		largeFont = defaultFont.deriveFont((float) defaultFont.getSize() + 3);
		largeBoldFont = defaultFont.deriveFont(Font.BOLD, defaultFont.getSize() + 3);
		subscriptFont = defaultFont.deriveFont((float) defaultFont.getSize() - 3);
	
	}
	
}
