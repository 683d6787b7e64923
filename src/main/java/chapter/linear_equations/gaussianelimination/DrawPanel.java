package chapter.linear_equations.gaussianelimination;

import corejava.Format;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DecimalFormat;

// ****************** DrawPanel.java ********************************

// This class covers three main functions.
// First, it has to figure out the row that should be selected as
// the pivot. The user can manually pick a different pivot but
// the default pivot is the row that has the largest magnitude
// in the current column. The second function is to execute the steps of the
// elimination and perform the necessary operations on the
// matrix. The third function is to redraw the panel and the
// matrix any time part of the matrix is covered.




class DrawPanel extends Panel implements MouseListener
{


// CONSTANTS:
   // Positions to write the original matrix.
   private static final int xPos = 80;
   private static final int yPos = 50;


// VARIABLES

   // A reference to the parent of this class.
   private GaussianElimination parent;

   // Matrix that contains all the working values.
   private double[][] LUMatrix;

   // Matrix that contains the original values.
   private double[][] originalMatrix;

   // 2D boolean array to check if matrix is completely filled.
   private boolean[][] valuesSet;

   private Color myGreen;

   // The current row that will be used to eliminate other rows.
   private int pivotRow;


   // Y values for animating the row exchange in step 1.
   // xPosAlign aligns different length text and centers them.
   private int xPosAlign, yPosUp, yPosDown;

   // Length of matrix chosen by user.
   private int matrixLength;


   // Current row and column that is being edited.
   private int rowCount, colCount;


   // Counter is used paint the arrow at the correct column during
   // elimination steps and counts the number of elimination stages.
   private int counter;


   // The int stepNumber keeps track of what step within the entire
   // process is currently being executed. The 0 step is simply
   // waiting for the user to choose the pivot row.
   private int stepNumber;


   // Variable to control drawing for animated step.
   private int split;


   DecimalFormat threeDigits;


   // Multiplier for X position of columnArrow.
   private double arrowMultiplier;

   // Flag to determine whether scientific, normal or the
   // 3 digit limit notation is used. 1 is for scientific, 2 for normal.
   // All other values default to using a combination of scientific
   // and normal.
   private int formatChoice;


   // Boolean to control blinking when it's working.
   boolean blinker;

   // Boolean to determine whether all values have been entered.
   boolean allValuesEntered;

   // Boolean that allows elimination to continue but waits until
   // calculations are completed to finish the animation.
   boolean doneCalculating;



// CONSTRUCTOR METHOD

   public DrawPanel(GaussianElimination parentClass)
   {
      parent = parentClass;
      setBackground(Color.white);
      myGreen = new Color(0 , 128 , 0);

      LUMatrix = new double[4][4];
      originalMatrix = new double[4][4];
      valuesSet = new boolean[4][4];


      // matrixLength is still 0 here, so this loop does nothing; new boolean arrays start out
      // false anyway.
      for (int i = 0 ; i < matrixLength ; i++)
         for (int j = 0 ; j < matrixLength ; j++)
            valuesSet[i][j] = false;

      arrowMultiplier = .55;

      // Flag to represent no pivoting.
      stepNumber = -1;

      counter = 0;

      split = 0;

      matrixLength = 0;

      pivotRow = 0;
      xPosAlign = 0;
      colCount = 0;

      rowCount = 0;
      yPosDown = 0;
      yPosUp = 0;

      // Sets up default format style.
      formatChoice = 3;
      // The positive pattern carries two leading spaces, so negative zero formats as " -0.000"
      // only through the pattern used later.
      threeDigits = new DecimalFormat("  0.000;-0.000");

      // Default length.
      matrixLength = 3;

      // Flag to check whether all values have been entered.
      allValuesEntered = false;

      // Flag that signals completion of elimination phase.
      doneCalculating = false;

      blinker = true;


      // Mouse listener object added to capture selection of the
      // algorithm pivoting point.
      addMouseListener(this);
   }


// METHODS

   public Dimension getPreferredSize()
   {
      return new Dimension(355, 250);
   }


   public Dimension getMinimumSize()
   {
      return new Dimension(355, 250);
   }


   public Dimension getMaximumSize()
   {
      return new Dimension(355, 250);
   }



