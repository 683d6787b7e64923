package NorreRa;

import java.awt.image.RGBImageFilter;

/**
 * InvertFilter is a class derived from RGBImageFilter.  FilterRGB inverts
 * the RGB values supplied by the rgb argument
 */
public final class InvertFilter extends RGBImageFilter {

    /**
     * Class Constructor
     */
    InvertFilter() {
        // Safe for indexed images because the result depends only on the pixel value, not on x or
        // y.
        canFilterIndexColorModel = true;
    }

    /**
     * Inverts RGB values (i.e. black becomes white and vice versa)
     *
     * @param x x coordinate
     * @param y y coordinate
     * @param rgb  RGB values
     * @return The inverted RGB values supplied by the rgb argument
     */
    public int filterRGB(int x, int y, int rgb) {
        // Each color byte becomes 255 minus itself while alpha is preserved; e.g. 0x00ff00 becomes
        // 0xff00ff.
        return ((rgb & 0xff000000) | (~rgb & 0x00ffffff));
    }
}
