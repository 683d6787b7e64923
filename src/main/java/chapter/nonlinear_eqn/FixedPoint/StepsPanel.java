/*
 * Draws the fixed-point iteration as a clickable list of five rows (choose guess, evaluate g(x), x
 * = g(x), a divider, and a NEXT button), with a bullet beside the current step. The step array
 * holds, per row, one of three prebuilt text styles (default, hover, selected), and the mouse
 * handlers swap entries in it. Clicking the current row drives the parent FixedPoint: row 1
 * evaluates g and draws a point and arrow, and row 2 updates x, records h and k, and loops back to
 * row 1. stepNumber starts at -1, so clicks do nothing until start sets a step.
 */
package chapter.nonlinear_eqn.FixedPoint;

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

public class StepsPanel extends JPanel implements MouseListener, MouseMotionListener {
	FixedPoint parent;
	/**
	 * Index of the active row, or -1 when none is active; no bullet is painted and no click is
	 * acted on while it is -1.
	 */
	int stepNumber;
	/**
	 * Number of completed x = g(x) updates; it is reported to the parent as k and picks the arrow
	 * shape in step 1.
	 */
	int iterationCounter;
	Dimension size;
	/**
	 * The style currently drawn for each row; each entry points at one element of defaultStep,
	 * hoverStep or selectedStep and is never a copy.
	 */
	AttributedString[] step;

	final int numberOfSteps = 5;
	AttributedString[] defaultStep;
	AttributedString[] hoverStep;
	AttributedString[] selectedStep;
	String[] basicStepStrings;
	boolean pointSelected; 
	
	final int nextStepButton = 4;
	final int firstLoopStep = 1;

	final Color nextStepButtonColor = new Color(150,0,0);
	final Color backgroundColor = new Color(180, 180, 255);
	final Color bulletColor = new Color(100, 100, 200);
	final Color currentStepColor = bulletColor;
	final Color hoverColor = new Color(0, 0, 220);
	final Color hoverBackgroundColor = new Color(200, 200, 200);
    final Color nextHoverColor = new Color(230, 0, 0);
	
