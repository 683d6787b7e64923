/*
 * Draws a log-log chart of error against step size h for several numerical methods. setData sorts
 * and stores the points and setMethods the per-method colours, each then repainting.
 * paintComponent fills the area inside the border white, draws decade-labelled axes over fixed
 * ranges, joins each method's points with a coloured line and marks every point with a black dot.
 * A point's method number indexes the methods vector, so methods must be set before non-empty data
 * is painted.
 */
package chapter.integration.fda;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class LogLogPanel extends JPanel {
	ArrayList<Point> data;
	Vector<Method> methods;
	
	public LogLogPanel() {
		setBorder(
			BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(
					BorderFactory.createEmptyBorder(0,4,4,0),"Error",TitledBorder.CENTER,TitledBorder.BELOW_TOP),
					BorderFactory.createCompoundBorder(
						BorderFactory.createRaisedBevelBorder(),
						BorderFactory.createLoweredBevelBorder()
					)
				)
		);

		data = new ArrayList<Point>();		
	}

	public void setData(ArrayList<Point> newData) {
		data = newData;
		// Collections.sort reorders the caller's list itself by Point's order, making each
		// method's points contiguous and rising in h, which the line drawing below relies on.
		Collections.sort(data);
		repaint();
	}
	
	public void setMethods(Vector<Method> newMethods) {
		methods = newMethods;
		repaint();
	}

	public void clear() {
	}
	
	@Override
	public void paintComponent(Graphics graphics) {
		super.paintComponent(graphics);
		Graphics2D g = (Graphics2D) graphics;
		
		// The saved transform is restored at the end so the translation below does not carry into
		// later painting.
		AffineTransform saveT = g.getTransform();
		
		// Fill background
		double actualWidth = getWidth()-getInsets().left-getInsets().right;
		double actualHeight = getHeight()-getInsets().top-getInsets().bottom;
		Rectangle2D backgroundR = new Rectangle2D.Double(getInsets().left,
				getInsets().top,actualWidth,actualHeight);
		g.setColor(Color.WHITE);
		g.fill(backgroundR);
		
		// The origin moves to the plot's bottom-left corner, leaving 40 pixels at the sides and 30
		// above and below for labels; up is negative y from here on.
		g.translate(getInsets().left+40, getInsets().top+actualHeight-30);
		
		double transformedWidth = actualWidth-80;
		double transformedHeight = actualHeight-60;
		
		// Ranges are powers of ten: h spans 10^-3.2 to 10^0.2, error 10^-10.8 to 10^0.2. Exponent
		// v maps to (v-min)*extent/(max-min); with a 340-pixel width, v=-1 lands at 2.2*340/3.4 =
		// 220.
		double maxX = 0.2;
		double minX = -3.2;
		double maxY = 0.2;
		double minY = -10.8;

		// Axes
		g.setColor(Color.BLACK);
		g.draw(new Line2D.Double(0,0, transformedWidth, 0));
		g.draw(new Line2D.Double(0,0, 0, -transformedHeight));
		
		// Ticks
		Rectangle2D tick10Rect = 
			g.getFont().createGlyphVector(g.getFontRenderContext(), "10").getVisualBounds().getBounds2D();
	
		double tick10Width = tick10Rect.getWidth();
		double tick10Height = tick10Rect.getHeight();
		
		Font saveFont = g.getFont();
		
		int i,j;
			
		// (int)-3.2 truncates to -3, so i runs -4..0; decade -4 gets no label but supplies the
		// minor ticks for 7, 8 and 9, which fall above 10^-3.2.
		for (i=((int)minX)-1;i<=(int)maxX;i++) {			

			if (i>=(int)minX) {				
				g.setFont(saveFont.deriveFont((float)(saveFont.getSize()/1.2)));				
				String tickString = Integer.toString(i);
				
				Rectangle2D tickRect = 
				g.getFont().createGlyphVector(g.getFontRenderContext(), tickString).getVisualBounds().getBounds2D();
				double tickWidth = tickRect.getWidth();
				double tickHeight = tickRect.getHeight();
				
				
				// The exponent, in a font 1/1.2 the size, sits right of centre and one text height
				// above the base "10" drawn next, so the pair reads as a power of ten over the
				// tick.
				g.drawString(tickString, (int)((i-minX)*transformedWidth/(maxX-minX)-tickWidth/2.0+tick10Width/2.0), (int)tickHeight+2);
				
				g.setFont(saveFont);
				g.drawString("10", (int)((i-minX)*transformedWidth/(maxX-minX)-tickWidth/2.0-tick10Width/2.0), (int)tickHeight+(int)tick10Height+2);
				
				double y = (i-minX)*transformedWidth/(maxX-minX);
				g.drawLine((int)y,-6,(int)y,0);
				
						
			}
			
			// Minor ticks at i+log10(j); j=1 repeats the major tick, and the bounds test drops
			// ticks outside the plot.
			for (j=1;j<10;j++) {
				double x = (i+Math.log10(j)-minX)*transformedWidth/(maxX-minX);
				if ((x>0)&&(x<transformedWidth)) {
					g.drawLine((int)x,-4,(int)x,0);
				}
			}

		}
		
		// On the error axis i runs -11..0, but only even exponents from -10 up get a label and
		// tick, with no minor ticks.
		for (i=((int)minY)-1;i<=(int)maxY;i++) {			
			if (i%2==0) {		
				if (i>=(int)minY) {				
					g.setFont(saveFont.deriveFont((float)(saveFont.getSize()/1.2)));
				
					String tickString = Integer.toString(i);
				
					Rectangle2D tickRect = 
						g.getFont().createGlyphVector(g.getFontRenderContext(), tickString).getVisualBounds().getBounds2D();
					double tickWidth = tickRect.getWidth();
					double tickHeight = tickRect.getHeight();
				
					g.drawString(tickString, -(int)tickWidth-2, -(int)((i-minY)*transformedHeight/(maxY-minY)-tickHeight/2.0+tick10Height/2.0));
				
					g.setFont(saveFont);
					g.drawString("10", -(int)tickWidth-(int)tick10Width-2,-(int)((i-minY)*transformedHeight/(maxY-minY)-tickHeight/2.0-tick10Height/2.0));
				
					double y = (i-minY)*transformedHeight/(maxY-minY);
					g.drawLine(0,(int)-y,6,(int)-y);
						
				}
			}
		}

		// Labels
		Rectangle2D hRect = 
			g.getFont().createGlyphVector(g.getFontRenderContext(), "h").getVisualBounds().getBounds2D();
		double hWidth = hRect.getWidth();
		double hHeight = hRect.getHeight();
		g.drawString("h", (int)transformedWidth+8, (int)hHeight/2);

		Rectangle2D eRect = 
			g.getFont().createGlyphVector(g.getFontRenderContext(), "Error").getVisualBounds().getBounds2D();
		double eWidth = eRect.getWidth();
		double eHeight = eRect.getHeight();		
		g.drawString("Error", -(int)eWidth/2, -(int)transformedHeight-8);
		
		// Draw data
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
		                     RenderingHints.VALUE_ANTIALIAS_ON);
		
		// -1 matches no method index, so the first point only picks a colour and starts a line.
		int oldMethod = -1;
		double lastX = 0;
		double lastY = 0;
		
		for (Iterator iterator = data.iterator();iterator.hasNext();) {
			Point p = (Point) iterator.next();
			double x = (Math.log10(p.getH())-minX)*transformedWidth/(maxX-minX);
			double y = (Math.log10(Math.abs(p.getError()))-minY)*transformedHeight/(maxY-minY);
			
			// A segment joins this point to the previous one only within the same method; at a
			// change the new colour is picked instead, and lastX/lastY update either way.
			if (oldMethod==p.getMethod()) {
				g.drawLine((int)lastX,-(int)lastY,(int)x,-(int)y);	
			}
			else {
				oldMethod = p.getMethod();
				g.setColor(methods.get(p.getMethod()).getColor());
			}
			
			lastX = x;
			lastY = y;							
		}		

		g.setColor(Color.BLACK);
		
		// Dots are drawn in a second pass so they sit on top of every line.
		for (Iterator iterator = data.iterator();iterator.hasNext();) {
			Point p = (Point) iterator.next();
			double x = (Math.log10(p.getH())-minX)*transformedWidth/(maxX-minX);
			double y = (Math.log10(Math.abs(p.getError()))-minY)*transformedHeight/(maxY-minY);
			
			g.fillOval((int)x-2,-(int)y-2,4,4);
		}
		
		g.setTransform(saveT);
	}
}
