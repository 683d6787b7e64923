package chapter.ode.errorest;

import chapter.ode.errorest.prbsttns.PrbSttn;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import math.BasicODE;
import math.Function;

import utils.PZeroDecimalFormat;

//-----------------------------------------------------------------------------
/** A class to model the process of Euler's method to get a feel for how the <br>
 *  local and global error bounds are developed.
 */
public class ErrorEst extends JPanel
{
    //*** Constants ***
    // The colors associated with various curves on the graph
    static final Color           EXACT_IVP_SOLN_COLOR = Color.black;
    static final Color        OTHER_EXACT_SOLNS_COLOR = new Color(255,159,159);
    static final Color             APPROX_SOLN_COLOR = Color.black;
    static final Color            SOLN_POINTS_COLOR  = Color.black;
    static final Color               HYP_SOLN_COLOR  = Color.red;
    static final Color         HYP_SOLN_POINT_COLOR  = Color.red;
    static final Color             GLOBAL_ERROR_COLOR= new Color(191,191,255);
    static final Color              LOCAL_ERROR_COLOR= new Color(128,128,255);
    // Possible display modes for the family of solutions
    static final byte             SHOW_ALL             = 0;
    static final byte             SHOW_MOST_RECENT_ONLY= 1;
    static final byte             SHOW_NONE            = 2;
    // Current display mode of non-current solutions
    static final byte             OTHER_SOLNS_MODE     = SHOW_MOST_RECENT_ONLY;
    // Possible states of the step algorithm
    static final byte             CHOOSE_SIZE          = 0;
    static final byte             TAKE_STEP            = 1;
    static final byte             NEXT_STEP            = 2;
    static final byte             COMPLETE             = 3;
    // The value used to add/subtract from ordinate to produce slope estimate
    private static final double   DELTA=0.05;
    //*** Private member variables ***
    // The differential equation expressed as a function of the dependent
    // variables
    private BasicODE              ode;
    // An function that returns points on the exact solution to this ode
    // beginning from the current starting point
    private Function              exactSoln;
    // The points upon which the solution sits (these begin with the original
    // initial condition point and accumulate each new point generated)
    private List                  solnPoints;
    // The smallest possible interval size for taking a next step
    private double                minStep;
    // The amount remaining in the domain for which we don't have solution
    // points.  This is expected to become briefly negative when the user
    // takes the final step
    private double                remainderStep;
    // The independent variable value at the current starting point
    private double                t;
    // The solution variable value at the current starting point
    private double                y;
    // The slope of the hypothetical solution curve
    private double                hypSlope;
    // The hypothetical next solution point
    private Point2D               hypPoint;
    // The pane where most of the action takes place
    private GraphicsField         gf;
    // Problem Situation Menu
    private JComboBox             prbSttnCBox;
    // The algorithm steps
    private StepAlgPanel          algPanel;
    // The format to use for the step size
    private PZeroDecimalFormat    stepSizeFormat;
    // The step size
    private JLabel                stepSizeLabel;
    // The input for step size (hypothetical step) intervals
    private JSlider               stepSizer;
    // A flag to indicate whether you can change the slider from inside
    // a state change listener
    private boolean               allowSliderCorrection;
    // The reset button
    private JButton               resetButton;
    // The step results display area
    private InfoTable             infoTable;
    // The scroller for the step results display area
    private JScrollPane           iScroll;
    // The table of local errors
    private List                  errorEstimates;
    // The table of local estimates for the ode's dependent. var., eval'd at
    // points beyond each current solution point
    private List                  fdyEstimates;
    // The upper bound for the global error (from a previous application
    // of Euler's method)
    private Function              hiGlobalErr = new Function() {
        public double eval(double evalT) {
            // With no error data the band collapses onto the exact solution, or onto zero if none
            // has been set yet.
            if (errorEstimates == null || errorEstimates.size() == 0) {
                if (exactSoln != null) {
                    return exactSoln.eval(evalT);
                }
                else {
                    return 0.0;
                }
            }
            else {
                double             solnSlope;
                int                i = 0;
                Point2D            startP;
                Point2D            endP = null;
                // Figure out which segment we're in
                for (; i < errorEstimates.size(); i++) {
                    endP = (Point2D)solnPoints.get(i);
                    if (endP.getX() >= evalT) {break;}
                }
                // Values at or before the first solution point fall back to the exact IVP
                // solution, so the curve meets the initial condition.
                if (i == 0) {
                    return exactSoln.eval(evalT);
                }
                else {
                    solnSlope = hypSlope;
                    // Once the step has been taken, the last recorded segment is reused instead of
                    // extending past the final point with the hypothetical slope.
                    if (getAlgState() != CHOOSE_SIZE && getAlgState() != TAKE_STEP
                        && i == errorEstimates.size()) {
                        i--;
                    }
                    // Inside a finished segment the slope comes from its two endpoints; past the
                    // last point the hypothetical slope from the current point is used.
                    if (i < errorEstimates.size()) {
                        startP = (Point2D)solnPoints.get(i-1);
                        solnSlope = (endP.getY() - startP.getY())
                            / (endP.getX() - startP.getX());
                    }
                    else {
                        startP = endP;
                    }
                    // The step width is measured from the start of the segment, so h is zero or
                    // negative only when evalT sits at or before startP; the division below then
                    // yields an infinite or NaN estimate.
                    double h = evalT - startP.getX();
                    // Get the error estimation of the next-to-last previous solution point
                    // Note that this depends on an uncorrectly estimated df/dy.  When we
                    // apply Euler's method, we have enough information to solve this
                    // problem.
                    double prevError = ((Double)errorEstimates.get(i-1)).doubleValue();
                    // Since both we don't have immediate complete information about the upcoming solution
                    // to the IVP, we cannot determine exactly what df/dy happens to be.  Here
                    // we have to provide an estimate of this.
                    // Here, we have to use a value that is a reasonably correct estimate in order to get
                    // a good evaluation of the global error.
                    double estFDY = ((Double)fdyEstimates.get(i-1)).doubleValue();
                    double yValues[] = new double[1];
                    yValues[0] = startP.getY() + h * solnSlope;
                    // The second-derivative estimate is the change in slope between the line's
                    // slope and the ODE's slope at the line's end, divided by h; e.g. slopes 1.0
                    // and 1.2 over h = 0.1 give estM = 2.0.
                    double estM = Math.abs((ode.evaluate(evalT,yValues)[0] - solnSlope) / h);
                    // Upper bound: Euler line plus the h^2/2 * M truncation term plus the previous
                    // error grown by |1 + h*df/dy|; e.g. h = 0.1, estM = 2, estFDY = 1, prevError
                    // = 0.01 adds 0.01 + 0.011.
                    return startP.getY() + h * solnSlope + estM * h * h / 2.0
                        + Math.abs(1.0 + h * estFDY) * prevError;
                }
            }
        }
    };
    // The lower bound for the global error
    private Function              loGlobalErr = new Function() {
        public double eval(double evalT) {
            if (errorEstimates == null || errorEstimates.size() == 0) {
                if (exactSoln != null) {return exactSoln.eval(evalT);}
                else {return 0.0;}
            }
            else {
                double             solnSlope;
                int                i = 0;
                Point2D            startP;
                Point2D            endP = null;
                // Figure out which segment we're in
                for (; i < errorEstimates.size(); i++) {
                    endP = (Point2D)solnPoints.get(i);
                    if (endP.getX() >= evalT) {break;}
                }
                if (i == 0) {
                    return exactSoln.eval(evalT);
                }
                else {
                    solnSlope = hypSlope;
                    // Same segment choice as the upper bound, so both curves always bound the same
                    // piece of the approximation.
                    if (getAlgState() != CHOOSE_SIZE && getAlgState() != TAKE_STEP
                        && i == errorEstimates.size()) {
                        i--;
                    }
                    if (i < errorEstimates.size()) {
                        startP = (Point2D)solnPoints.get(i-1);
                        solnSlope = (endP.getY() - startP.getY())
                            / (endP.getX() - startP.getX());
                    }
                    else {
                        startP = endP;
                    }
                    double h = evalT - startP.getX();
                    // Get the error estimation of the next-to-last previous solution point
                    // Note that this depends on an uncorrectly estimated df/dy.  When we
                    // apply Euler's method, we have enough information to solve this
                    // problem.
                    double prevError = ((Double)errorEstimates.get(i-1)).doubleValue();
                    // Since both we don't have immediate complete information about the upcoming solution
                    // to the IVP, we cannot determine exactly what df/dy happens to be.  Here
                    // we have to provide an estimate of this.
                    // Here, we have to use a value that is a reasonably correct estimate in order to get
                    // a good evaluation of the global error.
                    double estFDY = ((Double)fdyEstimates.get(i-1)).doubleValue();
                    double yValues[] = new double[1];
                    yValues[0] = startP.getY() + h * solnSlope;
                    double estM = Math.abs((ode.evaluate(evalT,yValues)[0] - solnSlope) / h);
                    // Mirror of the upper bound: the same two error terms are subtracted instead
                    // of added, giving a band symmetric about the Euler line.
                    return startP.getY() + h * solnSlope - estM * h * h / 2.0
                        - Math.abs(1.0 + h * estFDY) * prevError;
                }
            }
        }
    };
    // The upper bound for the local error from the original exact
    // solution (extended to whatever domain we happen to be dealing with
    private Function              hiLocalErr = new Function() {
        public double eval(double evalT) {
            if (solnPoints == null || solnPoints.size() == 0) {
                if (exactSoln != null) {return exactSoln.eval(evalT);}
                else {return 0.0;}
            }
            else {
                double             solnSlope;
                double             estM = 0.0;
                int                i = solnPoints.size() - 1;
                Point2D            startP = null;
                Point2D            endP;
                // Figure out which segment we're in
                for (; i >= 0; i--) {
                    startP = (Point2D)solnPoints.get(i);
                    if (startP.getX() < evalT) {break;}
                }
                if (i < 0) {return exactSoln.eval(evalT);}
                else {
                    solnSlope = hypSlope;
                    double h = evalT - startP.getX();
                    // Only the open step beyond the newest point gets a curvature term; finished
                    // segments keep estM at 0 and draw just the straight Euler segment.
                    if (i == solnPoints.size() - 1) {
                        double [] yValues = new double[1];
                        yValues[0] = startP.getY() + solnSlope * (evalT - startP.getX());
                        estM = Math.abs((ode.evaluate(evalT,yValues)[0] - solnSlope) / h);
                    }
                    else {
                        endP = (Point2D)solnPoints.get(i+1);
                        solnSlope = (endP.getY() - startP.getY())
                            / (endP.getX() - startP.getX());
                    }
                    // Local bound: Euler line plus h^2/2 * M with no propagated error, so it
                    // widens only quadratically from the step start.
                    return startP.getY() + h * solnSlope + estM * h * h / 2.0;
                }
            }
        }
    };
    // The lower bound for the local error from the original exact
    // solution (extended to whatever domain we happen to be dealing with
    private Function              loLocalErr = new Function() {
        public double eval(double evalT) {
            if (solnPoints == null || solnPoints.size() == 0) {
                if (exactSoln != null) {return exactSoln.eval(evalT);}
                else {return 0.0;}
            }
            else {
                double             solnSlope;
                double             estM = 0.0;
                int                i = solnPoints.size() - 1;
                Point2D            startP = null;
                Point2D            endP;
                // Figure out which segment we're in
                for (; i >= 0; i--) {
                    startP = (Point2D)solnPoints.get(i);
                    if (startP.getX() < evalT) {break;}
                }
                if (i < 0) {
                    return exactSoln.eval(evalT);
                }
                else {
                    double h = evalT - startP.getX();
                    solnSlope = hypSlope;
                    if (i == solnPoints.size() - 1) {
                        double [] yValues = new double[1];
                        yValues[0] = startP.getY() + solnSlope * (evalT - startP.getX());
                        estM = Math.abs((ode.evaluate(evalT,yValues)[0] - solnSlope) / h);
                    }
                    else {
                        endP = (Point2D)solnPoints.get(i+1);
                        solnSlope = (endP.getY() - startP.getY())
                            / (endP.getX() - startP.getX());
                    }
                    // Lower local bound, the upper one with the curvature term subtracted.
                    return startP.getY() + h * solnSlope - estM * h * h / 2.0;
                }
            }
        }
    };
    //*** Constructors ***
    public ErrorEst()
    {
        super();
        solnPoints           = new ArrayList();
        errorEstimates       = new ArrayList();
        fdyEstimates         = new ArrayList();
        // The main display which has a window for the graph on the left,
        // some control buttons on the right, and the step data below
        gf = new GraphicsField(this);
        gf.setPreferredSize(new Dimension(350,350));
        // The panel for stepping through the process of Euler's method
        algPanel = new StepAlgPanel(this);
        // The step data panel
        infoTable = new InfoTable(this);
        // The common problem situations
        PrbSttn [] probSttns = PrbSttn.getProblems();
        // An absent problem list is treated as empty, so the combo box is built without entries
        // and no situation is loaded.
        if (probSttns == null) {probSttns = new PrbSttn[0];}
        // The entire GUI
        add(buildMainPanel(probSttns));
        // Set the problem situation
        if (probSttns.length > 0) {
            setProblemSituation(probSttns[0]);
        }
    }
    //*** Inquiry Methods ***
    /** Builds the Graphical User Interface.
     */
    private JPanel buildMainPanel(PrbSttn [] probSttns)
    {
        // The main panel to house everything else
        JPanel                mainP = new JPanel(new BorderLayout());
        // The main graphics display
        mainP.add(gf,BorderLayout.CENTER);
        // The problem situation type menu
        prbSttnCBox = new JComboBox(probSttns);
        prbSttnCBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setProblemSituation((PrbSttn)prbSttnCBox.getSelectedItem());
            }
        });
        // The step size slider
        stepSizer = new JSlider();
        stepSizer.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                updateStepSize();
                gf.repaint();
            }
        });
        // The reset button
        resetButton = new JButton("Reset");
        resetButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setProblemSituation((PrbSttn)prbSttnCBox.getSelectedItem());
            }
        });
        // Put it all together
        JPanel                controlsP = new JPanel();
        controlsP.setLayout(new BoxLayout(controlsP,BoxLayout.Y_AXIS));
        controlsP.setBorder(BorderFactory.createEmptyBorder(5,0,5,5));
        // First, the problem situation menu
        JLabel prbLabel = new JLabel("Differential Equation");
        prbLabel.setMaximumSize(prbLabel.getPreferredSize());
        prbLabel.setAlignmentX(0.5f);
        prbLabel.setLabelFor(prbSttnCBox);
        controlsP.add(prbLabel);
        controlsP.add(Box.createRigidArea(new Dimension(0,5)));
        prbSttnCBox.setMaximumSize(prbSttnCBox.getPreferredSize());
        prbSttnCBox.setAlignmentX(0.5f);
        controlsP.add(prbSttnCBox);
        controlsP.add(new Box.Filler(new Dimension(0,5),new Dimension(0,5),
                                     new Dimension(0,Short.MAX_VALUE)));
        // The algorithm steps
        algPanel.setMaximumSize(algPanel.getPreferredSize());
        algPanel.setAlignmentX(0.5f);
        controlsP.add(algPanel);
        controlsP.add(Box.createRigidArea(new Dimension(0,5)));
        JButton nextButton = new JButton(">> Next >>");
        algPanel.addExecutionButton(nextButton);
        nextButton.setMaximumSize(nextButton.getPreferredSize());
        nextButton.setAlignmentX(0.5f);
        controlsP.add(nextButton);
        controlsP.add(new Box.Filler(new Dimension(0,5),new Dimension(0,5),
                                     new Dimension(0,Short.MAX_VALUE)));
        // The step size
        stepSizeFormat = new PZeroDecimalFormat("Step Size: 0.000;Step Size: -0.000");
        stepSizeLabel = new JLabel(stepSizeFormat.format(0));
        stepSizeLabel.setMaximumSize(stepSizeLabel.getPreferredSize());
        stepSizeLabel.setAlignmentX(0.5f);
        stepSizeLabel.setLabelFor(stepSizer);
        controlsP.add(stepSizeLabel);
        controlsP.add(Box.createRigidArea(new Dimension(0,5)));
        // Now, change the size of the step slider so that it doesn't extend
        // clear across the panel (which is gonna be long because of the
        // static table on the bottom)
        Dimension sSPSize = stepSizer.getPreferredSize();
        stepSizer.setPreferredSize(new Dimension(150,(int)sSPSize.getHeight()));
        stepSizer.setMaximumSize(stepSizer.getPreferredSize());
        stepSizer.setAlignmentX(0.5f);
        controlsP.add(stepSizer);
        controlsP.add(new Box.Filler(new Dimension(0,5),new Dimension(0,5),
                                     new Dimension(0,Short.MAX_VALUE)));
        // We need a reset button here too
        resetButton.setMaximumSize(resetButton.getPreferredSize());
        resetButton.setAlignmentX(0.5f);
        controlsP.add(resetButton);
        controlsP.add(Box.createVerticalGlue());
        mainP.add(controlsP,BorderLayout.EAST);
        // The step data
        JPanel                infoTablePanel = new JPanel(new FlowLayout(FlowLayout.CENTER,0,0));
        infoTablePanel.setBorder(BorderFactory.createEmptyBorder(0,5,5,5));
        infoTable.setPreferredScrollableViewportSize(new Dimension(500,infoTable.getRowHeight()*4));
        iScroll = new JScrollPane(infoTable);
        // Always show the vertical scroller
        iScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        infoTablePanel.add(iScroll);
        mainP.add(infoTablePanel,BorderLayout.SOUTH);
        return mainP;
    }
    /** A method to return the current algorithm stage
     */
    byte getAlgState()
    {
        return algPanel.getState();
    }
    /** A method to access the local or global error bound functions.
     */
    Function getErrorFunction(boolean high, boolean global) {
        if (high) {
            return global ? hiGlobalErr : hiLocalErr;
        }
        else {
            return global ? loGlobalErr : loLocalErr;
        }
    }
    /** A method to return the function that represents an exact
     *  solution starting from the current origin of solution space.
     */
    Function getExactSoln() {
        return exactSoln;
    }
    /** A method to get an unmodifiable view of the list of points
     *  that exist as of yet upon the solution curve.
     */
    List getPoints() {
        return Collections.unmodifiableList(solnPoints);
    }
    /** A method to get the hypothetical solution point
     */
    Point2D getHypotheticalPoint() {
        return hypPoint;
    }
    //*** Service Methods ***
    /** A method to proceed to a new problem situation
     */
    private void setProblemSituation(PrbSttn prbSttn)
    {
        // Clear previous information
        solnPoints.clear();
        errorEstimates.clear();
        fdyEstimates.clear();
        infoTable.reset();
        algPanel.reset();
        // Now, set up some initial values
        GraphParameters       gp = prbSttn.getGP();
        gf.setParameters(gp);
        gf.reset();
        ode = prbSttn.getODE();
        t = gp.xMin;
        y = prbSttn.getInitialValue();
        Point2D initPoint = new Point2D.Double(t,y);
        solnPoints.add(initPoint);
        double valAry[] = new double[1];
        valAry[0] = y;
        exactSoln = ode.getIVPSolution(t,valAry)[0];
        minStep = prbSttn.getMinStepSize();
        // The whole x range still lacks solution points at the start.
        remainderStep = gp.xMax - t;
        // The slope of the hypothetical solution from the initial point
        hypSlope = ode.evaluate(t,valAry)[0];
        // We set the step size slider to disallow a change from inside a change state
        // listener on the slider
        allowSliderCorrection = false;
        // e.g. minStep 0.05 and range 1.0 give slider limits 50 and 1000.
        stepSizer.setMinimum((int)Math.round(minStep*1000.0));
        stepSizer.setMaximum((int)Math.round(remainderStep*1000.0));
        allowSliderCorrection = true;
        // The slider starts at twice the minimum step, in thousandths.
        stepSizer.setValue((int)Math.round(minStep*2000.0));
        updateStepSize();
        stepSizeLabel.setEnabled(true);
        stepSizer.setEnabled(true);
        // The initial point comes from the initial value, so its carried error is zero.
        errorEstimates.add(new Double(0.0));
        // With this (arbitrary according to the method in general)
        // estimate on d.y./d.x. from the endpoint, together with the h value we are about
        // to take (and the local error at the previous point of the tentative solution),
        // we have the local error estimate at the endpoint.  Note that we instead will
        // need this estimate a little bit ahead of time, as we estimate the local error
        // associated with the current tentative endpoint in order to provide an upperbound
        // for Euler's method to determine a global error.
        double yValues1[] = new double[1];
        double yValues2[] = new double[1];
        yValues1[0] = y+DELTA;
        yValues2[0] = y-DELTA;
        // Central difference for df/dy at the current point: (f(t, y+0.05) - f(t, y-0.05)) / 0.1.
        fdyEstimates.add(new Double((ode.evaluate(t,yValues1)[0]-ode.evaluate(t,yValues2)[0])/(2.0*DELTA)));
        double yValues[] = new double[1];
        yValues[0] = y + DELTA * hypSlope;
        gf.repaint();
        infoTable.displayNewRow();
        // Keeps the newest row of the step table in view.
        iScroll.getVerticalScrollBar().setValue(iScroll.getVerticalScrollBar().getMaximum());
    }
    /** A method to finalize the taking of the step from the context of a state
     *  of completion
     */
    void takeStep() {
        solnPoints.add(hypPoint);
        // remainderStep can go slightly negative on the final step.
        remainderStep -= hypPoint.getX() - t;
        // Calculate the error associated with the solution point that is this instant
        // upgrading to a "finished" status.
        double h = hypPoint.getX() - t;
        // Get the error estimation of the next-to-last previous solution point
        // Note that this depends on an uncorrectly estimated df/dy.  When we
        // apply Euler's method, we have enough information to solve this
        // problem.
        double prevError = ((Double)errorEstimates.get(errorEstimates.size()-1)).doubleValue();
        // Since both we don't have immediate complete information about the upcoming solution
        // to the IVP, we cannot determine exactly what df/dy happens to be.  Here
        // we have to provide an estimate of this.
        // Here, we have to use a value that is a reasonably correct estimate in order to get
        // a good evaluation of the global error.
        double estFDY = ((Double)fdyEstimates.get(fdyEstimates.size()-1)).doubleValue();
        double yValues1[] = new double[1];
        double yValues2[] = new double[1];
        yValues1[0] = y;
        yValues2[0] = hypPoint.getY();
        // Ok, we can piece this all together.  We find the estimated local error by piecing
        // together the error from the generation of the PREVIOUS step of size h and
        // (possibly propagated) with the current first degree Taylor term and h^2 / 2 *
        // the second derivative (which we have to estimate in this case by using the numerical
        // definition for f'(x);
        double estM = Math.abs((ode.evaluate(hypPoint.getX(),yValues2)[0] - ode.evaluate(t,yValues1)[0]) / h);
        // The new error is the local truncation term plus the previous error scaled by |1 +
        // h*df/dy|, in the same order as the band functions, so the table and curves agree.
        errorEstimates.add(new Double(h * h * estM / 2.0 + Math.abs(1.0 + h * estFDY) * prevError));
        // Update the attributes of the current point on the real solution
        t = hypPoint.getX();
        y = hypPoint.getY();
        double valAry[] = new double[1];
        valAry[0] = y;
        // Adds the exact solution through the new point to the graph's family of curves.
        gf.addSolution(ode.getIVPSolution(t,valAry)[0]);
        hypSlope = ode.evaluate(t,valAry)[0];
        double yValues3[] = new double[1];
        double yValues4[] = new double[1];
        yValues3[0] = y+DELTA;
        yValues4[0] = y-DELTA;
        fdyEstimates.add(new Double((ode.evaluate(t,yValues3)[0]-ode.evaluate(t,yValues4)[0])/(2.0*DELTA)));
        // Less than three quarters of a minimum step left ends the process: no next hypothetical
        // point.
        if (remainderStep < 3.0 * minStep / 4.0) {hypPoint = null;}
        gf.repaint();
        infoTable.displayNewRow();
        // Deferred so the scroll bar maximum reflects the row just added.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                iScroll.getVerticalScrollBar().setValue(iScroll.getVerticalScrollBar().getMaximum());
            }
        });
    }
    /** A method (indirectly called by the StepAlgPanel state change listener)
     *  that manages the changes that must occur as a result of a state change
     */
    void updateAlgState() {
        switch (getAlgState()) {
        case CHOOSE_SIZE:
            // The slider maximum shrinks by the step just used, but never below its minimum.
            int formerStep = stepSizer.getValue();
            if (stepSizer.getMaximum() - formerStep >= stepSizer.getMinimum()) {
                stepSizer.setMaximum(stepSizer.getMaximum() - formerStep);
            }
            else {
                stepSizer.setMaximum(stepSizer.getMinimum());
            }
            updateStepSize();
            stepSizeLabel.setEnabled(true);
            stepSizer.setEnabled(true);
            gf.repaint();
            break;
        case TAKE_STEP:
            stepSizer.setEnabled(false);
            stepSizeLabel.setEnabled(false);
            gf.repaint();
            break;
        default:
            break;
        }
    }
    /** A method to update the step size according to the value of the slider
     */
    private void updateStepSize() {
        double           basicSize = minStep;
        // Maps the slider value proportionally onto the remaining range; with equal bounds the
        // minimum step is used.
        if (stepSizer.getMaximum() - stepSizer.getMinimum() > 0) {
            basicSize = (remainderStep - minStep) * stepSizer.getValue()
                / (stepSizer.getMaximum() - stepSizer.getMinimum());
        }
        double           ultSize = basicSize;
        // If what would remain is smaller than one minimum step, the step stretches to cover the
        // rest, so no tiny final step is ever offered; skipped while the user drags.
        if (!stepSizer.getValueIsAdjusting() && remainderStep - basicSize < minStep * 0.9999999) {
            // We're going to have to directly adjust the size of the slider when we return
            // to the event listening loop so as to make the slider look like it should
            // given that any smaller mergin between requested step and remaining step cannot
            // happen.
            ultSize = remainderStep;
            final double     runLaterSize = ultSize;
            if (allowSliderCorrection) {
                // The slider value is changed later, since a change inside its own listener would
                // re-enter it.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {stepSizer.setValue((int)Math.round(runLaterSize*1000));}
                });
            }
        }
        stepSizeLabel.setText(stepSizeFormat.format(ultSize));
        // The hypothetical point follows the Euler tangent from the current point.
        hypPoint = new Point2D.Double(t+ultSize,y+ultSize*hypSlope);
    }
}
// class ErrorEst
//-----------------------------------------------------------------------------
