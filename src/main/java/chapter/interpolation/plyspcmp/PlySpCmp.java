package chapter.interpolation.plyspcmp;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.ListIterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

import chapter.interpolation.nwtnntrp.Interpolant;
import chapter.interpolation.nwtnntrp.Point;
import chapter.interpolation.pcwcubic.CubicSpline;
import math.Function;

/** Main panel of the comparison of polynomial and spline interpolation:
the interpolating polynomial and the natural cubic spline through the same
data points are drawn on one graph.
*/
public class PlySpCmp extends JPanel
{
	private GraphicsField gf;
	private PointRcvr pointReceiver;
	private JButton example, // display the example
		choosePoints, // allow user to click to select points
		applyPoints, // interpolate the points clicked
		cancelPoints; // leave choosePoints state

	public PlySpCmp()
	{
		add(buildMainPanel());
	}

	private JPanel buildMainPanel()
	{
		JPanel main = new JPanel(new BorderLayout());
		gf = new GraphicsField();
		gf.setPreferredSize(new Dimension(480, 380));
		gf.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createEmptyBorder(5, 5, 5, 5),
			BorderFactory.createCompoundBorder(
				BorderFactory.createBevelBorder(BevelBorder.RAISED),
				BorderFactory.createBevelBorder(BevelBorder.LOWERED))));
		// x labels -1.0 to 1.0 and y labels 0.0 to 2.0, every 0.5
		gf.setParameters(new GraphParameters(-10, 10, 5, 0, 20, 5,
			-1.0, 1.0, -0.5, 2.0));
		pointReceiver = new PointRcvr(this, gf);
		gf.setPointRcvr(pointReceiver);
		main.add(gf, BorderLayout.CENTER);

		JPanel controlsPanel = new JPanel();
		controlsPanel.setLayout(new BoxLayout(controlsPanel, BoxLayout.Y_AXIS));
		controlsPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));
		example = new JButton("Example");
		choosePoints = new JButton("Choose Points");
		applyPoints = new JButton("Apply");
		cancelPoints = new JButton("Cancel");
		ActionListener listener = new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// One listener serves all four buttons. The last branch can only be Apply.
					if (e.getSource() == example)
						showExample();
					else if (e.getSource() == choosePoints)
					{
						pointReceiver.activate();
						setChoosing(true);
					}
					else if (e.getSource() == cancelPoints)
					{
						pointReceiver.cancelPoints();
						setChoosing(false);
					}
					// A rejected set of points keeps the choosing state
					else if (pointReceiver.applyPoints())
						setChoosing(false);
					// Repaints after every button, so the field switches between the choosing view
					// and the function view.
					gf.repaint();
				}
			};
		example.addActionListener(listener);
		choosePoints.addActionListener(listener);
		applyPoints.addActionListener(listener);
		cancelPoints.addActionListener(listener);

		example.setMaximumSize(example.getPreferredSize());
		example.setAlignmentX(0.5f);
		controlsPanel.add(example);
		controlsPanel.add(Box.createRigidArea(new Dimension(0, 10)));
		choosePoints.setMaximumSize(choosePoints.getPreferredSize());
		choosePoints.setAlignmentX(0.5f);
		controlsPanel.add(choosePoints);
		JPanel appCanPanel = new JPanel(new GridLayout(1, 2));
		appCanPanel.add(applyPoints);
		appCanPanel.add(cancelPoints);
		appCanPanel.setMaximumSize(appCanPanel.getPreferredSize());
		appCanPanel.setAlignmentX(0.5f);
		controlsPanel.add(appCanPanel);
		controlsPanel.add(Box.createVerticalGlue());
		main.add(controlsPanel, BorderLayout.EAST);

		// The buttons must exist before this call, and the panel starts out not choosing.
		setChoosing(false);
		// gf must already be set, because updatePoints() hands it the functions.
		showExample();
		return main;
	}

	/** Apply and Cancel only mean something while points are being chosen.
	*/
	private void setChoosing(boolean choosing)
	{
		example.setEnabled(!choosing);
		choosePoints.setEnabled(!choosing);
		applyPoints.setEnabled(choosing);
		cancelPoints.setEnabled(choosing);
	}

	/** Eleven equally spaced samples of 1/(1+25x^2) on [-1, 1].
	*/
	private void showExample()
	{
		ArrayList examplePoints = new ArrayList();
		for (int i = 0; i <= 10; i++)
		{
			// Example: i 0 gives x -1.0 and y 1/26, and i 5 gives x near 0 and y near 1. On these
			// equally spaced points the polynomial swings widely near the ends, while the spline
			// does not.
			double x = -1.0 + 0.2 * i;
			examplePoints.add(new Point2D.Double(x, 1.0 / (1.0 + 25.0 * x * x)));
		}
		updatePoints(examplePoints);
	}

	/** Interpolates points (sorted by x) with a polynomial and a natural cubic
	spline. Returns false and changes nothing when fewer than two points are
	given.
	*/
	boolean updatePoints(ArrayList points)
	{
		// When the points are rejected, the graph keeps its previous functions and points.
		if (points.size() < 2)
		{
			JOptionPane.showMessageDialog(this,
				"At least two points must be chosen.",
				"Invalid Set of Points",
				JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		Interpolant polynomial = new Interpolant();
		ListIterator itr = points.listIterator();
		while (itr.hasNext())
			polynomial.addPoint(new Point((Point2D) itr.next()));
		CubicSpline spline = new CubicSpline(1, points, null);
		// The method references turn each eval into a Function, so both are drawn by the same
		// code.
		gf.setFunctions(new Function[] {polynomial::eval, spline::eval},
			new String[] {"Polynomial", "Cubic spline"});
		// The list is stored as given, so later changes to it also change what is drawn.
		gf.setPoints(points);
		gf.repaint();
		return true;
	}
}
