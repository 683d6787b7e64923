package chapter.eigenvalues.EigenIteration;

import chapter.eigenvalues.QRIteration.Globals;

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
   EigenIteration parent;
   /**
    * This is the index of the current step. A value of -1 means none is active: no bullet is drawn
    * and NEXT gets no hover. Clicks move it from 1 through 4 and then back to 1.
    */
   int stepNumber;

   Dimension size;
   /**
    * Each entry is what is drawn for that row, and it is always one of the default, hover or
    * selected variants.
    */
   AttributedString[] step;
   AttributedString[] defaultStep;
   AttributedString[] hoverStep;
   AttributedString[] selectedStep;

   final int numberOfSteps = 8;
   String[] basicStepStrings;

   /**
    * Row 1 shows one of these pairs of looks, as the power or the inverse iteration is chosen.
    */
   AttributedString inverseIterationDefaultStepString;
   AttributedString powerIterationDefaultStepString;
   
   AttributedString inverseIterationHoverStepString;
   AttributedString powerIterationHoverStepString;
   
   AttributedString inverseIterationSelectedStepString;
   AttributedString powerIterationSelectedStepString;
   
   /**
    * These are row indices. NEXT is row 7, and the loop restarts at row 1.
    */
   final int nextStepButton = 7;
   final int firstLoopStep = 1;

   /**
    * Set once the convergence check passes: the bullet and hover are gone and NEXT is grayed until
    * start or reset.
    */
   boolean finishedAlgorithm;
   
   final Color nextStepButtonColor = new Color(150, 0 , 0);
   final Color backgroundColor = new Color(180, 180, 255);
   final Color bulletColor = new Color(100, 100, 200);
   final Color currentStepColor = bulletColor;
   final Color hoverColor = new Color(0, 0, 220);
   final Color hoverBackgroundColor = new Color(200, 200, 200);
   final Color nextHoverColor = new Color(230, 0, 0);
   

   public StepsPanel(EigenIteration parentClass) {
       parent = parentClass;
       finishedAlgorithm = false;
       setBorder(new BevelBorder(BevelBorder.LOWERED));

       basicStepStrings = new String[8];
       basicStepStrings[0] = "Select/Enter matrix";
       basicStepStrings[1] = "Compute y = A x";
       basicStepStrings[2] = "Normalize x = y / ||y||\u221e";
       basicStepStrings[3] = "Estimate \u03bb = x\u1d40Ax / x\u1d40x";
       basicStepStrings[4] = "Check convergence";
       // An AttributedString cannot take attributes on empty text, so the unused row is a space.
       basicStepStrings[5] = " ";
       basicStepStrings[6] = "---------------------";
       basicStepStrings[7] = ">> NEXT >>";

       step = new AttributedString[numberOfSteps];
       hoverStep = new AttributedString[numberOfSteps];
       selectedStep = new AttributedString[numberOfSteps];
       defaultStep = new AttributedString[numberOfSteps];

       for (int i= 0; i < 8; i++) {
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

       powerIterationDefaultStepString = defaultStep[1];
       powerIterationHoverStepString = hoverStep[1];
       powerIterationSelectedStepString = selectedStep[1];

       String inverseIterationString = "Solve (A - \u03c3I) y = x";
       inverseIterationDefaultStepString = new AttributedString(inverseIterationString);
       inverseIterationDefaultStepString.addAttribute(TextAttribute.FONT, Globals.plainFont);
       inverseIterationHoverStepString = new AttributedString(inverseIterationString);
       inverseIterationHoverStepString.addAttribute(TextAttribute.FONT, Globals.plainFont);
       inverseIterationHoverStepString.addAttribute(TextAttribute.FOREGROUND, hoverColor);
       inverseIterationHoverStepString.addAttribute(TextAttribute.BACKGROUND, hoverBackgroundColor);
       inverseIterationSelectedStepString = new AttributedString(inverseIterationString);
       inverseIterationSelectedStepString.addAttribute(TextAttribute.FONT, Globals.plainFont);
       inverseIterationSelectedStepString.addAttribute(TextAttribute.FOREGROUND, currentStepColor);

       defaultStep[6].addAttribute(TextAttribute.FOREGROUND, Color.gray);
       step[6] = defaultStep[6];

       // These are added after the loop, so for row 7 they replace the plain font and NEXT draws
       // large and bold.
       defaultStep[7].addAttribute(TextAttribute.FOREGROUND, nextStepButtonColor);
       defaultStep[7].addAttribute(TextAttribute.FONT, Globals.largeBoldFont);
       hoverStep[7].addAttribute(TextAttribute.FONT, Globals.largeBoldFont);
       hoverStep[7].addAttribute(TextAttribute.FOREGROUND, nextHoverColor);
       hoverStep[7].addAttribute(TextAttribute.BACKGROUND, hoverBackgroundColor);
       step[7] = defaultStep[7];

       stepNumber = -1;
       
       setBackground(backgroundColor);
       
       addMouseListener(this);
       addMouseMotionListener(this);
       // The width comes from the longest label at 7 pixels per character. The height of 168
       // fits 8 rows spaced 20 pixels apart, with the last baseline at 160.
       size = new Dimension(longestStepLength()*7, 168);
   }

   /**
    * Row 1 shows the step of the chosen method; the row keeps its current look.
    */
   public void setInverseIteration(boolean inverse) {
       if (inverse) {
          defaultStep[1] = inverseIterationDefaultStepString;
          hoverStep[1] = inverseIterationHoverStepString;
          selectedStep[1] = inverseIterationSelectedStepString;
       } else {
          defaultStep[1] = powerIterationDefaultStepString;
          hoverStep[1] = powerIterationHoverStepString;
          selectedStep[1] = powerIterationSelectedStepString;
       }
       resetStepAttributes();
   }

   public void start(int initialStepNumber) {
       defaultStep[7].addAttribute(TextAttribute.FOREGROUND, nextStepButtonColor);
       finishedAlgorithm = false;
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

    @Override
   public void paint(Graphics g) {
       super.paint(g);

       for (int i = 0; i < step.length; i++) {
           // Row i has its baseline at y = 20i + 20. Text starts at x = 20 to leave room for the
           // bullet.
           g.drawString(step[i].getIterator(), 20, 20*i+20);
       }
       //make bullet next to current step
    if (stepNumber >= 0 && !finishedAlgorithm) {
        g.setColor(bulletColor);
        g.drawOval(7, 10+20*stepNumber, 9, 9);
        g.fillOval(10, 13+20*stepNumber, 4, 4);
    }
         g.setColor(Color.black);
   }

   private int pointToStepNumber(Point p) {
       int y = p.y;

       //only the row matters, the entire row counts
       return (y-7)/20;
   }

   private Point stepNumberToPoint(int n) {
       int x = 0;
       // This is the top edge of row n, which maps back to n.
       int y = 20*n+7;
       return new Point(x, y);
   }

   public void reset() {
       defaultStep[7].addAttribute(TextAttribute.FOREGROUND, nextStepButtonColor);
       finishedAlgorithm = false;
       stepNumber = 0;
       for (int i = 0; i < 8; i++) step[i] = defaultStep[i];
       resetStepAttributes();
       repaint();
   }

    @Override
   public void mousePressed(MouseEvent e) {
        int stepNum = pointToStepNumber(e.getPoint());

        // A row acts only when it is the current step and the iteration has not converged.
        if (finishedAlgorithm) return;
        switch (stepNum) {
           case 1 : if (stepNumber == 1) {
                       // A singular A - sigma I leaves the step where it is.
                       if (!parent.computeY()) break;
                       step[stepNumber] = defaultStep[stepNumber];
                       stepNumber++;
                       step[stepNumber] = selectedStep[stepNumber];
                       parent.repaintAll();
                   }
                   break;
           case 2 : if (stepNumber == 2) {
                       parent.normalize();
                       step[stepNumber] = defaultStep[stepNumber];
                       stepNumber++;
                       step[stepNumber] = selectedStep[stepNumber];
                       parent.repaintAll();
                   }
                   break;
           case 3 : if (stepNumber == 3) {
                       parent.estimateEigenvalue();
                       step[stepNumber] = defaultStep[stepNumber];
                       stepNumber++;
                       step[stepNumber] = selectedStep[stepNumber];
                       parent.repaintAll();
                   }
                   break;
           case 4 : if (stepNumber == 4) {
                       step[stepNumber] = defaultStep[stepNumber];
                       if (parent.hasConverged()) {
                          finishedAlgorithm = true;
                          defaultStep[7].addAttribute(TextAttribute.FOREGROUND, Color.gray);
                          resetStepAttributes();
                       } else {
                          stepNumber = firstLoopStep;
                          step[stepNumber] = selectedStep[stepNumber];
                       }
                       parent.repaintAll();
                   }
                   break;
           case 7 : //equivalent to nextStep
                   // This replays a press on the current step's row, so NEXT does exactly what
                   // clicking that row would.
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

    @Override
   public void mouseExited(MouseEvent e) {
      resetStepAttributes();
   }

    @Override
   public void mouseDragged(MouseEvent e) {
   }

    @Override
   public void mouseMoved(MouseEvent e) {
       int stepNum = pointToStepNumber(e.getPoint());
       // NEXT reacts to hover only once a step is active.
       if (stepNum == nextStepButton && stepNumber != -1 && !finishedAlgorithm) {
           setCursor(Globals.handCursor);
           step[nextStepButton] = hoverStep[nextStepButton];
           repaint();
       }
       else if (stepNum == stepNumber && !finishedAlgorithm) {
          setCursor(Globals.handCursor);
          step[stepNumber] = hoverStep[stepNumber];
          repaint();
       }
       else {
          resetStepAttributes();
       }
   }

   private void resetStepAttributes() {
      setCursor(Globals.defaultCursor);
      for (int i = 0; i < numberOfSteps; i++) {
          if (i == stepNumber && !finishedAlgorithm) step[i] = selectedStep[i];
          else step[i] = defaultStep[i];
      }
      repaint();
   }

}
