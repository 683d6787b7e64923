/*
 * Animates Gauss-Jordan elimination of a square matrix of up to 4x4 entries, drawing the working
 * matrix on the left and a matrix that starts as the identity on the right, with every row
 * operation applied to both. stepNumber drives a state machine: -1 before the pivot of column 0 is
 * chosen, 0 once a pivot is picked, 1 for the animated row swap, 2 for computing the column's
 * multipliers, 3 for applying them, and 4 for the final division by the diagonal. run() advances
 * one step per call. myPaint() redraws only the cells the current step changes, and in step 1 it
 * also performs the row swap. The field counter (the column being eliminated), the loop indices
 * rowCount and colCount, and the parent's stepsPanel and buttonPanel are shared between the
 * stepping, painting and mouse code.
 */
package chapter.linear_equations.gaussjordan;

import corejava.Format;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DecimalFormat;

import javax.swing.JOptionPane;

/**
 *  Panel for drawing stuff onto
 */
class DrawPanel extends Panel implements MouseListener {

        /**
         * Owner panel; its stepsPanel is told about step changes and completion, and its
         * buttonPanel.buttonPushed flags gate all drawing.
         */
        private GaussJordan parent;

        /** Matrix containing the elements currently in the left side matrix */
        private double[][] LUMatrix;

        /** Matrix containing the elements currently in the right side matrix */
        private double[][] inverseMatrix;

        /**
         * Matrix containing the multipliers for the current step, if one exists
         */
        private double[][] multiplierMatrix;

        /** Matrix containing the original elements for the left side matrix */
        private double[][] originalMatrix;

        /**
         * Matrix containing whether or not a value has been set for the
         * left side matrix
         */
        private boolean[][] valuesSet;

        /**
         *  DecimalFormat for three digits past the decimal point.  Note that
         *  leading spaces are important, to ensure negative
         *  numbers and positive numbers are aligned properly.
         */
        DecimalFormat threeDigits = new DecimalFormat("  0.000;-0.000");

        /**
         * Darker green used for diagonal entries whose column has already been eliminated.
         */
        private Color myGreen = new Color(0, 128, 0);
        /**
         * Fraction of a column width added to counter when placing the arrow; setFormat changes it
         * so the arrow stays over the column for each notation.
         */
        private double arrowMultiplier;
        /**
         * counter is the column being eliminated and also the row that receives its pivot.
         * rowCount and colCount are fields rather than locals because myPaint and applyMultipliers
         * read them to know which cell run is working on. xPosAlign is set as a side effect of
         * textFormatter. yPosUp and yPosDown are the moving baselines of the two swapped rows.
         */
        private int stepNumber, counter, pivotRow, matrixLength, xPosAlign,
                yPosUp, yPosDown, rowCount, colCount, format;
        /**
         * These flags are package-visible. blinker toggles during steps 3 and 4 so each entry is
         * blanked and then redrawn.
         */
        boolean blinker, allValuesEntered, doneCalculating, readyToNormalize;
        /**
         * Column spacing and row spacing in pixels. Row i is drawn on baseline (i + 1) * 50.
         */
        private static final int xPos = 80, yPos = 50;

        /**
         * The arrays are always allocated at 4x4, and matrixLength only limits how much of them is
         * used. The right-hand and multiplier matrices start as the identity.
         */
        public DrawPanel(GaussJordan parentClass) {
                parent = parentClass;
                setBackground(Color.white);
                multiplierMatrix = new double[4][4];
                LUMatrix = new double[4][4];
                originalMatrix = new double[4][4];
                inverseMatrix = new double[4][4];
                valuesSet = new boolean[4][4];
                for (int i = 0; i < 4; i++)
                        for (int j = 0; j < 4; j++)
                                valuesSet[i][j] = false;
                setMatrixToIdentity(inverseMatrix);
                setMatrixToIdentity(multiplierMatrix);
                arrowMultiplier = 0.55;
                // -1 marks that no pivot has been chosen yet; myPaint clears the whole panel in
                // this state.
                stepNumber = -1;
                counter = 0;
                matrixLength = pivotRow = xPosAlign = colCount = rowCount =
                        yPosDown = yPosUp = 0;
                // Overwrites the 0 assigned just above; the panel starts as a 3x3 problem with
                // automatic notation (format 3).
                matrixLength = 3;
                format = 3;
                readyToNormalize = doneCalculating = allValuesEntered = false;

                blinker = true;
                addMouseListener(this);
        }

        /**
         * Preferred, minimum and maximum sizes are all 690x250, so layouts cannot resize the
         * panel. A 4x4 problem places its last right-hand column at (3.5 + 4) * 80 + 7 = 607
         * pixels.
         */
        public Dimension getPreferredSize() {
                return new Dimension(690, 250);
        }

        public Dimension getMinimumSize() {
                return new Dimension(690, 250);
        }

        public Dimension getMaximumSize() {
                return new Dimension(690, 250);
        }

