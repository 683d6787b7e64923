package NorreRa;

import java.awt.image.RGBImageFilter;

/**
 * GrayScaleFilter is a class derived from RGBImageFilter.  filterRGB converts the
 * RGB values to gray scale
 */
public final class GrayScaleFilter extends RGBImageFilter {

    /**
     * Class Constructor
     */
    GrayScaleFilter() {
        canFilterIndexColorModel = true;
    }

    /**
     * Method to convert RGB values to gray
     *
     * @param x x coordinate
     * @param y y coordinate
     * @param rgb  RGB values
     * @return the filtered RGB values supplied by the rgb argument
     */
    public int filterRGB(int x, int y, int rgb) {
        // Alpha is kept unchanged; only the color channels are averaged.
        int alpha = rgb & 0xff000000;
        // Integer average of R, G and B, e.g. (255 + 0 + 0) / 3 = 85.
        int avg = (((rgb >> 16) & 0xff) + ((rgb >> 8) & 0xff) + ((rgb >> 0) & 0xff)) / 3;
        // The two shifts copy the gray byte into all three channels, giving 0x555555 for 85.
        avg = (avg << 8) | avg;
        avg = (avg << 8) | avg;
        return alpha | avg;
    }
}
