package chapter.optimization.SteepestDescent;

import FormattedComponents.FormattedLabel;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**
 * A Panel that displays beside the ContourPanel. It displays the
 * individual steps of the demo. Clicking on the steps corresponds to stepping
 * through the demo.
 */
public class StepsPanel extends JPanel implements MouseListener, MouseMotionListener {
  /**
   * stepNumber indexes stepLabels. It is -1 when no step is active, and 1 to 5 while the loop
   * runs.
   */
  SteepestDescent parent;
  int stepNumber;     // The current step number
  int iterationCounter;
  FormattedLabel[] stepLabels;
  FormattedLabel separatorLabel;
  FormattedLabel nextLabel;
  JLabel[] bulletLabels;
  Box[] labelBoxes;   // Each step has its own Box for the label and bullet
  Box separatorBox;
  Box nextBox;
  String[] basicStepStrings;
  boolean pointSelected;
  Point2D.Double tempXYpoint;    // Used while stepping through algorithm
  final Color nextStepButtonColor = new Color(150, 0, 0);
  final Color backgroundColor = new Color(180, 180, 255);
  final Color bulletColor = new Color(100, 100, 200);
  final Color currentStepColor = bulletColor;
  final Color hoverColor = new Color(0, 0, 220);
  final Color hoverBackgroundColor = new Color(200, 200, 200);
  final Color nextHoverColor = new Color(230, 0, 0);
  final Color baseColor = Color.black;
  boolean changed = false;
  private final String nextString = ">> NEXT >>";
  private final String separator = "---------------------";
  private ImageIcon bulletIcon;
  private ImageIcon hiddenBulletIcon;   // A bullet that is the background color
  private boolean nextButtonEnabled;
  private final int numberOfSteps = 6;
  /**
   * Step 0 is done once outside the loop; after step 5 control returns here.
   */
  public final int firstLoopStep = 1;     // Actually the second step
  
