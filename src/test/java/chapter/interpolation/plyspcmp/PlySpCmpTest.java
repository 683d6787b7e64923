/*
 * Builds the polynomial-versus-spline window and reads its points and two functions by reflection.
 * It checks that both pass through all eleven default points, and that the polynomial swings far
 * from 1/(1 + 25x²) while the spline stays close to it. It then chooses three points by clicking
 * and checks both curves again.
 */
package chapter.interpolation.plyspcmp;

import static chapter.interpolation.pcwcubic.PcwCubicTest.all;
import static chapter.interpolation.pcwcubic.PcwCubicTest.button;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import math.Function;
import org.junit.Test;

public class PlySpCmpTest {
    private PlySpCmp app;
    private GraphicsField gf;

    @Test
    public void polynomialSwingsWhereTheSplineStaysNearTheData() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            app = new PlySpCmp();
            JFrame frame = new JFrame();
            frame.setContentPane(app);
            frame.pack();
            gf = all(app, GraphicsField.class).get(0);
            // Painting measures the graph area that the clicks below are placed in.
            gf.paint(new BufferedImage(gf.getWidth(), gf.getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics());

            List<?> points = (List<?>) field("points");
            assertEquals(11, points.size());
            assertThroughEveryPoint(points);
            Function polynomial = shown()[0], spline = shown()[1];
            // Starting at 0 and 1 means the extremes only move if a curve goes past them.
            double polyMax = 0, polyMin = 1, splineMax = 0, splineMin = 1;
            // Samples [-1, 1] in steps of 0.001.
            for (double x = -1; x <= 1; x += 0.001) {
                polyMax = Math.max(polyMax, polynomial.eval(x));
                polyMin = Math.min(polyMin, polynomial.eval(x));
                splineMax = Math.max(splineMax, spline.eval(x));
                splineMin = Math.min(splineMin, spline.eval(x));
            }
            assertTrue(polyMax > 1.9 && polyMin < -0.2);
            assertTrue(splineMax <= 1.0 + 1e-9 && splineMin > 0);
            // At 0.95, 1/(1 + 25·0.9025) ≈ 0.0424, so the polynomial is off by more than 1.5
            // there.
            assertTrue(Math.abs(polynomial.eval(0.95) - 1 / (1 + 25 * 0.95 * 0.95)) > 1.5);
            assertTrue(Math.abs(spline.eval(0.95) - 1 / (1 + 25 * 0.95 * 0.95)) < 0.01);

            button(app, "Choose Points").doClick();
            // Clicks at fraction f of both width and height, in the order 0.7, 0.1, 0.4.
            for (double f : new double[] {0.7, 0.1, 0.4})
                gf.dispatchEvent(new MouseEvent(gf, MouseEvent.MOUSE_CLICKED, 0, 0,
                        (int) (gf.getInsets().left + gf.getLeftBorderPixelWidth() + f * gf.getGraphPixelWidth()),
                        (int) (gf.getInsets().top + gf.getTopBorderPixelHeight() + f * gf.getGraphPixelHeight()), 1, false));
            button(app, "Apply").doClick();
            points = (List<?>) field("points");
            assertEquals(3, points.size());
            // The first stored point is the click at 0.1: -1 + 0.1·2 = -0.8 on [-1, 1]. So the
            // points are kept sorted by x, not in click order.
            assertEquals(-0.8, ((Point2D) points.get(0)).getX(), 0.01);
            assertThroughEveryPoint(points);
            frame.dispose();
        });
    }

    private void assertThroughEveryPoint(List<?> points) {
        for (Function f : shown())
            for (Object p : points)
                assertEquals(((Point2D) p).getY(), f.eval(((Point2D) p).getX()), 1e-9);
    }

    private Function[] shown() {
        return (Function[]) field("functions");
    }

    private Object field(String name) {
        return field(gf, name);
    }

    /**
     * Reads a private GraphicsField field by reflection, and PolyBaseTest uses it too; a lookup
     * failure fails the test.
     */
    public static Object field(GraphicsField gf, String name) {
        try {
            Field f = GraphicsField.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(gf);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
