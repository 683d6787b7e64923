/*
 * Offers Example, Random, Refresh and Reset buttons that load or reload the matrix held by the
 * parent HouseholderQR and then repaint its drawing panel. Each press reads the current size,
 * resets the parent and branches on the source; Reset does nothing beyond that reset and repaint.
 * Example and Random both pass their matrix through setCurrentMatrixSize, setMatrix, startDemo and
 * setAllValuesEntered in that order.
 */
package chapter.least_square.HouseholderQR;

import Jama.Matrix;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ButtonPanel extends JPanel implements ActionListener
{
    // references
    private HouseholderQR parent;
    
    // buttons
    private JButton exampleButton, resetButton, refreshButton, randomButton;
    /**
     * Marked true at [rowSize][colSize] when Example, Random or Refresh is pressed; sizes must
     * stay below 7 rows and 5 columns or marking throws ArrayIndexOutOfBoundsException.
     */
    boolean[][] buttonPushed;
    
    public ButtonPanel(HouseholderQR parentClass)
    {
        super();
	    parent = parentClass;
        buttonPushed = new boolean[7][5];
        for (int i = 0; i < 7; i++)
            for (int j = 0; j < 5; j++)
            buttonPushed[i][j] = false;
        exampleButton = new JButton("Example");
        exampleButton.addActionListener(this);
	    randomButton = new JButton("Random");
	    randomButton.addActionListener(this);
	    refreshButton = new JButton("Refresh");
	    refreshButton.addActionListener(this);
	    resetButton = new JButton("Reset");
	    resetButton.addActionListener(this);
        
        setLayout(new GridLayout(2,2));
        add(exampleButton);
	    add(randomButton);
	    add(refreshButton);
	    add(resetButton);
    }

    public void actionPerformed(ActionEvent actionEvent)
    {
        // Sizes are captured before resetAll runs, and the flag is stored under these values.
        int rowSize = parent.getCurrentRowSize();
        int colSize = parent.getCurrentColSize();
        Object actionSource = actionEvent.getSource();
        parent.resetAll();
        if (actionSource.equals(exampleButton))
        {
            setExampleValues();
            buttonPushed[rowSize][colSize] = true;
        }
	    else if (actionSource.equals(randomButton))
	    {
		    setRandom();
		    buttonPushed[rowSize][colSize] = true;
	    }
        else if (actionSource.equals(refreshButton))
        {
            buttonPushed[rowSize][colSize] = true;
            parent.refreshValues();
            parent.inputPanel.setEnabledMatrixButtons(true);
        }
        parent.drawPanel.myPaint();
    }
    
    private void setExampleValues()
    {
        int rowSize = parent.getCurrentRowSize();
        int colSize = parent.getCurrentColSize();
        Matrix matrix;
        // A fixed 6 by 4 example whatever the current size; rows 0 to 2 form an identity block,
        // rows 3 to 5 hold entries of -1, 0 and 1.
        matrix = new Matrix(6,4);
        matrix.set(0,0,1);
        matrix.set(0,1,0);
        matrix.set(0,2,0);
	    matrix.set(0,3,0);
	    matrix.set(1,0,0);
        matrix.set(1,1,1);
        matrix.set(1,2,0);
        matrix.set(1,3,0);
	    matrix.set(2,0,0);
        matrix.set(2,1,0);
        matrix.set(2,2,1);
	    matrix.set(2,3,0);
        matrix.set(3,0,-1);
        matrix.set(3,1,1);
        matrix.set(3,2,0);
        matrix.set(3,3,1);
        matrix.set(4,0,-1);
        matrix.set(4,1,0);
        matrix.set(4,2,1);
        matrix.set(4,3,-1);
	    matrix.set(5,0,0);
        matrix.set(5,1,-1);
        matrix.set(5,2,1);
        matrix.set(5,3,-1);
        parent.setCurrentMatrixSize(rowSize,colSize);
        parent.setMatrix(matrix);
        parent.startDemo();
        parent.setAllValuesEntered(true);
    }
    
    private void setRandom()
    {
        int rowSize = parent.getCurrentRowSize();
        int colSize = parent.getCurrentColSize();
        Matrix matrix = new Matrix(rowSize,colSize);
        for (int i = 0; i < rowSize; i++)
            for (int j = 0; j < colSize; j++)
            {
                // Entries are whole numbers 0 to 10: 10*random() lies in [0,10), and rounding
                // sends, for example, 9.7 to 10.
                matrix.set(i,j,Math.round(10*Math.random()));
            }
        parent.setCurrentMatrixSize(rowSize,colSize);
        parent.setMatrix(matrix);
        parent.startDemo();
        parent.setAllValuesEntered(true);
    }
}