  /**
   * Constructs a StepsPanel.
   */
  public StepsPanel(SteepestDescent parentClass) {
    
    parent = parentClass;
    pointSelected = false;
    iterationCounter = 0;
    
    setBorder(new BevelBorder(BevelBorder.RAISED));
    setBackground(backgroundColor);
    
    // Enable the next button
    nextButtonEnabled = true;
    
    basicStepStrings = new String[numberOfSteps];
    basicStepStrings[0] = "Choose initial guess x";
    basicStepStrings[1] = "Evaluate f(x)";
    basicStepStrings[2] = "g = grad(f)";
    basicStepStrings[3] = "s = -g";
    basicStepStrings[4] = "Find α to minimize f(x+α s)";
    basicStepStrings[5] = "x = x + α s";
    
    // Set up the bullet icon and a blank icon
    bulletIcon = createBulletIcon(bulletColor);
    hiddenBulletIcon = createBulletIcon(backgroundColor);
    
    // Set up layout
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    
    // Create the string array using styles and text.
    stepLabels = new FormattedLabel[numberOfSteps];
    String[] labelString0 = { "Choose initial guess ", "x" };
    String[] labelStyles0 = { "regular", "bold" };
    stepLabels[0] = new FormattedLabel(labelString0, labelStyles0);
    stepLabels[1] = new FormattedLabel(basicStepStrings[1]);
    String[] labelString1 = { "Evaluate f(", "x", ")" };
    String[] labelStyles1 = { "regular", "bold", "regular" };
    stepLabels[1] = new FormattedLabel(labelString1, labelStyles1);
    String[] labelString2 = { "g", " = ", "grad", "(f)" };
    String[] labelStyles2 = { "bold", "regular", "bold", "regular" };
    stepLabels[2] = new FormattedLabel(labelString2, labelStyles2);
    String[] labelString3 = { "s", " = -", "g" };
    String[] labelStyles3 = { "bold", "regular", "bold" };
    stepLabels[3] = new FormattedLabel(labelString3, labelStyles3);
    String[] labelString4 = { "Find α to minimize f(", "x", "+α ", "s", ")" };
    String[] labelStyles4 = { "regular", "bold", "regular", "bold", "regular" };
    stepLabels[4] = new FormattedLabel(labelString4, labelStyles4);
    String[] labelString5 = { "x", " = ", "x", " + α ", "s" };
    String[] labelStyles5 = { "bold", "regular", "bold", "regular", "bold" };
    stepLabels[5] = new FormattedLabel(labelString5, labelStyles5);
    
    labelBoxes = new Box[numberOfSteps];
    bulletLabels = new JLabel[numberOfSteps];
    
    for (int i = 0; i < numberOfSteps; i++) {
      stepLabels[i].addMouseListener(this);
      stepLabels[i].addMouseMotionListener(this);
      bulletLabels[i] = new JLabel(hiddenBulletIcon);
      labelBoxes[i] = Box.createHorizontalBox();
      labelBoxes[i].add(bulletLabels[i]);
      labelBoxes[i].add(stepLabels[i]);
      labelBoxes[i].add(Box.createHorizontalGlue());
      add(labelBoxes[i]);
    }
    separatorLabel = new FormattedLabel(separator, "largebold");
    separatorLabel.setForeground(Color.gray);
    separatorLabel.setMaximumSize(separatorLabel.getPreferredSize());
    nextLabel = new FormattedLabel(nextString, "largebold");
    nextLabel.setForeground(nextStepButtonColor);
    nextLabel.setMaximumSize(separatorLabel.getPreferredSize());
    nextLabel.addMouseListener(this);
    nextLabel.addMouseMotionListener(this);
    separatorBox = Box.createHorizontalBox();
    nextBox = Box.createHorizontalBox();
    separatorBox.add(separatorLabel);
    separatorBox.add(Box.createGlue());
    nextBox.add(nextLabel);
    nextBox.add(Box.createGlue());
    add(separatorBox);
    add(nextBox);
    stepNumber = -1;   // set no other step active
  }
  
  /**
   Create a bullet with the given color.
   */
  private ImageIcon createBulletIcon(Color _bulletColor) {
    // The 10x10 image is cleared to the panel background, so the icon drawn in backgroundColor
    // acts as an invisible placeholder of the same width.
    BufferedImage bulletImage = new BufferedImage(10, 10,
                                                  BufferedImage.TYPE_INT_RGB);
    Graphics2D graphics2d = bulletImage.createGraphics();
    graphics2d.setBackground(backgroundColor);
    graphics2d.clearRect(0, 0, 10, 10);
    graphics2d.setColor(_bulletColor);
    graphics2d.drawOval(0, 0, 9, 9);
    graphics2d.fillOval(3, 2, 4, 4);
    return new ImageIcon(bulletImage);
  }
  
  /**
   Starts the steps at the given step number.
   */
  public void start(int initialStepNumber) {
    stepNumber = initialStepNumber;
    for (int i = 0; i < numberOfSteps; i++) {
      stepLabels[i].setForeground(baseColor);
      stepLabels[i].setTransparent(true);
      stepLabels[i].setCursor(Globals.defaultCursor);
      stepLabels[i].setBackground(backgroundColor);
      bulletLabels[i].setIcon(hiddenBulletIcon);
    }
    nextLabel.setForeground(nextStepButtonColor);
    nextLabel.setTransparent(true);
    nextLabel.setCursor(Globals.defaultCursor);
    nextLabel.setBackground(backgroundColor);
    // The caller must pass a valid index, 0 to 5; -1 would throw here.
    stepLabels[stepNumber].setForeground(currentStepColor);
    stepLabels[stepNumber].setTransparent(true);
    stepLabels[stepNumber].setBackground(backgroundColor);
    stepLabels[stepNumber].setCursor(Globals.handCursor);
    bulletLabels[stepNumber].setIcon(bulletIcon);
    nextLabel.setCursor(Globals.handCursor);
    repaint();
  }
  
