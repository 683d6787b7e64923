/*
 * Gathers a few Java system properties, the processor count and the heap figures into one
 * read-only monospaced text area, and shows it in a dialog whose only button disposes it.
 */
package NorreRa;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 A dialog with information about the Java platform and the operating
 system the plots run on.
 
 @see NorreRa.SettingsFrame */

public class SurfaceSysInfo extends SurfaceDialog implements ActionListener {

    /**
     * Each row pairs the label shown with the system property key read for it; an unset property
     * comes back null and prints as "null".
     */
    private static final String[][] PROPERTIES = {
        { "Java version", "java.version" },
        { "Java vendor", "java.vendor" },
        { "Java VM", "java.vm.name" },
        { "Java home", "java.home" },
        { "OS name", "os.name" },
        { "OS version", "os.version" },
        { "OS architecture", "os.arch" },
        { "User directory", "user.dir" } };

    public SurfaceSysInfo() {
        super((JFrame) null, "System Information");
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < PROPERTIES.length; i++)
            text.append(PROPERTIES[i][0] + ": " + System.getProperty(PROPERTIES[i][1]) + "\n");
        Runtime runtime = Runtime.getRuntime();
        text.append("Processors: " + runtime.availableProcessors() + "\n");
        // totalMemory is the heap the JVM holds now and maxMemory the most it may grow to, both
        // cut to whole KB, so 1,049,000 bytes shows as 1024.
        text.append("Memory: " + runtime.totalMemory() / 1024 + " KB in use of "
                    + runtime.maxMemory() / 1024 + " KB");
        JTextArea area = new JTextArea(text.toString());
        area.setEditable(false);
        area.setFont(new Font("Monospaced", Font.PLAIN, 12));
        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(this);
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(closeButton);
        getContentPane().add(area, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // Packing first gives the dialog its size, which the centring on the screen then uses.
        pack();
        setLocationRelativeTo(null);
        showDialog();
    }

    /**
     * This listener is registered only on the Close button, so any action it gets closes the
     * dialog.
     */
    public void actionPerformed(ActionEvent e) {
        dispose();
    }
}