        /**
         * Always writes all 16 cells, regardless of matrixLength.
         */
        private void setMatrixToIdentity(double theMatrix[][]) {
                for (int i = 0; i < 4; i++)
                        for (int j = 0; j < 4; j++)
                                if (i == j)
                                        theMatrix[i][j] = 1.0;
                                else
                                        theMatrix[i][j] = 0.0;
        }

        /**
         *  Sets a value in the LUMatrix, as well as the valuesSet matrix
         *
         *  @param row  - row of the new value
         *  @param col  - column of the new value
         *  @param value - new value to be put into matrix
         */
        public void setValues(int row, int col, double value) {
                LUMatrix[row][col] = value;
                // The copy kept in originalMatrix is what reset() restores after an elimination
                // has changed LUMatrix.
                originalMatrix[row][col] = value;
                valuesSet[row][col] = true;
                boolean flag = true;
                // Completeness is checked only over the first matrixLength rows and columns, so
                // cells outside the current size do not block the start.
                for (int i = 0; i < matrixLength; i++)
                        for (int j = 0; j < matrixLength; j++)
                                if (valuesSet[i][j] == false)
                                        flag = false;
                allValuesEntered = flag;
                return;
        }

        /**
         *  Sets the allValuesEntered variable to determine if the matrix
         *  needs to be set up yet.
         *
         *  @param flag - a boolean value of whether allValuesEntered should
         *                be set to or not.
         */
        public void setAllValuesEntered(boolean flag) {
                // Repaints immediately through myPaint; with stepNumber at -1 and the flag true,
                // this draws the starting matrices.
                allValuesEntered = flag;
                myPaint();
        }

        /**
         * Sets the notation being used, and the multiplier for the size of
         * the arrow, then repaints.
         *
         * @param formatInt - integer to correspond to the notation being used
         * 1 = scientific notation, 2 = three digit notation, 3 = automatic notation
         * @param multiplier - the arrowMultiplier to ensure the arrow is placed correctly
         * above the column that is currently being eliminated.
         */
        public void setFormat(int formatInt, double multiplier) {
                // repaint() eventually reaches paint(), which redraws everything in the new
                // notation.
                format = formatInt;
                arrowMultiplier = multiplier;
                repaint();
                return;
        }

        /**
         *  Function that sets the matrix length
         */
        public void setMatrixLength(int length) {
                // Nothing is redrawn or reallocated here; the new size takes effect at the next
                // paint.
                matrixLength = length;
                return;
        }

        /**
         *  Sets the step number
         */
        public void setStepNumber(int step) {
                stepNumber = step;
                return;
        }

        /**
         * Runs the step on the caller's thread with no new thread, so the sleeps inside run()
         * block whoever calls this.
         */
        public void start() {
                run();
        }

