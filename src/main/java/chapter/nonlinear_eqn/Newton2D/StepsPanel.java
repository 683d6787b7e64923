package chapter.nonlinear_eqn.Newton2D;

import chapter.nonlinear_eqn.FixedPoint.Globals;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.font.TextAttribute;
import java.awt.geom.Point2D;
import java.text.AttributedString;

import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

// class for the side panel that contains the list of steps for the method

public class StepsPanel extends JPanel implements MouseListener, MouseMotionListener {

	// constants for which index pertains to which step
	final int numberOfSteps = 7;

	Dimension size;
	int stepNumber;
	Newton2D parent;

	// strings that contain the loop
	AttributedString step[];
	final int nextStepButton = 6;
	final int firstLoopStep = 1;
	static final int MINIMUM_STEP_NUMBER = 1;	// the step that start and restart begin at

	// default values and attributes for the non-selected steps
	AttributedString defaultStep[], hoverStep[], selectedStep[];
	/**
	 * These plain texts are the source of every styled variant. The bold ranges set in the
	 * constructor index into them.
	 */
	String basicStepStrings[];	// initial string for each step, to use as a backup

	// colors for different step statuses
	final Color nextStepButtonColor = new Color(150, 0, 0); // dark red
	final Color backgroundColor = new Color(180, 180, 255);	// light blue
	final Color bulletColor = new Color(100,100,200);  		// darker blue
	final Color currentStepColor = bulletColor;
	final Color hoverColor = new Color(0, 0, 220);
	final Color hoverBackgroundColor = new Color(200, 200, 200);
	final Color nextHoverColor = new Color(230, 0, 0); 		// red

	// a flag to keep track of whether the first point has been selected (by generating)
	boolean pointSelected;

	// iteration counter to apply to each point
	int iterationCounter;
	
