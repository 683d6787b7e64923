package chapter.least_square.HouseholderQR;

import corejava.Format;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Panel;
import java.text.DecimalFormat;

/**
 * Panel that draws the A/R matrix on the left and the Householder vectors on the right, one
 * algorithm step at a time; counter is the column being reduced and stepNumber the step within
 * that column (-1 means not started).
 */
class DrawPanel extends Panel {

   HouseholderQR parent;
   private double[][] AtoRMatrix;
   private double[][] HVectorMatrix;
   private double[][] originalMatrix;
   /**
    * Tracks which input entries have been set, so allValuesEntered becomes true only when every
    * cell of the current rowLength by colLength block is filled.
    */
   private boolean[][] valuesSet;
   
   /**
    * Positive numbers get two leading spaces so they line up with negatives; textFormatter checks
    * for the " -0.000" output this pattern gives for small negative values.
    */
   DecimalFormat threeDigits = new DecimalFormat("  0.000;-0.000");
   private double arrowMultiplier, alpha, beta, gama;
   private int stepNumber, counter, xPosAlign, formatChoice, 
      rowCount, colCount, rowLength, colLength;
   boolean doneCalculating, blinker, allValuesEntered;
   private final static int xPos = 80;
   private final static int yPos = 50;


   /**
    * Creates a DrawPanel for rowLength by colLength matrices. The main 
    * component drawn is the Initial Panel, which displays the A, R and H 
    * matrices, for a particular step in the algorithm.
    * The storage holds up to 6 rows by 4 columns; initially 6 rows by 
    * 3 columns are used.
    * The DrawPanel works with the StepsPanel to give a visual representation 
    * of the algorithm in action.
    */
    public DrawPanel(HouseholderQR parentClass) {
       parent = parentClass;
       this.setBackground(Color.white);
       // Storage is fixed at 6 by 4, so rowLength must stay at most 6 and colLength at most 4 or
       // indexing throws.
       AtoRMatrix = new double[6][4];
       HVectorMatrix = new double[6][4];
       originalMatrix = new double[6][4];
       valuesSet = new boolean[6][4];
       
       for (int i = 0; i < 6; ++i)
          for (int j = 0; j < 4; ++j)
             valuesSet[i][j] = false;

       arrowMultiplier = 0.55;  // horizontal offset of the arrow
       stepNumber = -1;
       colCount = 0;
       rowCount = 0;
       counter = 0;
       xPosAlign = 0;
       formatChoice = 3;    // 3 = gFormat option
       rowLength = 6;
       colLength = 3;
       allValuesEntered = false;
       doneCalculating = false;
       blinker = true;
    }  // DrawPanel(HouseholderQR)
    public Dimension getPreferredSize(){
       return new Dimension(690, 350);
    }   
    public Dimension getMinimumSize(){
       return new Dimension(690, 350);
    }   
    public Dimension getMaximumSize(){
       return new Dimension(690, 350);
    }

    /**
     * Sets AtoRMatrix[index1][index2] and its original value to num,
     * marks the entry as set and updates allValuesEntered.
     * @param index1 The row number of the matrix we're specifying.
     * @param index2 The col number of the matrix we're specifying.
     */
    public void setValues(int index1, int index2, double num) {
       AtoRMatrix[index1][index2] = num;
       originalMatrix[index1][index2] = num;
       valuesSet[index1][index2] = true;
       boolean flag = true;
       // Only the visible rowLength by colLength block is checked; cells outside it may stay
       // unset.
       for (int j = 0; j < rowLength; ++j) {
          for (int k = 0; k < colLength; ++k)
             if (valuesSet[j][k] == false)
                flag = false;
       }
       allValuesEntered = flag;
    } // setValues
    
    public void setAllValuesEntered(boolean flag) {
       allValuesEntered = flag;
       this.myPaint();
    }
    
