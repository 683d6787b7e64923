/*
 * Interactive panel that approximates a set of data points with a differentiable function and
 * tabulates that function's derivative at each point's x. Every change of points, function type or
 * degree follows the same path: the points are sorted by x, f is rebuilt as a least-squares
 * polynomial, a natural cubic spline or a monotone Hermite cubic, the GraphicsField is repainted
 * and the table is refreshed. A byte state gates the controls. POINTS_KNOWN allows editing, while
 * CHOOSE_POINTS and ADD_POINT pass mouse clicks to the field's PointRcvr until Apply, Cancel or
 * one added point returns to POINTS_KNOWN. The points, f and state are exposed to the package
 * through getters, and PointRcvr reads the state to decide whether clicks count.
 */
package chapter.integration.nderivs;

import chapter.integration.nderivs.functions.DifferentiableFunction;
import chapter.integration.nderivs.functions.LSqPoly;
import chapter.integration.nderivs.functions.MonotoneHermite;
import chapter.integration.nderivs.functions.NaturalCubicSpline;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

import lib.swngdrv.IntegerRangeComboBoxModel;

public class NDerivs extends JPanel {
    /* maximum fraction of plot height that data values can be perturbed */
    static final double MAX_PERTURB_PERCENT = 0.03;
    // minimum and maximum number of data points
    static final int MIN_POINTS = 2, MAX_POINTS = 10;

    // possible approximations to data
    private static final int L_SQRS = 0, SPLINE = 1, HERMITE = 2;
    /**
     * Display names whose positions 0, 1 and 2 must match L_SQRS, SPLINE and HERMITE, because the
     * selected name is mapped back to a type with indexOf.
     */
    private static final Vector fTypes = new Vector();
    static {
      fTypes.add("Least Squares Polynomial");
      fTypes.add("Natural Cubic Spline");
      fTypes.add("Monotonic Hermite Cubic");
    }

    // possible states
    static final byte POINTS_KNOWN = 0;
    //      point buttons enabled, apply and cancel buttons disabled
    static final byte CHOOSE_POINTS = 1;
    //      mouse clicks add points, apply and cancel buttons enabled
    static final byte ADD_POINT = 2;
    //      next mouse click adds a point, only cancel button enabled

    private ArrayList points;
// displayed points
    private DifferentiableFunction f;
// interpolating function based on points
    private byte state;
// state of applet

    private GraphicsField gf;
// coordinate system of applet
    private JButton exampleButton, addPButton, choosePButton, applyPButton,
        cancelPButton, perturbButton;
    private JComboBox fTypeBox, degBox;
    private JTable dDisplayTable;
    private AbstractTableModel displayTModel;

    /**
     * Acts only while least squares is selected, refitting f with the chosen degree, since the
     * other types have no degree. It is kept as a field so setPoints can detach it while replacing
     * the degree model.
     */
    private ActionListener degBoxListener =
      new ActionListener() {
        public void actionPerformed(ActionEvent e) {
           int fType = fTypes.indexOf(fTypeBox.getSelectedItem().toString());
           switch (fType) {
             case L_SQRS:
               f = new LSqPoly(points, (Integer)degBox.getSelectedItem());
               displayTModel.fireTableDataChanged();
               gf.repaint();
           }
        }
      }; // end of actionListener() degBoxListener

