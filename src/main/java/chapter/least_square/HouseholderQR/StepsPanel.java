/*
 * Draws a vertical list of the algorithm's four step labels, a gray separator row and a red ">>
 * NEXT >>" row, and advances through the steps when the user clicks the current one. Each row's
 * text is one of three prebuilt styled copies (default, hover, selected) swapped into the step
 * array, and stepNumber marks the current row, -1 until start or reset picks one. Clicks act only
 * once the parent's button panel reports the current matrix size as pushed. Each accepted click
 * tells the parent's drawing panel which step to run, then moves the selection on, wrapping from
 * the last step back to the first. setDoneCalculating stops highlighting and grays the NEXT row
 * until reset.
 */
package chapter.least_square.HouseholderQR;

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

public class StepsPanel extends JPanel implements MouseListener,MouseMotionListener
{   HouseholderQR parent;         
	//link to the parent class
	int stepNumber;          
	//current step       
	Dimension size;          
	//size of the panel       
	AttributedString step[];
	/**
	 * Per-row styled copies of basicStepStrings; step[i] is set only from these arrays, so paint
	 * just reads whichever copy is current.
	 */
	AttributedString defaultStep[]; 
	AttributedString hoverStep[];   
	AttributedString selectedStep[];
	String basicStepStrings[];
	boolean pointSelected;   
	/**
	 * While true, resetStepAttributes selects no row, mouseMoved adds no hover highlight and paint
	 * draws no bullet.
	 */
	boolean doneCalculating; 
	//whether the algorithm has been finished
	final int numberOfSteps = 6;      
	//total number of steps       
	final int nextStepButton = 5;     
	//an extra button to proceed to the next step of the algorithm       
	final int firstLoopStep = 0;      
	//the step number of the first step of the loop
	
	final Color nextStepButtonColor = new Color(150,0,0);
	final Color backgroundColor = new Color(180,180,255);
	final Color bulletColor = new Color(100,100,200);
	final Color currentStepColor = bulletColor;
	final Color hoverColor = new Color(0,0,220);
	final Color hoverBackgroundColor = new Color(200,200,200);
	final Color nextHoverColor = new Color(230,0,0);
	