   // Method to be called by a cell and save its value in an array.
   public void setValues(int row, int column, double value)
   {
      // Since the arrays are 2D and square, the matrixLength value
      // works for both the row and the column count.
      LUMatrix[row][column] = value;

      // Saving the original value so it can be reset when needed.
      originalMatrix[row][column] = value;

      valuesSet[row][column] = true;

      boolean flag = true;

      // Only the top-left matrixLength square is checked, so values left over from a larger size
      // are ignored.
      for (int i = 0 ; i < matrixLength ; i++)
         for (int j = 0 ; j < matrixLength ; j++)
            if (valuesSet[i][j] == false)
               flag = false;

      allValuesEntered = flag;
   }


   // Method to set allValuesEntered and repaint the panel.
   public void setAllValuesEntered(boolean entered)
   {
      allValuesEntered = entered;
      myPaint();
   }


   // Method to set the format style.
   public void setFormat(int formatInt, double multiplier)
   {
      formatChoice = formatInt;
      arrowMultiplier = multiplier;
      repaint();
   }


   // Length of matrix set.
   public void setMatrixLength(int length)
   {
      matrixLength = length;
   }


   // Method called by the step panel to set which row is
   // going to be eliminated.
   public void setStepNumber(int step)
   {
      stepNumber = step;
   }


   // Allows the display panel to take over animation and
   // start step by step animation.
   public void start()
   {
      execute_step();
   }


   // Method that executes current step in process.
   public void execute_step()
   {
      if (stepNumber == 0)
      {
         myPaint();
         stepNumber++;
      }



      else if (stepNumber == 1)
      {
         // yPosUp and yPosDown terms used to animate the
         // movement of the rows being exchanged.
         yPosUp = (pivotRow + 1) * yPos;

         yPosDown = (counter + 1) * yPos;

         // If the chosen row is already the pivotRow or
         // if the position of the top row has reached a proper height
         // then instead of animating, the two rows can simply
         // change colors to black (like they would have ended up
         // being if we were to animate it).
         if (pivotRow == counter)
         {
            paintPivotRowGreen();
            stepNumber = 2;
         }

         // If the for loop is still not finished executing the rows
         // have not finished switching.
         else
         {
            // Both rows move 2 pixels per frame toward each other's slots until either reaches its
            // target; myPaint detects arrival, swaps the array rows and advances stepNumber.
            while (yPosUp > ((counter + 1) * yPos) &&
                  yPosDown < ((pivotRow + 1) * yPos))
            {
               yPosUp -= 2;
               yPosDown += 2;
               myPaint();

               try
               {
                  Thread.sleep(50);
               }
               catch(InterruptedException e)
               {
                  System.out.println("Sleep interrupted.");
               }
            }
         }
      }



      else if (stepNumber == 2)
      {
         // If this is true, then all of the elements in the column are
         // zero and the matrix is singular. If the user tries to go to
         // the next step, a 700ms wait time will be used.
         double pivot = LUMatrix[counter][counter];

         // Treats any pivot with magnitude below 1E-14 as zero, so a numerically tiny pivot skips
         // the division step instead of producing huge multipliers; NaN also lands here since both
         // comparisons fail.
         if (!(pivot >= 1E-14) && !(pivot <= -1E-14))
         {
            // In the zero-pivot branch nothing is divided; the loop only repaints the entries
            // below the pivot one by one.
            rowCount = counter + 1;
            while (rowCount < matrixLength)
            {
               // An animated delete would go here.
               myPaint();
               rowCount++;
            }


            try
            {
               Thread.sleep(700);
            }
            catch(InterruptedException e)
            {
               System.out.println("Sleep interrupted.");
            }


            // This is a check to see if the elimination is done.
            // If it's not done, the counter gets incremented anyway.
            // This is done just the same way as the next else statements.
            if (counter == (matrixLength - 2))
            {
               doneCalculating = true;
               parent.stepsPanel.setDoneCalculating(true);
               stepNumber = 3;
               // Loop that animates the final split with a delay.
               for (int i = 0 ; i < 20 ; i++)
               {
                  myPaint();
                  split++;

                  try
                  {
                     Thread.sleep(50);
                  }
                  catch(InterruptedException e)
                  {
                     System.out.println("Sleep interrupted.");
                  }
               }
            }
            else
            {
               // Same hand-off as after a normal elimination stage: advance to the next column
               // with stepNumber 4 for the repaint, then wait at 0 for a pivot choice.
               stepNumber = 4;
               counter++;
               myPaint();
               parent.stepsPanel.setStepNumber(0);
               stepNumber = 0;
               parent.stepsPanel.repaint();
               eraseArrow();
               paintArrow();
            }
         }

         // Otherwise, making it this far means that it's time to
         // go "through" each row and divide by the pivot value.
         else
         {
            // Slow enough to follow the row values that are
            // being replaced.
            rowCount = counter + 1;

            while (rowCount < matrixLength)
            {
               // Stores the multiplier in place of the eliminated entry, so the strictly lower
               // part of LUMatrix becomes L and the rest becomes U, e.g. entry 6 under pivot 3
               // becomes 2.
               LUMatrix[rowCount][counter] =
               LUMatrix[rowCount][counter] / pivot;
               myPaint();

               try
               {
                  Thread.sleep(500);
               }
               catch(InterruptedException e)
               {
                  System.out.println("Sleep interrupted.");
               }

               rowCount++;
            }
            stepNumber = 3;
         }
         parent.stepsPanel.repaint();
      }


      // N-Diagonal Steps. Steps that show how each value
      // is replacing it's partner.
      else if (stepNumber == 3)
      {
         // If the last row is reached...
         if (counter == (matrixLength - 2))
         {
            // The only elimination left is to fill in the final
            // bottom right number without flashing it, so the
            // calculation is done and signaled here.
            doneCalculating = true;
            parent.stepsPanel.setDoneCalculating(true);
         }


         // Code normally executed if there is still work to do.
         if (!doneCalculating)
         {
            colCount = counter + 1;

            while ((colCount) < matrixLength)
            {
               rowCount = counter + 1;

               while ((rowCount) < matrixLength)
               {
                  // This for loop is to make the blinking occur.
                  for (int k = 0 ; k < 2 ; k++)
                  {
                     // This if statement contains the code that
                     // updates each matrix value.
                     if (blinker)
                     {
                        // These bounds always hold inside the nested loops; the check only keeps
                        // applyMultipliers from indexing past the matrix.
                        if ((rowCount < matrixLength) &&
                           (colCount < matrixLength))
                           applyMultipliers();
                     }

                     myPaint();
                     try
                     {
                        Thread.sleep(300);
                     }
                     catch(InterruptedException e)
                     {
                        System.out.println("Sleep interrupted.");
                     }

                     blinker = !blinker;
                  }

                  rowCount++;
               }

               colCount++;
            }

            // stepNumber is briefly 4 so myPaint takes its final else branch and redraws the new
            // pivot in magenta for the next column before the state returns to 0.
            stepNumber = 4;
            counter++;
            myPaint();
            parent.stepsPanel.setStepNumber(0);
            stepNumber = 0;
            parent.stepsPanel.repaint();
            eraseArrow();
            paintArrow();
         }

         // If this is true, then the calculation is done and
         // series of steps that animates the final value of the matrix
         // can be executed.
         else
         {
            // This makes sure all of the underneath values are 0
            // so they don't all have to be animated.
            applyMultipliers();
            // Loop that animates the final split with a delay.
            for (int i = 0 ; i < 20 ; i++)
            {
               myPaint();
               split++;

               try
               {
                  Thread.sleep(50);
               }
               catch(InterruptedException e)
               {
                  System.out.println("Sleep interrupted.");
               }
            }
         }
      }
   }




