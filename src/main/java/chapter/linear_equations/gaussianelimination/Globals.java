/*
 * Holds colors, cursors, fonts and the number format as static fields shared by the whole demo;
 * GaussianElimination's constructor fills them through initializeGlobals. The bold, large and
 * subscript fonts are all derived from defaultFont.
 */
package chapter.linear_equations.gaussianelimination;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.text.NumberFormat;
import java.util.Locale;

public abstract class Globals {
	
	public static int NUM_DIGITS;
	public static NumberFormat numberFormat;
	public static final Color defaultColor = Color.black;
	public static final Color changedValueColor = new Color(220, 0, 0);
	public static final Cursor crossHairCursor = new Cursor(Cursor.CROSSHAIR_CURSOR);
	public static final Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
	public static final Cursor handCursor = new Cursor(Cursor.HAND_CURSOR);
	public static final Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
	public static final Cursor textCursor = new Cursor(Cursor.TEXT_CURSOR);
	public static final int defaultSize = 12;
	public static boolean initialized = false;
	public static Font defaultFont;
	public static Font plainFont;
	public static Font boldFont;
	public static Font largeFont;
	public static Font largeBoldFont;
	public static Font subscriptFont;

	public static void initializeGlobals() {
		initialized = true;
		defaultFont = new Font(null);
		setExtendedFonts();
		// Locale.ROOT fixes the decimal separator as a period, so Double.parseDouble in
		// MatrixPanel.getValue can read the text back. Equal minimum and maximum fraction digits,
		// with grouping off, give exactly three decimals, e.g. 1234.5 becomes "1234.500".
		numberFormat = NumberFormat.getInstance(Locale.ROOT);
		NUM_DIGITS = 3;
		numberFormat.setMaximumFractionDigits(NUM_DIGITS);
		numberFormat.setMinimumFractionDigits(NUM_DIGITS);
		numberFormat.setGroupingUsed(false);
	}

	public static void setDefaultFont(Font _defaultFont) {
		initialized = true;
		defaultFont = _defaultFont;
		setExtendedFonts();
	}

	/**
	 * This overload replaces only defaultFont; the derived fonts keep their previous values.
	 */
	public static void setDefaultFont(String defaultFontName) {
		initialized = true;
		defaultFont = new Font(defaultFontName, Font.PLAIN, defaultSize);
	}

	private static void setExtendedFonts() {
		plainFont = defaultFont;
		boldFont = defaultFont.deriveFont(Font.BOLD);
		// The float cast matters: deriveFont(int) changes the style, while deriveFont(float)
		// changes the size. For a 12-point default, this gives 15 points and subscriptFont 9.
		largeFont = defaultFont.deriveFont((float) (defaultFont.getSize() + 3));
		largeBoldFont = defaultFont.deriveFont(Font.BOLD,
				defaultFont.getSize() + 3);
		subscriptFont = defaultFont.deriveFont((float) (defaultFont.getSize() - 3));
	}
}
