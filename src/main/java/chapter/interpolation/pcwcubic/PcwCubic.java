/*
 * Builds a Swing panel that puts a GraphicsField canvas beside the controls that choose the data
 * points and the interpolant type. Each control writes to the shared interpolantType and
 * interpolantParams fields, then passes both to the canvas and repaints. The point buttons move
 * the canvas between states 0, 1 and 2, and they enable or disable one another to match. A
 * CardLayout panel shows the extra inputs for the selected type: derivative sliders or the two
 * not-a-knot combo boxes. buildParamsPanel must run before buildMainPanel, because the latter
 * reads paramsPanel and loads an example that fills those combo boxes.
 */
package chapter.interpolation.pcwcubic;

import chapter.integration.nderivs.GraphParameters;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Main panel of the application for drawing piecewise-cubic interpolating
 * functions.
 *
 */

public class PcwCubic extends JPanel {

    // Graphics field (drawing canvas)
    private GraphicsField gf;

    // Main user controls
    private JButton exOne, // display Example 1
            exTwo, // display Example 2
            choosePoints, // allow user to click to select points
            applyPoints, // create new interpolant with new data
            cancelPoints, // cancel choosePoints state
            addPoint; // add/remove individual point

    // Controls for the boundary conditions
    private JPanel paramsPanel;
    /**
     * Integer sliders from -10 to 10. Their values go into interpolantParams as boxed Integers,
     * left first.
     */
    private JSlider leftEndpoint, rightEndpoint; // endpoint derivative
    // parameters
    private JComboBox leftNoKnot, rightNoKnot; // not knots
    /**
     * Keep the two not-a-knot combo boxes in step, so that neither box offers the value the other
     * box currently has selected.
     */
    private KnotAL leftKnotAL, rightKnotAL;
    /**
     * Set by the type combo box: 0 specified derivatives, 1 natural, 2 not-a-knot, 3 periodic,
     * GraphicsField.MONOTONIC for monotonic Hermite. updateParamsPanel picks the card from this
     * value.
     */
    private int interpolantType = -1; // -1: Monotonic Hermite
    /**
     * null for types that take no parameters, otherwise two Integers. Listeners replace the list
     * rather than edit it, so the canvas never sees it change after the call.
     */
    private ArrayList interpolantParams = null; // parameters for the interpolant type


