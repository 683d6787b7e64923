package chapter.least_square.Householder;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Example and Random pick x as a click on the plot does; Refresh draws x and the steps done again;
 * Reset clears the plot and the steps.
 */
public class ButtonPanel extends JPanel implements ActionListener
{
    private HouseHolder parent;
    private JButton exampleButton, randomButton, refreshButton, resetButton;

    public ButtonPanel(HouseHolder parentClass)
    {
        parent = parentClass;
        exampleButton = new JButton("Example: x = (3, 4)");
        randomButton = new JButton("Random");
        refreshButton = new JButton("Refresh");
        resetButton = new JButton("Reset");
        exampleButton.addActionListener(this);
        randomButton.addActionListener(this);
        refreshButton.addActionListener(this);
        resetButton.addActionListener(this);

        JPanel bottomPanel = new JPanel();
        bottomPanel.add(refreshButton);
        bottomPanel.add(resetButton);

        setLayout(new GridLayout(3, 1));
        add(exampleButton);
        add(randomButton);
        add(bottomPanel);
    }

    public void actionPerformed(ActionEvent actionEvent)
    {
        Object actionSource = actionEvent.getSource();
        if (actionSource == exampleButton)
            parent.pickVector(new Point2D.Double(3, 4));
        else if (actionSource == randomButton)
            // Entries from -5 to 5 in steps of 0.1, so v = x - alpha*e1 stays in view.
            parent.pickVector(new Point2D.Double(Math.round(Math.random() * 100 - 50) / 10.0,
                                                 Math.round(Math.random() * 100 - 50) / 10.0));
        else if (actionSource == refreshButton)
            parent.refresh();
        else if (actionSource == resetButton)
            parent.resetAll();
    }
}
