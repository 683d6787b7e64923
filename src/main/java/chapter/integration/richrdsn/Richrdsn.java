package chapter.integration.richrdsn;

import chapter.integration.romberg.ExtrapGF;
import chapter.integration.romberg.Romberg;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import lib.swngdrv.IntegerRangeComboBoxModel;

import math.Function;

import utils.PZeroDecimalFormat;

/**
 * Panel that estimates f'(x0) by a difference quotient F with steps h and h/q and extrapolates the
 * two to D = F(h/q) + (F(h/q) - F(h))/(q^p - 1), where the error of F starts with h^p: p = 1 for
 * the one-sided formulas, 2 for the centered one. The left graph shows f with the secants of both
 * quotients and the line of slope D, the right one F against h with the extrapolation to h = 0.
 */
public class Richrdsn extends JPanel {
  public static final Color FUNCTION_COLOR = Color.black;
  // The F(h) graph draws in Romberg's colours, so these follow them.
  public static final Color H_COLOR = Romberg.H_COLOR;
  public static final Color Q_COLOR = Romberg.Q_COLOR;
  public static final Color D_COLOR = Romberg.X_COLOR;

  /**
   * Values of getDiffType, in the order of the formula list.
   */
  static final int BACKWARD = 0, CENTERED = 1, FORWARD = 2;
  /**
   * The selected index of this list is used directly as diffType, so the order must match
   * BACKWARD, CENTERED, FORWARD.
   */
  private static final String[] DIFF_TYPES = {"backward", "centered", "forward"};

  /**
   * Each entry becomes an item of the function list and must supply at least one setup, since the
   * first setup is always selected.
   */
  private SFunction[] functions = {new Poly()};

  // The secants of F(h) and F(h/q) and the line of slope D through (x0, f(x0)).
  Function hLine;
  Function qLine;
  Function dLine;

  private SFunction f;
  private int diffType;
  private double x0;
  private double h;
  private double q;

  private FunctionGF fgf;
  private ExtrapGF xgf;
  private JComboBox functionCBox;
  private JComboBox x0CBox;
  private JComboBox diffCBox;
  private JSlider hSlider;   // h in hundredths
  private JComboBox qCBox;
  private JLabel hLabel;
  private JLabel[] valueLabels = new JLabel[4];   // F(h), F(h/q), D, f'(x0)
  /**
   * Errors of F(h), F(h/q) and D, each being the estimate minus f'(x0).
   */
  private JLabel[] errorLabels = new JLabel[3];
  private DecimalFormat df = new PZeroDecimalFormat("0.000000");

