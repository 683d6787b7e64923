/*
 * Swing panel that walks Euler's method one user-chosen step at a time across a selected equation.
 * setProblemSituation starts the walk at the graph's left edge, and the slider drives
 * updateStepSize, which places a tentative point at t+h, y+h·slope. takeStep commits that point,
 * draws the exact solution through it and refreshes the slope, while updateAlgState narrows the
 * slider to the distance left. All of these share t, y, hypSlope, remainderStep and the point
 * list, so a problem must be loaded before stepping. GraphicsField and InfoTable read that state
 * back through the package getters.
 */
package chapter.ode.eulrmthd;

import chapter.ode.eulrmthd.prbsttns.PrbSttn;

import java.awt.BorderLayout;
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

public class EulrMthd extends JPanel
{
   /**
    * Codes compared with algPanel.getState(); updateAlgState acts only on CHOOSE_SIZE and
    * TAKE_STEP.
    */
   static final byte CHOOSE_SIZE = 0;
   static final byte TAKE_STEP = 1;
   static final byte NEXT_STEP = 2;
   static final byte COMPLETE = 3;

   private BasicODE ode;
   private Function exactSoln;
   /**
    * Committed Euler points, starting with the initial point; the graph and table see them only
    * through getPoints.
    */
   private ArrayList solnPoints
    = new ArrayList ();
   private double minStep;
   /**
    * Distance along t still left before gp.xMax; each committed step subtracts its actual width.
    */
   private double remainderStep;
   private double t, y, hypSlope;
   /**
    * Tentative next point; null once less than three quarters of minStep remains, which marks the
    * end of the walk.
    */
   private Point2D hypPoint;

   private GraphicsField gf
    = new GraphicsField (this);
   private JComboBox prbSttnCBox;
   private StepAlgPanel algPanel;
   private PZeroDecimalFormat stepSizeFormat;
   private JLabel stepSizeLabel;
   private JSlider stepSizer;
   /**
    * Set to false while setProblemSituation changes the slider bounds, so that listener-driven
    * updateStepSize calls do not queue slider corrections based on stale bounds.
    */
   private boolean allowSliderCorrection;
   private JButton resetButton;
   private InfoTable infoTable;
   private JScrollPane iScroll;

