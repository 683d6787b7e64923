/*
 * Turns a mouse press on the plot into a new x for the Householder demo, and shows a hand cursor
 * while the pointer is over the plot.
 */
package chapter.least_square.Householder;

import chapter.nonlinear_eqn.FixedPoint.Globals;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A press on the plot picks x at the point pressed.
 */
public class PanelMouseListener extends MouseAdapter
{
    private HouseHolder parent;

    public PanelMouseListener(HouseHolder parentClass)
    {
        parent = parentClass;
    }

    public void mousePressed(MouseEvent mouseEvent)
    {
        // Screen pixels are converted to plot coordinates first; pickVector ignores a press
        // exactly at the origin.
        parent.pickVector(parent.standardPanel.screenToCartesianPoint(mouseEvent.getPoint()));
    }

    public void mouseEntered(MouseEvent mouseEvent)
    {
        parent.setCursor(Globals.handCursor);
    }

    public void mouseExited(MouseEvent mouseEvent)
    {
        parent.setCursor(Globals.defaultCursor);
    }
}
