/*
 * Collects points in pixel coordinates on a 300 by 300 plot, from mouse presses or a built-in
 * example. On each paint it draws a grid, the points and, when fitDraw is set, a least-squares
 * polynomial fit. The fit works at 30 pixels per unit with y measured up from the bottom edge: it
 * builds a matrix of powers, solves it with Jama, plots the curve and passes the coefficients to a
 * GraphFrame. The shared degree combo box is kept in step with the point count, so the chosen
 * degree stays below the number of points.
 */
package chapter.least_square.Data_Fitting;

import Jama.Matrix;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class GraphPanel extends JPanel {

  private static final Color PLOT_COLOR = new Color(255,255,200);
  private Dimension size = new Dimension(300,300);
  private int current;
  /**
   * Capacity of points; addPoint accepts at most max - 1, so 99 points.
   */
  private int max;
  private Point[] points;
  private JComboBox degreeComboBox;
  private JRadioButton radioButton;
  private GraphFrame graphFrame;

  /**
   * When false only the points are drawn; Refresh and Example set it, and addPointTen and reset
   * clear it.
   */
  public boolean fitDraw;


  public Dimension getMinimumSize() { return size; }
  public Dimension getPreferredSize() { return size; }

  public GraphPanel(JComboBox _degreeComboBox,
                    JRadioButton _radioButton) {

    setBackground(PLOT_COLOR);
    max=100;
    degreeComboBox = _degreeComboBox;
    radioButton = _radioButton;
    graphFrame = new GraphFrame();

    addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent mouseEvent) {
        int x = mouseEvent.getX();
        int y = mouseEvent.getY();
        addPoint(x,y);
        repaint();
      }
    });
    reset();
  }

  public void showFrame(){ graphFrame.show(); }

  public void paint(Graphics g) {
    super.paint(g);
    drawTicks(g);
    drawPoints(g);
    if (fitDraw) drawFit(g);
  }

  public void drawFit(Graphics g) {
    int numPoints = current;
    int degreePoly = 0;
    try {
      // The combo box holds the degree, so one is added to get the number of coefficients; degree
      // 2 gives 3 columns.
      degreePoly = 1 + Integer.parseInt( String.valueOf( degreeComboBox.getSelectedItem() ) );
    } catch (NumberFormatException e) {
      // Fallback for a non-numeric item: select index 1 and use 2 coefficients, a straight line.
      degreeComboBox.setSelectedIndex( 1 );
      degreePoly = 2;
    }

    Matrix mat = new Matrix(numPoints, degreePoly);

    // Fit Y to X: row k holds 1, x, x^2, ... for point k in units, and the target is its height; a
    // click at pixel (60, 240) gives x = 2.0 and y = (300 - 240) / 30 = 2.0.
    if (radioButton.isSelected()) {
      for (int j = 0; j<degreePoly; j++)
        for (int k = 0; k<current; k++)
          mat.set(k, j, Math.pow(points[k].x/30.0, j));

      Matrix bmat = new Matrix(current, 1);
      for (int i = 0; i < current; i++)
        bmat.set(i, 0, (300-points[i].y) / 30.0);

      try {
        // Jama's solve returns the least-squares solution when there are more points than
        // coefficients and throws a RuntimeException for a singular or rank-deficient matrix;
        // coefficients come out lowest power first.
        double [] ab = mat.solve(bmat).getRowPackedCopy();
        g.setColor(Color.red);
        graphFrame.init(ab);
        plotFit(ab,g);
      } catch (RuntimeException e) {
        System.out.println("Singular");
        g.setColor(Color.red);
        g.drawString("Matrix is singular",100,100);
        // Zeros are sent so the frame does not keep showing the previous fit.
        double[] at = {0,0,0};
        graphFrame.init(at);
      }
    }

    else {

      // Fit X to Y swaps the roles: powers of the height fill the matrix and x is the target,
      // giving x as a polynomial in y.
      for (int j = 0; j < degreePoly; j++)
        for (int k = 0; k < current; k++)
          mat.set(k, j, Math.pow( (300 - points[k].y) / 30.0, j));

      Matrix bmat = new Matrix(current, 1);
      for (int i = 0; i < current; i++)
        bmat.set(i, 0, points[i].x / 30.0);

      try {
        double [] ab = mat.solve(bmat).getRowPackedCopy();
        g.setColor(Color.red);
        plotFit2(ab,g);
        graphFrame.init(ab);
      } catch (RuntimeException e) {
        System.out.println("Singular");
        g.setColor(Color.red);
        g.drawString("Matrix is singular",100,100);
        double[] at = {0,0,0};
        graphFrame.init(at);
      }
    }
  }

  public void plotFit2(double[] a, Graphics g) {
    // Samples 300 steps of 10 / 300 units over 0 to 10, treating each step as y, so every segment
    // is drawn at (p(y), y).
    int points = size.width;
    double dx = 10.0/points*1.0;

    for (int i=0; i<points; i++)
      drawThingy(getY(i*dx,a),i*dx,getY((i+1)*dx,a),(i+1)*dx,g);
  }

  public void plotFit(double[] a, Graphics g) {
    int points = size.width;
    double dx = 10.0/points*1.0;

    for (int i=0; i<points; i++)
      drawThingy(i*dx,getY(i*dx,a),(i+1)*dx,getY((i+1)*dx,a),g);
  }

  /**
   * Converts units to pixels at 30 per unit with y flipped; (1.5, 5.3) becomes pixel (45, 141).
   */
  public void drawThingy(double x1, double y1, double x2,double y2,Graphics g) {
         int ix1 = (int) Math.round(30.0 * x1);
		int iy1 = 300 - (int) Math.round(30.0 * y1);
		int ix2 = (int) Math.round(30.0 * x2);
		int iy2 = 300 - (int) Math.round(30.0 * y2);
    g.drawLine(ix1,iy1,ix2,iy2);
  }

  /**
		returns value y for the function: y = a[0] + a[1]*x + ... + a[n]*x^n
	*/
  public double getY(double x, double[] a) {
    double y=0;
    for (int i=0; i<a.length; i++) y+= a[i]*Math.pow(x,i);
    return y;
  }

  public void drawPoints(Graphics g) {
    g.setColor(Color.blue);
    for (int i = 0; i < current; i++)
      g.fillOval(points[i].x,points[i].y,3,3);
  }

  public void drawTicks(Graphics g) {
    g.setColor(new Color(220,220,200));
    for (int i=0; i*30<size.width; i++)
      g.drawLine(i*30,size.height,i*30,0);
    for (int i=0; i*30<size.height; i++)
      g.drawLine(0,i*30,size.width,i*30);
  }


  /**
   * Loads 21 points on the 0 to 10 unit scale, x in steps of 0.5, through addPointTen.
   */
  public void addExample() {
    addPointTen(0,2.9);
addPointTen(.5,2.7);
addPointTen(1,4.8);
addPointTen(1.5,5.3);
addPointTen(2,7.1);
addPointTen(2.5,7.6);
addPointTen(3,7.7);
addPointTen(3.5,7.6);
addPointTen(4,9.4);
addPointTen(4.5,9.0);
addPointTen(5,9.6);
addPointTen(5.5,10.0);
addPointTen(6,10.2);
addPointTen(6.5,9.7);
addPointTen(7,8.3);
addPointTen(7.5,8.4);
addPointTen(8,9.0);
addPointTen(8.5,8.3);
addPointTen(9,6.6);
addPointTen(9.5,6.7);
addPointTen(10,4.1);

    repaint();
  }

  /**
		uses 0-10 scale
	*/
  public void addPointTen(double x, double y) {
    fitDraw = false;
    // For example, x = 2.5 and y = 7.6 become pixel (75, 72), since 300 - 228 = 72.
    addPoint((int)Math.round(30.0 * x),size.height -(int) Math.round(30.0 * y));
  }

  public void addPoint(int x, int y) {
    // Past the limit, further points are silently ignored.
    if (current < max - 1) {
      points[current].x = x;
      points[current].y = y;


      // Adds the new highest allowed degree: after n points the items are 0 through n - 1, so the
      // fit never has more coefficients than points.
      if (current > 0)
      degreeComboBox.addItem(current);
      current++;
    }
  }

  public void reset() {
    // Placeholder Points at (-5, -5) lie off the visible area; addPoint overwrites these objects
    // instead of creating new ones.
    points = new Point[max];
    for (int i=0; i<max; i++)
      points[i] = new Point(-5,-5);
    current = 0;
    fitDraw = false;
    // Keeps only the first item, "0", matching an empty point set.
    while(degreeComboBox.getItemCount() > 1)
    degreeComboBox.removeItemAt(1);
    repaint();
  }

}
