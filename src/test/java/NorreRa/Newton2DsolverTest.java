package NorreRa;

import static org.junit.Assert.assertEquals;

import java.awt.geom.Point2D;

import org.junit.Test;

public class Newton2DsolverTest {

    @Test
    public void findsWhereTheCircleMeetsTheDiagonal() throws Exception {
        // The second function names y first, so its own variable order differs from the first's.
        Point2D.Double root = new Newton2Dsolver("x^2 + y^2 - 4", "y - x").solve(new Point2D.Double(1, 2));
        assertEquals(Math.sqrt(2), root.x, 1e-9);
        assertEquals(Math.sqrt(2), root.y, 1e-9);
    }
}
