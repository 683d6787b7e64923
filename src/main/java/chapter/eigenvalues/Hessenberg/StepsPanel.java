package chapter.eigenvalues.Hessenberg;

import chapter.least_square.HouseholderQR.Globals;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.font.TextAttribute;
import java.text.AttributedString;

import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/******************************************************************************
 *  Creates a steps-panel which is used to display and track the current step
 *  of the algorithm. Also lets the user see which step of the algorithm she
 *  is on and navigate forwards.
 *
 ******************************************************************************/

public class StepsPanel extends JPanel implements MouseListener, MouseMotionListener
{
    Hessenberg parent;
    
    /**
     * -1 means not started: no bullet is drawn and NEXT does not react to hover.
     */
    int stepNumber;             // The step of the algorithm we're on.
    Dimension size;             // A size we use to make the panel always look ok.
    AttributedString[] step;    // The current look of the steps.
    AttributedString[] defaultStep;         // The default look for the steps.
    AttributedString[] hoverStep;           // The look for the steps when hovering.
    AttributedString[] selectedStep;        // The look for the steps when it is the current step.
    String[] basicStepStrings;   // Basic representation of each step.
    boolean pointSelected;      // Is the user pointing at a step?
    /**
     * When true, no row is shown as selected, the bullet is hidden and hovering has no effect.
     */
    boolean doneCalculating;

    /**
     * Index of the last row, the NEXT button; clicks and hovers on this row are handled apart from
     * the numbered steps.
     */
    final int numberOfSteps = 7;
    final int nextStepButton = numberOfSteps - 1;
    final int firstLoopStep = 0;

    final Color nextStepButtonColor = new Color(150 , 0  ,  0  );
    final Color backgroundColor     = new Color(180 , 180, 255 );
    final Color bulletColor         = new Color(100 , 100, 200 );
    final Color currentStepColor    = bulletColor;
    final Color hoverColor          = new Color(0   , 0  , 220 );
    final Color hoverBackgroundColor= new Color(200 , 200, 200 );
    final Color nextHoverColor      = new Color(230 , 0  , 0   );

    
    // Make a new step-panel.
    public StepsPanel(Hessenberg parentClass)
    {
    	parent = parentClass;
    	
    	doneCalculating = false;
    	
    	// Default not selecting.
        pointSelected = false;

        // Set a nice border.
        setBorder(new BevelBorder(BevelBorder.RAISED));
		
        // Set the local step Strings.
        basicStepStrings    = new String[numberOfSteps];
        basicStepStrings[0] = "Compute \u03b1";
        basicStepStrings[1] = "Compute Householder Vector";
        basicStepStrings[2] = "Compute \u03b2";
        basicStepStrings[3] = "Apply Transformation on Left";
        basicStepStrings[4] = "Apply Transformation on Right";
        basicStepStrings[5] = "---------------------";
        basicStepStrings[6] = ">> NEXT >>";

        // Initialize the look of all the steps when default, hover and current step.
        step = new AttributedString[numberOfSteps];
        hoverStep = new AttributedString[numberOfSteps];
        selectedStep = new AttributedString[numberOfSteps];
        defaultStep = new AttributedString[numberOfSteps];
	
        for (int i = 0; i < numberOfSteps; i++)
        {
            defaultStep[i] = new AttributedString(basicStepStrings[i]);
            defaultStep[i].addAttribute(TextAttribute.FONT,Globals.plainFont);

            hoverStep[i] = new AttributedString(basicStepStrings[i]);
            hoverStep[i].addAttribute(TextAttribute.FONT,Globals.plainFont);
            hoverStep[i].addAttribute(TextAttribute.FOREGROUND,hoverColor);
            hoverStep[i].addAttribute(TextAttribute.BACKGROUND,hoverBackgroundColor);

            selectedStep[i] = new AttributedString(basicStepStrings[i]);
            selectedStep[i].addAttribute(TextAttribute.FONT,Globals.plainFont);
            selectedStep[i].addAttribute(TextAttribute.FOREGROUND,currentStepColor);

            step[i] = defaultStep[i];
        }
        
        // Row 5 is only a separator. It is never reached by stepping, so it only needs its gray
        // default look.
        defaultStep[5].addAttribute(TextAttribute.FOREGROUND,Color.gray);
        
        step[5] = defaultStep[5];
        
        // These attributes span the whole string, so they replace the plain font set in the loop
        // above. NEXT is drawn large, bold and red.
        defaultStep[nextStepButton].addAttribute(TextAttribute.FOREGROUND,nextStepButtonColor);
        defaultStep[nextStepButton].addAttribute(TextAttribute.FONT,Globals.largeBoldFont);

        hoverStep[nextStepButton].addAttribute(TextAttribute.FONT,Globals.largeBoldFont);
        hoverStep[nextStepButton].addAttribute(TextAttribute.FOREGROUND,nextHoverColor);
        hoverStep[nextStepButton].addAttribute(TextAttribute.BACKGROUND,hoverBackgroundColor);

        step[nextStepButton] = defaultStep[nextStepButton];

        // Start out at -1.
        stepNumber = -1;

        // Make sure we know if the mouse is on the panel.
        setBackground(backgroundColor);
        addMouseListener(this);
        addMouseMotionListener(this);

        // What size does this panel have?
        size = new Dimension((longestStepLength() * numberOfSteps), (numberOfSteps * 22));
        
        resetStepAttributes();
    }


