/*
 * Draws the list of algorithm steps, tracks which step is current, and turns clicks on that step's
 * row into calls on QRiteration. Each row is 20 pixels tall, so a mouse y-coordinate maps straight
 * to a step index. Only a click on the current row does anything, or a click on the NEXT row,
 * which replays a click on the current row. Steps 1 to 5 form a loop: each press runs its
 * operation on the parent and moves the bullet down one row, and step 5 sends it back to step 1.
 * Hover styling and the bullet both follow stepNumber, which start, reset and mousePressed change.
 */
package chapter.eigenvalues.QRIteration;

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

// StepsPanel class informs the user of what each
// step in the algorithm does.  The current step is
// marked with a bullet and can be clicked to run it.
//
//*********************************************************
public class StepsPanel extends JPanel
   implements MouseListener, MouseMotionListener {
   QRiteration parent;
   int stepNumber;
   int iterationCounter; //number of times processes was looped

   Dimension size;
   /**
    * Style actually drawn for each row. Every entry points to the matching entry of defaultStep,
    * hoverStep or selectedStep, so changing a row's look is just a reference swap.
    */
   AttributedString[] step;
   AttributedString[] defaultStep;
   AttributedString[] hoverStep;
   AttributedString[] selectedStep;

   final int numberOfSteps = 8;
   String[] basicStepStrings;
   boolean pointSelected;
   
   AttributedString inverseIterationDefaultStepString;
   AttributedString powerIterationDefaultStepString;
   
   AttributedString inverseIterationHoverStepString;
   AttributedString powerIterationHoverStepString;
   
   AttributedString inverseIterationSelectedStepString;
   AttributedString powerIterationSelectedStepString;
   
   /**
    * Row index of the NEXT label and of the first step in the loop; step 0 lies outside the loop.
    */
   final int nextStepButton = 7;
   final int firstLoopStep = 1;
   
   final Color nextStepButtonColor = new Color(150, 0 , 0);
   final Color backgroundColor = new Color(180, 180, 255);
   final Color bulletColor = new Color(100, 100, 200);
   final Color currentStepColor = bulletColor;
   final Color hoverColor = new Color(0, 0, 220);
   final Color hoverBackgroundColor = new Color(200, 200, 200);
   final Color nextHoverColor = new Color(230, 0, 0);
   

   public StepsPanel(QRiteration parentClass) {
       parent = parentClass;
       pointSelected = false;
       iterationCounter = 0;
       setBorder(new BevelBorder(BevelBorder.LOWERED));

       basicStepStrings = new String[8];
       basicStepStrings[0] = "Select/Enter matrix";
       basicStepStrings[1] = "Choose shift";
       basicStepStrings[2] = "Subtract off shift";
       basicStepStrings[3] = "Compute QR factors";
       basicStepStrings[4] = "A = RQ";
       basicStepStrings[5] = "Add back shift";
       basicStepStrings[6] = "---------------------";
       basicStepStrings[7] = ">> NEXT >>";

       step = new AttributedString[numberOfSteps];
       hoverStep = new AttributedString[numberOfSteps];
       selectedStep = new AttributedString[numberOfSteps];
       defaultStep = new AttributedString[numberOfSteps];

       // Each row gets three styled copies of its label: plain, hover in blue on grey, and
       // selected in the bullet colour.
       for (int i= 0; i < 8; i++) {
          defaultStep[i] = new AttributedString(basicStepStrings[i]);
          defaultStep[i].addAttribute(TextAttribute.FONT, Globals.plainFont);
          
          hoverStep[i] = new AttributedString(basicStepStrings[i]);
          hoverStep[i].addAttribute(TextAttribute.FONT, Globals.plainFont);
          hoverStep[i].addAttribute(TextAttribute.FOREGROUND, hoverColor);
          //below is for extra fun...
          hoverStep[i].addAttribute(TextAttribute.BACKGROUND, hoverBackgroundColor);
          
          selectedStep[i] = new AttributedString(basicStepStrings[i]);
          selectedStep[i].addAttribute(TextAttribute.FONT, Globals.plainFont);
          selectedStep[i].addAttribute(TextAttribute.FOREGROUND, currentStepColor);
          step[i] = defaultStep[i];
          }

       // Row 6 is only a divider, drawn grey, and no press case handles it. Row 7 is the NEXT
       // control and gets a large bold dark red style, with a brighter red hover.
       defaultStep[6].addAttribute(TextAttribute.FOREGROUND, Color.gray);
       step[6] = defaultStep[6];

       defaultStep[7].addAttribute(TextAttribute.FOREGROUND, nextStepButtonColor);
       defaultStep[7].addAttribute(TextAttribute.FONT, Globals.largeBoldFont);
       hoverStep[7].addAttribute(TextAttribute.FONT, Globals.largeBoldFont);
       hoverStep[7].addAttribute(TextAttribute.FOREGROUND, nextHoverColor);
       //below is for extra fun..
       hoverStep[7].addAttribute(TextAttribute.BACKGROUND, hoverBackgroundColor);
       step[7] = defaultStep[7];

       // -1 means there is no current step: paint draws no bullet, and mouseMoved offers no hover
       // on NEXT, until start or reset sets a row.
       stepNumber = -1;
       
       setBackground(backgroundColor);
       
       addMouseListener(this);
       addMouseMotionListener(this);
       // The width allows about seven pixels per character of the longest label; the height fits
       // the eight 20-pixel rows.
       size = new Dimension(longestStepLength()*7, 168);
   }

   /**
    * Marks the given row current and restyles all rows. The index must be within 0 to 7, since it
    * indexes the step arrays directly.
    */
   public void start(int initialStepNumber) {
       stepNumber = initialStepNumber;
       step[stepNumber] = selectedStep[stepNumber];
       resetStepAttributes();
       repaint();
   }

   int longestStepLength() {
       int maxLength = 0;
       for (int i = 0; i < numberOfSteps; i++) {
          if (basicStepStrings[i].length() > maxLength) {
          maxLength = basicStepStrings[i].length();
           }
       }
       return maxLength;
   }

   @Override
   public Dimension getPreferredSize() {
       return size;
   }

    /**
     * Label i is drawn with its baseline at y = 20i + 20. For current step n, the bullet's circle
     * spans y = 20n + 10 to 20n + 19, so labels and bullet share the 20-pixel row grid that
     * pointToStepNumber uses.
     */
    @Override
   public void paint(Graphics g) {
       super.paint(g);

       for (int i = 0; i < step.length; i++) {
           g.drawString(step[i].getIterator(), 20, 20*i+20);
       }
       //make bullet next to current step
    if (stepNumber >= 0) {
        g.setColor(bulletColor);
        g.drawOval(7, 10+20*stepNumber, 9, 9);
        g.fillOval(10, 13+20*stepNumber, 4, 4);
    }
         g.setColor(Color.black);
   }

   /**
    * Returns '+' for zero and positive values, and '-' otherwise.
    */
   public char sign(double d) {
       if (d >= 0.0) return '+';
       else return '-';
   }

   /**
    * Maps a y-coordinate to a row index with truncating integer division: y = 47 gives (47-7)/20 =
    * 2, and any y from 0 to 26 gives 0.
    */
   private int pointToStepNumber(Point p) {
       int y = p.y;

       //only the row matters, the entire row counts
       return (y-7)/20;
   }

   /**
    * Inverse of pointToStepNumber: the y it returns, 20n + 7, maps back to exactly n.
    */
   private Point stepNumberToPoint(int n) {
       int x = 0;
       int y = 20*n+7;
       return new Point(x, y);
   }

   /**
    * Clears the run: every row goes back to its plain style and the bullet moves to step 0, where
    * presses have no effect until startDemo moves it to step 1.
    */
   public void reset() {
       iterationCounter = 0;
       stepNumber = 0;
       for (int i = 0; i < 8; i++) step[i] = defaultStep[i];
       resetStepAttributes();
       repaint();
   }

    /**
     * A press acts only when it lands on the current step's row, so steps cannot be skipped or run
     * out of order. Each case runs its operation on the parent, restyles the finished row as
     * plain, and selects the next one.
     */
    @Override
   public void mousePressed(MouseEvent e) {
        int stepNum = pointToStepNumber(e.getPoint());

        switch (stepNum) {
           // Clears earlier highlights before choosing the shift, then locks the shift buttons so
           // the shift stays fixed for the rest of this pass.
           case 1 : if (stepNumber == 1) {
                       parent.removeChangedValues();
                       parent.calculateAndSetShift();
                       parent.setEnabledShiftButtons(false);
                       step[stepNumber] = defaultStep[stepNumber];
                       stepNumber++;
                       step[stepNumber] = selectedStep[stepNumber];
                       parent.repaintAll();
                   }
                   break;
           // Locks the matrix against edits before shifting it, so what gets factored is exactly A
           // minus the chosen shift.
           case 2 : if (stepNumber == 2) {
                       parent.setMatrixEditable(false);
                       parent.setShiftChanged(false);
                       parent.subtractShift();
                       step[stepNumber] = defaultStep[stepNumber];
                       stepNumber++;
                       step[stepNumber] = selectedStep[stepNumber];
                       parent.repaintAll();
                   }
                   break;
           case 3 : if (stepNumber == 3) {
                       parent.removeChangedValues();
                       parent.calculateAndSetQR();
                       step[stepNumber] = defaultStep[stepNumber];
                       stepNumber++;
                       step[stepNumber] = selectedStep[stepNumber];
                       parent.repaintAll();
                   }
                   break;
           case 4 : if (stepNumber == 4) {
                         parent.SetAequalsRQ();
                        step[stepNumber] = defaultStep[stepNumber];
                        stepNumber++;
                        step[stepNumber] = selectedStep[stepNumber];
                        parent.repaintAll();
                    }
                    break;
           // Restores the shift, blanks the factor panels, unlocks the shift and matrix controls,
           // and wraps the bullet back to step 1 for another pass.
           case 5 : if (stepNumber == 5) {
                         parent.addShift();
                         parent.resetQR();
                         parent.setEnabledShiftButtons(true);
                         parent.setMatrixEditable(true);
                         step[stepNumber] = defaultStep[stepNumber];
                         stepNumber = firstLoopStep;
                         step[stepNumber] = selectedStep[stepNumber];
                         parent.repaintAll();
                    }
                     break;
           // Replays a press at the current step's row, so NEXT runs whichever step is current;
           // with stepNumber 0 the replayed press matches no case and does nothing. Control then
           // falls into the default branch.
           case 7 : //equivalent to nextStep
                   Point p = stepNumberToPoint(stepNumber); //mouse press was directed to stepNumber
                   mousePressed(new MouseEvent(this, 0, 0, 0, p.x, p.y, 1, false));
             repaint();
           default : break;
        } //end switch
   }
   
    @Override
   public void mouseReleased(MouseEvent e) {
   }

    @Override
   public void mouseClicked(MouseEvent e) {
   }

    @Override
   public void mouseEntered(MouseEvent e) {
       mouseMoved(e);
   }

    /**
     * Leaving the panel drops any hover style and restores the default cursor.
     */
    @Override
   public void mouseExited(MouseEvent e) {
      resetStepAttributes();
   }

    @Override
   public void mouseDragged(MouseEvent e) {
   }

    /**
     * Hover highlights the NEXT row once a step has been set, and also the current step's row; any
     * other position restores the resting styles.
     */
    @Override
   public void mouseMoved(MouseEvent e) {
       int stepNum = pointToStepNumber(e.getPoint());
       if (stepNum == nextStepButton && stepNumber != -1) {
           setCursor(Globals.handCursor);
           step[nextStepButton] = hoverStep[nextStepButton];
           repaint();
       }
       else if (stepNum == stepNumber) {
          setCursor(Globals.handCursor);
          step[stepNumber] = hoverStep[stepNumber];
          repaint();
       }
       else {
          resetStepAttributes();
       }
   }

   /**
    * Resting look: the current row selected, every other row plain, and the default cursor.
    */
   private void resetStepAttributes() {
      setCursor(Globals.defaultCursor);
      for (int i = 0; i < numberOfSteps; i++) {
          if (i == stepNumber) step[i] = selectedStep[i];
          else step[i] = defaultStep[i];
      }
      repaint();
   }

}