	// constructor
	public StepsPanel(Newton2D parentClass) {

		// initialize to 'reset' state and save parent class
		parent = parentClass;
		pointSelected = false;
		iterationCounter = 0;

		// set the border around the panel
		setBorder(new BevelBorder(BevelBorder.RAISED));

		// generate the step strings
		basicStepStrings = new String[numberOfSteps];
		basicStepStrings[0] = "Choose initial guess";
		basicStepStrings[1] = "Evaluate f(x)";
		basicStepStrings[2] = "Calculate Jacobian";
		basicStepStrings[3] = "Solve J(x)s = -f(x) for s";
		basicStepStrings[4] = "x = x + s";
		basicStepStrings[5] = "---------------------";
		basicStepStrings[6] = ">> NEXT >>";

		// create arrays to hold different step statuses
		step = new AttributedString[numberOfSteps];
		hoverStep = new AttributedString[numberOfSteps];
		selectedStep = new AttributedString[numberOfSteps];
		defaultStep = new AttributedString[numberOfSteps];

		// copy basic strings
		for (int i=0;i<numberOfSteps;i++) {

			// create default steps
			defaultStep[i] = new AttributedString(basicStepStrings[i]);
			defaultStep[i].addAttribute(TextAttribute.FONT, Globals.plainFont);

			// create hover steps
			hoverStep[i] = new AttributedString(basicStepStrings[i]);
			hoverStep[i].addAttribute(TextAttribute.FONT, Globals.plainFont);
			hoverStep[i].addAttribute(TextAttribute.FOREGROUND, hoverColor);
			hoverStep[i].addAttribute(TextAttribute.BACKGROUND, hoverBackgroundColor);

			// create selected steps
			selectedStep[i] = new AttributedString(basicStepStrings[i]);
			selectedStep[i].addAttribute(TextAttribute.FONT, Globals.plainFont);
			selectedStep[i].addAttribute(TextAttribute.FOREGROUND, currentStepColor);

			// set current to default for now
			step[i] = defaultStep[i];

		} // done with strings

		// set string attributes for each status
		// strings that contained string-specific coloring will need special attention
		// move step 5 string to gray as a separation line
		defaultStep[5].addAttribute(TextAttribute.FOREGROUND, Color.gray);
		// step[5] already points at defaultStep[5], so the gray applies either way. The
		// reassignment only makes the link explicit.
		step[5] = defaultStep[5];

		// set default color and hover color for "next step" button
		defaultStep[nextStepButton].addAttribute(TextAttribute.FOREGROUND, nextStepButtonColor);
		defaultStep[nextStepButton].addAttribute(TextAttribute.FONT, Globals.largeBoldFont);
		hoverStep[nextStepButton].addAttribute(TextAttribute.FONT, Globals.largeBoldFont);
		hoverStep[nextStepButton].addAttribute(TextAttribute.FOREGROUND, nextHoverColor);
		hoverStep[nextStepButton].addAttribute(TextAttribute.BACKGROUND, hoverBackgroundColor);
		step[nextStepButton] = defaultStep[nextStepButton];

		// set special string features: step 1 (evaluate f(x))
		defaultStep[1].addAttribute(TextAttribute.FONT, Globals.boldFont, 9, 10);
		defaultStep[1].addAttribute(TextAttribute.FONT, Globals.boldFont, 11, 12);
		hoverStep[1].addAttribute(TextAttribute.FONT, Globals.boldFont, 9, 10);
		hoverStep[1].addAttribute(TextAttribute.FONT, Globals.boldFont, 11, 12);
		selectedStep[1].addAttribute(TextAttribute.FONT, Globals.boldFont, 9, 10);
		selectedStep[1].addAttribute(TextAttribute.FONT, Globals.boldFont, 11, 12);

		// set special string features: step 3
		defaultStep[3].addAttribute(TextAttribute.FONT, Globals.boldFont, 6, 7);
		defaultStep[3].addAttribute(TextAttribute.FONT, Globals.boldFont, 8, 9);
		defaultStep[3].addAttribute(TextAttribute.FONT, Globals.boldFont, 10, 11);
		defaultStep[3].addAttribute(TextAttribute.FONT, Globals.boldFont, 15, 16);
		defaultStep[3].addAttribute(TextAttribute.FONT, Globals.boldFont, 17, 18);
		defaultStep[3].addAttribute(TextAttribute.FONT, Globals.boldFont, 24, 25);
		hoverStep[3].addAttribute(TextAttribute.FONT, Globals.boldFont, 6, 7);
		hoverStep[3].addAttribute(TextAttribute.FONT, Globals.boldFont, 8, 9);
		hoverStep[3].addAttribute(TextAttribute.FONT, Globals.boldFont, 10, 11);
		hoverStep[3].addAttribute(TextAttribute.FONT, Globals.boldFont, 15, 16);
		hoverStep[3].addAttribute(TextAttribute.FONT, Globals.boldFont, 17, 18);
		hoverStep[3].addAttribute(TextAttribute.FONT, Globals.boldFont, 24, 25);
		selectedStep[3].addAttribute(TextAttribute.FONT, Globals.boldFont, 6, 7);
		selectedStep[3].addAttribute(TextAttribute.FONT, Globals.boldFont, 8, 9);
		selectedStep[3].addAttribute(TextAttribute.FONT, Globals.boldFont, 10, 11);
		selectedStep[3].addAttribute(TextAttribute.FONT, Globals.boldFont, 15, 16);
		selectedStep[3].addAttribute(TextAttribute.FONT, Globals.boldFont, 17, 18);
		selectedStep[3].addAttribute(TextAttribute.FONT, Globals.boldFont, 24, 25);

		// set special string features: step 4
		defaultStep[4].addAttribute(TextAttribute.FONT, Globals.boldFont, 0, 1);
		defaultStep[4].addAttribute(TextAttribute.FONT, Globals.boldFont, 4, 5);
		defaultStep[4].addAttribute(TextAttribute.FONT, Globals.boldFont, 8, 9);
		hoverStep[4].addAttribute(TextAttribute.FONT, Globals.boldFont, 0, 1);
		hoverStep[4].addAttribute(TextAttribute.FONT, Globals.boldFont, 4, 5);
		hoverStep[4].addAttribute(TextAttribute.FONT, Globals.boldFont, 8, 9);
		selectedStep[4].addAttribute(TextAttribute.FONT, Globals.boldFont, 0, 1);
		selectedStep[4].addAttribute(TextAttribute.FONT, Globals.boldFont, 4, 5);
		selectedStep[4].addAttribute(TextAttribute.FONT, Globals.boldFont, 8, 9);

		// no step selected yet
		stepNumber = -1;

		// set background color
		setBackground(backgroundColor);

		// register as a mouse listener, after everything else set up
		this.addMouseListener(this);
		this.addMouseMotionListener(this);

		// set size based on longest step length
		size = new Dimension( longestStepLength()*numberOfSteps, 147 );

	}