    // Reset all values back to defaults but do some starting settings.
    public void start(int initialStepNumber)
    {
        stepNumber            = initialStepNumber;
        // initialStepNumber must be 0..6 or this indexing throws.
        step[stepNumber] = selectedStep[stepNumber];

        resetStepAttributes();
        repaint();
    }


    // Get the longest step length.
    int longestStepLength()
    {
        int maxLength = 0;

        for (int i = 0; i < numberOfSteps; i++)
        {
            if (step[i].toString().length() > maxLength)
            {
                maxLength = step[i].toString().length();
            }
        }

        return maxLength;
    }

    // Set the size of the panel (preferred)
    public Dimension getPreferredSize()
    {
        return size;
    }


    // Set the size of the panel (minimum)
    public Dimension getMinimumSize()
    {
        return size;
    }


    // Set the size of the panel (maximum)
    public Dimension getMaximumSize()
    {
        return size;
    }


    // Sets the current step.
    public void setStepNumber(int newStep)
    {
        // The old row is un-highlighted before the index moves. stepNumber must already be 0..6,
        // because a value of -1 throws here.
        step[stepNumber] = defaultStep[stepNumber];
        stepNumber       = newStep;
        step[stepNumber] = selectedStep[stepNumber];
        repaint();
    }


    // Redraw the steps.
    public void paint(Graphics g)
    {
        super.paint(g);

        // Print out all the strings.
        for (int i = 0; i < step.length; i++)
        {
            // Rows are 20 px apart with the baseline at 20i + 20, so row 0 sits at y = 20 and NEXT
            // (row 6) at y = 140.
            g.drawString(step[i].getIterator() , 20, 20 * i + 20);
        }

        // And draw the bullet.
        if (stepNumber >= 0 && !doneCalculating)
        {
            g.setColor(bulletColor);
            // The 9x9 ring spans y 10..19 for row 0, beside that row's text. The 4x4 dot at an
            // offset of 3 sits inside it.
            g.drawOval(7, 10 + 20 * stepNumber,  9, 9);
            g.fillOval(10, 13 + 20 * stepNumber, 4, 4);
        }

        g.setColor(Color.black);
    }


    // Given a point, find which step-number it corresponds to.
    private int pointToStepNumber(Point clickedPoint)
    {
        // This is the inverse of the row spacing used in paint. Integer division truncates toward
        // zero, so y 0..26 all give row 0; for example, y = 47 gives 2.
        return ((clickedPoint.y - 7) / 20);
    }


    // Given a step-number, find which point it corresponds to.
    private Point stepNumberToPoint(int stepNum)
    {
        int x = 0;
        // The +7 lands exactly on the top edge of the row, so
        // pointToStepNumber(stepNumberToPoint(n)) == n.
        int y = 20 * stepNum + 7;

        return new Point(x , y);
    }


    // Start all over.
    public void reset()
    {
    	// stepNumber is only rewound when the parent reports all values entered. Otherwise it
    	// keeps its current value.
    	if (parent.allValuesEntered())
       		stepNumber = firstLoopStep;
    	
    	doneCalculating = false;
    	
        // setDoneCalculating(true) grayed this same shared object, so its red color is put back
        // here.
        defaultStep[nextStepButton].addAttribute(TextAttribute.FOREGROUND,nextStepButtonColor);
  
        for (int i = 0; i < numberOfSteps; i++)
        {
            step[i] = defaultStep[i];
        }

        resetStepAttributes();
        repaint();
    }


