/*
 * Draws and drives the interactive plot: dragging the mouse turns the unit vector x, the current
 * matrix Am maps it to Ax, and both are drawn from the panel centre with the trail of every
 * position they have taken. Each drag step appends x and Ax to four parallel coordinate lists
 * through addPoint, and paintComponent replays them as green and blue dots; reset clears them and
 * starts again at x = (1, 0). Plot coordinates span -2 to 2 on both axes over 400 pixels, so a
 * value v sits at pixel 100v + 200 across and 200 - 100v down.
 */
package chapter.eigenvalues.Eigshow;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.util.LinkedList;

public class PlotPanel extends javax.swing.JPanel {

    /**
     * Trail of x; xlist2 and ylist2 hold the matching Ax trail, and addPoint keeps all four lists
     * the same length so index i is one drag step.
     */
    private LinkedList<Double> xlist1;
    private LinkedList<Double> ylist1;
    private LinkedList<Double> xlist2;
    private LinkedList<Double> ylist2;
    public Vector x = new Vector(0, 0);
    public Vector Ax = new Vector(0, 0);
    /**
     * reset and drag call Am.mul, so the constructor calls setMatrix(0) before its first reset.
     */
    public Matrix Am;
    public LinkedList<Matrix> mat;

    public PlotPanel() {
        xlist1 = new LinkedList<>();
        ylist1 = new LinkedList<>();
        xlist2 = new LinkedList<>();
        ylist2 = new LinkedList<>();
        mat = new LinkedList<>();
        initComponents();
        // Twelve presets in the order of the combo box labels in EigShowGUI; random matrices are
        // appended after them.
        mat.add(new Matrix(1.25, 0, 0, 0.75));
        mat.add(new Matrix(1.25, 0, 0, -0.75));
        mat.add(new Matrix(1, 0, 0, 1));
        mat.add(new Matrix(0, 1, 1, 0));
        mat.add(new Matrix(0, 1, -1, 0));
        mat.add(new Matrix(0.25, 0.75, 1, 0.5));
        mat.add(new Matrix(0.25, 0.75, 0.5, 1));
        mat.add(new Matrix(0.75, 0.25, 1, 0.5));
        mat.add(new Matrix(0.75, 0.25, -0.5, 1));
        mat.add(new Matrix(0.5, 1, 0.5, 1));
        mat.add(new Matrix(0.5, 1, -0.25, -0.5));
        mat.add(new Matrix(1.5, 1, -0.25, 0.5));
        this.setSize(400, 430);
        setMatrix(0);
        reset();
    }

    /**
     * idx must be below mat.size(), or LinkedList.get throws IndexOutOfBoundsException.
     */
    public void setMatrix(int idx) {
        Am = mat.get(idx);
    }

    /**
     * Starting at x = (1, 0) makes Ax the first column of Am; for the first preset that is (1.25,
     * 0), already parallel to x.
     */
    public void reset() {
        x.x = 1;
        x.y = 0;
        Ax = Am.mul(x);
        clearPoints();
        addPoint(x.x, x.y, Ax.x, Ax.y);
        repaint();
    }

    public void clearPoints() {
        xlist1.clear();
        ylist1.clear();
        xlist2.clear();
        ylist2.clear();
    }

    public void addPoint(double x1, double y1, double x2, double y2) {
        xlist1.add(x1);
        ylist1.add(y1);
        xlist2.add(x2);
        ylist2.add(y2);
    }

