/*
 * Shows the ten steps of a conjugate gradient minimization as a vertical list, each a bullet plus
 * a formatted label, then a separator and a ">> NEXT >>" label, and uses the list to drive the
 * parent ConjugateGradient one step at a time. Pressing the next label or the highlighted step
 * calls executeStep with the current step number. That method asks the parent to compute f, g, S,
 * α, x or β, and to redraw the graphics named "S" and "xyPoint", then moves the highlight to the
 * following step. Steps 4 to 9 repeat, with step 9 leading back to step 4. The new point computed
 * in step 4 is kept in tempXYpoint until step 5 applies it. Nothing responds until start sets a
 * valid step, because stepNumber is -1 after construction and after reset.
 */
package chapter.optimization.ConjugateGradient;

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

public class StepsPanel extends JPanel implements MouseListener, MouseMotionListener {
    /**
     * Owner that holds the vectors and drawings each step updates; every action in executeStep
     * goes through it.
     */
    ConjugateGradient parent;
    /**
     * Index of the highlighted step, or -1 when none is active; the mouse handlers use it directly
     * as an index into stepLabels.
     */
    int stepNumber;
    /**
     * Incremented once per pass through step 5 and handed to the parent as k; reset puts it back
     * to 0.
     */
    int iterationCounter;                                                // number of iterations completed

    FormattedLabel []stepLabels;
    FormattedLabel separatorLabel;
    FormattedLabel nextLabel;                                // "next" button
    JLabel []bulletLabels;                                    // bullets for each step
    Box []labelBoxes;                                        // horizontal box for each step (bullet+label)
    Box separatorBox;                                        // horizontal box for separator
    Box nextBox;                                            // horizontal box for next "button"
    String []basicStepStrings;                              // plain text of each step
    boolean pointSelected;
    /**
     * Set in step 4 to x + αS and read in step 5, so step 5 relies on step 4 having run first in
     * the same pass.
     */
    Point2D.Double tempXYpoint;                                        // new x found in step 4, applied in step 5

    final Color nextStepButtonColor = new Color(150,0,0);
    final Color backgroundColor = new Color(180, 180, 255);                    // light blue
    final Color bulletColor = new Color(100,100,200);                        // darker blue
    final Color currentStepColor = bulletColor;                                // color of current step
    final Color hoverColor = new Color(0, 0, 220);                            // color for hover (actual step)
    final Color hoverBackgroundColor = new Color(200,200,200);                // color for hover background (actual step)
    final Color nextHoverColor = new Color(230,0,0);                        // color for hover when at "next"
    final Color baseColor = Color.black;

    boolean changed = false;

    private final String nextString = ">> NEXT >>";
    private final String separator = "---------------------";
    private ImageIcon bulletIcon;
    private ImageIcon hiddenBulletIcon;

    /**
     * Gates the next label in mousePressed and mouseEntered; pressing a highlighted step label is
     * not affected by it.
     */
    private boolean nextButtonEnabled;

    /**
     * Length of every per-step array; valid step indices are 0 to 9.
     */
    private final int  numberOfSteps = 10;
    /**
     * Start of the repeated part; executeStep returns from step 9 to step 4 using the literal 4,
     * so the two must agree.
     */
    public final int firstLoopStep = 4;                                    // first step of the loop