  /**
   Returns '+' for positive and zero values; otherwise returns '-'.
   */
  public char sign(double value) {
    if (value >= 0)
      return '+';
    else
      return '-';
  }
  
  /**
   Resets the Panel, such as iterationCounter and stepNumber.
   */
  public void reset() {
    iterationCounter = 0;
    stepNumber = -1;  // turns off all steps, enabling none to start
    for (int i = 0; i < numberOfSteps; i++) {
      stepLabels[i].setForeground(baseColor);
      stepLabels[i].setTransparent(true);
      stepLabels[i].setCursor(Globals.defaultCursor);
      stepLabels[i].setBackground(backgroundColor);
      bulletLabels[i].setIcon(hiddenBulletIcon);
    }
    nextLabel.setForeground(nextStepButtonColor);
    nextLabel.setTransparent(true);
    nextLabel.setCursor(Globals.defaultCursor);
    nextLabel.setBackground(backgroundColor);
    repaint();
  }
  
  /**
   Sets the current step by plugging in the new step number.
   */
  private void changeCurrentStep(int previousStep, int _step) {
    stepLabels[previousStep].setForeground(baseColor);
    stepLabels[previousStep].setTransparent(true);
    stepLabels[previousStep].setBackground(backgroundColor);
    stepLabels[previousStep].setCursor(Globals.defaultCursor);
    bulletLabels[previousStep].setIcon(hiddenBulletIcon);
    stepNumber = _step;
    stepLabels[stepNumber].setForeground(currentStepColor);
    stepLabels[stepNumber].setTransparent(true);
    stepLabels[stepNumber].setBackground(backgroundColor);
    stepLabels[stepNumber].setCursor(Globals.handCursor);
    bulletLabels[stepNumber].setIcon(bulletIcon);
    parent.repaintAll();
  }
  
  /**
   Executes the actual step of the algorithm determined by stepNum.
   */
  private void executeStep(int stepNum) {
    
    // Each case runs only when stepNum matches the active step, so a click cannot skip or repeat a
    // step. Step 0 falls to default because it is handled by setInitialVector.
    switch (stepNum) {
      case 1:
        if (stepNumber == 1) {
          
          // Remove S and the prior point, if needed
          if (parent.removeGraphicsObject(parent.S_NAME) != null) {
            parent.removeGraphicsObject(parent.POINT_NAME);   // Remove old point
            
            // Add PREV point line
            parent.contourPanel.addGraphicsLine(parent.previous_xyPoint,
                                                parent.xyPoint,
                                                SteepestDescent.PREV_STEPS_COLOR,
                                                SteepestDescent.PREV_STEPS_NAME);
            // The current point is added again after the line so that it stays the topmost object.
            parent.addGraphicsPoint(parent.xyPoint, parent.xyColor,
                                    parent.POINT_NAME);
          }
          parent.calculateAndSetF();
          changeCurrentStep(1, 2);
        }
        break;
      case 2:
        if (stepNumber == 2) {
          // Do step
          parent.calculateAndSetGradient();
          changeCurrentStep(2, 3);
        }
        break;
      case 3:
        if (stepNumber == 3) {
          // Do step
          parent.calculateAndSetS();
          parent.addGraphicsArrow(parent.xyPoint,
                                  parent.addVectors(parent.xyPoint, parent.S),
                                  parent.sArrowColor, parent.S_NAME);
          
          changeCurrentStep(3, 4);
        }
        break;
      case 4:
        if (stepNumber == 4) {
          // Do step
          parent.findAndSetAlpha();
          // Draw line with alpha multipled by s instead of s
          parent.removeGraphicsObject(parent.S_NAME);
          // The arrow is redrawn with length alpha*S. For example x = (1, 1), S = (-2, 4) and
          // alpha = 0.25 give tempXYpoint = (0.5, 2).
          Point2D.Double alphaS
              = parent.scalarMultiplyVector(parent.alpha, parent.S);
          tempXYpoint
              = parent.addVectors(parent.xyPoint, alphaS);
          parent.addGraphicsArrow(parent.xyPoint, tempXYpoint, parent.sArrowColor,
                                  parent.S_NAME);
          changeCurrentStep(4, 5);
        }
        break;
      case 5: // Step 5
        if (stepNumber == 5) {
          // Do step
          parent.setX(tempXYpoint);
          
          // Refresh graphics:
          // - Remove S length and show S direction. Don't add PREV line
          //   because we'll do that in step 1
          parent.removeGraphicsObject(parent.S_NAME);
          parent.addGraphicsArrow(parent.previous_xyPoint, parent.xyPoint,
                                  parent.sArrowColor, parent.S_NAME);
          
          // Pre-increment, so the first completed iteration is recorded as k = 1 after the initial
          // k = 0 row.
          parent.setK(++iterationCounter);
          
          // Remove old point dot and add new point dot
          parent.removeGraphicsObject(parent.POINT_NAME);
          parent.addGraphicsPoint(parent.xyPoint, parent.xyColor,
                                  parent.POINT_NAME);
          // Returns to step 1, starting the next iteration with the new point.
          changeCurrentStep(5, 1);
        }
        break;
      default:
        break;
    }
  }
  
