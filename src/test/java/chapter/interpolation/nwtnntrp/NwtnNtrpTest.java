/*
 * Builds the Newton interpolation window in a packed frame and clicks data points in graph
 * coordinates. It checks that the label grows one Newton term per new point, and that the curve
 * passes through a computed value. It then resets, picks two points by hand, and asks for random
 * points. For (0, 1), (1, 3), (2, 2), the divided differences are 1, 2 and (-1 - 2)/2 = -1.5. That
 * gives p(0.5) = 1 + 2·0.5 - 1.5·0.5·(0.5 - 1) = 2.375.
 */
package chapter.interpolation.nwtnntrp;

import static chapter.interpolation.pcwcubic.PcwCubicTest.all;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import chapter.integration.nderivs.GraphParameters;
import chapter.interpolation.pcwcubic.PcwCubicTest;
import org.junit.Test;

public class NwtnNtrpTest {
    private JFrame frame;
    private NwtnNtrp app;
    private GraphicsField gf;

    @Test
    public void clickedPointsBuildTheNewtonFormOnePointAtATime() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            app = new NwtnNtrp();
            frame = new JFrame();
            frame.setContentPane(app);
            // Packing gives the graph a size, which painting and pixel mapping need.
            frame.pack();
            gf = all(app, GraphicsField.class).get(0);
            gf.getParameters().xMin = -0.5;
            gf.getParameters().xMax = 2.5;
            gf.getParameters().yMin = 0;
            gf.getParameters().yMax = 4;
            // This first paint measures the graph area that click and the pixel check map into.
            paint();
            List<Point2D> points = List.of(new Point2D.Double(0, 1), new Point2D.Double(1, 3),
                    new Point2D.Double(2, 2));
            // Passed a mutable copy, because List.of cannot be changed.
            app.setPoints(new ArrayList<>(points));

            click(0, 1);
            assertEquals("p0 = 1π1", label());
            click(1, 3);
            click(0, 1);    // already used: no change
            assertEquals("p1 = 1π1 + 2π2", label());
            click(2, 2);
            assertEquals("p2 = 1π1 + 2π2 - 1.5π3", label());
            Interpolant p = app.getInterpolant();
            assertEquals(1, p.eval(0), 1e-12);
            assertEquals(3, p.eval(1), 1e-12);
            assertEquals(2, p.eval(2), 1e-12);
            assertEquals(2.375, p.eval(0.5), 1e-12);
            // The curve is drawn through (0.5, 2.375)
            BufferedImage image = paint();
            // x = 0.5 in [-0.5, 2.5] is one third of the width, and y = 2.375 in [0, 4] lies (4 -
            // 2.375)/4 of the height down from the top.
            int x = gf.getInsets().left + (int) (gf.getLeftBorderPixelWidth() + gf.getGraphPixelWidth() / 3);
            int y = gf.getInsets().top + (int) (gf.getTopBorderPixelHeight() + (4 - 2.375) / 4 * gf.getGraphPixelHeight());
            boolean blue = false;
            // Searches a 5 × 5 block of pixels to allow for rounding and line width.
            for (int dx = -2; dx <= 2; dx++)
                for (int dy = -2; dy <= 2; dy++)
                    blue |= image.getRGB(x + dx, y + dy) == Color.blue.getRGB();
            assertTrue(blue);

            button("Reset Interpolant").doClick();
            assertEquals("", label());
            // The reset also empties the interpolant held from before.
            assertTrue(p.noPoints());

            button("Choose Specific Points").doClick();
            assertEquals(NwtnNtrp.SELECTING, app.getState());
            // The new window applies to the two clicks below, which are mapped with it.
            gf.getParameters().xMin = -1;
            gf.getParameters().xMax = 1;
            gf.getParameters().yMin = -1;
            gf.getParameters().yMax = 1;
            click(-0.5, 0.5);
            click(0.5, -0.5);
            button("Apply").doClick();
            assertEquals(NwtnNtrp.NORMAL, app.getState());
            List<?> shown = shownPoints();
            assertEquals(2, shown.size());
            // The tolerance of 0.02 covers rounding the click to a whole pixel.
            assertEquals(-0.5, ((Point) shown.get(0)).getX(), 0.02);
            assertEquals(-0.5, ((Point) shown.get(1)).getY(), 0.02);

            button("Choose Random Points").doClick();
            int n = shownPoints().size();
            // Random selection gives from 4 up to MAX_POINTS points.
            assertTrue(n >= 4 && n <= NwtnNtrp.MAX_POINTS);
            frame.dispose();
        });
    }

    private BufferedImage paint() {
        BufferedImage image = new BufferedImage(gf.getWidth(), gf.getHeight(), BufferedImage.TYPE_INT_RGB);
        gf.paint(image.getGraphics());
        return image;
    }

    /** Clicks the graph at (x, y) in graph coordinates. */
    private void click(double x, double y) {
        // Maps x across the width from xMin and y down from yMax, since pixel rows grow downward.
        GraphParameters gp = gf.getParameters();
        int px = (int) Math.round(gf.getInsets().left + gf.getLeftBorderPixelWidth()
                + (x - gp.xMin) / (gp.xMax - gp.xMin) * gf.getGraphPixelWidth());
        int py = (int) Math.round(gf.getInsets().top + gf.getTopBorderPixelHeight()
                + (gp.yMax - y) / (gp.yMax - gp.yMin) * gf.getGraphPixelHeight());
        // Sent through dispatchEvent so that the graph's own mouse listeners handle it.
        gf.dispatchEvent(new MouseEvent(gf, MouseEvent.MOUSE_CLICKED, 0, 0, px, py, 1, false));
    }

    private String label() {
        // Removes tags and turns the π entity into the character, so "p1 = 1&#960;1…" reads "p1 =
        // 1π1…".
        return all(app, JLabel.class).get(0).getText().replaceAll("<[^>]*>", "").replace("&#960;", "π");
    }

    private List<?> shownPoints() {
        try {
            // points is private to GraphicsField, so it is read by reflection; a lookup failure
            // fails the test.
            Field f = GraphicsField.class.getDeclaredField("points");
            f.setAccessible(true);
            return (List<?>) f.get(gf);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private JButton button(String text) {
        return PcwCubicTest.button(app, text);
    }
}