    public StepsPanel(ConjugateGradient parentClass) {
        super();
        parent = parentClass;
        pointSelected = false;
        iterationCounter = 0;

        setBorder(new BevelBorder(BevelBorder.RAISED));
        setBackground(backgroundColor);
        nextButtonEnabled = true;

        basicStepStrings = new String[numberOfSteps];
        basicStepStrings[0] = "Choose initial guess x";
        basicStepStrings[1] = "Evaluate f(x)";
        basicStepStrings[2] = "g = grad(f)";
        basicStepStrings[3] = "s = -g";
        basicStepStrings[4] = "Find α to minimize f(x + α s)";
        basicStepStrings[5] = "x = x + α s";
        basicStepStrings[6] = "Evaluate f(x)";
        basicStepStrings[7] = "g = grad(f)";
        basicStepStrings[8] = "β = (gk+1' gk+1) / (gk' gk)";
        basicStepStrings[9] = "s = -g + β s";

        // create the images for the bullet icons
        bulletIcon = createBulletIcon(bulletColor);
        // Every row always carries a bullet icon of the same size, and rows that are not current
        // get this background-colored one, so step text stays aligned when the highlight moves.
        hiddenBulletIcon = createBulletIcon(backgroundColor);                    // same color as the background

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        // Each label is built from an array of text pieces and an array of style names of the same
        // length, so bold vectors and plain text can be mixed in one line.
        stepLabels = new FormattedLabel[numberOfSteps];
        String []labelString0 = {"Choose initial guess ", "x"};        // step 0
        String  []labelStyles0 = {"regular", "bold"};
        stepLabels[0] =  new FormattedLabel(labelString0, labelStyles0);

        stepLabels[1] = new FormattedLabel(basicStepStrings[1]);            // step 1 (plain)
        String []labelString1 = {"Evaluate f(", "x", ")"};        // step 1
        String  []labelStyles1 = {"regular", "bold", "regular"};
        stepLabels[1] = new FormattedLabel(labelString1, labelStyles1);

        String []labelString2 = {"g",  " = ", "grad", "(f)"};        // step 2
        String  []labelStyles2 = {"bold", "regular", "bold", "regular"};
        stepLabels[2] = new FormattedLabel(labelString2, labelStyles2);

        String []labelString3 = {"s", " = -", "g"};                    // step 3
        String  []labelStyles3 = {"bold", "regular", "bold"};
        stepLabels[3] = new FormattedLabel(labelString3, labelStyles3);

        String []labelString4 = {"Find α to minimize f(","x"," + α ", "s", ")"};        // step 4
        String  []labelStyles4 = {"regular","bold", "regular", "bold", "regular"};
        stepLabels[4] = new FormattedLabel(labelString4, labelStyles4);

        String []labelString5 = {"x", " = ", "x", " + α ", "s"};        // step 5
        String  []labelStyles5 = {"bold", "regular", "bold","regular", "bold"};
        stepLabels[5] = new FormattedLabel(labelString5, labelStyles5);

        String []labelString6 = {"Evaluate f(", "x", ")"};        // step 6
        String  []labelStyles6 = {"regular", "bold", "regular",};
        stepLabels[6] = new FormattedLabel(labelString6, labelStyles6);

        String []labelString7 = {"g",  " = ", "grad", "(f)"};        // step 7
        String  []labelStyles7 = {"bold", "regular", "bold", "regular",};
        stepLabels[7] = new FormattedLabel(labelString7, labelStyles7);

        // Step 8 uses subscript pieces for k+1 and k, so the ratio reads as the new gradient's
        // squared length over the old one's.
        String []labelString8 = {"β = (", "g", "k+1", "' ", "g", "k+1", ") / (", "g", "k", "' ", "g", "k", ")",};        // step 8
        String  []labelStyles8 = {"regular", "bold", "subscript", "regular", "bold",
                                "subscript", "regular", "bold", "subscript",
                                "regular","bold", "subscript", "regular"};
        stepLabels[8] = new FormattedLabel(labelString8, labelStyles8);

        String []labelString9 = {"s", " = -", "g", " + β ", "s"};        // step 9
        String  []labelStyles9 = {"bold", "regular", "bold","regular", "bold"};
        stepLabels[9] = new FormattedLabel(labelString9, labelStyles9);

        labelBoxes = new Box[numberOfSteps];
        bulletLabels = new JLabel[numberOfSteps];

        // assemble boxes with bullets and labels, and add to the StepPanel
        for (int i = 0; i < numberOfSteps; i++) {
            // Every step label reports to this panel, but the handlers only react when the source
            // is the label of the current step.
            stepLabels[i].addMouseListener(this);
            stepLabels[i].addMouseMotionListener(this);
            bulletLabels[i] = new JLabel(hiddenBulletIcon);

            labelBoxes[i] = Box.createHorizontalBox();
            labelBoxes[i].add(bulletLabels[i]);
            labelBoxes[i].add(stepLabels[i]);
            // Trailing glue takes the spare width, so each bullet and label stay at the left edge
            // of the row.
            labelBoxes[i].add(Box.createHorizontalGlue());

            add(labelBoxes[i]);
        }

        separatorLabel = new FormattedLabel(separator, "largebold");
        separatorLabel.setForeground(Color.gray);
        // Capping the maximum size at the preferred size stops BoxLayout from stretching the
        // label, so the glue beside it absorbs the extra width.
        separatorLabel.setMaximumSize(separatorLabel.getPreferredSize());                        // so glue will work

        nextLabel = new FormattedLabel(nextString, "largebold");
        nextLabel.setForeground(nextStepButtonColor);
        // Giving the next label the separator's width keeps the two rows the same size and
        // aligned.
        nextLabel.setMaximumSize(separatorLabel.getPreferredSize());                        // size same as the separator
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
        // -1 means no step is active; start must be called before presses do anything.
        stepNumber = -1;                                                     // none selected
    }