    // The user has selected a step.
    public void mousePressed(MouseEvent e) 
    {
        int stepNum = pointToStepNumber(e.getPoint());
    	int matrixSize = parent.getCurrentMatrixSize();

        // Clicks are ignored until the size button for the current matrix size has been pushed.
        // The array is indexed by size (3..5).
        if (parent.buttonPanel.buttonPushed[matrixSize])
        {
        
        	// Each case only acts when the clicked row is the current step, so the user advances
        	// only through the highlighted row or NEXT. Row 5 and rows outside the list fall to
        	// default.
        	switch(stepNum)
		    {
		    	case 0:
		    		if (stepNumber == 0)
		    		{
		    			// Matrix buttons are disabled as soon as the first step runs.
		    			parent.inputPanel.setEnabledMatrixButtons(false);
		    			// The draw panel gets the step number before it is started.
		    			parent.drawPanel.setStepNumber(0);
		    			parent.drawPanel.start();

		                step[stepNumber] = defaultStep[stepNumber];
		                stepNumber++;

		                step[stepNumber] = selectedStep[stepNumber];
		                repaint();
		    		}
		    	      
		    		break;
		    	case 1:
		    		if (stepNumber == 1)
		    		{
		    			parent.drawPanel.setStepNumber(1);
		    			parent.drawPanel.start();

		                step[stepNumber] = defaultStep[stepNumber];
		                stepNumber++;

		                step[stepNumber] = selectedStep[stepNumber];
		                repaint();
		    		}
		    	      
		    		break;
		    	case 2:
		    		if (stepNumber == 2)
		    		{
		    			parent.drawPanel.setStepNumber(2);
		    			parent.drawPanel.start();

		                step[stepNumber] = defaultStep[stepNumber];
		                stepNumber++;

		                step[stepNumber] = selectedStep[stepNumber];
		                repaint();
		    		}
		    	      
		    		break;
		    	case 3:
		    		if (stepNumber == 3)
		    		{
		    			parent.drawPanel.setStepNumber(3);
		    			parent.drawPanel.start();

		                step[stepNumber] = defaultStep[stepNumber];
		                stepNumber++;

		                step[stepNumber] = selectedStep[stepNumber];
		                repaint();
		    		}
		    	      
		    		break;
		    	case 4:
		    		if (stepNumber == 4 && !doneCalculating)
		    		{
		    			parent.drawPanel.setStepNumber(4);
		    			parent.drawPanel.start();

		    			step[stepNumber] = defaultStep[stepNumber];
		                
		    			if (doneCalculating)
		    			{
		    				step[0] = defaultStep[0];
		    			}
		    			else
		    			{
		    				// After step 4 the loop returns to step 0.
		    				stepNumber = 0;

			                step[stepNumber] = selectedStep[stepNumber];
		    			}
		                
		                repaint();
		    		}
		    	      
		    		break;
		    	 case 6:
		    	      // NEXT replays a press on the current step's row, so it behaves exactly like
		    	      // clicking that row. With stepNumber -1 this maps to row -1 and nothing
		    	      // happens.
		    	      Point inversePoint = stepNumberToPoint(stepNumber);
		    	      mousePressed(new MouseEvent(this, 0, 0, 0, inversePoint.x, inversePoint.y, 1, false));

		    	      repaint();
		    	      break;
		    	default:
		    }
        }
    }


    // The user is just moving the mouse on the steps panel.
    public void mouseMoved(MouseEvent mouseEvent)
    {
        int stepNum = pointToStepNumber(mouseEvent.getPoint());

        // NEXT only highlights once a run has started and is not finished.
        if ((stepNum == nextStepButton) && stepNumber != -1 && !doneCalculating)
        {
            setCursor(Globals.handCursor);

            step[nextStepButton] = hoverStep[nextStepButton];
            repaint(); 
        }
        else if (stepNum == stepNumber && !doneCalculating)
        {
            setCursor(Globals.handCursor);

            step[stepNumber] = hoverStep[stepNumber];

            repaint();
        }
        else 
        {
            // Any other position also restores the default cursor.
            resetStepAttributes();
        }
    }


    // Get the step-panel back to normal regarding steps and attributes.
    private void resetStepAttributes()
    {
        setCursor(Globals.defaultCursor);

        // Rebuilt from the three look arrays, so any hover look is dropped.
        for (int i = 0; i < numberOfSteps; i++)
        {
            if (i == stepNumber && !doneCalculating)
                step[i] = selectedStep[i];
            else 
                step[i] = defaultStep[i];
        }
        
        repaint();
    }

	public void setDoneCalculating(boolean done)
	{
		doneCalculating = done;
		if (done)
		{
			// This mutates the shared default object. It stays gray until reset() restores the
			// color.
			defaultStep[nextStepButton].addAttribute(TextAttribute.FOREGROUND,Color.gray);
			resetStepAttributes();
		}
	}

    // Reset the attributes when the mouse leaves the panel.
    public void mouseExited(MouseEvent mouseEvent)
    {
        resetStepAttributes();
    }


    // Set the correct cursor when the mouse enters the panel.
    public void mouseEntered(MouseEvent mouseEvent)
    {
        // Entering is treated as a move so the cursor and hover look are right at once.
        mouseMoved(mouseEvent);
    }


    // Not used MouseListener and MouseMotionListener methods related to user-actions.
    public void mouseClicked(MouseEvent e)  { }
    public void mouseDragged(MouseEvent e)  { }
    public void mouseReleased(MouseEvent e) { }

}   // End of class.
