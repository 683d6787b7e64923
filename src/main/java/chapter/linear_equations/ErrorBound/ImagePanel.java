/*
 * Draws a 2x2 linear map in one of two modes: the image side lets the user create a vector with
 * the mouse, drag it, and drag a circle of radius r around its tip, while the preimage side is
 * display-only and draws a grey circle scaled by the condition number plus a rotated blue ellipse.
 * setA must be called before anything is drawn or any mouse input is handled; it derives the axis
 * scale, the tick label and the ellipse axes in v. The mouse handlers change the shared fields
 * vector, r, percentError and createGuide and report each change to the single registered
 * listener. paintComponent recomputes zoom and the pixel center on every repaint, and the mouse
 * handlers use those last painted values to turn pixels into coordinates.
 */
package chapter.linear_equations.ErrorBound;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class ImagePanel extends JPanel implements MouseListener,MouseMotionListener
{
  /**
   * Pixels per coordinate unit, set in paintComponent as min(width/rangeX, height/rangeY)/5.
   */
  double zoom;
  Matrix a;
  Matrix v[];
  Matrix vector;
  /**
   * Preview vector that follows the mouse while no vector exists; a click turns it into the
   * vector.
   */
  Matrix createGuide;
  double centerX;
  double centerY;
  /**
   * Only one listener is kept; adding another replaces it.
   */
  ImagePanelListener listener = null;
  /**
   * Largest absolute x that A produces from a corner (±1, ±1) of the unit square, because
   * |a00|+|a01| is reached when the signs line up.
   */
  double rangeX;
  double rangeY;
  double tick;
  String tickString;
  double percentError;
  double r;
  /**
   * When true, the press, click, move and drag handlers return at once, so this panel only reacts
   * to setters.
   */
  boolean preimage;

  /**
   * The "going to" flags come from hover hit tests in mouseMoved; the "dragging" flags are set on
   * press and cleared on release.
   */
  boolean isGoingToDragCircle = false;
  boolean isDraggingCircle = false;
  boolean isGoingToDragVector = false;
  boolean isDraggingVector = false;

  Matrix point = null;

  public ImagePanel (boolean preimage)
  {
    String title;
    if (preimage) title = "Preimage";
    else title = "Image";

    setBorder (BorderFactory.createCompoundBorder
                (BorderFactory.createTitledBorder
                  (BorderFactory.createEmptyBorder(0,4,4,0),
                   title,
                   TitledBorder.CENTER,
                   TitledBorder.BELOW_TOP),
                 BorderFactory.createCompoundBorder
                  (BorderFactory.createRaisedBevelBorder (),
                   BorderFactory.createLoweredBevelBorder ())));

    a = null;
    createGuide = null;
    this.preimage = preimage;
    addMouseListener (this);
    addMouseMotionListener (this);
  }

  public void addImagePanelListener (ImagePanelListener l)
  {
    listener = l;
  }
  
  public void clear ()
  {
    createGuide = null;
    vector = null;
    point = null;
    repaint ();
  }

  public void clearAll ()
  {
    a = null;
    clear ();
  }

  public void setA (Matrix newA)
  {
    a = newA;
    // Eigenvectors of the inverse of A times its transpose are scaled to unit length, then mapped
    // back through the inverse of A to give the ellipse axes drawn on the preimage side.
    Matrix eigenvectors[] = (a.times (a.transpose ())).inverse ().eigenvectors ();
    eigenvectors[0] = eigenvectors[0].times (1 / eigenvectors[0].norm ());
    eigenvectors[1] = eigenvectors[1].times (1 / eigenvectors[1].norm ());
    v = new Matrix [2];
    v[0] = a.inverse ().times (eigenvectors[0]);
    v[1] = a.inverse ().times (eigenvectors[1]);
    // A zero-length first axis would give a meaningless rotation angle in paintComponent, so the
    // two axes are swapped.
    if (v[0].norm () == 0)
    {
      Matrix tmp = new Matrix (v[0]);
      v[0] = v[1];
      v[1] = tmp;
    }
    createGuide = null;
    vector = null;
    rangeX = Math.abs(a.get(0,0)) + Math.abs(a.get(0,1));
    rangeY = Math.abs(a.get(1,0)) + Math.abs(a.get(1,1));
    double range = Math.max (rangeX, rangeY);
    // Example: range 7.3 gives base 1, significand floor(14.6)=14 and tick 14; range 0.37 gives
    // base 0.1, significand floor(7.4)=7 and tick 0.7.
    double base = Math.pow (10,Math.floor (Math.log10 (range)));
    double significand = range / base;
    significand = Math.floor (significand * 2);
    tick = significand * base;

    if (base < 1)
    {
      // One '#' is added per decimal place of base, so range 0.37 adds one digit after the point
      // and the label keeps the tick's digits.
      String format = "#.";
      for (int i=0;i<-(int)Math.floor (Math.log10 (range));i++)
        format = format + "#";
      DecimalFormat tickFormat = new DecimalFormat (format);
      tickString = tickFormat.format (tick);
    }
    else
    {
      DecimalFormat tickFormat = new DecimalFormat ("#");
      tickString = tickFormat.format (tick);
    }
    repaint ();
  }

  public void setVector (Matrix vector)
  {
    this.vector = vector;
    repaint ();
  }

  public void setR (double r)
  {
    this.r = r;
    repaint ();

  }

  public void setPercentError (double percentError)
  {
    this.percentError = percentError;
    repaint ();

  }

  public void setCreateGuide (Matrix cg)
  {
    createGuide = cg;
    repaint ();
  }

  public void setPoint (Matrix point)
  {
    this.point = point;
    repaint ();
  }

  double xProjection (Matrix base, Matrix x)
  {
    // Length of x's component along base.
    return (base.get(0,0) * x.get(0,0) + base.get(1,0) * x.get(1,0)) / base.norm ();
  }

  double yProjection (Matrix base, Matrix x)
  {
    // Signed perpendicular distance of x from the line through base, from the 2D cross product
    // divided by base's length.
    return (base.get(0,0) * x.get(1,0) - base.get(1,0) * x.get(0,0)) / base.norm ();
  }

  public void mouseClicked(MouseEvent e)
  {
    if (preimage) return;
    if (a == null) return;
    if (createGuide != null)
    {
      vector = createGuide;
      createGuide = null;
      // A new vector starts with a 20% error ratio, so r is one fifth of its length.
      percentError = .2;
      r = vector.norm () * percentError;
      if (listener != null) listener.vectorUpdated (vector);
      if (listener != null) listener.createGuideUpdated (createGuide);
      if (listener != null) listener.rUpdated (r);
      if (listener != null) listener.percentErrorUpdated (percentError);
      // Reruns the hover tests so the cursor and drag flags match the new vector right away.
      mouseMoved (e);
    }
  }

  public void mousePressed(MouseEvent e)
  {
    if (preimage) return;
    if (isGoingToDragCircle)
    {
      isDraggingCircle = true;
    }
    else if (isGoingToDragVector)
    {
      isDraggingVector = true;
    }
  }

  public void mouseReleased(MouseEvent e)
  {
    isDraggingCircle = false;
    isDraggingVector = false;
  }

  public void mouseExited(MouseEvent e)
  {
    if (createGuide != null)
    {
      createGuide = null;
      // Hides the preview once the pointer leaves, and a null point tells the listener that no
      // pointer position exists.
      if (listener != null) listener.createGuideUpdated (createGuide);
    }
    if (listener != null) listener.pointUpdated (null);
    repaint ();
  }

  public void mouseEntered(MouseEvent e)
  {
  }

  public void mouseMoved(MouseEvent e)
  {
    if (preimage) return;
    if (a == null) return;
    // Pixel position relative to the center, with y flipped so that up is positive.
    Matrix mouse = new Matrix (new double [][]{{e.getX () - centerX},{centerY - e.getY ()}});
    if (vector == null)
    {
      createGuide = mouse.times (1/zoom);
      setCursor (Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }
    else
    {
      // Pixel distance from the mouse to the vector's tip; being within 4 pixels of the circle's
      // edge selects the circle, and this test takes precedence over the shaft test.
      double tmp = ((mouse.plus (vector.times (-zoom))).norm ());
      if (Math.abs(tmp - zoom * r) < 4)
      {
        isGoingToDragCircle = true;
        isGoingToDragVector = false;
        setCursor (Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      }
      else if (Math.abs(yProjection (vector.times(zoom), mouse)) < 10 && 
               xProjection (vector.times(zoom), mouse) > 0 &&
               xProjection (vector.times(zoom), mouse) < vector.times(zoom).norm () + 10)
      {
        isGoingToDragCircle = false;
        isGoingToDragVector = true;
        setCursor (Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      }
      else
      {
        isGoingToDragCircle = false;
        isGoingToDragVector = false;
        setCursor (Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }
      if (listener != null) listener.pointUpdated (mouse.times (1/zoom));
    }
    if (listener != null) listener.createGuideUpdated (createGuide);
    repaint ();
  }
  
  public void mouseDragged(MouseEvent e)
  {
    if (preimage) return;
    if (a == null) return;
    if (isDraggingCircle && vector != null)
    {
      Matrix mouse = new Matrix (new double [][]{{e.getX () - centerX},{centerY - e.getY ()}});
      // Dragging the circle sets r to the mouse's distance from the tip and derives percentError
      // from it.
      r = ((mouse.plus (vector.times (-zoom))).norm ())/zoom;
      percentError = r/vector.norm ();
      if (listener != null) listener.rUpdated (r);
      if (listener != null) listener.percentErrorUpdated (percentError);
      if (listener != null) listener.pointUpdated (mouse.times (1/zoom));
      repaint ();
    }
    else if (isDraggingVector)
    {
      Matrix mouse = new Matrix (new double [][]{{e.getX () - centerX},{centerY - e.getY ()}});
      vector = mouse.times (1/zoom);
      // Dragging the vector keeps percentError fixed, so r scales with the new length.
      r = vector.norm () * percentError;
      if (listener != null) listener.vectorUpdated (vector);
      if (listener != null) listener.rUpdated (r);
      if (listener != null) listener.pointUpdated (mouse.times (1/zoom));
      repaint ();
    }
  }

  public void paintComponent (Graphics oldG)
  {
    super.paintComponent (oldG);
    Graphics2D g = (Graphics2D)oldG;
    
    AffineTransform saveT = g.getTransform ();

    double width = getWidth ()-getInsets().left-getInsets().right;
    double height = getHeight ()-getInsets().top-getInsets().bottom;

    Rectangle2D backgroundR = new Rectangle2D.Double (getInsets().left,getInsets().top, width, height);
    g.setColor (Color.WHITE);
    g.fill (backgroundR);

    // Leaving here before the translate means the transform needs no restoring.
    if (a == null) return;

    // The factor 5 shrinks the scale so that one range spans a fifth of the shorter fitting side.
    zoom = Math.min (width/rangeX, height/rangeY)/5;

    centerX = getInsets().left + width / 2;
    centerY = getInsets().top + height / 2;

    g.translate (centerX,centerY);

    // A singular A stops drawing on both panels, and only the image side shows the warning.
    if (a.det() == 0)
    {
      if (!preimage)
      {
        g.setColor (Color.RED);
        String warnString = "A must not be singular.";
        Rectangle2D warnRect = g.getFont().createGlyphVector (g.getFontRenderContext (), warnString).getVisualBounds ().getBounds2D ();
        double warnWidth = warnRect.getWidth ();
        double warnHeight = warnRect.getHeight ();
        g.drawString (warnString, -(int)(warnWidth/2),(int)(warnHeight/2));
      }
      g.setTransform (saveT);
      return;
    }

    g.setColor (Color.LIGHT_GRAY);
    g.draw (new Line2D.Double(-width/2 + 10, 0.0, width/2 - 10.0, 0.0));
    g.draw (new Line2D.Double(0.0, -height/2 + 10.0, 0.0, height/2 - 10.0));

    // Tick marks sit at distance tick on each axis, with y negated because screen y grows
    // downward.
    g.draw (new Line2D.Double(-3.0,-tick * zoom,3.0,-tick * zoom));
    g.draw (new Line2D.Double(tick*zoom, -3.0, tick*zoom, 3.0));

    Rectangle2D tickRect = g.getFont().createGlyphVector (g.getFontRenderContext (), tickString).getVisualBounds ().getBounds2D ();
    double tickWidth = tickRect.getWidth ();
    double tickHeight = tickRect.getHeight ();

    g.drawString (tickString, -(int)tickWidth - 5,(int)(-tick * zoom + tickHeight/2));
    g.drawString (tickString, (int)(tick * zoom - tickWidth/2), (int)tickHeight + 5);

    g.setRenderingHint (RenderingHints.KEY_ANTIALIASING, 
                         RenderingHints.VALUE_ANTIALIAS_ON);
    Shape saveClip = g.getClip ();
    // Clips drawing to a rectangle inset 10 pixels so shapes stay inside the border.
    Rectangle2D rect = new Rectangle2D.Double (-width/2 + 10, -height/2 + 10, width - 20, height - 20);
    g.setClip (rect);

    if (vector != null)
    {
      if (!preimage)
      {
        g.setColor (new Color (0.0f,0.0f,1.0f,0.2f));
        // fillOval needs the top-left corner: x is (vx-r)*zoom and y is -(vy+r)*zoom because of
        // the flipped y axis.
        g.fillOval ((int)((vector.get(0,0) - r)*zoom), -(int)((vector.get(1,0) + r)*zoom), (int)(2*r*zoom), (int)(2*r*zoom));


        if (isGoingToDragCircle)
        {
          g.setColor (Color.RED);
          g.drawOval ((int)((vector.get(0,0) - r)*zoom) + 0, -(int)((vector.get(1,0) + r)*zoom)+0, (int)(2*r*zoom) - 0, (int)(2*r*zoom)-0);
        }
        else
        {
          g.setColor (Color.GRAY);
        }
      }
      else
      {
        // circle of the condition-number bound, then the exact preimage ellipse
        double r2 = percentError * a.cond () * vector.norm ();
        g.setColor (new Color (0.4f,0.4f,0.4f,0.2f));
        g.fillOval ((int)((vector.get(0,0) - r2)*zoom), -(int)((vector.get(1,0) + r2)*zoom), (int)(2*r2*zoom), (int)(2*r2*zoom));
        // Moves the origin to the tip and rotates by the first axis's angle so the ellipse axes
        // line up with v; atan's half-turn range is enough because an ellipse is symmetric, and a
        // zero x component gives an infinite ratio that atan turns into a quarter turn.
        g.translate (vector.get(0,0)*zoom,-vector.get(1,0)*zoom);
        g.rotate (-Math.atan(v[0].get(1,0)/v[0].get(0,0)));
        
        g.setColor (new Color (0.0f,0.0f,1.0f,0.2f));
        // Semi-axes are |v[0]|*r and |v[1]|*r, converted to pixels.
        g.fillOval (-(int)(v[0].norm () * r*zoom), -(int)(v[1].norm () * r*zoom), (int)(v[0].norm () * r*zoom) * 2, (int)(v[1].norm () * r*zoom) * 2);

        // A translate alone cannot undo the rotation, so the saved transform is restored and the
        // center translate is applied again.
        g.setTransform (saveT);
        g.translate (centerX,centerY);
      }

      g.setColor (Color.BLACK);
      
      if (isGoingToDragVector)
      {
        g.setColor (Color.RED);
      }
      
      g.draw (new Line2D.Double(0.0,0.0,vector.get(0,0)*zoom,-vector.get(1,0)*zoom));
      
      GeneralPath arrow = new GeneralPath (Path2D.WIND_EVEN_ODD,3);
      // Arrowhead in pixels: tmp steps 8 pixels back from the tip, tmp2 is perpendicular to it,
      // and tmp3 is 0.3 of that; for vector (1,0) at zoom 50 the tip is (50,0), with base corners
      // (42,2.4) and (42,-2.4).
      Matrix tmp = vector.times (-8.0 / vector.norm ());
      Matrix tmp2 = new Matrix (new double[][]{{tmp.get(1,0)},{-tmp.get(0,0)}});
      Matrix tmp3 = tmp2.times (.3);
      Matrix tmp4 = vector.times (zoom).plus (tmp).plus (tmp3);
      Matrix tmp5 = tmp4.plus (tmp3.times (-2));
      arrow.moveTo ((float)(vector.get(0,0)*zoom), (float)(-vector.get(1,0)*zoom));
      arrow.lineTo ((float)(tmp4.get(0,0)), (float)(-tmp4.get(1,0)));
      arrow.lineTo ((float)(tmp5.get(0,0)), (float)(-tmp5.get(1,0)));
      arrow.closePath ();
      g.fill (arrow);
    }

    if (createGuide != null)
    {
      g.setColor (new Color (150,150,150));
      g.draw (new Line2D.Double(0.0,0.0,createGuide.get(0,0)*zoom,-createGuide.get(1,0)*zoom));
      
      // Same arrowhead construction as for the vector, drawn in grey for the preview.
      GeneralPath arrow = new GeneralPath (Path2D.WIND_EVEN_ODD,3);
      Matrix tmp = createGuide.times (-8.0 / createGuide.norm ());
      Matrix tmp2 = new Matrix (new double [][]{{tmp.get(1,0)},{-tmp.get(0,0)}});
      Matrix tmp3 = tmp2.times (.3);
      Matrix tmp4 = createGuide.times (zoom).plus (tmp).plus (tmp3);
      Matrix tmp5 = tmp4.plus (tmp3.times (-2));
      arrow.moveTo ((float)(createGuide.get(0,0)*zoom), (float)(-createGuide.get(1,0)*zoom));
      arrow.lineTo ((float)(tmp4.get(0,0)), (float)(-tmp4.get(1,0)));
      arrow.lineTo ((float)(tmp5.get(0,0)), (float)(-tmp5.get(1,0)));
      arrow.closePath ();
      g.fill (arrow);
    }

    // Restores the clip and transform so later painting by Swing is not affected.
    g.setClip (saveClip);
    g.setTransform (saveT);
  }  
}
