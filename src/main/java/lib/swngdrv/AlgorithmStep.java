/*
 * Abstract label that shows one step of an algorithm and colours itself by one of four states:
 * inactive, disabled, enabled, and enabled with the pointer over it. The owning AlgorithmPanel
 * moves it between these states through activate, deactivate, enableExecution and
 * disableExecution. An inner mouse listener switches between the two enabled states on hover and
 * calls the subclass's execute on a left click. Subclasses supply the label text and the action.
 */
package lib.swngdrv;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JLabel;

public abstract class AlgorithmStep extends JLabel {

   /**
    * Compared by reference in setState, so only this instance means transparent; a separate new
    * Color(0, 0, 0) would be painted as opaque black.
    */
   public static final Color CLEAR = new Color(0, 0, 0);
   
   /**
    * State codes double as indexes into foregroundColors and backgroundColors, so their values
    * must stay 0 to 3.
    */
   protected static final byte INACTIVE = 0;
   protected static final byte DISABLED = 1;
   protected static final byte ENABLED = 2;
   protected static final byte MOUSE_EXECUTABLE = 3;
   
   private static final Color[] foregroundColors =
   { Color.black, Color.white, Color.white, Color.white };
   
   private static final Color[] backgroundColors =
   { CLEAR, new Color(0, 0, 159), new Color(0, 0, 159), new Color(96, 96, 255) };
   
   private AlgorithmPanel algPanel;
   private byte state;
   private boolean mouseOver;
   
   private class MouseExecutor implements MouseListener, MouseMotionListener {
   
      public void mouseClicked(MouseEvent e) {
      
         int bOneMask = InputEvent.BUTTON1_MASK;
         // Ignores clicks that do not include the primary button.
         if ((e.getModifiers() & bOneMask) != bOneMask) return;
      
         if (state == MOUSE_EXECUTABLE) execute();
      }
   
   	public void mouseDragged(MouseEvent e) {}
   
   	public void mouseEntered(MouseEvent e) {
      
         mouseOver = true;
         if (state == ENABLED) setState(MOUSE_EXECUTABLE);
      }
   
   	public void mouseExited(MouseEvent e) {
      
         mouseOver = false;
         if (state == MOUSE_EXECUTABLE) setState(ENABLED);
      }
   
   	/**
   	 * Motion that arrives while mouseOver is false is treated like the pointer entering.
   	 */
   	public void mouseMoved(MouseEvent e) {
         if (!mouseOver) {
            mouseOver = true;
            if (state == ENABLED) setState(MOUSE_EXECUTABLE);
         }
      }
   
   	public void mousePressed(MouseEvent e) {}
   	public void mouseReleased(MouseEvent e) {}
   }
  	
   public AlgorithmStep() {
   
      super();
      
      setText(getDescription());
      
      MouseExecutor mExec = new MouseExecutor();
      addMouseListener(mExec);
      addMouseMotionListener(mExec);
      
      setState(INACTIVE);
   }
   
   void activate() {
   
      // algPanel must already be set; addStep sets it before any activation can happen.
      if (algPanel.executionEnabled()) {
         if (mouseOver) setState(MOUSE_EXECUTABLE);
         else setState(ENABLED);
      }
      else {
         setState(DISABLED);
      }
   }
   
   void enableExecution() {
   
      // Inactive steps stay inactive, so only the active step reacts when execution is enabled.
      if (state == INACTIVE) return;
      if (mouseOver) setState(MOUSE_EXECUTABLE);
      else setState(ENABLED);
   }
   
   void deactivate() {
   
      setState(INACTIVE);
   }
   
   void disableExecution() {
   
      if (state != INACTIVE) setState(DISABLED);
   }
   
   public abstract String getDescription();
   
   public AlgorithmPanel getAlgorithmPanel() {
   
      return algPanel;
   }
   
   protected abstract void execute();
   
   /**
    * Subclasses may override these two methods to change the colours for each state; returning
    * CLEAR from getBackground makes the label transparent.
    */
   protected Color getBackground(byte state) {
   
      return backgroundColors[state];
   }
   
   protected Color getForeground(byte state) {
   
      return foregroundColors[state];
   }
   
   void setAlgorithmPanel(AlgorithmPanel ap) {
   
      algPanel = ap;
      return;
   }
   
   private void setState(byte toState) {
   
      state = toState;
      
      // CLEAR marks a transparent background
      Color bgColor = getBackground(state);
      if (bgColor == CLEAR) {
         if (isOpaque()) setOpaque(false);
      }
      else {
         if (!isOpaque()) setOpaque(true);
         setBackground(bgColor);
      }
      setForeground(getForeground(state));
      
      repaint();
   }
}
