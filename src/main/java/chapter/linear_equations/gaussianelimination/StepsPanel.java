package chapter.linear_equations.gaussianelimination;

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

/**
 A panel with strings listing the various steps in Gaussian elimination
 */

public class StepsPanel extends JPanel implements MouseListener, MouseMotionListener {
	
	GaussianElimination parent;
	
	/**
	 * Index of the current step, or -1 until start() runs; paint() and mouseMoved() treat -1 as
	 * "not started".
	 */
	int stepNumber;
	//Step number '5' is separate -- it's the Next Step button
	Dimension size;
	
	AttributedString step[], defaultStep[],
		hoverStep[], selectedStep[];
		String basicStepStrings[];
		
	boolean pointSelected, doneCalculating;
			
	/**
	 * Rows 0-3 are the loop steps, row 4 is a separator that no click reaches, and row 5 is the
	 * Next button.
	 */
	final int numberOfSteps = 6;
	final int nextStepButton = 5;
	final int firstLoopStep = 0;
	
	final Color nextStepButtonColor = new Color(150, 0, 0),
	backgroundColor = new Color(180, 180, 255),
	bulletColor = new Color(100, 100, 200), 
	currentStepColor = bulletColor,
	hoverColor = new Color(0, 0, 220),
	hoverBackgroundColor = new Color(200, 200, 200),
	nextHoverColor = new Color(230, 0, 0);
	