   // Method to reset the matrix (and the color)
   // back to the way it started.
   public void reset()
   {
      // Variable that controls painting of current green diagonal.
      counter = 0;
      // Variable that creates delay in animation.
      split = 0;
      pivotRow = 0;
      colCount = 0;
      rowCount = 0;
      yPosDown = 0;
      yPosUp = 0;

      // Flag to represent no pivoting.
      stepNumber = -1;

      doneCalculating = false;

      // Allows ending of elimination on green.
      blinker = true;

      // Restores the working matrix from the values as entered, undoing row swaps and elimination
      // within the current size.
      for (int i = 0 ; i < matrixLength ; i++)
         for (int j = 0 ; j < matrixLength ; j++)
            LUMatrix[i][j] = originalMatrix[i][j];

      myPaint();

   }


   // Method to paint the left and upper most coefficients.
   public void paint(Graphics g)
   {
      // Painting is skipped until the button for this matrix size has been pushed; matrixLength
      // indexes that array directly.
      if (parent.buttonPanel.buttonPushed[matrixLength])
      {
         super.paint(g);
         paintEverything(g);
      }
   }


   // Method that executes the painting methods based on what step
   // is being executed.
   public void myPaint()
   {
      // Draws straight onto the component's Graphics outside the normal paint cycle, so each
      // branch only clears and redraws the cells it changes.
      Graphics g = getGraphics();
      super.paint(g);

      // If this is true, then the button was clicked and
      // we need to clear the canvas.
      if (stepNumber == -1)
      {
         g.setColor(Color.white);
         g.fillRect(0 , 0 , 355 , 250);
      }

      if (!parent.buttonPanel.buttonPushed[matrixLength])
         return;


      // The row and column numbers are used to paint everything,
      // these should be defined before any other conditional statements.
      else if ((stepNumber == -1) && allValuesEntered)
      {
         paintArrow();

         pivotRow = getPivotRow();

         for (int i = 0 ; i < matrixLength ; i++)
         {
            for (int j = 0 ; j < matrixLength ; j++)
            {
               if ((i == pivotRow) && (j == 0))
                  g.setColor(Color.magenta);
               else
                  g.setColor(Color.black);

               String matrixEntry = textFormatter(LUMatrix[i][j]);
               g.drawString(matrixEntry , (int)((j + .5) * xPos) - xPosAlign , (i + 1) * yPos);
            }
         }

         parent.stepsPanel.start(0);
      }




      // The case where the user is trying to move on to elimination
      // but the next row does not have the largest value in the column.
      // If the user hasn't updated the row choice, it will simply repaint
      // the same row pink and green again without changing it.
      else if (stepNumber == 0)
      {
         // This block of code can essentially "shift" the pivot row.
         // This will make the select pivot row be done with the red
         // text and also the default choice will always
         // be back at it's row index grey color.
         int suggestedPivotRow = getPivotRow(); ;
         if (pivotRow != suggestedPivotRow)
         {
            // Repaints the white to cover up the old position
            // of this number.
            g.setColor(Color.white);
            g.fillRect((int)((counter + .5) * xPos) - 24 , ((suggestedPivotRow + 1) * yPos) - 15 , 78 , 20);

            g.setColor(Color.black);
            String str = textFormatter(LUMatrix[suggestedPivotRow][counter]);
            g.drawString(str , (int)((counter + .5) * xPos) - xPosAlign , (suggestedPivotRow + 1) * yPos);
         }


         // X and Y values have to be fudged here to have
         // it start at xPos and increment by xPos. These
         // values are really half the real value for x.
         // Also the second argument must be cast as an
         // int because .5 will not be accepted and will
         // be rounded to zero.
         // The foreground color is white so that it is blank.
         g.setColor(Color.white);
         g.fillRect((int)((counter + .5) * xPos) - 24 , ((pivotRow + 1) * yPos) - 15 , 78 , 20);

         // This part "fills it in"
         g.setColor(Color.red);
         String matrixEntry = textFormatter(LUMatrix[pivotRow][counter]);
         g.drawString(matrixEntry , (int)((counter + .5) * xPos) - xPosAlign , ((pivotRow + 1) * yPos));
      }


      // Wipes the entire matrix and repaints with changes below it.
      else if (stepNumber == 1)
      {
         // Erases everything below the row that is moving up.
         g.setColor(Color.white);
         // The erased band spans from the pivot slot down to the moving row, so both moving rows
         // and those between them are redrawn each frame.
         g.fillRect(20 , ((counter + 1) * 40) , (matrixLength * 77) , ((pivotRow - counter + 1) * 47));

         // Repaints the row that is being "eliminated".
         for (int j = 0 ; j < matrixLength ; j++)
         {
            if (j < counter)
               g.setColor(Color.blue);
            else
               g.setColor(Color.black);

            String matrixEntry = textFormatter(LUMatrix[counter][j]);
            g.drawString(matrixEntry , (int)((j + .5) * xPos) - xPosAlign , yPosDown);
         }


         // Repaints the row that is coming up.
         for (int j = 0 ; j < matrixLength ; j++)
         {
            if (j == counter)
               g.setColor(Color.red);
            else if (j < counter)
               g.setColor(Color.blue);
            else
               g.setColor(Color.black);

            String matrixEntry = textFormatter(LUMatrix[pivotRow][j]);
            g.drawString(matrixEntry , (int)((j + .5) * xPos) - xPosAlign , yPosUp);
         }

         // Repaints the rows between the two rows being exchanged.
         // The default color is black for the other matrix values.
         for (int i = 0 ; i < matrixLength ; i++)
         {
            for (int j = 0 ; j < matrixLength ; j++)
            {
               if ((i > counter) && (i < pivotRow))
               {
                  if (j < counter)
                     g.setColor(Color.blue);
                  else
                     g.setColor(Color.black);

                  String matrixEntry = textFormatter(LUMatrix[i][j]);
                  g.drawString(matrixEntry , (int)((j + .5) * xPos) - xPosAlign , (i + 1) * yPos);
               }
            }
         }

         // When this value is zero, the number
         // has reached it's final resting place,
         // so we can write it with green.
         if (yPosUp <= ((counter + 1) * yPos) + 0)
         {
            // The arrays are swapped only after the animation arrives, so while rows are moving,
            // LUMatrix still holds the old order and the painters index pivotRow and counter
            // directly.
            updateRowOrder();
            paintPivotRowGreen();
            stepNumber++;
         }
      }


      // Starting by level 2 the row part
      //  can just be erased and only the
      // column needs to be edited.
      else if (stepNumber == 2)
      {
         // Doesn't erase a row and any color needs to be dealt with.
         g.setColor(Color.white);
         g.fillRect((int)((counter + .5) * xPos) - 24 , ((rowCount + 1) * yPos) - 15 , 78 , 20);

         g.setColor(Color.blue);
         String matrixEntry = textFormatter(LUMatrix[rowCount][counter]);
         g.drawString(matrixEntry , (int)((counter + .5) * xPos) - xPosAlign , (rowCount + 1) * yPos);
      }


      // N-Diagonal Steps. Steps that show how each value
      // is replacing it's partner.
      else if (stepNumber == 3)
      {
         // Changes the  white to cover up the old position
         // of this number.
         g.setColor(Color.white);
         g.fillRect((int)((colCount + .5) * xPos) - 24 , ((rowCount + 1) * yPos) - 15 , 78 , 20);


         // If the user has not clicked the button to present
         // the final answers then this code will paint the
         // matrix out in the normal for loop form with just
         // the blinking information provided.
         if (!doneCalculating)
         {
            if (!blinker)
            {
               // If the numbers are above the diagonal but not yet green, etc.

               if (rowCount <= counter && (rowCount == colCount))
                  g.setColor(myGreen);
               else if (colCount <= counter)
                  g.setColor(Color.lightGray);
               else
                  g.setColor(Color.black);

               String matrixEntry = textFormatter(LUMatrix[rowCount][colCount]);

               g.drawString(matrixEntry , (int)((colCount + .5) * xPos) - xPosAlign , (rowCount + 1) * yPos);
            }
         }


         // If the counter is = matrixLength - 1 and the user
         // has clicked the button to show results, then this
         // code is used instead and all the other code above
         // is skipped, substituting this drawing instead.
         else
         {
            g.setColor(Color.white);
            g.fillRect(0 , 0 , 355 , 250);

            for (int i = 0 ; i < matrixLength ; i++)
            {
               for (int j = 0 ; j < matrixLength ; j++)
               {

                  // Since this is only called when the matrix is
                  // done, it only needs to check to see if i is less
                  // than or equal to j to determine if it should be
                  // green or not, and if it should be the diagonal.
                  if (i <= j)
                  {
                     g.setColor(myGreen);
                     String matrixEntry = textFormatter(LUMatrix[i][j]);
                     g.drawString(matrixEntry , (int)((j + .5) * xPos) + split - xPosAlign , ((i + 1) * yPos) - split);
                  }

                  else
                  {
                     g.setColor(Color.blue);
                     String matrixEntry = textFormatter(LUMatrix[i][j]);
                     g.drawString(matrixEntry , (int)((j + .5) * xPos) - split - xPosAlign , ((i + 1) * yPos) + split);
                  }
               }
            }

            // The unit diagonal of L is drawn only at the last frame, over the diagonal positions,
            // once U has moved away from them.
            if (split >= 19)
            {
               g.setColor(Color.blue);
               for (int k = 0 ; k < matrixLength ; k++)
               {
                  String matrixEntry = textFormatter(1.0);
                  g.drawString(matrixEntry , (int)((k + .5) * xPos) - split - xPosAlign , ((k + 1) * yPos) + split);
               }
            }
            // Counter has to be incremented so the
            // arrow paints at the correct location.
            counter++;
         }
      }


      // If the user has already selected what
      // the pivot row is going to be.
      else
      {
         pivotRow = getPivotRow();

         // The order of this and the other step method is
         // very important for the method to work correctly.
         g.setColor(Color.white);
         g.fillRect((int)((counter + .5) * xPos) - 24 , ((pivotRow + 1) * yPos) - 15 , 78 , 20);

         // This part "fills it in".
         g.setColor(Color.magenta);
         String matrixEntry = textFormatter(LUMatrix[pivotRow][counter]);
         g.drawString(matrixEntry , (int)((counter + .5) * xPos) - xPosAlign , (pivotRow + 1) * yPos);
      }
   }


