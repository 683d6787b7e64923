package chapter.least_square.GivensQR;

import chapter.least_square.HouseholderQR.Globals;

import corejava.Format;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.text.DecimalFormat;

import javax.swing.JPanel;

/**
 * Draws the matrix A turning into R on the left and the current Givens rotation on the right.
 * Each call of start() runs one step and moves on to the next: 0 selects the next nonzero
 * subdiagonal entry a_ij, 1 computes r = hypot(a_jj, a_ij), c = a_jj/r and s = a_ij/r, 2 rotates
 * rows j and i so that a_ij becomes 0. Entries are taken column by column, top to bottom, and the
 * pivot row p is the diagonal row j.
 */
class DrawPanel extends JPanel {

  GivensQR parent;
  // The matrix as it is reduced, and the values entered; storage fits 6 rows by 4 columns.
  double[][] matrix = new double[6][4];
  private double[][] originalMatrix = new double[6][4];
  private boolean[][] valuesSet = new boolean[6][4];
  private int rowLength = 6, colLength = 3;
  // The step start() runs next (-1 before the first one); p, i and j of the current rotation,
  // with zeroRow -1 while no entry is selected.
  private int stepNumber = -1, pivotRow, zeroRow = -1, zeroCol;
  private double r, c, s;
  private boolean rotated;
  private int formatChoice = 3;
  private double arrowMultiplier = 0.55;
  boolean doneCalculating, allValuesEntered;
  private DecimalFormat threeDigits = new DecimalFormat("0.000");
  private final static int xPos = 80;
  private final static int yPos = 50;

  public DrawPanel(GivensQR parentClass) {
    parent = parentClass;
    setBackground(Color.white);
  }

  public Dimension getPreferredSize() { return new Dimension(690, 350); }
  public Dimension getMinimumSize() { return new Dimension(690, 350); }
  public Dimension getMaximumSize() { return new Dimension(690, 350); }

  // Sets entry (row, col) of the input; all values count as entered once the whole current block
  // is set.
  public void setValues(int row, int col, double num) {
    matrix[row][col] = num;
    originalMatrix[row][col] = num;
    valuesSet[row][col] = true;
    boolean flag = true;
    for (int i = 0; i < rowLength; ++i) {
      for (int j = 0; j < colLength; ++j) {
        flag = flag && valuesSet[i][j];
      }
    }
    allValuesEntered = flag;
  }

  public void setAllValuesEntered(boolean flag) {
    allValuesEntered = flag;
    myPaint();
  }

  // 1 is the x.xxe+xx format, 2 the x.xxx format, 3 whichever suits the number.
  public void setFormat(int formatInt, double multiplier) {
    formatChoice = formatInt;
    arrowMultiplier = multiplier;
    repaint();
  }

  public void setRowLength(int rowInt) {
    rowLength = rowInt;
  }

  public void setColLength(int colInt) {
    colLength = colInt;
  }

  public void setStepNumber(int newStep) {
    stepNumber = newStep;
  }

  // Runs the current step and moves on to the next one.
  public void start() {
    if (doneCalculating) {
      return;
    }
    if (stepNumber == 0) {
      rotated = false;
      parent.outputPanel.reset();
      int[] entry = nextEntry();
      if (entry == null) {
        finish();
      }
      else {
        zeroRow = entry[0];
        zeroCol = entry[1];
        pivotRow = zeroCol;
      }
    }
    else if (stepNumber == 1) {
      r = Math.hypot(matrix[pivotRow][zeroCol], matrix[zeroRow][zeroCol]);
      c = matrix[pivotRow][zeroCol] / r;
      s = matrix[zeroRow][zeroCol] / r;
      parent.outputPanel.setC(c);
      parent.outputPanel.setS(s);
    }
    else if (stepNumber == 2) {
      // Columns left of zeroCol are already zero in both rows.
      for (int k = zeroCol; k < colLength; ++k) {
        double x = matrix[pivotRow][k];
        double y = matrix[zeroRow][k];
        matrix[pivotRow][k] = c * x + s * y;
        matrix[zeroRow][k] = -s * x + c * y;
      }
      matrix[zeroRow][zeroCol] = 0;
      rotated = true;
      if (nextEntry() == null) {
        finish();
      }
    }
    stepNumber = (stepNumber + 1) % 3;
    repaint();
  }

  // Row and column of the first nonzero entry below the diagonal, column by column; null when
  // there is none.
  private int[] nextEntry() {
    for (int j = 0; j < colLength; ++j) {
      for (int i = j + 1; i < rowLength; ++i) {
        if (matrix[i][j] != 0) {
          return new int[] {i, j};
        }
      }
    }
    return null;
  }

  private void finish() {
    doneCalculating = true;
    parent.stepsPanel.setDoneCalculating(true);
  }

