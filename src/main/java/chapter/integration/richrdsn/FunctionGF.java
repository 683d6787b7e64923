/*
 * Plots a function and three companion functions taken from the Richrdsn object on one panel, with
 * labeled axes and dots marking sample points around xZero. paintComponent drives everything: it
 * rebuilds label layouts and margins through calculateLabels only while calcLabels is set, then
 * rebuilds all four paths through calculateGraphs, then draws. The margins and the plot size
 * pLeft, pTop, pWidth and pHeight set by calculateLabels are shared state read by calculateGraphs
 * and by every conversion method, so labels must be computed before graphs. The conversion methods
 * map real coordinates to plot pixels, with y flipped so larger values sit higher.
 */
package chapter.integration.richrdsn;

import chapter.integration.nderivs.GraphParameters;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.ListIterator;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import math.Function;

public class FunctionGF extends JPanel {
  private static final Color graphBackground = Color.white;
  private static final Color axesColor = Color.darkGray;
  private static final Font axesLabelsFont = null;  // standard font.

  private static final String Y_AXIS_NAME = "f";

  private static final String X_AXIS_NAME = "x";

  /**
   * Marker points compared by identity, never by value, in calculateGraphs; each one marks a break
   * in a curve, and their coordinates are never drawn.
   */
  private static final Point2D ABOVE = new Point2D.Double(0, 1);
  private static final Point2D BELOW = new Point2D.Double(0, -1);

  private Richrdsn app;

  private GraphParameters params;
  private int pWidth;
  private int pHeight;
  private int pLeft;
  private int pTop;
  /**
   * Set by the constructor, by resizing and by fullRepaint; paintComponent clears it after
   * recomputing labels and margins.
   */
  private boolean calcLabels;

  private ArrayList xLabels;
  private ArrayList yLabels;

  private GeneralPath functionGraph;
  private GeneralPath hLineGraph;
  private GeneralPath qLineGraph;
  private GeneralPath dLineGraph;

  private TextLayout xAxisName;
  private TextLayout yAxisName;

  /**
   * A laid-out label string paired with the real-valued coordinate it marks on its axis.
   */
  private static class Label {
    private TextLayout str;
    private double value;
  }

  /**
   * The top and right margins before the space for the axis names is added; paintComponent uses
   * them to place those names.
   */
  int sPTop;
  int sPRight;

