package chapter.nonlinear_eqn.Newton;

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

/**
 * Shows Newton's steps as rows 20 pixels apart, row i at index i. Steps 1 to 4 loop; only the
 * highlighted current step responds to a click, and the NEXT row clicks the current step for the
 * user. The Secant method's list is this one with other step texts and actions (doStep).
 */
public class StepsPanel extends JPanel implements MouseListener, MouseMotionListener {
	Newton parent;
	int stepNumber;
	protected int iterationCounter;
	/** The step found by step 3, which step 4 adds to x. */
	protected double h;
	Dimension size;
	AttributedString[] step;

	final int numberOfSteps = 7;
	AttributedString[] defaultStep;
	AttributedString[] hoverStep;
	AttributedString[] selectedStep;
	String[] basicStepStrings;

	final int firstLoopStep = 1;
	final int lastLoopStep = 4;
	final int nextStepButton = 6;

	final Color nextStepButtonColor = new Color(150,0,0);
	final Color backgroundColor = new Color(180, 180, 255);
	final Color bulletColor = new Color(100, 100, 200);
	final Color currentStepColor = bulletColor;
	final Color hoverColor = new Color(0, 0, 220);
	final Color hoverBackgroundColor = new Color(200, 200, 200);
	final Color nextHoverColor = new Color(230, 0, 0);

	public StepsPanel(Newton parentClass){
		this("Choose initial guess", "Evaluate f(x)", "Evaluate f\u2032(x)", "h = -f(x)/f\u2032(x)");
		parent = parentClass;
	}

	/**
	 * Rows 0 to 3 are the given texts; row 4 is "x = x + h", row 5 a divider and row 6 the NEXT
	 * button.
	 */
	protected StepsPanel(String step0, String step1, String step2, String step3){
		iterationCounter = 0;
		setBorder(new BevelBorder(BevelBorder.RAISED));
		basicStepStrings = new String[] {step0, step1, step2, step3, "x = x + h",
			"---------------------", ">> NEXT >>"};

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
		defaultStep[5].addAttribute(TextAttribute.FOREGROUND,Color.gray);

		defaultStep[nextStepButton].addAttribute(TextAttribute.FOREGROUND,nextStepButtonColor);
		defaultStep[nextStepButton].addAttribute(TextAttribute.FONT,Globals.largeBoldFont);
		hoverStep[nextStepButton].addAttribute(TextAttribute.FONT,Globals.largeBoldFont);
		hoverStep[nextStepButton].addAttribute(TextAttribute.FOREGROUND,nextHoverColor);
		hoverStep[nextStepButton].addAttribute(TextAttribute.BACKGROUND,hoverBackgroundColor);

		// -1 means no step is active: paint draws no bullet and clicks do nothing.
		stepNumber = -1;

		setBackground(backgroundColor);
		addMouseListener(this);
		addMouseMotionListener(this);
		// About 7 pixels per character of the longest label; seven rows with baselines from 20 to
		// 140.
		size = new Dimension(7*longestStepLength(), 147);
	}
	public void start(int initialStepNumber){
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
		// Row i spans y = 7 + 20*i to 26 + 20*i.
		return (mouseLocation.y - 7) / 20;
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
	 * Carries out loop step stepNum (1 to 4) on the parent and repaints it.
	 */
	protected void doStep(int stepNum) {
		switch(stepNum) {
		case 1:
			// The last tangent and f point go when a new evaluation starts.
			parent.removeAllGraphicsObjectsByName(parent.TANGENT_NAME);
			parent.removeAllGraphicsObjectsByName(parent.F_POINT_NAME);
			parent.calculateAndSet_f(true);
			parent.addGraphicsPoint(parent.xyPoint, parent.fColor, parent.F_POINT_NAME);
			break;
		case 2:
			parent.calculateAndSet_fpx();
			parent.addGraphicsLine(parent.xyPoint, parent.fpx, parent.tangentColor, parent.TANGENT_NAME);
			break;
		case 3:
			h = parent.calculateAndSet_h();
			break;
		case 4:
			parent.set_x(parent.xyPoint.x + h, true);
			parent.set_k(++iterationCounter);
			parent.removeAllGraphicsObjectsByName(parent.X_POINT_NAME);
			// The new x, where the tangent meets the axis.
			parent.addGraphicsPoint(parent.xyPoint.x, 0, parent.xColor, parent.X_POINT_NAME);
			break;
		}
		parent.repaintAll();
	}
	public void mousePressed(MouseEvent e) {
		int stepNum = pointToStepNumber(e.getPoint());
		// NEXT acts as a click on the current step.
		if (stepNum == nextStepButton)
			stepNum = stepNumber;
		// Only the current step acts, so nothing is evaluated out of order.
		if (stepNum != stepNumber || stepNum < firstLoopStep || stepNum > lastLoopStep)
			return;
		doStep(stepNumber);
		step[stepNumber] = defaultStep[stepNumber];
		// After step 4 the loop goes back to step 1; step 0 is not re-entered.
		stepNumber = stepNumber == lastLoopStep ? firstLoopStep : stepNumber + 1;
		step[stepNumber] = selectedStep[stepNumber];
		repaint();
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
	// Unused, necessary to satisfy interface constraints
	public void mouseDragged(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
	public void mouseClicked(MouseEvent e) {}
}
