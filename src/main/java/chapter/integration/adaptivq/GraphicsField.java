package chapter.integration.adaptivq;

import chapter.integration.adaptivq.quadrature.QuadManager;
import chapter.integration.nderivs.GraphParameters;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.font.TextLayout;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import math.Function;

/**
 * Plots the application's function with labelled axes, and over it the intervals of the running
 * quadrature: accepted ones shaded, the ends of every interval marked, and on the interval last
 * selected its trapezoid and midpoint rules once they are computed.
 */
public class GraphicsField extends JPanel {
	private static final Color FIELD_BACKGROUND = Color.white;
	private static final Color AXES_COLOR = Color.darkGray;
	private static final Color FUNCTION_COLOR = Color.black;
	private static final Color TRAP_COLOR = new Color(64, 64, 255);
	private static final Color MID_COLOR = new Color(223, 0, 0);
	private static final Color ACCEPTED_COLOR = new Color(191, 255, 191);
	private static final Color SELECTED_COLOR = new Color(255, 239, 159);
	private static final Color ENDS_COLOR = Color.gray;

	private AdaptivQ app;
	private GraphParameters params;
	private JPanel legend;
	private boolean doFullRepaint;
	private ArrayList xLabels;
	private ArrayList yLabels;
	private GeneralPath graph;
	private int pWidth;
	private int pHeight;
	private int pLeft; // blank pixels on the left, for the y labels
	private int pTop; // blank pixels at the top

	/**
	 * A laid-out axis label and the value at which it is centred.
	 */
	private static class Label {
		private TextLayout str;
		private double value;
	}