    /**
     * The table model reads the live points list and f on every call, so after replacing either
     * one, callers need only fire a data change.
     */
    private JPanel buildDDisplayTable() {
       displayTModel =
         new AbstractTableModel() {
           private final int POINT = 0, DERIVATIVE = 1;

           public int getColumnCount() {
             return 2;
           }

           public String getColumnName(int col) {
             switch (col) {
               case POINT: return "Point";
               case DERIVATIVE: return "Derivative";
               default: return null;
             }
           }

           public int getRowCount() {
             return points.size();
           }

           public Object getValueAt(int row, int col) {
             // Rows past the current list size yield an empty cell instead of an index error.
             if (points.size() <= row) return null;
             DecimalFormat df = new DecimalFormat("0.00");
             switch (col) {
              case POINT:
                Point2D point = (Point2D)points.get(row);
                return "("+df.format(point.getX())+", "+
                  df.format(point.getY())+")";
              case DERIVATIVE:
                // The derivative comes from the current approximating function at the point's x,
                // not from a difference of neighbouring data values.
                point = (Point2D)points.get(row);
                // don't display -0.00
                if (df.format(f.deriv(point.getX())).equals("-0.00"))
                  return "0.00";
                return df.format(f.deriv(point.getX()));
               default: return null;
             }
           }
         };
       dDisplayTable = new JTable(displayTModel);
       dDisplayTable.setRowSelectionAllowed(false);
       dDisplayTable.setColumnSelectionAllowed(false);
       dDisplayTable.setCellSelectionEnabled(false);
       dDisplayTable.getTableHeader().setReorderingAllowed(false);
       dDisplayTable.getTableHeader().setResizingAllowed(false);

  // use a gray grid when the default grid color is white
       Color gridColor = dDisplayTable.getGridColor();
       if (gridColor.getRed()==255 && gridColor.getGreen()==255 &&
           gridColor.getBlue()==255)
         dDisplayTable.setGridColor(Color.gray);

  // right-justify String objects
       DefaultTableCellRenderer objectRenderer =
         (DefaultTableCellRenderer)dDisplayTable.getDefaultRenderer(String.class);
       objectRenderer.setHorizontalAlignment(SwingConstants.RIGHT);

       JPanel dispPanel = new JPanel();
       dispPanel.setLayout(new BoxLayout(dispPanel, BoxLayout.Y_AXIS));
       dispPanel.add(dDisplayTable.getTableHeader());
       dispPanel.add(dDisplayTable);
       return dispPanel;
    }

