/*
 * Holds the shared cursors, which are built once when the class loads, and a family of fonts that
 * stays null until one of the three setters runs. Each setter marks initialized, picks a base font
 * and then derives the bold, larger and smaller variants from it. Code that reads these fonts,
 * such as LegendPanel, therefore needs a setter called first.
 */
package chapter.optimization.SteepestDescent;

import java.awt.Cursor;
import java.awt.Font;

//Contains some of the memory intensive Objects used during the program.
//Starts as uninitialized, and still needs updated afterwards.
public abstract class Globals {
		
	public static final Cursor crossHairCursor = new Cursor(Cursor.CROSSHAIR_CURSOR);
	public static final Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
	public static final Cursor handCursor = new Cursor(Cursor.HAND_CURSOR);
	public static final Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
	
	public final static int defaultSize = 12;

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
		defaultFont = new Font(defaultFontName, Font.PLAIN, defaultSize);
		setExtendedFonts();
	}
	
	/**
	 * Sizes are offsets from the base font: with the 12-point base from the String setter,
	 * largeFont and largeBoldFont are 15 and subscriptFont is 9, while plainFont is the base
	 * itself.
	 */
	private static void setExtendedFonts() {
		plainFont = defaultFont;
		boldFont = defaultFont.deriveFont(Font.BOLD);
		largeFont = defaultFont.deriveFont(defaultFont.getSize()+3f);
		largeBoldFont = defaultFont.deriveFont(Font.BOLD, defaultFont.getSize()+3);
		subscriptFont = defaultFont.deriveFont(defaultFont.getSize()-3f);
	}
}