	GraphicsField(AdaptivQ app) {
		setOpaque(true);
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5),
				BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(),
						BorderFactory.createLoweredBevelBorder())));
		this.app = app;
		params = new GraphParameters();
		doFullRepaint = true;
		// Margins and plot size follow the panel size, so a resize recomputes labels and curve.
		addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				fullRepaint();
			}
		});
		legend = buildLegend();
	}

	JPanel getLegend() {
		return legend;
	}

	/**
	 * Takes effect at the next fullRepaint.
	 */
	void setParameters(GraphParameters gp) {
		params = gp;
	}

	/**
	 * Recomputes the cached labels and curve, as needed after setParameters.
	 */
	void fullRepaint() {
		doFullRepaint = true;
		repaint();
	}

	/**
	 * Labels min to max in steps, each worth 10^scale; the first is the lowest multiple of step not
	 * below min (integer division truncates toward zero, so min 7, step 5 gives 5, bumped to 10).
	 */
	private ArrayList makeLabels(Graphics2D g, int min, int max, int step, int scale) {
		ArrayList labels = new ArrayList();
		int val = min / step * step;
		if (val < min)
			val += step;
		for (; val <= max; val += step) {
			// The sign is written apart, since / and % keep it: -5 at scale -1 is "-0.5".
			int tVal = Math.abs(val);
			String text = val < 0 ? "-" : "";
			switch (scale) {
			case -1:
				text += tVal / 10 + "." + tVal % 10;
				break;
			case 0:
				text += tVal;
				break;
			case 1:
				text += tVal * 10;
				break;
			default:
				text += tVal + "e" + scale;
			}
			Label label = new Label();
			label.str = new TextLayout(text, g.getFont(), g.getFontRenderContext());
			label.value = val * Math.pow(10, scale);
			labels.add(label);
		}
		return labels;
	}

	/**
	 * Sets the labels and, from their sizes, the margins and the plot size.
	 */
	private void calculateLabels(Graphics2D g) {
		yLabels = makeLabels(g, params.yLabelMin, params.yLabelMax, params.yLabelStep, params.yLabelScale);
		xLabels = makeLabels(g, params.xLabelMin, params.xLabelMax, params.xLabelStep, params.xLabelScale);
		// The top and right labels are centred on their ticks, so half of each must fit outside.
		pTop = 4;
		pLeft = 0;
		for (Iterator itr = yLabels.iterator(); itr.hasNext();) {
			Rectangle2D bounds = ((Label) itr.next()).str.getBounds();
			pTop = (int) Math.round(4 + bounds.getHeight() / 2);
			pLeft = Math.max(pLeft, (int) Math.ceil(bounds.getWidth()));
		}
		pLeft += 7;
		int pRight = 4;
		int pBottom = 0;
		for (Iterator itr = xLabels.iterator(); itr.hasNext();) {
			Rectangle2D bounds = ((Label) itr.next()).str.getBounds();
			pRight = (int) Math.round(4 + bounds.getWidth() / 2);
			pBottom = Math.max(pBottom, (int) Math.ceil(bounds.getHeight()));
		}
		pBottom += 7;
		Insets in = getInsets();
		pWidth = getWidth() - in.left - in.right - pLeft - pRight;
		pHeight = getHeight() - in.top - in.bottom - pTop - pBottom;
	}

	/**
	 * The curve sampled at every pixel column; the plot is clipped when drawn, so values off it
	 * are only kept within a few plot heights.
	 */
	private void calculateGraph() {
		Function f = app.getFunction();
		graph = new GeneralPath();
		for (int x = 0; x < pWidth; x++) {
			float y = (float) clampedY(f.eval(xConvertToR(x + 0.5)));
			if (x == 0)
				graph.moveTo(0.5f, y);
			else
				graph.lineTo(x + 0.5f, y);
		}
	}

	private double clampedY(double yVal) {
		return Math.max(-2.0 * pHeight, Math.min(3.0 * pHeight, yConvertToPD(yVal)));
	}

	/**
	 * The region between the curve and y = 0 over [l, r].
	 */
	private GeneralPath areaUnder(Function f, double l, double r) {
		GeneralPath area = new GeneralPath();
		double xl = xConvertToPD(l), xr = xConvertToPD(r);
		area.moveTo((float) xl, (float) clampedY(0));
		for (double x = xl; x < xr; x++)
			area.lineTo((float) x, (float) clampedY(f.eval(xConvertToR(x))));
		area.lineTo((float) xr, (float) clampedY(f.eval(r)));
		area.lineTo((float) xr, (float) clampedY(0));
		area.closePath();
		return area;
	}

	/**
	 * The shape over [l, r] from y = 0 up to fl at l and fr at r.
	 */
	private GeneralPath ruleShape(double l, double r, double fl, double fr) {
		GeneralPath shape = new GeneralPath();
		shape.moveTo((float) xConvertToPD(l), (float) clampedY(0));
		shape.lineTo((float) xConvertToPD(l), (float) clampedY(fl));
		shape.lineTo((float) xConvertToPD(r), (float) clampedY(fr));
		shape.lineTo((float) xConvertToPD(r), (float) clampedY(0));
		return shape;
	}

	private void drawIntervals(Graphics2D g) {
		QuadManager qm = app.getQuadManager();
		Function f = app.getFunction();
		QuadManager.Interval current = qm.getCurrentInterval();
		ArrayList all = new ArrayList(qm.getAcceptedIntervals());
		all.addAll(qm.getPendingIntervals());
		g.setColor(ACCEPTED_COLOR);
		for (Iterator itr = qm.getAcceptedIntervals().iterator(); itr.hasNext();) {
			QuadManager.Interval iv = (QuadManager.Interval) itr.next();
			g.fill(areaUnder(f, iv.getA(), iv.getB()));
		}
		// Once accepted, the interval last selected is shaded as accepted.
		if (current != null && !qm.getAcceptedIntervals().contains(current)) {
			all.add(current);
			g.setColor(SELECTED_COLOR);
			g.fill(areaUnder(f, current.getA(), current.getB()));
		}
		g.setColor(ENDS_COLOR);
		for (Iterator itr = all.iterator(); itr.hasNext();) {
			QuadManager.Interval iv = (QuadManager.Interval) itr.next();
			g.draw(ruleShape(iv.getA(), iv.getB(), f.eval(iv.getA()), f.eval(iv.getB())));
		}
		if (qm.getTrapezoidRule() != null) {
			double l = current.getA(), r = current.getB();
			double fm = f.eval((l + r) / 2);
			g.setColor(MID_COLOR);
			g.draw(ruleShape(l, r, fm, fm));
			g.setColor(TRAP_COLOR);
			g.draw(ruleShape(l, r, f.eval(l), f.eval(r)));
		}
	}

	public void paintComponent(Graphics oldG) {
		super.paintComponent(oldG);
		Graphics2D g = (Graphics2D) oldG.create();
		Insets in = getInsets();
		g.translate(in.left, in.top);
		if (doFullRepaint) {
			calculateLabels(g);
			calculateGraph();
			doFullRepaint = false;
		}
		g.setColor(FIELD_BACKGROUND);
		g.fill(new Rectangle2D.Double(0, 0, getWidth() - in.left - in.right, getHeight() - in.top - in.bottom));
		// From here on the origin is the top left corner of the plot.
		g.translate(pLeft, pTop);
		Graphics2D plot = (Graphics2D) g.create();
		plot.clipRect(0, 0, pWidth, pHeight);
		drawIntervals(plot);

		g.setColor(AXES_COLOR);
		g.draw(new Line2D.Double(0, 0, 0, pHeight - 1));
		for (Iterator itr = yLabels.iterator(); itr.hasNext();) {
			Label label = (Label) itr.next();
			Rectangle2D bounds = label.str.getBounds();
			int vCenter = (int) Math.floor(yConvertToPD(label.value));
			label.str.draw(g, (float) (-bounds.getWidth() - bounds.getX() - 3),
					(float) (vCenter - bounds.getHeight() / 2 - bounds.getY()));
			g.draw(new Line2D.Double(1, vCenter, 4, vCenter));
		}
		g.draw(new Line2D.Double(1, pHeight - 1, pWidth - 1, pHeight - 1));
		for (Iterator itr = xLabels.iterator(); itr.hasNext();) {
			Label label = (Label) itr.next();
			Rectangle2D bounds = label.str.getBounds();
			int hCenter = (int) Math.floor(xConvertToPD(label.value));
			label.str.draw(g, (float) (hCenter - bounds.getWidth() / 2 - bounds.getX() + 1),
					(float) (pHeight + 3 - bounds.getY()));
			g.draw(new Line2D.Double(hCenter, pHeight - 5, hCenter, pHeight - 1));
		}
		// The curve goes last, over intervals and axes.
		plot.setColor(FUNCTION_COLOR);
		plot.draw(graph);
		plot.dispose();
		g.dispose();
	}

	/**
	 * xMin maps to the centre of pixel column 0 and xMax to that of column pWidth-1.
	 */
	private double xConvertToPD(double xVal) {
		return 0.5 + (pWidth - 1.0) * (xVal - params.xMin) / (params.xMax - params.xMin);
	}

	private double xConvertToR(double xPVal) {
		return params.xMin + (xPVal - 0.5) * (params.xMax - params.xMin) / (pWidth - 1.0);
	}

	/**
	 * y is inverted: yMax maps to the top row and yMin to the bottom one.
	 */
	private double yConvertToPD(double yVal) {
		return 0.5 + (pHeight - 1.0) * (params.yMax - yVal) / (params.yMax - params.yMin);
	}

	/**
	 * A key per colour: a line for the curve and the two rules, a filled box for the shadings.
	 */
	private static JPanel buildLegend() {
		JPanel legend = new JPanel(new GridBagLayout());
		legend.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
		legend.setBackground(FIELD_BACKGROUND);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridwidth = 2;
		gbc.insets = new Insets(0, 0, 5, 0);
		legend.add(new JLabel("Legend"), gbc);
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.WEST;
		Color[] colors = { FUNCTION_COLOR, TRAP_COLOR, MID_COLOR, ENDS_COLOR, SELECTED_COLOR, ACCEPTED_COLOR };
		String[] names = { "f(x)", "trapezoid rule T", "midpoint rule M", "intervals", "selected interval",
				"accepted" };
		for (int i = 0; i < colors.length; i++) {
			final Color color = colors[i];
			final boolean filled = i >= 4;
			JPanel key = new JPanel() {
				public void paintComponent(Graphics g) {
					super.paintComponent(g);
					g.setColor(color);
					if (filled)
						g.fillRect(0, 1, 30, 12);
					else
						g.drawLine(0, 7, 30, 7);
				}
			};
			key.setBackground(FIELD_BACKGROUND);
			key.setPreferredSize(new Dimension(30, 14));
			gbc.gridy = i + 1;
			gbc.gridx = 0;
			gbc.insets = new Insets(2, 0, 2, 10);
			legend.add(key, gbc);
			gbc.gridx = 1;
			gbc.insets = new Insets(0, 0, 0, 0);
			legend.add(new JLabel(names[i]), gbc);
		}
		legend.setMaximumSize(new Dimension(Integer.MAX_VALUE, legend.getPreferredSize().height));
		return legend;
	}
}
