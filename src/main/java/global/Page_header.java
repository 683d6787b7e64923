/*
 * Builds the title banner: a bold white label on a dark background, indented 20 pixels from the
 * left and 110 pixels tall.
 */
package global;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * The program's title banner at the top of every page.
 */
public class Page_header extends JLabel {

	public Page_header() {
		super("数值分析交互式演示 numDemo");
		// A JLabel is not opaque by default, so without this the background colour would not be
		// painted.
		setOpaque(true);
		setBackground(new Color(0x3C4D60));
		setForeground(Color.white);
		setFont(new Font("Microsoft YaHei UI", Font.BOLD, 26));
		setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
		setPreferredSize(new Dimension(820, 110));
		// The width may stretch with the layout, but the height stays at 110 pixels.
		setMaximumSize(new Dimension(Short.MAX_VALUE, 110));
	}
}
