package chapter.nonlinear_eqn.bisection;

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
 * Panel that shows the state transitions for the Bisection Algorithm Steps
 */
public class StepsPanel extends JPanel implements MouseListener, MouseMotionListener {
   Bisection parent;

   int stepNumber;
   int iterationCounter;
   Dimension size;

   AttributedString[] step;
   AttributedString[] defaultStep;
   AttributedString[] hoverStep;
   AttributedString[] selectedStep;

   String[] basicStepStrings;

   boolean pointSelected;
   /**
    * Step indices 0-3 are the clickable algorithm lines, 4 is the separator and 5 is the NEXT
    * button. pointToStepNumber relies on this order to match rows to steps.
    */
   final int numberOfSteps = 6;
   final int nextStepButton = 5;
   final int firstLoopStep = 0;
   final int thenClause = 2;
   final int elseClause = 3;

   final Color nextStepButtonColor = new Color(150,0,0);
   final Color backgroundColor = new Color(180,180,255);

   final Color bulletColor = new Color(100,100,200);
   final Color currentStepColor = bulletColor;

   final Color hoverColor = new Color(0,0,220);
   final Color hoverBackgroundColor = new Color(200,200,200);
   final Color nextHoverColor = new Color(230,0,0);

   /**
    * Constructor
    */
   public StepsPanel (Bisection parentClass) {
      parent = parentClass;
      pointSelected = false;
      iterationCounter = 0;

      setBorder(new BevelBorder (BevelBorder.RAISED));

      basicStepStrings = new String[numberOfSteps];
      basicStepStrings[0] = "m = a + (b-a) / 2 (Compute Midpoint)";
      basicStepStrings[1] = "if sign( f(a) ) = sign ( f(m) )";
      basicStepStrings[2] = "             then a = m";
      basicStepStrings[3] = "             else b = m";
      basicStepStrings[4] = "---------------------";
      basicStepStrings[5] = ">> NEXT >>";

      step = new AttributedString[numberOfSteps];
      hoverStep = new AttributedString[numberOfSteps];
      selectedStep = new AttributedString[numberOfSteps];
      defaultStep = new AttributedString[numberOfSteps];

      // Set the attributes for the strings that describe the bisection
      // steps (i.e., fonts, foreground and background colors)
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

         // step holds references into the other three arrays, and swapping a reference changes how
         // a row looks. The attribute changes below alter defaultStep objects that step already
         // points to, which is why step[4] and step[5] are reassigned only as a matter of form.
         step[i] = defaultStep[i];
      }

      // Make the separator line gray
      defaultStep[4].addAttribute(TextAttribute.FOREGROUND, Color.gray);
      step[4] = defaultStep[4];

      // Make the NEXT button attributes
      defaultStep[5].addAttribute(TextAttribute.FOREGROUND, nextStepButtonColor);
      defaultStep[5].addAttribute(TextAttribute.FONT, Globals.largeBoldFont);

      hoverStep[5].addAttribute(TextAttribute.FONT, Globals.largeBoldFont);
      hoverStep[5].addAttribute(TextAttribute.FOREGROUND, nextHoverColor);
      hoverStep[5].addAttribute(TextAttribute.BACKGROUND, hoverBackgroundColor);

      step[5] = defaultStep[5];

      stepNumber = -1;
      setBackground(backgroundColor);

      // Add a mouselistener and a mouse motion listener to this panel component
      addMouseListener(this);
      addMouseMotionListener(this);

