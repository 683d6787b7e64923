/*
 * Shows and reads the demo's starting point in two stacked text fields, x above y, next to a bold
 * "x:" label. setXY writes the values through a fixed, locale-independent format, and
 * getInitialVector parses the fields back into a point.
 */
package chapter.optimization.SteepestDescent;

import FormattedComponents.FormattedLabel;

import java.awt.GridLayout;
import java.awt.geom.Point2D;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class InputPanel extends JPanel {
		
		private final int NUM_DIGITS = 6;
		
		private JTextField initialX_TextField;
		private JTextField initialY_TextField;
		
		/**
		 * Locale.ROOT keeps '.' as the decimal separator and grouping is turned off, so text such
		 * as 5.000000 parses back with Double.valueOf.
		 */
		private NumberFormat numberFormat = NumberFormat.getInstance(Locale.ROOT);
		
		public InputPanel() {
			numberFormat.setMaximumFractionDigits(NUM_DIGITS);
			numberFormat.setMinimumFractionDigits(NUM_DIGITS);
			numberFormat.setGroupingUsed(false);
			
			initialX_TextField = new JTextField(7);
			initialY_TextField = new JTextField(7);
			
			add(new JLabel("Initial Vector:"));
			
			String labelString[] = {"x", ":"};
			String labelStyles[] = {"bold", "regular"};
			FormattedLabel xLabel = new FormattedLabel(labelString, labelStyles); 
			add(xLabel);
			
			JPanel xVectorPanel = new JPanel(new GridLayout(2,1));
			xVectorPanel.add(initialX_TextField);
			xVectorPanel.add(initialY_TextField);
			add(xVectorPanel);
		}
		
		public void reset() {
			initialX_TextField.setText("");
			initialY_TextField.setText("");
		}
		
		public void setXY(Point2D.Double xy) {
			setXY(xy.x, xy.y);
		}
		
		public void setXY(double x, double y) {
			initialX_TextField.setText(numberFormat.format(x));
			initialY_TextField.setText(numberFormat.format(y));
		}
		
		public Point2D.Double getInitialVector() {
			double x = 0.0;
			double y = 0.0;
			
			// Both coordinates fall back to 0 together if either field fails to parse, so x "3"
			// with y "abc" gives (0,0); empty fields left by reset give the same.
			try {
				x = Double.valueOf(initialX_TextField.getText());
				y = Double.valueOf(initialY_TextField.getText());
			} catch (NumberFormatException numberFormatException) {
				x = 0;
				y = 0;
			}
			return new Point2D.Double(x,y);
		}
		
	}
