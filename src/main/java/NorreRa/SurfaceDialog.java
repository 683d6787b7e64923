package NorreRa;

import java.awt.AWTEvent;
import java.awt.Insets;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 A modal, non-resizable dialog that is shown through a DialogLauncher
 and disposed when its window is closed.
 
 @see NorreRa.DialogLauncher */

public class SurfaceDialog extends JDialog {

    //--------------------------------------------------------------------------
    /**
     Flat static field set only once: at initialization.
     @see NorreRa.SurfaceDialog#getInsets() **/
    private static Insets dialoginsets;
    
    static {
        // A frame must be made displayable with addNotify before its insets report the real border
        // sizes; it is disposed once they are read.
        JFrame frame = new JFrame();
        frame.addNotify();
        dialoginsets = frame.getInsets(); // get insets for a JFrame
        frame.dispose();
    }
    
    //--------------------------------------------------------------------------
    private DialogLauncher launcher;
    
    SurfaceDialog(JFrame owner, String title) {
        // Modal, so showing it blocks its caller; showDialog runs that on a separate launcher.
        super(owner, title, true); // user-defined owner; modal flag = true
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        setResizable(false);
        launcher = null;
    }
    
    /**
     * Every dialog uses the insets of a plain frame, not its own.
     */
    public Insets getInsets() { return dialoginsets; }
    
    public void showDialog() {
        // A second call while the dialog is shown is ignored, so only one launcher runs at a time.
        if(launcher == null) {
            launcher = new DialogLauncher(this);
            launcher.start();
        }
    }
    
    public void dispose() {
        super.dispose();
        // Clearing the launcher lets showDialog start a new one next time.
        launcher = null;
    }
    
    // on WINDOW_CLOSING, dispose the dialog, which clears the launcher so
    // that the dialog can be shown again; other events are not processed
    protected void processEvent(AWTEvent e) {
        if(e.getID() == WindowEvent.WINDOW_CLOSING) {
            // Other events, including the rest of the window events, are not handed to the
            // superclass.
            dispose(); // override of public method
        }
    }
}
