package chapter.least_square.HouseholderQR;

import Jama.Matrix;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Performs Householder QR factorization.
 */

public class HouseholderQR extends JPanel implements ItemListener {

    DrawPanel drawPanel;
    StepsPanel stepsPanel;
    ButtonPanel buttonPanel; //Choose input matrix's size
    VariableSizeMatrixPanel inputMatricesPanel; // Input boxes
    InputPanel inputPanel; // Format choices, reset, and next step
    OutputPanel outputPanel; // Calculated values

    // Whether all values are entered, and the re-entry guard of itemStateChanged
    boolean allEntered;
    boolean calledTwice;

    // The frame for main program
    private static JFrame mainFrame = null;

    /////////////////////////////////////////////////////////////////////////

    public HouseholderQR() {

      drawPanel = new DrawPanel(this);
      buttonPanel = new ButtonPanel(this);

      inputPanel = new InputPanel();
      inputPanel.addItemListener(this);

      // drawPanel is created first because the other panels take this object and may reach
      // drawPanel through it.
      inputMatricesPanel = new VariableSizeMatrixPanel(3, this);
      stepsPanel = new StepsPanel(this);
      outputPanel = new OutputPanel();

      calledTwice = false;
      allEntered = false;
/* This is needed to align the right edge of the JComponent. */
        JPanel outputPanelPanel = new JPanel();
        outputPanelPanel.add(outputPanel);

        Box stepsBox = Box.createVerticalBox();
        stepsBox.add(Box.createVerticalStrut(9));
        stepsBox.add(stepsPanel);
        Box stepsOutputBox = Box.createHorizontalBox();
        stepsOutputBox.add(Box.createHorizontalStrut(30));
        stepsOutputBox.add(stepsBox);
        stepsOutputBox.add(outputPanelPanel);

        Box inputMatricesBox = Box.createHorizontalBox();
        inputMatricesBox.add(Box.createHorizontalStrut(70));
        inputMatricesBox.add(inputMatricesPanel);
        inputMatricesBox.add(Box.createHorizontalStrut(100));

/* Components are in a BoxLayout. 
   Then they are added to this panel's
   BoxLayout. */
        JPanel leftBox = new JPanel();
        leftBox.setLayout(new BoxLayout(leftBox, BoxLayout.Y_AXIS));
        leftBox.add(stepsOutputBox);
        leftBox.add(Box.createRigidArea(new Dimension(0, 10)));
        leftBox.add(inputMatricesBox);
   
        JPanel choicesPanel = new JPanel();
        choicesPanel.setLayout(new BoxLayout(choicesPanel, BoxLayout.Y_AXIS));
        choicesPanel.add(Box.createVerticalStrut(10));
        choicesPanel.add(buttonPanel);
        choicesPanel.add(Box.createVerticalStrut(30));
        choicesPanel.add(inputPanel);
        choicesPanel.add(Box.createVerticalStrut(5));
   
        JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.X_AXIS));
        bottomPanel.add(leftBox);
        bottomPanel.add(choicesPanel);
        bottomPanel.add(Box.createHorizontalStrut(10));

        JPanel drawPanelPanel = new JPanel();
        drawPanelPanel.setLayout(new BoxLayout(drawPanelPanel, BoxLayout.X_AXIS));
        drawPanelPanel.add(Box.createHorizontalStrut(10));
        drawPanelPanel.add(drawPanel);
        drawPanelPanel.add(Box.createHorizontalStrut(10));
/* All of previous added to this panel's BoxLayout. */
        JPanel finalBox = new JPanel();
        finalBox.setLayout(new BoxLayout(finalBox, BoxLayout.Y_AXIS));
        finalBox.add(Box.createVerticalStrut(5));
        finalBox.add(drawPanelPanel);
        finalBox.add(bottomPanel);
        finalBox.add(Box.createVerticalStrut(8));  // Add some strut to the bottom
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        this.add(finalBox);

        // The globals are set up after the child panels are built, so they must not read Globals
        // while they are being constructed.
        Globals.initializeGlobals();
} // constructor

