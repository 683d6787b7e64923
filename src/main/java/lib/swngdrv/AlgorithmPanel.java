/*
 * Lays out a vertical list of algorithm steps, keeps at most one of them active, and ties any
 * number of execution buttons to that active step. Steps are added through addStep, which links
 * each one back to this panel so the step can ask executionEnabled when it is activated. Choosing
 * an active step with setActiveStep also turns execution on, which enables every registered button
 * and shows the step as runnable. Clearing the active step turns execution off again. A click on a
 * registered button runs the active step's execute only while execution is enabled.
 */
package lib.swngdrv;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ListIterator;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class AlgorithmPanel extends JPanel {
   
   /**
    * Height in pixels of the rigid gap placed between two consecutive steps.
    */
   private static final int Y_GAP = 2;
   
   /**
    * Left null, so the constructor keeps the look-and-feel background.
    */
   private static final Color backgroundColor = null;
   
   private ArrayList steps;
   private AlgorithmStep activeStep;
   private boolean isExecutable;
   
   private static final Border defaultBorder =
      BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(5, 5, 5, 5));
   
   private ExecutionListener exListener;
   private ArrayList exButtons;
   
   /**
    * One instance is shared by every execution button, so each click acts on whichever step is
    * active at that moment.
    */
   private class ExecutionListener implements ActionListener {
   
      public void actionPerformed(ActionEvent e) {
         if (executionEnabled()) activeStep.execute();
      }
   }
   
   public AlgorithmPanel() {
      this((ArrayList)null, (AlgorithmStep)null);
   }
   
   public AlgorithmPanel(ArrayList initialSteps) {
      this(initialSteps, (AlgorithmStep)null);
   }
   
   /**
    * Every element of initialSteps must be a non-null AlgorithmStep. If startStep is given it must
    * be one of them, otherwise an IllegalArgumentException is thrown once all steps have been
    * added.
    */
   public AlgorithmPanel(ArrayList initialSteps, AlgorithmStep startStep) {
   
      setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
      if (backgroundColor != null) setBackground(backgroundColor);
      if (defaultBorder != null) setBorder(defaultBorder);
      
      steps = new ArrayList();
      activeStep = null;
      isExecutable = false;
      
      exListener = new ExecutionListener();
      exButtons = new ArrayList();
      
      Object o;
      boolean foundStart = false;
      if (initialSteps == null) initialSteps = new ArrayList();
      for (ListIterator itr = initialSteps.listIterator(); itr.hasNext(); ) {
         if ((o = itr.next()) == null || !(o instanceof AlgorithmStep))
            throw new IllegalArgumentException("every element of initialSteps must be a non-null AlgorithmStep");
         // The step is added before the comparison so that setActiveStep can find it in steps.
         addStep((AlgorithmStep)o);
         if ((AlgorithmStep)o == startStep) {
            foundStart = true;
            setActiveStep(startStep);
         }
      }
      
      if (!foundStart && startStep != null) throw new IllegalArgumentException("startStep must either be null or be a member of initialSteps");
   }
   
   public void addExecutionButton(AbstractButton button) {
      
      if (button == null) return;
      exButtons.add(button);
      // A button added later starts in the panel's current execution state rather than its own.
      button.setEnabled(executionEnabled());
      button.addActionListener(exListener);
   }
   
   public void addStep(AlgorithmStep aStep) {
   
      if (aStep == null) throw new IllegalArgumentException("aStep must not be null");
      steps.add(aStep);
      aStep.setAlgorithmPanel(this);
      // Gaps go only between steps: the first step gets none, and each later step gets one in
      // front of it.
      if (steps.size() > 1) add(Box.createRigidArea(new Dimension(0, Y_GAP)));
      add(aStep);
   }
   
   /**
    * Inserts vertical glue at the top, after each step that has a later step, and at the bottom,
    * so BoxLayout spreads extra height among the steps. For steps A and B the components go from
    * A, gap, B to glue, A, glue, gap, B, glue.
    */
   public void allowVStretch() {
      
      boolean hasStep = false;
      add(Box.createVerticalGlue(), 0);
      for (int i = 0; i < getComponentCount(); i++) {
         if (getComponent(i) instanceof AlgorithmStep) {
            hasStep = true;
            for (int j = i + 1; j < getComponentCount(); j++)
               if (getComponent(j) instanceof AlgorithmStep) {
                  add(Box.createVerticalGlue(), i + 1);
                  break;
               }
         }
      }
      // With no steps only the top glue is added.
      if (hasStep) add(Box.createVerticalGlue(), getComponentCount());
      
   }
   
   public void disableExecution() {
      
      isExecutable = false;
      for (ListIterator<AbstractButton> bItr = exButtons.listIterator(); bItr.hasNext(); )
         bItr.next().setEnabled(false);
      if (activeStep != null) activeStep.disableExecution();
   }
   
   public void enableExecution() {
   
      // Throws IllegalStateException when no step is active, since there would be nothing to run.
      if (activeStep == null) throw new IllegalStateException("the AlgorithmPanel must have an active step to enable execution");
      
      activeStep.enableExecution();
      for (ListIterator<AbstractButton> bItr = exButtons.listIterator(); bItr.hasNext(); )
         bItr.next().setEnabled(true);
      isExecutable = true;
   }
   
   public boolean executionEnabled() {
   
      return isExecutable;
   }
   
   /**
    * Passing null deactivates the current step and disables execution. Passing a step that was not
    * added to this panel throws IllegalArgumentException.
    */
   public void setActiveStep(AlgorithmStep aStep) {
      
      if (activeStep == aStep) return;
      
      if (aStep == null) {
      
         activeStep.deactivate();
         disableExecution();
         activeStep = null;
         return;
      }
      
      for (ListIterator<AlgorithmStep> itr = steps.listIterator(); itr.hasNext(); ) {
      
         if (itr.next() == aStep) {
            if (activeStep != null) activeStep.deactivate();
            // activate reads executionEnabled, so while execution is off the step first shows as
            // disabled, and the enableExecution call below then switches it to its runnable look.
            aStep.activate();
            activeStep = aStep;
            if (!executionEnabled()) enableExecution();
            return;
         }
      }
      
      throw new IllegalArgumentException("aStep must either be null or be a step on this AlgorithmPanel");
   }
}
