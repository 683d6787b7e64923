/*
 * Draws one matrix picture inside a titled, bevelled panel: in image mode an ellipse whose
 * semi-axes are the two image vectors, in preimage mode the unit circle, and in both modes two
 * arrows from the origin. setA computes the image vectors, the axis ranges and the tick label
 * once, and paintComponent reads those fields on every repaint, so setA must run before a matrix
 * can be painted. setVectors and clear replace only the arrows, while clearAll also drops the
 * matrix so that painting stops after the white background.
 */
package chapter.linear_equations.condition_number;

import chapter.linear_equations.ErrorBound.Matrix;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class ImagePanel extends JPanel {

  /**
   * Pixels per unit, recomputed on each paint from the panel size and the range.
   */
  double zoom;
  Matrix matrix;
  /**
   * A applied to the two unit directions found in setA; these give the ellipse axes and the axis
   * ranges.
   */
  Matrix[] imageVectors;
  /**
   * The two arrows drawn on each paint, index 0 in red and index 1 in green.
   */
  Matrix[] vectors;
  int nVectors;
  double centerX,centerY;
  /**
   * Half-extents of the ellipse along x and y, set by setA and read again when painting.
   */
  double rangeX,rangeY;
  double tick;
  String tickString;
  /**
   * Fixed in the constructor; it chooses circle or ellipse, and whether setA maps the image
   * vectors back through the inverse.
   */
  boolean preimage;

  public ImagePanel(boolean preimage) {
    String title;
    if (preimage)
      title = "Preimage";
    else
      title = "Image";
    setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(0,4,4,0),title,TitledBorder.CENTER,TitledBorder.BELOW_TOP), 
      BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(),
      BorderFactory.createLoweredBevelBorder())));
    matrix = null;
    nVectors = 0;
    this.preimage = preimage;
  }

  public void clear() {
    vectors = new Matrix[2];
    vectors[0] = null;
    vectors[1] = null;
    nVectors = 0;
    repaint();
  }

  public void clearAll() {
    matrix = null;
    clear();
  }

  public void setA(Matrix newMatrix) {
    matrix = newMatrix;
    // The directions come from eigenvectors of the transpose of A times A, each divided by its
    // norm so the inputs have unit length.
    Matrix[] eigenvectors = matrix.transpose().times(matrix).eigenvectors();
    eigenvectors[0] = eigenvectors[0].times(1/eigenvectors[0].norm());
    eigenvectors[1] = eigenvectors[1].times(1/eigenvectors[1].norm());

    imageVectors = new Matrix[2];
    imageVectors[0] = matrix.times(eigenvectors[0]);
    imageVectors[1] = matrix.times(eigenvectors[1]);

    vectors = new Matrix[2];
    if (preimage) {
      // In preimage mode the arrows are the inverse applied to the image vectors, that is, the
      // inputs whose images are those vectors.
      vectors[0] = matrix.inverse().times(imageVectors[0]);
      vectors[1] = matrix.inverse().times(imageVectors[1]);
    } else {
      vectors[0] = imageVectors[0];
      vectors[1] = imageVectors[1];
    }

    // For x(t) = u cos t + v sin t, the largest |x| occurs at t = atan(v/u), so rangeX is the
    // ellipse's half-width; for example, x parts 3 and 0 give t = 0 and rangeX = 3. rangeY does
    // the same with the y parts.
    double tX = Math.atan(imageVectors[1].get(0,0)/imageVectors[0].get(0,0));
    rangeX = Math.abs(imageVectors[0].get(0,0)*Math.cos(tX)+imageVectors[1].get(0,0)*Math.sin(tX));
    double tY = Math.atan(imageVectors[1].get(1,0)/imageVectors[0].get(1,0));
    rangeY = Math.abs(imageVectors[0].get(1,0)*Math.cos(tY)+imageVectors[1].get(1,0)*Math.sin(tY));
    double range = Math.max(rangeX,rangeY);
    // The range is kept at 1 or more, so a small matrix still gets a unit scale.
    range = Math.max(range,1);
    // The tick is the range rounded down to one significant digit: range 3.7 gives base 1,
    // significand 3 and tick 3, while range 47 gives base 10 and tick 40.
    double base = Math.pow(10,Math.floor(Math.log10(range)));
    double significand = range/base;
    significand = Math.floor(significand*1.0);
    tick = significand*base;
    if (base < 1) {
      String format = "#.";
      for (int i=0;i<-(int)Math.floor(Math.log10(range));i++)
        format += "#";
      DecimalFormat tickFormat = new DecimalFormat(format);
      tickString = tickFormat.format(tick);
    } else {
      DecimalFormat tickFormat = new DecimalFormat("#");
      tickString = tickFormat.format(tick);
    }
    repaint();
  }

  /**
   * Writes into the existing arrow array, so vectors must already exist from setA or clear; only
   * vs[0] and vs[1] are read.
   */
  public void setVectors(Matrix[] vs) {
    vectors[0] = vs[0];
    vectors[1] = vs[1];
    repaint();
  }

  public void paintComponent(Graphics graphics) {
    super.paintComponent(graphics);
    Graphics2D g = (Graphics2D) graphics;
    AffineTransform saveT = g.getTransform();

    // The drawing area is the panel size minus the border insets.
    double width = (double)getWidth()-(double)getInsets().left-(double)getInsets().right;
    double height = (double)getHeight()-(double)getInsets().top-(double)getInsets().bottom;
    Rectangle2D backgroundR = new Rectangle2D.Double(getInsets().left,getInsets().top,
                                                      width,height);
    g.setColor(Color.WHITE);
    g.fill(backgroundR);

    // Without a matrix, only the white background is drawn.
    if (matrix==null)
      return;

    double range = Math.max(rangeX,rangeY);
    range = Math.max(range,1);
    // Scales so the larger range reaches 1/3.5 of the shorter side from the centre; for example, a
    // 350×280 area with range 4 gives 280/4/3.5 = 20 pixels per unit.
    zoom = Math.min(width/range,height/range)/3.5;

    // The label's measured size is used to place the text left of the y tick and below the x tick.
    Rectangle2D tickRect = g.getFont().createGlyphVector(g.getFontRenderContext(),tickString).getVisualBounds().getBounds2D();
    double tickWidth = tickRect.getWidth();
    double tickHeight = tickRect.getHeight();

    centerX = getInsets().left+width/2;
    centerY = getInsets().top+height/2;
    // Moves the origin to the panel centre; y values are negated below because screen y grows
    // downward.
    g.translate(centerX,centerY);
    g.setColor(Color.LIGHT_GRAY);
    g.draw(new Line2D.Double(-width/2+10,0,width/2-10,0));
    g.draw(new Line2D.Double(0,-height/2+10,0,height/2-10));
    // Tick marks sit at distance tick on the upward y axis and on the rightward x axis.
    g.draw(new Line2D.Double(-3,-tick*zoom,3,-tick*zoom));
    g.draw(new Line2D.Double(tick*zoom,-3,tick*zoom,3));
    g.drawString(tickString,-(int)tickWidth-5,(int)(-tick*zoom+tickHeight/2));
    g.drawString(tickString,(int)(tick*zoom-tickWidth/2),(int)tickHeight+5);

    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
    g.setColor(Color.BLUE);
    if (preimage) {
      // The unit circle, with a radius of zoom pixels.
      g.drawOval(-(int)zoom,-(int)zoom,(int)(zoom*2),(int)(zoom*2));
    } else {
      // Rotates so the ellipse's first axis lies along imageVectors[0]; the angle is negated for
      // the downward screen y, and the semi-axis lengths are the two vector norms.
      g.rotate(-Math.atan(imageVectors[0].get(1,0)/imageVectors[0].get(0,0)));
      g.drawOval(-(int)(imageVectors[0].norm()*zoom),-(int)(imageVectors[1].norm()*zoom),(int)(imageVectors[0].norm()*zoom*2),(int)(imageVectors[1].norm()*zoom*2));

      // Removes the rotation but keeps the centred origin, so the arrows are drawn in unrotated
      // coordinates.
      g.setTransform(saveT);
      g.translate(centerX,centerY);
    }
    for (int i=0;i<2;i++) {
      if (i == 0)
        g.setColor(Color.RED);
      else
        g.setColor(new Color(0.0f,0.5f,0.0f,1.0f));
      g.draw(new Line2D.Double(0,0,vectors[i].get(0,0)*zoom,-vectors[i].get(1,0)*zoom));

      // arrow head: step back along the vector and spread sideways
      GeneralPath arrow = new GeneralPath(GeneralPath.WIND_EVEN_ODD,3);
      // tmp points 8 pixels back from the tip, independent of zoom; tmp2 is tmp turned a quarter
      // turn, and 0.3 of it (2.4 pixels) is the sideways spread.
      Matrix tmp = vectors[i].times(-8/vectors[i].norm());
      Matrix tmp2 = new Matrix(new double[][] {{tmp.get(1,0)},{-tmp.get(0,0)}});
      Matrix tmp3 = tmp2.times(0.3);
      // tmp4 and tmp5 are the two base corners on either side of the shaft, 4.8 pixels apart, and
      // they form a triangle with the tip.
      Matrix tmp4 = vectors[i].times(zoom).plus(tmp).plus(tmp3);
      Matrix tmp5 = tmp4.plus(tmp3.times(-2));
      arrow.moveTo((float)(vectors[i].get(0,0)*zoom),(float)(-vectors[i].get(1,0)*zoom));
      arrow.lineTo((float)tmp4.get(0,0),(float)-tmp4.get(1,0));
      arrow.lineTo((float)tmp5.get(0,0),(float)-tmp5.get(1,0));
      arrow.closePath();
      g.fill(arrow);
    }

    // Restores the transform so that later painting by Swing is not shifted.
    g.setTransform(saveT);

  }
}
