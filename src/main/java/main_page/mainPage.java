/*
 * Builds the single application window as a vertical stack of header, content and footer panels.
 * initAndShowGUI creates the header and main content once and keeps their wrapper panels in static
 * fields. reshowGUI later rebuilds only the footer for a given category and restacks those same
 * wrappers, so it relies on initAndShowGUI having run first.
 */
package main_page;

import global.Page_footer;
import global.Page_header;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class mainPage {
    static Page_header header;
    static JPanel header_container;
    static JPanel subcontainer;
    static JPanel footer_container;

    /**
     * Replaces whatever the frame shows, such as a demo page, with the stored header and content
     * plus a new footer for category.
     */
    public static void reshowGUI(JFrame frame, int category) {
        JPanel container = new JPanel();
        Page_footer footer = new Page_footer(category);

        containerSet(container, footer);

        frame.getContentPane().removeAll();
        frame.getContentPane().add(container);
        frame.pack();
        frame.setVisible(true);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setMinimumSize(new Dimension(820, 700));
        frame.setLocationRelativeTo(null);
    }

    /**
     * Wraps the footer in a new white panel, then stacks header, content and footer from top to
     * bottom in container.
     */
    private static void containerSet(JPanel container, Component footer) {
        footer_container = new JPanel();
        footer_container.setLayout(new BoxLayout(footer_container, BoxLayout.X_AXIS));
        footer_container.setBackground(Color.white);
        footer_container.setForeground(Color.black);
        footer_container.add(footer);

        container.setLayout(new BoxLayout(container, BoxLayout.PAGE_AXIS));
        container.add(header_container);
        container.add(subcontainer);
        container.add(footer_container);
    }

    // initiate the GUI
    public static void initAndShowGUI() {

        JFrame frame = new JFrame("numDemo");

        header = new Page_header();
        main_page_content content = new main_page_content();
        // The start page builds its footer with category 1.
        Page_footer footer = new Page_footer(1);

        JPanel container = new JPanel();

        header_container = new JPanel();
        header_container.setLayout(new BoxLayout(header_container, BoxLayout.X_AXIS));
        header_container.add(header);

        subcontainer = new JPanel();
        subcontainer.setLayout(new BoxLayout(subcontainer, BoxLayout.X_AXIS));
        subcontainer.add(content);
        subcontainer.setBackground(Color.white);
        subcontainer.setForeground(Color.black);
        // pack uses this preferred size for the content area when sizing the frame.
        subcontainer.setPreferredSize(new Dimension(820, 535));

        containerSet(container, footer);

        frame.getContentPane().add(container, 0);

        frame.pack();
        frame.setVisible(true);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setResizable(true);
        frame.setMinimumSize(new Dimension(820, 700));
        frame.setLocationRelativeTo(null);
    }

    public static void main(String[] args) {
        initAndShowGUI();
    }
}