  /**
   Acts upon mouse clicks on step labels.
   */
  public void mousePressed(MouseEvent mouseEvent) {
    try {
      FormattedLabel source = (FormattedLabel)mouseEvent.getSource();
      // Both the NEXT label and the highlighted step label advance the same step. Clicks on any
      // other step label do nothing. When stepNumber is -1, indexing stepLabels throws and the
      // empty catch ignores it.
      if (source.equals(nextLabel) && nextButtonEnabled) {
        executeStep(stepNumber);
      } else if (source.equals(stepLabels[stepNumber])) {
        executeStep(stepNumber);
      }
    } catch (Exception e) {
    }
  }
  public void mouseMoved(MouseEvent mouseEvent) {
    return;
  }
  
  /**
   * Changes the color of the mouse-of step label and repaint the panel
   */
  public void mouseExited(MouseEvent mouseEvent) {
    try {
      FormattedLabel source = (FormattedLabel)mouseEvent.getSource();
      // NEXT is not restyled when no step is active.
      if (source.equals(nextLabel) && stepNumber != -1) {
        nextLabel.setForeground(nextStepButtonColor);
        nextLabel.setBackground(backgroundColor);
      } else
        
        if (source.equals(stepLabels[stepNumber])) {
          stepLabels[stepNumber].setForeground(currentStepColor);
          stepLabels[stepNumber].setBackground(backgroundColor);
        }
    } catch (Exception e) {
    }
    repaint();
  }
  /**
   * Called when the stepLabels component is entered by the mouse.
   * Changes the color of active step labels and repaints the panel.
   */
  public void mouseEntered(MouseEvent mouseEvent) {
    try {
      FormattedLabel source = (FormattedLabel)mouseEvent.getSource();
      // The hover colour is shown only when a step is active and NEXT is enabled.
      if (source.equals(nextLabel) && stepNumber != -1 && nextButtonEnabled) {
        nextLabel.setForeground(nextHoverColor);
        nextLabel.setBackground(hoverBackgroundColor);
      } else
        
        if (source.equals(stepLabels[stepNumber])) {
          stepLabels[stepNumber].setForeground(hoverColor);
          stepLabels[stepNumber].setBackground(hoverBackgroundColor);
        }
    } catch (Exception e) {
    }
    // Repaints the parent's panels too, not only this one.
    parent.repaintAll();
  }

  public void mouseDragged(MouseEvent e) {
	}

  public void mouseReleased(MouseEvent e) {
	}

  public void mouseClicked(MouseEvent e) {
	}
  

}
