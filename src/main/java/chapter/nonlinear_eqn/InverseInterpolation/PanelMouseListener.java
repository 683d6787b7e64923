package chapter.nonlinear_eqn.InverseInterpolation;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Point2D;

/**
 * PanelMouseListener implements the MouseListener methods; three successive
 * presses set the initial x0, x1 and x2 values. mouseDragged and mouseMoved
 * do nothing.
*/
public class PanelMouseListener implements MouseListener {
  private InverseInterpolation parent;
  private Point screenPoint;
  private Point2D.Double cartesianPoint;
  boolean firstClicked, secondClicked;
  double firstX, secondX, thirdX;

  public PanelMouseListener(InverseInterpolation parentClass) {
    parent = parentClass;
    firstClicked = false; secondClicked = false;
    firstX = secondX = thirdX = 0.;
  }
  public void mousePressed(MouseEvent mouseEvent) {
    screenPoint = mouseEvent.getPoint();
    cartesianPoint = parent.standardPanel.screenToCartesianPoint(screenPoint);
    System.out.println("ScreenPoint = " + screenPoint +
                       ", CartesianPoint = " + cartesianPoint);

    // Presses cycle through three states. The first press restarts and records x0, the second
    // records x1, and the third records x2, passes all three to the parent and starts the steps.
    // Clearing both flags makes the next press start a new set.
    if (secondClicked) {
      thirdX = cartesianPoint.x;
      parent.setInitialXs(firstX, secondX, thirdX);
      parent.stepsPanel.start(1);
      // Only the x coordinate of each press is kept, and its marker is placed on y = 0.
      parent.addGraphicsPoint(thirdX, 0.,
                              parent.x2Color, "x2Point", "x2");
      firstClicked = secondClicked = false;
      parent.repaintAll();
    }
    else if (firstClicked) {
      secondX = cartesianPoint.x; secondClicked = true;
      parent.addGraphicsPoint(secondX, 0.,
                              parent.x1Color, "x1Point", "x1");
      parent.repaintAll();
    }
    else {
      // The restart comes before x0 is recorded, so the marks from the previous run are cleared
      // first.
      parent.restart(); parent.repaintAll();
      firstX = cartesianPoint.x; firstClicked = true;
      parent.addGraphicsPoint(firstX, 0.,
                              parent.x0Color, "x0Point", "x0");
      parent.repaintAll();
    }
  }  // end mousePressed
  public void mouseClicked(MouseEvent mouseEvent) { }
  public void mouseReleased(MouseEvent mouseEvent) { }
  public void mouseEntered(MouseEvent e) { parent.setCursor(Globals.crossHairCursor); }
  public void mouseExited(MouseEvent e) { parent.setCursor(Globals.defaultCursor); }
  public void mouseDragged(MouseEvent mouseEvent) { }
  public void mouseMoved(MouseEvent mouseEvent) { }
}  // end PanelMouseListener class