   // Method to paint everything in it's original
   // green, blue, black and magenta colors.
   private void paintEverything(Graphics g)
   {
      g.setColor(Color.white);
      g.fillRect(0 , 0 , 690 , 350);


      // Paints the arrow that tells where to begin normalizing
      // the pivot row if the pivot row is selected.
      if (!doneCalculating)
         paintArrow();

      for (int i = 0 ; i < matrixLength ; i++)
      {
         for (int j = 0 ; j < matrixLength ; j++)
         {
            // The default color is black for the matrix values.


            // We're still making our way up the "N" diagonal.
            if ((i < counter) && (i <= j))
               g.setColor(myGreen);
            else if (j < counter)
               g.setColor(Color.blue);

            // A rare case in which the value above the current green one
            // was still not replaced by 1 and had to be repainted.
            // This also handles cases greater than 1 steps because
            // the row part of the value is gone.
            else if ((stepNumber >= 2) && (i == counter) && (i <= j))
               g.setColor(myGreen);

            // If we are still at the end of the row that white's
            // value is handled here.
            else if ((stepNumber == 3) && (j == counter))
               g.setColor(Color.blue);

            // If we are at the pivot value row and column
            // paint it magenta.
            else if ((stepNumber <= 0) && (i == pivotRow) && (j == counter))
               g.setColor(Color.magenta);

            // This handles cases where the value needs to be red.
            else if ((stepNumber == 1) && (i == pivotRow) && (j == counter))
               g.setColor(Color.red);

            // Otherwise the value is painted black.
            else
               g.setColor(Color.black);


            String matrixEntry = textFormatter(LUMatrix[i][j]);

            // If this is true, then all values have been
            // replaced with zeros and the division
            // stage is now sliding the numbers to their proper spots.
            // The length needs to be = rather than <= since the
            // counter is incremented by one at the end of the last
            // elimination stage.
            if (counter >= (matrixLength - 1))
            {
               if (i <= j)
               {
                  g.drawString(matrixEntry , (int)((j + .5) * xPos) + split - xPosAlign , ((i + 1) * yPos) - split);
               }

               else
               {
                  g.drawString(matrixEntry , (int)((j + .5) * xPos) - split - xPosAlign , ((i + 1) * yPos) + split);
               }

            }
            else
            {
               g.drawString(matrixEntry , (int)((j + .5) * xPos) - xPosAlign , (i + 1) * yPos);
            }
         }
      }

      // If this is true, then all values have been
      // replaced with zeros and the division
      // stage is now sliding the numbers to their proper spots.
      // The length needs to be = rather than <= since the
      // counter is incremented by one at the end of the last
      // elimination stage.
      if (counter >= (matrixLength - 1))
      {
         g.setColor(Color.blue);
         for (int k = 0 ; k < matrixLength ; k++)
         {
            String matrixEntry = textFormatter(1.0);
            g.drawString(matrixEntry , (int)((k + .5) * xPos) - split - xPosAlign , ((k + 1) * yPos) + split);
         }
      }
   }