    /**
     * Sets the format of a number. 1 means use exponential x.xxe+x format,
     * 2 means use xxx.xxx format, and 3 means use whatever is more suitable.
     */
    public void setFormat(int formatInt, double multiplier) {
       formatChoice = formatInt;
       arrowMultiplier = multiplier;
       repaint();
    }
    
    /**
     * Sets rowLength, the number of rows of the input.
     */
    public void setRowLength(int rowInt) {
       rowLength = rowInt;
    }
    
    /**
     * Sets colLength, the number of columns of the input.
     */
    public void setColLength(int colInt) {
       colLength = colInt;
    }
            
    public void setStepNumber(int counterInt) {
       stepNumber = counterInt;
    } // setStepNumber
    
    public void start() {
       this.run();
    }   
    public void run() {
       // Step 0: alpha = -sign(a_kk) * norm of column k from row k down. Taking the opposite sign
       // avoids cancellation in v_k = a_kk - alpha. Example: column (3, 4) gives alpha = -5.
       if (stepNumber == 0) {
             double tempSign;
             // A zero pivot would divide 0 by 0 below, so its sign is taken as +1.
             if (AtoRMatrix[counter][counter] == 0)
                tempSign = 1;
             else
               tempSign = (-1 * (AtoRMatrix[counter][counter]) / 
                  Math.abs(AtoRMatrix[counter][counter]));

             alpha = 0;
             for (int i = counter; i < rowLength; ++i)
                alpha += ((AtoRMatrix[i][counter]) * (AtoRMatrix[i][counter]));

             alpha = tempSign * Math.sqrt(alpha);
             parent.outputPanel.setAlpha(alpha);
       }

       else if (stepNumber == 1) {     // Calculate H Vector Using Alpha
          // Step 1: v = a_k below the diagonal, with alpha subtracted on the diagonal. Rows above
          // counter keep their zeros from the array initialisation.
          for (int i = counter; i < rowLength; ++i)
             HVectorMatrix[i][counter] = AtoRMatrix[i][counter];
          
          HVectorMatrix[counter][counter] = HVectorMatrix[counter][counter] 
             - alpha;
          this.myPaint();
       }

       else if (stepNumber == 2) {
          beta = 0;
          for (int i = 0; i < rowLength; ++i)
             beta += (HVectorMatrix[i][counter] * HVectorMatrix[i][counter]);
          
          parent.outputPanel.setBeta(beta);
          
          // special case (no need to solve):
          if ((beta <= 1.e-14) && (beta >= -1.e-14)) {

             // last step in calculation-- terminate algorithm if end, 
             // otherwise, jump back to step 0
             if ((counter == colLength - 1) || (counter == rowLength - 1)) {
                doneCalculating = true;
                parent.stepsPanel.setDoneCalculating(true);
                // Keeps stepNumber at 2 so later repaints draw the finished R.
                stepNumber = 2;

                this.myPaint();
                paintLabels();
                eraseArrow();
             }
             else {
                stepNumber = 0;
                parent.stepsPanel.setStepNumber(0);
                ++counter;
                eraseArrow();
                paintArrow();
             }
          } // if "special case"
       }  // else if stepNumber == 2
        
       else if (stepNumber == 3) {
          // Step 3: for each remaining column j, gama = v·a_j, then a_j -= (2*gama/beta) v,
          // updated one entry at a time so each change can be shown.
          for (colCount = counter; colCount < colLength; ++colCount) {

             // Step 3, part 1: calculate gama
             gama = 0;
             for(int i = 0; i < rowLength; ++i)
                gama += (HVectorMatrix[i][counter]) * 
                   (AtoRMatrix[i][colCount]);

             // Step 3, part 2: rewrite A
             rowCount = 0;
            
             // flashes the value twice
             while (rowCount < rowLength) {
                // Two passes per entry: the first, with blinker true, applies the update and hides
                // the cell, and the second shows the new value. The pair leaves blinker as it was.
                for(int k = 0; k < 2; ++k) {
                   if (blinker == true && rowCount < rowLength && 
                      colCount < colLength) {
                      this.applyTransformation();
                   }
                   this.myPaint();
                   try {
                      // Sleeping here blocks whichever thread called run, so the animation takes
                      // about 0.6 s per entry.
                      Thread.sleep(300);
                   } catch (InterruptedException e) 
                      {System.out.println("Sleep interrupted.");}
                   blinker = !blinker;
                }
                ++rowCount;
             } // while rowCount < rowLength
          } // for colCount = counter to colLength
              
          // jump to next step, if not the last step of algorithm 
          if (counter == colLength - 1 ||(counter == rowLength - 2))  {
             doneCalculating = true;
             parent.stepsPanel.setDoneCalculating(true);
             stepNumber = 2;
             this.myPaint();
             paintLabels();
             eraseArrow();
          }
          else {
             ++counter;
             parent.stepsPanel.setStepNumber(0);
             parent.stepsPanel.repaint();
             eraseArrow();
             paintArrow();
             parent.outputPanel.reset();
          }  // else
       } // else if stepNumber == 3 
    } // Run
    
