/*
 * Paints a grid of points as dots and marks which points the value at row 0 of a chosen compute
 * column depends on, using colors and connecting lines. A rows-by-columns boolean matrix holds the
 * dependence flags. The constructor and the setters write it, and paintComponent reads it together
 * with the stencil type to choose the line pattern. Flags may be edited directly only while the
 * type is STANDARD, so setStencilType briefly switches to STANDARD to build the LAX_FRIEDRICHS or
 * NONE pattern and only then stores the requested type. Row 0 is drawn at the top and holds the
 * computed point.
 */
package lib.swngdrv;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

/**
 * Draws a 2D point stencil on a finite-difference grid, marking the points a computed value depends on.
 *
 */
public class Stencil extends JPanel {

    /**
     * Stencil type codes stored in stencilType. STANDARD is 0, which is also the default value of
     * a byte field, so setDependence already works during construction, before stencilType is
     * assigned.
     */
    public static final byte STANDARD = 0;
    public static final byte NONE = 1;
    public static final byte LAX_FRIEDRICHS = 2;
    private static final Color BACKGROUND_COLOR = Color.white;
    private static final Color COMPUTED_COLOR = Color.red;
    private static final Color DEPENDENT_COLOR = Color.blue;
    private static final Color INDEPENDENT_COLOR = Color.black;
    private static final Color CONNECTIONS_COLOR = Color.black;
    /**
     * Column whose row-0 point is the computed value. It always lies within 0 to cols-1, and under
     * LAX_FRIEDRICHS it is never the first or last column.
     */
    private int computeColumn;
    /**
     * Indexed [row][col], with its size fixed at construction; true marks a point the computed
     * value depends on.
     */
    private boolean[][] pointDependence;
    private byte stencilType;
    /**
     * Sizes derived from the grid in the constructor; they are returned unless a size has been set
     * explicitly on the component.
     */
    private Dimension minimumSize;
    private Dimension preferredSize;

    public Stencil(int rows, int cols) {
        // Picks the middle column, rounding down for an even count: 5 columns give column 2, and 4
        // columns give column 1.
        this(rows, cols, (cols - 1) / 2);
    }