    // create image for use in the bullet

    private ImageIcon createBulletIcon(Color _bulletColor) {

        // The 10×10 image is first cleared to the panel background so its corners blend in. It
        // then gets a circle outline spanning 0–9 and a 4×4 filled dot at (3,2).
        BufferedImage bulletImage = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2d = bulletImage.createGraphics();
        g2d.setBackground(backgroundColor);
        g2d.clearRect(0, 0, 10, 10);
        g2d.setColor(_bulletColor);
        g2d.drawOval(0, 0, 9, 9);
        g2d.fillOval(3, 2, 4, 4);
        return new ImageIcon(bulletImage);
    }

    // after reset, highlight initialStepNumber
    public void start(int initialStepNumber) {

        // initialStepNumber must be 0–9; any other value makes the indexing below throw out of
        // this method, because no catch guards it.
        stepNumber = initialStepNumber;

        for (int i = 0; i < numberOfSteps; i++) {
            stepLabels[i].setForeground(baseColor);
            stepLabels[i].setTransparent(true);
            stepLabels[i].setCursor(Globals.defaultCursor);
            stepLabels[i].setBackground(backgroundColor);
            bulletLabels[i].setIcon(hiddenBulletIcon);
        }

        // reset the "next" button
        nextLabel.setForeground(nextStepButtonColor);
        nextLabel.setTransparent(true);
        nextLabel.setCursor(Globals.defaultCursor);
        nextLabel.setBackground(backgroundColor);

        // highlight the current step
        stepLabels[stepNumber].setForeground(currentStepColor);
        stepLabels[stepNumber].setTransparent(true);
        stepLabels[stepNumber].setBackground(backgroundColor);
        stepLabels[stepNumber].setCursor(Globals.handCursor);
        bulletLabels[stepNumber].setIcon(bulletIcon);
        // The hand cursor on the next label marks it as active; reset puts back the default
        // cursor.
        nextLabel.setCursor(Globals.handCursor);

        repaint();
    }

    // return the sign associated with the value (utility)
    public char sign(double value) {
        // Zero counts as positive, so sign(0.0) and sign(-0.0) give '+', while sign(-0.5) gives
        // '-'.
        return  value >=0 ? '+' : '-';
    }


    // return to the beginning, with no steps started
    public void reset() {
        // With the counter at 0, the next pass through step 5 labels the point k = 1.
        iterationCounter = 0;
        stepNumber = -1;

        for (int i = 0; i < numberOfSteps; i++) {
            stepLabels[i].setForeground(baseColor);
            stepLabels[i].setTransparent(true);
            stepLabels[i].setCursor(Globals.defaultCursor);
            stepLabels[i].setBackground(backgroundColor);
            bulletLabels[i].setIcon(hiddenBulletIcon);
        }

        // reset the "next" button
        nextLabel.setForeground(nextStepButtonColor);
        nextLabel.setTransparent(true);
        nextLabel.setCursor(Globals.defaultCursor);
        nextLabel.setBackground(backgroundColor);
        repaint();
    }

