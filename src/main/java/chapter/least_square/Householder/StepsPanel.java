/*
 * Draws a vertical list of eight labelled steps, one 20-pixel row each, and turns mouse presses
 * into calls on the parent HouseHolder that carry out those steps in order. Only the row equal to
 * stepNumber responds: an accepted press runs one parent action, records it in previousStep and
 * moves the selected style to the next row. The Next row replays a press on the current row. The
 * step array holds whichever variant of each row is showing, and resetStepAttributes rebuilds it
 * from stepNumber and finishedAlgorithm.
 */
package chapter.least_square.Householder;

import chapter.nonlinear_eqn.FixedPoint.Globals;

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

public class StepsPanel extends JPanel implements MouseListener, MouseMotionListener
{
    // references
    HouseHolder parent;
    
    // steps panel
    int stepNumber;
    Dimension size;      // preferred size of panel
    /**
     * Each step entry points at one of the three prepared variants of its row, so attributes later
     * added to a defaultStep entry show at once wherever step refers to it.
     */
    AttributedString[] step, defaultStep, hoverStep, selectedStep;
    final int numberOfSteps = 8;
    String[] basicStepStrings;
    boolean pointSelected;
    AttributedString inverseIterationDefaultStepString, powerIterationDefaultStepString,
		    inverseIterationHoverStepString, powerIterationHoverStepString,
		    inverseIterationSelectedStepString, powerIterationSelectedStepString;
    /**
     * Row 7 is the Next button; firstLoopStep is where refreshValues restarts when no step has
     * been done.
     */
    final int nextStepButton = 7, firstLoopStep = 1;
    /**
     * Highest step, 0 to 5, whose parent action has run since the last reset; refreshValues
     * replays every action up to it.
     */
    int previousStep = 0;
    
    final Color nextStepButtonColor = new Color(150,0,0), 
		    backgroundColor = new Color(180,180,255), 
		    bulletColor = new Color(100,100,200), 
		    currentStepColor = bulletColor,
		    hoverColor = new Color(0,0,220),
		    hoverBackgroundColor=new Color(200,200,200),
		    nextHoverColor =new Color(230,0,0);
	/**
	 * Set by the Draw Result step; it hides the bullet, grays Next and blocks all highlighting and
	 * hover.
	 */
	private boolean finishedAlgorithm;
        
    public StepsPanel(HouseHolder parentClass)
    {
        super();
        parent = parentClass;
        pointSelected = false;
        setBorder(new BevelBorder(BevelBorder.RAISED));
        
        // intialize step strings and make arrays of colored strings
        basicStepStrings = new String[8];
        basicStepStrings[0] = "Select vector";
        
        basicStepStrings[1] = "Draw mirror";
        basicStepStrings[2] = "Compute v";
        basicStepStrings[3] = "Project to mirror";
        basicStepStrings[4] = "Extend to axis";
        basicStepStrings[5] = "Draw Result";
        basicStepStrings[6] = "---------------------";
        basicStepStrings[7] = ">> NEXT >>";
        
        step = new AttributedString[numberOfSteps];
        hoverStep = new AttributedString[numberOfSteps];
		selectedStep = new AttributedString[numberOfSteps];
        defaultStep = new AttributedString[numberOfSteps];
        for (int i = 0; i < numberOfSteps; i++)
        {
            defaultStep[i] = new AttributedString(basicStepStrings[i]);
            defaultStep[i].addAttribute(TextAttribute.FONT, Globals.plainFont);
	        hoverStep[i] = new AttributedString(basicStepStrings[i]);
	        hoverStep[i].addAttribute(TextAttribute.FONT, Globals.plainFont);
	        hoverStep[i].addAttribute(TextAttribute.FOREGROUND, hoverColor);
	        hoverStep[i].addAttribute(TextAttribute.BACKGROUND, hoverBackgroundColor);
	        selectedStep[i] = new AttributedString(basicStepStrings[i]);
	        selectedStep[i].addAttribute(TextAttribute.FONT, Globals.plainFont);
	        selectedStep[i].addAttribute(TextAttribute.FOREGROUND, currentStepColor);
            step[i] = defaultStep[i];
        }
        // The separator is gray and Next gets its own color and a large bold font, which the hover
        // variant repeats so the text keeps its size.
        defaultStep[6].addAttribute(TextAttribute.FOREGROUND, Color.gray);
        step[6] = defaultStep[6];

        defaultStep[7].addAttribute(TextAttribute.FOREGROUND, nextStepButtonColor);
        defaultStep[7].addAttribute(TextAttribute.FONT, Globals.largeBoldFont);
	    hoverStep[7].addAttribute(TextAttribute.FONT, Globals.largeBoldFont);
	    hoverStep[7].addAttribute(TextAttribute.FOREGROUND, nextHoverColor);
	    hoverStep[7].addAttribute(TextAttribute.BACKGROUND, hoverBackgroundColor);
        step[7] = defaultStep[7];
        
	    // The range 8 to 9 covers only the last character of "Compute v", so just the v is bold in
	    // all three variants.
	    defaultStep[2].addAttribute(TextAttribute.FONT, Globals.boldFont, 8, 9);
	    hoverStep[2].addAttribute(TextAttribute.FONT, Globals.boldFont, 8, 9);
	    selectedStep[2].addAttribute(TextAttribute.FONT, Globals.boldFont, 8, 9);
        step[2] = defaultStep[2];
	
        stepNumber = -1; // this means no steps have been performed  
              
        // configure this panel
        setBackground(backgroundColor);
        addMouseListener(this);
        addMouseMotionListener(this);
        // Width allows four pixels per character of the longest label, so the 21-character
        // separator gives 84; height is 20 per row plus 8, so 168.
        size = new Dimension(longestStepLength()*4,numberOfSteps * 20 + 8);
	finishedAlgorithm = false;
    } 

