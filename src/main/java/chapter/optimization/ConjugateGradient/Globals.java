/*
 * Holds the shared display settings: colours, cursors, a set of fonts, and a fixed-point number
 * format. initializeGlobals (or setDefaultFont) must run before the fonts or numberFormat are
 * used, because the static fields start as null or 0.
 */
package chapter.optimization.ConjugateGradient;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.text.NumberFormat;
import java.util.Locale;

public abstract class Globals {
    public static int NUM_DIGITS;

    public static NumberFormat numberFormat;

    // //////////// Colors /////////////////
    public final static Color defaultColor = Color.black;
    public final static Color changedValueColor = new Color(220, 0, 0);

    // //////////// Cursors /////////////////
    public final static Cursor crossHairCursor = new Cursor(Cursor.CROSSHAIR_CURSOR);
    public final static Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
    public final static Cursor handCursor = new Cursor(Cursor.HAND_CURSOR);
    public final static Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
    public final static Cursor textCursor = new Cursor(Cursor.TEXT_CURSOR);

    // //////////// Fonts /////////////////
    public final static int defaultSize = 12;
    public static boolean initialized = false;

    public static Font defaultFont;

    public static Font plainFont;
    public static Font boldFont;
    public static Font largeFont;
    public static Font largeBoldFont;
    public static Font subscriptFont;

    /**
     * Sets up the default font, the fonts derived from it, and a format that uses Locale.ROOT,
     * exactly four fraction digits and no grouping. For example, 1234.5 formats as "1234.5000".
     */
    public static void initializeGlobals() {
        initialized = true;
        defaultFont = new Font(null);
        setExtendedFonts();

        numberFormat = NumberFormat.getInstance(Locale.ROOT);
        NUM_DIGITS = 4;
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
     * Only defaultFont changes here. plainFont and the derived fonts keep whatever
     * setExtendedFonts last assigned.
     */
    public static void setDefaultFont(String defaultFontName) {
        initialized = true;
        defaultFont = new Font(defaultFontName, Font.PLAIN, defaultSize);
    }

    /**
     * Each font is derived from defaultFont's size. A 12-point default gives large fonts of 15
     * points and a subscript font of 9 points.
     */
    private static void setExtendedFonts() {
        plainFont = defaultFont;
        boldFont = defaultFont.deriveFont(Font.BOLD);
        largeFont = defaultFont.deriveFont(defaultFont.getSize()+3f);
        largeBoldFont = defaultFont.deriveFont(Font.BOLD, defaultFont.getSize()+3);
        subscriptFont = defaultFont.deriveFont(defaultFont.getSize()-3f);
    }
}