    /**
     * Resets the draw panel, setting all values back to their original state.
     */
    public void reset(){
       colCount = 0;
       rowCount = 0;
       counter = 0;
       stepNumber = -1;
       doneCalculating = false;
       blinker = true;

       // Only the visible block is restored; HVectorMatrix keeps old values, but nothing displays
       // it until it is recomputed.
       for (int i = 0; i < rowLength; ++i)
          for (int j = 0; j < colLength; ++j)
             AtoRMatrix[i][j] = originalMatrix[i][j];  
       
       this.myPaint();
    } // reset

    
    /**
     * Paints the panel.
     */
    public void paint(Graphics g) {     // same paintEverything
       
       // buttonPushed is indexed by the current sizes, so it must be at least [7][5].
       if (!parent.buttonPanel.buttonPushed[rowLength][colLength])
          return;      // don't paint old values if new button has been pushed
       
       this.paintEverything();
    }
    
    /**
     * Paint one element at a time, instead of painting the entire draw panel -- 
     * faster.
     */
    public void myPaint() {
       Graphics g = this.getGraphics();
       // The sizes are taken from the input panel each time, overriding setRowLength and
       // setColLength.
       rowLength = parent.getCurrentRowSize();
       colLength = parent.getCurrentColSize();
       
       if (stepNumber == -1) {
          g.setColor(Color.white);
          g.fillRect(0, 0, 820, 350);
       }
 
       if (!parent.buttonPanel.buttonPushed[rowLength][colLength])
          return;     // don't paint old values if new button has been pushed

       // Painting needed labels
       if (stepNumber == -1 && allValuesEntered) {
          this.paintDivider();
          this.paintLabels();
          this.paintArrow();
                   
          g.setColor(Color.black);

          for (int i = 0; i < rowLength; ++i) {
             for (int j = 0; j < colLength; ++j){
                String leftMatrixEntry = this.textFormatter(AtoRMatrix[i][j]);
                g.drawString(leftMatrixEntry, 
                   (int)((j + 0.5) * xPos) - xPosAlign, (i + 1) * yPos);
             }
          }
          parent.stepsPanel.start(0);
       }
       
       else if (stepNumber == 1) {
          g.setColor(Color.black); 
          for (int i = 0; i < rowLength; ++i) {
             String householderVectorEntry = this.textFormatter(
                HVectorMatrix[i][counter]);
             
             g.drawString(householderVectorEntry, (int)
                ((counter + 0.5 + colLength) * xPos) - 
                xPosAlign + 7, (i + 1) * yPos);
          }
        }
        
        // paint overwrite transformation until last step
        else if (stepNumber == 2) {
          for (int i = 0; i < rowLength; ++i) {
             for (int j = counter; j < colLength; ++j) {
                g.setColor(Color.white);
                // The 78x20 white box clears the old number text before the cell is redrawn; its
                // offsets fit the font in use.
                g.fillRect((int)((j + 0.5) * xPos) - 24, (i + 1) * yPos - 15, 
                   78, 20);
                // Entries on or above the diagonal (the R part) are blue; reduced entries below it
                // are grey.
                if (i <= j)
                   g.setColor(Color.blue);
                else
                   g.setColor(Color.lightGray);
                
                String leftMatrixEntry = this.textFormatter(AtoRMatrix[i][j]);
                g.drawString(leftMatrixEntry, (int)(
                   (j + 0.5) * xPos) - xPosAlign, (i + 1) * yPos);
          }}}
        
        else if (stepNumber == 3) {
           g.setColor(Color.white);
           g.fillRect((int)((colCount + 0.5) * xPos) - 24, 
              (rowCount + 1) * yPos - 15, 78, 20);
             
           // The value is drawn only on the visible half of the blink cycle.
           if(!blinker) {
              if (rowCount <= colCount && colCount <= counter)
                 g.setColor(Color.blue);
              else if (colCount <= counter)
                      g.setColor(Color.lightGray);
                   else
                      g.setColor(Color.black);
             
             String leftMatrixEntry = this.textFormatter(
                AtoRMatrix[rowCount][colCount]);
             
             g.drawString(leftMatrixEntry, (int) ((colCount + 0.5) * xPos) -
                xPosAlign, (rowCount + 1) * yPos);
           }
       }
    }
    //////////////////////////////////////////////////////////////////////////
    
