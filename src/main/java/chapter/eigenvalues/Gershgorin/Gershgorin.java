/*
 * Hosts the Gershgorin disc demo: a plot panel on top, the size radio buttons beside the editable
 * matrix panel, and the button row underneath. ButtonPanel and the radio-button listener drive it,
 * and every drawing pass goes through startDemo. startDemo asks the matrix panel for the plot
 * range, diagonal, row sums and eigenvalues, sets the plot bounds, then adds one circle per row
 * and one point per eigenvalue. resetAll is the common way back to an identity matrix with an
 * empty plot, and it runs before each new matrix is loaded and before each size change. The panels
 * are created once in the constructor and shared by all methods.
 */
package chapter.eigenvalues.Gershgorin;

import Jama.Matrix;

import WelteVex.StandardPanel;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Point2D;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;

//=========================================================
// Gershgorin
//=========================================================
public class Gershgorin extends JPanel implements ItemListener
{
   /**
    * Name given to every eigenvalue point added to the plot.
    */
   final public String POINT_NAME = "point";
   /**
    * Name given to every Gershgorin circle added to the plot.
    */
   final public String CIRCLE_NAME = "circle";

   /**
    * Radius in pixels of each eigenvalue point.
    */
   final public int pointRadius = 4;

   ButtonPanel buttonPanel;
   InputPanel inputPanel;
   StandardPanel standardPanel;
   VariableSizeMatrixPanel inputMatricesPanel;

   private final Color pointColor = Color.red;
   private final Color circleColor = Color.blue;

   double tolerance = 0.0001;
   
   /**
    * Frame set by main when the demo is started as an application.
    */
   private static JFrame mainFrame = null;
   
   // ---------------------- The Constructor ---------------------
   public Gershgorin()
   {
      // Plot panel; the rest of the constructor places it above the input area.
      standardPanel = createStandardPanel();
      buttonPanel = new ButtonPanel(this);
      inputPanel = new InputPanel();
      // This panel receives the radio-button events in itemStateChanged.
      inputPanel.addItemListener(this);
      // The matrix panel starts with blank matrices, the 4x4 one shown as its radio button is
      // selected.
      inputMatricesPanel = new VariableSizeMatrixPanel(MatrixPanel.BLANK_MATRIX);
      inputMatricesPanel.setAllEditable(true);

   //------------ Layout the Components ----------

      Box topInputBox = Box.createHorizontalBox();
      topInputBox.add( Box.createHorizontalStrut(10) );
      topInputBox.add( inputPanel );
      topInputBox.add( Box.createHorizontalStrut(20) );
      topInputBox.add( inputMatricesPanel );
      topInputBox.add( Box.createHorizontalStrut(10) );

      Box buttonBox = Box.createHorizontalBox();
      buttonBox.add( Box.createHorizontalStrut(10) );
      buttonBox.add( buttonPanel );
      buttonBox.add( Box.createHorizontalStrut(10) );

      Box bottomBox = Box.createVerticalBox();
      bottomBox.add(topInputBox);
      bottomBox.add(buttonBox);

      this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
      this.add(standardPanel);
      this.add(bottomBox);

      Globals.initializeGlobals();
   }

   // ---------------------------------------------------------------------------------------

   public StandardPanel createStandardPanel()
   {
      // The plot, clear and input controls are turned off, so only this class adds graphics,
      // through startDemo.
      StandardPanel standardPanel = new StandardPanel(false, 0);

      standardPanel.setEnabledPlotButton(false);
      standardPanel.setEnabledClearButton(false);
      standardPanel.set_xOneToOneState(false);
      standardPanel.set_yOneToOneState(false);
      standardPanel.setEnabledInputPanel(false);

      standardPanel.setPanelSize(400,400);
      
      return standardPanel;
   }

   // ---------------------------------------------------------------------------------------

   public static void main(String[] args)
   {
      mainFrame = new JFrame();
      mainFrame.setTitle("Gershgorin Principle");

      mainFrame.addWindowListener(
         new WindowAdapter()
         {
            public void windowClosing(WindowEvent e)
            {
               // Closing the window ends the whole program.
               System.exit( 0 );
            }
         }
      );
     
      Gershgorin gershgorinApplet = new Gershgorin();

      mainFrame.getContentPane().add(gershgorinApplet);

      mainFrame.pack();
      mainFrame.setVisible(true);
   }

   // ---------------------------------------------------------------------------------------

   public void resetAll()
   {
      // The plot is cleared, the size buttons are re-enabled, any open cell edit is ended and the
      // matrix panel is filled with identity matrices that can be edited again.
      standardPanel.reset();
      inputPanel.reset();
      inputMatricesPanel.stopEditing();
      inputMatricesPanel.resetAll(MatrixPanel.IDENTITY_MATRIX);
      inputMatricesPanel.setAllEditable(true);
      repaintAll();
   }

   //----------------------------------------------------------------------

   public void setMatrixEditable(boolean flag)
   {
      // Editing is stopped before the editable state changes.
      inputMatricesPanel.stopEditing();
      inputMatricesPanel.setAllEditable(flag);
   }

   // ---------------------------------------------------------------------------------------

   public void removeChangedValues()
   {
      inputMatricesPanel.removeChangedValues();
   }

   //----------------------------------------------------------------------

   public int getCurrentMatrixSize()
   { return inputMatricesPanel.getMatrixSize(); }