        /**
         *  Performs the current step of the elimination:
         *
         *  Step 0: the chosen pivot is drawn.
         *
         *  Step 1: the pivot row and the current row swap places, moving
         *      until the pivot is in the current row.  (Skipped if already there)
         *
         *  Step 2: the multipliers for the current column are calculated.
         *
         *  Step 3: the multipliers are applied to every entry of both matrices.
         *
         *  Step 4: each row is divided by its diagonal entry.
         */
        public void run() {
                // Step 0 draws the chosen pivot in red through myPaint's step-0 branch, then moves
                // on to the swap step.
                if (stepNumber == 0) {     // initial draw
                        myPaint();
                        stepNumber++;
                } else if (stepNumber == 1) {   // shifting rows
                        // Both baselines start at their real rows. For example, counter 0 with
                        // pivotRow 2 gives yPosDown 50 and yPosUp 150.
                        yPosUp = (pivotRow + 1) * yPos;
                        yPosDown = (counter + 1) * yPos;
                        // When the pivot is already in place, no animation runs; the pivot is just
                        // repainted black and the step jumps to 2.
                        if (pivotRow == counter) {
                                paintPivotBlack();
                                stepNumber = 2;
                        } else {
                                // Each frame moves the two rows 2 pixels toward each other, every
                                // 50 ms. A gap of 100 pixels takes 50 frames, about 2.5 seconds.
                                // Because row gaps are multiples of 50, yPosUp lands exactly on
                                // the counter baseline. On that frame, myPaint swaps the rows in
                                // the data and sets stepNumber to 2, which ends this loop.
                                while (yPosUp > ((counter + 1) * yPos) &&
                                        yPosDown < ((pivotRow + 1) * yPos)) {
                                        yPosUp = yPosUp - 2;
                                        yPosDown = yPosDown + 2;
                                        myPaint();
                                        try {
                                                Thread.sleep(50);
                                        } catch (InterruptedException ex) {
                                                System.out.println("Sleep interrupted.");
                                        }
                                }
                        }
                } else if (stepNumber == 2) {    // calculating multipliers
                        // After the swap, the chosen pivot sits on the diagonal at
                        // [counter][counter].
                        double pivot = LUMatrix[counter][counter];
                        // A pivot within 1e-14 of zero is treated as singular. The dialog is shown
                        // and both this panel and the steps panel are marked done.
                        if (pivot < 0.00000000000001 && pivot > -0.00000000000001) {
                                JOptionPane.showMessageDialog(parent.stepsPanel, "Error: Singular Matrix." + "  Gauss-Jordan elimination cannot be completed.", "Error: Singular Matrix", JOptionPane.ERROR_MESSAGE);
                                doneCalculating = true;
                                parent.stepsPanel.setDoneCalculating(true);
                        } else {
                                // Builds an identity matrix whose column counter holds
                                // -a[r]/pivot. Example: column values 2 (pivot), 4 and -6 give
                                // multipliers 1, -2 and 3. Each one is shown in blue with a 500 ms
                                // pause.
                                for (rowCount = 0; rowCount < matrixLength; rowCount++) {
                                        multiplierMatrix[rowCount][counter] = -1 * LUMatrix[rowCount][counter] / pivot;
                                        // For the pivot row, -pivot/pivot is -1; negating it gives
                                        // 1, so multiplying leaves the pivot row unchanged.
                                        if (rowCount == counter)
                                                multiplierMatrix[rowCount][counter] *= -1;
                                        myPaint();
                                        try {
                                                Thread.sleep(500);
                                        } catch (InterruptedException ex) {
                                                System.out.println("Sleep interrupted.");
                                        }
                                }
                        }
                        // Advances in both the singular and the normal branch.
                        stepNumber++;
                } else if (stepNumber == 3 || stepNumber == 4) { // applying multipliers or normalizing
                        // The diagonal is copied before any division. Rows are divided in place,
                        // column by column, so reading LUMatrix[k][k] live would give later
                        // columns of row k an already divided divisor. In step 3 the array stays
                        // zero and is passed but not used.
                        double[] diagonalEntries = new double[matrixLength];
                        if (stepNumber == 4) {
                                for (int k = 0; k < matrixLength; k++)
                                        diagonalEntries[k] = LUMatrix[k][k];
                        }
                        // Column-major order: each column is updated top to bottom before moving
                        // right, matching the cell that myPaint redraws.
                        for (colCount = 0; colCount < matrixLength; colCount++) {
                                for (rowCount = 0; rowCount < matrixLength; rowCount++) {
                                        // Two passes per cell. On the first, blinker is true, so
                                        // the new value is computed and myPaint only blanks the
                                        // cell. On the second, blinker is false, so the value is
                                        // drawn. blinker is back to true after each pair, and each
                                        // cell takes 600 ms.
                                        for (int k = 0; k < 2; k++) {
                                                if (blinker && rowCount < matrixLength && colCount < matrixLength) {
                                                        applyMultipliers(diagonalEntries[rowCount]);
                                                }
                                                myPaint();
                                                try {
                                                        Thread.sleep(300);
                                                } catch (InterruptedException ex) {
                                                        System.out.println("Sleep interrupted.");
                                                }
                                                blinker = !blinker;
                                        }
                                }
                        }
                        // Normalization is the last step; completion is reported to the steps
                        // panel.
                        if (stepNumber == 4) {
                                doneCalculating = true;
                                parent.stepsPanel.setDoneCalculating(true);
                        } else if (counter == matrixLength - 1) { // last column done
                                readyToNormalize = true;
                                counter++;
                                eraseArrow();
                        } else {
                                // The temporary value 5 sends myPaint to its final branch, which
                                // redraws the suggested pivot of the new column in magenta. The
                                // step is then reset to 0 for the next column.
                                stepNumber = 5;   // skips right ahead to step 0
                                counter++;
                                myPaint();
                                parent.stepsPanel.setStepNumber(0);
                                stepNumber = 0;
                                parent.stepsPanel.repaint();
                                // Resetting the multipliers keeps the previous column's values
                                // from leaking into the next product.
                                setMatrixToIdentity(multiplierMatrix);
                                eraseArrow();
                                paintArrow();
                        }
                }   // ends calculating step
        }       // ends run

        /**
         * Returns every position, flag and matrix to the state before elimination; the user's
         * entries come back from originalMatrix. allValuesEntered is left unchanged, so myPaint
         * redraws the starting matrices and restarts the steps panel.
         */
        public void reset() {
                colCount = rowCount = yPosDown = yPosUp =
                        counter = pivotRow = 0;
                stepNumber = -1;
                doneCalculating = readyToNormalize = false;
                blinker = true;
                setMatrixToIdentity(inverseMatrix);
                setMatrixToIdentity(multiplierMatrix);
                // All 16 cells are copied, including those outside matrixLength.
                for (int i = 0; i < 4; i++)
                        for (int j = 0; j < 4; j++)
                                LUMatrix[i][j] = originalMatrix[i][j];
                myPaint();
        }