	void start(int initialStepNumber) {
		// recall: call with index starting at 0
		stepNumber = initialStepNumber;
		// initialStepNumber must lie in 0..numberOfSteps-1, or this index is out of bounds. The
		// selected style is applied without clearing any earlier selection.
		step[stepNumber] = selectedStep[stepNumber];
		repaint();
	}

    int longestStepLength() {
      // returns the length of the longest step string

      int maxLength=0;
      for (int i=0;i<numberOfSteps;i++)
      if ( basicStepStrings[i].length() > maxLength ) maxLength=basicStepStrings[i].length();
      return maxLength;

    }

    public Dimension getPreferredSize() {
      return size;
    }


    public void paint(Graphics g) {
		super.paint(g);
		for (int i=0;i<step.length;i++) {
			g.drawString( step[i].getIterator(), 20, 20*i+20);
		}

		// draw bullets at current step
		if (stepNumber>=0) {
			g.setColor(bulletColor);
			// The offset 10 + 20*stepNumber places the bullet level with the text of that row,
			// whose baseline is at 20*i+20.
			g.drawOval ( 7, 10 + 20*stepNumber,  9, 9);	// outer circle
			g.fillOval( 10, 13 + 20*stepNumber,   4, 4);	// inner circle
		}
		g.setColor(Color.black);

    }

	// returns + if >=0 and - if <0
	public char sign(double value) {
		// Zero is reported as '+'.
		if (value >=0) return '+';
		else return '-';
	}

    // translate x-y coordinate of mouse click to corresponding step index
    private int pointToStepNumber( Point clickedPoint ) {
      // Each row is 20 px tall, and row i is drawn with its baseline at 20*i+20. Subtracting 7
      // puts a row's clickable band from 20*i+7 up to 20*i+26. Example: y=27 gives (27-7)/20 = 1,
      // which is step 1. Any y below 7 gives 0 or a negative value under integer division, and
      // neither of those has a case in mousePressed.
      return (clickedPoint.y-7)/20;
    }

    // translate step number to corresponding point coordinates
    private Point stepNumberToPoint ( int stepNum ) {
		int x = 0;			// can be anything inside the clickable area
		int y = 20*stepNum+7; // top of the clickable area for individual step
		return new Point(x,y);
    }

	public void reset() {
		// no step selected
		stepNumber = -1;
		iterationCounter = 0;
		// All rows go back to their default style, and no row is marked as selected.
		for (int i=0; i<numberOfSteps; i++) step[i] = defaultStep[i];
		repaint();
	}

