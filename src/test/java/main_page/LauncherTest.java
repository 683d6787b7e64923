/*
 * Tests the launcher pages in two ways. The first test builds each demo page straight from its
 * category and index id and checks that a real demo panel shows. The second test starts the main
 * page, picks a chapter, clicks a demo entry, then presses the back button and checks that the
 * main content returns. Both tests use find, which searches the component tree, and both run Swing
 * work on the event thread through invokeAndWait.
 */
package main_page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

import chapter.floating_point.Ui;

public class LauncherTest {

	/**
	 * Searches depth-first in child order and returns the first match. A null name matches any
	 * name, and the result is null when nothing matches.
	 */
	private static <T extends Component> T find(Container c, Class<T> type, String name) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k) && (name == null || name.equals(k.getName())))
				return type.cast(k);
			if (k instanceof Container) {
				T t = find((Container) k, type, name);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	@Test
	public void everyDemoOpensFromItsEntry() throws Exception {
		String[][][] lists = main_page_content.associated_methods;
		assertEquals(8, lists.length);
		int demos = 0;
		for (int cat = 0; cat < lists.length; cat++) {
			// Categories count from 1 and ids from 0, so cat 1 with id 3 gives "2 3", the same id
			// as the secant entry below.
			for (int id = 0; id < lists[cat][0].length; id++) {
				String name = (cat + 1) + " " + id;
				JFrame frame = new JFrame();
				SwingUtilities.invokeAndWait(() -> {
					frame.add(new construct_submodel(name, frame));
					frame.pack();
					frame.setVisible(true);
				});
				JScrollPane page = find(frame.getContentPane(), JScrollPane.class, null);
				JPanel view = (JPanel) page.getViewport().getView();
				// Walks a fixed layout, the first child of the view's third child, so moving
				// panels on the page breaks this cast.
				JPanel demo = (JPanel) ((Container) view.getComponent(2)).getComponent(0);
				// Each entry opens its own demo, not the empty panel of an unknown id.
				assertNotSame(name, JPanel.class, demo.getClass());
				// isShowing holds only once the frame is visible, and the height is nonzero only
				// after pack has sized it.
				assertTrue(name, demo.isShowing() && demo.getHeight() > 0);
				SwingUtilities.invokeAndWait(frame::dispose);
				demos++;
			}
		}
		assertEquals(45, demos);
	}

	@Test
	public void aDemoOpensFromTheMainPageAndLeadsBack() throws Exception {
		SwingUtilities.invokeAndWait(mainPage::initAndShowGUI);
		JFrame frame = null;
		for (Frame f : Frame.getFrames())
			if ("numDemo".equals(f.getTitle()) && f.isVisible())
				frame = (JFrame) f;
		assertNotNull(frame);
		JFrame launcher = frame;

		// The chapter entry shows its demo list; a click on a demo opens its page.
		SwingUtilities.invokeAndWait(() -> find(launcher.getContentPane(), JList.class, null).setSelectedIndex(2));
		JMenuItem secant = find(launcher.getContentPane(), JMenuItem.class, "2 3");
		assertEquals("2.4 割线法", secant.getText());
		SwingUtilities.invokeAndWait(() -> secant.dispatchEvent(
				new MouseEvent(secant, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false)));
		assertNotNull(find(launcher.getContentPane(), chapter.nonlinear_eqn.Secant.Secant.class, null));

		SwingUtilities.invokeAndWait(() -> Ui.button(launcher.getContentPane(), "« 返回主页").doClick());
		assertNotNull(find(launcher.getContentPane(), main_page_content.class, null));
		// After going back, no demo page may stay in the content pane.
		assertEquals(null, find(launcher.getContentPane(), construct_submodel.class, null));
		SwingUtilities.invokeAndWait(launcher::dispose);
	}
}
