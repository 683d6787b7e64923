package chapter.linear_equations.cholesky;

import corejava.Format;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;
import java.text.DecimalFormat;

// ****************** DrawPanel.java ********************************

// This class holds the working copy of the matrix and carries out the
// Cholesky factorization on it one step at a time, in place in the
// lower triangle. For each column k the steps are: take the square
// root of the pivot a_kk, divide the entries below it by that root,
// and subtract a_ik * a_jk from each a_ij of the lower triangle to the
// right of the column. A pivot that is not positive stops the work:
// the matrix is not positive definite. When every column is done the
// lower triangle holds L, and the entries above it are set to zero.




class DrawPanel extends Panel
{


// CONSTANTS:
   // Positions to write the matrix.
   private static final int xPos = 80;
   private static final int yPos = 50;


// VARIABLES

   // A reference to the parent of this class.
   private Cholesky parent;

   // Matrix that contains all the working values; at the end it holds L.
   double[][] LMatrix;

   // Matrix that contains the original values.
   private double[][] originalMatrix;

   // 2D boolean array to check if matrix is completely filled.
   private boolean[][] valuesSet;

   private Color myGreen;

   // Length of matrix chosen by user.
   private int matrixLength;

   // The column that is being factored.
   private int counter;

   // The step to be executed next: 0 takes the square root of the
   // pivot, 1 divides the column below it, 2 updates the remaining
   // columns. -1 means no step has been taken yet.
   private int stepNumber;

   // The step executed last, whose entries are drawn in red.
   private int lastStep;

   // Aligns text of different lengths.
   private int xPosAlign;

   DecimalFormat threeDigits;

   // Multiplier for X position of the column arrow.
   private double arrowMultiplier;

   // Flag to determine whether scientific, normal or the
   // 3 digit limit notation is used. 1 is for scientific, 2 for normal.
   // All other values default to using a combination of scientific
   // and normal.
   private int formatChoice;

   // Boolean to determine whether all values have been entered.
   boolean allValuesEntered;

   // Boolean that signals the end of the factorization.
   boolean doneCalculating;

   // Error shown under the matrix, or "" when there is none.
   String message;



// CONSTRUCTOR METHOD

