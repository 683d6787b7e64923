/*
 * Draws a two-axis graph with a committed vector and the ball of radius r in a chosen p-norm, and
 * turns mouse input into changes to them. Moving over empty space shows a snapped guide point, the
 * first click fixes it as the vector, and pressing near the ball's outline and dragging resizes r.
 * Pointer positions are taken relative to the graph center with y pointing up, in pixels, and
 * divided by zoom to get graph units. Each change to r, the vector or the guide goes to the one
 * registered listener, and repaint redraws everything from the fields.
 */
package chapter.linear_equations.PNorm;

import chapter.linear_equations.ErrorBound.Matrix;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class ImagePanel extends JPanel implements MouseListener, MouseMotionListener {
	/**
	 * Pixels per graph unit; set only in paintComponent, so the mouse handlers convert with the
	 * value from the last paint.
	 */
	double zoom;

	/**
	 * The committed vector in graph units, or null until a click commits one.
	 */
	Matrix vector;
	/**
	 * The hovered point in pixels relative to the center, y up; divided by zoom before it reaches
	 * the listener.
	 */
	Matrix createGuide;

	/**
	 * Pixel position of the graph origin inside the panel, recomputed on each paint from the
	 * insets.
	 */
	double centerX;
	double centerY;

	ImagePanelListener listener = null;

	/**
	 * Graph units that must fit across and down; zoom takes the smaller scale so both fit.
	 */
	double rangeX;
	double rangeY;

	/**
	 * 0 means no p is chosen: no ball is drawn and updateR reports nothing.
	 */
	double p = 0;

	double tick;
	String tickString;

	double r = 1.0; //length of norm box

	/**
	 * Set while the pointer is within 6 px of the ball's outline; a press then sets isDraggingBox,
	 * which lasts until release.
	 */
	boolean isGoingToDragBox = false;
	boolean isDraggingBox = false;

	boolean showCreateGuide = false;

	boolean showCreateGuideX = false;

	boolean showCreateGuideY = false;

	public ImagePanel() {
		setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(0, 4, 4, 0), "Graph",
						TitledBorder.CENTER, TitledBorder.BELOW_TOP),
				BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(),
						BorderFactory.createLoweredBevelBorder())));
		vector = null;
		rangeX = 11;
		rangeY = 11;
		Math.max(rangeX, rangeY);
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	public void addImagePanelListener(ImagePanelListener listener) {
		this.listener = listener;
	}

	/**
	 * Clears p, the vector and the guide, then reports the null vector so the listener can clear
	 * its display.
	 */
	public void reset() {
		p = 0;
		vector = null;
		createGuide = null;
		updateVector();
		repaint();
	}

	/**
	 * A new p restarts the ball at radius 1 and reports it, unless p is 0.
	 */
	public void setP(double p) {
		this.p = p;
		r = 1;
		updateR();
		repaint();
	}

	public void updateR() {
		if (listener != null && p != 0) {
			listener.normChanged(r);
		}
	}

	public void updateVector() {
		if (listener != null) {
			listener.vectorChanged(vector);
		}
	}

	/**
	 * The listener gets the guide in graph units, not pixels.
	 */
	public void updateCreateGuide() {
		if (listener != null) {
			if (createGuide == null) {
				listener.createGuideChanged(null);
			} else {
				listener.createGuideChanged(createGuide.times(1.0 / zoom));
			}
		}
	}

	public void mouseClicked(MouseEvent e) {
		if (vector == null && showCreateGuide) {
			// Only the first click commits a vector; later clicks do nothing until reset clears
			// it. Only the guide shown off the ball is committed, so a click on the ball commits
			// nothing.
			vector = createGuide.times(1 / zoom);
			showCreateGuide = false;
			r = 1;
			updateR();
			updateVector();
			repaint();
		}
	}

	public void mousePressed(MouseEvent e) {
		if (isGoingToDragBox) {
			isDraggingBox = true;
		}
		repaint();
	}

	public void mouseReleased(MouseEvent e) {
		if (isDraggingBox) {
			isDraggingBox = false;
		}
		repaint();
	}

	public void mouseExited(MouseEvent e) {
		if (showCreateGuide) {
			showCreateGuide = false;
			createGuide = null;
			updateCreateGuide();
			repaint();
		}
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseMoved(MouseEvent e) {
		// Pixel offset from the graph center, with y flipped so up is positive.
		Matrix mouse = new Matrix(new double[][] { { e.getX() - centerX }, { centerY - e.getY() } });
		double tmp = mouse.norm(p);
		// The pointer counts as on the outline when its pixel p-norm is within 6 of r*zoom; with
		// zoom 24 and r 1, norms from 18 to 30 qualify.
		if (Math.abs(tmp - r * zoom) < 6) {
			isGoingToDragBox = true;
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			showCreateGuide = false;
			updateCreateGuide();
		} else {
			isGoingToDragBox = false;
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			// snap to integer coordinates when within 0.2 of them
			if (vector == null) {
				showCreateGuide = true;
				// createGuide is this same matrix, so the snapping below edits it in place.
				createGuide = mouse;
				double x = mouse.get(0, 0) / zoom;
				double y = mouse.get(1, 0) / zoom;
				// With zoom 24, a pointer 50 px right gives x of about 2.08, within 0.2 of 2, so
				// the guide moves to 48 px.
				if (Math.abs(Math.round(x) - x) < 0.2)
				{
					createGuide.set(0, 0, Math.round(x) * zoom);
					showCreateGuideX = true;
				} else {
					showCreateGuideX = false;
				}
				if (Math.abs(Math.round(y) - y) < 0.2)
				{
					createGuide.set(1, 0, Math.round(y) * zoom);
					showCreateGuideY = true;
				} else {
					showCreateGuideY = false;
				}
				updateCreateGuide();
			}
		}
		repaint();
	}

	/**
	 * r follows the pointer's p-norm in graph units only while a drag that began on the outline
	 * lasts.
	 */
	public void mouseDragged(MouseEvent e) {
		Matrix mouse = new Matrix(new double[][] { { e.getX() - centerX }, { centerY - e.getY() } });
		if (isDraggingBox) {
			double tmp = mouse.norm(p);
			// Near the vector's own p-norm, r snaps to exactly vector.norm(p); with that norm 3 at
			// zoom 24, pointer norms from 66 to 78 px snap.
			if (vector != null && Math.abs(tmp - vector.norm(p) * zoom) < 6) {
				r = vector.norm(p);
			} else {
				r = tmp / zoom;
			}
			updateR();
			repaint();
		}

	}

	/**
	 * Recomputes zoom and the center from the current size, then draws in a frame moved to the
	 * center, where graph point (x, y) lands at (x*zoom, -y*zoom); the transform is saved first
	 * and restored at the end.
	 */
	@Override
	public void paintComponent(Graphics oldG) {
		super.paintComponent(oldG);
		Graphics2D g = (Graphics2D) oldG;
		AffineTransform saveT = g.getTransform();
		double width = getWidth() - getInsets().left - getInsets().right;
		double height = getHeight() - getInsets().top - getInsets().bottom;
		Rectangle2D backgroundR = new Rectangle2D.Double(getInsets().left, getInsets().top, width, height);
		g.setColor(Color.WHITE);
		g.fill(backgroundR);

		// With 11 units each way, an inner area of 264 by 330 px gives zoom min(24, 30) = 24.
		zoom = (Math.min(width / rangeX, height / rangeY)) / 1.0;

		centerX = getInsets().left + width / 2;
		centerY = getInsets().top + height / 2;
		g.translate(centerX, centerY); // the new origin (0, 0) becomes the graph center

		g.setColor(Color.GRAY);
		// x-axis
		g.draw(new Line2D.Double(-width / 2 + 10, 0, width / 2 - 10, 0));
		// y-axis
		g.draw(new Line2D.Double(0, -height / 2 + 10, 0, height / 2 - 10));

		Font font = new Font("Microsoft YaHei UI", Font.PLAIN, 10);
		g.setFont(font);
		DecimalFormat tickFormat = new DecimalFormat("#");
		int i;
		// Ticks fall on whole units; each label is centered under its tick, moved 3 px left when
		// negative and 8 px left at 0, the only label at the origin since the y loop skips 0.
		for (i = -(int) ((width / 2 + 10) / zoom) + 1; i <= (int) ((width / 2 - 10) / zoom) - 0; i++) {
			g.draw(new Line2D.Double(i * zoom, -3, i * zoom, 3));
			tickString = tickFormat.format(i);
			Rectangle2D r = g.getFont().createGlyphVector(g.getFontRenderContext(), tickString).getVisualBounds()
					.getBounds2D();
			double w = r.getWidth();
			double h = r.getHeight();
			int offset = 0;
			if (i < 0) {
				offset = 3;
			} else if (i == 0) {
				offset = 8;
			}
			g.drawString(tickString, (int) (i * zoom - w / 2) - offset, (int) h + 5);
		}
		for (i = -(int) ((height / 2 + 10) / zoom) + 0; i <= (int) ((height / 2 - 10) / zoom) - 0; i++) {
			if (i != 0) {
				g.draw(new Line2D.Double(-3, -i * zoom, 3, -i * zoom));
				tickString = tickFormat.format(i);
				Rectangle2D r = g.getFont().createGlyphVector(g.getFontRenderContext(), tickString).getVisualBounds()
						.getBounds2D();
				double w = r.getWidth();
				double h = r.getHeight();
				// y labels end 5 px left of the axis and are vertically centered on their tick.
				g.drawString(tickString, (int) -w - 5, (int) -(i * zoom - h / 2));
			}
		}
		

		// AA for image
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// vector
		if (vector != null) {
			g.setColor(Color.BLACK);
			g.draw(new Line2D.Double(0, 0, vector.get(0, 0) * zoom, -vector.get(1, 0) * zoom));
			GeneralPath arrow = new GeneralPath(GeneralPath.WIND_EVEN_ODD, 3);
			// tmp points back from the tip along the vector, scaled by -8/norm(); tmp2 is tmp
			// turned a quarter turn and tmp3 is 0.3 of it, so the two back corners sit at the tip
			// plus tmp, plus or minus tmp3.
			Matrix tmp = vector.times(-8/vector.norm());
			Matrix tmp2 = new Matrix(new double [][]{{tmp.get(1, 0)}, {-tmp.get(0,0)}});
			Matrix tmp3 = tmp2.times(0.3);
			Matrix tmp4 = tmp.plus(vector.times(zoom)).plus(tmp3);
			Matrix tmp5 = tmp4.plus(tmp3.times(-2));
			arrow.moveTo((float)(vector.get(0, 0)*zoom), (float)(-vector.get(1, 0)*zoom));
			arrow.lineTo((float) tmp4.get(0, 0), (float) -tmp4.get(1, 0));
			arrow.lineTo((float) tmp5.get(0, 0), (float) -tmp5.get(1, 0));
			arrow.closePath();
			g.fill(arrow);
			
			// Dashed gray lines drop from the tip to each axis.
			g.setColor(Color.GRAY);
			float[] dash1 = { 5f };
			BasicStroke dashed = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, dash1, 0.0f);
			Stroke saveStroke = g.getStroke();
			g.setStroke(dashed);
			g.drawLine((int) (vector.get(0, 0) * zoom), 0, (int) (vector.get(0, 0) * zoom),
					-(int) (vector.get(1, 0) * zoom));
			g.drawLine(0, -(int) (vector.get(1, 0) * zoom), (int) (vector.get(0, 0) * zoom),
					-(int) (vector.get(1, 0) * zoom));
			g.setStroke(saveStroke);
		}

		// The guide is already in pixels, so it is not multiplied by zoom.
		if (showCreateGuide) {
			g.setColor(Color.LIGHT_GRAY);
			float[] dash1 = { 5f };
			BasicStroke dashed = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, dash1, 0.0f);
			Stroke saveStroke = g.getStroke();
			g.setStroke(dashed);
			g.drawLine((int) createGuide.get(0, 0), 0, (int) createGuide.get(0, 0),
					-(int) createGuide.get(1, 0));
			g.drawLine(0, -(int) createGuide.get(1, 0), (int) createGuide.get(0, 0),
					-(int) createGuide.get(1, 0));
			g.setStroke(saveStroke);
		}

		// draw the box
		if (p != 0) {
			// Clips to the axis area, 10 px in from each edge, so a large ball stays inside the
			// border.
			Shape saveClip = g.getClip();
			Rectangle2D rect = new Rectangle2D.Double(-width / 2 + 10, -height / 2 + 10, width - 20, height - 20);
			g.setClip(rect);

			if (isGoingToDragBox) {
				g.setColor(Color.RED);
			} else {
				g.setColor(Color.BLUE);
			}
			g.setColor(Color.BLUE);
			// Double.MAX_VALUE stands for p = infinity, drawn below as a square of side 2r.
			if (p < Double.MAX_VALUE) {
				double oldX = 0;
				double oldY = 0;
				// Each point (sgn cos t |cos t|^(2/p), sgn sin t |sin t|^(2/p)) has |x|^p + |y|^p
				// = cos² t + sin² t = 1, so it lies on the unit p-circle before scaling by r; p =
				// 1 gives (cos² t, sin² t) in the first quadrant. t steps by π/200 and reaches 2π
				// at step 400, so the 410 steps close the curve.
				for (int j = 0; j < 410; j++) {
					double theta = Math.PI / 2.0 * j / 100.0;
					double x = Math.pow(Math.abs(Math.cos(theta)), 2.0 / p) * Math.signum(Math.cos(theta));
					double y = Math.pow(Math.abs(Math.sin(theta)), 2.0 / p) * Math.signum(Math.sin(theta));
					x *= r;
					y *= r;
					if (j > 0) {
						g.drawLine((int) (oldX * zoom), -(int) (oldY * zoom), (int) (x * zoom), -(int) (y * zoom));
					}
					oldX = x;
					oldY = y;
				}
			} else {
				g.drawRect(-(int) (r * zoom), -(int) (r * zoom), (int) (2 * r * zoom), (int) (2 * r * zoom));
			}

			
			g.setClip(saveClip);
		}

		g.setTransform(saveT);
	}

}
