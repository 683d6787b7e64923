/*
 * Draws seven text rows naming elimination steps and turns clicks on them into calls on the
 * parent's drawing panel. Each row has three prebuilt styled strings (plain, hover, selected), and
 * the step array holds whichever one is shown, so paint just draws that array. stepNumber marks
 * the one row that may be clicked. It starts at -1 until start or reset sets it, and it advances
 * only when that row, or the NEXT row that re-dispatches to it, is pressed. Rows 0 to 3 loop back
 * to 0 until the drawing panel reports it is ready to normalize, and then row 4 runs.
 */
package chapter.linear_equations.gaussjordan;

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

public class StepsPanel extends JPanel implements MouseListener, MouseMotionListener {
  GaussJordan parent;

  /**
   * Index of the active row, or -1 while no step is active; paint draws the bullet beside it and
   * mousePressed advances only from it.
   */
  int stepNumber;
  Dimension size;

  /**
   * Styled string drawn for each row. Entries alias one of the three arrays below, so a later
   * addAttribute on a defaultStep entry shows up without reassigning.
   */
  AttributedString step[];
  AttributedString defaultStep[];
  AttributedString hoverStep[];
  AttributedString selectedStep[];
  String basicStepStrings[];

  boolean pointSelected;
  boolean doneCalculating;
  final int numberOfSteps = 7;
  /**
   * Row index of the NEXT row, also a case label in mousePressed; row 5 is a separator with no
   * action.
   */
  final int nextStepButton = 6;
  final int firstLoopStep = 0;

  final Color nextStepButtonColor = new Color(150, 0, 0);
  final Color backgroundColor = new Color(180, 180, 255);
  final Color bulletColor = new Color(100, 100, 200);
  final Color currentStepColor = bulletColor;
  final Color hoverColor = new Color(0, 0, 220);
  final Color hoverBackgroundColor = new Color(200, 200, 200);
  final Color nextHoverColor = new Color(230, 0, 0);

  public StepsPanel(GaussJordan parentClass) {
    parent = parentClass;
    doneCalculating = false;
    pointSelected = false;
    setBorder(new BevelBorder(BevelBorder.RAISED));

    basicStepStrings = new String[numberOfSteps];
    basicStepStrings[0] = "Select pivot";
    basicStepStrings[1] = "Interchange rows";
    basicStepStrings[2] = "Calculate multipliers";
    basicStepStrings[3] = "Apply multipliers";
    basicStepStrings[4] = "Normalize";
    basicStepStrings[5] = "---------------------";
    basicStepStrings[6] = ">> NEXT >>";

    step = new AttributedString[numberOfSteps];
    hoverStep = new AttributedString[numberOfSteps];
    selectedStep = new AttributedString[numberOfSteps];
    defaultStep = new AttributedString[numberOfSteps];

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

    // Applied after the loop so the separator's gray overrides the plain style; step[5] already
    // aliases this same object.
    defaultStep[5].addAttribute(TextAttribute.FOREGROUND, Color.gray);
    step[5] = defaultStep[5];

    defaultStep[nextStepButton].addAttribute(TextAttribute.FOREGROUND, nextStepButtonColor);
    defaultStep[nextStepButton].addAttribute(TextAttribute.FONT, Globals.largeBoldFont);
    hoverStep[nextStepButton].addAttribute(TextAttribute.FONT, Globals.largeBoldFont);
    hoverStep[nextStepButton].addAttribute(TextAttribute.FOREGROUND, nextHoverColor);
    hoverStep[nextStepButton].addAttribute(TextAttribute.BACKGROUND, hoverBackgroundColor);
    step[nextStepButton] = defaultStep[nextStepButton];

    stepNumber = -1;

    setBackground(backgroundColor);
    addMouseListener(this);
    addMouseMotionListener(this);

    // Width allows about 7 pixels per character of the longest label; height is 14 + 7 * 20 = 154,
    // leaving room below the last baseline at y = 140.
    size = new Dimension(longestStepLength() * 7, 14 + (numberOfSteps * 20));
    resetStepAttributes();
  }

  /**
   * The index must be 0 to 6; resetStepAttributes then rebuilds every row from stepNumber, so the
   * selected style for this row is kept.
   */
  public void start(int initialStepNumber) {
    stepNumber = initialStepNumber;
    step[stepNumber] = selectedStep[stepNumber];
    resetStepAttributes();
    repaint();
  }

  int longestStepLength() {
    int maxLength = 0;
    for (int i = 0; i < numberOfSteps; i++) if (basicStepStrings[i].length() > maxLength)
      maxLength = basicStepStrings[i].length();
    return maxLength;
  }

  public Dimension getPreferredSize() {
    return size;
  }

  public Dimension getMinimumSize() {
    return size;
  }

  public Dimension getMaximumSize() {
    return size;
  }

  /**
   * Requires stepNumber to already be a valid index (after start or reset), because the old row is
   * restored to its default style first.
   */
  public void setStepNumber(int newStep) {
    step[stepNumber] = defaultStep[stepNumber];
    stepNumber = newStep;
    step[stepNumber] = selectedStep[stepNumber];
    repaint();
  }