    // Main panel containing interactive drawing canvas and buttons
    private JPanel buildMainPanel() {

        JPanel main = new JPanel(new BorderLayout());

        gf = new GraphicsField(this);
        gf.setPreferredSize(new Dimension(350, 350));
        gf.setParameters(new GraphParameters(1, 100, 20, 0, 100, 20,
                0.0, 10.0, 0.0, 10.0));
        main.add(gf, BorderLayout.CENTER);

        JPanel controlsPanel = new JPanel();

        controlsPanel.setLayout(new BoxLayout(controlsPanel,
                BoxLayout.Y_AXIS));
        controlsPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));


        // Example button widgets for Example1, Example2;
        // handle actionPerformed() of with calls to showExample()
        exOne = new JButton("Example 1");
        exOne.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showExample(1);
            }
        });
        exTwo = new JButton("Example 2");
        exTwo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showExample(2);
            }
        });
        JPanel exBPanel = new JPanel(new GridLayout(1, 2));
        exBPanel.add(exOne);
        exBPanel.add(exTwo);
        Dimension exBPSize = exBPanel.getPreferredSize();
        // The maximum width is unbounded but the height is fixed at the preferred height, so the
        // vertical BoxLayout stretches this row across but not down.
        exBPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE,
                (int) exBPSize.getHeight()));
        exBPanel.setAlignmentX(0.5f);
        controlsPanel.add(exBPanel);
        controlsPanel.add(Box.createRigidArea(new Dimension(0, 10)));


        // Buttons for enabling point selection mode
        choosePoints = new JButton("Choose Points");
        applyPoints = new JButton("Apply");
        cancelPoints = new JButton("Cancel");

        addPoint = new JButton("Add Point");


        applyPoints.setEnabled(false);
        cancelPoints.setEnabled(false);
        ActionListener pointSelectListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // One listener serves all four point buttons and branches on the source. The final
                // else branch is the Apply button.
                if (e.getSource() == choosePoints) {

                    // Enable applyPoints, cancelPoints;
                    // disable others
                    exOne.setEnabled(false);
                    exTwo.setEnabled(false);
                    addPoint.setEnabled(false);
                    choosePoints.setEnabled(false);
                    // In state 1 only Apply and Cancel stay enabled, so the user must leave this
                    // state through one of them.
                    gf.setState(1);
                    applyPoints.setEnabled(true);
                    cancelPoints.setEnabled(true);
                } else if (e.getSource() == addPoint) {

                    // Enable cancelPoints;
                    // disable others
                    exOne.setEnabled(false);
                    exTwo.setEnabled(false);
                    choosePoints.setEnabled(false);
                    addPoint.setEnabled(false);
                    // Apply stays disabled here, so Cancel is the only way out of state 2.
                    gf.setState(2);
                    cancelPoints.setEnabled(true);
                } else if (e.getSource() == cancelPoints) {

                    // Disable applyPoints, cancelPoints;
                    // enable others
                    applyPoints.setEnabled(false);
                    cancelPoints.setEnabled(false);
                    // The false argument is passed on Cancel, and true on Apply.
                    gf.setState(0, false);
                    choosePoints.setEnabled(true);
                    addPoint.setEnabled(true);
                    exTwo.setEnabled(true);
                    exOne.setEnabled(true);
                } else {

                    // Buttons return to the idle layout only when the canvas accepts the change.
                    // On false, the panel stays in selection mode so the user can keep editing.
                    if (gf.setState(0, true)) {

                        // Disable applyPoints, cancelPoints;
                        // enable others
                        applyPoints.setEnabled(false);
                        cancelPoints.setEnabled(false);
                        choosePoints.setEnabled(true);
                        addPoint.setEnabled(true);
                        exTwo.setEnabled(true);
                        exOne.setEnabled(true);
                    }
                }
                // The current interpolant is re-sent after every branch, whether or not the state
                // change succeeded.
                gf.setInterpolant(interpolantType, interpolantParams);
                gf.repaint();
            }
        };
        choosePoints.addActionListener(pointSelectListener);
        applyPoints.addActionListener(pointSelectListener);
        cancelPoints.addActionListener(pointSelectListener);
        addPoint.addActionListener(pointSelectListener);

        addPoint.setMaximumSize(addPoint.getPreferredSize());
        addPoint.setAlignmentX(0.5f);
        controlsPanel.add(addPoint);

        choosePoints.setMaximumSize(choosePoints.getPreferredSize());
        choosePoints.setAlignmentX(0.5f);
        controlsPanel.add(choosePoints);

        JPanel appCanPanel = new JPanel(new GridLayout(1, 2));
        appCanPanel.add(applyPoints);
        appCanPanel.add(cancelPoints);
        // The height comes from the example-button row's preferred size, so both two-button rows
        // get the same height.
        Dimension appCanPSize = exBPanel.getPreferredSize();
        appCanPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE,
                (int) appCanPSize.getHeight()));
        appCanPanel.setAlignmentX(0.5f);
        controlsPanel.add(appCanPanel);
        controlsPanel.add(Box.createRigidArea(new Dimension(0, 10)));

        // List of possible parameter types
        Vector types = new Vector();
        // Index 0 must stay Monotonic Hermite, because buildMainPanel selects index 0 at startup.
        types.add(new String("Monotonic Hermite"));
        types.add(new String("Specified first derivatives"));
        types.add(new String("Natural"));
        types.add(new String("Not-a-knot"));
        types.add(new String("Periodic"));
        JComboBox typeSelect = new JComboBox(types);
        typeSelect.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String selection = typeSelect.getSelectedItem().toString();
                // Cleared first so that Natural, Periodic and Monotonic Hermite pass null.
                interpolantParams = null;

                if (selection.equals("Specified first derivatives")) {
                    interpolantType = 0;
                    interpolantParams = new ArrayList();
                    // Takes the sliders' current positions, so switching back to this type keeps
                    // the last chosen derivatives.
                    interpolantParams.add(leftEndpoint.getValue());
                    interpolantParams.add(rightEndpoint.getValue());
                } else if (selection.equals("Natural")) {
                    interpolantType = 1;
                } else if (selection.equals("Not-a-knot")) {
                    interpolantType = 2;
                    interpolantParams = new ArrayList();
                    // The current not-a-knot selections, left box first.
                    interpolantParams.add(leftNoKnot.getSelectedItem());
                    interpolantParams.add(rightNoKnot.getSelectedItem());
                } else if (selection.equals("Periodic")) {
                    interpolantType = 3;
                } else if (selection.equals("Monotonic Hermite")) {
                    interpolantType = GraphicsField.MONOTONIC;
                }
                gf.setInterpolant(interpolantType, interpolantParams);
                // The card is switched after the interpolant is set. Both depend on
                // interpolantType, which was assigned above.
                updateParamsPanel();
                gf.repaint();
            }
        });

        JLabel typeLabel = new JLabel("Type of Interpolant");
        typeLabel.setLabelFor(typeSelect);
        typeLabel.setMaximumSize(typeLabel.getPreferredSize());
        typeLabel.setAlignmentX(0.5f);
        controlsPanel.add(typeLabel);
        controlsPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        typeSelect.setMaximumSize(typeSelect.getPreferredSize());
        controlsPanel.add(typeSelect);
        controlsPanel.add(Box.createRigidArea(new Dimension(0, 10)));

        // paramsPanel must already exist here; the constructor builds it first. The width is
        // unbounded and the height is capped at its preferred height, as for the button rows.
        Dimension paramsPSize = paramsPanel.getPreferredSize();
        paramsPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE,
                (int) paramsPSize.getHeight()));
        controlsPanel.add(paramsPanel);

        controlsPanel.setMaximumSize(controlsPanel.getPreferredSize());

        main.add(controlsPanel, BorderLayout.EAST);


        // Initialize example and interpolant, then show
        showExample(1);
        // Index 0 is Monotonic Hermite, matching the one-argument setInterpolant call below.
        typeSelect.setSelectedIndex(0);
        gf.setInterpolant(GraphicsField.MONOTONIC);

        main.setPreferredSize(new Dimension(640, 400));
        return main;
    }


    // Build panel with parameters
    private void buildParamsPanel() {
        // Three cards: "blank", "derivs" and "noKnot". These names must match the strings in
        // updateParamsPanel.
        paramsPanel = new JPanel(new CardLayout(5, 5));
        JPanel blankPanel = new JPanel();
        paramsPanel.add(blankPanel, "blank");

        // Shared by both sliders. Any movement rebuilds the list as (left, right) and redraws. It
        // does not test interpolantType, but the sliders sit on the "derivs" card, which is shown
        // only for type 0.
        ChangeListener drvListener = new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                interpolantParams = new ArrayList();
                interpolantParams.add(leftEndpoint.getValue());
                interpolantParams.add(rightEndpoint.getValue());
                gf.setInterpolant(interpolantType, interpolantParams);
                gf.repaint();
            }
        };

        // Sliders for first derivative
        leftEndpoint = new JSlider(JSlider.VERTICAL, -10, 10, 0);
        leftEndpoint.addChangeListener(drvListener);
        leftEndpoint.setLabelTable(leftEndpoint.createStandardLabels(5));
        leftEndpoint.setPaintLabels(true);
        leftEndpoint.setPaintTicks(true);
        rightEndpoint = new JSlider(JSlider.VERTICAL, -10, 10, 0);
        rightEndpoint.addChangeListener(drvListener);
        rightEndpoint.setLabelTable(rightEndpoint.createStandardLabels(5));
        rightEndpoint.setPaintLabels(true);
        rightEndpoint.setPaintTicks(true);

        JPanel leftPanel = new JPanel();
        leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.Y_AXIS));
        JLabel leftHighLabel = new JLabel("Left");
        leftHighLabel.setMaximumSize(leftHighLabel.getPreferredSize());
        leftHighLabel.setAlignmentX(0.5f);
        JLabel leftLowLabel = new JLabel("Endpoint");
        leftLowLabel.setMaximumSize(leftLowLabel.getPreferredSize());
        leftLowLabel.setAlignmentX(0.5f);
        leftEndpoint.setAlignmentX(0.5f);
        leftPanel.add(leftHighLabel);
        leftPanel.add(leftLowLabel);
        leftPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        leftPanel.add(leftEndpoint);

        JPanel rightPanel = new JPanel();
        rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));
        JLabel rightHighLabel = new JLabel("Right");
        rightHighLabel.setMaximumSize(rightHighLabel.getPreferredSize());
        rightHighLabel.setAlignmentX(0.5f);
        JLabel rightLowLabel = new JLabel("Endpoint");
        rightLowLabel.setMaximumSize(rightLowLabel.getPreferredSize());
        rightLowLabel.setAlignmentX(0.5f);
        rightEndpoint.setAlignmentX(0.5f);
        rightPanel.add(rightHighLabel);
        rightPanel.add(rightLowLabel);
        rightPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        rightPanel.add(rightEndpoint);

        JPanel derivPanel = new JPanel(new GridLayout(1, 2));
        derivPanel.add(leftPanel);
        derivPanel.add(rightPanel);
        paramsPanel.add(derivPanel, "derivs");

        // Combo boxes for not-knots.
        leftNoKnot = new JComboBox();
        rightNoKnot = new JComboBox();
        leftNoKnot.setEditable(false);
        rightNoKnot.setEditable(false);
        // Each listener gets its own box as self and the opposite box as other. That is why the
        // second one is built with the arguments swapped.
        leftKnotAL = new KnotAL(leftNoKnot, rightNoKnot);
        leftNoKnot.addActionListener(leftKnotAL);
        rightKnotAL = new KnotAL(rightNoKnot, leftNoKnot);
        rightNoKnot.addActionListener(rightKnotAL);

        JPanel noKnotPanel = new JPanel();
        noKnotPanel.setLayout(new BoxLayout(noKnotPanel, BoxLayout.Y_AXIS));
        JLabel noKnotLabel = new JLabel("Not-knots");
        noKnotLabel.setMaximumSize(noKnotLabel.getPreferredSize());
        noKnotLabel.setAlignmentX(0.5f);
        noKnotPanel.add(noKnotLabel);
        JPanel noKnotSubPanel = new JPanel(new GridLayout(1, 2, 20, 0));
        // The label is attached to the sub-panel, not to either combo box.
        noKnotLabel.setLabelFor(noKnotSubPanel);
        noKnotSubPanel.add(leftNoKnot);
        noKnotSubPanel.add(rightNoKnot);
        noKnotSubPanel.setBorder(BorderFactory.createEmptyBorder(5, 15, 0, 15));
        Dimension nksPSize = noKnotSubPanel.getPreferredSize();
        noKnotSubPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE,
                (int) nksPSize.getHeight()));
        noKnotSubPanel.setAlignmentX(0.5f);
        noKnotPanel.add(noKnotSubPanel);

        paramsPanel.add(noKnotPanel, "noKnot");
    }


    ArrayList getInterpolantParams() {
        return interpolantParams;
    }


    int getInterpolantType() {
        return interpolantType;
    }


    /**
     * Order matters. buildMainPanel reads paramsPanel's size, and its call to showExample reaches
     * updatePoints, which uses the combo boxes and KnotAL listeners built in buildParamsPanel.
     */
    public PcwCubic() {  // Build widgets, initialize, and
        super(); // show first example
        buildParamsPanel();
        add(buildMainPanel());
    }


    // Initialize example and display with showExample(int example)
    private void showExample(int example) {
        // Any number other than 1 or 2 leaves the list empty, and updatePoints then rejects it
        // with the dialog.
        ArrayList examplePoints = new ArrayList();
        switch (example) {
            case 1 -> {
                examplePoints.add(new Point2D.Double(0.0, 8.0));
                examplePoints.add(new Point2D.Double(1.0, 6.0));
                examplePoints.add(new Point2D.Double(3.0, 5.5));
                examplePoints.add(new Point2D.Double(4.0, 1.5));
                examplePoints.add(new Point2D.Double(6.0, 1.2));
                examplePoints.add(new Point2D.Double(7.0, 1.1));
                examplePoints.add(new Point2D.Double(9.0, 1.0));
                examplePoints.add(new Point2D.Double(10.0, 1.0));
            }
            case 2 -> {
                examplePoints.add(new Point2D.Double(0.0, 1.0));
                examplePoints.add(new Point2D.Double(0.5, 5.8));
                examplePoints.add(new Point2D.Double(1.0, 7.0));
                examplePoints.add(new Point2D.Double(6.0, 7.0));
                examplePoints.add(new Point2D.Double(7.0, 5.5));
                examplePoints.add(new Point2D.Double(9.0, 1.0));
            }
            default -> {
            }
        }
        updatePoints(examplePoints);
        // Runs even if updatePoints rejected the points. The canvas then keeps its previous
        // points.
        gf.setInterpolant(interpolantType, interpolantParams);
        gf.repaint();
    }


    // Show the parameter card matching the interpolant type
    private void updateParamsPanel() {
        // Any type without parameters, including Monotonic Hermite, falls through to the blank
        // card.
        switch (interpolantType) {
            case 0 -> {
                CardLayout cl = (CardLayout) (paramsPanel.getLayout());
                cl.show(paramsPanel, "derivs");
            }
            case 2 -> {
                CardLayout cl2 = (CardLayout) (paramsPanel.getLayout());
                cl2.show(paramsPanel, "noKnot");
            }
            default -> {
                CardLayout cl3 = (CardLayout) (paramsPanel.getLayout());
                cl3.show(paramsPanel, "blank");
            }
        }
    }


    /**
     * Returns false and shows a dialog for fewer than four points, before touching the combo boxes
     * or the canvas. On success, it refills the not-a-knot boxes, resets not-a-knot parameters and
     * hands the list to the canvas.
     */
    boolean updatePoints(ArrayList points) {
        // First check to make sure there are at
        // least four points
        int n = points.size();
        if (n < 4) {
            JOptionPane.showMessageDialog(this,
                    "At least four points must be chosen.",
                    "Invalid Set of Points",
                    JOptionPane.INFORMATION_MESSAGE);
            return false;
        }

        // Repopulate combo boxes with new set of points
        leftNoKnot.removeAllItems();
        rightNoKnot.removeAllItems();
        // With lastSelection null, KnotAL returns early for the action events fired while items
        // are added and selected below, so no items move between the boxes during the refill.
        leftKnotAL.setSelection(null);
        rightKnotAL.setSelection(null);
        // For n = 6 the left box gets 2, 3, 4 and the right box gets 3, 4, 5. Each box holds the
        // values from 2 to n-1 except the one selected in the other box (5 and 2 respectively).
        for (int i = 2; i < n; i++) {
            if (i < n - 1) {
                leftNoKnot.addItem(new Integer(i));
            }
            if (i > 2) {
                rightNoKnot.addItem(new Integer(i));
            }
        }
        // Seeded before setSelectedIndex. Any event that call fires then finds the selection equal
        // to lastSelection and returns early.
        leftKnotAL.setSelection(new Integer(2));
        leftNoKnot.setSelectedIndex(0);
        rightKnotAL.setSelection(new Integer(n - 1));
        // The right box holds n-3 items, so index n-4 is its last one, the value n-1. For n = 6
        // that is index 2, value 5.
        rightNoKnot.setSelectedIndex(n - 4);

        // Initialize the params array with default values
        if (interpolantType == 2) {
            interpolantParams = new ArrayList();
            interpolantParams.add(new Integer(2));
            interpolantParams.add(new Integer(n - 1));
        }
        gf.setPoints(points);

        // If not in point selection mode, reset the buttons
        if (!applyPoints.isEnabled()) {

            // Disable cancelPoints;
            // enable others
            cancelPoints.setEnabled(false);
            choosePoints.setEnabled(true);
            addPoint.setEnabled(true);
            exTwo.setEnabled(true);
            exOne.setEnabled(true);
        }
        return true;
    }


    /**
     * Listens to one not-a-knot box. When its selection moves from lastSelection to a new value,
     * it removes the new value from the other box and puts the old value back into it. Each box
     * therefore always holds the values from 2 to n-1 except the other box's selection.
     */
    private class KnotAL implements ActionListener {

        /**
         * The value selected before the current event. null makes actionPerformed do nothing.
         */
        Integer lastSelection;
        JComboBox self, other;


        private KnotAL(JComboBox initSelf, JComboBox initOther) {
            super();
            self = initSelf;
            other = initOther;
        }


        public void actionPerformed(ActionEvent e) {

            // If both non-null and different,
            // remove new selection from other
            // and add previous selection to other
            Integer selected = (Integer) self.getSelectedItem();
            Integer otherSelected = (Integer) other.getSelectedItem();
            // Skips the event when tracking is off, when either box is empty during a refill, or
            // when the same value is chosen again.
            if (lastSelection == null || selected == null ||
                    otherSelected == null || selected.intValue() == lastSelection.intValue()) {
                return;
            }
            other.removeItem(selected);
            // The other box now holds the values from 2 to n-1 without the new selection, in
            // ascending order, so the old value's position is its offset from 2, less one if the
            // removed value was below it. Example with n = 6: if the left box moves from 4 to 2,
            // removing 2 leaves [3, 5] in the right box, and 4 goes in at index 4-2-1 = 1, giving
            // [3, 4, 5].
            int insertionIndex = lastSelection.intValue() - 2;
            if (lastSelection.intValue() > selected.intValue()) {
                insertionIndex--;
            }
            other.insertItemAt(lastSelection, insertionIndex);
            lastSelection = selected;

            // Update the parameters
            interpolantParams = new ArrayList();
            interpolantParams.add(selected);
            interpolantParams.add(otherSelected);
            gf.setInterpolant(interpolantType, interpolantParams);
            gf.repaint();
        }


        /**
         * Used by updatePoints, with null to switch tracking off during a refill and with the
         * default value to switch it back on.
         */
        private void setSelection(Integer selected) {
            lastSelection = selected;
        }
    }
}