        /**
         * Framework repaints draw only while the buttonPushed flag at index matrixLength is set,
         * and then redraw the whole panel.
         */
        public void paint(Graphics g) {
                if (parent.buttonPanel.buttonPushed[matrixLength])
                        paintEverything();
        }

        /**
         *  Paints as little as possible for the steps of calling for
         *  row movement and multiplication.  Also repaints everything
         *  before scrolling can begin.
         */
        public void myPaint() {
                // Draws directly on the component's graphics outside paint(), so each call adds to
                // what is already on screen.
                Graphics g = getGraphics();
                // At step -1 the whole panel is blanked first, so a reset or new input starts from
                // white.
                if (stepNumber == -1) {
                        g.setColor(Color.white);
                        g.fillRect(0, 0, 690, 250);
                }
                if (parent.buttonPanel.buttonPushed[matrixLength]) {
                        // Initial layout: divider, arrow over column 0, both matrices, and the
                        // largest-magnitude entry of column 0 in magenta as the suggested pivot.
                        // It only happens once every entry is set.
                        if (stepNumber == -1 && allValuesEntered) {
                                paintDivider();
                                paintArrow();
                                pivotRow = getPivotRow();
                                for (int i = 0; i < matrixLength; i++) {
                                        for (int j = 0; j < matrixLength; j++) {
                                                if (i == pivotRow && j == 0)
                                                        g.setColor(Color.magenta);
                                                else
                                                        g.setColor(Color.black);
                                                // The entry is formatted before its x position is
                                                // computed, because textFormatter sets xPosAlign for
                                                // that specific string.
                                                String leftMatrixEntry =
                                                        textFormatter(LUMatrix[i][j]);
                                                // Left entries sit at (j + 0.5) * 80 and right
                                                // entries at (j + 0.5 + n) * 80 + 7, on baseline (i
                                                // + 1) * 50. For n = 3, column 0 is at x 40 on the
                                                // left and x 287 on the right, on either side of the
                                                // divider at x 260.
                                                g.drawString(leftMatrixEntry, (int)
                                                        (((double) j + 0.5) * (double) xPos) - xPosAlign,
                                                        (i + 1) * yPos);
                                                String rightMatrixEntry =
                                                        textFormatter(inverseMatrix[i][j]);
                                                g.setColor(Color.black);
                                                g.drawString(rightMatrixEntry, (int)
                                                        (((double) j + 0.5 + (double) matrixLength) * (double) xPos
                                                        + 7) - xPosAlign, (i + 1) * yPos);
                                        }
                                }
                                // Tells the steps panel to begin at its step 0 once the starting
                                // matrices are shown.
                                parent.stepsPanel.start(0);
                        } else if (stepNumber == 0) {
                                // Step 0 runs right after a click. If the user picked a row other
                                // than the suggested one, the suggestion is redrawn black; the
                                // picked pivot is then drawn red.
                                int i = getPivotRow();
                                if (pivotRow != i) {
                                        g.setColor(Color.white);
                                        g.fillRect((int) (((double) counter + 0.5) * (double) xPos) - 24,
                                                (i + 1) * yPos - 15, xPos - 2, yPos - 30);
                                        g.setColor(Color.black);
                                        String leftMatrixEntry =
                                                textFormatter(LUMatrix[i][counter]);
                                        g.drawString(leftMatrixEntry, (int)
                                                (((double) counter + 0.5) * (double) xPos) - xPosAlign,
                                                (i + 1) * yPos);
                                }
                                // Each cell is blanked with a 78x20 box whose top-left is 24
                                // pixels left of the column center and 15 pixels above the
                                // baseline. For counter 0 and row 0, this covers x 16 to 94 and y
                                // 35 to 55.
                                g.setColor(Color.white);
                                g.fillRect((int)
                                        (((double) counter + 0.5) * (double) xPos) - 24,
                                        (pivotRow + 1) * yPos - 15, xPos - 2, yPos - 30);
                                g.setColor(Color.red);
                                String leftMatrixEntry =
                                        textFormatter(LUMatrix[pivotRow][counter]);
                                g.drawString(leftMatrixEntry, (int)
                                        (((double) counter + 0.5) * (double) xPos) - xPosAlign,
                                        (pivotRow + 1) * yPos);
                        } else if (stepNumber == 1) {
                                // Blanks two bands, one per matrix, spanning rows counter through
                                // pivotRow. For counter 0 and pivotRow 2, the band runs from y 40
                                // with height 141, covering baselines 50, 100 and 150.
                                g.setColor(Color.white);
                                g.fillRect(20, (counter + 1) * (yPos - 10),
                                        matrixLength * (xPos - 3), (pivotRow - counter + 1) * (yPos - 3));
                                g.fillRect((matrixLength * xPos) + 23, (counter + 1) * (yPos - 10),
                                        matrixLength * (xPos - 3), (pivotRow - counter + 1) * (yPos - 3));
                                int i;
                                // Row counter is drawn at the moving yPosDown baseline. Columns
                                // left of counter are grey because they are already eliminated.
                                for (i = 0; i < matrixLength; i++) {
                                        if (i < counter)
                                                g.setColor(Color.lightGray);
                                        else
                                                g.setColor(Color.black);
                                        String leftMatrixEntry =
                                                textFormatter(LUMatrix[counter][i]);
                                        g.drawString(leftMatrixEntry, (int)
                                                (((double) i + 0.5) * (double) xPos) - xPosAlign,
                                                yPosDown);
                                        g.setColor(Color.black);
                                        String rightMatrixEntry =
                                                textFormatter(inverseMatrix[counter][i]);
                                        g.drawString(rightMatrixEntry, (int)
                                                (((double) i + 0.5 + (double) matrixLength) * (double) xPos
                                                + 7) - xPosAlign, yPosDown);
                                }  // ends draw the row moving down
                                // The pivot row is drawn at the rising yPosUp baseline, with its
                                // pivot entry in red.
                                for (i = 0; i < matrixLength; i++) {
                                        if (i == counter)
                                                g.setColor(Color.red);
                                        else if (i < counter)
                                                g.setColor(Color.lightGray);
                                        else
                                                g.setColor(Color.black);
                                        String leftMatrixEntry =
                                                textFormatter(LUMatrix[pivotRow][i]);
                                        g.drawString(leftMatrixEntry, (int)
                                                (((double) i + 0.5) * (double) xPos) - xPosAlign,
                                                yPosUp);
                                        g.setColor(Color.black);
                                        String rightMatrixEntry =
                                                textFormatter(inverseMatrix[pivotRow][i]);
                                        g.drawString(rightMatrixEntry, (int)
                                                (((double) i + 0.5 + (double) matrixLength) *
                                                (double) xPos + 7) - xPosAlign, yPosUp);
                                }  // ends draw the row moving up
                                // Rows strictly between the two swapped rows are redrawn in place,
                                // because the band clearing above erased them.
                                for (i = 0; i < matrixLength; i++)
                                        for (int j = 0; j < matrixLength; j++)
                                                // draws the rows between the
                                                //   ones being swapped
                                                if (i > counter && i < pivotRow) {
                                                        if (j < counter)
                                                                g.setColor(Color.lightGray);
                                                        else
                                                                g.setColor(Color.black);
                                                        String leftMatrixEntry =
                                                                textFormatter(LUMatrix[i][j]);
                                                        g.drawString(leftMatrixEntry, (int)
                                                                (((double) j + 0.5) * (double) xPos) - xPosAlign,
                                                                (i + 1) * yPos);
                                                        g.setColor(Color.black);
                                                        String rightMatrixEntry =
                                                                textFormatter(inverseMatrix[i][j]);
                                                        g.drawString(rightMatrixEntry, (int)
                                                                (((double) j + 0.5 + (double) matrixLength) *
                                                                (double) xPos + 7) - xPosAlign,
                                                                (i + 1) * yPos);
                                                }   // ends draw rows
                                // When the rising row reaches row counter, the swap is committed
                                // to both matrices and the step advances. The caller's animation
                                // loop sees this as its exit condition.
                                if (yPosUp <= (((counter + 1) * yPos) + 0)) {
                                        paintPivotBlack();
                                        updateRowOrder();
                                        stepNumber++;
                                }
                        } else if (stepNumber == 2) {
                                // Shows the multiplier just computed for row rowCount in blue,
                                // over that row's entry in column counter.
                                g.setColor(Color.white);
                                g.fillRect((int)
                                        (((double) counter + 0.5) * (double) xPos) - 24,
                                        (rowCount + 1) * yPos - 15, xPos - 2, yPos - 30);
                                g.setColor(Color.blue);
                                String leftMatrixEntry =
                                        textFormatter(multiplierMatrix[rowCount][counter]);
                                g.drawString(leftMatrixEntry, (int)
                                        (((double) counter + 0.5) * (double) xPos) - xPosAlign,
                                        (rowCount + 1) * yPos);
                        } else if (stepNumber == 3 || stepNumber == 4) {
                                // Blanks the current cell in both matrices. The right-hand box
                                // starts at -18 rather than -24 because right entries are shifted
                                // 7 pixels further right.
                                g.setColor(Color.white);
                                g.fillRect((int) (((double) colCount + 0.5) * (double) xPos) - 24,
                                        (rowCount + 1) * yPos - 15, xPos - 2, yPos - 30);
                                g.fillRect((int)
                                        (((double) colCount + 0.5 + (double) matrixLength) * (double) xPos) - 18,
                                        (rowCount + 1) * yPos - 15, xPos - 2, yPos - 30);
                                // Drawing only on the off phase of blinker produces the blink.
                                // Diagonal entries up to counter are drawn green, other entries in
                                // columns up to counter grey, and the rest black.
                                if (!blinker) {
                                        if (rowCount <= counter && rowCount == colCount)
                                                g.setColor(myGreen);
                                        else if (colCount <= counter)
                                                g.setColor(Color.lightGray);
                                        else
                                                g.setColor(Color.black);
                                        String leftMatrixEntry =
                                                textFormatter(LUMatrix[rowCount][colCount]);
                                        g.drawString(leftMatrixEntry, (int)
                                                (((double) colCount + 0.5) * (double) xPos) - xPosAlign,
                                                (rowCount + 1) * yPos);
                                        g.setColor(Color.black);
                                        String rightMatrixEntry =
                                                textFormatter(inverseMatrix[rowCount][colCount]);
                                        g.drawString(rightMatrixEntry, (int)
                                                (((double) colCount + 0.5 + (double) matrixLength) * (double) xPos
                                                + 7) - xPosAlign, (rowCount + 1) * yPos);
                                }
                        } else {
                                // Reached with stepNumber 5, set just before the next column
                                // starts. It recomputes the suggested pivot for the new counter
                                // and draws it magenta.
                                pivotRow = getPivotRow();
                                g.setColor(Color.white);
                                g.fillRect((int) (((double) counter + 0.5) * (double) xPos) - 24,
                                        (pivotRow + 1) * yPos - 15, xPos - 2, yPos - 30);
                                g.setColor(Color.magenta);
                                String leftMatrixEntry =
                                        textFormatter(LUMatrix[pivotRow][counter]);
                                g.drawString(leftMatrixEntry, (int)
                                        (((double) counter + 0.5) * (double) xPos) - xPosAlign,
                                        (pivotRow + 1) * yPos);
                        }       // ends else for stepNumber
                }       // ends if buttonPushed
        }       // ends myPaint

