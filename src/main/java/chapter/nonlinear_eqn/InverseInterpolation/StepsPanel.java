package chapter.nonlinear_eqn.InverseInterpolation;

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
 * Shows the steps of inverse quadratic interpolation as rows 20 pixels apart, row i at index i.
 * Only the highlighted current step responds to a click, and the NEXT row clicks the current step
 * for the user.
 */
public class StepsPanel extends JPanel implements MouseListener, MouseMotionListener {
	InverseInterpolation parent;
	int stepNumber;
	int iterationCounter;
	Dimension size;
	AttributedString[] step;

	final int numberOfSteps = 7;
	AttributedString[] defaultStep;
	AttributedString[] hoverStep;
	AttributedString[] selectedStep;
	String[] basicStepStrings;

	final int separator = 5;
	final int nextStepButton = 6;
	final int firstLoopStep = 1;

	final Color nextStepButtonColor = new Color(150,0,0);
	final Color backgroundColor = new Color(180, 180, 255);
	final Color bulletColor = new Color(100, 100, 200);
	final Color currentStepColor = bulletColor;
	final Color hoverColor = new Color(0, 0, 220);
	final Color hoverBackgroundColor = new Color(200, 200, 200);
	final Color nextHoverColor = new Color(230, 0, 0);

	public StepsPanel(InverseInterpolation parentClass){
		parent = parentClass;
		iterationCounter = 0;
		setBorder(new BevelBorder(BevelBorder.RAISED));
		basicStepStrings = new String[numberOfSteps];
		basicStepStrings[0] = "Choose initial guesses x0, x1, x2";
		basicStepStrings[1] = "Evaluate f(x0), f(x1), f(x2)";
		basicStepStrings[2] = "Fit x = p(y) through the 3 points";
		basicStepStrings[3] = "x = p(0)";
		basicStepStrings[4] = "x0 = x1, x1 = x2, x2 = x";
		basicStepStrings[5] = "---------------------";
		basicStepStrings[6] = ">> NEXT >>";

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
		defaultStep[separator].addAttribute(TextAttribute.FOREGROUND,Color.gray);

		defaultStep[nextStepButton].addAttribute(TextAttribute.FOREGROUND,nextStepButtonColor);
		defaultStep[nextStepButton].addAttribute(TextAttribute.FONT,Globals.largeBoldFont);

		hoverStep[nextStepButton].addAttribute(TextAttribute.FONT,Globals.largeBoldFont);
		hoverStep[nextStepButton].addAttribute(TextAttribute.FOREGROUND,nextHoverColor);
		hoverStep[nextStepButton].addAttribute(TextAttribute.BACKGROUND,hoverBackgroundColor);

		// -1 means no step is active: no bullet, and clicks match no step.
		stepNumber = -1;

		setBackground(backgroundColor);
		addMouseListener(this);
		addMouseMotionListener(this);
		// About 7 pixels per character of the longest label; seven rows with baselines 20 to 140.
		size = new Dimension(7*longestStepLength(), 146);
	}
	void start(int initialStepNumber){
		stepNumber = initialStepNumber;
		step[stepNumber] = selectedStep[stepNumber];
		repaint();
	}
	int longestStepLength(){
		int maxLength = 0;
		for(int i = 0; i < numberOfSteps; i++){
			maxLength = Math.max(maxLength, basicStepStrings[i].length());
		}
		return maxLength;
	}
	public Dimension getPreferredSize(){
		return size;
	}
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
	private int pointToStepNumber(Point mouseLocation) {
		// Rows span from y = 7 + 20*i to 26 + 20*i.
		return (mouseLocation.y - 7) / 20;
	}
	private Point stepNumberToPoint(int stepNum) {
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
	/** Leaves the current step for the next one (step 4 loops back to step 1). */
	private void advance(){
		step[stepNumber] = defaultStep[stepNumber];
		stepNumber = stepNumber == 4 ? firstLoopStep : stepNumber + 1;
		step[stepNumber] = selectedStep[stepNumber];
		parent.repaintAll();
	}
	public void mousePressed(MouseEvent e) {
		int stepNum = pointToStepNumber(e.getPoint());
		// Only the current step acts, so the steps run in order.
		if (stepNum == nextStepButton && stepNumber != -1) {
			Point inversePoint = stepNumberToPoint(stepNumber);
			// Simulate a click on the current step
			mousePressed(new MouseEvent(this, 0, 0, 0, inversePoint.x, inversePoint.y, 1, false));
			repaint();
			return;
		}
		if (stepNum != stepNumber)
			return;
		switch(stepNum) {
		case 1:
			parent.calculateAndSetF(iterationCounter == 0);
			break;
		case 2:
			parent.fitInverseParabola();
			break;
		case 3:
			// Rows 0 to 2 of the table hold the three guesses.
			parent.calculateAndSetX(++iterationCounter + 2);
			break;
		case 4:
			parent.shiftXs();
			break;
		default:
			return;
		}
		advance();
	}
	// update hover
	public void mouseMoved(MouseEvent mouseEvent) {
		int stepNum = pointToStepNumber(mouseEvent.getPoint());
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
	 * Puts the selected style back on the current step and the default style on every other row.
	 */
	private void resetStepAttributes() {
		setCursor(Globals.defaultCursor);
		for (int i = 0; i < numberOfSteps; i++) {
			step[i] = i == stepNumber ? selectedStep[i] : defaultStep[i];
		}
		repaint();
	}
	public void mouseEntered(MouseEvent mouseEvent) {
		mouseMoved(mouseEvent);
	}
	public void mouseExited(MouseEvent mouseEvent) {
		resetStepAttributes();
	}
	public void mouseDragged(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
	public void mouseClicked(MouseEvent e) {}
}
