/*
 * Builds a Swing panel of radio buttons that choose the matrix row count, the column count and a
 * number format letter, and sends their selection changes to one shared ItemListener. The row and
 * column choices share one eight-slot array, but each side has its own ButtonGroup, so one row and
 * one column stay selected. The format buttons form a third group. The owner registers its
 * listener through addItemListener before calling setCurrentMatrixSize, which detaches and
 * reattaches that stored listener so that selections made in code raise no item events.
 */
package chapter.least_square.HouseholderQR;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

public class InputPanel extends JPanel
{
    /**
     * Holds the listener given to addItemListener; setCurrentMatrixSize needs this reference to
     * detach it and attach it again around its changes.
     */
    ItemListener itemListener = null ;

    ButtonGroup matrixRowGroup = new ButtonGroup() ;
    ButtonGroup matrixColsGroup = new ButtonGroup() ;

    /**
     * Slots 0 to 4 are the row choices 2 to 6, and slots 5 to 7 are the column choices 2 to 4;
     * setCurrentMatrixSize decodes sizes with this same mapping.
     */
    JRadioButton sizeButtonMatrix[] = new JRadioButton[8] ;

    JRadioButton eFormat_RadioButton;
    JRadioButton fFormat_RadioButton;
    JRadioButton gFormat_RadioButton;
    ButtonGroup formatGroup;

    public InputPanel()
    {
        // Six grid cells hold the label and the five row buttons; the column panel uses the same
        // grid so both sides line up, which leaves two empty cells under its three buttons.
        JPanel rowPanel = new JPanel(new GridLayout(6, 1)) ;
        JPanel colsPanel = new JPanel(new GridLayout(6, 1)) ;

        JLabel lblR = new JLabel("Rows");
        JLabel lblC = new JLabel("Cols");
        lblR.setFont(new Font("Microsoft YaHei UI", Font.BOLD, 17));
        lblR.setForeground(Color.darkGray);
        lblR.setHorizontalAlignment(SwingConstants.CENTER);
        lblC.setFont(new Font("Microsoft YaHei UI", Font.BOLD, 17));
        lblC.setForeground(Color.darkGray);
        lblC.setHorizontalAlignment(SwingConstants.RIGHT);

        rowPanel.add(lblR) ;
        colsPanel.add(lblC);


        for(int i=0;i<8;i++)
        {
            if(i<5)
            {
                // Slot 4 gets the label 6, which also equals i+2, and starts selected, so rows
                // default to 6.
                if(i==4) {
                    sizeButtonMatrix[4] = new JRadioButton("  6",true);
                }
                else {
                    sizeButtonMatrix[i] = new JRadioButton("  " + (i+2),false);
                }
                matrixRowGroup.add(sizeButtonMatrix[i]) ;
                rowPanel.add(sizeButtonMatrix[i]) ;
            }
            else
            {
                // Column slots map to i-3: slot 5 is 2, slot 6 is 3 and selected by default, and
                // slot 7 is 4.
                if(i==6) {
                    sizeButtonMatrix[i] = new JRadioButton("  3",true);
                }
                else {
                    sizeButtonMatrix[i] = new JRadioButton("  " + (i-3),false);
                }
                matrixColsGroup.add(sizeButtonMatrix[i]) ;
                colsPanel.add(sizeButtonMatrix[i]) ;
            }

        }

        //Create the radio buttons.
        formatGroup = new ButtonGroup();
        eFormat_RadioButton = new JRadioButton("e",false) ;
        fFormat_RadioButton = new JRadioButton("f",false) ;
        gFormat_RadioButton = new JRadioButton("g",true) ;
        formatGroup.add(eFormat_RadioButton);
        formatGroup.add(fFormat_RadioButton);
        formatGroup.add(gFormat_RadioButton);

        JLabel lblFormat = new JLabel("Format");
        lblFormat.setFont(new Font("Microsoft YaHei UI", Font.BOLD, 17));
        lblFormat.setForeground(Color.darkGray);

        //Add the radio buttons

        JPanel matrixSizePanel = new JPanel() ;
        matrixSizePanel.setLayout(new GridLayout(1,2)) ;
        matrixSizePanel.add(rowPanel) ;
        matrixSizePanel.add(colsPanel) ;

        JPanel formatPanel = new JPanel();
        formatPanel.setLayout(new BoxLayout(formatPanel, BoxLayout.Y_AXIS));
        formatPanel.add(lblFormat) ;
        formatPanel.add(eFormat_RadioButton);
        formatPanel.add(fFormat_RadioButton);
        formatPanel.add(gFormat_RadioButton);
        formatPanel.add(Box.createVerticalStrut(52)) ;

        setLayout(new BoxLayout(this, BoxLayout.X_AXIS)) ;
        add(Box.createHorizontalStrut(15)) ;
        add(matrixSizePanel) ;
        add(Box.createHorizontalStrut(15));
        add(formatPanel) ;
    }

    public void addItemListener(ItemListener listener)
    {
        itemListener = listener;
        for(int i=0;i<8;i++)
        {
            sizeButtonMatrix[i].addItemListener(listener) ;
        }
        eFormat_RadioButton.addItemListener(listener);
        fFormat_RadioButton.addItemListener(listener);
        gFormat_RadioButton.addItemListener(listener);
    }
    public void setEnabledMatrixButtons(boolean flag)
    {
        for(int i=0;i<8;i++)
            sizeButtonMatrix[i].setEnabled(flag) ;
    }

    /**
     * Example: (4, 3) selects slot 2 among the rows and slot 6 among the columns. Calling
     * setSelected(false) on a button in a ButtonGroup does not clear it, so a row count outside 2
     * to 6 or a column count outside 2 to 4 leaves the earlier choice in place.
     */
    public void setCurrentMatrixSize(int rowSize,int colSize)
    {
        int i ;
        // Detaching the listener first keeps the setSelected calls below from reaching the owner;
        // it is attached again at the end.
        for(i=0;i<8;i++)
            sizeButtonMatrix[i].removeItemListener(itemListener) ;

        for(i=0;i<5;i++)
            sizeButtonMatrix[i].setSelected(rowSize==(i+2)) ;

        for(i=5;i<8;i++)
            sizeButtonMatrix[i].setSelected(colSize==(i-3)) ;

        for(i=0;i<8;i++)
            sizeButtonMatrix[i].addItemListener(itemListener) ;
    }
    /**
     * Only re-enables the size buttons; the current selections and the format choice stay as they
     * are.
     */
    public void reset()
    {
        setEnabledMatrixButtons(true) ;
    }

}
