/*
 * Holds two radio-button groups, one for the matrix size (2, 3 or 4) and one for the number format
 * (e, f or g), with 3 x 3 and g selected at start. addItemListener attaches a single listener to
 * all six buttons and remembers it. setCurrentMatrixSize detaches that listener while it moves the
 * size selection, so programmatic changes raise no events, and reset re-enables the size buttons.
 */
package chapter.linear_equations.gaussianelimination;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class InputPanel extends JPanel {

	JRadioButton matrix_2x2_RadioButton;
	JRadioButton matrix_3x3_RadioButton;
	JRadioButton matrix_4x4_RadioButton;

	JRadioButton eFormat_RadioButton;
	JRadioButton fFormat_RadioButton;
	JRadioButton gFormat_RadioButton;

	ButtonGroup matrixSizeGroup;
	ButtonGroup formatGroup;

	/**
	 * Remembered so setCurrentMatrixSize can detach and reattach the same listener; it stays null
	 * until addItemListener runs.
	 */
	ItemListener itemListener = null;

//	创建所有按钮，并将它们分为两组——一组用于选择矩阵大小，另一组用于选择数字格式。

	public InputPanel() {
		// Each ButtonGroup makes its buttons mutually exclusive, so selecting one size or format
		// deselects the previous one.
		matrixSizeGroup = new ButtonGroup();
		matrix_2x2_RadioButton = new JRadioButton("2 x 2 Matrix", false);
		matrix_3x3_RadioButton = new JRadioButton("3 x 3 Matrix", true);
		matrix_4x4_RadioButton = new JRadioButton("4 x 4 Matrix", false);
		matrixSizeGroup.add(matrix_2x2_RadioButton);
		matrixSizeGroup.add(matrix_3x3_RadioButton);
		matrixSizeGroup.add(matrix_4x4_RadioButton);
		JLabel matrixSizeLabel = new JLabel("Matrix size");
		matrixSizeLabel.setFont(new Font("Microsoft YaHei UI", Font.BOLD, 17));
		matrixSizeLabel.setForeground(Color.DARK_GRAY);

		formatGroup = new ButtonGroup();
		eFormat_RadioButton = new JRadioButton("e", false);
		fFormat_RadioButton = new JRadioButton("f", false);
		gFormat_RadioButton = new JRadioButton("g", true);
		formatGroup.add(eFormat_RadioButton);
		formatGroup.add(fFormat_RadioButton);
		formatGroup.add(gFormat_RadioButton);
		JLabel formatLabel = new JLabel("Format");
		formatLabel.setFont(new Font("Microsoft YaHei UI", Font.BOLD, 17));
		formatLabel.setForeground(Color.DARK_GRAY);

		JPanel matrixSizePanel = new JPanel();
		// Four rows: the heading label followed by the three buttons.
		matrixSizePanel.setLayout(new GridLayout(4, 1));
		matrixSizePanel.add(matrixSizeLabel);
		matrixSizePanel.add(matrix_2x2_RadioButton);
		matrixSizePanel.add(matrix_3x3_RadioButton);
		matrixSizePanel.add(matrix_4x4_RadioButton);

		JPanel formatPanel = new JPanel();
		formatPanel.setLayout(new GridLayout(4, 1));
		formatPanel.add(formatLabel);
		formatPanel.add(eFormat_RadioButton);
		formatPanel.add(fFormat_RadioButton);
		formatPanel.add(gFormat_RadioButton);

		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		add(Box.createHorizontalStrut(15));
		add(matrixSizePanel);
		add(Box.createHorizontalStrut(35));
		add(formatPanel);
	}

	public void addItemListener(ItemListener listener) {
		// Only the latest listener is remembered; if this is called twice, the earlier listener
		// stays attached but setCurrentMatrixSize does not detach it.
		itemListener = listener;
		matrix_2x2_RadioButton.addItemListener(listener);
		matrix_3x3_RadioButton.addItemListener(listener);
		matrix_4x4_RadioButton.addItemListener(listener);
		eFormat_RadioButton.addItemListener(listener);
		fFormat_RadioButton.addItemListener(listener);
		gFormat_RadioButton.addItemListener(listener);
	}

	public void setEnabledMatrixButtons(boolean flag) {
		matrix_2x2_RadioButton.setEnabled(flag);
		matrix_3x3_RadioButton.setEnabled(flag);
		matrix_4x4_RadioButton.setEnabled(flag);
	}

	public void setCurrentMatrixSize(int newSize) {
		// This method sets these size buttons to agree with the
		// size of the current matrix without notifying the listener.
		matrix_2x2_RadioButton.removeItemListener(itemListener);
		// Without this detaching, each setSelected below would fire itemStateChanged and could
		// trigger a full reset of the panels.
		matrix_3x3_RadioButton.removeItemListener(itemListener);
		matrix_4x4_RadioButton.removeItemListener(itemListener);
		// Only the button whose size equals newSize is set selected.
		matrix_2x2_RadioButton.setSelected(newSize == 2);
		matrix_3x3_RadioButton.setSelected(newSize == 3);
		matrix_4x4_RadioButton.setSelected(newSize == 4);
		matrix_2x2_RadioButton.addItemListener(itemListener);
		matrix_3x3_RadioButton.addItemListener(itemListener);
		matrix_4x4_RadioButton.addItemListener(itemListener);
	}

	public void reset() {
		setEnabledMatrixButtons(true);
	}

}