      // The width is a rough guess of 7 pixels per character. Height 126 fits six rows at 20
      // pixels plus margin.
      size = new Dimension (longestStepLength() * 7, 126);
   }

   /**
    * Set the step number of the next step to be the argument variable
    * This takes effect immediately (calls repaint)
    */
   void start(int initialStepNumber) {
      stepNumber = initialStepNumber;
      // initialStepNumber must be from 0 to 5, otherwise indexing throws.
      step[stepNumber] = selectedStep[stepNumber];
      repaint();
   }

   /**
    * Return the length of the longest step
    */
   int longestStepLength () {
      int maxLength = 0;
      for (int i = 0; i < numberOfSteps; i++) {
         if (basicStepStrings[i].length() > maxLength) {
            maxLength = basicStepStrings[i].length();
         }
      }
      return maxLength;
   }

   /**
    * Determines the panel object's preferred size
    */
   public Dimension getPreferredSize() {
      return size;
   }

   /**
    * Paint the panel
    */
   public void paint(Graphics g) {
      super.paint (g);
      for (int i = 0; i < step.length; i++) {
         // Rows are spaced 20 pixels apart with baselines at 20, 40, ... 120; hit-testing in
         // pointToStepNumber and the bullet positions use the same spacing.
         g.drawString (step[i].getIterator(), 20, 20*i+20);
      }

      // Draw the bullet for the current step
      if (stepNumber >= 0) {
         g.setColor (bulletColor);
         // The ring sits at y 10+20n, just above baseline 20+20n, and the 4-pixel dot is centred
         // inside the 9-pixel ring.
         g.drawOval (7, 10+20*stepNumber, 9, 9);
         g.fillOval (10, 13+20*stepNumber, 4, 4);
      }
      g.setColor (Color.black);
   }

   /**
    * Return the sign of a double
    */
   public char sign (double value) {
      // Zero counts as positive. Step 1 tests f(m)==0 before it compares signs, so an exact root
      // never reaches this.
      if (value >= 0.0) {
         return '+';
      }
      return '-';
   }

   /**
    * Convert a point to a step number
    */
   private int pointToStepNumber(Point clickedPoint) {
      // Integer division maps y 7..26 to step 0, 27..46 to step 1, and so on. A y below 7 gives a
      // non-positive quotient that truncates to 0, so clicks near the top edge also hit step 0.
      return (clickedPoint.y - 7) / 20;
   }

   /**
    * Convert a number to a point
    */
   private Point stepNumberToPoint(int stepNum) {
      int x = 0;
      // Returns the top y of a step's band, so feeding it back through pointToStepNumber gives the
      // same step. When stepNumber is -1, y is -13, which maps to step 0, and nothing happens
      // because stepNumber is not 0.
      int y = 20*stepNum+7;

      return new Point(x,y);
   }

   /**
    * Reset the state diagram to it's default state
    */
   public void reset () {
      iterationCounter = 0;
      stepNumber = -1;
      for (int i = 0; i < numberOfSteps; i++) {
         step[i] = defaultStep[i];
      }
      repaint();
   }

   /**
    * Called when the mouse is pressed on the steps panel.
    */
   public void mousePressed(MouseEvent e) {
      int stepNum = pointToStepNumber(e.getPoint());
      double fm;

      // Each case acts only when the clicked row is the current step, so clicking any other line
      // does nothing and the steps must be followed in order.
      switch (stepNum) {
      case 0:
         // Were we on this step?
         if (stepNumber == 0) {
            // Yes . . (go on) compute the midpoint and set it
            parent.calculateAndSet_midpoint();

            // Reset the current step number's string
            step[stepNumber] = defaultStep[stepNumber];

            // set the next stepnumber to be changed
            stepNumber++;

            // If we are here . . . (go on) . . we will compute f(m)
            step[stepNumber] = selectedStep[stepNumber];

            // Repaint now
            parent.repaintAll();
         }
         break;

      case 1:
         if (stepNumber == 1) {
            // compute f(m) calculate and set
            fm = parent.calculateAndSet_fm();

            // Reset the current step number's string
            step[stepNumber] = defaultStep[stepNumber];

            // When f(m) is exactly zero, both interval ends collapse to m and the loop restarts
            // without moving through then/else.
            if (fm == 0.0) {
               parent.setIntervalLeft(parent.m,true);
               parent.setIntervalRight(parent.m,true);
               parent.repeatOutput();

               stepNumber = firstLoopStep;  // this is the next loop
            } else if (sign (parent.fa) == sign (fm)) {
               stepNumber = thenClause; // next step is the then clause
            } else {
               stepNumber = elseClause; // next step is the else clause
            }

            parent.addGraphicsPoint(parent.m,fm,parent.fColor,"f1Point");

            // Change the appearance of the next step so that it indicates the
            // current step that we are about to perform.
            step[stepNumber] = selectedStep[stepNumber];

            // Repaint now
            parent.repaintAll();
         }
         break;

      case 2:
         if (stepNumber == 2) {
            // Remove all point objects
            parent.removeAllGraphicsObjects();

            // then . . a = m
            parent.setIntervalLeft(parent.m,true);
            // The right end is set again to its current value so that its marker and output are
            // refreshed together with the new left end.
            parent.setIntervalRight(parent.b,true);

            // Compute fa and fb
            parent.calculateAndSet_fa(true);
            parent.calculateAndSet_fb(true);

            // Increment the iteration counter and set k
            parent.setK(++iterationCounter);

            // reset last step number
            step[stepNumber] = defaultStep[stepNumber];

            // change the number of this step to the start of the steps
            stepNumber = firstLoopStep;

            // Change the appearance of the next step so that it indicates the
            // current step that we are about to perform.
            step[stepNumber] = selectedStep[stepNumber];

            // Repaint now
            parent.repaintAll();
         }
         break;

      case 3:
         if (stepNumber == 3) {
            // Remove all point objects
            parent.removeAllGraphicsObjects();

            // else . . b = m
            parent.setIntervalRight(parent.m,true);
            parent.setIntervalLeft(parent.a,true);

            // Compute fa and fb
            parent.calculateAndSet_fa(true);
            parent.calculateAndSet_fb(true);

            // Increment the iteration counter and set k
            parent.setK(++iterationCounter);

            // reset last step number
            step[stepNumber] = defaultStep[stepNumber];

            // change the number of this step to the start of the steps
            stepNumber = firstLoopStep;

            // Change the appearance of the next step so that it indicates the
            // current step that we are about to perform.
            step[stepNumber] = selectedStep[stepNumber];

            // Repaint now
            parent.repaintAll();
         }
         break;

      case nextStepButton: // Next
         // NEXT fakes a click on the current step's row, reusing the matching case. The recursion
         // cannot reach this case again, because stepNumber is never 5.
         Point inversePoint = stepNumberToPoint(stepNumber);
         mousePressed(new MouseEvent (this, 0, 0, 0,
            inversePoint.x,
            inversePoint.y, 1, false) );
         repaint();
         break;
      default:
         break;
      }
   }

   /**
    * Called when the mouse is moved on the steps panel
    */
   public void mouseMoved (MouseEvent mouseEvent) {
      int stepNum = pointToStepNumber(mouseEvent.getPoint());

      // NEXT only highlights once start() has set a step.
      if ((stepNum == nextStepButton) && (stepNumber != -1)) {
         setCursor(Globals.handCursor);

         step[nextStepButton] = hoverStep[nextStepButton];
         repaint();
      } else if (stepNum == stepNumber) {
         setCursor(Globals.handCursor);

         step[stepNumber] = hoverStep[stepNumber];
         repaint();
      } else {
         resetStepAttributes();
      }
   }

   /**
    * Reset the attributes of all step strings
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

   /**
    * Called when the mouse exits the steps panel
    */
   public void mouseExited(MouseEvent mouseEvent) {
      resetStepAttributes();
   }

   /**
    * Called when the mouse enters the steps panel
    */
   public void mouseEntered(MouseEvent mouseEvent) {
      mouseMoved(mouseEvent);
   }

   public void mouseDragged(MouseEvent e) {}
   public void mouseReleased(MouseEvent e) {}
   public void mouseClicked(MouseEvent e) {}
}