    public Stencil(int rows, int cols, int computeCol) {
        if (rows < 2) {
            throw new IllegalArgumentException("There must be at least two rows");
        }
        if (cols < 2) {
            throw new IllegalArgumentException("There must be at least two columns");
        }
        if (computeCol >= 0 && computeCol < cols) {
            computeColumn = computeCol;
            pointDependence = new boolean[rows][cols];
            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < cols; j++) {
                    // Goes through setDependence, which requires stencilType to be STANDARD; the
                    // field still holds its default 0 here.
                    setDependence(i, j, false);
                }
            }
            // The default pattern: the computed point and the point directly below it in row 1.
            setDependence(0, computeColumn, true);
            setDependence(1, computeColumn, true);
            stencilType = STANDARD;
            // Allows 12 px per column gap and 14 px per row gap plus 13 px, and 25 px per gap for
            // the preferred size; 3 rows by 5 columns give a minimum of 61 by 41 and a preferred
            // size of 113 by 63.
            minimumSize = new Dimension(13 + 12 * (cols - 1), 13 + 14 * (rows - 1));
            preferredSize = new Dimension(13 + 25 * (cols - 1), 13 + 25 * (rows - 1));
        } else {
            throw new IllegalArgumentException("Compute column is outside available range of columns");
        }
    }

    public int getComputeColumn() {
        return computeColumn;
    }

    public boolean getDependence(int row, int col) {
        return pointDependence[row][col];
    }

    /**
     * Red for the computed point when it is flagged, blue for any other flagged point, black for
     * unflagged points; under NONE the computed point is unflagged and so comes out black.
     */
    protected Color getFillColor(int row, int col) {
        if (getDependence(row, col)) {
            if (col == computeColumn && row == 0) {
                return COMPUTED_COLOR;
            } else {
                return DEPENDENT_COLOR;
            }
        } else {
            return INDEPENDENT_COLOR;
        }
    }

    @Override
    public Dimension getMinimumSize() {
        if (isMinimumSizeSet()) {
            return super.getMinimumSize();
        }
        return minimumSize;
    }

    /**
     * Uses the same rule as getFillColor, so each point's outline color equals its fill color.
     */
    protected Color getOutlineColor(int row, int col) {
        if (getDependence(row, col)) {
            if (col == computeColumn && row == 0) {
                return COMPUTED_COLOR;
            } else {
                return DEPENDENT_COLOR;
            }
        } else {
            return INDEPENDENT_COLOR;
        }
    }

    @Override
    public Dimension getPreferredSize() {
        if (isPreferredSizeSet()) {
            return super.getPreferredSize();
        }
        return preferredSize;
    }

    public byte getStencilType() {
        return stencilType;
    }

    @Override
    public void paintComponent(Graphics basicGraphics) {
        super.paintComponent(basicGraphics);
        // Drawing area inside the border insets; if either side is zero or negative, nothing is
        // painted beyond what super.paintComponent did.
        int width = getWidth() - getInsets().left - getInsets().right;
        int height = getHeight() - getInsets().top - getInsets().bottom;
        if (!(width <= 0 || height <= 0)) {
            Graphics2D g = (Graphics2D) basicGraphics;
            Color saveColor = g.getColor();
            AffineTransform saveTransform = g.getTransform();
            g.translate(getInsets().left, getInsets().top); // Now draw with upper left corner of usable space being (0,0).
            g.setColor(BACKGROUND_COLOR);
            g.fill(new Rectangle2D.Double(0, 0, width, height));
            // Below 13 by 21 pixels only the white background is shown.
            if (width >= 13 && height >= 21) {
                int rows = pointDependence.length;
                int cols = pointDependence[0].length;
                // Pixel spacing between rows and between columns. The division is done on ints
                // before widening, so a height of 64 with 3 rows gives (64-13)/2 = 25, and rows
                // then sit at y = 6, 31 and 56.
                double rowInc = (height - 13) / (rows - 1);
                double colInc = (width - 13) / (cols - 1);
                int curRowPos = 0;
                // Runs one step past the last row. Step i computes row i's y position, draws row
                // i's lines toward row i-1 or along row i, and then paints the points of row i-1,
                // so the points land on top of the lines that reach them. The extra step i == rows
                // only paints the last row's points.
                for (int i = 0; i <= rows; i++) {
                    int prevRowPos = curRowPos;
                    curRowPos = (int) Math.round(6 + i * rowInc);
                    if (i < rows) {
                        g.setColor(CONNECTIONS_COLOR);
                        for (int j = 0; j < cols; j++) {
                            // Only flagged points get a line, and each line starts at the flagged
                            // point.
                            if (getDependence(i, j)) {
                                switch (stencilType) {
                                    case STANDARD: {
                                        int colPos = (int) Math.round(6 + j * colInc);
                                        // A flagged point in the compute column links straight up
                                        // to the row above; below row 1 only the line is drawn,
                                        // whether or not the point above is flagged.
                                        if (j == computeColumn) {
                                            if (i != 0) {
                                                g.draw(new Line2D.Double(colPos, curRowPos, colPos, prevRowPos));
                                                // The segment from row 1 to row 0 gets an arrowhead:
                                                // two strokes start 4 px to either side and 10 px
                                                // below row 0 and meet 4 px below the computed
                                                // point. Then one pixel just right of the tip is
                                                // overwritten with the background color.
                                                if (i == 1) {
                                                    g.draw(new Line2D.Double(colPos - 4, prevRowPos + 10, colPos, prevRowPos + 4));
                                                    g.draw(new Line2D.Double(colPos + 4, prevRowPos + 10, colPos, prevRowPos + 4));
                                                    g.setColor(BACKGROUND_COLOR);
                                                    g.draw(new Line2D.Double(colPos + 1, prevRowPos + 4, colPos + 1, prevRowPos + 4));
                                                    g.setColor(CONNECTIONS_COLOR);
                                                }
                                            }
                                        } else {
                                            // A flagged point off the compute column links
                                            // horizontally to its neighbour one column nearer the
                                            // compute column, so a run of flagged points in a row
                                            // draws a chain toward that column.
                                            int adjColPos;
                                            if (j < computeColumn) {
                                                adjColPos = (int) Math.round(6 + (j + 1) * colInc);
                                            } else {
                                                adjColPos = (int) Math.round(6 + (j - 1) * colInc);
                                            }
                                            g.draw(new Line2D.Double(colPos, curRowPos, adjColPos, curRowPos));
                                        }
                                    }
                                    break;
                                    case LAX_FRIEDRICHS: {
                                        // theta is the angle of a diagonal one column across and
                                        // one row up; gamma, about 33.7 degrees, is the angle
                                        // between each arrowhead stroke and that diagonal.
                                        double theta = Math.atan(rowInc / colInc);
                                        double gamma = Math.atan((double) 2 / (double) 3);
                                        if (i != 0) {
                                            // Only the row-1 points directly left and right of the
                                            // compute column get a line, a diagonal up to the
                                            // computed point in row 0; other flagged points, the
                                            // computed point included, get none.
                                            if (i == 1 && j == computeColumn - 1) {
                                                int k = (int) Math.round(6 + j * colInc);
                                                int adjColPos = (int) Math.round(6 + (j + 1) * colInc);
                                                g.draw(new Line2D.Double(k, curRowPos, adjColPos, prevRowPos));
                                                // The tip sits 4 px back from row 0 along the
                                                // diagonal, and each stroke runs 7 px from the tip
                                                // at angle theta plus or minus gamma, back toward
                                                // row 1.
                                                int arrowX = (int) Math.round(adjColPos - 4 * Math.cos(theta));
                                                int arrowY = (int) Math.round(prevRowPos + 4 * Math.sin(theta));
                                                int startX = (int) Math.round(arrowX - 7 * Math.cos(theta + gamma));
                                                int startY = (int) Math.round(arrowY + 7 * Math.sin(theta + gamma));
                                                g.draw(new Line2D.Double(startX, startY, arrowX, arrowY));
                                                startX = (int) Math.round(arrowX - 7 * Math.cos(theta - gamma));
                                                startY = (int) Math.round(arrowY + 7 * Math.sin(theta - gamma));
                                                g.draw(new Line2D.Double(startX, startY, arrowX, arrowY));
                                                g.setColor(BACKGROUND_COLOR);
                                                g.draw(new Line2D.Double(arrowX + 1, arrowY, arrowX + 1, arrowY));
                                                g.setColor(CONNECTIONS_COLOR);
                                            } else if (i == 1 && j == computeColumn + 1) {
                                                int k = (int) Math.round(6 + j * colInc);
                                                int adjColPos = (int) Math.round(6 + (j - 1) * colInc);
                                                g.draw(new Line2D.Double(k, curRowPos, adjColPos, prevRowPos));
                                                // Mirror image of the left-hand case: the x offsets
                                                // change sign because this diagonal comes from the
                                                // right.
                                                int arrowX = (int) Math.round(adjColPos + 4 * Math.cos(theta));
                                                int arrowY = (int) Math.round(prevRowPos + 4 * Math.sin(theta));
                                                int startX = (int) Math.round(arrowX + 7 * Math.cos(theta + gamma));
                                                int startY = (int) Math.round(arrowY + 7 * Math.sin(theta + gamma));
                                                g.draw(new Line2D.Double(startX, startY, arrowX, arrowY));
                                                startX = (int) Math.round(arrowX + 7 * Math.cos(theta - gamma));
                                                startY = (int) Math.round(arrowY + 7 * Math.sin(theta - gamma));
                                                g.draw(new Line2D.Double(startX, startY, arrowX, arrowY));
                                                // Here the pixel right of the tip is cleared only
                                                // when the last stroke's horizontal extent is at
                                                // most its vertical extent plus 2.
                                                if (startX - arrowX <= startY - arrowY + 2) {
                                                    g.setColor(BACKGROUND_COLOR);
                                                    g.draw(new Line2D.Double(arrowX + 1, arrowY, arrowX + 1, arrowY));
                                                    g.setColor(CONNECTIONS_COLOR);
                                                }
                                            }
                                        }
                                    }
                                    break;
                                    case NONE:
                                        break;
                                }
                            }
                        }
                    }
                    // Each point is a 6 px circle at the grid position computed the same way as
                    // the line ends, filled first and then outlined.
                    if (i > 0) {
                        for (int j = 0; j < cols; j++) {
                            int colPos = (int) Math.round(6 + j * colInc);
                            Ellipse2D point = new Ellipse2D.Double(colPos - 2.5, prevRowPos - 2.5, 6, 6);
                            g.setColor(getFillColor(i - 1, j));
                            g.fill(point);
                            g.setColor(getOutlineColor(i - 1, j));
                            g.draw(point);
                        }
                    }
                }
                // Restores the color and transform saved above, so later painting with the same
                // Graphics object does not inherit them.
                g.setColor(saveColor);
                g.setTransform(saveTransform);
            } // end if (width >= 13 && height >= 21)
            else {
                g.setColor(saveColor);
                g.setTransform(saveTransform);
                return;
            }
        }
    } // end paintComponent

    /**
     * Sets every flag to value; clearing flags the two-point default (rows 0 and 1 of the compute
     * column) again. Throws UnsupportedOperationException unless the type is STANDARD, because
     * each write goes through setDependence.
     */
    public void setAllDependence(boolean value) {
        for (int i = 0; i < pointDependence.length; i++) {
            for (int j = 0; j < pointDependence[i].length; j++) {
                setDependence(i, j, value);
            }
        }
        if (!value) {
            setDependence(0, computeColumn, true);
            setDependence(1, computeColumn, true);
        }
    }

    public void setComputeColumn(int col) {
        // Edge columns are refused under LAX_FRIEDRICHS because its pattern needs a column on each
        // side of the compute column; the case then falls through to the empty default.
        if (col >= 0 && col < pointDependence[0].length) {
            switch (stencilType) {
                case LAX_FRIEDRICHS:
                    if (col == 0 || col == pointDependence[0].length - 1) {
                        throw new IllegalArgumentException("Invalid center column for selected stencil type");
                    }
                default:
            }
            computeColumn = col;
            // Under STANDARD only the new column's rows 0 and 1 are flagged, and earlier flags,
            // including those at the old column, are kept. Other types rebuild their whole pattern
            // around the new column.
            if (stencilType == STANDARD) {
                setDependence(0, computeColumn, true);
                setDependence(1, computeColumn, true);
            } else {
                setStencilType(stencilType);
            }
        } else {
            throw new IllegalArgumentException("Center column is outside available range of columns");
        }
    }

    /**
     * row and col must lie within the grid given to the constructor, or the array access throws.
     */
    public void setDependence(int row, int col, boolean value) {
        if (stencilType != STANDARD) {
            throw new UnsupportedOperationException("Point dependencies can only be set for the standard stencil type");
        }
        pointDependence[row][col] = value;
    }

    public void setStencilType(byte type) {
        // Each case first sets stencilType to STANDARD so setDependence is allowed, builds the
        // pattern from the two-point default, and only then stores the requested type; an unknown
        // type code leaves everything unchanged.
        switch (type) {
            case STANDARD: {
                stencilType = STANDARD;
                setAllDependence(false);
            }
            break;
            case LAX_FRIEDRICHS: {
                // Checked before any flag changes, so a refused switch keeps the old type and
                // pattern.
                if (computeColumn == 0 || computeColumn == pointDependence[0].length - 1) {
                    throw new IllegalArgumentException("Lax Friedrichs stencil does not fit current stencil with selected center column");
                }
                stencilType = STANDARD;
                setAllDependence(false);
                // Result: the computed point in row 0 plus the two row-1 points on either side of
                // the compute column.
                setDependence(1, computeColumn, false);
                setDependence(1, computeColumn - 1, true);
                setDependence(1, computeColumn + 1, true);
                stencilType = LAX_FRIEDRICHS;
            }
            break;
            case NONE: {
                stencilType = STANDARD;
                setAllDependence(false);
                // Clears even the two default points, so no point is flagged and no line is drawn.
                setDependence(0, computeColumn, false);
                setDependence(1, computeColumn, false);
                stencilType = NONE;
            }
            break;
        }
    }

}
