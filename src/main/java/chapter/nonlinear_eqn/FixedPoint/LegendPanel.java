/*
 * Legend panel: a white, raised-bevel panel that draws a title, a separator line and one row per
 * marker. Each row is a filled circle, a horizontal line or an arrow, followed by its label.
 * Markers are kept in insertion order. Each add widens the label column to clear the widest symbol
 * and recomputes the preferred height; paint then draws the rows at fixed spacing.
 */
package chapter.nonlinear_eqn.FixedPoint;

import WelteVex.ArrowGraphicsObject;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.TextAttribute;
import java.text.AttributedString;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/** Represents a panel containing labels and corresponding symbols. */

//--------------------------------------------------------------
public class LegendPanel extends JPanel {

	//--------------------------------------------------------------
	//         Class Variables and Objects

	private final int DEFAULT_LABEL_PADDING = 30;
	/**
	 * X position where labels start: at least 30, raised to the widest symbol plus 30. Two
	 * 30-pixel line markers give 60.
	 */
	private int labelPadding;
	private int leftMargin = 10;
	private int spacing;
	/**
	 * Raw Vector of Marker objects in insertion order; paint casts each element back to Marker.
	 */
	Vector markers;
	Dimension size;
	AttributedString title;

	//--------------------------------------------------------------
	//                  Constructors

	public LegendPanel() {

		this("", 30);
	}

	public LegendPanel(String _title, int _spacing) {

		// An empty title skips the font attribute, since AttributedString.addAttribute rejects an
		// empty text range; paint likewise skips drawing it.
		title = new AttributedString(_title);
		if (_title.length() > 0)
			title.addAttribute(TextAttribute.FONT, Globals.largeBoldFont);

		spacing = _spacing;

		// Preferred width stays at 100 unless setSize replaces it; the height is recomputed on
		// every add.
		size = new Dimension(100, 10);
		markers = new Vector();
		setBackground(Color.white);
		setBorder(new BevelBorder(BevelBorder.RAISED));

		labelPadding = DEFAULT_LABEL_PADDING;
	}

	//--------------------------------------------------------------
	//                   Component Methods

	public void setSize(Dimension newSize) {
		// Stores the value returned by getPreferredSize. The next add keeps this width but
		// replaces the height.
		size = newSize;
	}

	public Dimension getPreferredSize() {
		return size;
	}

	private void recalculateSize() {

		// Each marker gets spacing plus 5 pixels. FixedPoint's four markers at spacing 20 give a
		// height of 100.
		int height = markers.size() * (5 + spacing);
		size = new Dimension(size.width, height);
	}

	//--------------------------------------------------------------
	//                   Output Methods

	public void addCircleMarker(
		int diameter,
		Color color,
		AttributedString label) {

		markers.addElement(new Marker(Marker.CIRCLE, diameter, color, label));
		// A 6-pixel circle gives max(30, 36) = 36, so labels start right of the symbol.
		labelPadding = Math.max(labelPadding, diameter + DEFAULT_LABEL_PADDING);
		recalculateSize();
	}

	public void addLineMarker(
		int length,
		Color color,
		AttributedString label) {

		markers.addElement(new Marker(Marker.LINE, length, color, label));
		labelPadding = Math.max(labelPadding, length + DEFAULT_LABEL_PADDING);
		recalculateSize();
	}

	public void addArrowMarker(
		int length,
		Color color,
		AttributedString label) {

		markers.addElement(new Marker(Marker.ARROW, length, color, label));
		labelPadding = Math.max(labelPadding, length + DEFAULT_LABEL_PADDING);
		recalculateSize();
	}

	public void paint(Graphics g) {

		super.paint(g);
		Graphics2D graphics2d = (Graphics2D) g;
		graphics2d.setRenderingHint(
			RenderingHints.KEY_ANTIALIASING,
			RenderingHints.VALUE_ANTIALIAS_ON);

		int topMargin = 15;
		if (title.getIterator().getEndIndex() > 0)
			graphics2d.drawString(title.getIterator(), leftMargin, topMargin);
		// The separator sits 3 pixels below the title baseline, at y = 18, and spans the full
		// width.
		graphics2d.drawLine(0, topMargin + 3, getWidth(), topMargin + 3);
		for (int i = 0; i < markers.size(); i++) {
			Marker marker = (Marker) markers.elementAt(i);
			// Row i is drawn at y = (i + 0.75) * spacing + 10; with spacing 20 the rows fall at
			// 25, 45, 65 and 85.
			marker.drawComponent(
				leftMargin,
				(int) ((i + 0.75) * spacing + 10),
				labelPadding,
				graphics2d);
		}

		// Turns antialiasing back off on the shared Graphics after the legend is drawn.
		graphics2d.setRenderingHint(
			RenderingHints.KEY_ANTIALIASING,
			RenderingHints.VALUE_ANTIALIAS_OFF);
	}

	//--------------------------------------------------------------
	//                   Marker class

	class Marker {

		/**
		 * Type codes picked by the switch in drawComponent; any other value draws nothing.
		 */
		public static final int CIRCLE = 0;
		public static final int LINE = 1;
		public static final int ARROW = 2;
		/**
		 * width is the circle's diameter or the line or arrow length, depending on type.
		 */
		int type, width;
		Color color;
		AttributedString label;
		private final Color labelColor = Color.black;

		public Marker(int _type, int length, Color _color, AttributedString _label) {
			type = _type;
			label = _label;
			color = _color;
			width = length;
		}

		public void drawComponent(
			int x,
			int y,
			int labelLocation,
			Graphics2D graphics2d) {

			// Every label uses Globals.defaultFont; fonts set as attributes on a label's own text
			// still take effect over it.
			graphics2d.setFont(Globals.defaultFont);
			switch (type) {
				case CIRCLE :
					graphics2d.setColor(color);
					// fillOval takes (x, y) as the top-left corner, so the circle spans y to y +
					// width, and its label baseline is set at the circle's bottom.
					graphics2d.fillOval(x, y, width, width);
					graphics2d.setColor(labelColor);
					graphics2d.drawString(
						label.getIterator(),
						labelLocation,
						y + width);
					break;
				case LINE :
					graphics2d.setColor(color);
					graphics2d.drawLine(x, y, x + width, y);
					graphics2d.setColor(labelColor);
					// Line and arrow labels sit 4 pixels below the symbol's y, so the text lines
					// up with the stroke.
					graphics2d.drawString(label.getIterator(), labelLocation, y + 4);
					break;
				case ARROW :
					graphics2d.setColor(color);
					ArrowGraphicsObject.drawArrow(x, y, x + width, y, graphics2d);
					graphics2d.setColor(labelColor);
					graphics2d.drawString(label.getIterator(), labelLocation, y + 4);
					break;
			}
		}
	}
}