    private void initComponents() {
        addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                drag(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGap(0, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGap(0, 300, Short.MAX_VALUE)
        );
    }                       

    private void drag(java.awt.event.MouseEvent evt) {
        // map the pixel position to plot coordinates in [-2, 2]
        double mx = evt.getX() / 100.0 - 2;
        // Inverted because pixel rows grow downward; the pixel (300, 100) maps to (1, 1).
        double my = (400.0 - evt.getY()) / 100.0 - 2;
        // Rejects drags on or above the top edge and on or below pixel row 400.
        if (my <= -2 || my >= 2) {
            return;
        }
        // The panel centre (200, 200) has no direction and would give len = 0, so the drag is
        // ignored there.
        if (my == 0 && mx == 0) {
            return;
        }
        // Normalising keeps x on the unit circle; (1, 1) has len √2 and becomes about (0.707,
        // 0.707).
        double len = Math.sqrt(mx * mx + my * my);
        mx /= len;
        my /= len;
        x.x = mx;
        x.y = my;
        Ax = Am.mul(x);
        addPoint(x.x, x.y, Ax.x, Ax.y);
        repaint();
    }                     

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Axes run along the left edge and pixel row 400; ticks every 50 pixels mark steps of 0.5,
        // and the labels below row 400 rely on the 430-pixel height.
        g.drawLine(0, 0, 0, 400);
        g.drawLine(0, 400, 400, 400);

        g.drawLine(200, 400, 200, 395);
        g.drawLine(250, 400, 250, 395);
        g.drawLine(300, 400, 300, 395);
        g.drawLine(350, 400, 350, 395);
        g.drawLine(150, 400, 150, 395);
        g.drawLine(100, 400, 100, 395);
        g.drawLine(50, 400, 50, 395);

        g.drawLine(0, 50, 5, 50);
        g.drawLine(0, 100, 5, 100);
        g.drawLine(0, 150, 5, 150);
        g.drawLine(0, 200, 5, 200);
        g.drawLine(0, 250, 5, 250);
        g.drawLine(0, 300, 5, 300);
        g.drawLine(0, 350, 5, 350);

        g.drawString("-1.5", 45, 415);
        g.drawString("-1", 95, 415);
        g.drawString("-0.5", 145, 415);

        g.drawString("0", 195, 415);
        g.drawString("0.5", 245, 415);
        g.drawString("1", 295, 415);
        g.drawString("1.5", 345, 415);
        g.drawString("1.5", 10, 50);
        g.drawString("1", 10, 100);
        g.drawString("0.5", 10, 150);
        g.drawString("0", 10, 200);
        g.drawString("-0.5", 10, 250);
        g.drawString("-1", 10, 300);
        g.drawString("-1.5", 10, 350);

        g.setColor(Color.GREEN);

        for (int i = 0; i < xlist1.size(); i++) {
            double x = xlist1.get(i);
            double y = ylist1.get(i);
            // The drag mapping reversed: x = 1 gives nx = 300 and y = 1 gives ny = 100; each dot
            // is a 4-pixel circle centred there.
            int nx = (int) ((x + 2) / 4.0 * 400);
            int ny = 400 - (int) ((y + 2) / 4.0 * 400);
            g.fillOval(nx - 2, ny - 2, 4, 4);
        }

        g.setFont(new Font(g.getFont().getFontName(), Font.PLAIN, 16));
        // Halving the coordinates puts the label at the midpoint of the x line, at plot (0.5, 0)
        // when x = (1, 0).
        g.drawString("x", (int) (((this.x.x / 2.0 + 2) / 4.0) * 400), 400 - (int) (((this.x.y / 2.0 + 2) / 4.0) * 400));

        // Line from the centre pixel, the plot origin, to the tip of x, still drawn in green.
        g.drawLine(200, 200, (int) (((this.x.x + 2) / 4.0) * 400), 400 - (int) (((this.x.y + 2) / 4.0) * 400));

        g.setColor(Color.BLUE);

        for (int i = 0; i < xlist2.size(); i++) {
            double x = xlist2.get(i);
            double y = ylist2.get(i);
            int nx = (int) ((x + 2) / 4.0 * 400);
            int ny = 400 - (int) ((y + 2) / 4.0 * 400);
            g.fillOval(nx - 2, ny - 2, 4, 4);
        }

        // Ax gets the same midpoint label and centre line as x, in blue.
        g.drawString("Ax", (int) (((this.Ax.x / 2.0 + 2) / 4.0) * 400), 400 - (int) (((this.Ax.y / 2.0 + 2) / 4.0) * 400));

        g.drawLine(200, 200, (int) (((this.Ax.x + 2) / 4.0) * 400), 400 - (int) (((this.Ax.y + 2) / 4.0) * 400));
    }
}