        /**
         * Full redraw used by paint(). Cell colors are rebuilt from stepNumber, counter and
         * pivotRow, since no record of earlier incremental drawing exists.
         */
        private void paintEverything() {
                int i, j;
                Graphics g = getGraphics();
                g.setColor(Color.white);
                g.fillRect(0, 0, 690, 350);
                paintDivider();
                // The arrow is left out once every column is eliminated.
                if (!readyToNormalize)
                        paintArrow();
                for (i = 0; i < matrixLength; i++) {
                        for (j = 0; j < matrixLength; j++) {
                                String leftMatrixEntry =
                                        textFormatter(LUMatrix[i][j]);
                                // Priority order: finished diagonal in green, eliminated columns
                                // in grey, the current column in step 3 showing its multipliers in
                                // blue instead of values, the chosen pivot in magenta (steps up to
                                // 0) or red (step 1), and everything else black.
                                if (j < counter && i == j)       // diagonal
                                        g.setColor(myGreen);
                                else if (j < counter)            // left of arrow
                                        g.setColor(Color.lightGray);
                                else if (stepNumber == 3 && j == counter && !readyToNormalize) {
                                        g.setColor(Color.blue);  // under arrow
                                        leftMatrixEntry =
                                                textFormatter(multiplierMatrix[i][j]);
                                } else if (stepNumber <= 0 && i == pivotRow &&
                                        j == counter)
                                        g.setColor(Color.magenta);
                                else if (stepNumber == 1 && i == pivotRow &&
                                        j == counter)
                                        g.setColor(Color.red);
                                else
                                        g.setColor(Color.black);
                                g.drawString(leftMatrixEntry, (int)
                                        (((double) j + 0.5) * (double) xPos) - xPosAlign,
                                        (i + 1) * yPos);
                                g.setColor(Color.black);
                                String rightMatrixEntry =
                                        textFormatter(inverseMatrix[i][j]);
                                g.drawString(rightMatrixEntry, (int)
                                        (((double) j + 0.5 + (double) matrixLength) * (double) xPos
                                        + 7) - xPosAlign, (i + 1) * yPos);
                        }
                }
                return;
        }       // ends paintEverything

