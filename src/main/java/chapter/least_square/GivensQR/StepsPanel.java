package chapter.least_square.GivensQR;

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

/**
 * Side panel listing the Givens QR steps. Only the row of the current step responds to clicks, and
 * clicking it moves the cycle on from 0 to 1 to 2 and back to 0. Row 4 acts as a click on the
 * current row.
 */
public class StepsPanel extends JPanel implements MouseListener,
                                                  MouseMotionListener {
  
  GivensQR parent;
  int stepNumber;
  Dimension size;
  AttributedString[] step, // current step
                     defaultStep, // steps displayed before start or after finish
                     hoverStep, // steps displayed on mouseover
                     selectedStep; // step currently underway
  String[] basicStepStrings; // raw version of step strings
  boolean pointSelected, doneCalculating; // doneCalculating=QR fully computed
  
  
  /**
   * Row 3 is a gray separator and never handles clicks.
   */
  final int numberOfSteps = 5; // change the constructor to modify step names
  final int nextStepButton = 4; // must correspond to next button's number below
  final int firstLoopStep = 0;
  final Color nextStepButtonColor = new Color(150, 0, 0);
  final Color backgroundColor = new Color(180, 180, 255); // color of the background
  final Color bulletColor = new Color(100, 100, 200); // color of next step "o"
  final Color currentStepColor = bulletColor; // color of current step font
  final Color hoverColor = new Color(0, 0, 220); // color of hover text
  final Color hoverBackgroundColor = new Color(200, 200, 200); // color of hover background
  final Color nextHoverColor = new Color(230, 0, 0);
  
  // Initializes the Steps panel.
  public StepsPanel(GivensQR parentClass) {
    parent = parentClass;
    doneCalculating = false;
    pointSelected = false;
    setBorder(new BevelBorder(BevelBorder.RAISED));
    // number of steps is fixed
    basicStepStrings = new String[numberOfSteps];
    // Step strings should be placed in the array in ascending order
    basicStepStrings[0] = "Select entry to zero";
    basicStepStrings[1] = "Compute rotation angle";
    basicStepStrings[2] = "Apply rotation";
    basicStepStrings[3] = "---------------------";
    basicStepStrings[4] = ">> NEXT >>"; // one of them must be "next"
         
    step = new AttributedString[numberOfSteps];
    hoverStep = new AttributedString[numberOfSteps];
    selectedStep = new AttributedString[numberOfSteps];
    defaultStep = new AttributedString[numberOfSteps];
    for (int i=0; i<numberOfSteps; i++) {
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

    defaultStep[3].addAttribute(TextAttribute.FOREGROUND, Color.gray);
    step[3] = defaultStep[3];
    
    defaultStep[nextStepButton].addAttribute(TextAttribute.FOREGROUND, nextStepButtonColor);
    defaultStep[nextStepButton].addAttribute(TextAttribute.FONT, Globals.largeBoldFont);
    hoverStep[nextStepButton].addAttribute(TextAttribute.FONT, Globals.largeBoldFont);
    hoverStep[nextStepButton].addAttribute(TextAttribute.FOREGROUND, nextHoverColor);
    hoverStep[nextStepButton].addAttribute(TextAttribute.BACKGROUND, hoverBackgroundColor);
    step[nextStepButton] = defaultStep[nextStepButton];
    // -1 means no step has started yet. paint draws no bullet, and mouseMoved shows no hover on
    // the next button.
    stepNumber = -1;

    setBackground(backgroundColor);
    addMouseListener(this);
    addMouseMotionListener(this);
    // Allows about 7 px per character. The height of 110 holds the 5 rows, whose baselines are 20
    // px apart (20 to 100), plus a margin.
    size = new Dimension(longestStepLength()*7, 110);
    resetStepAttributes();
  }
  
  // Resets the parameters in the Steps panel
  // to the defaults and sets the current step
  // to the provided number.
  public void start(int initialStepNumber) {
    // initialStepNumber must be 0..4, or the array access throws.
    stepNumber = initialStepNumber;
    step[stepNumber] = selectedStep[stepNumber];
    resetStepAttributes();
    repaint();
  }
  
  // Get the length of the longest step String.
  int longestStepLength() {
    int maxLength = 0;
    for (int i=0; i<numberOfSteps; i++) {
      if (step[i].toString().length() > maxLength) {
        maxLength = step[i].toString().length();
      }
    }
      
    return maxLength;
  }
  
  public Dimension getPreferredSize() { return size; }
  public Dimension getMinimumSize() { return size; }
  public Dimension getMaximumSize() { return size; }
  
  // Sets current input step number to the provided number.
  public void setStepNumber(int newStep) {
    // Needs stepNumber >= 0 beforehand; while it is still -1, this indexes step[-1] and throws.
    step[stepNumber] = defaultStep[stepNumber];
    stepNumber = newStep;
    step[stepNumber] = selectedStep[stepNumber];
    repaint();
  }
  
  // Paints method.
  public void paint(Graphics g) {
    super.paint(g);
    for (int i=0; i<step.length; i++) {
      // Row i has its baseline at y = 20*i + 20, so row 2 is drawn at y = 60.
      g.drawString(step[i].getIterator(), 
                   20, 
                   20*i + 20);
    }
    if (stepNumber >= 0 && !doneCalculating) {
      g.setColor(bulletColor);
      // The bullet sits left of the text, in the band ending at the row's baseline. For stepNumber
      // 1 the ring spans y 30..39 and the dot spans y 33..37.
      g.drawOval(7, 
                 10 + 20*stepNumber, 
                 9, 
                 9);
      g.fillOval(10,
                 13 + 20*stepNumber, 
                 4,
                 4);
    }
    g.setColor(Color.black);
  }
  
  // Returns step number depending
  // on where the user clicks inside the Steps Panel.
  private int pointToStepNumber(Point clickedPoint) {
    // Rows are 20 px bands offset by 7. For example, y = 47 gives row 2. Integer division
    // truncates toward zero, so y = 0..6 also falls in row 0.
    return (clickedPoint.y-7) / 20;
  }
  
  // Returns coordinates (x=0,y) of point depending
  // on which step in the panel is clicked.
  private Point stepNumberToPoint(int stepNum) {
    int x=0, y;
    // This is the exact inverse of pointToStepNumber: 20*n + 7 maps back to n. When stepNumber is
    // -1, y is -13, which maps to -1 and matches no case.
    y = 20*stepNum + 7;
    return new Point(x, y);
  }
  
  // Reset the panel to its state before calculations started.
  public void reset() {
    if (parent.allValuesEntered()) {
      stepNumber = 0;
    }
    doneCalculating = false;
    // Gives the next button back its color after setDoneCalculating grayed it. The new attribute
    // replaces the old foreground over the whole string.
    defaultStep[nextStepButton].addAttribute(TextAttribute.FOREGROUND, nextStepButtonColor);
    for (int i=0; i<numberOfSteps; i++) {
      step[i] = defaultStep[i];
    }
    resetStepAttributes();
    repaint();
  }
  
  // Depicts what happens when the user
  // clicks on a different step in the panel.
  public void mousePressed(MouseEvent e) {
    int stepNum = pointToStepNumber(e.getPoint());
    int rowSize = parent.getCurrentRowSize();
    int colSize = parent.getCurrentColSize();
    // Clicks are ignored until the button for the current matrix size has been pushed, and after
    // the QR is finished.
    if(parent.buttonPanel.buttonPushed[rowSize][colSize] && !doneCalculating) {
      switch (stepNum) {
      case 0:
        if (stepNumber == 0) {
          parent.inputPanel.setEnabledMatrixButtons(false);
          parent.drawPanel.setStepNumber(0);
          parent.drawPanel.start();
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
          // This is false on entry, because of the outer check. Only a change made during
          // drawPanel.start() above takes the first branch.
          if (doneCalculating) {
            step[firstLoopStep] = defaultStep[firstLoopStep];
          }
          else {
            stepNumber = firstLoopStep;
            step[stepNumber] = selectedStep[stepNumber];
          }
          repaint();
        }
        break;
      case nextStepButton:
        // acts as a click on the current step
        Point inversePoint = stepNumberToPoint(stepNumber);
        // Builds a press at the current step's row, so the next button follows exactly the same
        // path as a direct click on that row.
        mousePressed(new MouseEvent(this, 0, 0, 0, inversePoint.x, inversePoint.y, 1, false));
        repaint();
        break;
      }
    }
  }
  
  public void mouseMoved(MouseEvent mouseEvent) {
    int stepNum = pointToStepNumber(mouseEvent.getPoint());
    // Only the next button and the current step's row get the hand cursor and the hover style.
    // Everything else falls back to the normal styling.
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
  
  // Resets the steps attributes.
  private void resetStepAttributes() {
    setCursor(Globals.defaultCursor);
    for (int i=0; i<numberOfSteps; i++) {
      // Once the QR is done, no row is shown as selected.
      if (i == stepNumber && !doneCalculating) {
        step[i] = selectedStep[i];
      }
      else {
        step[i] = defaultStep[i];
      }
    } 
    repaint();
  }
  
  // Sets whether the calculation is finished;
  // when done, the next button is grayed out.
  public void setDoneCalculating(boolean done) {
    doneCalculating = done;
    if (done) {
      defaultStep[nextStepButton].addAttribute(TextAttribute.FOREGROUND, Color.gray);
      resetStepAttributes();
    }
  }
  
  // Mouse listener methods.
  public void mouseClicked(MouseEvent e) { }
  public void mouseDragged(MouseEvent e) { }
  public void mouseReleased(MouseEvent e) { }
  public void mouseExited(MouseEvent mouseEvent) { resetStepAttributes(); }
  public void mouseEntered(MouseEvent mouseEvent) { mouseMoved(mouseEvent); }
}
