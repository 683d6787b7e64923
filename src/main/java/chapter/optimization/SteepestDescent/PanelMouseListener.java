/*
 * Handles mouse input over the parent SteepestDescent view. A press restarts the parent, converts
 * the pixel point to Cartesian coordinates through its contourPanel and passes that point in as
 * the initial vector. Entering and leaving switch between crosshair and default cursors. Other
 * events do nothing.
 */
package chapter.optimization.SteepestDescent;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Point2D;

public class PanelMouseListener implements MouseListener 
{
	private SteepestDescent parent;
	private Point screenPoint; 
	private Point2D.Double cartesianPoint;
	
	public PanelMouseListener(SteepestDescent parentClass) {
		super();
		parent = parentClass;
	}
	
	public void mousePressed(MouseEvent mouseEvent) {
		parent.restart();
		screenPoint = mouseEvent.getPoint();
		cartesianPoint = parent.contourPanel.screenToCartesianPoint(screenPoint);
		// Both points are printed to standard output on every press.
		System.out.println("ScreenPoint = " + screenPoint + ", CartesianPoint = " + cartesianPoint);
		parent.setInitialVector(cartesianPoint);
	}
	
	public void mouseEntered(MouseEvent e) { parent.setCursor(Globals.crossHairCursor); }
	
	public void mouseExited(MouseEvent e) { parent.setCursor(Globals.defaultCursor); }
	
	public void mouseClicked(MouseEvent mouseEvent) {}
	
	public void mouseReleased(MouseEvent mouseEvent) {}
	
	public void mouseMoved(MouseEvent mouseEvent) {}
	
	public void mouseDragged(MouseEvent mouseEvent) {}
}
