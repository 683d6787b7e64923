package chapter.nonlinear_eqn.InverseInterpolation;

import java.awt.Cursor;
import java.awt.Font;

// Globals is an abstract class to encapsulate the cursors
// and fonts used here and elsewhere.
// initializeGlobals or setDefaultFont should be called
// BEFORE any reads to any other globals.

public abstract class Globals{
	public final static Cursor crossHairCursor = new Cursor(Cursor.CROSSHAIR_CURSOR);
	public final static Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
	public final static Cursor handCursor = new Cursor(Cursor.HAND_CURSOR);
	public final static Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
	
	public final static int defaultSize = 12;
	/**
	 * Set by any of the three initializers; until one runs, every font field below is null.
	 */
	public static boolean initialized = false;

	public static Font defaultFont;
	public static Font plainFont;
	public static Font boldFont;
	public static Font largeFont;
	public static Font largeBoldFont;
	public static Font subscriptFont;

	public static void initializeGlobals(){
		initialized = true;
		// Null attributes give the platform default font.
		defaultFont = new Font(null);
		setExtendedFonts();
	}
	// Sets the global default font
	public static void setDefaultFont(Font _defaultFont){
		initialized = true;
		defaultFont = _defaultFont;
		setExtendedFonts();
	}
	// Overloaded to take a font name; uses the plain style and default size
	public static void setDefaultFont(String defaultFontName){
		initialized = true;
		defaultFont = new Font(defaultFontName,Font.PLAIN,defaultSize);
		setExtendedFonts();
	}
	// Derives the other fonts from the default font
	private static void setExtendedFonts(){
		plainFont = defaultFont;
		boldFont = defaultFont.deriveFont(Font.BOLD);
		largeFont = defaultFont.deriveFont(defaultFont.getSize() + 3f);
		// The int sum is widened to a float size, so a default size of 12 gives 15.
		largeBoldFont = defaultFont.deriveFont(Font.BOLD,defaultFont.getSize() + 3);
		subscriptFont = defaultFont.deriveFont(defaultFont.getSize() - 3f);
	}
}