	/**
	 * Makes initialStepNumber current and restores the Next color that the final step grays. Until
	 * this runs, stepNumber stays -1 from the constructor, so no bullet or Next hover appears.
	 */
	public void start(int initialStepNumber)
	{
		defaultStep[7].addAttribute(TextAttribute.FOREGROUND, nextStepButtonColor);
		finishedAlgorithm = false;
        stepNumber = initialStepNumber;
	    step[stepNumber] = selectedStep[stepNumber];
	    resetStepAttributes();
	    repaint();
	}
    
    int longestStepLength()
    {
        int length = 0;
        for (int i = 0; i < numberOfSteps; i++)
        {
            if (step[i].toString().length() > length)
                length = step[i].toString().length();
        }
        return length;
    }
    
    public Dimension getPreferredSize()
    {
        return size;
    } 
    
    public void paint(Graphics g)
    {
        super.paint(g);
        // draw step strings
        for (int i = 0; i < step.length; i++)
        {
        	g.drawString(step[i].getIterator(),20,(i*20) + 20);
        }
        
        // draw bullet in front of the current step
        if (stepNumber >= 0 && !finishedAlgorithm)
        {
            // The ring spans y 10+20n to 19+20n, just above that row's baseline at 20+20n; for
            // step 2 it covers 50 to 59.
            g.setColor(bulletColor);
            // draw outer circle
            g.drawOval(7,10+stepNumber*20,9,9);
            // draw inner circle
            g.fillOval(10,13+stepNumber*20,4,4);
        }
	    g.setColor(Color.black);
    }
    
    /**
     * Zero and negative zero give '+'; NaN fails the comparison and gives '-'.
     */
    public char sign(double g)
    {
        if (g >= 0)
            return '+';
        else
            return '-';
    }

    private int pointToStepNumber(Point clickedPoint) // converts a mouse-click to the corresponding step number
    {
        // Row n covers y 20n+7 to 20n+26, so y 147 to 166 is row 7; integer division truncates
        // toward zero, so y from -12 to 6 also gives 0.
        return (clickedPoint.y - 7)/20;
    }
    
    private Point stepNumberToPoint(int stepNum)
    {
        int x = 0;
        // Inverse of pointToStepNumber: y = 20n+7 divides back to exactly n, and n = -1 gives y
        // -13, which maps back to -1.
        int y = 20*stepNum + 7;
        return new Point(x,y);
    }

    /**
     * Returns to step 0 with every row in default style and previousStep cleared; row 0 has no
     * press case, so clicks do nothing until start is called.
     */
    public void reset()
    {
	    defaultStep[7].addAttribute(TextAttribute.FOREGROUND, nextStepButtonColor);
	    finishedAlgorithm = false;
        stepNumber = 0;
        for (int i = 0; i < 8; i++)
            step[i] = defaultStep[i];
        resetStepAttributes();
        previousStep = 0;
        repaint();
    }

    /**
     * With no step done it restarts at step 1; otherwise it reruns, in algorithm order, each
     * parent action up to previousStep, so 3 calls setMirror, computeV and projectToMirror.
     */
    public void refreshValues()
    {
        if (previousStep < 1)
        {
            start(firstLoopStep);
            return;
        }
        if (previousStep >= 1)
	        parent.setMirror();
        if (previousStep >= 2)
	        parent.computeV();
        if (previousStep >= 3)
	        parent.projectToMirror();
        if (previousStep >= 4)
	        parent.extendToAxis();
        if (previousStep >= 5)
	        parent.setResult();
    }