  public void paint(Graphics g) {
    super.paint(g);
    for (int i = 0; i < step.length; i++)
      g.drawString(step[i].getIterator(), 20, 20 * i + 20);

    // The ring is 9 pixels wide with a 4-pixel dot inside it, 20 pixels per row; for step 2 the
    // ring top is at y = 50, just above that row's baseline at y = 60.
    if (stepNumber >= 0 && !doneCalculating) {
      g.setColor(bulletColor);
      g.drawOval(7, 10 + (20 * stepNumber), 9, 9);
      g.fillOval(10, 13 + (20 * stepNumber), 4, 4);
    }

    g.setColor(Color.black);
  }

  /**
   * Inverse of stepNumberToPoint: y = 47 gives (47 - 7) / 20 = 2.
   */
  private int pointToStepNumber(Point p) {
    return (p.y - 7) / 20;
  }

  /**
   * Gives a point whose y falls in the given row, so mousePressed can fake a click there; x plays
   * no part in pointToStepNumber.
   */
  private Point stepNumberToPoint(int stepNum) {
    int x = 0;
    int y = 20 * stepNum + 7;
    return new Point(x, y);
  }

  public void reset() {
    // Returns to row 0 only when the parent reports all values entered; otherwise stepNumber keeps
    // its old value, possibly -1.
    if (parent.allValuesEntered())
      stepNumber = firstLoopStep;
    doneCalculating = false;
    // Recolours NEXT red, undoing the gray set by setDoneCalculating(true).
    defaultStep[nextStepButton].addAttribute(TextAttribute.FOREGROUND, nextStepButtonColor);
    for (int i = 0; i < numberOfSteps; i++)
      step[i] = defaultStep[i];
    resetStepAttributes();
    repaint();
  }

  public void mousePressed(MouseEvent e) {
    /*
      Set the drawPanel's current state to the selected step, save the
      state of the currently selected step in the StepsPanel, get the
      next step to be drawn and then initiate the step in the drawPanel.
    */
    int stepNum = pointToStepNumber(e.getPoint());
    int matrixSize = parent.getCurrentMatrixSize();
    // Clicks do nothing until the parent's button for the current matrix size is marked pushed.
    if (parent.buttonPanel.buttonPushed[matrixSize])
      switch (stepNum) {
        // Each case acts only if the clicked row is the active one, so steps run strictly in
        // order; step 0 also locks the matrix buttons and sets the drawing panel to its step 0.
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
            stepNumber++;
            step[stepNumber] = selectedStep[stepNumber];
            repaint();
          }
          break;
        case 3:
          // Ignored once calculation is done, so a finished run cannot loop back to row 0.
          if (stepNumber == 3 && !doneCalculating) {
            parent.drawPanel.start();
            step[stepNumber] = defaultStep[stepNumber];

            // go on to normalizing once all columns are done, otherwise loop back to pivot selection
            if (parent.drawPanel.readyToNormalize)
              stepNumber++;
            else
              stepNumber = firstLoopStep;
            step[stepNumber] = selectedStep[stepNumber];
            repaint();
          }
          repaint();
          break;
        case 4:
          // The row returns to its plain style but stepNumber stays 4, so repeated NEXT clicks
          // repeat this step until setDoneCalculating(true) blocks the case.
          if (stepNumber == 4 && !doneCalculating) {
            parent.drawPanel.setStepNumber(4);
            parent.drawPanel.start();
            step[stepNumber] = defaultStep[stepNumber];
            repaint();
          }
          break;
        // NEXT fakes a press at the active row's point and recurses; with stepNumber -1 that
        // point's y is -13, which maps back to -1 and matches no case.
        case nextStepButton:
          Point inversePoint = stepNumberToPoint(stepNumber);
          mousePressed(new MouseEvent(
              this, 0, 0, 0, inversePoint.x, inversePoint.y, 1, false));
          repaint();
          break;
      }
  }

  public void mouseMoved(MouseEvent m) {
    int stepNum = pointToStepNumber(m.getPoint());
    // NEXT highlights whenever a step is active, and the active row highlights when hovered; any
    // other position restores all styles and the default cursor.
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
    else resetStepAttributes();
  }

  /**
   * Rebuilds every row from stepNumber and doneCalculating, discarding any hover style; once done,
   * no row shows as selected.
   */
  private void resetStepAttributes() {
    setCursor(Globals.defaultCursor);
    for (int i = 0; i < numberOfSteps; i++)
      if (i == stepNumber && !doneCalculating) step[i] = selectedStep[i];
      else step[i] = defaultStep[i];
    repaint();
  }

  /**
   * Only true triggers restyling; false just clears the flag, and the red NEXT colour comes back
   * through reset.
   */
  public void setDoneCalculating(boolean done) {
    doneCalculating = done;
    if (done) {
      defaultStep[nextStepButton].addAttribute(TextAttribute.FOREGROUND, Color.gray);
      resetStepAttributes();
    }
  }

  public void mouseExited(MouseEvent m) {
    resetStepAttributes();
  }

  public void mouseEntered(MouseEvent m) {
    // Delegates so the row under the pointer highlights as soon as the pointer enters, without
    // waiting for a move.
    mouseMoved(m);
  }

  public void mouseDragged(MouseEvent m) {
  }

  public void mouseReleased(MouseEvent m) {
  }

  public void mouseClicked(MouseEvent m) {
  }
}
