package chapter.nonlinear_eqn.Newton2D;

import chapter.nonlinear_eqn.FixedPoint.Globals;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Point2D;

/**
 * Uses mouse presses on the contour panel to choose the starting point of the iteration.
 */
public class PanelMouseListener implements MouseListener {

	private Newton2D parent;

	public PanelMouseListener(Newton2D parentClass) {
		parent = parentClass;
	}

	public void mousePressed(MouseEvent mouseEvent) {
		// The restart comes first, so it cannot clear the point chosen by this press. It keeps
		// the plotted functions and sets the steps back to their first one.
		parent.restart();
		// Screen pixels are converted to the plot's coordinate system before use.
		Point2D.Double cartesianPoint
			= parent.contourPanel.screenToCartesianPoint(mouseEvent.getPoint());
		parent.setInitialVector(cartesianPoint);
	}

	public void mouseEntered(MouseEvent e) { parent.setCursor(Globals.crossHairCursor); }

	public void mouseExited(MouseEvent e) { parent.setCursor(Globals.defaultCursor); }

	public void mouseClicked(MouseEvent mouseEvent) {}

	public void mouseReleased(MouseEvent mouseEvent) {}
}
