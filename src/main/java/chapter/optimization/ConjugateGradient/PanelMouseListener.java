/*
 * Handles mouse input on the view of the parent ConjugateGradient. A press restarts the parent,
 * turns the pressed screen point into Cartesian coordinates through the parent's contour panel,
 * and sets that point as the initial vector. Entering and leaving the view switch the cursor.
 */
package chapter.optimization.ConjugateGradient;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Point2D;

public class PanelMouseListener implements MouseListener {
    private ConjugateGradient parent;

    public PanelMouseListener(ConjugateGradient parentClass) {
        parent = parentClass;
    }

    public void mousePressed(MouseEvent mouseEvent) {
        // The restart comes first, so the new start point is set on the restarted state.
        parent.restart();
        Point2D.Double cartesianPoint
            = parent.contourPanel.screenToCartesianPoint(mouseEvent.getPoint());
        parent.setInitialVector(cartesianPoint);
    }

    public void mouseEntered(MouseEvent e) { parent.setCursor(Globals.crossHairCursor); }

    public void mouseExited(MouseEvent e) { parent.setCursor(Globals.defaultCursor); }

    public void mouseClicked(MouseEvent mouseEvent) {}

    public void mouseReleased(MouseEvent mouseEvent) {}
}