    /**
     * Must run after points is set, because the degree range 0 to size-1 is sized from it. Both
     * boxes must exist before setPoints does more than sort.
     */
    private JPanel buildFunctionSelector() {
      fTypeBox = new JComboBox(fTypes);
      fTypeBox.addActionListener(
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            int fType =
              fTypes.indexOf(fTypeBox.getSelectedItem().toString());
            // Each choice rebuilds f from the current points and refreshes the table and plot. The
            // degree box is enabled only for least squares, since the spline and Hermite cubics
            // take no degree.
            switch (fType) {
              case L_SQRS:
                f = new LSqPoly(points, (Integer)degBox.getSelectedItem());
                displayTModel.fireTableDataChanged();
                gf.repaint();
                degBox.setEnabled(true);
                break;
              case SPLINE:
                degBox.setEnabled(false);
                f = new NaturalCubicSpline(points);
                displayTModel.fireTableDataChanged();
                gf.repaint();
                break;
              case HERMITE:
                degBox.setEnabled(false);
                f = new MonotoneHermite(points);
                displayTModel.fireTableDataChanged();
                gf.repaint();
                break;
            }
          }
        });
      degBox = new JComboBox();
  degBox.setModel(
    new IntegerRangeComboBoxModel(0, points.size()-1));
      // Starts at the last index: the 6 example points build the range 0 to 5, and index 5 is
      // selected.
      degBox.setSelectedIndex(points.size()-1);
      degBox.addActionListener(degBoxListener);

      JPanel fSelPanel = new JPanel();
      fSelPanel.setLayout(new BoxLayout(fSelPanel, BoxLayout.Y_AXIS));
      JLabel fSelLabel = new JLabel("Approximating Function");
      fSelLabel.setLabelFor(fTypeBox);
      fSelLabel.setMaximumSize(fSelLabel.getPreferredSize());
      fSelLabel.setAlignmentX(JPanel.CENTER_ALIGNMENT);
      fSelPanel.add(fSelLabel);
      fSelPanel.add(Box.createRigidArea(new Dimension(0,3)));
      fTypeBox.setMaximumSize(fTypeBox.getPreferredSize());
      fTypeBox.setAlignmentX(JPanel.CENTER_ALIGNMENT);
      fSelPanel.add(fTypeBox);
      fSelPanel.add(Box.createRigidArea(new Dimension(0,5)));
      JPanel degPanel = new JPanel();
      degPanel.setLayout(new BoxLayout(degPanel,
        BoxLayout.X_AXIS));
      JLabel degLabel = new JLabel("Degree:");
      degLabel.setLabelFor(degBox);
      degLabel.setMaximumSize(degLabel.getPreferredSize());
      degLabel.setAlignmentY(JPanel.CENTER_ALIGNMENT);
      degPanel.add(degLabel);
      degPanel.add(Box.createRigidArea(new Dimension(5,0)));
      degBox.setMaximumSize(degBox.getPreferredSize());
      degBox.setAlignmentY(JPanel.CENTER_ALIGNMENT);
      degPanel.add(degBox);
      degPanel.setMaximumSize(degPanel.getPreferredSize());
      degPanel.setAlignmentX(JPanel.CENTER_ALIGNMENT);
      fSelPanel.add(degPanel);
      return fSelPanel;
    }

    /**
     * All four point buttons share one listener that dispatches on the event source.
     */
    private JPanel buildPointsPanel() {
      ActionListener pointsListener =
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            if (e.getSource() == addPButton) {
            // mouse clicks will be captured by applet's mouse listener
              gf.getPRcvr().setPoints(points);
              setState(ADD_POINT);
            }
            else if (e.getSource() == choosePButton) {
              // The receiver is empty here because Apply, Cancel and pointAdded all clear it, so
              // the chosen set replaces the current points rather than extending them.
              setState(CHOOSE_POINTS);
            }
            else if(e.getSource() == applyPButton) {
              ArrayList propPoints = gf.getPRcvr().getPoints();
              // With fewer than two points the state stays CHOOSE_POINTS, so the user can keep
              // clicking or cancel.
              if (propPoints == null || propPoints.size() < 2) {
                JOptionPane.showMessageDialog(NDerivs.this,
                  "At least two points must be chosen.", "Invalid Set of Points",
                  JOptionPane.INFORMATION_MESSAGE);
                return;
              }
              // The degree is reset to the maximum because the new set may have any number of
              // points.
              setPoints(propPoints, true);
              gf.getPRcvr().clearPoints();
              setState(POINTS_KNOWN);
            }
            else if (e.getSource() == cancelPButton) {
              gf.getPRcvr().clearPoints();
              setState(POINTS_KNOWN);
            }
          }
        };

      addPButton = new JButton("Add Point");
      addPButton.addActionListener(pointsListener);
      choosePButton = new JButton("Choose Points");
      choosePButton.addActionListener(pointsListener);
      applyPButton = new JButton("Apply");
      applyPButton.addActionListener(pointsListener);
      cancelPButton = new JButton("Cancel");
      cancelPButton.addActionListener(pointsListener);
      JPanel pointsPanel = new JPanel();
      pointsPanel.setLayout(new BoxLayout(pointsPanel, BoxLayout.Y_AXIS));
      addPButton.setMaximumSize(addPButton.getPreferredSize());
      addPButton.setAlignmentX(JPanel.CENTER_ALIGNMENT);
      pointsPanel.add(addPButton);
      choosePButton.setMaximumSize(choosePButton.getPreferredSize());
      choosePButton.setAlignmentX(JPanel.CENTER_ALIGNMENT);
      pointsPanel.add(choosePButton);
      JPanel appCanPanel = new JPanel(new GridLayout(1,2));
      appCanPanel.add(applyPButton);
      appCanPanel.add(cancelPButton);
      Dimension pSize = appCanPanel.getPreferredSize();
      appCanPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE,
        (int)pSize.getHeight()));
      appCanPanel.setAlignmentX(JPanel.CENTER_ALIGNMENT);
      pointsPanel.add(appCanPanel);
      return pointsPanel;
    }

    /**
     * Puts the plot in the centre and a column of controls on the east. Building the function
     * selector here reads points, so points must already be set.
     */
    private JPanel buildMainPanel() {
      JPanel main = new JPanel(new BorderLayout());
      main.add(gf, BorderLayout.CENTER);

      JPanel controlsPanel = new JPanel();
      controlsPanel.setLayout(new BoxLayout(controlsPanel,
        BoxLayout.Y_AXIS));
      controlsPanel.setBorder(
        BorderFactory.createEmptyBorder(5,0,5,5));

      exampleButton = new JButton("Example");
      exampleButton.addActionListener(
        new ActionListener() { public void actionPerformed(ActionEvent e) {
          setPoints(getExamplePoints(), true);
        } });
      exampleButton.setMaximumSize(exampleButton.getPreferredSize());
      exampleButton.setAlignmentX(JPanel.CENTER_ALIGNMENT);
      controlsPanel.add(exampleButton);
      controlsPanel.add(Box.createRigidArea(new Dimension(0,10)));
      controlsPanel.add(buildPointsPanel());
      controlsPanel.add(Box.createRigidArea(new Dimension(0,10)));
      controlsPanel.add(buildFunctionSelector());
      controlsPanel.add(Box.createRigidArea(new Dimension(0,10)));
      perturbButton = new JButton("Perturb Data Values");
      perturbButton.addActionListener(
        new ActionListener() { public void actionPerformed(ActionEvent e) {
          perturbValues();
        } });
      perturbButton.setMaximumSize(perturbButton.getPreferredSize());
      perturbButton.setAlignmentX(JPanel.CENTER_ALIGNMENT);
      controlsPanel.add(perturbButton);
      controlsPanel.add(Box.createRigidArea(new Dimension(0,10)));
      controlsPanel.add(buildDDisplayTable());
      main.add(controlsPanel, BorderLayout.EAST);

      return main;
    }

    /**
     * Returns a new list on each call because setPoints keeps and sorts the list it receives.
     */
    private ArrayList getExamplePoints() {
      ArrayList exPoints = new ArrayList();
      exPoints.add(new Point2D.Double(0.0,1.0));
      exPoints.add(new Point2D.Double(1.0,2.7));
      exPoints.add(new Point2D.Double(2.0,5.8));
      exPoints.add(new Point2D.Double(3.0,6.6));
      exPoints.add(new Point2D.Double(4.0,7.5));
      exPoints.add(new Point2D.Double(5.0,9.9));
      return exPoints;
    }

    DifferentiableFunction getFunction() {
      return f;
    }

    ArrayList getPoints() {
      return points;
    }

    byte getState() {
      return state;
    }

    /**
     * Order matters here. setPoints runs first so the degree range can be sized, but it returns
     * after sorting because the combo boxes do not exist yet. The panel and buttons must exist
     * before setState touches them. f is built last because that early return left it unset.
     */
    public NDerivs() {
      setPoints(getExamplePoints(), true);
      gf = new GraphicsField(this);
      gf.setPreferredSize(new Dimension(400,350));
      add(buildMainPanel());
      setState(POINTS_KNOWN);
      fTypeBox.setSelectedIndex(0);
      degBox.setEnabled(true);
      degBox.setSelectedIndex(points.size()-1);
      f = new LSqPoly(points, points.size() - 1);
    }

    private void perturbValues() {
      ArrayList pPoints = new ArrayList();  // perturbed points
      ListIterator itr = points.listIterator();
      while (itr.hasNext()) {
        Point2D p = (Point2D)itr.next();
  // perturb value by at most 0.36 and keep it within [0, 12]
        double maxPerturb = 0.36;
        // Math.random() lies in [0, 1), so the shift lies in [-0.36, 0.36). For example, y = 5.8
        // with a random value of 0.75 gives 5.8 + 0.36 × 0.5 = 5.98.
        double perturbY = p.getY() + maxPerturb*2.0*(Math.random()-0.5);
        if (perturbY > 12.0) perturbY = 12.0;
        else if (perturbY < 0) perturbY = 0;
        pPoints.add(new Point2D.Double(p.getX(), perturbY));
      }
      // Passing false keeps the chosen degree, since the number of points is unchanged.
      setPoints(pPoints, false);
    }

    /**
     * Called by PointRcvr after one click in the ADD_POINT state. The receiver's list already
     * holds the earlier points plus the new one, and getPoints converts them back to data
     * coordinates.
     */
    void pointAdded() {
      setPoints(gf.getPRcvr().getPoints(), false);
      gf.getPRcvr().clearPoints();
      setState(POINTS_KNOWN);
    }

    private void setPoints(ArrayList pnts, boolean resetDegree) {
      // The list is adopted, not copied, and sorted in place, so the caller's list is reordered
      // and then shared with the table and plot.
      points = pnts;

   // sort the points in order of increasing x-coordinate
      Collections.sort(points, new Comparator() {
        public int compare(Object o1, Object o2) {
          Point2D p1 = (Point2D)o1, p2 = (Point2D)o2;
          if (p1.getX() > p2.getX()) return 1;
          else if (p1.getX() < p2.getX()) return -1;
          return 0;
        } } );

   // these calls are to guard against setPoints() being called
   // before the display table is initialized
      if (fTypeBox == null || degBox == null) return;

   // determine the function displayed in the ComboBox
   // and display this function with the new points
      int prevSelection = degBox.getSelectedIndex();
  // Detached so that replacing the model cannot reach the listener. It is attached again before
  // the selection below is made.
  degBox.removeActionListener(degBoxListener);
  degBox.setModel(
    new IntegerRangeComboBoxModel(0, points.size()-1));
  degBox.addActionListener(degBoxListener);
  // A new set selects the highest degree. Otherwise the old index is kept but clamped, so index 5
  // with only 3 points becomes index 2.
  if (resetDegree) degBox.setSelectedIndex(points.size()-1);
  else degBox.setSelectedIndex(Math.min(prevSelection,points.size()-1));
      // Same name-to-type mapping as the listeners: the selected name's position in fTypes.
      int fType = fTypes.indexOf(fTypeBox.getSelectedItem().toString());
      switch (fType) {
        case L_SQRS:
          f = new LSqPoly(points, (Integer)degBox.getSelectedItem());
          gf.repaint();
          degBox.setEnabled(true);
          break;
        case SPLINE:
          degBox.setEnabled(false);
          f = new NaturalCubicSpline(points);
          gf.repaint();
          break;
        case HERMITE:
          degBox.setEnabled(false);
          f = new MonotoneHermite(points);
          gf.repaint();
      } // end of switch

      // Null only during construction, before the table exists. It fires after f is replaced so
      // the derivative column reads the new function.
      if (displayTModel != null)
        displayTModel.fireTableDataChanged();
    } // end of setPoints()

    /**
     * Any state other than POINTS_KNOWN disables every control except Cancel, and also Apply in
     * CHOOSE_POINTS, so the points cannot change while the receiver is collecting clicks.
     */
    private void setState(byte s) {
      state = s;
      if (state != POINTS_KNOWN) {
        exampleButton.setEnabled(false);
        perturbButton.setEnabled(false);
        addPButton.setEnabled(false);
        choosePButton.setEnabled(false);
        degBox.setEnabled(false);
        fTypeBox.setEnabled(false);
        cancelPButton.setEnabled(true);
        if (state == CHOOSE_POINTS) {
          applyPButton.setEnabled(true);
          // On runtimes without requestFocusInWindow, the resulting NoSuchMethodError falls back
          // to requestFocus.
          try {
            applyPButton.requestFocusInWindow();
          }
          catch (NoSuchMethodError eApply) {
            applyPButton.requestFocus();
            }
        }
        else {
          try {
            cancelPButton.requestFocusInWindow();
          }
          catch (NoSuchMethodError eCancel) {
            cancelPButton.requestFocus();
          }
        }
      } // if state != POINTS_KNOWN
      else {
        applyPButton.setEnabled(false);
        cancelPButton.setEnabled(false);
        fTypeBox.setEnabled(true);
   // enable degBox only when L_SQRS is selected
        if (fTypeBox.getSelectedItem().toString().equals(fTypes.get(L_SQRS)))
          degBox.setEnabled(true);
        choosePButton.setEnabled(true);
        addPButton.setEnabled(true);
        perturbButton.setEnabled(true);
        exampleButton.setEnabled(true);
        try {
          exampleButton.requestFocusInWindow();
        }
        catch (NoSuchMethodError eExample) {
          exampleButton.requestFocus();
        }
      } // else state == POINTS_KNOWN
      gf.repaint();
    } // end of setState()

} // end of class NDerivs
