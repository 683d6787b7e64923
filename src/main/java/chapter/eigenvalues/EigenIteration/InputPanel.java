package chapter.eigenvalues.EigenIteration;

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
import javax.swing.JTextField;

/**
 * Panel containing the iteration method, the shift and the matrix size.
 */
public class InputPanel extends JPanel {

	JRadioButton matrix_2x2_RadioButton;
	JRadioButton matrix_3x3_RadioButton;
	JRadioButton matrix_4x4_RadioButton;
	JRadioButton powerIterationRadioButton;
	JRadioButton inverseIterationRadioButton;
	ButtonGroup matrixSizeGroup;
	ButtonGroup methodGroup;
	JTextField shiftTextField;

	ItemListener itemListener = null;

	/**
	 * Constructor: just initializes input boxes.
	 */
	public InputPanel() {
		matrixSizeGroup = new ButtonGroup();
		matrix_2x2_RadioButton = new JRadioButton("2 x 2 Matrix", false);
		matrix_3x3_RadioButton = new JRadioButton("3 x 3 Matrix", false);
		matrix_4x4_RadioButton = new JRadioButton("4 x 4 Matrix", true);

		matrixSizeGroup.add(matrix_2x2_RadioButton);
		matrixSizeGroup.add(matrix_3x3_RadioButton);
		matrixSizeGroup.add(matrix_4x4_RadioButton);

		JLabel matrixSizeLabel = new JLabel("Matrix size");
		matrixSizeLabel.setFont(new Font("Microsoft YaHei UI", Font.BOLD, 17));
		matrixSizeLabel.setForeground(Color.darkGray);
		//Method buttons
		methodGroup = new ButtonGroup();
		powerIterationRadioButton = new JRadioButton("Power iteration", true);
		inverseIterationRadioButton = new JRadioButton("Inverse iteration", false);

		methodGroup.add(powerIterationRadioButton);
		methodGroup.add(inverseIterationRadioButton);

		// The shift is used by inverse iteration only, so it is typeable only then.
		shiftTextField = new JTextField("0", 10);
		shiftTextField.setEditable(false);

		JLabel methodLabel = new JLabel("Method");
		methodLabel.setFont(new Font("Microsoft YaHei UI", Font.BOLD, 17));
		methodLabel.setForeground(Color.darkGray);
		Box shiftBox = Box.createHorizontalBox();
		shiftBox.add(new JLabel("  Shift \u03c3: "));
		shiftBox.add(shiftTextField);

		JPanel methodPanel = new JPanel();
		methodPanel.setLayout(new GridLayout(4, 1));
		methodPanel.add(methodLabel);
		methodPanel.add(powerIterationRadioButton);
		methodPanel.add(inverseIterationRadioButton);
		methodPanel.add(shiftBox);

		JPanel matrixSizePanel = new JPanel();
		matrixSizePanel.setLayout(new GridLayout(4, 1));
		matrixSizePanel.add(matrixSizeLabel);
		matrixSizePanel.add(matrix_2x2_RadioButton);
		matrixSizePanel.add(matrix_3x3_RadioButton);
		matrixSizePanel.add(matrix_4x4_RadioButton);

		Box methodPanelBox = Box.createHorizontalBox();
		methodPanelBox.add(methodPanel);
		methodPanelBox.add(Box.createHorizontalStrut(40));

		Box matrixSizePanelBox = Box.createHorizontalBox();
		matrixSizePanelBox.add(matrixSizePanel);

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(methodPanelBox);
		add(Box.createVerticalStrut(10));
		add(matrixSizePanelBox);
	}

	/**
	 * Adds item listeners to the matrix size and method radio buttons.
	 *
	 * @param listener	new item listener
	 */
	public void addItemListener(ItemListener listener) {
		itemListener = listener;
		matrix_2x2_RadioButton.addItemListener(listener);
		matrix_3x3_RadioButton.addItemListener(listener);
		matrix_4x4_RadioButton.addItemListener(listener);
		powerIterationRadioButton.addItemListener(listener);
		inverseIterationRadioButton.addItemListener(listener);
	}

	public void setEnabledMatrixButtons(boolean flag) {
		matrix_2x2_RadioButton.setEnabled(flag);
		matrix_3x3_RadioButton.setEnabled(flag);
		matrix_4x4_RadioButton.setEnabled(flag);
	}

	public void setEditableShiftTextField(boolean flag) {
		shiftTextField.setEditable(flag);
	}

	/**
	 * Selects the radio button of the given matrix size without notifying the
	 * item listener.
	 *
	 * @param	newSize	new matrix size
	 */
	public void setCurrentMatrixSize(int newSize) {
		matrix_2x2_RadioButton.removeItemListener(itemListener);
		matrix_3x3_RadioButton.removeItemListener(itemListener);
		matrix_4x4_RadioButton.removeItemListener(itemListener);

		matrix_2x2_RadioButton.setSelected(newSize == 2);
		matrix_3x3_RadioButton.setSelected(newSize == 3);
		matrix_4x4_RadioButton.setSelected(newSize == 4);

		matrix_2x2_RadioButton.addItemListener(itemListener);
		matrix_3x3_RadioButton.addItemListener(itemListener);
		matrix_4x4_RadioButton.addItemListener(itemListener);
	}

	/**
	 * The method and the shift are kept, so they can be chosen before Example or Random, which
	 * reset the demo; only the size buttons are enabled again.
	 */
	public void reset() {
		setEnabledMatrixButtons(true);
	}

	public boolean isInverseIteration() {
		return inverseIterationRadioButton.isSelected();
	}

	/**
	 * @return		the current shift value
	 */
	public double getShift() {
		// Throws NumberFormatException for text that is not a number.
		return Double.parseDouble(shiftTextField.getText());
	}
}