    private void paintEverything() {
       Graphics g = this.getGraphics();
       g.setColor(Color.white);
       g.fillRect(0, 0, 690, 350);
       
       this.paintDivider();
       this.paintLabels();
       
       if (!doneCalculating)
          this.paintArrow();
           
       // Paint the left matrix (A then R)
       for (int i = 0; i < rowLength; ++i) {
          for (int k = 0; k < colLength; ++k) {
             if (i <= k && (k < counter || doneCalculating))
                 g.setColor(Color.blue);
             else if (k >= counter && !doneCalculating)
                 g.setColor(Color.black);
             else
                 g.setColor(Color.lightGray);
             
             String leftMatrixEntry = this.textFormatter(AtoRMatrix[i][k]);
             g.drawString(leftMatrixEntry, (int)((k + 0.5) * xPos) - 
                xPosAlign, (i + 1) * yPos);
        }}
            
       // Paint the right matrix (HVector)
       g.setColor(Color.black);
       
       // the current column's vector is only shown once it has been computed
       int tempCounter = counter;
       // Before the vector for counter is computed (steps -1, 0 and 3), only the earlier vectors
       // are drawn.
       if ((stepNumber <= 0 || stepNumber == 3) && !doneCalculating)
           --tempCounter;
       
       for (int j = 0; j < rowLength; ++j) {
          for (int k = 0; k <= tempCounter; ++k) {
             String householderVectorEntry = this.textFormatter(
                HVectorMatrix[j][k]);
             
             g.drawString(householderVectorEntry, (int)(
                (k + 0.5 + colLength) * xPos) - xPosAlign + 7, (j + 1) * yPos);
    }}}
    //////////////////////////////////////////////////////////////////////////
    
    private void paintArrow() {
       Graphics g = this.getGraphics();
       
       // arrowMultiplier shifts the arrow to suit the width of the number format.
       int xSet = (int) ((counter + arrowMultiplier) * xPos);
       g.setColor(Color.black);
       
       // paints the arrow
       g.fillRect(xSet + 16, 10, 3, 15);  // Middle vertical line
       g.drawLine(xSet + 12, 15, xSet + 18, 25);
       g.drawLine(xSet + 11, 15, xSet + 17, 26);
       g.drawLine(xSet + 10, 15, xSet + 17, 26);
       g.drawLine(xSet + 22, 15, xSet + 17, 25);
       g.drawLine(xSet + 23, 15, xSet + 17, 26);
       g.drawLine(xSet + 24, 15, xSet + 18, 26);
       g.drawLine(xSet + 15, 21, xSet + 16, 21);
    } // paintArrow
    ////////////////////////////////////////////////////////////////////////////
    
