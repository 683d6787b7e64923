package chapter.eigenvalues.EigenIteration;

import Jama.Matrix;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Panel containing buttons.  Buttons:
 * 1. 4x4 example button;
 * 2. Random matrix button;
 * 3. Refresh button;
 * 4. Reset button.
 */
public class ButtonPanel extends JPanel implements ActionListener {

	//Parent Class.
    private EigenIteration parent;

    //Specific buttons.
    private JButton exampleButton;
    private JButton resetButton;
    private JButton refreshButton;
    private JButton randomButton;

    /**
     * Constructor: adds buttons to panel.
     *
     * @param	parentClass		parent class.
     */
    public ButtonPanel(EigenIteration parentClass) {
		parent = parentClass;

		exampleButton = new JButton("4x4 Example");
		exampleButton.addActionListener(this);

		randomButton = new JButton("Random");
		randomButton.addActionListener(this);

		refreshButton = new JButton("Refresh");
		refreshButton.addActionListener(this);

		resetButton = new JButton("Reset");
		resetButton.addActionListener(this);

		// The 2 x 2 grid fills row by row: example and random on top, refresh and reset below.
		setLayout(new GridLayout(2, 2));
		add(exampleButton);
		add(randomButton);
		add(refreshButton);
		add(resetButton);
    }

    /**
     * Overides the ActionListener method.  Runs the action belonging to the
     * pressed button.
     *
     * @param actionEvent		Action event.
     */
    public void actionPerformed(ActionEvent actionEvent) {
		Object actionSource = actionEvent.getSource();

		// Sources are compared with the four button fields, so a button added later needs its own
		// branch here.
		if (actionSource.equals(exampleButton)) {
			set4x4Example();
		} else if (actionSource.equals(randomButton)) {
			setRandom();
		} else if (actionSource.equals(refreshButton)) {
			// The parent restarts before its values are refreshed.
			parent.restart();
			parent.refreshValues();
		} else if (actionSource.equals(resetButton)) {
			parent.resetAll();
		}
    }

    /**
     * Sets matrix value to a 4x4 example matrix.
     */
    public void set4x4Example() {
		parent.resetAll();
		Matrix matrix = new Matrix(4, 4);
		// The example is symmetric: each entry (i, j) equals (j, i). A random matrix generally is
		// not.
		matrix.set(0, 0, 2.9766);
		matrix.set(0, 1, 0.3945);
		matrix.set(0, 2, 0.4198);
		matrix.set(0, 3, 1.1159);

		matrix.set(1, 0, 0.3945);
		matrix.set(1, 1, 2.7328);
		matrix.set(1, 2, -0.3097);
		matrix.set(1, 3, 0.1129);

		matrix.set(2, 0, 0.4198);
		matrix.set(2, 1, -0.3097);
		matrix.set(2, 2, 2.5675);
		matrix.set(2, 3, 0.6079);

		matrix.set(3, 0, 1.1159);
		matrix.set(3, 1, 0.1129);
		matrix.set(3, 2, 0.6079);
		matrix.set(3, 3, 1.7231);

		parent.setCurrentMatrixSize(4);
		parent.setMatrix(matrix);
		parent.startDemo();
    }

    /**
     * Sets matrix value to random values.
     */
    public void setRandom() {
		parent.resetAll();
		int matrixSize = parent.getCurrentMatrixSize();

		Matrix matrix = new Matrix(matrixSize, matrixSize);
		for (int row = 0; row < matrixSize; row++) {
			for (int col = 0; col < matrixSize; col++) {
			// generate number between -1.5 and 1.5 and round to one decimal point
				double value = (double) Math.round(30.0 * (0.5 - Math.random())) / 10.0;
				// Math.random() is in [0, 1), so the rounded value is a whole number from -15 to
				// 15 before dividing by 10. Example: Math.random() = 0.2 gives 30 * 0.3 = 9,
				// stored as 0.9.
				matrix.set(row, col, value);
			}
		}

		parent.setCurrentMatrixSize(matrixSize);
		parent.setMatrix(matrix);
		parent.startDemo();
    }
}
