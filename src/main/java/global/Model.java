package global;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.DefaultCaret;

import main_page.mainPage;

/**
 * Page parts and resources shared by the demos.
 */
public class Model {

	/**
	 * Returns the demo page: a way back to the main page, the first paragraph (what the demo
	 * shows), the demo with its height adjusted by adjustHeight, and the second paragraph (what
	 * to try), in a scroll pane that fits the frame.
	 */
	public static JScrollPane addModel(String firstParagraph, String secondParagraph, JPanel demo,
			int adjustHeight, JFrame frame) {
		JPanel page = new JPanel();
		page.setLayout(new BoxLayout(page, BoxLayout.PAGE_AXIS));
		page.setBackground(Color.white);

		JButton back = new JButton("« 返回主页");
		back.setFont(new Font("Microsoft YaHei UI", Font.PLAIN, 14));
		back.addActionListener(e -> mainPage.reshowGUI(frame, 1));
		page.add(back);
		page.add(paragraph(firstParagraph));

		Dimension size = demo.getPreferredSize();
		demo.setPreferredSize(new Dimension(size.width, size.height + adjustHeight));
		// A plain JPanel wraps the demo so its FlowLayout keeps the demo at its preferred size
		// instead of letting the page's BoxLayout stretch it.
		JPanel holder = new JPanel();
		holder.add(demo);
		page.add(holder);

		page.add(paragraph("<b>操作与思考</b><br>" + secondParagraph));
		page.add(Box.createVerticalStrut(10));
		// BoxLayout lines children up by alignmentX, so every child gets the same left alignment.
		// Every child added above is a JComponent, so the cast holds.
		for (java.awt.Component c : page.getComponents()) {
			((JComponent) c).setAlignmentX(JComponent.LEFT_ALIGNMENT);
		}

		JScrollPane scroll = new JScrollPane(page);
		scroll.getVerticalScrollBar().setUnitIncrement(16);
		// The pane is at least 800 pixels wide. A wider page adds 30, so a 900-pixel page gives
		// 930.
		int width = Math.max(800, page.getPreferredSize().width + 30);
		scroll.setPreferredSize(new Dimension(width, 660));
		return scroll;
	}

	private static JEditorPane paragraph(String text) {
		JEditorPane pane = new JEditorPane();
		// The page opens at its top: the text does not move the caret and scroll it away.
		((DefaultCaret) pane.getCaret()).setUpdatePolicy(DefaultCaret.NEVER_UPDATE);
		// The content type is set before the text so the markup is parsed as HTML. The text may
		// hold tags such as the <b> and <br> used above.
		pane.setContentType("text/html");
		pane.setText("<html><p style=\"font-size:12px\">" + text + "</p></html>");
		pane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
		pane.setFont(new Font("Microsoft YaHei UI", Font.PLAIN, 14));
		pane.setEditable(false);
		pane.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
		return pane;
	}

	/**
	 * Returns the image shipped beside this class under the given name as a file that ImageIO can
	 * read. The resource is copied to a temporary file, so this works from a jar as well.
	 */
	public static File createImageFile(String name) throws IOException {
		File file = File.createTempFile("numdemo", name);
		file.deleteOnExit();
		try (InputStream in = Model.class.getResourceAsStream(name)) {
			if (in == null) {
				throw new IOException("No image " + name);
			}
			// REPLACE_EXISTING is needed because createTempFile has already created the empty
			// file, which would otherwise make the copy fail.
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		return file;
	}
}
