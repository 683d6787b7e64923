package global;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import main_page.main_page_content;

/**
 * The footer line, naming the page shown: category 1 is the main page, 2 to 9 the chapters.
 */
public class Page_footer extends JLabel {

	public Page_footer(int category) {
		// Category is 1-based, so category 1 reads button_text[0]. A value outside the array
		// throws.
		super("当前页面：" + main_page_content.button_text[category - 1], SwingConstants.CENTER);
		setForeground(Color.gray);
		setFont(new Font("Microsoft YaHei UI", Font.PLAIN, 14));
		setPreferredSize(new Dimension(820, 40));
	}
}
