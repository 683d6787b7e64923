/*
 * Paints a legend on a white, raised-bevel panel: an optional title, a rule under it, then one row
 * per marker (filled circle, horizontal line or arrow) followed by its label. Each add method
 * appends a Marker and widens the shared label column so labels clear the widest marker. It then
 * recomputes the preferred height from the marker count. paint places markers by their index, and
 * each Marker draws its own symbol and label.
 */
package chapter.nonlinear_eqn.Newton2D;

import chapter.nonlinear_eqn.FixedPoint.Globals;

import NorreRa.GraphicsTools.ArrowGraphicsObject;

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

public class LegendPanel extends JPanel {

	/**
	 * labelPadding is the x position where every label starts, shared by all markers; it starts at
	 * 30 and only ever grows.
	 */
	private final int DEFAULT_LABEL_PADDING = 30;
	private int labelPadding;
	private int leftMargin = 10;
	/**
	 * spacing also sets each marker's vertical position in paint and, together with a fixed 10
	 * pixels, the preferred height per marker.
	 */
	private int spacing; //vertical spacing between Markers
	
	Vector markers;
	Dimension size;
	AttributedString title;
	
	public LegendPanel() {
		// Default legend: no title and 30 pixels between markers.
		this("", 30);
	}
	
	public LegendPanel(String _title, int _spacing) {
		title = new AttributedString(_title);
		// An AttributedString of length zero rejects addAttribute, so the font is only applied to
		// a non-empty title.
		if (_title.length() > 0)
			title.addAttribute(TextAttribute.FONT, Globals.largeBoldFont);
		spacing = _spacing;
		// Preferred size before any marker is added; the first add replaces it.
		size = new Dimension(100,10);
		markers = new Vector();
		setBackground(Color.white);
		setBorder(new BevelBorder(BevelBorder.RAISED));
		labelPadding = DEFAULT_LABEL_PADDING;
	}

	/**
	 * Only records the value returned by getPreferredSize; it does not call the superclass
	 * setSize.
	 */
	public void setSize(Dimension newSize) {
		size = newSize;
	}
	
	public Dimension getPreferredSize() {
		return size;
	}
	
	private void recalculateSize() {
		// Height is (10 + spacing) per marker; for example three markers at spacing 30 give 3 * 40
		// = 120 pixels, while the width stays the panel's current width.
		int height = (10 + spacing) * markers.size();
		size = new Dimension(getSize().width,height); 
	}
	
	public void addCircleMarker(int diameter, Color color, AttributedString label) {
		markers.addElement(new Marker(Marker.CIRCLE, diameter, color, label));
		// A 12-pixel circle gives max(30, 12 + 30) = 42, so every label then starts at x = 42.
		labelPadding = Math.max(labelPadding, diameter + DEFAULT_LABEL_PADDING);
		recalculateSize();
	}
	
	public void addLineMarker(int length, Color color, AttributedString label) {
		markers.addElement(new Marker(Marker.LINE, length, color, label));
		labelPadding = Math.max(labelPadding, length + DEFAULT_LABEL_PADDING);
		recalculateSize();
	}

	public void addArrowMarker(int length, Color color, AttributedString label) {
		markers.addElement(new Marker(Marker.ARROW, length, color, label));
		labelPadding = Math.max(labelPadding, length + DEFAULT_LABEL_PADDING);
		recalculateSize();
	}
	
	public void paint(Graphics g) {
		super.paint(g);
		Graphics2D graphics2d = (Graphics2D) g;
		graphics2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		
		int topMargin = 15;
		// The title is drawn only when non-empty, but the rule at y = 18 is always drawn.
		if (title.getIterator().getEndIndex() > 0)
			graphics2d.drawString(title.getIterator(), leftMargin, topMargin);
		graphics2d.drawLine(0, topMargin+3, getWidth(), topMargin+3);
		for (int i=0; i<markers.size(); i++) {
			Marker marker = (Marker)markers.elementAt(i);
			// Marker i sits at y = 10 + (i + 0.75) * spacing, truncated; with spacing 30, marker 0
			// is at 32 and marker 1 at 62.
			marker.drawComponent(leftMargin, (int)(10 + (i+0.75)*spacing), labelPadding, graphics2d);
		}
		// Antialiasing is switched back off so the hint does not stay on the Graphics afterwards.
		graphics2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_OFF);
	}
	
	/**
	 * One legend entry; type selects which of the three symbols drawComponent paints.
	 */
	class Marker {
		public static final int CIRCLE = 0;
		public static final int LINE = 1;
		public static final int ARROW = 2;
		
		int type;
		/**
		 * For circles this is the diameter; for lines and arrows it is the horizontal length.
		 */
		int width;
		Color color;
		AttributedString label;
		
		/**
		 * Labels are always drawn in black, whatever the marker color.
		 */
		private final Color labelColor = Color.black;
		
		public Marker(int _type, int length, Color _color, AttributedString _label) {
			type = _type;
			label = _label;
			color = _color;
			width = length;
		}
		
		/**
		 * For a circle y is the top of its bounding box and the label baseline is its bottom (y +
		 * width). For lines and arrows y is the line height and the baseline is 4 pixels lower. An
		 * unknown type draws nothing.
		 */
		public void drawComponent(int x, int y, int labelLocation, Graphics2D graphics2d) {
			graphics2d.setFont(Globals.defaultFont);
			switch(type) {
				case CIRCLE:
					graphics2d.setColor(color);
					graphics2d.fillOval(x, y, width, width); 
					graphics2d.setColor(labelColor);
					graphics2d.drawString(label.getIterator(), labelLocation, y + width);
					break;
				case LINE:
					graphics2d.setColor(color);
					graphics2d.drawLine(x, y, x+width, y);
					graphics2d.setColor(labelColor);
					graphics2d.drawString(label.getIterator(), labelLocation, y+4);
					break;
				case ARROW:
					graphics2d.setColor(color);
					ArrowGraphicsObject.drawArrow(graphics2d, x, y, x+width, y);
					graphics2d.setColor(labelColor);
					graphics2d.drawString(label.getIterator(), labelLocation, y+4);
					break;
			}
		}		
	}
	
}