   // Method that paints the downward arrow on the screen.
   // The arrow is painted at xPos * (counter + arrowMultiplier)
   // because to center it right under the column it needs to
   // be painted between the proper cells.
   private void paintArrow()
   {
      Graphics g = getGraphics();
      // The arrow x follows the column, e.g. counter 1 with multiplier .55 gives (1.55 * 80) =
      // 124.
      int offset = (int)((counter + arrowMultiplier) * xPos);

      g.setColor(Color.black);

      // Top of arrow.
      g.fillRect(offset + 16 , 10 , 3 , 15);

      // Left Side.
      g.drawLine(offset + 12 , 15 , offset + 18 , 25);
      g.drawLine(offset + 11 , 15 , offset + 17 , 26);
      g.drawLine(offset + 10 , 15 , offset + 17 , 26);

      // Right Side.
      g.drawLine(offset + 22 , 15 , offset + 17 , 25);
      g.drawLine(offset + 23 , 15 , offset + 17 , 26);
      g.drawLine(offset + 24 , 15 , offset + 18 , 26);


      // Fills in top of arrow.
      g.drawLine(offset + 15 , 21 , offset + 16 , 21);
   }


   // Method that just erases the arrow instead of moving it because
   // it doesn't really move and is simply relocated from the column
   // number that it was originally at.
   private void eraseArrow()
   {
      Graphics g = getGraphics();

      g.setColor(Color.white);


         // Any space where text is typically written is not used so we can
         // just cover up the whole thing with a white rectangle
         // to wipe the arrow.

      // If the matrix is done calculating, the arrow is erased
      // one column further to the right.
      if (doneCalculating)
         g.fillRect((int)((counter + 1 - 1.0 + arrowMultiplier) * xPos + 9) , 9 , 16 , 18);
      else
         g.fillRect((int)((counter - 1.0 + arrowMultiplier) * xPos + 9) , 9 , 16 , 18);
   }


