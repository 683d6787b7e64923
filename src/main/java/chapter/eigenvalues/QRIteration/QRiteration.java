/*
 * Builds the window for an interactive shifted QR iteration demo, showing the working matrix A
 * beside its Q and R factors, and holds the operations that each algorithm step calls. StepsPanel
 * calls back into this class in a fixed order on each pass: choose a shift, subtract it from A's
 * diagonal, factor A with Jama's QRDecomposition, replace A by RQ, then add the shift back. The
 * three matrix panels and the shift field are the shared state. Q and R are read back from their
 * display panels rather than kept elsewhere, so each step depends on what the previous one left on
 * screen. Radio-button events from InputPanel arrive through itemStateChanged, which resizes or
 * resets the panels.
 */
package chapter.eigenvalues.QRIteration;

import Jama.Matrix;
import Jama.QRDecomposition;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Point2D;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;



//***** QRiteration applet
//
public class QRiteration extends JPanel
                         implements ItemListener {

   StepsPanel stepsPanel;
   ButtonPanel buttonPanel;
   InputPanel inputPanel;
   VariableSizeMatrixPanel inputMatricesPanel;
   private static JFrame mainFrame= null;

   /**
    * Display panels for the factors. They start as Q and R, but SetAequalsRQ swaps their contents
    * and labels, so code that reads them must know which step ran last; resetAll and resetQR
    * restore the original labels.
    */
   VariableSizeMatrixPanel leftMatricesPanel;
   VariableSizeMatrixPanel rightMatricesPanel;
   
   /**
    * Shift chosen in calculateAndSetShift and reused unchanged by subtractShift and addShift, so
    * the amount added back equals the amount taken off. It stays 0.0 until a shift is first
    * chosen, and it keeps its old value when no shift method matches.
    */
   double shift;
   double tolerance = .0001;


   /**
    * Lays out a top row of input controls beside the steps and buttons, and a bottom row that
    * reads A = Q X R. start(0) places the step bullet on the first row before the other panels are
    * built.
    */
   public QRiteration() {
      stepsPanel = new StepsPanel(this);
      stepsPanel.start(0);
      buttonPanel = new ButtonPanel(this);
      inputPanel = new InputPanel();
      inputPanel.addItemListener(this);
      inputMatricesPanel = new VariableSizeMatrixPanel(MatrixPanel.IDENTITY_MATRIX, "A");

      leftMatricesPanel = new VariableSizeMatrixPanel(MatrixPanel.BLANK_MATRIX, "Q");
      rightMatricesPanel = new VariableSizeMatrixPanel(MatrixPanel.BLANK_MATRIX, "R");
      
      leftMatricesPanel.setAllEditable(false);
      rightMatricesPanel.setAllEditable(false);

      JPanel leftPanel = new JPanel();
      leftPanel.setLayout( new BoxLayout(leftPanel, BoxLayout.Y_AXIS));
      leftPanel.add(inputPanel);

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

      
      JLabel equalSignLabel = new JLabel("=");
      equalSignLabel.setFont(new Font("Microsoft YaHei UI",Font.BOLD, 17));
      equalSignLabel.setForeground(Color.darkGray);
      
      Box equalSignBox = Box.createVerticalBox();
      equalSignBox.add(equalSignLabel);
      equalSignBox.add(Box.createVerticalStrut(40));
      
      JLabel xLabel = new JLabel("X");
      xLabel.setFont(new Font("Microsoft YaHei UI",Font.BOLD, 17));
      xLabel.setForeground(Color.darkGray);
      
      Box xBox = Box.createVerticalBox();
      xBox.add(xLabel);
      xBox.add(Box.createVerticalStrut(40));
      
      Box bottomBox = Box.createHorizontalBox();
      bottomBox.add(Box.createHorizontalStrut(5));
      bottomBox.add(inputMatricesPanel);
      bottomBox.add(Box.createHorizontalStrut(5));
      bottomBox.add(equalSignBox);
      bottomBox.add(Box.createHorizontalStrut(5));
      bottomBox.add(leftMatricesPanel);
      bottomBox.add(Box.createHorizontalStrut(5));
      bottomBox.add(xBox);
      bottomBox.add(Box.createHorizontalStrut(5));
      bottomBox.add(rightMatricesPanel);
      bottomBox.add(Box.createHorizontalStrut(5));

      // finally add them all to the main panel
      this.setLayout( new BoxLayout(this, BoxLayout.Y_AXIS));
      this.setPreferredSize(new Dimension(750,400));

      this.add(topPanel);
      this.add(Box.createHorizontalStrut(20));
      this.add(bottomBox);

      Globals.initializeGlobals();
   }

   // main creates an applet frame when used as an application
   public static void main(String[] args) {
      // Runs the demo as a standalone window; closing the window ends the whole JVM through
      // System.exit(0).
      mainFrame = new JFrame();
      mainFrame.setTitle("QR Iteration Method");
      mainFrame.addWindowListener(new WindowAdapter() {
          @Override
         public void windowClosing(WindowEvent e) {
             System.exit(0);
         }
      });

      QRiteration QRiterationApplet = new QRiteration();
      mainFrame.getContentPane().add(QRiterationApplet);
      mainFrame.pack();
      mainFrame.setVisible(true);
   }
   

   /**
    * Returns the whole demo to its starting state: the step list and input controls are reset, A
    * goes back to an editable identity, and both factor panels are blanked and given their
    * original Q and R labels, which SetAequalsRQ may have swapped.
    */
   public void resetAll() {
      stepsPanel.reset();
      inputPanel.reset();
      inputMatricesPanel.stopEditing();
      inputMatricesPanel.resetAll(MatrixPanel.IDENTITY_MATRIX);
      inputMatricesPanel.setAllEditable(true);
      leftMatricesPanel.resetAll(MatrixPanel.BLANK_MATRIX);
      rightMatricesPanel.resetAll(MatrixPanel.BLANK_MATRIX);
      leftMatricesPanel.setLabel("Q");
      rightMatricesPanel.setLabel("R");
      repaintAll();
   }

   public void setMatrixEditable(boolean flag) {
      inputMatricesPanel.stopEditing();
      inputMatricesPanel.setAllEditable(flag);
   }

   public void setShiftChanged(boolean flag) {
      inputPanel.setShiftChanged(flag);
   }

   /**
    * Picks the shift from the selected method. Rayleigh and Wilkinson shifts are computed from the
    * current A and shown in the input panel, flagged as changed so the new value stands out. A
    * user-entered shift is read from that panel and left unflagged.
    */
   public void calculateAndSetShift() {
      int shiftMethod = inputPanel.getShiftMethod();
      switch (shiftMethod) {
         case InputPanel.RAYLEIGH_SHIFT : //rayleigh shift
            shift = inputMatricesPanel.getRayleighShift();
            inputPanel.setShift(shift);
            setShiftChanged(true);
            break;
         case InputPanel.WILKINSON_SHIFT : //wilkinson shift
            shift = inputMatricesPanel.getWilkinsonShift();
            inputPanel.setShift(shift);
            setShiftChanged(true);
            break;
         case InputPanel.ENTER_SHIFT : //user-entered shift
            shift = inputPanel.getShift();
            setShiftChanged(false);
            break;
         default :
            break;
      }
   }

   public void resetQR() {
      leftMatricesPanel.reset(MatrixPanel.BLANK_MATRIX);
      rightMatricesPanel.reset(MatrixPanel.BLANK_MATRIX);
      leftMatricesPanel.setLabel("Q");
      rightMatricesPanel.setLabel("R");
   }

   /**
    * Applies the shift to A through the matrix panel, then marks every diagonal cell as changed so
    * the edit is highlighted; for a 3x3 matrix the marked cells are (0,0), (1,1) and (2,2).
    */
   public void addShift() {
      inputMatricesPanel.addShift(shift);

      int n = inputMatricesPanel.getMatrixSize();
      Vector<Point> v = new Vector<Point>(n);

      for (int j = 0; j < n; j++) {
         v.addElement(new Point(j, j));
      }
      inputMatricesPanel.setChangedValues(v);
   }

   /**
    * Mirror of addShift with the sign flipped, so running both with the same shift leaves A's
    * diagonal where it began, apart from rounding.
    */
   public void subtractShift() {
      inputMatricesPanel.addShift(-shift);

      int n = inputMatricesPanel.getMatrixSize();
      Vector<Point> v = new Vector<Point>(n);

      for (int j = 0; j < n; j++) {
         v.addElement(new Point(j, j));
      }
      inputMatricesPanel.setChangedValues(v);
   }

   public void removeChangedValues() {
      inputMatricesPanel.removeChangedValues();
   }

   /**
    * Factors the current A, which at this step holds A minus the shift, with Jama's QR
    * decomposition and shows the factors so that A = QR.
    */
   public void calculateAndSetQR() {
      QRDecomposition QR = inputMatricesPanel.getQR();
      leftMatricesPanel.setMatrix(QR.getQ());
      rightMatricesPanel.setMatrix(QR.getR());
   }

   /**
    * Forms RQ from the Q and R shown on screen, so it must run after calculateAndSetQR. RQ becomes
    * the new A, and the factor panels are swapped and relabelled so the bottom row reads A = R X
    * Q. Example: with Q the identity and R = [[2,1],[0,3]], RQ equals R.
    */
   public void SetAequalsRQ() {
      Matrix Qmatrix = leftMatricesPanel.getMatrix();
      Matrix Rmatrix = rightMatricesPanel.getMatrix();
      Matrix RQmatrix = Rmatrix.times(Qmatrix);

      inputMatricesPanel.setMatrix(RQmatrix);
      leftMatricesPanel.setMatrix(Rmatrix);
      leftMatricesPanel.setLabel("R");
      rightMatricesPanel.setMatrix(Qmatrix);
      rightMatricesPanel.setLabel("Q");
   }

   public int getCurrentMatrixSize() {
      return inputMatricesPanel.getMatrixSize();
   }

   /**
    * Keeps all three matrix panels and the input panel's size selection on the same dimension.
    */
   public void setCurrentMatrixSize(int size) {
      inputMatricesPanel.setVisibleMatrix(size);
      leftMatricesPanel.setVisibleMatrix(size);
      rightMatricesPanel.setVisibleMatrix(size);
      inputPanel.setCurrentMatrixSize(size);
   }

   public void setMatrix(Matrix matrix) {
      inputMatricesPanel.setMatrix(matrix);
   }

   public void setEnabledShiftButtons(boolean flag) {
      inputPanel.setEnabledShiftButtons(flag);
   }

   /**
    * Returns to the first step without touching A, unlike resetAll, and re-enables the size and
    * shift controls that were locked during a run.
    */
   public void restart() {
       //reset the matrices and steps panel and re-enable the input buttons
       stepsPanel.reset();
       leftMatricesPanel.reset(MatrixPanel.BLANK_MATRIX);
       rightMatricesPanel.reset(MatrixPanel.BLANK_MATRIX);
       inputPanel.setEnabledMatrixButtons(true);
       inputPanel.setEnabledShiftButtons(true);
       setMatrixEditable(true);
   }

   /**
    * Clears highlights and ends any edit before recomputing the matrix, then starts the demo again
    * from the first loop step.
    */
   public void refreshValues() {
      inputMatricesPanel.removeChangedValues();
      inputPanel.reset();
      inputMatricesPanel.stopEditing();
      inputMatricesPanel.computeMatrix();
      startDemo();
   }
   
   /**
    * Locks the size buttons so the matrix dimension cannot change mid-run, and puts the bullet on
    * step 1, skipping step 0.
    */
   public void startDemo() {
      //starts demo for the selected matrix size
      inputPanel.setEnabledMatrixButtons(false);
      stepsPanel.start(stepsPanel.firstLoopStep);
      repaintAll();
   }

   /**
    * Packs a point into a 2x1 column matrix; the point (3, 4) becomes [[3],[4]].
    */
   public Matrix formMatrix(Point2D.Double point) {
      double[][] A = new double[2][1];

      A[0][0] = point.getX();
      A[1][0] = point.getY();
      return new Matrix(A);
   }

   public void repaintAll() {
      repaint();
      stepsPanel.repaint();
   }

   /**
    * The size buttons reset everything only when the chosen size differs from the current one, so
    * reselecting the same size keeps the entered matrix. The shift text field is editable only for
    * the user-entered shift.
    */
   @Override
   public void itemStateChanged(ItemEvent e)  {
       // Decode the message from the menu selections or buttons
       Object source = e.getSource();
       int matrixSize = inputMatricesPanel.getMatrixSize();
       
       if (source.equals(inputPanel.matrix_2x2_RadioButton) ) {
          if (matrixSize != 2) {
             resetAll();
             inputMatricesPanel.setVisibleMatrix(2);
             leftMatricesPanel.setVisibleMatrix(2);
             rightMatricesPanel.setVisibleMatrix(2);
          }
      }
      else if (source.equals(inputPanel.matrix_3x3_RadioButton) ) {
          if (matrixSize != 3) {
             resetAll();
             inputMatricesPanel.setVisibleMatrix(3);
             leftMatricesPanel.setVisibleMatrix(3);
             rightMatricesPanel.setVisibleMatrix(3);
          }
      }
      else if (source.equals(inputPanel.matrix_4x4_RadioButton) ) {
          if (matrixSize != 4) {
             resetAll();
             inputMatricesPanel.setVisibleMatrix(4);
             leftMatricesPanel.setVisibleMatrix(4);
             rightMatricesPanel.setVisibleMatrix(4);
          }
      }
      else if (source.equals(inputPanel.shiftRayleighRadioButton) ) {
          inputPanel.setEditableShiftTextField(false);
      }
      else if (source.equals(inputPanel.shiftWilkinsonRadioButton) ) {
          inputPanel.setEditableShiftTextField(false);
      }
      else if (source.equals(inputPanel.shiftEnterRadioButton) ) {
          inputPanel.setEditableShiftTextField(true);
      }
      repaintAll();
   }

}