    private void eraseArrow() {
       Graphics g = this.getGraphics();
       g.setColor(Color.white);

       // After the last step counter was not advanced, so the arrow at counter is erased;
       // otherwise the one at the previous column is erased.
       if (doneCalculating) 
          g.fillRect((int)((counter + 1 - 1.0 + arrowMultiplier) * xPos + 9), 
          9, 16, 18); 
      else
          g.fillRect((int)((counter - 1.0 + arrowMultiplier) * xPos + 9), 
          9, 16, 18); 
    }
    ////////////////////////////////////////////////////////////////////////////

    private void paintDivider() {
       Graphics g = this.getGraphics();
       g.setColor(Color.black);
       // divider between the left matrix and the Householder vectors
       g.fillRect(colLength * xPos + 20, yPos / 2, 2, rowLength * yPos - 15);
    }

    private void paintLabels() {
       Graphics g = this.getGraphics();

       String AorR = "A";
       if (doneCalculating) {
          AorR  = "R";
          g.setColor(Color.white);
          g.fillRect(colLength * xPos / 2 + 8, 315, 600, 25);
       }

       g.setColor(Color.black);
       g.setFont(new Font("Microsoft YaHei UI", Font.BOLD, 21));
       g.drawString(AorR , colLength * xPos / 2 + 15, 335);
       g.drawString("Householder vectors", colLength * xPos + 50, 335);
    }
    //////////////////////////////////////////////////////////////////////////

      
    private String textFormatter (double num) {
       // formatChoice == 1
       if (formatChoice == 1) {
          xPosAlign = getFontMetrics(getFont()).charWidth('1'); 
          xPosAlign += (2 * getFontMetrics(getFont()).charWidth('.'));

          if (num < 0)
             xPosAlign += getFontMetrics(getFont()).charWidth('-');

          // ±10 is returned as a fixed string, which keeps the mantissa at 1.00.
          if (num == 10)
             return "1.00e+01";
          if (num == -10)
             return "-1.00e+01";

          return Format.print("%#1.2e", num);
       }

       // formatChoice == 2
       else if (formatChoice == 2) {
          int xPosAlignDigit = 0;  // one digit more than rest
          
          // Wider strings (two-digit integer part, or a negative value that rounds to zero) are
          // shifted left by one digit width.
          if (threeDigits.format(num).equals(" -0.000") || num >= 10 || 
             num <= -10) 
             xPosAlignDigit = getFontMetrics(getFont()).charWidth('1');
          else
             xPosAlignDigit = 0;

          xPosAlign = xPosAlignDigit;
          DecimalFormat threeDigits = new DecimalFormat("  0.000; -0.000");
          return threeDigits.format(num);
       }

       // g Format
       else if ((num < 100 && num > 0.01) || num == 0 || 
                (num > -100 && num < -0.01)) {
           formatChoice = 2;
           String str = this.textFormatter(num);
           formatChoice = 3;
           return str;
       }
       else {
         formatChoice = 1;
         String formattedNum = this.textFormatter(num);
         formatChoice = 3;
         return formattedNum;
      }
   } //textFormatter
    
   /**
    * One entry of the reflection: a_ij -= (2*gama/beta) v_i. Requires beta to be nonzero, which
    * the step 2 check ensures.
    */
   private void applyTransformation() {
      double temp = (2 * gama / beta);
      AtoRMatrix[rowCount][colCount] = AtoRMatrix[rowCount][colCount] - 
         temp * HVectorMatrix[rowCount][counter];
   }
}