   //----------------------------------------------------------------------

   public void setCurrentMatrixSize(int value)
   {
      // The shown matrix changes first, then the radio buttons; InputPanel selects the size
      // without notifying this listener, so no reset follows.
      inputMatricesPanel.setVisibleMatrix(value);
      inputPanel.setCurrentMatrixSize(value);
   }

   //---------------------------------------------------------------------------

   public void setMatrix(Matrix matrix)
   {  inputMatricesPanel.setMatrix(matrix); }

   // ---------------------------------------------------------------------------------------

   public void restart()
   {
      // Clears the plot and re-enables the size buttons without touching the matrix values.
      standardPanel.reset();
      inputPanel.setEnabledMatrixButtons(true);
   }

   //---------------------------------------------------------------------------

   public void refreshValues()
   {
      inputPanel.reset();
      // Editing is stopped before computeMatrix reads the visible contents, then startDemo plots
      // the result.
      inputMatricesPanel.stopEditing();
      // Bring the stored matrix in sync with the current contents of the visible matrix.
      inputMatricesPanel.computeMatrix();

      startDemo();
   }

   // ---------------------------------------------------------------------------------------

   public void startDemo()
   {
      // The values must be computed before the range, diagonal, row sums and eigenvalues are read.
      inputMatricesPanel.computeValues();  // for the current input matrix
      double min_xGraphValue = inputMatricesPanel.getMinValue();
      double max_xGraphValue = inputMatricesPanel.getMaxValue();

      // The y half distance equals half the x graph distance
      double xHalfDistance = (max_xGraphValue - min_xGraphValue) / 2.0;
      double min_yGraphValue = -xHalfDistance;
      double max_yGraphValue = xHalfDistance;

      // The bounds are set before the rings are added, because each ring radius is converted to
      // pixels with the plot's current scale.
      standardPanel.setXYbounds( min_xGraphValue, max_xGraphValue,
                                 min_yGraphValue, max_yGraphValue );

      addGershgorinRings();
      addEigenvaluePoints();

      repaintAll();
   }

   //----------------------------------------------------------------------

   public void addGershgorinRings()
   { // Show the center position and sum of the rows of the matrix as Gershgorin discs.

      // Row f gives one circle on the real axis, centred at its diagonal entry, with radius equal
      // to its row sum as returned by the matrix panel.
      double[] diagonalElements = inputMatricesPanel.getDiagonalElements();
      double[] rowElementSums = inputMatricesPanel.getRowSums();

      for (int f=0; f < diagonalElements.length; f++)
         addGraphicsCircle(diagonalElements[f], 0.0, circleColor, CIRCLE_NAME, rowElementSums[f]);
   }

   //----------------------------------------------------------------------

   public void addEigenvaluePoints()
   {
      double[] eigenvalues_Real = inputMatricesPanel.getEigenvalueRealParts();
      double[] eigenvalues_Imag = inputMatricesPanel.getEigenvalueImagParts();

      // Each eigenvalue is plotted with its real part on x and its imaginary part on y.
      for (int f=0; f < eigenvalues_Real.length; f++)
         addGraphicsPoint(eigenvalues_Real[f], eigenvalues_Imag[f], pointColor, POINT_NAME, pointRadius);
   }

   //-----------------------------------------------------------------------------------------------------------

   public void addGraphicsPoint(double x, double y, Color pointColor, String name, int radius)
   {
      Point2D.Double pnt = new Point2D.Double(x, y);
      standardPanel.addGraphicsPoint(pnt, pointColor, radius, name);
   }

   //-----------------------------------------------------------------------------------------------------------

   public void addGraphicsCircle(double x, double y, Color circleColor, String name, double realRadius)
   {
      // The radius is given in plot units and converted to pixels; the cast to int drops the
      // fraction, so 37.8 pixels becomes 37.
      double screenRadius = standardPanel.cartesianToScreenDistance(realRadius);
      Point2D.Double circleCenter = new Point2D.Double(x, y);

      // The circle's centre stays in plot coordinates; only its radius is given in pixels.
      standardPanel.addGraphicsCircle(circleCenter, circleColor, (int)screenRadius, name);
   }

   // ---------------------------------------------------------------------------------------

   public void repaintAll()
   {
      this.repaint();
      standardPanel.repaint();
   }

   // -----------------------------------------------------------------------------------------------------------

   public void itemStateChanged(ItemEvent itemEvent)
   {
      Object itemSource = itemEvent.getSource();
      // A matrix panel that already shows the selected size is left alone, so a repeated or
      // unchanged selection only repaints.
      int currentMatrixSize = inputMatricesPanel.getMatrixSize();

      if (itemSource.equals(inputPanel.matrix_2x2_RadioButton) )
      {
         if ( currentMatrixSize != 2)
         {  resetAll();
            inputMatricesPanel.setVisibleMatrix(2);
         }
      }
      else if (itemSource.equals(inputPanel.matrix_3x3_RadioButton))
      {
         if ( currentMatrixSize != 3)
         {  resetAll();
            inputMatricesPanel.setVisibleMatrix(3);
         }
      }
      else if (itemSource.equals(inputPanel.matrix_4x4_RadioButton))
      {
         if ( currentMatrixSize != 4)
         {  resetAll();
            inputMatricesPanel.setVisibleMatrix(4);
         }
      }
      repaintAll();
   }

}  // --------------- End Class ------------------------------
