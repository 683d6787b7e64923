/*
 * Secondary window showing the latest fit coefficients in two views swapped by a CardLayout: a
 * text area with one line per power of X, and a PolyGraph bar chart of their magnitudes.
 * GraphPanel calls init with each new coefficient array and shows the frame on request. The frame
 * starts hidden, and both Close and the window's close box only hide it, so the same instance can
 * be shown again.
 */
package chapter.least_square.Data_Fitting;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * <p>Title: GraphFrame</p>
 * <p>Description: handles a frame containing coefficients and graph of data</p>
*/

class GraphFrame extends JFrame implements ActionListener {

  Dimension size = new Dimension(300,300);

  public Dimension getMinimumSize() { return size; }
  public Dimension getPreferredSize() { return size; }
  JTextArea ta = new JTextArea(20,20);
  CardLayout cl;
  JPanel pcl;
  PolyGraph pg;

  public GraphFrame() {

    setTitle("Polynomial Coefficients");
    getContentPane().setSize(300,350);
    getContentPane().setBackground(new Color(255,255,200));
    getContentPane().setLayout(new GridLayout(1,1,2,2));

    pg = new PolyGraph();

    cl = new CardLayout();
    pcl = new JPanel();
    pcl.setLayout(cl);

    pcl.add("Data",ta);
    pcl.add("Graph",pg);
    cl.show(pcl,"Data");

    JPanel p = new JPanel();
    p.setLayout(new BorderLayout(2,2));
    p.add("Center",pcl);

    JPanel bp = new JPanel();
    JButton dataButton = new JButton("Data");
    JButton graphButton = new JButton("Graph");
    JButton closeButton = new JButton("Close");

    dataButton.addActionListener(this);
    graphButton.addActionListener(this);
    closeButton.addActionListener(this);

    bp.add(dataButton);
    bp.add(graphButton);
    bp.add(closeButton);
    p.add("South",bp);
    getContentPane().add(p);

    pack();
    hide(); // initial state hidden

    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) { hide(); }
    });
  }

  /**
   * Clears the text first so each call replaces the previous listing; for ab = {1.5, -2.0} it
   * writes "X^0 * \t1.5" and "X^1 * \t-2.0", then hands the same array to the bar chart.
   */
  public void init(double[] ab) {

    ta.setText("");

    for (int i=0; i<ab.length; i++)
      ta.append("X^"+i + " * \t"+ ab[i] + "\n");

    pg.set(ab);
 }

  public void paint(Graphics g) {
    super.paint(g);
  }

  /**
   * Draws a light grid line every 30 pixels across the 300 by 300 size, giving 10 cells each way.
   */
  public void drawTicks(Graphics g) {
    g.setColor(new Color(220,220,200));
    for (int i=0; i*30<size.width; i++)
      g.drawLine(i*30,size.height,i*30,0);
    for (int i=0; i*30<size.height; i++)
      g.drawLine(0,i*30,size.width,i*30);
  }

  public void actionPerformed(ActionEvent actionEvent) {
	  String actionCommand = actionEvent.getActionCommand();

		// Dispatches on the button label, which serves as the action command for these buttons, so
		// renaming a button changes what it matches.
		if (actionCommand.equals("Close"))
	    hide();
	  else if (actionCommand.equals("Graph"))
      cl.show(pcl,"Graph");
    else if (actionCommand.equals("Data"))
      cl.show(pcl,"Data");
  }

}
