package chapter.interpolation.PolyBase;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import chapter.interpolation.nwtnntrp.Interpolant;
import chapter.interpolation.nwtnntrp.Point;
import chapter.interpolation.plyspcmp.GraphParameters;
import chapter.interpolation.plyspcmp.GraphicsField;
import math.Function;

/**
 * Plots together all the functions of one basis for polynomial interpolation at n equally spaced
 * nodes x_1..x_n on [0, 1]: the monomials 1, x, x^2, ..., the Lagrange basis l_1..l_n (l_j is 1
 * at x_j and 0 at the other nodes) or the Newton basis pi_1..pi_n (pi_j is the product of (x - x_i)
 * over the first j-1 nodes). The nodes are marked on the line y = 0.
 */
public class PolyBase extends JPanel {
  /**
   * At most 8 nodes keeps every name index a single digit, within the SUB and SUP tables.
   */
  public static final int MIN_NODES = 2, MAX_NODES = 8;
  private static final String SUB = "\u2080\u2081\u2082\u2083\u2084\u2085\u2086\u2087\u2088\u2089";
  private static final String SUP = "\u2070\u00b9\u00b2\u00b3\u2074\u2075\u2076\u2077\u2078\u2079";

  private GraphicsField gf;
  private JComboBox basisSelect;
  private JComboBox nodesSelect;

  private JPanel buildMainPanel() {
    JPanel mainPanel = new JPanel(new BorderLayout());
    gf = new GraphicsField();
    gf.setPreferredSize(new Dimension(450, 350));
    gf.setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 5));
    mainPanel.add(gf, BorderLayout.CENTER);
    JPanel controlsPanel = new JPanel();
    controlsPanel.setLayout(new BoxLayout(controlsPanel, BoxLayout.Y_AXIS));
    controlsPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));
    ActionListener update = new 
      ActionListener() {
        public void actionPerformed(ActionEvent e) {
          update();
        }
      };
    basisSelect = new JComboBox(new String[] {"Monomial", "Lagrange", "Newton"});
    nodesSelect = new JComboBox();
    for (int n = MIN_NODES; n <= MAX_NODES; n++) 
      nodesSelect.addItem(Integer.valueOf(n));
    // Set before the listeners are added, so it triggers no update; the constructor runs the first
    // one.
    nodesSelect.setSelectedItem(Integer.valueOf(4));
    basisSelect.addActionListener(update);
    nodesSelect.addActionListener(update);
    controlsPanel.add(Box.createVerticalGlue());
    addControl(controlsPanel, "Basis", basisSelect);
    controlsPanel.add(Box.createRigidArea(new Dimension(0, 20)));
    addControl(controlsPanel, "Number of nodes", nodesSelect);
    controlsPanel.add(Box.createVerticalGlue());
    mainPanel.add(controlsPanel, BorderLayout.EAST);
    return mainPanel;
  }

  private void addControl(JPanel panel, String text, JComboBox box) {
    JLabel label = new JLabel(text);
    label.setLabelFor(box);
    label.setAlignmentX(0.5f);
    panel.add(label);
    panel.add(Box.createRigidArea(new Dimension(0, 5)));
    box.setMaximumSize(box.getPreferredSize());
    box.setAlignmentX(0.5f);
    panel.add(box);
  }

  public PolyBase() {
    add(buildMainPanel());
    update();
  }

  private void update() {
    int n = ((Integer) nodesSelect.getSelectedItem()).intValue();
    String basis = basisSelect.getSelectedItem().toString();
    double[] nodes = new double[n];
    ArrayList nodePoints = new ArrayList();
    for (int k = 0; k < n; k++) {
      // At least 2 nodes keep n - 1 above zero; e.g. n = 4 gives 0, 1/3, 2/3, 1.
      nodes[k] = (double) k / (n - 1);
      nodePoints.add(new Point2D.Double(nodes[k], 0.0));
    }
    Function[] functions = new Function[n];
    String[] names = new String[n];
    for (int j = 0; j < n; j++) {
      if (basis.equals("Monomial")) {
        int power = j;
        // A per-iteration copy of j, since the lambda needs an effectively final value.
        functions[j] = x -> Math.pow(x, power);
        names[j] = (j == 0) ? "1" : (j == 1) ? "x" : "x" + SUP.charAt(j);
        continue;
      }
      // Both other bases are Newton-form interpolants of the nodes: l_j interpolates 1 at x_j and
      // 0 at the other nodes; pi_j interpolates 0 at the first j-1 nodes and, at x_j, the value
      // that makes its last coefficient 1.
      Interpolant p = new Interpolant();
      boolean lagrange = basis.equals("Lagrange");
      // Lagrange fits all n nodes; Newton only the first j + 1, so pi's degree is j.
      for (int k = 0; k < (lagrange ? n : j + 1); k++) {
        double y = 0.0;
        if (k == j) {
          y = 1.0;
          if (!lagrange) 
            for (int i = 0; i < j; i++) y *= nodes[j] - nodes[i];
        }
        p.addPoint(new Point(new Point2D.Double(nodes[k], y)));
      }
      functions[j] = p::eval;
      // Names count from 1 while j counts from 0.
      names[j] = (lagrange ? "\u2113" : "\u03c0") + SUB.charAt(j + 1);
    }
    // The y range holds every function over [0, 1], with a little room above and below.
    GraphParameters params = new GraphParameters();
    // Starting at 0 and 1 keeps the node line y = 0 and the height 1 in view.
    params.yMin = 0.0;
    params.yMax = 1.0;
    for (int j = 0; j < n; j++) {
      // 201 samples per function across [0, 1].
      for (int s = 0; s <= 200; s++) {
        double y = functions[j].eval(s / 200.0);
        params.yMin = Math.min(params.yMin, y);
        params.yMax = Math.max(params.yMax, y);
      }
    }
    double pad = 0.05 * (params.yMax - params.yMin);
    params.yMin -= pad;
    params.yMax += pad;
    gf.setParameters(params);
    gf.setFunctions(functions, names);
    gf.setPoints(nodePoints);
    gf.repaint();
  }
}
