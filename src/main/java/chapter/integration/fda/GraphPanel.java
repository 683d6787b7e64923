package chapter.integration.fda;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Draws f, the polynomial through the method's sample points, both tangent lines at xBar, the
 * sample points and (xBar, f(xBar)).
 */
public class GraphPanel extends JPanel {

  // Draws the function, its interpolating polynomial and their slopes.
  // Variables are defined
  double zoom;
  Matrix a;
  double centerX;
  double centerY;
  double rangeX;
  double rangeY;
  double tick;
  String tickString;

  Expression exp;
  double xBar;
  Method method;
  double h;

  public GraphPanel() {
    // The titled, beveled border
    setBorder(
      BorderFactory.createCompoundBorder(
        BorderFactory.createTitledBorder(
        BorderFactory.createEmptyBorder(0, 4, 4, 0), "Function and Slope",
        TitledBorder.CENTER, TitledBorder.BELOW_TOP),
      BorderFactory.createCompoundBorder(
        BorderFactory.createRaisedBevelBorder(),
        BorderFactory.createLoweredBevelBorder())));
  }

  public void setFunction(Expression function) {
    exp = function;
    repaint();
  }

  public void setXBar(double xBar) {
    this.xBar = xBar;
    repaint();
  }

  public void setH(double h) {
    this.h = h;
    repaint();
  }

  public void setMethod(Method method) {
    this.method = method;
    repaint();
  }

  /**
   * Repaints the panel.
   */
  public void clear() {
    repaint();
  }

  @Override
  /**
   * Paints the graph using the current graphing window
   * if a function and a method are set.
   *
   * @param oldG the current graphics context.
   */
  public void paintComponent(Graphics oldG) {
    super.paintComponent(oldG);
    Graphics2D g = (Graphics2D) oldG;

    // Save the transform of the border.
    AffineTransform saveT = g.getTransform();

    // Calculate the drawing "box".
    double width = getWidth() - getInsets().left - getInsets().right;
    double height = getHeight() - getInsets().top - getInsets().bottom;

    // Paint the background.
    Rectangle2D backgroundR =
      new Rectangle2D.Double(getInsets().left, getInsets().top, width, height);

    g.setColor(Color.WHITE);
    g.fill(backgroundR);

    // Zoom
    zoom = 40;

    // Get the "center" of the box.
    centerX = getInsets().left + width / 2;
    centerY = getInsets().top + height / 2;

    // Translate so that (0, 0), the center of the box
    // corresponds with (centerX, centerY).
    g.translate(centerX, centerY);

    // Make sure that the function and the method are not null.
    if (exp != null && method != null) {
      g.setColor(Color.LIGHT_GRAY);

      // Horizontal axis
      g.draw(new Line2D.Double(-width / 2 + 10,
          0,
          width / 2 - 10,
          0));
      // Vertical axis
      g.draw(new Line2D.Double(0,
          -height / 2 + 10,
          0,
          height / 2 - 10));

      // Set the rendering to antialiasing.
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

      // Draw the function
      g.setColor(Color.BLUE);
      // A segment is drawn only when both it and the previous sample are inside the box;
      // outOfRange breaks the curve where it leaves the box, for example at the pole of 1/x,
      // instead of joining distant points.
      double prevX = 0;
      double prevY = 0;
      boolean outOfRange = true;
      // Samples x from -10 to 10 in steps of 0.05, about 400 points, whatever the panel width.
      for (double x = -10; x < 10; x += 0.05) {
        double yBar = exp.evaluate(x);
        if ( ( -width/2 < x*zoom && x*zoom < width/2) &&
             (-height/2 < yBar*zoom && yBar*zoom < height/2) ) {
          if (!outOfRange)
          {
            g.draw(new Line2D.Double(
                prevX * zoom,
                -prevY * zoom,
                x * zoom,
                -yBar * zoom));
          }
          else
          {
            outOfRange = false;
          }
        }
        else
        {
          outOfRange = true;
        }
        prevX = x;
        prevY = yBar;
      }

      // Draw the interpolated function
      g.setColor(new Color(15, 173, 0));
      // Rebuilt on every paint from the current xBar and h, so slider changes show without any
      // extra state.
      Expression interpolation = method.polynomialInterpolation(exp, xBar, h);
      prevX = 0;
      prevY = 0;
      outOfRange = true;
      for (double x = -10; x < 10; x += 0.05) {
        double y = interpolation.evaluate(x);
        if ( ( -width/2 < x*zoom && x*zoom < width/2) &&
             (-height/2 < y*zoom && y*zoom < height/2) ) {
          if (!outOfRange)
          {
            g.draw(new Line2D.Double(
                prevX * zoom,
                -prevY * zoom,
                x * zoom,
                -y * zoom));
          }
          else
          {
            outOfRange = false;
          }
        }
        else
        {
          outOfRange = true;
        }
        prevX = x;
        prevY = y;
      }

      // Get the sample offsets and the function value at xBar
      double samples[] = method.getSamples();
      double yBar = exp.evaluate(xBar);
      
      // Draw the derivative of the function as a line
      g.setColor(Color.BLACK);
      double m = exp.evaluateDerivative(xBar);
      // Tangent y = m(x - xBar) + f(xBar), drawn across the full width less a 10 px margin on each
      // side.
      double x0 = (-width/2 + 10)/zoom;
      double y0 = (x0 - xBar)*m + yBar;
      double x1 = (width/2 - 10)/zoom;
      double y1 = (x1 - xBar)*m + yBar;
      g.draw(new Line2D.Double(
        x0*zoom, -y0*zoom,
        x1*zoom, -y1*zoom));
      
      // Draw the derivative of the polynomial as a line
      g.setColor(Color.LIGHT_GRAY);
      m = interpolation.evaluateDerivative(xBar);
      x0 = (-width/2 + 10)/zoom;
      y0 = (x0 - xBar)*m + interpolation.evaluate(xBar);
      x1 = (width/2 - 10)/zoom;
      y1 = (x1 - xBar)*m + interpolation.evaluate(xBar);
      g.draw(new Line2D.Double(
        x0*zoom, -y0*zoom,
        x1*zoom, -y1*zoom));
      
      // Draw the sample points
      for (int i = 0; i < samples.length; i++) {
        // Sample offsets are in units of h; offset -2 with h = 0.1 at xBar = 1 is placed at x =
        // 0.8.
        double x = xBar + h*samples[i];
        g.setColor(new Color(255, 128, 128));
        g.fillOval((int)(x*zoom-2), -(int)(exp.evaluate(x)*zoom)-2, 4, 4);
      }
      
      // Draw xBar, yBar
      g.setColor(Color.RED);
      g.fillOval((int)(xBar*zoom-2), -(int)(yBar*zoom)-2, 4, 4);
      

      // Return the transoform to its original state.
      g.setTransform(saveT);
    } else {
      // Return the transoform to its original state.
      g.setTransform(saveT);
    }
  }
}
