/*
 * Static holder for shared cursors and fonts. initializeGlobals and setDefaultFont(Font) set
 * defaultFont and then derive the plain, bold, large, large bold and subscript variants from it.
 * Code that reads those fonts needs one of them called first, which is why FixedPoint's
 * constructor calls initializeGlobals before building panels.
 */
package chapter.nonlinear_eqn.FixedPoint;

import java.awt.Cursor;
import java.awt.Font;

//--------------------------------------------------------------
abstract public class Globals {

	public static final Cursor crossHairCursor =
		new Cursor(Cursor.CROSSHAIR_CURSOR);
	public static final Cursor defaultCursor =
		new Cursor(Cursor.DEFAULT_CURSOR);
	public static final Cursor handCursor =
		new Cursor(Cursor.HAND_CURSOR);
	public static final Cursor waitCursor =
		new Cursor(Cursor.WAIT_CURSOR);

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
	}

	public static void setDefaultFont(Font _defaultFont) {

		initialized = true;
		defaultFont = _defaultFont;
		setExtendedFonts();
	}

	public static void setDefaultFont(String defaultFontName) {

		initialized = true;
		defaultFont =
			new Font(
				defaultFontName,
				Font.PLAIN,
				Globals.defaultSize);
	}

	private static void setExtendedFonts() {

		plainFont = defaultFont;
		boldFont = defaultFont.deriveFont(Font.BOLD);
		// float argument selects the size overload, not the style one
		largeFont =
			defaultFont.deriveFont((float) defaultFont.getSize() + 3);
		largeBoldFont =
			defaultFont.deriveFont(
				Font.BOLD,
				(float) defaultFont.getSize() + 3);
		// With a 12-point default, largeFont and largeBoldFont are 15 point and subscriptFont is 9
		// point.
		subscriptFont =
			defaultFont.deriveFont((float) defaultFont.getSize() - 3);
	}
}