  // Sets the matrix back to the values entered.
  public void reset() {
    stepNumber = -1;
    zeroRow = -1;
    rotated = false;
    doneCalculating = false;
    for (int i = 0; i < rowLength; ++i) {
      for (int j = 0; j < colLength; ++j) {
        matrix[i][j] = originalMatrix[i][j];
      }
    }
    myPaint();
  }

  // Starts the steps panel once a matrix is in, then redraws.
  public void myPaint() {
    if (parent.buttonPanel.buttonPushed[rowLength][colLength] && allValuesEntered
        && stepNumber == -1) {
      parent.stepsPanel.start(0);
    }
    repaint();
  }

  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    if (!parent.buttonPanel.buttonPushed[rowLength][colLength] || !allValuesEntered) {
      return;
    }
    boolean selected = zeroRow >= 0 && !doneCalculating;
    for (int i = 0; i < rowLength; ++i) {
      for (int j = 0; j < colLength; ++j) {
        // The rotated rows are red, the entry to zero and its pivot red before the rotation, R
        // blue when done, and the zeroed part gray.
        if (selected && (rotated ? (i == pivotRow || i == zeroRow) && j >= zeroCol
                                 : j == zeroCol && (i == pivotRow || i == zeroRow)))
          g.setColor(Globals.changedValueColor);
        else if (i > j && matrix[i][j] == 0)
          g.setColor(Color.lightGray);
        else if (doneCalculating)
          g.setColor(Color.blue);
        else
          g.setColor(Color.black);
        drawNumber(g, matrix[i][j], (int) ((j + 0.5) * xPos), (i + 1) * yPos);
      }
    }

    g.setColor(Color.black);
    int x0 = colLength * xPos + 20;
    g.fillRect(x0, yPos / 2, 2, rowLength * yPos - 15);
    if (selected) {
      int xArrow = (int) ((zeroCol + arrowMultiplier) * xPos) + 17;
      g.fillRect(xArrow - 1, 10, 3, 15);
      g.fillPolygon(new int[] {xArrow - 6, xArrow + 7, xArrow + 1}, new int[] {17, 17, 27}, 3);

      String p = "" + (pivotRow + 1), i = "" + (zeroRow + 1), j = "" + (zeroCol + 1);
      g.drawString("Zero a(" + i + "," + j + ") against the pivot a(" + p + "," + j + ")",
                   x0 + 30, yPos);
      if (stepNumber != 1) {
        String rText = "r = hypot(a(" + p + "," + j + "), a(" + i + "," + j + ")) = ";
        g.drawString(rText, x0 + 30, 2 * yPos);
        drawNumber(g, r, x0 + 50 + g.getFontMetrics().stringWidth(rText), 2 * yPos);
        g.drawString("G =", x0 + 30, (int) (3.5 * yPos) + 5);
        drawBracket(g, x0 + 70, 5);
        drawBracket(g, x0 + 80 + 2 * xPos, -5);
        drawNumber(g, c, x0 + 100, 3 * yPos);
        drawNumber(g, s, x0 + 100 + xPos, 3 * yPos);
        drawNumber(g, -s, x0 + 100, 4 * yPos);
        drawNumber(g, c, x0 + 100 + xPos, 4 * yPos);
        g.drawString("new row " + p + " =  c \u00b7 row " + p + " + s \u00b7 row " + i, x0 + 30,
                     5 * yPos);
        g.drawString("new row " + i + " = -s \u00b7 row " + p + " + c \u00b7 row " + i, x0 + 30,
                     5 * yPos + 20);
      }
    }
    else if (doneCalculating) {
      g.drawString("All entries below the diagonal are zero.", x0 + 30, yPos);
    }

    g.setFont(new Font("Microsoft YaHei UI", Font.BOLD, 21));
    g.drawString(doneCalculating ? "R" : "A", colLength * xPos / 2 + 15, 335);
    g.drawString("Givens rotation", x0 + 30, 335);
  }

  // A bracket of the 2 by 2 matrix, its ends pointing right for a positive tick.
  private void drawBracket(Graphics g, int x, int tick) {
    g.drawLine(x, 3 * yPos - 20, x, 4 * yPos + 10);
    g.drawLine(x, 3 * yPos - 20, x + tick, 3 * yPos - 20);
    g.drawLine(x, 4 * yPos + 10, x + tick, 4 * yPos + 10);
  }

  // Draws num at x, y with a minus sign hanging left of x; the longer e format starts further
  // left.
  private void drawNumber(Graphics g, double num, int x, int y) {
    num += 0.0; // shows -0 as 0
    String text;
    if (formatChoice == 1 || (formatChoice == 3 && num != 0
                              && (Math.abs(num) >= 100 || Math.abs(num) <= 0.01))) {
      text = Format.print("%#1.2e", num);
      x -= g.getFontMetrics().stringWidth("00");
    }
    else {
      text = threeDigits.format(num);
    }
    if (text.startsWith("-")) {
      x -= g.getFontMetrics().charWidth('-');
    }
    g.drawString(text, x, y);
  }
}
