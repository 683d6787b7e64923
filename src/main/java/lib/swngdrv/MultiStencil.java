package lib.swngdrv;

import java.awt.Color;

/**
 * A <code>MultiStencil</code> is stencil whose dependent cells may be any
 * combination of previously calculated rows and also including those in the
 * pre-solved top rows within some specified maximum usage count of each of
 * those cells, which includes the current row's cell in the compute column.
 * 
 * @see Stencil
 */
public class MultiStencil extends Stencil {
  private int[][] use;
  private int maxUse;
  
  /**
   * Constructs a stencil with the specified number of rows and columns, the 
   * middle column set for computing, the middle column of the second row set 
   * for dependence, and a maximum usage count of cells of 2.
   * 
   * @param rows  The number of rows in the stencil
   * @param cols  The number of columns in the stencil
   */
  public MultiStencil(int rows, int cols) {
    this(rows, cols, (cols-1)/2, 2);
  }   // end MultiStencil constructor
  
  /**
   * Constructs a stencil with the specified number of rows and columns, the 
   * middle column set for computing, the middle column of the second row set 
   * for dependence, and the specified maximum usage count.
   * 
   * @param rows      The number of rows in the stencil
   * @param cols      The number of columns in the stencil
   * @param maxUsage  The maximum usage count of cells
   */
  public MultiStencil(int rows, int cols, int maxUsage) {
    this(rows, cols, (cols-1)/2, maxUsage);
  }   // end MultiStencil constructor
  
  /**
   * Constructs a stencil with the specified number of rows and columns, the
   * specified computing column, the second row having a single dependent
   * cell in the compute row, and the specified maximum usage count of cells.
   * 
   * @param rows      The number of rows in the stencil
   * @param cols      The number of columns in the stencil
   * @param computeCol  The column to compute the stencil value for
   * @param maxUsage  The maximum usage count of cells
   */
  public MultiStencil(int rows, int cols, int computeCol, int maxUsage) {
    // The usage array is only created after the superclass constructor has run, which is why
    // setDependence checks use for null.
    super(rows, cols, computeCol);
    maxUse = maxUsage;
    use = new int[rows][cols];
    for (int row = 0; row < rows; row++) {
      for (int col = 0; col < cols; col++) {
        use[row][col] = 0;
      }
    }
    // The compute cell in row 0 and the cell below it in row 1 both start with a usage count of 1.
    // All other cells start with a count of 0, so they are not dependences.
    use[0][getComputeColumn()] = 1;
    use[1][getComputeColumn()] = 1;
  }   // end MultiStencil constructor
  
  /**
   * Returns whether the specified cell is a stencil dependence.  If a cell 
   * usage count is nonzero, then it is a dependence.
   * 
   * @param row  The row to check for dependence
   * @param col  The column to check for dependence
   * @return  true if the specified cell is a dependence
   */
  public boolean getDependence(int row, int col) {
    return use[row][col] > 0;
  }   //  end getDependence method
  
  /**
   * Returns the fill color for the specified depending stencil cell as
   * indicated by different blue/red colors.  The saturation of its fill
   * color increases with usage count of the cell.  Non-dependent stencils are
   * filled with solid black.
   * 
   * @param row  The row of the cell
   * @param col  The column of the cell
   * @return  The fill color of the specified cell
   */
  protected Color getFillColor(int row, int col) {
    if (getUse(row, col) > 0) {
      // The component scales from 0 toward 191 with usage/maxUse. Subtracting 0.5 and clamping 192
      // keeps the values in range. For example, maxUse 2 and use 1 gives round(95.5) = 96, and use
      // 2 gives 192, which is reduced to 191.
      int componentValue = (int)Math.round((double)192*getUse(row, col)/
          maxUse - 0.5);
      if (componentValue == 192) {
        componentValue--;
      }
      // The compute cell in row 0 is shaded toward red. Every other dependence is shaded toward
      // blue.
      if (col == getComputeColumn() && row == 0) {
        return new Color(192 + (componentValue / 3), 192 - componentValue, 
            192 - componentValue);
      }
      return new Color(192 - componentValue, 192 - componentValue, 
          192 + (componentValue / 3));
    }
    return Color.black;
  }   // end getFillColor method
  
  /**
   * Returns the outline color for the specified depending stencil cell as
   * indicated by different blue/red outline colors.  The saturation of its
   * outline color increases with usage count of the cell.  Non-dependent
   * stencils are outlined with solid black.
   * 
   * @param row  The row of the cell
   * @param col  The column of the cell
   * @return  The outline color of the specified cell
   */
  protected Color getOutlineColor(int row, int col) {
    if (getUse(row, col) > 0) {
      // The outline works like the fill but on a 0 to 255 scale, so 256 is clamped to 255 to keep
      // the colour components valid.
      int componentValue = (int)Math.round(256*(double)getUse(row, col)/
          maxUse - 0.5);
      if (componentValue == 256) {
        componentValue--;
      }
      if (col == getComputeColumn() && row == 0) {
        return new Color(255, 255 - componentValue, 255 - componentValue); 
      }
      return new Color(255 - componentValue, 255 - componentValue, 255);
    }
    return Color.black;
  }   // end getOutlineColor method
  
  /**
   * Returns the usage count of the specified cell.
   * 
   * @param row  The row index of the cell
   * @param col  The column index of the cell
   * @return  The usage count of the specified cell
   */
  public int getUse(int row, int col) {
    return use[row][col];
  }   // end getUse method
  
  /**
   * Sets the specified cell having the maximum usage count to become or not
   * become a new stencil dependence.  Use the <code>setUse</code> method to
   * set a specific usage count.
   * 
   * @param row      The row index of the dependent cell
   * @param col      The column index of the dependent cell
   * @param value    If true set cell uses as maximum value, otherwise use
   *     value of zero
   */
  public void setDependence(int row, int col, boolean value) {
    // Only the standard stencil type (0) allows point dependencies
    if (getStencilType() != 0) {
      throw new UnsupportedOperationException("Point dependencies can only be " +
          "set for the standard stencil type");
    }
    // May be called from the superclass constructor before use is created
    if (use == null) {
      return;
    }
    // A true value sets the maximum usage count rather than 1, so the cell is drawn fully
    // saturated.
    if (value) {
      use[row][col] = maxUse;
    } else {
      use[row][col] = 0;
    }
  }   // end setDependence method
  
  /**
   * Sets the usage count for the specified cell.
   * 
   * @param row    The row index of the cell
   * @param col    The column index of the cell
   * @param usage  The usage count to set
   * @throws IllegalArgumentException if usage count is negative or exceeds
   *     maximum usage
   */
  public void setUse(int row, int col, int usage) {
    if (getStencilType() != 0) {
      throw new UnsupportedOperationException("Point usage can only be " +
          "set for the standard stencil type");
    }
    // Counts are kept within 0 to maxUse so the colour scaling stays in range.
    if (usage < 0) {
      throw new IllegalArgumentException("Usage must be non-negative");
    }
    if (usage > maxUse) {
      throw new IllegalArgumentException("Usage may not exceed maximum usage");
    }
    use[row][col] = usage;
  }   // end setUse method
  
}   // end MultiStencil class