	/**
	 * Cases 1 to 4 act only when the pressed row is the current step, run the parent action, then
	 * move the selected style from this row to the next.
	 */
	public void mousePressed(MouseEvent e)
    {
        int stepNum = pointToStepNumber(e.getPoint());
       switch (stepNum)
       {
            case 1:    // mirror
                if (stepNumber == 1)
			{
				parent.removeAllGraphicsObjects();
				parent.setVector(parent.vector);
				parent.setMirror();
				previousStep = 1;
				step[stepNumber] = defaultStep[stepNumber];
				stepNumber++;
				step[stepNumber] = selectedStep[stepNumber];
				parent.repaintAll();
			}
               break;
            case 2:    // v
                if (stepNumber == 2)
			{
				parent.computeV();
				previousStep = 2;
				step[stepNumber] = defaultStep[stepNumber];
				stepNumber++;
				step[stepNumber] = selectedStep[stepNumber];
				parent.repaintAll();
			}
                break;
            case 3:    // project to mirror
                if (stepNumber == 3)
			{
				parent.projectToMirror();
				previousStep = 3;
				step[stepNumber] = defaultStep[stepNumber];
				stepNumber++;
				step[stepNumber] = selectedStep[stepNumber];
				parent.repaintAll();
			}
	            repaint();
                break;
	        case 4:    // extend to axis
		        if (stepNumber == 4)
			        {
				        parent.extendToAxis();
				        previousStep = 4;
				        step[stepNumber] = defaultStep[stepNumber];
				        stepNumber++;
				        step[stepNumber] = selectedStep[stepNumber];
				        parent.repaintAll();
			        }
		        repaint();
		        break;
            case 5:    // result
                // The last step does not advance stepNumber; it marks the run finished and grays
                // Next through the shared defaultStep[7], then resetStepAttributes shows every row
                // in default style.
                if (stepNumber == 5)
			{
				parent.setResult();
				previousStep = 5;
				step[stepNumber] = defaultStep[stepNumber];
				finishedAlgorithm = true;
	            defaultStep[7].addAttribute(TextAttribute.FOREGROUND, Color.gray);
                resetStepAttributes();
				parent.repaintAll();
			}
	            repaint();
                break;
            // Forwards a synthetic press at the current row's point, running exactly what clicking
            // that row would; before start, -1 maps back to -1 and hits no case.
            case nextStepButton:
                Point inversePoint = stepNumberToPoint(stepNumber);
                mousePressed(new MouseEvent(this,0,0,0,inversePoint.x,inversePoint.y,1,false));
                repaint();
                break;
	        default:
               // do nothing
                break;
        }
    }
    
    public void mouseClicked(MouseEvent e) {} // do nothing
    public void mouseReleased(MouseEvent e) {} // do nothing
    public void mouseDragged(MouseEvent e) {} // do nothing
    /**
     * Any position other than an active hover target resets styles and cursor, which repaints on
     * every such move.
     */
    public void mouseMoved(MouseEvent mouseEvent)
    {
	    int stepNum = pointToStepNumber(mouseEvent.getPoint());
	    if (stepNum == nextStepButton && stepNumber != -1 && !finishedAlgorithm)
	    {
		    setCursor(Globals.handCursor);
		    step[nextStepButton] = hoverStep[nextStepButton];
		    repaint();
	    }
        else if (stepNum == stepNumber && !finishedAlgorithm)
        {    // if mouse hovers over a step that has been reached, change the mouse cursor and shade the step
            setCursor(Globals.handCursor);
            step[stepNumber] = hoverStep[stepNumber];
            repaint();
        }
        else resetStepAttributes();
    }
    
    private void resetStepAttributes()
    {    // change step colors back to default
        setCursor(Globals.defaultCursor);
        // The current step regains its selected style unless the run is finished, which also drops
        // any hover shading.
        for (int i = 0; i < 8; i++)
        {
            if (i == stepNumber && !finishedAlgorithm)	                step[i] = selectedStep[i];
            else
	            step[i] = defaultStep[i];
        }
        repaint();
    }
    
    public void mouseExited(MouseEvent mouseEvent)
    {    // change step colors back to default
        resetStepAttributes();
    }
    
    public void mouseEntered(MouseEvent mouseEvent)
    {    // handle entering like a mouse move
        mouseMoved(mouseEvent);
    }
}