   // Method that just paints all values in the pivot row
   // green to "update" the row that has been moved when
   // pivoting. This could be changed to animate.
   private void paintPivotRowGreen()
   {
      Graphics g = getGraphics();

      for (int j = counter ; j < matrixLength ; j++)
      {
         // X and Y values have to be fudged here to have
         // it start at xPos and increment by xPos. These
         // values are really half the real value for x.
         // Also the second argument must be cast as an
         // int because .5 will not be accepted and will
         // be rounded to zero.

         // The foreground color is white so that it is blank.
         g.setColor(Color.white);
         // Clears the old cell at the row's home position, then draws the entry at yPosUp, which
         // equals that home y once the move has ended.
         g.fillRect((int)((j + .5) * xPos) - 24 , ((counter + 1) * yPos) - 15 , 78 , 20);

         g.setColor(myGreen);
         String str = textFormatter(LUMatrix[counter][j]);
         g.drawString(str , (int)((j + .5) * xPos) - xPosAlign , yPosUp);
      }
   }

// METHOD TO FORMAT TEXT
// (Basically the same method used in GaussianElimination class)
   private String textFormatter(double num)
   {
      // Cases for format 1, scientific notation.
      if (formatChoice == 1)
      {
         // If the value is negative, text is displaced by 1
         // so that negative and positive are aligned.
         xPosAlign = (getFontMetrics(getFont()).charWidth('1') + (2 * getFontMetrics(getFont()).charWidth('.')));
         if (num < 0)
            xPosAlign += getFontMetrics(getFont()).charWidth('-');

         // Handles special case of value being 10 or -10.
         if (num == 10)
            return "1.00e+01";
         else if (num == -10)
            return "-1.00e+01";

         // Two digits after the point in exponent form, e.g. 1234.5 prints as 1.23e+03.
         return Format.print("%#1.2e" , num);
      }

      // Cases for format 2, normal number format.
      // This one allows up to three digits before and after the decimal.
      else if (formatChoice == 2)
      {
         //2nd part of char checks to determine whether adjustment is needed.
         if ((threeDigits.format(num).equals(" -0.000")) ||
            (num >= 10) || (num <= -10))
         {
            xPosAlign = getFontMetrics(getFont()).charWidth('1');
         }
         else
            xPosAlign = 0;
          // This local pattern adds a space before the minus, so it differs from the field used in
          // the check above.
          DecimalFormat threeDigits = new DecimalFormat("  0.000; -0.000");
         return threeDigits.format(num);
      }

      // Code that displays all the others. The 3 digit limit is
      // subtracted for the case when all the entire matrix is
      // to one decimal place.
      else
      {
         // Mixed format: values with magnitude between 0.01 and 100, or exactly zero, use the
         // fixed three-decimal form, everything else uses scientific notation; formatChoice is
         // switched temporarily and then restored to 3.
         if (((num < 100) && (num > .01)) || (num == 0) ||
            ((num > -100) && (num < -.01)))
         {
            formatChoice = 2;
            String str = textFormatter(num);
            formatChoice = 3;
            return str;
         }
         else
         {
            formatChoice = 1;
            String formattedNum = textFormatter(num);
            formatChoice = 3;
            return formattedNum;
         }
      }
   }


// CODE TO IMPLEMENT MOUSE LISTENER
   public void mouseClicked(MouseEvent e) {}