    // set the current step number
    private void changeCurrentStep(int previousStep, int _step) {

        // change step colors from current to non-current
        stepLabels[previousStep].setForeground(baseColor);
        stepLabels[previousStep].setTransparent(true);
        stepLabels[previousStep].setBackground(backgroundColor);
        stepLabels[previousStep].setCursor(Globals.defaultCursor);

        bulletLabels[previousStep].setIcon(hiddenBulletIcon);

        stepNumber = _step;

        // highlight the current step
        stepLabels[stepNumber].setForeground(currentStepColor);
        stepLabels[stepNumber].setTransparent(true);
        stepLabels[stepNumber].setBackground(backgroundColor);
        stepLabels[stepNumber].setCursor(Globals.handCursor);
        bulletLabels[stepNumber].setIcon(bulletIcon);
        // repaintAll goes through the parent rather than calling repaint, so the drawings changed
        // by the step are redrawn along with this list.
        parent.repaintAll();
    }

    // move of one of the steps selected--> take the action
    private void executeStep(int stepNum) {

        // Every case checks that stepNum equals stepNumber, and both callers pass stepNumber. A
        // value with no case, such as 0 or -1, does nothing.
        switch (stepNum) {
            case 1: {                                                                // evaluate f
                if (stepNumber == 1) {
                    // Step 1 drops any "S" arrow left on the plot before evaluating f at the
                    // starting point.
                    parent.removeGraphicsObject("S");        // delete the current S (initial)
                    parent.calculateAndSetF();
                    changeCurrentStep(1, 2);
                }
                break;
            }

            case 2: {                                                                // evaluate gradient
                if (stepNumber == 2) {
                    parent.calculateAndSetG();
                    // The current gradient is stored as the previous one here, so the first β in
                    // step 8 has a g_k to divide by.
                    parent.prevGradientVector = parent.gradientVector;
                    changeCurrentStep(2, 3);
                }
                break;
            }

            case 3: {                                                                // initial S
                if (stepNumber == 3) {
                    parent.calculateInitialS();
                    // The search direction is drawn as an arrow from x to x + S under the name
                    // "S", replacing nothing because step 1 removed the old one.
                    parent.addGraphicsArrow(parent.xyPoint, parent.addVectors(parent.xyPoint, parent.S),
                            parent.sArrowColor, "S");
                    changeCurrentStep(3, 4);
                }
                break;
            }

            case 4: {                                                                // minimize
                if (stepNumber == 4) {
                    parent.findAndSetAlpha();                            // find minimum along line f(xi + alpha S)
                    parent.removeGraphicsObject("S");

                    // The new point is only computed here, not applied. For example, x = (1,2), α
                    // = 0.5 and S = (2,−4) give tempXYpoint = (2,0), and the "S" arrow is redrawn
                    // to end there.
                    Point2D.Double alphaS = parent.scalarMultiplyVector(parent.alpha, parent.S);
                    tempXYpoint = parent.addVectors(parent.xyPoint, alphaS);
                    parent.addGraphicsArrow(parent.xyPoint, tempXYpoint, parent.sArrowColor,
                            "S");
                    changeCurrentStep(4, 5);
                }
                break;
            }

            case 5: {
                if (stepNumber == 5) {
                    // x moves now. The arrow is drawn from parent.previous_xyPoint to the new
                    // parent.xyPoint, and the marker is removed and added again at the new
                    // position.
                    parent.setX(tempXYpoint);
                    parent.removeGraphicsObject("S");
                    parent.addGraphicsArrow(parent.previous_xyPoint, parent.xyPoint,
                            parent.sArrowColor, "S");
                    parent.removeGraphicsObject("xyPoint");
                    parent.addGraphicsPoint(parent.xyPoint, parent.xyColor, "xyPoint");

                    // One increment per completed line search, so after the first pass k = 1.
                    iterationCounter = iterationCounter + 1;
                    parent.setK(iterationCounter);                    // add the k label to it
                    changeCurrentStep(5, 6);
                }
                break;
            }

            case 6: {                                                                // evaluate f
                if (stepNumber == 6) {
                    // draw line from xi to xi+1
                    if (parent.removeGraphicsObject("S") != null) {
                        parent.removeGraphicsObject("xyPoint");
                        parent.contourPanel.addGraphicsLine(parent.previous_xyPoint, parent.xyPoint,
                                ConjugateGradient.PREV_STEPS_COLOR, "Previous_Step");
                        parent.addGraphicsPoint(parent.xyPoint, parent.xyColor, "xyPoint");
                    }

                    parent.calculateAndSetF();
                    changeCurrentStep(6, 7);
                }
                break;
            }

            case 7: {                                                                // gradient
                if (stepNumber == 7) {
                    parent.calculateAndSetG();
                    // Clears the arrow left from the last search; if step 6 already removed it,
                    // this removal finds nothing.
                    parent.removeGraphicsObject("S");        // now remove the S
                    changeCurrentStep(7, 8);
                }
                break;
            }

            case 8: {                                                                // ratio
                if (stepNumber == 8) {

                    // β is computed from the gradient just set in step 7 and the previous gradient
                    // kept by the parent.
                    parent.calculateAndSetBeta();
                    changeCurrentStep(8, 9);
                }
                break;
            }

            case 9: {                                                                // calculate S

                if (stepNumber == 9) {

                    parent.calculateAndSetS();

                    parent.addGraphicsArrow(parent.xyPoint, parent.addVectors(parent.xyPoint, parent.S),
                            parent.sArrowColor, "S");
                    // Moving from step 9 back to step 4 closes the loop, so the next press starts
                    // another line search.
                    changeCurrentStep(9, 4);
                }
                break;
            }
        }
    }