  FunctionGF(Richrdsn applet) {
    setOpaque(true);
    setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createEmptyBorder(5,5,5,0),
        BorderFactory.createCompoundBorder(
            BorderFactory.createRaisedBevelBorder(),
            BorderFactory.createLoweredBevelBorder())));
    app = applet;
    params = new GraphParameters();
    calcLabels = true;
    addComponentListener(new ComponentAdapter(){
          @Override
          public void componentResized(ComponentEvent e) {
            calcLabels = true;  // only need to recalc on resize.
            repaint();
          }    
    });
  }
 
  /**
   * Measures the text with the graphics object's current font, so it runs inside paintComponent.
   * The label steps must be nonzero, since they are used as divisors.
   */
  private void calculateLabels(Graphics2D g) {
    // Create TextLayouts for the axis names and y axis labels:
    AttributedString yAxisAttStr = 
        new AttributedString(Y_AXIS_NAME, g.getFont().getAttributes());
    yAxisName = 
        new TextLayout(yAxisAttStr.getIterator(), g.getFontRenderContext());
    AttributedString xAxisAttStr  = 
        new AttributedString(X_AXIS_NAME , g.getFont().getAttributes());
    xAxisName = 
        new TextLayout(xAxisAttStr.getIterator(), g.getFontRenderContext());

    // Rounds the label minimum to a multiple of the step. Integer division truncates toward zero,
    // so for a positive minimum the result can fall below it and is raised one step: min 3 and
    // step 2 give 2, then 4. For min -3 the result is -2, which is already in range.
    int yLabelVal = params.yLabelMin / params.yLabelStep * params.yLabelStep;
    if (yLabelVal < params.yLabelMin) yLabelVal += params.yLabelStep;
    yLabels = new ArrayList();
    Label yLabel = null;
    // Labels are integers in units of 10^scale. If the minimum exceeds the maximum, no label is
    // made and yLabel stays null.
    while (yLabelVal <= params.yLabelMax) {
      StringBuffer yltsb = new StringBuffer();
      int tVal = yLabelVal;
      if (tVal < 0) {
        tVal *= -1;
        yltsb.append("-");
      }
      // Scale -1 prints tenths, so 25 becomes "2.5" and -7 becomes "-0.7", because the sign was
      // split off earlier. Scale 1 prints 3 as "30".
      switch (params.yLabelScale){
        case -1:
          yltsb.append(String.valueOf(tVal/10));
          yltsb.append(".");
          yltsb.append(String.valueOf(tVal%10));
          break;
        case  0:
          yltsb.append(String.valueOf(tVal));
          break;
        case  1:
          yltsb.append(String.valueOf(10 * tVal));
          break;
        default:
          yltsb.append(String.valueOf(tVal));
          yltsb.append("e");
          // The printed exponent equals the scale. Scale 3 and value 7 print "7e3", which reads as
          // 7000, matching the value.
          yltsb.append(String.valueOf(params.yLabelScale));
      }
      AttributedString yAttStr =new AttributedString(yltsb.toString(), g.getFont().getAttributes());
      yLabel = new Label();
      yLabel.str = new TextLayout(yAttStr.getIterator(), g.getFontRenderContext());
      // Real position of the label: 25 at scale -1 gives 2.5.
      yLabel.value = yLabelVal * Math.pow(10,params.yLabelScale);
      yLabels.add(yLabel);

      yLabelVal += params.yLabelStep;
    }
    // Leaves half the height of the last (topmost) label plus 4 pixels, so that label fits above
    // the axis top. Doubling this and adding the axis-name height makes room for the name. A label
    // height of 10 and a name height of 12 give 9, then 30.
    pTop = 4;
    if (yLabel != null)  pTop = (int)Math.round(4+yLabel.str.getBounds().getHeight()/2);
    sPTop = pTop;
    pTop = pTop*2 + (int)Math.round( yAxisName.getBounds().getHeight() );
    // The left margin is the widest y label, rounded up, plus 7 pixels for the gap and the tick.
    pLeft = 0;
    ListIterator<Label> yLabelItr = yLabels.listIterator();
    while (yLabelItr.hasNext()) { 
      yLabel = yLabelItr.next();
      if (pLeft < yLabel.str.getBounds().getWidth())
        pLeft = (int)Math.round( Math.ceil(yLabel.str.getBounds().getWidth()) );
    }
    pLeft += 7;

    // Create TextLayouts for x axis labels:
    int xLabelVal = params.xLabelMin / params.xLabelStep * params.xLabelStep;
    if (xLabelVal < params.xLabelMin) xLabelVal += params.xLabelStep;
    xLabels = new ArrayList();
    Label xLabel = null;
    while (xLabelVal <= params.xLabelMax) {
      StringBuffer xltsb = new StringBuffer();
      int tVal = xLabelVal;
      if (tVal < 0) {
        tVal *= -1;
        xltsb.append("-");
      }
      switch (params.xLabelScale){
        case -1:
          xltsb.append(String.valueOf(tVal/10));
          xltsb.append(".");
          xltsb.append(String.valueOf(tVal%10));
          break;
        case  0:
          xltsb.append(String.valueOf(tVal));
          break;
        case  1:
          xltsb.append(String.valueOf(10 * tVal));
          break;
        default:
          xltsb.append(String.valueOf(tVal));
          xltsb.append("e");
          xltsb.append(String.valueOf(params.xLabelScale));
      }
      AttributedString xAttStr = 
                new AttributedString(xltsb.toString(), g.getFont().getAttributes());
      xLabel = new Label();
      xLabel.str = 
                new TextLayout(xAttStr.getIterator(), g.getFontRenderContext());
      xLabel.value = xLabelVal * Math.pow(10,params.xLabelScale);
      xLabels.add(xLabel);

      xLabelVal += params.xLabelStep;
    }
    // Same scheme on the right: half the width of the last (rightmost) x label plus 4, kept in
    // sPRight, then doubled and widened by the x-axis name.
    int pRight = 4;
    if (xLabel != null)  
            pRight = (int)Math.round(4+xLabel.str.getBounds().getWidth()/2);
    sPRight = pRight; 
    pRight = pRight*2 + (int)Math.round( xAxisName.getBounds().getWidth() );

    // The bottom margin is the tallest x label plus 7 pixels.
    int pBottom = 0;
    ListIterator<Label> xLabelItr = xLabels.listIterator();
    while (xLabelItr.hasNext()) { 
      xLabel = xLabelItr.next();
      if (pBottom < xLabel.str.getBounds().getHeight())
        pBottom = (int)Math.round( Math.ceil(xLabel.str.getBounds().getHeight()) );
    }
    pBottom += 7;

    // The plot area is what is left inside the border after the margins; on a very small panel
    // these sizes can be zero or negative.
    pWidth = getWidth() - getInsets().left - getInsets().right - pLeft - pRight;
    pHeight = getHeight() - getInsets().top - getInsets().bottom - pTop - pBottom;
  }

  /**
   * For each of the four functions, samples one value per pixel column and converts it to plot
   * pixels. It records where the curve leaves or enters the vertical range, then turns the point
   * list into a GeneralPath that is broken wherever the curve is clipped.
   */
  private void calculateGraphs() {
    final double xDrawStep = 1.0;
    // With pWidth 200 there are 199 steps, sampling pixel centres 1.5 to 199.5.
    final int drawSteps = (int)( (pWidth-1) / xDrawStep);
    
    final byte FUNCTION = 0;
    final byte H_LINE = 1;
    final byte Q_LINE = 2;
    final byte D_LINE = 3;
    for (int i=0; i<4; i++) {
      Function fnctn = null;
      switch (i) {
        case FUNCTION: 
          fnctn = app.getFunction(); 
          break;
        case H_LINE: 
          fnctn = app.hLine; 
          break;
        case Q_LINE: 
          fnctn = app.qLine; 
          break;
        case D_LINE: 
          fnctn = app.dLine; 
          break;
        default:
          break;
      }
      ArrayList<Point2D> graphPoints = new ArrayList<Point2D>();
      // The first sample is taken at xMin and placed at x 0. If it is off the plot, a marker goes
      // in first, so the path starts at the next visible point.
      double lastYPVal = yConvertToPD(fnctn.eval(params.xMin));
      if (lastYPVal >= 0.0 && lastYPVal < pHeight)
        graphPoints.add(new Point2D.Float(0, (float)lastYPVal));
      else
        if (lastYPVal < 0.0)
          graphPoints.add(BELOW);
        else
          graphPoints.add(ABOVE);
      for (int step=1; step <= drawSteps; step++) {  // Step across pixels.
        // Pixel centres sit at half-pixel offsets; xConvertToR undoes xConvertToPD.
        double xPVal = 0.5 +  step * xDrawStep;
        double yPVal = yConvertToPD(fnctn.eval(xConvertToR(xPVal)));
        // Entering the range from outside adds the boundary crossing, found by linear
        // interpolation between the two samples. With a previous value of 110, a current value of
        // 90 and pHeight 100, the crossing is at xPVal - 10/20 = xPVal - 0.5 and is drawn on row
        // 99.
        if (yPVal >= 0.0 && yPVal < pHeight) {    // Pixel location is on graph vertical range.
          if (lastYPVal >= pHeight)               // line crossing upper boundry
            graphPoints.add( new Point2D.Float( (float)(xPVal - xDrawStep*(pHeight-yPVal)/(lastYPVal-yPVal)), pHeight-1) );
          else
            if (lastYPVal < 0.0)                  // line crossing lower boundry
              graphPoints.add( new Point2D.Float( (float)(xPVal - xDrawStep*(yPVal)/(yPVal-lastYPVal)), 0) );
          graphPoints.add(new Point2D.Float((float)xPVal, (float)yPVal));
        } else {
          // Leaving the range adds the exit point on the edge, then a marker, so the next visible
          // point starts a new subpath.
          if (lastYPVal >= 0.0 && lastYPVal < pHeight) {
            if (yPVal >= pHeight) {               // Line exits top of range.
              graphPoints.add( new Point2D.Float( (float)(xPVal - xDrawStep*(yPVal-pHeight)/(yPVal-lastYPVal)), pHeight-1) );
              graphPoints.add(BELOW);             // Note clip point.
            } else {
              graphPoints.add( new Point2D.Float( (float)(xPVal - xDrawStep*(-1.0*yPVal)/(lastYPVal-yPVal)), 0) );
              graphPoints.add(ABOVE);             // Note clip point.
            }
          } else {
            // If both samples are off the plot on opposite sides, the segment crosses the whole
            // range, so both crossings are added and then a marker. If both are on the same side,
            // nothing is added.
            if (lastYPVal >= pHeight && yPVal < 0.0) { // Handle two crossings of range.
              graphPoints.add( new Point2D.Float( (float)(xPVal - xDrawStep*(pHeight-yPVal)/(lastYPVal-yPVal)), pHeight-1) );
              graphPoints.add( new Point2D.Float( (float)(xPVal - xDrawStep*(-1.0*yPVal)/(lastYPVal-yPVal)), 0) );
              graphPoints.add(ABOVE);             // Note clip point.
            } else { 
              if (lastYPVal < 0.0 && yPVal >= pHeight) {
                graphPoints.add( new Point2D.Float( (float)(xPVal - xDrawStep*(yPVal)/(yPVal-lastYPVal)), 0) );
                graphPoints.add( new Point2D.Float( (float)(xPVal - xDrawStep*(yPVal-pHeight)/(yPVal-lastYPVal)), pHeight-1) );
                graphPoints.add(BELOW);             // Note clip point.
              }
            }
          }
        }
        lastYPVal = yPVal;
      }

      // A marker sets move, so the next real point begins a subpath with moveTo instead of being
      // joined. Consecutive markers change nothing.
      GeneralPath graph = new GeneralPath(GeneralPath.WIND_NON_ZERO, Math.max(pWidth+3,1));  
      boolean move = true;
      ListIterator<Point2D> gpi = graphPoints.listIterator(); 
      while (gpi.hasNext()) {
        Point2D nextPoint = gpi.next();
        if (nextPoint == ABOVE || nextPoint == BELOW)  // Note clip (break in graph).
          move = true;
        else {
          if (move) {
            graph.moveTo((float)nextPoint.getX(),(float)nextPoint.getY());
            move = false;
          } else
            graph.lineTo((float)nextPoint.getX(),(float)nextPoint.getY());
        } 
      }
      switch (i) {
        case FUNCTION: 
          functionGraph = graph; 
          break;
        case H_LINE: 
          hLineGraph = graph; 
          break;
        case Q_LINE: 
          qLineGraph = graph; 
          break;
        case D_LINE: 
          dLineGraph = graph; 
          break;
        default:
          break;
      }
    }
  }

  /**
   * Callers changing the graph parameters need this: setParameters alone leaves calcLabels
   * unchanged, so labels and margins would keep their old values.
   */
  void fullRepaint() {  // panel may have resized.
    calcLabels = true;
    repaint();
  }

  /**
   * Saves colour, font and transform and restores them at the end, so later painting with the same
   * graphics object is unaffected. It translates past the border first, so all the layout below is
   * measured inside it.
   */
  @Override
  public void paintComponent(Graphics oldG) {
    super.paintComponent(oldG);
    Graphics2D g = (Graphics2D)oldG;
    Color saveC = g.getColor();
    Font saveF = g.getFont();
    AffineTransform saveT = g.getTransform();
    g.translate(getInsets().left, getInsets().top); 

    if (axesLabelsFont != null) 
      g.setFont(axesLabelsFont);  // use specificed font instead of default.
    if (calcLabels) {
      calculateLabels(g);
      calcLabels = false;
    }
    // The paths are rebuilt on every paint, not just when labels are recalculated.
    calculateGraphs();

    Rectangle2D backgroundR = new Rectangle2D.Double(0,0,
                getWidth() - getInsets().left - getInsets().right,
                getHeight()- getInsets().top - getInsets().bottom);
    g.setColor(graphBackground);
    g.fill(backgroundR);
    g.setColor(axesColor);

    // Subtracting the bounds offsets converts from the layout's baseline origin to its top-left
    // corner. This centres the name on the axis line at pLeft, with its top at sPTop.
    yAxisName.draw(g, (float)(pLeft - yAxisName.getBounds().getWidth()/2  
                                   - yAxisName.getBounds().getX() + 1), 
        		     (float)     (sPTop - yAxisName.getBounds().getY()));
    
    Line2D yAxisLine = new Line2D.Double(pLeft, pTop, pLeft, pTop + pHeight - 1);
    g.draw(yAxisLine);
    
    ListIterator<Label> yLblItr = yLabels.listIterator(); 
    while (yLblItr.hasNext()) {
      Label yLabel = yLblItr.next();
      // Each label is centred vertically on its tick, and the tick runs from pLeft+1 to pLeft+4.
      int vCenter = yConvertToP(yLabel.value)+pTop; 
      yLabel.str.draw(g, (float)(pLeft - yLabel.str.getBounds().getWidth() 
                                   - yLabel.str.getBounds().getX() - 3), 
      			 (float)(vCenter - yLabel.str.getBounds().getHeight() / 2 
      			 				- yLabel.str.getBounds().getY()) );
 
      Line2D yTick = new Line2D.Double(pLeft+4, vCenter, pLeft+1, vCenter);
      g.draw(yTick); 
    }
    
    // The x axis lies along the bottom pixel row of the plot area.
    Line2D xAxisLine = new Line2D.Double(pLeft + pWidth - 1, pTop + pHeight - 1, 
                     pLeft + 1, pTop + pHeight - 1);
    g.draw(xAxisLine);    
    
    ListIterator<Label> xLblItr = xLabels.listIterator(); 
    while (xLblItr.hasNext()) { 
      Label xLabel = xLblItr.next();
      int hCenter = xConvertToP(xLabel.value) + pLeft;
      xLabel.str.draw(g, (float)(hCenter - xLabel.str.getBounds().getWidth()/2
      				- xLabel.str.getBounds().getX()+1), 
                       	 (float)(pTop + pHeight +3 - xLabel.str.getBounds().getY())  );
      
      Line2D xTick = new Line2D.Double(hCenter, pTop + pHeight - 5, hCenter, pTop + pHeight - 1);
      g.draw(xTick);
    }
    
    // The x-axis name sits right of the plot, past the sPRight gap, centred vertically on the axis
    // row.
    xAxisName.draw(g, (float)(pLeft + pWidth  - xAxisName.getBounds().getX() + sPRight +1),
    			(float)(pTop + pHeight  - xAxisName.getBounds().getHeight() / 2 
    			- xAxisName.getBounds().getY()  ));   

    // From here on, drawing uses plot coordinates, the same space that calculateGraphs and the
    // conversion methods produce.
    g.translate(pLeft, pTop); 

    g.setColor(Richrdsn.FUNCTION_COLOR);
    g.draw(functionGraph);      
    g.setColor(Richrdsn.H_COLOR);
    g.draw(hLineGraph);  
    // Diff type 0 or 1 marks xZero - h, and type 2 or 1 marks xZero + h, so type 1 marks both
    // sides.
    if (app.getDiffType() == 0 || app.getDiffType() == 1) {
      double d1 = app.getXZero() - app.getH();
      double d2 = app.getFunction().eval(d1);
	double d3 = xConvertToP(d1);
      double d4 = yConvertToP(d2);
      Ellipse2D negHPoint = new Ellipse2D.Double(d3-2.5, d4-2.5,6.0, 6.0);
      g.draw(negHPoint);
      g.fill(negHPoint);
    }
    if (app.getDiffType() == 2 || app.getDiffType() == 1) {
       double d1 = app.getXZero() + app.getH();
       double d2 = app.getFunction().eval(d1);
	double d3 = xConvertToP(d1);
      double d4 = yConvertToP(d2);
      Ellipse2D posHPoint = new Ellipse2D.Double(d3-2.5, d4-2.5,6.0, 6.0);
      g.draw(posHPoint);
      g.fill(posHPoint);
    } 
    g.setColor(Richrdsn.Q_COLOR);
    g.draw(qLineGraph);      
    if (app.getDiffType() == 0 || app.getDiffType() == 1) {
       // The q dots use the step h/q instead, so h 0.2 and q 2 put them at xZero ± 0.1.
       double d1 = app.getXZero() - app.getH()/app.getQ();
       double d2 = app.getFunction().eval(d1);
	 double d3 = xConvertToP(d1);
       double d4 = yConvertToP(d2);
       Ellipse2D negQPoint = new Ellipse2D.Double(d3-2.5, d4-2.5,6.0, 6.0);
       g.draw(negQPoint);
       g.fill(negQPoint);
    } 
    if (app.getDiffType() == 2 || app.getDiffType() == 1) {
      double d1 = app.getXZero() + app.getH()/app.getQ();
      double d2 = app.getFunction().eval(d1);
	double d3 = xConvertToP(d1);
      double d4 = yConvertToP(d2);
      Ellipse2D posQPoint = new Ellipse2D.Double(d3-2.5, d4-2.5,6.0, 6.0);
      g.draw(posQPoint);
      g.fill(posQPoint);
    } 
    g.setColor(Richrdsn.D_COLOR);
    g.draw(dLineGraph);  
    // The dot at xZero itself is drawn for every diff type.
    double x = app.getXZero();
    double y = app.getFunction().eval(x);
    double px = xConvertToP(x);
    double py = yConvertToP(y);
    Ellipse2D dPoint = new Ellipse2D.Double(px-2.5, py-2.5, 6.0, 6.0);
    g.draw(dPoint);
    g.fill(dPoint);

    g.setColor(graphBackground);
    Line2D rhsCorrection = new Line2D.Double(pWidth, 0, pWidth, pHeight - 1);
    g.draw(rhsCorrection); // Remove extra righthand pixel from plots.

    g.setTransform(saveT);
    g.setFont(saveF);
    g.setColor(saveC);
  }

  void setParameters(GraphParameters gp) {
    params = gp;
  }

  /**
   * Maps xMin to column 0 and xMax to column pWidth-1, rounding to the nearest column. With pWidth
   * 201 on the range 0 to 1, x 0.5 gives floor(100.5) = 100.
   */
  public int xConvertToP(double xVal) {  // functions get double (real number) paramaters.
    return (int) Math.round( 
           Math.floor(0.5 + (pWidth-1)*(xVal-params.xMin)/(params.xMax-params.xMin)));
    }

  /**
   * Unrounded form with a half-pixel offset: xMin maps to 0.5 and xMax to pWidth-0.5.
   */
  public double xConvertToPD(double xVal) {
    return 0.5 + (pWidth-1)*(xVal-params.xMin)/(params.xMax-params.xMin);
    }

  public double xConvertToR(double xPVal) {
    return params.xMin + (xPVal-0.5)*(params.xMax-params.xMin)/(pWidth-1);
    }

  /**
   * yMax maps to row 0 and yMin to row pHeight-1.
   */
  public int yConvertToP (double yVal) {  /* note: flip on Y axis. */
    return (int) Math.round( 
           Math.floor(0.5 + (pHeight-1)*(params.yMax-yVal)/(params.yMax-params.yMin)));
    } 

  /**
   * yMax maps to 0.5 and yMin to pHeight-0.5; calculateGraphs treats values in [0, pHeight) as
   * visible.
   */
  public double yConvertToPD (double yVal) {  /* note: flip on Y axis. */
    return 0.5 + (pHeight-1)*(params.yMax-yVal)/(params.yMax-params.yMin);
    } 

  /**
   * Inverse of yConvertToPD: 0.5 gives yMax back.
   */
  public double yConvertToR (double yPVal) {
    return params.yMax - (yPVal-0.5)*(params.yMax-params.yMin)/(pHeight-1);
    }  
}