        /**
         *  Function to paint the arrow above the column currently being eliminated.
         */
        private void paintArrow() {
                Graphics g = getGraphics();
                // For counter 0 and a multiplier of 0.55, the offset is 44. The shaft covers x 60
                // to 62, from y 10 to 24, and the head lines meet near x 61, y 26.
                int offset = (int) (((double) counter + arrowMultiplier) * (double) xPos);
                g.setColor(Color.black);
                g.fillRect(offset + 16, 10, 3, 15);
                g.drawLine(offset + 12, 15, offset + 18, 25);
                g.drawLine(offset + 11, 15, offset + 17, 26);
                g.drawLine(offset + 10, 15, offset + 17, 26);
                g.drawLine(offset + 22, 15, offset + 17, 25);
                g.drawLine(offset + 23, 15, offset + 17, 26);
                g.drawLine(offset + 24, 15, offset + 18, 26);
                g.drawLine(offset + 15, 21, offset + 16, 21);
        }

        /**
         *  Erases the arrow above the previously eliminated column
         */
        private void eraseArrow() {
                // Covers the arrow area with a 16x18 white box. Normally counter has just been
                // incremented, so the box goes over the previous column's arrow: with counter 1
                // and 0.55, x is (1 - 0.45) * 80 + 9 = 53, covering the arrow drawn at offset 44.
                // When done, counter is not advanced, so the current column's arrow is covered.
                Graphics g = getGraphics();
                g.setColor(Color.white);
                if (doneCalculating)
                        g.fillRect((int) ((counter + 1 - (1.0 - arrowMultiplier)) * (double) xPos + 9), 9,
                                16, 18);
                else
                        g.fillRect((int) ((counter - (1.0 - arrowMultiplier)) * (double) xPos + 9), 9,
                                16, 18);
        }