   public void mouseEntered(MouseEvent e) {}


   public void mouseExited(MouseEvent e) {}


   public void mouseReleased(MouseEvent e) {}


   public void mousePressed(MouseEvent e)
   {
      // Pivot choice is accepted only before elimination of the current column starts, meaning at
      // stepNumber -1 or 0.
      if (stepNumber <= 0)
      {
         int xCoord = e.getX();
         int yCoord = e.getY();

         boolean allPivotsZero = true;
         boolean pivotIsZero = allPivotsZero;

         // List of various values that need to be determined.
         int j = -1, i = -1;

         // Determines i, y value in text matrix.
         if ((yCoord >= 35) && (yCoord <= 55))
            i = 0;

         else if ((yCoord >= 85) && (yCoord <= 105))
            i = 1;

         else if ((yCoord >= 135) && (yCoord <= 155))
            i = 2;

         else if ((yCoord >= 185) && (yCoord <= 205))
            i = 3;



         // j is used to determinine which column property of the
         // matrix is being edited and saved.
         if ((xCoord >= ((counter + 1) * xPos) - 30) && (xCoord <= ((counter + 1) * xPos) + 30))
            j = counter;


         // This block only executes if the user selected
         // at least one text field. If the value clicked
         // on was non-zero then the pivot row can be set.
         // Or if the value is zero then the pivot row can
         // be set if all the values below are zero too
         // because this means the matrix already is singular.
         if (((i != -1) && (j != -1)) && (i >= counter) && (i < matrixLength))
         {
            // A clicked entry can become the pivot if it is non-zero, or if the whole column from
            // row j down is zero, so the stage can proceed on a singular column.
            if ((LUMatrix[i][j] >= 1E-14) || (LUMatrix[i][j] <= -1E-14))
               pivotIsZero = false;
            for (int k = j ; k < matrixLength ; k++)
               if ((LUMatrix[k][j] >= 1E-14) || (LUMatrix[k][j] <= -1E-14))
                  allPivotsZero = false;


            if (!pivotIsZero || allPivotsZero)
            {
               pivotRow = i;
               // stepNumber 0 makes myPaint draw the chosen row in red and restore the suggested
               // one to black; it is then set to 1 so the next step runs the row exchange.
               stepNumber = 0;
               myPaint();
               parent.stepsPanel.setStepNumber(1);
               stepNumber = 1;
            }
         }
      }
   }




