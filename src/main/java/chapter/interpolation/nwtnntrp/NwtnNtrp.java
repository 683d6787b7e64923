/*
 * Swing panel showing a graph field beside four buttons, with the interpolant's equation in a
 * label underneath. It runs in two states: NORMAL, where random points are generated or the
 * interpolant is reset, and SELECTING, entered by Choose Specific Points, where the graph field
 * takes points until Apply succeeds. The one Interpolant is exposed through getInterpolant, and
 * update copies its HTML equation into the label, so each button that resets it calls update
 * before repainting.
 */
package chapter.interpolation.nwtnntrp;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class NwtnNtrp extends JPanel {
  public static final int MAX_POINTS = 8;
  public static final short NORMAL = 0, SELECTING = 1;

  private short state;
  private GraphicsField gf;
  private Interpolant interp = new Interpolant();
  private JButton resetButton;
  private JButton randomButton;
  private JButton specifyButton;
  private JButton applyButton;
  private JLabel interpLabel;

  private JPanel buildMainPanel() {
    JPanel mainPanel = new JPanel(new BorderLayout());
    gf = new GraphicsField(this);
    gf.setPreferredSize(new Dimension(350, 350));
    gf.setBorder(new EmptyBorder(30, 0, 0, 0));
    mainPanel.add(gf, BorderLayout.CENTER);
    JPanel controlsPanel = new JPanel();
    controlsPanel.setLayout(new BoxLayout(controlsPanel, BoxLayout.Y_AXIS));
    controlsPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));
    randomButton = new JButton("Choose Random Points");
    randomButton.addActionListener(new 
      ActionListener() {
			  public void actionPerformed(ActionEvent e) {
          // Clearing the interpolant and refreshing the label first leaves a blank equation before
          // the new points go to the graph.
          interp.reset();
          update();
          generatePoints();
			    repaint();
			  }
      }); 
    randomButton.setMaximumSize(randomButton.getPreferredSize());
    randomButton.setAlignmentX(0.5f);
    controlsPanel.add(Box.createVerticalGlue());
    controlsPanel.add(randomButton);
    specifyButton = new JButton("Choose Specific Points");
    specifyButton.addActionListener(new 
      ActionListener() {
			  public void actionPerformed(ActionEvent e) {
          interp.reset();
          update();
          // SELECTING disables every button but Apply until the graph's applyPoints succeeds.
          setState(SELECTING); 
			    repaint();
			  }
      }); 
    specifyButton.setMaximumSize(specifyButton.getPreferredSize());
    specifyButton.setAlignmentX(0.5f);
    applyButton = new JButton("Apply");
    applyButton.addActionListener(new 
      ActionListener() {
			  public void actionPerformed(ActionEvent e) {
          // A false result keeps the panel in SELECTING, so Apply stays the only enabled button.
          if (gf.applyPoints()) setState(NORMAL);
			    repaint();
			  }
      }); 
    applyButton.setMaximumSize(applyButton.getPreferredSize());
    applyButton.setAlignmentX(0.5f);
    controlsPanel.add(Box.createVerticalGlue());
    controlsPanel.add(specifyButton);
    controlsPanel.add(applyButton);
    resetButton = new JButton("Reset Interpolant");
    resetButton.addActionListener(new 
      ActionListener() {
			  public void actionPerformed(ActionEvent e) {
          interp.reset();
          update();
			    repaint();
			  }
      });
    resetButton.setMaximumSize(resetButton.getPreferredSize());
    resetButton.setAlignmentX(0.5f);
    controlsPanel.add(Box.createVerticalGlue());
    controlsPanel.add(resetButton);
    controlsPanel.add(Box.createVerticalGlue());
    mainPanel.add(controlsPanel, BorderLayout.EAST);
    JPanel southPanel = new JPanel();
    southPanel.setLayout(new BoxLayout(southPanel, BoxLayout.X_AXIS));
    southPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
    southPanel.setPreferredSize(new Dimension(500, 50));
    interpLabel = new JLabel();
    interpLabel.setText("<html>p<sub>0</sub></html>"); // force height for blank
    Dimension pSize = interpLabel.getPreferredSize();
    // The rigid area keeps the south panel one subscripted line tall after the label text is
    // emptied.
    southPanel.add(Box.createRigidArea(new Dimension(0, (int) pSize.getHeight())));
    interpLabel.setText("");
    southPanel.add(interpLabel);
    mainPanel.add(southPanel, BorderLayout.SOUTH);
    return mainPanel;
  }

  public Interpolant getInterpolant() { return interp; }

  public short getState() { return state; }
 
  private void generatePoints() {
    ArrayList points = new ArrayList();
    // 3.5 plus a value in [0,5) rounds to a count from 4 to 8.
    int numPoints = (int) Math.round(3.5 + Math.random() * 5.0);
    for (int n = 0; n < numPoints; n++) {
      double xRnd = Math.random();
      double yRnd = Math.random();
      // Each x sits in its own slot of width 2/numPoints across [-1, 1], moved by less than an
      // eighth of a slot, so x values come out ascending and distinct; with 4 points the centres
      // are -0.75, -0.25, 0.25 and 0.75 and the shift stays within 0.0625. y is uniform in [-0.5,
      // 0.5).
      points.add(new Point2D.Double(-1.0 + 2.0 * (n + 0.5) / numPoints 
              + (xRnd - 0.5) / (2.0 * numPoints), yRnd - 0.5));
    }
    gf.setPoints(points);
  }

  public NwtnNtrp() {
    add(buildMainPanel());
    // setState touches the buttons built by buildMainPanel, so it must follow that call.
    setState(NORMAL);
    generatePoints();
  }

  /**
   * Always reports success; PointRcvr only clears its pending clicks when this returns true.
   */
  boolean setPoints(ArrayList pnts) {
    gf.setPoints(pnts);
    return true;
  }

  private void setState(short toState) {
    state = toState;
    resetButton.setEnabled(state == NORMAL);
    randomButton.setEnabled(state == NORMAL);
    specifyButton.setEnabled(state == NORMAL);
    applyButton.setEnabled(state == SELECTING);
  }

  void update() {
    interpLabel.setText(interp.getCoeffEq());
  }
}
