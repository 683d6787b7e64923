package chapter.eigenvalues.QRIteration;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Class containing all globally needed constants.  These constants are either
 * initialized or set from other animations but must be the same for all
 * animations.
 */
public abstract class Globals {

	/**
	 * These stay 0 and null until initializeGlobals() runs. MatrixPanel and InputPanel format
	 * every shown number with numberFormat, so initializeGlobals() must be called before any value
	 * is set.
	 */
	public static int NUM_DIGITS;
	public static NumberFormat numberFormat;

	//Color constants
	public static final Color defaultColor = Color.black;
	public static final Color changedValueColor = new Color(220, 0, 0);

	//Cursor constants
	public static final Cursor crossHairCursor = new Cursor(Cursor.CROSSHAIR_CURSOR);
	public static final Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
	public static final Cursor handCursor = new Cursor(Cursor.HAND_CURSOR);
	public static final Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
	public static final Cursor textCursor = new Cursor(Cursor.TEXT_CURSOR);

	public static final int defaultSize = 12; // default size is 12

	//if default font has been set
	public static boolean initialized = false;

	public static Font defaultFont;
	public static Font plainFont;
	public static Font boldFont;
	public static Font largeFont;
	public static Font largeBoldFont;
	public static Font subscriptFont;

	/**
	 * Initializes global constants.
	 */
	public static void initializeGlobals() {
		initialized = true;
		defaultFont = new Font(null); // null returns default system font
		setExtendedFonts();

		numberFormat = NumberFormat.getInstance(Locale.ROOT);
		NUM_DIGITS = 4;
		// Equal minimum and maximum give exactly four decimals, e.g. 2.5 becomes "2.5000". With
		// grouping off, 1234.5 becomes "1234.5000" rather than "1,234.5000".
		numberFormat.setMaximumFractionDigits(NUM_DIGITS);
		numberFormat.setMinimumFractionDigits(NUM_DIGITS);
		numberFormat.setGroupingUsed(false);
	}

	/**
	 * Sets the default font.
	 *
	 * @param _defaultFont	default font.
	 */
	public static void setDefaultFont(Font _defaultFont) {
		initialized = true;
		defaultFont = _defaultFont;
		setExtendedFonts();
	}

	/**
	 * Sets the default font.
	 *
	 * @param defaultFontName	default font name.
	 */
	public static void setDefaultFont(String defaultFontName) {
		initialized = true;
		defaultFont = new Font(defaultFontName, Font.PLAIN, defaultSize);
	}

	/**
	 * Sets all extended fonts.
	 */
	private static void setExtendedFonts() {
		plainFont = defaultFont;
		boldFont = defaultFont.deriveFont(Font.BOLD);
		largeFont = defaultFont.deriveFont(defaultFont.getSize() + 3f);
		// With the 12 point default size this gives a 15 point bold font.
		largeBoldFont = defaultFont.deriveFont(Font.BOLD, defaultFont.getSize() + 3);
		subscriptFont = defaultFont.deriveFont(defaultFont.getSize() - 3f);
	}
}