    public void mousePressed(MouseEvent e) {
		int stepNum = pointToStepNumber ( e.getPoint() );
		switch(stepNum) {
			case 1:
				// A click counts only on the row that is currently selected. Clicks on other rows,
				// including rows 0 and 5, fall through without any change.
				if (stepNumber==stepNum) {
					parent.calculateAndSetF();
					// Clearing the arrow left from the previous x = x + s step happens only when a
					// new evaluation starts.
					parent.removeGraphicsObject("arrow");
					step[stepNumber] = defaultStep[stepNumber];  // set old step to base
					stepNumber++;								 // go to next step
					step[stepNumber] = selectedStep[stepNumber]; // do selected options for next step
					parent.repaintAll();
				}
				break;
			case 2:
				if (stepNumber==stepNum) {
					// perform mathematical operations
					parent.calculateAndSetJacobian();
					// update step panel text
					step[stepNumber] = defaultStep[stepNumber];  // set old step to base
					stepNumber++;								 // go to next step
					step[stepNumber] = selectedStep[stepNumber]; // do selected options for next step
					parent.repaintAll();
				}
				break;
			case 3:
				if (stepNumber==stepNum) {
					// perform mathematical operations
					try {
						parent.findAndSetS();
						parent.addGraphicsArrow(parent.originPoint, parent.S , "arrow");
					} catch (RuntimeException singularMatrixException) {
      					 parent.contourPanel.errorMessage("Singular Jacobian: no step s");
      					 break;
					}
					// update step panel text
					step[stepNumber] = defaultStep[stepNumber];  // set old step to base
					stepNumber++;								 // go to next step
					step[stepNumber] = selectedStep[stepNumber]; // do selected options for next step
					parent.repaintAll();
				}
				break;
			case 4:
				if (stepNumber==stepNum) {
					// add s to x, and iterate
					Point2D.Double newX = parent.addVectors(parent.xyPoint,parent.S);
					parent.removeGraphicsObject("arrow");
					parent.addGraphicsArrow(parent.xyPoint, newX , "arrow");
					// The counter is pre-incremented, so the first completed update reports k = 1.
					parent.setK(++iterationCounter);
					// The arrow on the line above was built from the old xyPoint. setX must run
					// after it, and the xyPoint marker below must be redrawn after setX so that it
					// sits at the new position.
					parent.setX(newX);
					parent.removeAllGraphicsObjectsByName("xyPoint");
					parent.addGraphicsPoint(parent.xyPoint, parent.xyColor, "xyPoint" );
					// update step panel text
					step[stepNumber] = defaultStep[stepNumber];  // set old step to base
					// Stepping from step 4 wraps back to step 1 (evaluate f) and not to step 0.
					// Choosing the initial guess happens once, and iterationCounter keeps counting
					// across loops until reset().
					stepNumber=1;								 // go back to step 1
					step[stepNumber] = selectedStep[stepNumber]; // do selected options for next step
					parent.repaintAll();
				}
				break;
			case nextStepButton:
				// equivalent to clicking on current step
				Point inversePoint = stepNumberToPoint( stepNumber );
				// This re-enters mousePressed with a point inside the current step's row, so its
				// case sees stepNum equal to stepNumber and advances. When stepNumber is -1 or 0,
				// the synthetic click maps to row 0 or below, which has no case, so NEXT does
				// nothing.
				mousePressed(new MouseEvent(this, 0, 0, 0, inversePoint.x, inversePoint.y, 1, false));
				repaint();
				break;
		} // end switch

    } // end mousePressed()

	// visual feedback to user
	public void mouseMoved (MouseEvent mouseEvent) {
		int stepNum = pointToStepNumber (mouseEvent.getPoint());
		// NEXT lights up only after start() has selected a step. Before that, stepNumber is -1 and
		// hovering shows no feedback.
		if (stepNum==nextStepButton && stepNumber != -1 ) {
			// point to nextStepButton while a step is active
			setCursor(Globals.handCursor);
			step[nextStepButton] = hoverStep[nextStepButton];
			repaint();
		} else if (stepNum == stepNumber) {
			// point to the current regular step
			setCursor(Globals.handCursor);
			// The hover style replaces the selected style for this row. resetStepAttributes()
			// restores it once the pointer leaves the row.
			step[stepNumber] = hoverStep[stepNumber];
			repaint();
		} else {
			// reset all attributes for all cases
			resetStepAttributes();
		}
	}

	// convenience method to reset all step attributes to default/selected
	private void resetStepAttributes() {
		setCursor(Globals.defaultCursor);
		for (int i=0;i<numberOfSteps;i++) {
			// This restores the selected style on the active row and the default style everywhere
			// else. It undoes any hover highlight, including the one on the NEXT row.
			if (i==stepNumber) step[i] = selectedStep[i];
			else step[i] = defaultStep[i];
		}
		repaint();
	}

	public void mouseExited (MouseEvent mouseEvent) {
		// reset all attributes
		resetStepAttributes();
	}

	public void mouseEntered (MouseEvent mouseEvent) {
		// delegate equivalent functionality
		mouseMoved(mouseEvent);
	}

	public void mouseDragged (MouseEvent mouseEvent) {;}

    //  Empty methods for MouseListener interface not used
	public void mouseReleased( MouseEvent e ) { ; }
	public void mouseClicked( MouseEvent e ) { ; }

}
