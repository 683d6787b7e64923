/*
 * Builds the main window of a Gaussian-elimination demo and serves as the hub its panels call back
 * into. The constructor puts a drawing panel above the matrix input tables on the left, and the
 * steps, button and input panels on the right, then sets up the shared fonts and number format in
 * Globals. Radio-button events arrive in itemStateChanged, which switches either the matrix size
 * or the number format. A size switch resets every panel and then runs refreshValues, which
 * commits the typed table values and restarts the steps if buttonPanel's flag for that size is
 * set.
 */
package chapter.linear_equations.gaussianelimination;

import Jama.Matrix;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class GaussianElimination extends JPanel implements ItemListener {

	/**
	 * Field initializers run before the constructor body, so drawPanel and buttonPanel receive
	 * this instance before its other panels exist.
	 */
	DrawPanel drawPanel = new DrawPanel(this);
	StepsPanel stepsPanel;
	ButtonPanel buttonPanel = new ButtonPanel(this);
	InputPanel inputPanel = new InputPanel();
	VariableSizeMatrixPanel inputMatricesPanel;

	/**
	 * Only setCurrentMatrixSize writes this field; getCurrentMatrixSize and itemStateChanged read
	 * the size from inputMatricesPanel instead.
	 */
	int currentMatrixSize;
	boolean allEntered; // set true when all matrix elements have
	// been filled in.

	private static JFrame mainFrame = null; // The main window.

	public GaussianElimination() {
		inputPanel.addItemListener(this);
		// The tables start blank; the 3 x 3 one is shown first, as InputPanel
		// preselects the 3 x 3 button.
		inputMatricesPanel = new VariableSizeMatrixPanel(MatrixPanel.BLANK_MATRIX, this);
		stepsPanel = new StepsPanel(this);
		allEntered = false;
		JPanel rightSide = new JPanel();
		rightSide.setLayout(new BoxLayout(rightSide, BoxLayout.Y_AXIS));
		rightSide.add(Box.createVerticalStrut(10));
		rightSide.add(stepsPanel);
		rightSide.add(Box.createVerticalStrut(10));
		rightSide.add(buttonPanel);
		rightSide.add(Box.createVerticalStrut(10));
		rightSide.add(inputPanel);
		rightSide.add(Box.createVerticalStrut(30));

		Box bottomLeft = Box.createHorizontalBox();
		bottomLeft.add(Box.createHorizontalStrut(5));
		bottomLeft.add(inputMatricesPanel);
		bottomLeft.add(Box.createHorizontalStrut(5));

		JPanel leftSide = new JPanel();
		leftSide.setLayout(new BoxLayout(leftSide, BoxLayout.Y_AXIS));
		leftSide.add(Box.createVerticalStrut(10));
		leftSide.add(drawPanel);
		leftSide.add(Box.createVerticalStrut(20));
		leftSide.add(bottomLeft);
		leftSide.add(Box.createVerticalStrut(10));

		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		add(Box.createHorizontalStrut(5));
		add(leftSide);
		add(Box.createHorizontalStrut(10));
		add(rightSide);
		add(Box.createHorizontalStrut(5));
		// MatrixPanel.setValue formats through Globals.numberFormat, so this call must come before
		// any value is written into a table.
		Globals.initializeGlobals();
	}

	public static void main(String args[]) {
		mainFrame = new JFrame();
		mainFrame.setTitle("Gaussian Elimination");
		// Closing the window ends the whole program through System.exit(0).
		mainFrame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				System.exit(0);
			}
		});
		GaussianElimination GaussianEliminationApplet = new GaussianElimination();
		mainFrame.getContentPane().add(GaussianEliminationApplet);
		mainFrame.pack();
		mainFrame.setVisible(true);
	}

	/**
	 * Returns each panel to its starting state, reopens the tables for editing and, through
	 * inputPanel.reset, re-enables the size buttons.
	 */
	public void resetAll() {
		stepsPanel.reset();
		inputPanel.reset();
		inputMatricesPanel.setAllEditable(true);
		drawPanel.reset();
		repaintAll();
	}

	public void setMatrixEditable(boolean flag) {
		// Ends any edit in progress before the editable flag changes, so a half-typed entry is not
		// left open in a table that then becomes locked.
		inputMatricesPanel.stopEditing();
		inputMatricesPanel.setAllEditable(flag);
	}

	public int getCurrentMatrixSize() {
		return inputMatricesPanel.getMatrixSize();
	}

	/**
	 * InputPanel.setCurrentMatrixSize updates the radio buttons with the listener detached, so
	 * this call does not re-enter itemStateChanged.
	 */
	public void setCurrentMatrixSize(int size) {
		currentMatrixSize = size;
		inputMatricesPanel.setVisibleMatrix(size);
		inputPanel.setCurrentMatrixSize(size);
	}

	public void setMatrix(Matrix M) {
		inputMatricesPanel.setMatrix(M);
	}

	public void refreshValues() {
		inputPanel.reset();
		inputMatricesPanel.stopEditing();
		// Order matters: the open editor is committed first, then computeMatrix copies the table
		// text into the matrix and drawPanel, so the restarted steps see the new numbers.
		inputMatricesPanel.computeMatrix();
		// buttonPushed is indexed directly by the size, so it needs at least five slots for a 4 x
		// 4 matrix.
		if (buttonPanel.buttonPushed[inputMatricesPanel.getMatrixSize()]) {
			stepsPanel.getClass();
			stepsPanel.start(0);
		}
		repaintAll();
	}

	public void setAllValuesEntered(boolean flag) {
		allEntered = flag;
		drawPanel.setAllValuesEntered(flag);
	}

	public boolean allValuesEntered() {
		return allEntered;
	}

	public void startDemo() {
		// Unlike refreshValues, this does not commit table edits or reset inputPanel; it only
		// restarts the steps when they are enabled for the current size.
		if (buttonPanel.buttonPushed[inputMatricesPanel.getMatrixSize()]) {
			stepsPanel.getClass();
			stepsPanel.start(0);
		}
		repaintAll();
	}

	public void repaintAll() {
		repaint();
		// drawPanel is redrawn through its own myPaint rather than through repaint.
		drawPanel.myPaint();
		stepsPanel.repaint();
	}

	@Override
	public void itemStateChanged(ItemEvent evt) {
		Object src = evt.getSource();
		int currentMatrixSize = inputMatricesPanel.getMatrixSize();
		if (src.equals(inputPanel.matrix_2x2_RadioButton)) {
			// Choosing the size already shown does nothing, so the entered values are not wiped.
			if (currentMatrixSize != 2) {
				currentMatrixSize = 2;
				drawPanel.setMatrixLength(2);
				inputMatricesPanel.setVisibleMatrix(2);
				resetAll();
				repaintAll();
				refreshValues();
			}
		} else if (src.equals(inputPanel.matrix_3x3_RadioButton)) {
			if (currentMatrixSize != 3) {
				currentMatrixSize = 3;
				drawPanel.setMatrixLength(3);
				inputMatricesPanel.setVisibleMatrix(3);
				resetAll();
				repaintAll();
				refreshValues();
			}
		} else if (src.equals(inputPanel.matrix_4x4_RadioButton)) {
			if (currentMatrixSize != 4) {
				currentMatrixSize = 4;
				drawPanel.setMatrixLength(4);
				inputMatricesPanel.setVisibleMatrix(4);
				resetAll();
				repaintAll();
				refreshValues();
			}
		} else if (src.equals(inputPanel.eFormat_RadioButton)) {
			// The format buttons only reach drawPanel; the tables keep formatting through
			// Globals.numberFormat.
			drawPanel.setFormat(1, 0.45);
		} else if (src.equals(inputPanel.fFormat_RadioButton)) {
			drawPanel.setFormat(2, 0.55);
		} else if (src.equals(inputPanel.gFormat_RadioButton)) {
			drawPanel.setFormat(3, 0.55);
		}
	}

}
