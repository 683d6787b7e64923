/*
 * Builds the Gauss-Jordan demo window and acts as the hub between its panels. The field
 * initializers and the constructor create a drawing panel, a steps panel, a button panel, an input
 * panel and a matrix input panel, then nest them in box layouts: the drawing panel on top, and
 * below it the steps and matrix panels beside the buttons and radio choices. Radio-button clicks
 * on the input panel arrive in itemStateChanged. A size change resizes the drawing and matrix
 * panels, resets everything and recomputes the values. A format change passes a format code to the
 * drawing panel. The shared state is the allEntered flag and the current size.
 */
package chapter.linear_equations.gaussjordan;

import Jama.Matrix;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class GaussJordan extends JPanel implements ItemListener {

    /**
     * Created in a field initializer with this panel as its owner; MatrixPanel.setValue reaches it
     * through its parent reference to push every value it writes.
     */
    DrawPanel drawPanel = new DrawPanel(this);    
    StepsPanel stepsPanel;
    ButtonPanel buttonPanel = new ButtonPanel(this);    
    /**
     * Its six radio buttons are the event sources that itemStateChanged compares against.
     */
    InputPanel inputPanel = new InputPanel();   
    VariableSizeMatrixPanel inputMatricesPanel;
    /**
     * Written only by setCurrentMatrixSize; getCurrentMatrixSize and itemStateChanged read the
     * size from inputMatricesPanel instead.
     */
    int currentMatrixSize;
    
    /**
     * Mirrors the last value given to setAllValuesEntered; it starts false.
     */
    boolean allEntered;
    


    public GaussJordan() {       
        
        // this panel listens to the input panel
        inputPanel.addItemListener(this);        
        // Built blank (type 2) and after the field initializers, since it receives this panel.
        inputMatricesPanel = new VariableSizeMatrixPanel(MatrixPanel.BLANK_MATRIX, this);        
        stepsPanel = new StepsPanel(this);
        allEntered = false;
        
        // add the steps panel and the input matrices panel
        Box stepsBox = Box.createHorizontalBox();
        stepsBox.add(Box.createHorizontalStrut(55));        
        stepsBox.add(stepsPanel);
        stepsBox.add(Box.createHorizontalStrut(90));			
        
        Box inputMatricesBox = Box.createHorizontalBox();
        inputMatricesBox.add(Box.createHorizontalStrut(70));
        inputMatricesBox.add(inputMatricesPanel);
        inputMatricesBox.add(Box.createHorizontalStrut(100));
        
        // Left column: the steps panel above the matrix input panel, with fixed pixel struts as
        // spacing.
        JPanel leftBox = new JPanel();
        leftBox.setLayout(new BoxLayout(leftBox,BoxLayout.Y_AXIS));       
        leftBox.add(Box.createVerticalStrut(5));
        leftBox.add(stepsBox);
        leftBox.add(Box.createVerticalStrut(10));
        leftBox.add(inputMatricesBox);
        leftBox.add(Box.createVerticalStrut(5));
        
        JPanel choicesPanel = new JPanel();
        choicesPanel.setLayout(new BoxLayout(choicesPanel,BoxLayout.Y_AXIS));
        choicesPanel.add(Box.createVerticalStrut(10));
        choicesPanel.add(buttonPanel);
        choicesPanel.add(Box.createVerticalStrut(30));
        choicesPanel.add(inputPanel);
        choicesPanel.add(Box.createVerticalStrut(45));
        
        JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new BoxLayout(bottomPanel,BoxLayout.X_AXIS));
        bottomPanel.add(leftBox);
        bottomPanel.add(choicesPanel);
        bottomPanel.add(Box.createHorizontalStrut(10));
        
        JPanel drawPanelPanel = new JPanel();
        drawPanelPanel.setLayout(new BoxLayout(drawPanelPanel, BoxLayout.X_AXIS));
        drawPanelPanel.add(Box.createHorizontalStrut(15));
        drawPanelPanel.add(drawPanel);
        drawPanelPanel.add(Box.createHorizontalStrut(20));
    
        // Final stack: the drawing panel on top, and the row of steps, matrices and choices
        // beneath it.
        JPanel finalBox = new JPanel();
        finalBox.setLayout(new BoxLayout(finalBox,BoxLayout.Y_AXIS));
        finalBox.add(Box.createVerticalStrut(5));			
        finalBox.add(drawPanelPanel);
        finalBox.add(bottomPanel);                
        
        this.setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));        
        this.add(finalBox);
        
        // set up the default font, number format, etc
        Globals.initializeGlobals();
        
    }

    
    // stand alone version
    private static JFrame mainFrame = null;
    
    
    /**
     * Standalone entry point: it wraps one GaussJordan panel in a frame, and closing the frame
     * ends the JVM.
     */
    public static void main(String argv[]) {
        
        mainFrame = new JFrame();
        mainFrame.setTitle("Gauss-Jordan Elimination");
        mainFrame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        
        GaussJordan GaussJordanApplet = new GaussJordan();
        mainFrame.getContentPane().add(GaussJordanApplet);
        // pack sizes the frame to the preferred sizes of the nested boxes before it is shown.
        mainFrame.pack();
        mainFrame.setVisible(true);
    }
    
    
    
    /**
     * Returns the steps, input and drawing panels to their reset state. inputPanel.reset
     * re-enables the size buttons, the matrix cells become editable again, and everything is
     * repainted.
     */
    public void resetAll() {
        stepsPanel.reset();
        inputPanel.reset();
        drawPanel.reset();
        inputMatricesPanel.setAllEditable(true);
        repaintAll();
    }
    
    
    public void setMatrixEditable(boolean flag) {
        inputMatricesPanel.stopEditing();
        inputMatricesPanel.setAllEditable(flag);
    }
    

    public int getCurrentMatrixSize() {
        return inputMatricesPanel.getMatrixSize();
    }      
    

    // set the current matrix size
    public void setCurrentMatrixSize(int value) {
        currentMatrixSize = value;
        inputMatricesPanel.setVisibleMatrix(value);
        inputPanel.setCurrentMatrixSize(value);
    }
        
    public void setMatrix(Matrix matrix) {
        inputMatricesPanel.setMatrix(matrix);
    }
    
    
    /**
     * Reads the typed cells into the matrix panel's values. If the button flag for the current
     * size is set, the steps panel is started again with start(0).
     */
    public void refreshValues() {	
        inputPanel.reset();
        inputMatricesPanel.stopEditing();
        inputMatricesPanel.computeMatrix();
        
        // buttonPushed is indexed directly by the matrix size, so a size of 2, 3 or 4 selects
        // entry 2, 3 or 4.
        if (buttonPanel.buttonPushed[inputMatricesPanel.getMatrixSize()]) {
            stepsPanel.start(0);
        }
        
        repaintAll();
        
    }
    
    
    /**
     * Stores the flag, forwards it to the drawing panel and repaints only the drawing panel, not
     * the steps panel.
     */
    public void setAllValuesEntered(boolean entered) {
        allEntered = entered;
        drawPanel.setAllValuesEntered(entered);
        drawPanel.myPaint();
    }
    
    
    
    public boolean allValuesEntered() {
        return allEntered;
    }
    
    
    
    /**
     * Same start check as refreshValues, but it neither recomputes the matrix nor resets the input
     * panel.
     */
    public void startDemo() {
        if (buttonPanel.buttonPushed[inputMatricesPanel.getMatrixSize()]) {
            stepsPanel.start(0);
        }	
        
        repaintAll();
        
    }
    
    
    public void repaintAll() {
        repaint();
        drawPanel.myPaint();
        stepsPanel.repaint();
    }
    
    
    /**
     * Button-group radio buttons fire an event both for the button being deselected and for the
     * one being selected. For size buttons, the check against the current size drops the event of
     * the old button. Switching from 3 to 4, for example, acts once, on the 4 x 4 event. The
     * format branches do not look at the event's state.
     */
    public void itemStateChanged(ItemEvent itemEvent) {
        
        Object itemSource = itemEvent.getSource();        
        // Read from the matrix panel, not from the field of the same name, which this local
        // shadows.
        int currentMatrixSize = inputMatricesPanel.getMatrixSize();
        
        if (itemSource.equals(inputPanel.matrix_2x2_RadioButton)) { 
            if (currentMatrixSize != 2) {
                // The new length and visible matrix are set before resetAll and refreshValues, so
                // the reset and the recomputation both act on the new size.
                drawPanel.setMatrixLength(2);
                inputMatricesPanel.setVisibleMatrix(2);
                resetAll();
                repaintAll();
                refreshValues();                
            }			
        } else if (itemSource.equals(inputPanel.matrix_3x3_RadioButton)) { 
            if (currentMatrixSize != 3) {
                drawPanel.setMatrixLength(3);
                inputMatricesPanel.setVisibleMatrix(3);
                resetAll();
                repaintAll();
                refreshValues();                
            }			
        } else if (itemSource.equals(inputPanel.matrix_4x4_RadioButton)) { 
            if (currentMatrixSize != 4) {
                drawPanel.setMatrixLength(4);
                inputMatricesPanel.setVisibleMatrix(4);
                resetAll();
                repaintAll();
                refreshValues();                
            }    		
        } else if (itemSource.equals(inputPanel.eFormat_RadioButton)) { 
            // The codes 1, 2 and 3 follow the e, f and g buttons in that order; the second
            // argument is passed on unchanged.
            drawPanel.setFormat(1, 0.45);
        } else if (itemSource.equals(inputPanel.fFormat_RadioButton)) { 
            drawPanel.setFormat(2, 0.55);
        } else if (itemSource.equals(inputPanel.gFormat_RadioButton)) { 
            drawPanel.setFormat(3, 0.55);			
        }
        
    }
    
    
}