	public StepsPanel(FixedPoint parentClass){
		parent = parentClass;
		pointSelected = false;
		iterationCounter = 0;
		setBorder(new BevelBorder(BevelBorder.RAISED));
		basicStepStrings = new String[numberOfSteps];
		basicStepStrings[0] = "Choose initial guess";
		basicStepStrings[1] = "Evaluate g(x)" ; 
		basicStepStrings[2] = "x = g(x)";
		basicStepStrings[3] = "---------------------";
		basicStepStrings[4] = ">> NEXT >>";

		step = new AttributedString[numberOfSteps];
		hoverStep = new AttributedString[numberOfSteps];
		selectedStep = new AttributedString[numberOfSteps];
		defaultStep = new AttributedString[numberOfSteps];


		for(int i = 0; i < numberOfSteps; i++){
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
		// format the static lines: the gray divider and the next button
		defaultStep[3].addAttribute(TextAttribute.FOREGROUND,Color.gray);
		step[3] = defaultStep[3];

		// The NEXT row's default style is restyled after the loop; setting FOREGROUND and FONT
		// again replaces the plain values given above.
		defaultStep[nextStepButton].addAttribute(TextAttribute.FOREGROUND,nextStepButtonColor);
		defaultStep[nextStepButton].addAttribute(TextAttribute.FONT,Globals.largeBoldFont);
	
		hoverStep[nextStepButton].addAttribute(TextAttribute.FONT,Globals.largeBoldFont);
		hoverStep[nextStepButton].addAttribute(TextAttribute.FOREGROUND,nextHoverColor);
        hoverStep[nextStepButton].addAttribute(TextAttribute.BACKGROUND,hoverBackgroundColor);

		step[nextStepButton] = defaultStep[nextStepButton];

		stepNumber = -1;

		setBackground(backgroundColor);
		addMouseListener(this);
		addMouseMotionListener(this);
		// Width allows about 7 pixels per character of the longest label, so a 20-character label
		// gives 140; a height of 105 fits five rows spaced 20 pixels apart, the last baseline at y
		// = 100.
		size = new Dimension(7*longestStepLength(), 105);
	}
	/**
	 * initialStepNumber must be a valid row index (0 to 4), or the array access throws.
	 */
	void start(int initialStepNumber){
		stepNumber = initialStepNumber;
		step[stepNumber] = selectedStep[stepNumber];		
		repaint();
	}
	int longestStepLength(){
		int maxLength = 0;
		for(int i = 0; i < numberOfSteps; i++){
			if(basicStepStrings[i].length() > maxLength){
				maxLength = basicStepStrings[i].length();
			}
		}
		return maxLength;
	}
	public Dimension getPreferredSize(){
		return size;
	}
	/**
	 * Row i has its baseline at y = 20i + 20. The bullet's 9×9 circle starts at y = 10 +
	 * 20·stepNumber, so for step 1 it spans y 30 to 39, just above that row's baseline at 40. The
	 * 4×4 dot is inset by 3 pixels to sit in the circle's centre.
	 */
	public void paint(Graphics g){
		super.paint(g);
		for(int i = 0; i < step.length; i++){
			g.drawString(step[i].getIterator(),20,20*i + 20);
		}
		if(stepNumber >= 0){
			g.setColor(bulletColor);
			g.drawOval(7,10 + 20*stepNumber,9,9);
			g.fillOval(10,13 + 20*stepNumber,4,4);
		}
		g.setColor(Color.black);
	}
	// computes the sign of a number, using ASCII '+' or '-'
	public char sign(double value){
		// Zero counts as positive and gives '+'.
		if(value >= 0){
			return '+';
		} else{
			return '-';
		}
	}
	private int pointToStepNumber(Point mouseLocation) {
		// Inverts the 20-pixel row spacing with a 7-pixel offset: y = 27 gives 20/20 = 1, and y =
		// 46 gives 39/20 = 1. Because integer division truncates toward zero, y values from -26 to
		// 26 all map to row 0.
		return (mouseLocation.y - 7) / 20;
	}	
	private Point stepNumberToPoint(int stepNum) {
		// Gives a y that pointToStepNumber maps back to stepNum (for example, 1 gives 27, which
		// maps to 1); x is unused by that mapping. For -1 it gives y = -13, which maps back to -1.
		return new Point(0, 20 * stepNum + 7);
	}
	public void reset(){
		iterationCounter = 0;
		stepNumber = -1;
		for(int i = 0; i < numberOfSteps; i++){
			step[i] = defaultStep[i];
		}
		repaint();
	}
	/**
	 * Only rows 1, 2 and NEXT react; clicks on row 0, the divider or below fall through the
	 * switch.
	 */
	public void mousePressed(MouseEvent e) {
		int stepNum = pointToStepNumber(e.getPoint());
        switch(stepNum) {
		case (firstLoopStep): // StepNumber 1 // g(x)
			// Only act on the current step, so functions are not reevaluated out of order
			if (stepNumber == firstLoopStep) {
				
				parent.calculateAndSetF();
				// remove old one, if applicable
				parent.removeGraphicsObject("arrow");
				parent.removeGraphicsObject("fPoint");
				parent.removeGraphicsObject("xPoint");
				
				// Add the point for g(x)
				parent.addGraphicsPoint(parent.xyPoint, parent.fColor, "fPoint");

				// Set the base of the arrow
				Point2D.Double arrowBase;
				
				// If it's the first iteration, we go straight up.
				if (iterationCounter == 0) {
					// On the first pass the arrow rises from the axis; later passes start it at
					// (x, x), the point on y = x where the previous step-2 arrow ended.
					arrowBase = new Point2D.Double(parent.xyPoint.x, parent.get_yAxisLocation());
				} else { // else we go up and diagonally, to make g(x) easier to see.
					arrowBase = new Point2D.Double(parent.xyPoint.x, parent.xyPoint.x);
				}
				parent.addGraphicsArrow(arrowBase, parent.xyPoint, parent.arrowColor, "arrow");
				
				parent.addGraphicsPoint(parent.xyPoint.x, parent.get_yAxisLocation(), parent.xColor, "xPoint");

				// Moves the selection from row 1 to row 2, so the next click must be on the x =
				// g(x) row.
				step[stepNumber] = defaultStep[stepNumber];
				stepNumber++;
				step[stepNumber] = selectedStep[stepNumber];
				parent.repaintAll();
			}
			break;
		case (firstLoopStep + 1): // StepNumber 2
			// if x has been set, update it
			if (stepNumber == firstLoopStep + 1) { 
				
				parent.removeGraphicsObject("xPoint");
				parent.removeGraphicsObject("arrow");
				// calculateAndSetX returns the previous x; h is the new x minus the old one, so
				// 1.0 followed by 1.5 gives h = 0.5.
				double old_x = parent.calculateAndSetX();
				parent.set_h(parent.xyPoint.x - old_x);
				parent.addGraphicsPoint(parent.xyPoint.x, parent.get_yAxisLocation(), parent.xColor, "xPoint");
				
				// Add the arrow.
				Point2D.Double arrowBase = new Point2D.Double(old_x, parent.xyPoint.y);
				// The arrow runs from height g at the old x across to (x, x) on the line y = x,
				// where the next evaluation's arrow will start.
				Point2D.Double arrowHead = new Point2D.Double(parent.xyPoint.x, parent.xyPoint.x);
				parent.addGraphicsArrow(arrowBase, arrowHead, parent.arrowColor, "arrow");
				
				// Increment iteration counter, k
				parent.set_k(++iterationCounter);
				
				step[stepNumber] = defaultStep[stepNumber];
				// Returns to row 1 so the evaluate-then-update cycle can repeat without limit.
				stepNumber = firstLoopStep;
				step[stepNumber] = selectedStep[stepNumber];
				parent.repaintAll();
			}
			break;
		case (nextStepButton): 
			// NEXT replays a press on the active row. stepNumber 1 becomes y = 27, which maps back
			// to row 1. With stepNumber -1 the replayed y = -13 maps to -1 and nothing happens.
			Point inversePoint = stepNumberToPoint(stepNumber);
			// Simulate a click on the current step
            mousePressed(new MouseEvent(this, 0, 0, 0, inversePoint.x, inversePoint.y, 1, false));
            repaint();
			break;
		}
	}
	// update hover
	public void mouseMoved(MouseEvent mouseEvent) {
		Point mouseLocation = mouseEvent.getPoint();
		int stepNum = pointToStepNumber(mouseLocation);
        if(stepNum == nextStepButton && stepNumber != -1){
			setCursor(Globals.handCursor);
			step[nextStepButton] = hoverStep[nextStepButton];
			repaint();
		}

		else if(stepNum == stepNumber){
			setCursor(Globals.handCursor);
			step[stepNumber] = hoverStep[stepNumber];
			repaint();
		} else{
			resetStepAttributes();
		}
	}
	/**
	 * Brings back the selected style for the active row and the default style for every other row,
	 * which clears any hover.
	 */
	private void resetStepAttributes() {
		setCursor(Globals.defaultCursor);
		for (int i = 0; i < numberOfSteps; i++) {
			if (i == stepNumber) {
				step[i] = selectedStep[i];
			} else {
				step[i] = defaultStep[i];
			}
		}
		repaint();
	}
	// pass to mouseMoved in order to update the hover state
	public void mouseEntered(MouseEvent mouseEvent) {
		mouseMoved(mouseEvent);
	}
	// resets the hover attributes of the steps
	public void mouseExited(MouseEvent mouseEvent) {
		resetStepAttributes();
	}
	// Unused, necessary to satisfy interface constraints
	public void mouseDragged(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
	public void mouseClicked(MouseEvent e) {}
}