    /**
     * Pressing the next label or the current step's label both run the current step. When
     * stepNumber is -1, the next label calls executeStep(-1), which matches no case. The
     * step-label branch indexes stepLabels[-1], which throws and is swallowed by the empty catch.
     */
    public void mousePressed(MouseEvent mouseEvent){

        FormattedLabel source;

        try  {
            source = (FormattedLabel)mouseEvent.getSource();

            // select next step
            if (source.equals(nextLabel) && nextButtonEnabled) {
                executeStep(stepNumber);
            }

            // handle new choice selected
            else if (source.equals(stepLabels[stepNumber])) {
                executeStep(stepNumber);
            }
        }
        catch (Exception  exc) {
        }
    }

    /**
     * Clicks, plain moves, drags and releases need no handling; pressing alone advances the steps.
     */
    public void mouseClicked(MouseEvent mouseEvent){
    }

    public void mouseMoved(MouseEvent mouseEvent) {
    }

    /**
     * Restores the normal colors of the next label or of the current step after a hover. An event
     * from any other label, or one made while stepNumber is -1, changes nothing.
     */
    public void mouseExited(MouseEvent mouseEvent) {
        FormattedLabel source;
        try  {

            source = (FormattedLabel)mouseEvent.getSource();

            // handle selected next
            if (source.equals(nextLabel) && (stepNumber != -1)) {
                nextLabel.setForeground(nextStepButtonColor);
                nextLabel.setBackground(backgroundColor);
            }

            // handle new choice selected
            else if (source.equals(stepLabels[stepNumber])) {

                stepLabels[stepNumber].setForeground(currentStepColor);
                stepLabels[stepNumber].setBackground(backgroundColor);
            }
        }
        catch (Exception  exc) {
        }
        repaint();
    }

    /**
     * Only the next label (once started and enabled) and the current step's label get hover
     * colors. Other step labels are left as they are, and stepNumber -1 falls into the swallowed
     * index exception.
     */
    public void mouseEntered(MouseEvent mouseEvent) {
        FormattedLabel source;
        try  {
            source = (FormattedLabel)mouseEvent.getSource();

            // handle "next" if has been started
            if (source.equals(nextLabel) && (stepNumber != -1) && nextButtonEnabled) {
                nextLabel.setForeground(nextHoverColor);
                nextLabel.setBackground(hoverBackgroundColor);
            }

            // handle mouse over a step
            else if (source.equals(stepLabels[stepNumber])) {

                    stepLabels[stepNumber].setForeground(hoverColor);
                    stepLabels[stepNumber].setBackground(hoverBackgroundColor);
            }
        }
        catch (Exception  exc) {
        }
        // Repaints through the parent even when the event changed no colors.
        parent.repaintAll();
    }

    public void mouseDragged(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

}