	public StepsPanel(GaussianElimination parentClass) {
		parent = parentClass;
		
		doneCalculating = false;
		pointSelected = false;
		setBorder(new BevelBorder(BevelBorder.RAISED));
		
		//Specify the strings which appear in the Steps panel
		basicStepStrings = new String[numberOfSteps];
		basicStepStrings[0] = "Select pivot";
		basicStepStrings[1] = "Interchange rows";
		basicStepStrings[2] = "Calculate multipliers";
		basicStepStrings[3] = "Apply multipliers";
		basicStepStrings[4] = "---------------------";
		basicStepStrings[5] = ">> NEXT >>";
		
		step = new AttributedString[numberOfSteps];
		hoverStep = new AttributedString[numberOfSteps];
		selectedStep = new AttributedString[numberOfSteps];
		defaultStep = new AttributedString[numberOfSteps];
		
		
		/** ------------Set formats of different step strings------------- */
		
		for (int i = 0; i < numberOfSteps; i++) {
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
		// The separator is always gray, whatever step is current.
		defaultStep[4].addAttribute(TextAttribute.FOREGROUND, Color.gray);
		step[4] = defaultStep[4];
		
		defaultStep[nextStepButton].addAttribute(TextAttribute.FOREGROUND, nextStepButtonColor);
		defaultStep[nextStepButton].addAttribute(TextAttribute.FONT, Globals.largeBoldFont);
		
		hoverStep[nextStepButton].addAttribute(TextAttribute.FONT, Globals.largeBoldFont);
		hoverStep[nextStepButton].addAttribute(TextAttribute.FOREGROUND, nextHoverColor); 
		hoverStep[nextStepButton].addAttribute(TextAttribute.BACKGROUND, hoverBackgroundColor);
		
		step[nextStepButton] = defaultStep[nextStepButton];	
		
		// Set before resetStepAttributes() so that no row is drawn as selected yet.
		stepNumber = -1;
		
		setBackground(backgroundColor);
		
		addMouseListener(this);
		addMouseMotionListener(this);

		//The Steps panel size
		size = new Dimension(longestStepLength() * 7, 20 * numberOfSteps + 6);
		
		// The width above uses about 7 px per character. The longest label is the 21-character
		// separator, so the panel is 147 x 126 (20 * 6 + 6).
		resetStepAttributes();
	}
	
	public void start(int initialStepNumber) {
		stepNumber = initialStepNumber;
		// initialStepNumber must be 0..5 or the array access throws.
		step[stepNumber] = selectedStep[stepNumber];
		resetStepAttributes();	
		repaint();
	}
	
	
	/** Returns the length of the longest string in 'steps' array */
	int longestStepLength() {
		int maxLength = 0;
		
		for (int i = 0; i < numberOfSteps; i++)
			if (basicStepStrings[i].length() > maxLength)
				maxLength = basicStepStrings[i].length();
		
		return maxLength;
	}

	public Dimension getPreferredSize() { return size; }
	public Dimension getMinimumSize()   { return size; }
	public Dimension getMaximumSize()   { return size; }

	/** Sets the step number which is currently being executed */
	public void setStepNumber(int newStep) {
		
		/* Switch current step to a default format and 
		 * set the new current step  */
		step[stepNumber] = defaultStep[stepNumber];
		// The line above indexes step[] with the old value, so this must not be called while
		// stepNumber is still -1.
		stepNumber = newStep;
		step[stepNumber] = selectedStep[stepNumber];

		repaint();
	}
	
	public void paint(Graphics g) {
		// Row i has its baseline at y = 20*i + 20, and its bullet at y = 10 + 20*i.
		super.paint(g);
	
		//Draw step strings
		for (int i = 0; i < step.length; i++)
			g.drawString(step[i].getIterator(), 20, 20 * i+20);
		
		//Draw the bullet next to current step
		if (stepNumber >= 0 && !doneCalculating) {
			g.setColor(bulletColor);
			g.drawOval(7, 10 + 20 * stepNumber, 9, 9);
			g.fillOval(10, 13 + 20 * stepNumber, 4, 4);
		}
		
		g.setColor(Color.black);
	}
	
	/** Translates a mouse point to the step number corresponding to it */
	private int pointToStepNumber(Point clickedPoint) {		
		// Integer division truncates toward zero, so y = 0..26 maps to row 0 and y = 107..126 to
		// row 5 (Next). Results of 4 or above 5 match no case in mousePressed.
		return((clickedPoint.y - 7) / 20);
	}
	
	private Point stepNumberToPoint(int stepNum) {
		int x = 0; 
		// Inverse of pointToStepNumber: y = 20*n + 7 maps back to exactly n.
		int y = 20 * stepNum + 7;
		return new Point(x, y);
	}
	
	public void reset() {
		/* When Reset button is clicked, set the first step as current */
		if (parent.allValuesEntered()) stepNumber = firstLoopStep;
		
		doneCalculating = false;
		
		//Change color back to previous value
		defaultStep[nextStepButton].addAttribute(TextAttribute.FOREGROUND, nextStepButtonColor);
		
		for (int i = 0; i < numberOfSteps; i++)
			step[i] = defaultStep[i];
			
		resetStepAttributes();
		repaint();
	}
	
	/** When the mouse is pressed, switch to the next step
	 * as identified by the point at which mouse was clicked 
      */
	public void mousePressed(MouseEvent e) {
		int stepNum = pointToStepNumber(e.getPoint()); //get step number
		
		//Next step is enabled only if 'Enter' button is pushed
		if (parent.buttonPanel.buttonPushed[parent.inputMatricesPanel.getMatrixSize()])			
			switch (stepNum) {
				// Only a click on the currently selected row acts; clicks on other rows are
				// ignored.
				case 0:
					if (stepNumber == 0) {
						parent.inputPanel.setEnabledMatrixButtons(false);
						parent.drawPanel.setStepNumber(0);
						parent.drawPanel.start();
						
						// Move the selection down one row, e.g. step 0 becomes plain and step 1
						// becomes selected.
						step[stepNumber] = defaultStep[stepNumber];
						stepNumber++;
						step[stepNumber] = selectedStep[stepNumber];
						repaint();
					}
					break;
				case 1:
					if (stepNumber == 1) {
						parent.drawPanel.start();

						step[stepNumber] = defaultStep[stepNumber];
						stepNumber++;
						step[stepNumber] = selectedStep[stepNumber];
						repaint();
					}
					break;
				case 2:
					if (stepNumber == 2) {
						parent.drawPanel.start();

						step[stepNumber] = defaultStep[stepNumber];
						stepNumber++;
						step[stepNumber] = selectedStep[stepNumber];
						repaint();
					}
					break;
				case 3:
					// The last loop step returns to step 0 while the draw panel reports more work.
					// Once it reports done, the selection stays on 3.
					if (stepNumber == 3 && !doneCalculating) {
						parent.drawPanel.setStepNumber(3);
						parent.drawPanel.start(); 
	
						/** If elimination is not finished yet, go back
				 		* to the first step of the loop */
						if (!parent.drawPanel.doneCalculating) {		
							step[stepNumber] = defaultStep[stepNumber];
							stepNumber = firstLoopStep;
							step[stepNumber] = selectedStep[stepNumber];
							repaint();
							//Set draw panel to first loop step
							parent.drawPanel.setStepNumber(firstLoopStep);
						}
 					}	
 					repaint();
					break;
				case nextStepButton:
					// Next replays a click on the current step's row. Before start(), stepNumber
					// -1 gives y = -13, which maps back to -1 and matches no case, so nothing
					// happens.
					Point inversePoint = stepNumberToPoint(stepNumber);
					
					mousePressed(new MouseEvent(this, 0, 
						0, 0, inversePoint.x, inversePoint.y, 1, false));
					repaint();
			}
	}
	
	public void mouseDragged(MouseEvent e) {};
	public void mouseReleased(MouseEvent e) {};
	public void mouseClicked(MouseEvent e) {};
	
	/**
	 * Only the Next button and the current step get the hover look; any other position restores
	 * the normal formats.
	 */
	public void mouseMoved(MouseEvent mouseEvent) {
		int stepNum = pointToStepNumber(mouseEvent.getPoint());
		
		//If hovering over the 'Next' button AND the steps have been started...
		if (stepNum == nextStepButton && stepNumber != -1 && !doneCalculating) {
			setCursor(Globals.handCursor); 
			
			step[nextStepButton] = hoverStep[nextStepButton];
			repaint();
		}
		else if (stepNum == stepNumber && !doneCalculating) {
			setCursor(Globals.handCursor);
			
			step[stepNumber] = hoverStep[stepNumber];
			repaint();
		}
		else { 
			resetStepAttributes();
		}	
	}

	/** Reset the color/shape of all the steps in steps panel */
	private void resetStepAttributes() {
		setCursor(Globals.defaultCursor); 
		
		for (int i = 0; i < numberOfSteps; i++) {
			// After calculation is done, no row is shown as selected.
			if (i == stepNumber && !doneCalculating)
				step[i] = selectedStep[i];
			else step[i] = defaultStep[i];
		}
		repaint();
	}

	public void setDoneCalculating(boolean done) {
		doneCalculating = done;
		//Change color of 'Next' to signal that matrix is triangular
		if (done) {
			// Overrides the red foreground set in the constructor; reset() restores it.
			defaultStep[nextStepButton].addAttribute(TextAttribute.FOREGROUND, Color.gray);
			resetStepAttributes();		
		}
	}
	
	public void mouseExited(MouseEvent mouseEvent) {
		resetStepAttributes(); 
	}
	
	public void mouseEntered(MouseEvent mouseEvent) {
		// Entering the panel applies the same hover rules as a move.
		mouseMoved(mouseEvent);
	}
}
