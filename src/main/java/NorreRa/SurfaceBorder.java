package NorreRa;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**
 * A sunken frame around a SurfaceCanvas. It keeps the canvas's own size in the panel's layout.
 */
public class SurfaceBorder extends JPanel
{
   public SurfaceBorder( SurfaceCanvas canvas )
   {
      super( new BorderLayout() );
      setBorder( new BevelBorder( BevelBorder.LOWERED ) );
      add( canvas, BorderLayout.CENTER );
   }

   /**
    * Maximum equals preferred, so layouts that honour the maximum size never stretch the frame
    * past the canvas.
    */
   public Dimension getMaximumSize() { return getPreferredSize(); }
}