   // Method that determines which row sits at the top
   // of the page.
   private int getPivotRow()
   {
      // Starting from the diagonal entry means a candidate must strictly exceed it to win, e.g.
      // column values 3, -3, 2 keep row counter.
      double pivot = LUMatrix[counter][counter];
      int pRow = counter;
      // Begins searching for biggest value at the current
      // counter row.
      for (int i = counter ; i < matrixLength ; i++)
      {
         // Partial pivoting: picks the row at or below counter with the largest magnitude in
         // column counter; ties keep the earlier row because the comparison is strict, so an
         // all-zero column returns counter itself.
         if (Math.abs(LUMatrix[i][counter]) > Math.abs(pivot))
         {
            pivot = LUMatrix[i][counter];
            pRow = i;
         }
      }
      return pRow;
   }


   // Method called by the last animation step
   // to show the change and update the arrays.
   private void updateRowOrder()
   {
      double temp = 0.0;
      // Swaps all four columns regardless of matrixLength, which is harmless because the arrays
      // are always 4 by 4.
      for (int j = 0 ; j < 4 ; j++)
      {
         temp = LUMatrix[pivotRow][j];
         LUMatrix[pivotRow][j] = LUMatrix[counter][j];
         LUMatrix[counter][j] = temp;
      }
   }


   // Method that executes the actual math part of the
   // eliminations and update.
   private void applyMultipliers()
   {

      // Modifies the final bottom right element the same
      // as every other equation. It couldn't be included above
      // or else it would result in "flashing" the final number
      // in the matrix.
      if (doneCalculating)
         LUMatrix[counter + 1][counter + 1] = LUMatrix[counter + 1][counter + 1] -
            (LUMatrix[counter + 1][counter] * LUMatrix[counter][counter + 1]);

      // Normal elimination math that executes as long as it is not the last step.
      else
         LUMatrix[rowCount][colCount] = LUMatrix[rowCount][colCount] -
            (LUMatrix[rowCount][counter] * LUMatrix[counter][colCount]);
   }
}