  public Richrdsn() {
    fgf = new FunctionGF(this);
    xgf = new ExtrapGF("F");
    fgf.setPreferredSize(new Dimension(300, 300));
    xgf.setPreferredSize(new Dimension(300, 300));

    functionCBox = new JComboBox(functions);
    x0CBox = new JComboBox();
    diffCBox = new JComboBox(DIFF_TYPES);
    // This is set before the listeners are added, so it triggers no update while f is still unset.
    diffCBox.setSelectedIndex(CENTERED);
    hSlider = new JSlider();
    hLabel = new JLabel();
    // q runs over the integers from 2 to 10.
    qCBox = new JComboBox(new IntegerRangeComboBoxModel(2, 10));
    add(buildMainPanel());

    // The listeners come last, so each finds every control built.
    functionCBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        newFunction();
      }
    });
    x0CBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        newSetup();
      }
    });
    ActionListener updater = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        update();
      }
    };
    diffCBox.addActionListener(updater);
    qCBox.addActionListener(updater);
    hSlider.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        update();
      }
    });
    // Sets f and runs the first update. Until here f is null, so no update may run before this
    // call.
    newFunction();
  }

  private JPanel buildMainPanel() {
    JPanel mainPanel = new JPanel(new BorderLayout());
    JPanel graphsPanel = new JPanel(new GridLayout(1, 2));
    graphsPanel.add(fgf);
    graphsPanel.add(xgf);
    mainPanel.add(graphsPanel, BorderLayout.CENTER);

    JPanel controlsPanel = new JPanel(new GridLayout(2, 1));
    JPanel row = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 2));
    row.add(new JLabel("f(x):"));
    row.add(functionCBox);
    row.add(new JLabel("<html>x<sub>0</sub>:</html>"));
    row.add(x0CBox);
    row.add(new JLabel("formula:"));
    row.add(diffCBox);
    controlsPanel.add(row);
    row = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 2));
    row.add(new JLabel("h:"));
    hSlider.setPreferredSize(new Dimension(150, (int) hSlider.getPreferredSize().getHeight()));
    row.add(hSlider);
    row.add(hLabel);
    row.add(new JLabel("q:"));
    row.add(qCBox);
    controlsPanel.add(row);

    JPanel outputPanel = new JPanel(new GridLayout(2, 4, 10, 2));
    outputPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    Color[] colors = {H_COLOR, Q_COLOR, D_COLOR, FUNCTION_COLOR};
    for (int i = 0; i < 4; i++) {
      valueLabels[i] = new JLabel();
      valueLabels[i].setForeground(colors[i]);
      outputPanel.add(valueLabels[i]);
    }
    // Seven labels go into a 2 by 4 grid, so the errors fill the second row under their values and
    // its last cell stays empty.
    for (int i = 0; i < 3; i++) {
      errorLabels[i] = new JLabel();
      errorLabels[i].setForeground(colors[i]);
      outputPanel.add(errorLabels[i]);
    }

    JPanel southPanel = new JPanel(new BorderLayout());
    southPanel.add(controlsPanel, BorderLayout.NORTH);
    southPanel.add(outputPanel, BorderLayout.SOUTH);
    mainPanel.add(southPanel, BorderLayout.SOUTH);
    return mainPanel;
  }

  /**
   * Lists the points x0 of the chosen function; the first one is taken.
   */
  private void newFunction() {
    f = (SFunction) functionCBox.getSelectedItem();
    DecimalFormat x0Format = new DecimalFormat("0.###");
    SParams[] vParams = f.validParams();
    String[] x0s = new String[vParams.length];
    for (int i = 0; i < vParams.length; i++)
      x0s[i] = x0Format.format(vParams[i].x0);
    // A new model fires no action event, so the setup is taken up here.
    x0CBox.setModel(new DefaultComboBoxModel(x0s));
    newSetup();
  }

  /**
   * Takes up the views and the range of h of the chosen x0; the slider keeps h within the range.
   */
  private void newSetup() {
    // An empty setup list leaves no selection. The index is then -1 and this line throws.
    SParams sp = f.validParams()[x0CBox.getSelectedIndex()];
    fgf.setParameters(sp.functionGraph);
    xgf.setParameters(sp.fOfHGraph);
    // The slider counts hundredths, so hMin 0.2 and hMax 0.8 give 20 and 80. Changing the range
    // can move the value and fire the slider's listener, so update may already run here. The call
    // below runs it again with the final range.
    hSlider.setMinimum((int) Math.round(100 * sp.hMin));
    hSlider.setMaximum((int) Math.round(100 * sp.hMax));
    update();
  }

  /**
   * The difference quotient of the chosen formula with step s.
   */
  private double quotient(double s) {
    switch (diffType) {
      case BACKWARD:
        // s must not be zero, or the quotient is infinite or NaN.
        return (f.eval(x0) - f.eval(x0 - s)) / s;
      case CENTERED:
        // The error of the centered quotient starts with s^2 and that of the one-sided ones with
        // s, which is why update passes order 2 or 1.
        return (f.eval(x0 + s) - f.eval(x0 - s)) / (2 * s);
      default:
        return (f.eval(x0 + s) - f.eval(x0)) / s;
    }
  }

  /**
   * The line of the given slope through the left one of the two points the quotient with step s
   * uses, so it passes through both.
   */
  private Function secant(double s, final double slope) {
    // Backward and centered both use x0 - s as the left point, while forward uses x0 itself. The
    // line with the quotient's slope then meets f at both points.
    final double xLeft = (diffType == FORWARD) ? x0 : x0 - s;
    final double yLeft = f.eval(xLeft);
    return x -> yLeft + slope * (x - xLeft);
  }

  private void update() {
    // The setup is read again on every update, since x0 and f'(x0) follow the current selection.
    SParams sp = f.validParams()[x0CBox.getSelectedIndex()];
    x0 = sp.x0;
    diffType = diffCBox.getSelectedIndex();
    // For example, slider value 35 gives h = 0.35.
    h = hSlider.getValue() / 100.0;
    // The cast relies on the q list holding Integer items.
    q = ((Integer) qCBox.getSelectedItem()).intValue();
    double fh = quotient(h);
    double fq = quotient(h / q);
    // With p = 2, q = 2, F(h) = 1.1 and F(h/q) = 1.025, the formula of the class comment gives D =
    // 1.025 + (1.025 - 1.1)/3 = 1.0.
    xgf.setExtrapolationData(h, fh, q, fq, (diffType == CENTERED) ? 2 : 1, sp.exactDerivative);
    final double d = xgf.getExtrapolation();
    final double fx0 = f.eval(x0);
    hLine = secant(h, fh);
    qLine = secant(h / q, fq);
    // The line through (x0, f(x0)) with slope D. d and fx0 are final so the lambda can capture
    // them.
    dLine = x -> fx0 + d * (x - x0);

    // Two decimals match the slider's resolution of hundredths.
    hLabel.setText(new DecimalFormat("0.00").format(h));
    double[] values = {fh, fq, d};
    String[] names = {"F(h)", "F(h/q)", "D"};
    for (int i = 0; i < 3; i++) {
      valueLabels[i].setText(names[i] + " = " + df.format(values[i]));
      // The error is signed: a positive value means the estimate lies above f'(x0).
      errorLabels[i].setText("error = " + df.format(values[i] - sp.exactDerivative));
    }
    valueLabels[3].setText("f'(x0) = " + df.format(sp.exactDerivative));
    fgf.fullRepaint();
    xgf.fullRepaint();
  }

  public Function getFunction() {
    return f;
  }

  int getDiffType() {
    return diffType;
  }

  double getXZero() {
    return x0;
  }

  double getH() {
    return h;
  }

  double getQ() {
    return q;
  }
}