	public StepsPanel(HouseholderQR parentClass)
	{   int i;
		parent = parentClass;
		doneCalculating = false;
		pointSelected = false;
		setBorder(new BevelBorder(BevelBorder.RAISED));
		basicStepStrings = new String[numberOfSteps];
		basicStepStrings[0] = "Compute \u03b1";
		basicStepStrings[1] = "Compute Householder vector";
		basicStepStrings[2] = "Compute \u03b2";
		basicStepStrings[3] = "Apply transformation";
		basicStepStrings[4] = "---------------------";
		basicStepStrings[5] = ">> NEXT >>";
		
		step = new AttributedString[numberOfSteps];
		hoverStep = new AttributedString[numberOfSteps];
		selectedStep = new AttributedString[numberOfSteps];
		defaultStep = new AttributedString[numberOfSteps];
	
		// Every row first gets plain-font default, hover (blue on gray) and selected (bullet
		// color) copies; rows 4 and 5 are restyled afterwards.
		for (i=0; i<numberOfSteps; i++)
	   	{   defaultStep[i] = new AttributedString(basicStepStrings[i]);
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
	   	// The separator is gray only in its default copy; mousePressed has no case 4, so clicks on
	   	// it do nothing.
	   	defaultStep[4].addAttribute(TextAttribute.FOREGROUND,Color.gray);
	   	step[4] = defaultStep[4];
	   	
	   	// addAttribute over the whole string overrides the earlier plain font, so NEXT is drawn
	   	// large, bold and red; setDoneCalculating and reset later recolor this same object.
	   	defaultStep[5].addAttribute(TextAttribute.FOREGROUND,nextStepButtonColor);
	   	defaultStep[5].addAttribute(TextAttribute.FONT,Globals.largeBoldFont);
	   	hoverStep[5].addAttribute(TextAttribute.FONT,Globals.largeBoldFont);
	   	hoverStep[5].addAttribute(TextAttribute.FOREGROUND,nextHoverColor);
	   	hoverStep[5].addAttribute(TextAttribute.BACKGROUND,hoverBackgroundColor);
	   	step[5] = defaultStep[5];
	   	// -1 means no current step: paint draws no bullet and mouseMoved skips the NEXT hover.
	   	stepNumber = -1;
	   
	   	   
  		setBackground(backgroundColor);
		addMouseListener(this);
		addMouseMotionListener(this);
				
		// Width allows 7 pixels per character of the longest label, e.g. the 26 characters of
		// "Compute Householder vector" give 182; height is 20 per row plus 12, 6*20+12 = 132. step
		// must already be filled, since longestStepLength reads it.
		size = new Dimension(longestStepLength()*7,numberOfSteps*20+12);
		resetStepAttributes();
	}

	
	public void start(int initialStepNumber)
	{   stepNumber = initialStepNumber;
		step[stepNumber] = selectedStep[stepNumber];
		resetStepAttributes();
		repaint();
	}
	

	int longestStepLength()
	{   int i,maxLength=0;
		for (i=0; i<numberOfSteps; i++)
			if (step[i].toString().length() > maxLength)
				maxLength = step[i].toString().length();
		return maxLength;		
	}
	

	public Dimension getPreferredSize()
	{   return size;
	}
	 
	public Dimension getMinimumSize()
	{   return size;
	}
	 
	public Dimension getMaximumSize()
	{   return size;
	}
	 

	/**
	 * The old stepNumber must be a valid row index, because that row is reset to its default copy
	 * first.
	 */
	public void setStepNumber(int newStep)
	{   //unselect the old step
		step[stepNumber] = defaultStep[stepNumber];
		stepNumber = newStep;
		step[stepNumber] = selectedStep[stepNumber];  //select the new step
		repaint();  
	}
	 		
	 		
	public void paint(Graphics g)
	{   super.paint(g);
		// Row i has its baseline at y = 20*i+20, so rows 0 to 5 sit at y 20 to 120.
		for (int i=0; i<step.length; i++)		                                                          
		{   g.drawString(step[i].getIterator(),20,20*i+20);
		}

		if ((stepNumber >= 0) && (!doneCalculating))
		{   g.setColor(bulletColor);
			// A 9-pixel ring with a 4-pixel dot, left of the current row's text; for row 2 the
			// ring spans y 50 to 59, just above the baseline at 60.
			g.drawOval(7,10+20*stepNumber,9,9);
			g.fillOval(10,13+20*stepNumber,4,4);
		}
		g.setColor(Color.black);
	}	

	
	// functions to convert between points and current steps
	private int pointToStepNumber(Point clickedPoint)
	{   return (clickedPoint.y-7) / 20;
	}

	/**
	 * Inverse of pointToStepNumber: n=3 gives y 67 and (67-7)/20 = 3. For stepNumber -1 it gives y
	 * -13, and -20/20 = -1 matches no case in mousePressed.
	 */
	private Point stepNumberToPoint(int stepNum)
	{   int x = 0;
		int y = 20*stepNum+7;
		return new Point(x,y); 
	}

	//restart
	public void reset()
	{   if (parent.allValuesEntered())		
			stepNumber = 0;
		// If the parent reports missing values, stepNumber keeps its old value instead of
		// restarting at 0.
		doneCalculating = false;
		// Undoes the gray that setDoneCalculating put on the NEXT row's default copy.
		defaultStep[nextStepButton].addAttribute(TextAttribute.FOREGROUND,nextStepButtonColor); 
	  
		//reset all text strings and unselect
	 	for (int i=0; i<numberOfSteps; i++)
	   		step[i] = defaultStep[i];	    
		resetStepAttributes();
		repaint();
	}


	//mouse functions
	public void mousePressed(MouseEvent e)
	{   int stepNum = pointToStepNumber(e.getPoint());
		int rowSize = parent.getCurrentRowSize();
		int colSize = parent.getCurrentColSize();
	   	// The pushed-state array is indexed directly by the current row and column sizes.
	   	if (parent.buttonPanel.buttonPushed[rowSize][colSize])
	   	{	switch (stepNum)
		   	{   case 0: if (stepNumber == 0)
						{	parent.inputPanel.setEnabledMatrixButtons(false);
							// Steps 0 to 2 each set the drawing panel's step, start it and move
							// the selection down one row; a click on any row but the current one
							// does nothing.
							parent.drawPanel.setStepNumber(0);
							parent.drawPanel.start();
							step[stepNumber] = defaultStep[stepNumber];
							stepNumber++;
							step[stepNumber] = selectedStep[stepNumber];
							repaint();
						}
						break;
				case 1: if (stepNumber == 1)
						{   parent.drawPanel.setStepNumber(1);
							parent.drawPanel.start();
							step[stepNumber] = defaultStep[stepNumber];
							stepNumber++;
							step[stepNumber] = selectedStep[stepNumber];
							repaint();
						}
						break;
				case 2: if (stepNumber == 2)
						{   step[stepNumber] = defaultStep[stepNumber];
							stepNumber++;
							step[stepNumber] = selectedStep[stepNumber];
							parent.drawPanel.setStepNumber(2);
							parent.drawPanel.start();
							repaint();
						}
						break;
				// The last step wraps the selection back to row 0, so the four steps repeat until
				// doneCalculating is set.
				case 3: if ((stepNumber == 3) && !doneCalculating)
						{   parent.drawPanel.setStepNumber(3);
							parent.drawPanel.start();
							step[stepNumber] = defaultStep[stepNumber];
							if (doneCalculating)
								step[0] = defaultStep[0];
							else
							{   stepNumber = 0;
								step[stepNumber] = selectedStep[stepNumber];
							} 
							repaint();
						}
						break;
				case 5: //the "next" button acts like a click on the current step
						// Recurses with a synthetic press at the current row's y, so NEXT runs
						// exactly the branch a click on that row would.
						Point inversePoint = stepNumberToPoint(stepNumber);
						mousePressed(new MouseEvent(this,0,0,0,inversePoint.x,inversePoint.y,1,false));
						repaint();
						break;
				}
		   	}
	}	

	
	public void mouseMoved(MouseEvent mouseEvent)
	{   int stepNum = pointToStepNumber(mouseEvent.getPoint());
		// NEXT highlights only once a step is current and the run is unfinished; otherwise only
		// the current row highlights, and any other position restores normal styles.
		if ((stepNum == nextStepButton) && (stepNumber != -1) && !doneCalculating)
		{   setCursor(Globals.handCursor);
			step[nextStepButton] = hoverStep[nextStepButton];
			repaint();
		}
		else if ((stepNum == stepNumber) && (!doneCalculating))
		{   setCursor(Globals.handCursor);
			step[stepNumber] = hoverStep[stepNumber];
			repaint();
		}   
		else
			resetStepAttributes();
	}
	
	/**
	 * Rebuilds every row from stepNumber and doneCalculating, dropping hover highlights and
	 * restoring the default cursor.
	 */
	private void resetStepAttributes()
	{   setCursor(Globals.defaultCursor);
		for (int i=0; i<numberOfSteps; i++)
			if ((i==stepNumber) && (!doneCalculating))
				step[i] = selectedStep[i];
			else
				step[i] = defaultStep[i];
		repaint();
	}
	
	public void mouseClicked(MouseEvent e) {}	
	
	//used to determine if the entire algorithm has been completed
	//if so, the "next" button is grayed out
	public void setDoneCalculating(boolean done)
	{   doneCalculating = done;
		// Clearing the flag leaves NEXT gray; only reset recolors it.
		if (done)
		{	defaultStep[nextStepButton].addAttribute(TextAttribute.FOREGROUND,Color.gray);
			resetStepAttributes();
		}
	}
	
	public void mouseExited(MouseEvent mouseEvent)
	{   resetStepAttributes();
	}
	
	/**
	 * Entering applies the same hover logic as a move, so a row already under the pointer
	 * highlights at once.
	 */
	public void mouseEntered(MouseEvent mouseEvent)
	{   mouseMoved(mouseEvent);	
	}
	
	public void mouseDragged(MouseEvent e) {}	
	 	
	public void mouseReleased(MouseEvent e) {}	 		
	
}