//////////////////////////////////////////////////////////////////////////

  /**
    * Create the main frame for running the application as an application.
    * Typically, you run the HouseholderQR application with the command:
    * <pre>
    * java HouseholderQR
    * </pre>
    */
   public static void main(String [] args) {
      mainFrame = new JFrame();
      mainFrame.setTitle("HouseholderQR Factorization");
      mainFrame.addWindowListener(
         new WindowAdapter() {
         public void windowClosing(WindowEvent e) {System.exit(0);}
         });
      
      HouseholderQR HouseholderQRApplet = new HouseholderQR();
      mainFrame.getContentPane().add(HouseholderQRApplet);
      
      mainFrame.pack();
      mainFrame.setVisible(true);
   } // main

  /**
    * Reset the components and repaint the applet.
    */
  public void resetAll() {
    stepsPanel.reset();
    inputPanel.reset();
    inputMatricesPanel.setAllEditable(true);
    drawPanel.reset();
    outputPanel.reset();
    this.repaintAll();
  } // resetAll

  public void setMatrixEditable(boolean trueOrFalse) {
     
    // stop editing the input box if it has focus
    inputMatricesPanel.stopEditing();   

    // set all of the input boxes to be non-editable or editable
    inputMatricesPanel.setAllEditable(trueOrFalse);
  } // setMatrixEditable

  /**
    * Get the rows size for the current input matrix
   */
  public int getCurrentRowSize() {
    return inputMatricesPanel.getRowSize();
  }

  /**
    * Get the column size for the current input matrix
   */
  public int getCurrentColSize() {
    return inputMatricesPanel.getColSize();
  }

  /**
    * Set the size of the currently viewable matrix.
   */
  public void setCurrentMatrixSize(int rowSize, int colSize) {
    inputMatricesPanel.setVisibleMatrix(rowSize,colSize);
    inputPanel.setCurrentMatrixSize(rowSize,colSize);
  } // setCurrentMatrixSize

  public void setMatrix(Matrix tempMatrix) {
    inputMatricesPanel.setMatrix(tempMatrix);
  }

  public void refreshValues() {
    inputPanel.reset();
    int rowSize = this.getCurrentRowSize();
    int colSize = this.getCurrentColSize();
    if (buttonPanel.buttonPushed[rowSize][colSize]) {
      stepsPanel.start(0);
    inputMatricesPanel.computeMatrix();
    }
    this.repaintAll();
  }

  public void setAllValuesEntered(boolean flag) {
    allEntered = flag;
    drawPanel.setAllValuesEntered(flag);
    drawPanel.myPaint();
  }
  
  public boolean allValuesEntered() {
    return allEntered;
  }

  /**
    * Start the simulation.
   */
  public void startDemo() {
    int rowSize = this.getCurrentRowSize();
    int colSize = this.getCurrentColSize();
    if (buttonPanel.buttonPushed[rowSize][colSize]) {
      stepsPanel.start(0);  // Step 0: Input
    }
    this.repaintAll();
  }

  public void repaintAll() {
    this.repaint();
    drawPanel.myPaint();
    stepsPanel.repaint();
  }

  /**
   * Every event is handled twice: the first pass recurses once with the guard set, then both
   * passes run the body. A size change returns early in each pass, so resetAll and refreshValues
   * run twice.
   */
  public void itemStateChanged(ItemEvent event) {

      // Handle the event a second time through one re-entrant call
      if (!calledTwice) {
         calledTwice = true;
         itemStateChanged(event);
         calledTwice = false;
      }

      Object source = event.getSource();
      
      int dummyRowSize = inputMatricesPanel.getRowSize();
      int dummyColSize = inputMatricesPanel.getColSize();

      // The first five size buttons set 2 to 6 rows, and the last three set 2 to 4 columns (i-3
      // for i = 5..7), matching the 6 by 4 storage.
      for (int i = 0; i < 8; ++i){
         if(source.equals(inputPanel.sizeButtonMatrix[i])){

            // First 5 are setRowSize, next 3 are setColSize
            if (i < 5) {
               drawPanel.setRowLength(i + 2);
               // The new size is given both to drawPanel and to the input panel, because myPaint
               // later reads the sizes back from the input panel.
               inputMatricesPanel.setVisibleMatrix(i + 2, dummyColSize);
            }        
            else {
               drawPanel.setColLength(i - 3);
               inputMatricesPanel.setVisibleMatrix(dummyRowSize, i - 3);
            }
  
            this.resetAll();

            this.refreshValues();

            return;  // return instead of break
         }
      }

      // Set Format for Drawpanel
      if (source.equals(inputPanel.eFormat_RadioButton))
         // 1, 0.45; arrow moved by 0.45 for exponential format == 1.
         drawPanel.setFormat(1, 0.45);

      else if (source.equals(inputPanel.fFormat_RadioButton))
         // 2, 0.55; arrow moved by 0.55 for normal format == 2.
         drawPanel.setFormat(2, 0.55);

      else if (source.equals(inputPanel.gFormat_RadioButton))
         // 3, 0.55; arrow moved by 0.55 for g format == 3.
         drawPanel.setFormat(3, 0.55);
   
   }  // itemStateChanged

} // class HouseholderQR
