/*
 * Tests the contour panel by painting its canvas into an off-screen image and looking for coloured
 * pixels near the screen points of known real points. One test checks the implicit zero set of the
 * first sample function and the grid contours of the others, and another that plot still works
 * after a clear. Others cover an implicit curve crossing the whole box, the surface z-range, and
 * the round trip between screen pixels and real coordinates.
 */
package NorreRa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import NorreRa.GraphicsTools.SurfaceVertex;

import java.awt.Color;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class ContourPanelTest {

    // the contour-view pixel of the real point (x, y)
    private static Point pixel(ContourPanel panel, double x, double y) {
        // Normalises the real point at z = 0 into surface coordinates, then maps those to the
        // contour view's pixel.
        SurfaceVertex v = panel.normalize(x, y, 0);
        return new Point(SurfaceCanvas.contourConvertX(v.x), SurfaceCanvas.contourConvertY(v.y));
    }

    private static BufferedImage paint(SurfaceCanvas canvas) {
        BufferedImage image = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_RGB);
        // Painting into an image lets pixels be read back without showing a window.
        canvas.paint(image.getGraphics());
        return image;
    }

    // whether a pixel of this colour lies within 2 pixels of p
    private static boolean drawnNear(BufferedImage image, Point p, Color color) {
        // A 5x5 neighbourhood allows for where the rasterised line falls.
        for (int dx = -2; dx <= 2; dx++)
            for (int dy = -2; dy <= 2; dy++)
                if (image.getRGB(p.x + dx, p.y + dy) == color.getRGB())
                    return true;
        return false;
    }

    private static boolean contains(BufferedImage image, Color color) {
        for (int x = 0; x < image.getWidth(); x++)
            for (int y = 0; y < image.getHeight(); y++)
                if (image.getRGB(x, y) == color.getRGB())
                    return true;
        return false;
    }

    @Test
    public void contourTesterDrawsTheImplicitZeroSetAndTheOtherContours() throws Exception {
        ContourTester tester = new ContourTester();
        tester.init();
        // The tester's panel is the first component of its content pane.
        ContourPanel panel = (ContourPanel) tester.getContentPane().getComponent(0);
        // The click runs on the event thread, and invokeAndWait returns only after the plot is
        // done, so painting sees the result.
        SwingUtilities.invokeAndWait(() -> panel.inputPanel.plotButton.doClick());
        BufferedImage image = paint(panel.plotCanvas);

        // Function 0, 2*pi*x*(x+y), is drawn at level 0 in blue: the lines x = 0 and y = -x.
        for (double t : new double[] { -2.5, -1.2, 0.7, 2.2 }) {
            assertTrue("x = 0 at y = " + t, drawnNear(image, pixel(panel, 0, t), Color.blue));
            assertTrue("y = -x at x = " + t, drawnNear(image, pixel(panel, t, -t), Color.blue));
        }
        // Off both lines: at (1.5, 1.5), 2*pi*x*(x+y) = 9*pi, and at (-1.5, 0.5), x + y = -1, so
        // neither point is on the zero set.
        assertFalse(drawnNear(image, pixel(panel, 1.5, 1.5), Color.blue));
        assertFalse(drawnNear(image, pixel(panel, -1.5, 0.5), Color.blue));
        // Functions 1 and 2 are contoured from the grid in their own colours.
        assertTrue(contains(image, Color.red));
        assertTrue(contains(image, Color.magenta));

        // The surface view shows the wireframes of functions 1 and 2; the lines stay flat.
        panel.plotCanvas.setContour(false);
        image = paint(panel.plotCanvas);
        assertFalse(contains(image, Color.blue));
        assertTrue(contains(image, Color.magenta));
    }

    @Test
    public void aPlotAfterAClearDrawsTheContoursAgain() throws Exception {
        ContourTester tester = new ContourTester();
        tester.init();
        ContourPanel panel = (ContourPanel) tester.getContentPane().getComponent(0);
        SwingUtilities.invokeAndWait(() -> {
            panel.inputPanel.plotButton.doClick();
            panel.inputPanel.clearButton.doClick();
            panel.inputPanel.plotButton.doClick();
        });
        assertTrue(contains(paint(panel.plotCanvas), Color.red));
    }

    @Test
    public void anImplicitCurveIsDrawnWhereverItCrossesTheBox() throws Exception {
        // One function, contoured only as its implicit zero set.
        ContourPanel panel = new ContourPanel(1);
        panel.setCanvasSize(400, 400);
        panel.setFunctions(new String[] { "sin(2*x)+0.1*y" });
        panel.setFunctionColors(new Color[] { Color.blue });
        panel.setXYbounds(-3, 3, -3, 3);
        panel.setImplicitPlotting(0, true);
        SwingUtilities.invokeAndWait(() -> panel.inputPanel.plotButton.doClick());
        BufferedImage image = paint(panel.plotCanvas);
        // The zero set crosses y = 0 where sin(2x) = 0.
        for (double x : new double[] { -Math.PI / 2, 0, Math.PI / 2 })
            assertTrue("x = " + x, drawnNear(image, pixel(panel, x, 0), Color.blue));
    }

    @Test
    public void theSurfaceZRangeCoversEverySurfaceFunction() throws Exception {
        ContourTester tester = new ContourTester();
        tester.init();
        ContourPanel panel = (ContourPanel) tester.getContentPane().getComponent(0);
        SwingUtilities.invokeAndWait(() -> panel.inputPanel.plotButton.doClick());
        // pi*x^2*y reaches -27*pi at (3, -3); 3*pi*x*(2*x+y), plotted last, stays above -11.
        assertEquals(-27 * Math.PI, panel.plotCanvas.getRanges()[4], 1e-9);
    }

    @Test
    public void aScreenPixelGivesTheRealPointDrawnThere() {
        ContourPanel panel = new ContourPanel(1);
        panel.setCanvasSize(400, 400);
        panel.setXYbounds(-2, 2, -0.5, 3.5);
        // Screen to real and back to a pixel must give the same pixel.
        for (Point p : new Point[] { new Point(60, 30), new Point(211, 199), new Point(380, 370) }) {
            Point2D.Double real = panel.screenToCartesianPoint(p);
            assertEquals(p, pixel(panel, real.x, real.y));
        }
        // The corners of the box are the corners of the ranges.
        Point2D.Double low = panel.screenToCartesianPoint(pixel(panel, -2, -0.5));
        Point2D.Double high = panel.screenToCartesianPoint(pixel(panel, 2, 3.5));
        assertEquals(-2, low.x, 1e-9);
        assertEquals(-0.5, low.y, 1e-9);
        assertEquals(2, high.x, 1e-9);
        assertEquals(3.5, high.y, 1e-9);
    }
}