        private void paintDivider() {
                Graphics g = getGraphics();
                g.setColor(Color.black);
                // The divider sits 20 pixels right of the left matrix's columns. For n = 3, it is
                // at x 260, runs from y 25, and is 135 pixels tall.
                g.fillRect(matrixLength * xPos + 20, 25, 2, matrixLength * yPos - 15);
                return;
        }

        /**
         *  Redraws the pivot in black once the rows have finished moving,
         *  since it would otherwise keep its highlight colour.
         */
        private void paintPivotBlack() {
                // Drawn on the counter row at yPosUp. After a swap animation, yPosUp has reached
                // that row, and without a swap it started there.
                Graphics g = getGraphics();
                g.setColor(Color.white);
                g.fillRect((int) (((double) counter + 0.5) * (double) xPos) - 24,
                        (counter + 1) * yPos - 15, xPos - 2, yPos - 30);
                g.setColor(Color.black);
                g.drawString(textFormatter(LUMatrix[pivotRow][counter]), (int)
                        (((double) counter + 0.5) * (double) xPos) - xPosAlign, yPosUp);
        }

        /**
         * Returns the display string and, as a side effect, sets xPosAlign, the number of pixels
         * the caller shifts the string left. Format 1 is scientific, 2 is fixed three-decimal, and
         * 3 picks one of them per value.
         */
        private String textFormatter(double num) {
                String formattedNum;
                if (format == 1) {
                        // Scientific strings are pulled left by the width of one digit and two
                        // dots, plus a minus sign's width for negative values.
                        xPosAlign = getFontMetrics(
                                getFont()).charWidth('1') + (2 * getFontMetrics(
                                getFont()).charWidth('.'));
                        if (num < 0.0)
                                xPosAlign += getFontMetrics(getFont()).charWidth('-');
                        // The exact values 10 and -10 get fixed strings instead of the
                        // Format.print result.
                        if (num == 10.0)
                                return "1.00e+01";
                        if (num == -10.0)
                                return "-1.00e+01";
                        formattedNum = Format.print("%#1.2e", num);
                } else if (format == 2) {
                        // Values of magnitude 10 or more have an extra integer digit, so they are
                        // shifted left by one digit's width.
                        if (!threeDigits.format(num).equals(" -0.000") &&
                                num < 10.0 && num > -10.0)
                                xPosAlign = 0;
                        else
                                xPosAlign = getFontMetrics(getFont()).charWidth('1');
                        // The output pattern gives positive and negative values the same width.
                        // For example, 1.5 becomes "  1.500" and -1.5 becomes " -1.500".
                        DecimalFormat threeDigits = new DecimalFormat("  0.000; -0.000");
                        formattedNum = threeDigits.format(num);
                } else if ((num >= 100.0 || num <= 0.01) && num != 0.0
                        && (num <= -100.0 || num >= -0.01)) {
                        // Automatic mode: nonzero values with magnitude of at least 100 or at most
                        // 0.01 use scientific notation, and everything else, including 0, uses
                        // three decimals. For example, 250 and 0.005 go to format 1, while 3.2
                        // goes to format 2. format is switched for the recursive call and then
                        // restored to 3.
                        format = 1;
                        formattedNum = textFormatter(num);
                        format = 3;
                } else {
                        format = 2;
                        formattedNum = textFormatter(num);
                        format = 3;
                }
                return formattedNum;
        }

