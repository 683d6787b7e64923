package chapter.eigenvalues.EigenIteration;

import chapter.eigenvalues.QRIteration.Globals;
import chapter.eigenvalues.QRIteration.VariableSizeMatrixPanel;

import Jama.Matrix;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;



//***** EigenIteration applet: power and inverse iteration
//
public class EigenIteration extends JPanel
                            implements ItemListener {

   StepsPanel stepsPanel;
   ButtonPanel buttonPanel;
   InputPanel inputPanel;
   VariableSizeMatrixPanel inputMatricesPanel;
   VariableSizeVectorPanel startVectorPanel;
   VariableSizeVectorPanel yVectorPanel;
   VariableSizeVectorPanel xVectorPanel;
   JTextField eigenvalueTextField;
   JTextField iterationTextField;
   /**
    * Set only by main; it stays null when this panel is placed in another container.
    */
   private static JFrame mainFrame= null;

   /**
    * The current iterate, the vector computed from it and the eigenvalue estimate, kept at full
    * precision; the panels show them with four decimals.
    */
   Matrix x;
   Matrix y;
   double eigenvalue;
   /**
    * Counts y computations since startDemo set it to 0; a failed solve does not count.
    */
   int iterationCounter;
   /**
    * The iteration has converged once the residual ||Ax - lambda x||inf is below this.
    */
   double tolerance = .0001;


   /**
    * The input controls, the steps list and the buttons go on top; A, the starting vector, y, x
    * and the estimate go below.
    */
   public EigenIteration() {
      // The steps panel draws its rows with these fonts, so they are made first.
      Globals.initializeGlobals();
      stepsPanel = new StepsPanel(this);
      // Step 0 is made current at once, so stepNumber is no longer -1 once this panel is built.
      stepsPanel.start(0);
      buttonPanel = new ButtonPanel(this);
      inputPanel = new InputPanel();
      inputPanel.addItemListener(this);
      inputMatricesPanel = new VariableSizeMatrixPanel(0, "A");
      startVectorPanel = new VariableSizeVectorPanel("x\u2080");
      yVectorPanel = new VariableSizeVectorPanel("y");
      xVectorPanel = new VariableSizeVectorPanel("x");
      // y and x are results of the iteration, so only A and the starting vector can be typed into.
      yVectorPanel.setAllEditable(false);
      xVectorPanel.setAllEditable(false);

      eigenvalueTextField = new JTextField(12);
      eigenvalueTextField.setEditable(false);
      iterationTextField = new JTextField(8);
      iterationTextField.setEditable(false);
      // One line high, not stretched to the height of the matrix.
      eigenvalueTextField.setMaximumSize(eigenvalueTextField.getPreferredSize());
      iterationTextField.setMaximumSize(iterationTextField.getPreferredSize());

      // put the buttons in
      // a panel with the steps:
      JPanel rightPanel = new JPanel();
      rightPanel.setLayout( new BoxLayout(rightPanel, BoxLayout.Y_AXIS));
      rightPanel.add(stepsPanel);
      rightPanel.add(Box.createVerticalStrut(10));
      rightPanel.add(buttonPanel);

      // now combine the panels and steps/buttons
      JPanel topPanel = new JPanel();
      topPanel.setLayout( new BoxLayout(topPanel, BoxLayout.X_AXIS));
      topPanel.add(Box.createHorizontalStrut(30));
      topPanel.add(inputPanel);
      topPanel.add(rightPanel);
      topPanel.add(Box.createHorizontalStrut(30));

      Box outputBox = Box.createVerticalBox();
      outputBox.add(new JLabel("\u03bb ="));
      outputBox.add(eigenvalueTextField);
      outputBox.add(Box.createVerticalStrut(10));
      outputBox.add(new JLabel("Iteration ="));
      outputBox.add(iterationTextField);

      Box bottomBox = Box.createHorizontalBox();
      bottomBox.add(Box.createHorizontalStrut(5));
      bottomBox.add(inputMatricesPanel);
      bottomBox.add(Box.createHorizontalStrut(10));
      bottomBox.add(startVectorPanel);
      bottomBox.add(Box.createHorizontalStrut(30));
      bottomBox.add(yVectorPanel);
      bottomBox.add(Box.createHorizontalStrut(10));
      bottomBox.add(xVectorPanel);
      bottomBox.add(Box.createHorizontalStrut(30));
      bottomBox.add(outputBox);
      bottomBox.add(Box.createHorizontalStrut(5));

      // finally add them all to the main panel
      this.setLayout( new BoxLayout(this, BoxLayout.Y_AXIS));
      this.setPreferredSize(new Dimension(750,400));

      this.add(topPanel);
      this.add(Box.createHorizontalStrut(20));
      this.add(bottomBox);

      // All panels show their 4 x 4 tables first, and these are made the ones in use.
      setCurrentMatrixSize(4);
      // resetAll sizes the starting vector of ones from getCurrentMatrixSize, so the size must be
      // set first.
      resetAll();
   }

   // main creates an applet frame when used as an application
   public static void main(String[] args) {
      // Closing the window ends the process, because this frame is the whole application.
      mainFrame = new JFrame();
      mainFrame.setTitle("Power and Inverse Iteration");
      mainFrame.addWindowListener(new WindowAdapter() {
          @Override
         public void windowClosing(WindowEvent e) {
             System.exit(0);
         }
      });

      EigenIteration eigenIterationApplet = new EigenIteration();
      mainFrame.getContentPane().add(eigenIterationApplet);
      mainFrame.pack();
      mainFrame.setVisible(true);
   }
   

   /**
    * A becomes the identity and the starting vector all ones; the method and shift are kept.
    */
   public void resetAll() {
      stepsPanel.reset();
      inputPanel.reset();
      inputMatricesPanel.stopEditing();
      inputMatricesPanel.resetAll(0);
      inputMatricesPanel.setAllEditable(true);
      startVectorPanel.resetAll();
      // An n x 1 column of ones, where n is the size in use.
      startVectorPanel.setVector(new Matrix(getCurrentMatrixSize(), 1, 1.0));
      yVectorPanel.resetAll();
      xVectorPanel.resetAll();
      eigenvalueTextField.setText("");
      iterationTextField.setText("");
      repaintAll();
   }

   /**
    * Power iteration forms y = A x; inverse iteration solves (A - sigma I) y = x. Returns false,
    * and changes nothing, when A - sigma I is singular.
    */
   public boolean computeY() {
      Matrix A = inputMatricesPanel.getMatrix();
      if (inputPanel.isInverseIteration()) {
         int n = A.getRowDimension();
         // The shift is parsed outside the try, so text that is not a number is not reported as
         // singular here.
         Matrix shiftedMatrix = A.minus(Matrix.identity(n, n).times(inputPanel.getShift()));
         try {
            // Jama's solve throws a RuntimeException when the LU factors are singular. A shift
            // very close to an eigenvalue still solves, giving a very large y that normalize
            // scales back to magnitude 1.
            y = shiftedMatrix.solve(x);
         } catch (RuntimeException e) {
            eigenvalueTextField.setText("singular");
            return false;
         }
      } else {
         y = A.times(x);
      }
      yVectorPanel.setVector(y);
      // The counter rises only after y has been computed.
      iterationCounter++;
      iterationTextField.setText(Integer.toString(iterationCounter));
      return true;
   }

   /**
    * x = y / ||y||inf, so the largest entry of x has magnitude 1.
    */
   public void normalize() {
      // Example: y = (2, -4) has ||y||inf = 4, so x = (0.5, -1). A zero y gives 1/0 = Infinity and
      // entries of NaN.
      x = y.times(1.0 / y.normInf());
      xVectorPanel.setVector(x);
   }

   /**
    * The Rayleigh quotient x'Ax / x'x of the original A estimates the eigenvalue, for inverse
    * iteration too.
    */
   public void estimateEigenvalue() {
      Matrix A = inputMatricesPanel.getMatrix();
      Matrix xT = x.transpose();
      // No conversion from 1/(lambda - sigma) is needed. Example: A = diag(2, 1) and x = (1, 0)
      // give 2 / 1 = 2.
      eigenvalue = xT.times(A).times(x).get(0, 0) / xT.times(x).get(0, 0);
      eigenvalueTextField.setText(Globals.numberFormat.format(eigenvalue));
   }

   /**
    * Uses the eigenvalue from the last estimate, so it must follow estimateEigenvalue for the same
    * x. Example: a residual of 0.00005 passes the tolerance of 0.0001; 0.0002 does not.
    */
   public boolean hasConverged() {
      Matrix A = inputMatricesPanel.getMatrix();
      return A.times(x).minus(x.times(eigenvalue)).normInf() < tolerance;
   }

   public int getCurrentMatrixSize() {
      return inputMatricesPanel.getMatrixSize();
   }

   /**
    * The matrix and vector panels and the size buttons are kept at the same size.
    */
   public void setCurrentMatrixSize(int size) {
      inputMatricesPanel.setVisibleMatrix(size);
      startVectorPanel.setVisibleVector(size);
      yVectorPanel.setVisibleVector(size);
      xVectorPanel.setVisibleVector(size);
      inputPanel.setCurrentMatrixSize(size);
   }

   public void setMatrix(Matrix matrix) {
      inputMatricesPanel.setMatrix(matrix);
   }

   public void restart() {
       //reset the steps panel and re-enable the size buttons
       stepsPanel.reset();
       // Only the size buttons are enabled again; A and the vectors are kept.
       inputPanel.setEnabledMatrixButtons(true);
   }

   public void refreshValues() {
      inputPanel.reset();
      // Any cell edit is stopped before the matrix is computed.
      inputMatricesPanel.stopEditing();
      inputMatricesPanel.computeMatrix();
      startDemo();
   }
   
   /**
    * Starts the iteration from the starting vector shown, for the selected matrix size.
    */
   public void startDemo() {
      // Size buttons stay disabled during the iteration; restart and the reset paths enable them
      // again.
      inputPanel.setEnabledMatrixButtons(false);
      x = startVectorPanel.getVector();
      xVectorPanel.setVector(x);
      yVectorPanel.resetAll();
      iterationCounter = 0;
      iterationTextField.setText("0");
      eigenvalueTextField.setText("");
      // Row 0, choosing the matrix, is skipped, so the first click computes y.
      stepsPanel.start(stepsPanel.firstLoopStep);
      repaintAll();
   }

   public void repaintAll() {
      repaint();
      stepsPanel.repaint();
   }

   @Override
   public void itemStateChanged(ItemEvent e)  {
       // Decode the message from the menu selections or buttons
       Object source = e.getSource();
       // Picking the size already shown keeps the entered values.
       int matrixSize = inputMatricesPanel.getMatrixSize();
       
       // A size change fires one event for the deselected button and one for the selected one. The
       // deselected button's size equals the size in use, so only the selected one acts.
       if (source.equals(inputPanel.matrix_2x2_RadioButton) ) {
          if (matrixSize != 2) {
             setCurrentMatrixSize(2);
             resetAll();
          }
      }
      else if (source.equals(inputPanel.matrix_3x3_RadioButton) ) {
          if (matrixSize != 3) {
             setCurrentMatrixSize(3);
             resetAll();
          }
      }
      else if (source.equals(inputPanel.matrix_4x4_RadioButton) ) {
          if (matrixSize != 4) {
             setCurrentMatrixSize(4);
             resetAll();
          }
      }
      else {
          // The shift is typeable, and row 1 names the solve, only for inverse iteration.
          boolean inverse = inputPanel.isInverseIteration();
          // Both method buttons fire on a switch; the selection is read rather than the source, so
          // running twice does the same thing.
          inputPanel.setEditableShiftTextField(inverse);
          stepsPanel.setInverseIteration(inverse);
      }
      repaintAll();
   }

}