   /* User interface creation methods:
  ------*/
   private JPanel buildMainPanel (PrbSttn[] probs)
   {
      JPanel mainP = new JPanel (new BorderLayout ());

      // Display graph.
      mainP.add (gf, BorderLayout.CENTER);

      // Add "EAST" panel with controls:
      prbSttnCBox = new JComboBox (probs);
      prbSttnCBox.addActionListener
       (new ActionListener ()
       {
          public void actionPerformed (ActionEvent e)
          {
             setProblemSituation
              ((PrbSttn) prbSttnCBox.getSelectedItem ());
          }
       });
      stepSizer = new JSlider ();
      // Slider units are thousandths of t, so a value of 400 means a step of about 0.4.
      stepSizer.addChangeListener
       (new ChangeListener ()
       {
          public void stateChanged (ChangeEvent e)
          {
             updateStepSize ();
             gf.repaint ();
          }
       });
      resetButton = new JButton ("Reset");
      // Reset reloads the selected problem, which discards every step taken so far.
      resetButton.addActionListener
       (new ActionListener ()
       {
          public void actionPerformed (ActionEvent e)
          {
             setProblemSituation
              ((PrbSttn) prbSttnCBox.getSelectedItem ());
          }
       });

      JPanel controlsP = new JPanel ();
      controlsP.setLayout (new BoxLayout
       (controlsP, BoxLayout.PAGE_AXIS));
      controlsP.setBorder (BorderFactory.createEmptyBorder
       (5, 0, 5, 5));
      JLabel prbLabel = new JLabel ("Differential Equation");
      prbLabel.setMaximumSize (prbLabel.getPreferredSize ());
      prbLabel.setAlignmentX (0.5f);
      prbLabel.setLabelFor (prbSttnCBox);
      controlsP.add (prbLabel);
      controlsP.add (Box.createRigidArea (new Dimension (0, 5)));
      prbSttnCBox.setMaximumSize (prbSttnCBox.getPreferredSize ());
      prbSttnCBox.setAlignmentX (0.5f);
      controlsP.add (prbSttnCBox);
      // Gaps of at least 5 pixels that can stretch without limit, absorbing spare height between
      // control groups.
      controlsP.add (new Box.Filler (new Dimension (0, 5),
       new Dimension (0, 5),
       new Dimension (0, Short.MAX_VALUE)));
      algPanel.setMaximumSize (algPanel.getPreferredSize ());
      algPanel.setAlignmentX (0.5f);
      controlsP.add (algPanel);
      controlsP.add (Box.createRigidArea (new Dimension (0, 5)));
      JButton nextButton = new JButton (">> Next >>");
      algPanel.addExecutionButton (nextButton);
      nextButton.setMaximumSize (nextButton.getPreferredSize ());
      nextButton.setAlignmentX (0.5f);
      controlsP.add (nextButton);
      controlsP.add (new Box.Filler (new Dimension (0, 5),
       new Dimension (0, 5),
       new Dimension (0, Short.MAX_VALUE)));
      stepSizeFormat = new PZeroDecimalFormat
       ("Step Size: 0.000;Step Size: -0.000");
      stepSizeLabel = new JLabel (stepSizeFormat.format (0));
      stepSizeLabel.setMaximumSize (stepSizeLabel.getPreferredSize ());
      stepSizeLabel.setAlignmentX (0.5f);
      stepSizeLabel.setLabelFor (stepSizer);
      controlsP.add (stepSizeLabel);
      controlsP.add (Box.createRigidArea (new Dimension (0, 5)));
      Dimension sSPSize = stepSizer.getPreferredSize ();
      stepSizer.setPreferredSize
       (new Dimension (150, (int) sSPSize.getHeight ()));
      stepSizer.setMaximumSize (stepSizer.getPreferredSize ());
      stepSizer.setAlignmentX (0.5f);
      controlsP.add (stepSizer);
      controlsP.add (new Box.Filler (new Dimension (0, 5),
       new Dimension (0, 5),
       new Dimension (0, Short.MAX_VALUE)));
      resetButton.setMaximumSize (resetButton.getPreferredSize ());
      resetButton.setAlignmentX (0.5f);
      controlsP.add (resetButton);
      controlsP.add (Box.createVerticalGlue ());
      mainP.add (controlsP, BorderLayout.EAST);

      // Add the "SOUTH" panel with the data log:
      JPanel infoTablePanel
       = new JPanel (new FlowLayout (FlowLayout.CENTER, 0, 0));
      infoTablePanel.setBorder (BorderFactory
       .createEmptyBorder (0, 5, 5, 5));
      // Sized to show four table rows.
      infoTable.setPreferredScrollableViewportSize (new Dimension
       (550, 4 * infoTable.getRowHeight ()));
      iScroll = new JScrollPane (infoTable);
      iScroll.setVerticalScrollBarPolicy
       (ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
      infoTablePanel.add (iScroll);
      mainP.add (infoTablePanel, BorderLayout.SOUTH);

      return mainP;
   }

   byte getAlgState ()
   {
      return algPanel.getState ();
   }

   Function getExactSoln ()
   {
      return exactSoln;
   }

   /**
    * A read-only view, so points added later show through without the caller getting another copy.
    */
   List getPoints ()
   {
      return Collections.unmodifiableList (solnPoints);
   }

   Point2D getHypotheticalPoint ()
   {
      return hypPoint;
   }

   /**
    * algPanel and infoTable must exist before buildMainPanel, which sizes and lays out both.
    */
   public EulrMthd ()
   {
      gf.setPreferredSize (new Dimension (350, 350));
      algPanel = new StepAlgPanel (this);
      infoTable = new InfoTable (this);
      PrbSttn[] probs = PrbSttn.getProblems ();
      if (probs == null)
         probs = new PrbSttn[0];
      add (buildMainPanel (probs));
      if (probs.length > 0)
         setProblemSituation (probs[0]);
   }

   /**
    * Clears every log and graph, then rebuilds the shared state from the problem's graph settings
    * and equation, starting at t = gp.xMin.
    */
   private void setProblemSituation (PrbSttn problem)
   {
      solnPoints.clear ();
      infoTable.reset ();
      algPanel.reset ();
      GraphParameters gp = problem.getGP ();
      gf.setParameters (gp);
      gf.reset ();
      ode = problem.getODE ();
      t = gp.xMin;
      y = problem.getInitialValue ();
      Point2D initPoint = new Point2D.Double (t, y);
      solnPoints.add (initPoint);
      double[] valAry = new double[1];
      valAry[0] = y;
      // The exact solution through the starting point, taken as the first component of the IVP
      // solution.
      exactSoln = ode.getIVPSolution (t, valAry)[0];
      gf.addSolution (exactSoln);
      minStep = problem.getMinStepSize ();
      remainderStep = gp.xMax - t;
      hypSlope = ode.evaluate (t, valAry)[0];
      // setMinimum and setMaximum can fire the slider listener mid-change; with the flag off, no
      // deferred correction is queued from those calls.
      allowSliderCorrection = false;
      stepSizer.setMinimum
       ((int) Math.round (minStep * 1000));
      stepSizer.setMaximum
       ((int) Math.round (remainderStep * 1000));
      allowSliderCorrection = true;
      // Starts at twice minStep. Example: minStep 0.2 and range 0 to 2 give min 200, max 2000 and
      // value 400, which updateStepSize turns into 1.8·400/1800 = 0.4.
      stepSizer.setValue
       ((int) Math.round (minStep * 2000));
      // Called directly because setValue fires no change event when the value is unchanged.
      updateStepSize ();
      stepSizeLabel.setEnabled (true);
      stepSizer.setEnabled (true);
      gf.repaint ();
      infoTable.displayNewRow ();
      iScroll.getVerticalScrollBar ().setValue
       (iScroll.getVerticalScrollBar ().getMaximum ());
   }

   /**
    * hypPoint must be non-null here, or the first getX call fails.
    */
   void takeStep ()
   {
      solnPoints.add (hypPoint);
      remainderStep = remainderStep - (hypPoint.getX () - t);
      t = hypPoint.getX ();
      y = hypPoint.getY ();
      double[] valAry = new double[1];
      valAry[0] = y;
      // Draws a fresh exact solution through the new point, so its gap from the first curve shows
      // the error built up so far.
      gf.addSolution
       (ode.getIVPSolution (t, valAry)[0]);
      hypSlope = ode.evaluate (t, valAry)[0];
      // Constrained steps leave either about zero or at least about minStep, so the 3/4 threshold
      // cleanly separates a finished walk from one with room left.
      if (remainderStep < 3 * minStep / 4)
         hypPoint = null;
      gf.repaint ();
      infoTable.displayNewRow ();
      // Deferred so the scroll range already includes the row just added when the bar jumps to its
      // end.
      SwingUtilities.invokeLater
       (new Runnable ()
       {
          public void run ()
          {
             iScroll.getVerticalScrollBar ().setValue
              (iScroll.getVerticalScrollBar ().getMaximum ());
          }
       });
   }

   void updateAlgState ()
   {
      switch (getAlgState ())
      {
         case CHOOSE_SIZE:
            int formerStep = stepSizer.getValue ();
            // The slider maximum shrinks by the step just taken, keeping value/1000 equal to the
            // step. Example: max 2000, step 400 gives max 1600; with 1.6 left and minStep 0.2, a
            // value v yields 1.4·v/1400 = v/1000. The maximum never drops below the minimum.
            if (stepSizer.getMaximum () - formerStep
             >= stepSizer.getMinimum ())
               stepSizer.setMaximum
                (stepSizer.getMaximum () - formerStep);
            else
               stepSizer.setMaximum (stepSizer.getMinimum ());
            updateStepSize ();
            stepSizeLabel.setEnabled (true);
            stepSizer.setEnabled (true);
            gf.repaint ();
            break;
         case TAKE_STEP:
            // Freezes the slider so the tentative step shown cannot change before it is taken.
            stepSizer.setEnabled (false);
            stepSizeLabel.setEnabled (false);
            gf.repaint ();
            break;
      }
   }

   private void updateStepSize ()
   {
      double basicStep = minStep;
      // With equal bounds the division would be by zero, so the step stays at minStep.
      if (stepSizer.getMaximum ()
       - stepSizer.getMinimum () > 0)
         basicStep
          = (remainderStep - minStep) * stepSizer.getValue ()
          / (stepSizer.getMaximum () - stepSizer.getMinimum ());
      double constrainedStep = basicStep;
      // After a drag ends, a step that would leave less than minStep becomes the whole remainder.
      // Example: 0.5 left, minStep 0.2, chosen 0.4 leaves 0.1, so the step becomes 0.5. The
      // 0.9999999 factor keeps a leftover that equals minStep up to rounding as a separate step.
      if (!stepSizer.getValueIsAdjusting ()
       && remainderStep - basicStep < minStep * 0.9999999)
      {
         constrainedStep = remainderStep;
         final double runLaterStep = constrainedStep; 
         if (allowSliderCorrection)
            SwingUtilities.invokeLater
             (new Runnable ()
             {
                public void run ()
                {
                   stepSizer.setValue ((int)
                    Math.round (runLaterStep * 1000));
                }
             });
      }
      stepSizeLabel.setText
       (stepSizeFormat.format (constrainedStep));
      // Euler's rule: advance t by h and y by h times the slope at the current point.
      hypPoint = new Point2D.Double
       (t + constrainedStep, y + constrainedStep * hypSlope);
   }
}
