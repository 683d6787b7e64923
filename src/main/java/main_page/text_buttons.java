/*
 * Builds a vertical list of light grey text items, one per entry of text, each named "category
 * index", with index counting up from prefix. Clicking an item finds its enclosing JFrame, builds
 * a construct_submodel from the item's name, and replaces the frame's content with it.
 * construct_submodel subtracts one from the category part of that name.
 */
package main_page;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class text_buttons extends JPanel{
    public text_buttons(String[] text, int category, int prefix){
        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));

        Color black = Color.black;
        Color grey = Color.lightGray;

        JMenuItem[] buttons = new JMenuItem[text.length];

        int index = 0;

        for (int i = 0; i < text.length; i++){
            index = prefix + i;
            buttons[i] = new JMenuItem(text[i]);
            buttons[i].setFont(new Font("Microsoft YaHei UI", Font.PLAIN, 19));
            // With category 2, prefix 3 and i = 1 the name is "2 4"; a char added after a String
            // is appended as text.
            buttons[i].setName(String.valueOf(category) + ' ' + index);
            buttons[i].setOpaque(true);
            buttons[i].setForeground(black);
            buttons[i].setBackground(grey);
            buttons[i].setBorder(null);
            buttons[i].setPreferredSize(new Dimension(500, 40));

            buttons[i].addMouseListener(new MouseListener(){
                @Override
                public void mouseClicked(MouseEvent e){
                    JMenuItem curr = (JMenuItem) e.getComponent();
                    // The item must sit in a JFrame: another window type throws
                    // ClassCastException, and with no window at all frame is null.
                    JFrame frame = (JFrame) SwingUtilities.getWindowAncestor(curr);
                    String s = curr.getName();

                    JPanel model = new construct_submodel(s, frame);
                    frame.getContentPane().removeAll();
                    frame.getContentPane().add(model, 0);
                    frame.setVisible(true);
                    frame.getContentPane().doLayout();
                    frame.pack();


                    // Every handler sets the same light grey, so the background never changes on
                    // hover or click.
                    curr.setBackground(grey);
                }

                @Override
                public void mousePressed(MouseEvent e){

                }

                @Override
                public void mouseReleased(MouseEvent e){
                    JMenuItem curr = (JMenuItem) e.getComponent();
                    curr.setBackground(grey);
                }

                @Override
                public void mouseEntered(MouseEvent e){
                    JMenuItem curr = (JMenuItem) e.getComponent();
                    curr.setBackground(grey);
                    curr.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                }

                @Override
                public void mouseExited(MouseEvent e){
                    JMenuItem curr = (JMenuItem) e.getComponent();
                    curr.setBackground(grey);
                }
            });
            add(buttons[i]);
        }
    }
}
