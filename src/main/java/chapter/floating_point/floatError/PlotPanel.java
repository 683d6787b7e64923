/*
 * Holds one sampled curve as parallel x and y lists and draws it as a red polyline in a 300 x 300
 * box, with labels taken from the current axis bounds. Callers clear the lists, add points in x
 * order, then call adjustAxisAndRepaint, which sets the bounds from the starting x and repaints.
 * The bounds are public so FloatErrorGUI can read them.
 */
package chapter.floating_point.floatError;

import java.awt.Color;
import java.awt.Graphics;
import java.util.LinkedList;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

public class PlotPanel extends JPanel
{
	/**
	 * Index i of xlist pairs with index i of ylist; addPoint and clearPoints keep the two lengths
	 * equal.
	 */
	private LinkedList<Double> xlist = new LinkedList<Double>();
	private LinkedList<Double> ylist = new LinkedList<Double>();

	public double xmin, xmax, ymin, ymax;

	public PlotPanel()
	{
		initComponents();
		// The 30 pixels below the 300-pixel plot hold the x labels drawn at y = 315.
		setSize(300, 330);
		// Gives the bounds real values before any points exist, so a first paint has a range to
		// scale by.
		adjustAxisAndRepaint(0.988);
	}

	public void clearPoints()
	{
		xlist.clear();
		ylist.clear();
	}

	public void addPoint(double x, double y)
	{
		xlist.add(x);
		ylist.add(y);
	}

	private void initComponents()
	{
		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGap(0, 400, Short.MAX_VALUE)
				);
		layout.setVerticalGroup(
				layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGap(0, 300, Short.MAX_VALUE)
				);
	}

	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);

		g.drawLine(0,0,0,300);
		g.drawLine(0,300,300,300);

		// draw x axis scale
		g.drawLine(299,300,299,295);
		g.drawLine(200,300,200,295);
		g.drawLine(100,300,100,295);

		g.drawLine(0,0,5,0);
		g.drawLine(0,100,5,100);
		g.drawLine(0,200,5,200);

		g.drawString(String.format("%.4g", xmin), 5, 315);
		g.drawString(String.format("%.4g", xmin+(xmax-xmin)/3.0), 85, 315);
		g.drawString(String.format("%.4g", xmin+(xmax-xmin)*2.0/3.0), 185, 315);
		g.drawString(String.format("%.4g", xmax), 265, 315);

		g.drawString(String.format("%.4g", ymin+(ymax-ymin)/3.0), 10, 205);
		g.drawString(String.format("%.4g", ymin+(ymax-ymin)*2.0/3.0), 10, 105);
		g.drawString(String.format("%.4g", ymax), 10, 10);

		g.setColor(Color.RED);

		int ox=0, oy=0;
		for (int i=0 ; i<xlist.size() ; i++) {
			double x = xlist.get(i), y = ylist.get(i);
			// Linear map of [xmin, xmax] onto 0..300; y is flipped because screen y grows
			// downward, so ymin lands on the bottom edge and points outside the bounds fall
			// outside the box.
			int nx = (int)(( (x-xmin) / (xmax-xmin) ) * 300);
			int ny = 300 - (int)(( (y-ymin) / (ymax-ymin) ) * 300);
			// The first point only sets the pen position.
			if (i>0)
				g.drawLine(ox, oy, nx, ny);
			ox=nx; oy=ny;
		}
	}

	public void adjustAxisAndRepaint(double nxmin)
	{
			xmin = nxmin;
			xmax = xmin + 0.024;
			// Starts from extreme opposite values so the first sample replaces both bounds.
			ymin = 8.988465674311579E307;
			ymax = -8.988465674311579E307;

			// Same 0.000024 step and 0.024 width as FloatErrorGUI.drawGraph, but it evaluates
			// (x-1)^7 itself, so the range does not depend on the points actually stored.
			for (int i=0 ; xmin + i*0.000024 < xmax ; i++) {
				double x = xmin + i*0.000024;
				double y = Math.pow(x-1, 7);
				if (y > ymax)
					ymax = y;
				if (y < ymin)
					ymin = y;
			}
			repaint();
	}
}
