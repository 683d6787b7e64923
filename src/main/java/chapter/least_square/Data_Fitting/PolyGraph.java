package chapter.least_square.Data_Fitting;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * <p>Title: PolyGraph </p>
 * <p>Description: helper class for GraphFrame, displays graph to be seen</p>
 */

class PolyGraph extends JPanel {
  double[] x = {0};
  /**
   * Field initialisers run before the constructor, so scaleX already sees x = {0}.
   */
  int[] n = scaleX(x);

  public PolyGraph() {
  }

  /**
		receives and array t of coefficients and sets the n array to
		have bar heights proportional to these values
	*/
  public void set(double[] t) {
    x = t;
    n = scaleX(x);
    repaint();
  }

  public void paint(Graphics g) {
    super.paint(g);

    g.setColor(Color.white);
    // Bars rise from y = 200 and scaleX caps their height at 200, so they fit in this box.
    g.fillRect(0,0,295,200);
    g.setColor(Color.black);
    g.drawLine(0,201,300,201);
    g.drawString("n=1",3,213);
    g.drawString("n=Max",250,213);

    g.setColor(Color.blue);
    for (int i=0; i<n.length; i++)
      g.drawLine(5+i*3,200,5+i*3,200-n[i]);
  }

  /**
		takes an array of coefficients and scales the magnitude of their
		value to a forced scale with a max value of 200
	*/
  public int[] scaleX(double[] t) {
    int max = t.length;
    int[] n = new int[max];
    double largest = 0;
    double smallest = 0;

    // finds the largest and smallest absolute values in the array t
    for (int i=0; i<max; i++) {
      if (largest<Math.abs(t[i])) largest = Math.abs(t[i]);
      // smallest starts at 0 and absolute values are never below it, so it stays 0 and the range
      // reduces to 200 / largest.
      if (smallest>Math.abs(t[i])) smallest = Math.abs(t[i]);
    }

    // moves the values within the array to be scaled to an int array,
    // with the largest value corresponding to a max of 200
    double range = 200/(largest-smallest);
    for (int j=0; j<max; j++)
      n[j] = (int) Math.round(Math.abs(t[j]*range));
    return n;
  }

}
