/*
 * Builds a two-row panel of buttons that drive the ConjugateGradient demo passed to its
 * constructor. Every click reaches actionPerformed, which compares the event source with the four
 * stored buttons and calls back into that demo. The two example loaders reset everything, then set
 * a function, plot bounds, contour count and start point before starting the demo. Refresh starts
 * again from the point typed in the input panel, and Reset All clears everything.
 */
package chapter.optimization.ConjugateGradient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

//Draws the JButtons for the ConjugateGradient demo.
public class ButtonPanel extends JPanel implements ActionListener {
    
    /**
     * Every handler works through this reference, including direct calls on its contourPanel.
     */
    private ConjugateGradient parent;
    
    private JButton exampleButton;
    private JButton example2Button;
    private JButton resetButton;
    private JButton refreshButton;
        
    public ButtonPanel(ConjugateGradient parentClass) {
        parent = parentClass;
        
        exampleButton = new JButton("Example 1");
        exampleButton.addActionListener(this);
        example2Button = new JButton("Example 2");
        example2Button.addActionListener(this);
        JPanel firstPanel = new JPanel();
        firstPanel.add(exampleButton);
        firstPanel.add(example2Button);
        
        refreshButton = new JButton("Refresh");
        refreshButton.addActionListener(this);
        resetButton = new JButton("Reset All");
        resetButton.addActionListener(this);
        JPanel secondPanel = new JPanel();
        secondPanel.add(refreshButton);
        secondPanel.add(resetButton);
        
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(firstPanel);
        add(secondPanel);
    }
    
    public void actionPerformed(ActionEvent actionEvent) {
        Object actionSource = actionEvent.getSource();
        if (actionSource.equals(exampleButton))
            setExample();
        else if(actionSource.equals(example2Button))
            setExample2();
        else if (actionSource.equals(refreshButton)) {
            // startDemo, reached through refreshValues, puts the cursor back to default after the
            // plot is redrawn; the steps and old graphics are cleared first so the new run starts
            // from a blank plot.
            parent.setCursor(Globals.waitCursor);
            parent.restart();
            parent.contourPanel.clearGraphicsVector();
            parent.refreshValues();
        }
        else if (actionSource.equals(resetButton))
            parent.resetAll();
    }
    
    public void setExample() {
        // resetAll clears the input fields, the current point and the initial vector, so it has to
        // run before the new start point is set.
        parent.resetAll();
        parent.setCursor(Globals.waitCursor);
        String[] functionStrings = new String[1];
        // This quadratic has its minimum at the origin; the run starts from (5, 1).
        functionStrings[0] = "0.5*x^2+2.5*y^2";
        parent.setFunctions(functionStrings);
        parent.contourPanel.setXYbounds(-6,6,-6,6);
        parent.contourPanel.setNumContours(10);
        Point2D.Double xy = new Point2D.Double(5.0,1.0);
        // startDemo draws the point held in xyPoint, which this call sets, so the call must come
        // first.
        parent.setInitialVector(xy);
        parent.startDemo();
        parent.repaint();
    }
    
    public void setExample2() {
        parent.resetAll();
        parent.setCursor(Globals.waitCursor);
        String[] functionStrings = new String[1];
        // This is the Rosenbrock function, whose minimum at (1, 1) lies inside the bounds set
        // below.
        functionStrings[0] = "100*(y-x^2)^2+(1-x)^2";
        parent.setFunctions(functionStrings);
        parent.contourPanel.setXYbounds(-2,2,-0.5,3.5);
        parent.contourPanel.setNumContours(20);
        Point2D.Double xy = new Point2D.Double(0.0,1.0);
        parent.setInitialVector(xy);
        parent.startDemo();
        parent.repaint();
    }
}