        /***** MOUSE INPUT FUNCTIONS           *****/
        /***** (only mousePressed used)        */
        public void mousePressed(MouseEvent e) {
                // Clicks count only while no pivot has been accepted for the current column (step
                // -1 or 0).
                if (stepNumber <= 0) {    // prevents multiple running times
                        int xCoord = e.getX(), yCoord = e.getY();
                        boolean allPivotsZero = true, pivotIsZero = true;
                        int j = -1, i = -1;
                        // Rows are hit within 20-pixel bands from 15 above to 5 below each
                        // baseline, for example 35 to 55 for row 0. Clicks elsewhere leave i at
                        // -1.
                        if (yCoord >= 35 && yCoord <= 55)
                                i = 0;
                        else if (yCoord >= 85 && yCoord <= 105)
                                i = 1;
                        else if (yCoord >= 135 && yCoord <= 155)
                                i = 2;
                        else if (yCoord >= 185 && yCoord <= 205)
                                i = 3;
                        // Only the current column responds, within 30 pixels of (counter + 1) *
                        // 80; for counter 0, that is x 50 to 110.
                        if (xCoord >= ((counter + 1) * xPos - 30) &&
                                xCoord <= ((counter + 1) * xPos + 30))
                                j = counter;
                        if (i != -1 && j != -1) {
                                // Rows above counter already hold earlier pivots, and rows at or
                                // beyond matrixLength are not part of the problem.
                                if (i >= counter && i < matrixLength) {
                                        if (LUMatrix[i][j] >= 0.00000000000001 ||
                                                LUMatrix[i][j] <= -0.00000000000001)
                                                pivotIsZero = false;
                                        // Scans the candidate rows counter through matrixLength -
                                        // 1 of the current column, using the same 1e-14 threshold
                                        // as the singular check in run.
                                        for (int k = j; k < matrixLength; k++)
                                                if (LUMatrix[k][j] >= 0.00000000000001 ||
                                                        LUMatrix[k][j] <= -0.00000000000001)
                                                        allPivotsZero = false;
                                        // a zero pivot is only accepted when the whole column is zero
                                        if (!(pivotIsZero && !allPivotsZero)) {
                                                // The pivot is drawn in step 0, then the steps panel
                                                // and this panel both move to step 1, so further
                                                // clicks are ignored.
                                                pivotRow = i;
                                                stepNumber = 0;
                                                myPaint();
                                                parent.stepsPanel.setStepNumber(1);
                                                stepNumber = 1;
                                        }
                                }
                        }
                }
                return;
        }

        /**
         * Partial pivoting: returns the row at or below counter with the largest absolute value in
         * column counter. Because the comparison is strict, ties keep the earliest row. For
         * example, column values 1, -3 and 3 give row 1.
         */
        private int getPivotRow() {
                double pivot = LUMatrix[counter][counter];
                int pRow = counter;
                for (int i = counter; i < matrixLength; i++) {
                        if (Math.abs(LUMatrix[i][counter]) >
                                Math.abs(pivot)) {
                                pivot = LUMatrix[i][counter];
                                pRow = i;
                        }
                }
                return pRow;
        }       // ends getPivotRow

        /**
         * Swaps rows pivotRow and counter across the first matrixLength columns of both matrices.
         * When the two rows are equal, nothing changes.
         */
        private void updateRowOrder() {
                double temp = 0.0;
                for (int j = 0; j < matrixLength; j++) {
                        temp = LUMatrix[pivotRow][j];
                        LUMatrix[pivotRow][j] = LUMatrix[counter][j];
                        LUMatrix[counter][j] = temp;
                        temp = inverseMatrix[pivotRow][j];
                        inverseMatrix[pivotRow][j] =
                                inverseMatrix[counter][j];
                        inverseMatrix[counter][j] = temp;
                }
                return;
        }       // ends updateRowOrder

        /**
         * Step 3 replaces cell [rowCount][colCount] in both matrices with the matching entry of
         * multiplierMatrix times the matrix. Step 4 divides the cell by the diagonal value passed
         * in.
         */
        private void applyMultipliers(double diagonalEntry) {
                double newEntryInv = 0, newEntryLu = 0;
                // The only non-identity column of the multiplier matrix is counter, so the sum
                // reduces to a[r][c] + m[r][counter] * a[counter][c]. For example, pivot row [2,
                // 1] and row [4, 5] with multiplier -2 give [0, 3].
                if (stepNumber == 3) {
                        for (int k = 0; k < matrixLength; k++) {
                                newEntryLu += multiplierMatrix[rowCount][k] *
                                        LUMatrix[k][colCount];
                                newEntryInv += multiplierMatrix[rowCount][k] *
                                        inverseMatrix[k][colCount];
                        }
                        // Writing in place is consistent: the only other entry read,
                        // a[counter][c], is left unchanged by this product because the multiplier
                        // on the pivot row is 1.
                        LUMatrix[rowCount][colCount] = newEntryLu;
                        inverseMatrix[rowCount][colCount] = newEntryInv;
                } else {
                        LUMatrix[rowCount][colCount] /= diagonalEntry;
                        inverseMatrix[rowCount][colCount] /= diagonalEntry;
                        // A 0.0 divided by a negative diagonal becomes -0.0; negating off-diagonal
                        // left entries turns such zeros back into 0.0.
                        if (diagonalEntry < 0 && rowCount != colCount)
                                LUMatrix[rowCount][colCount] *= -1;
                }
                return;
        }

        /**
         * The remaining MouseListener methods are required by the interface and left empty.
         */
        public void mouseClicked(MouseEvent e) {
        }

        public void mouseEntered(MouseEvent e) {
        }

        public void mouseExited(MouseEvent e) {
        }

        public void mouseReleased(MouseEvent e) {
        }
}