   public DrawPanel(Cholesky parentClass)
   {
      parent = parentClass;
      setBackground(Color.white);
      myGreen = new Color(0 , 128 , 0);

      LMatrix = new double[4][4];
      originalMatrix = new double[4][4];
      valuesSet = new boolean[4][4];

      arrowMultiplier = .55;
      stepNumber = -1;
      lastStep = -1;
      counter = 0;
      xPosAlign = 0;

      // Sets up default format style.
      formatChoice = 3;
      threeDigits = new DecimalFormat("  0.000;-0.000");

      // Default length.
      matrixLength = 3;

      allValuesEntered = false;
      doneCalculating = false;
      message = "";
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
      LMatrix[row][column] = value;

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


   // Method called by the step panel to set which step is executed next.
   public void setStepNumber(int step)
   {
      stepNumber = step;
   }


   public void start()
   {
      execute_step();
   }


   // Method that executes the current step on the current column.
   public void execute_step()
   {
      if (stepNumber == 0)
      {
         double pivot = LMatrix[counter][counter];

         // A pivot that is not positive (NaN included) has no real square root.
         if (!(pivot > 0))
         {
            message = "Matrix is not positive definite";
            finish();
         }
         else
         {
            LMatrix[counter][counter] = Math.sqrt(pivot);

            // The last column has nothing below its pivot.
            if (counter == matrixLength - 1)
               finish();
         }
      }
      else if (stepNumber == 1)
      {
         for (int i = counter + 1 ; i < matrixLength ; i++)
            LMatrix[i][counter] = LMatrix[i][counter] / LMatrix[counter][counter];
      }
      else if (stepNumber == 2)
      {
         // Only the lower triangle (i >= j) is updated; the entries above it are not used.
         for (int j = counter + 1 ; j < matrixLength ; j++)
            for (int i = j ; i < matrixLength ; i++)
               LMatrix[i][j] = LMatrix[i][j] - LMatrix[i][counter] * LMatrix[j][counter];
         counter++;
      }
      lastStep = stepNumber;
      myPaint();
   }


   // Ends the factorization; on success the entries above the diagonal are
   // cleared so that the matrix shown is L.
   private void finish()
   {
      doneCalculating = true;
      if (message.length() == 0)
         for (int i = 0 ; i < matrixLength ; i++)
            for (int j = i + 1 ; j < matrixLength ; j++)
               LMatrix[i][j] = 0;
      parent.stepsPanel.setDoneCalculating(true);
   }


   // Method to reset the matrix (and the color)
   // back to the way it started.
   public void reset()
   {
      counter = 0;
      stepNumber = -1;
      lastStep = -1;
      doneCalculating = false;
      message = "";

      for (int i = 0 ; i < matrixLength ; i++)
         for (int j = 0 ; j < matrixLength ; j++)
            LMatrix[i][j] = originalMatrix[i][j];

      myPaint();
   }


   // Starts the steps panel once the values are in, then repaints.
   public void myPaint()
   {
      if (parent.buttonPanel.buttonPushed[matrixLength] && (stepNumber == -1) && allValuesEntered)
         parent.stepsPanel.start(0);
      repaint();
   }


   public void update(Graphics g)
   {
      paint(g);
   }


   // Painting is skipped until the button for this matrix size has been
   // pushed; matrixLength indexes that array directly.
   public void paint(Graphics g)
   {
      g.setColor(Color.white);
      g.fillRect(0 , 0 , getWidth() , getHeight());

      if (!parent.buttonPanel.buttonPushed[matrixLength] || !allValuesEntered)
         return;

      if (!doneCalculating)
         paintArrow(g);

      for (int i = 0 ; i < matrixLength ; i++)
      {
         for (int j = 0 ; j < matrixLength ; j++)
         {
            // Entries above the diagonal take no part and are gray; the
            // entries the last step changed are red, finished columns of L
            // green, the current column blue and the rest black.
            if (i < j)
               g.setColor(Color.lightGray);
            else if (changedByLastStep(i , j))
               g.setColor(Color.red);
            else if (doneCalculating || (j < counter))
               g.setColor(myGreen);
            else if (j == counter)
               g.setColor(Color.blue);
            else
               g.setColor(Color.black);

            String matrixEntry = textFormatter(LMatrix[i][j]);
            g.drawString(matrixEntry , (int)((j + .5) * xPos) - xPosAlign , (i + 1) * yPos);
         }
      }

      if (message.length() > 0)
      {
         g.setColor(Color.red);
         g.drawString(message , 20 , (matrixLength + 1) * yPos - 10);
      }
   }


   // True for the entries written by the last step.
   private boolean changedByLastStep(int i, int j)
   {
      // A pivot that stopped the work stays red; a last square root that ended it does not.
      if (lastStep == 0)
         return (i == counter) && (j == counter) && (!doneCalculating || (message.length() > 0));
      else if (lastStep == 1)
         return (j == counter) && (i > counter);
      else if (lastStep == 2)
         return (j >= counter) && !doneCalculating;
      return false;
   }


   // Method that paints the downward arrow over the current column.
   // The arrow is painted at xPos * (counter + arrowMultiplier)
   // because to center it right under the column it needs to
   // be painted between the proper cells.
   private void paintArrow(Graphics g)
   {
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


// METHOD TO FORMAT TEXT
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

         // Two digits after the point in exponent form, e.g. 1234.5 prints as 1.23e+03.
         return Format.print("%#1.2e" , num);
      }

      // Cases for format 2, normal number format.
      else if (formatChoice == 2)
      {
         if ((threeDigits.format(num).equals(" -0.000")) ||
            (num >= 10) || (num <= -10))
            xPosAlign = getFontMetrics(getFont()).charWidth('1');
         else
            xPosAlign = 0;
         return new DecimalFormat("  0.000; -0.000").format(num);
      }

      // Mixed format: values with magnitude between 0.01 and 100, or exactly zero, use the fixed
      // three-decimal form, everything else uses scientific notation.
      else
      {
         formatChoice = (((num < 100) && (num > .01)) || (num == 0) ||
            ((num > -100) && (num < -.01))) ? 2 : 1;
         String str = textFormatter(num);
         formatChoice = 3;
         return str;
      }
   }
}
