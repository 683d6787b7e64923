/*
 * Builds the Swing controls for choosing a QR-iteration shift strategy (Rayleigh, Wilkinson or a
 * typed value) and a matrix size of 2, 3 or 4, with a text field for the typed shift. A caller
 * registers one ItemListener through addItemListener, and the panel keeps it so
 * setCurrentMatrixSize can change the size selection without firing it. getShiftMethod turns the
 * selected button into an int code, and getShift parses the text field. setShift and
 * setShiftChanged depend on Globals, so Globals.initializeGlobals must run before they are called.
 */
package chapter.eigenvalues.QRIteration;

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
 * Panel containing input boxes values.
 */
public class InputPanel extends JPanel {

	/**
	 * Codes returned by getShiftMethod; RAYLEIGH_SHIFT is also the fallback when neither of the
	 * other two buttons is selected.
	 */
	public static final int RAYLEIGH_SHIFT = 0;
	public static final int WILKINSON_SHIFT = 1;
	public static final int ENTER_SHIFT = 2;

	JRadioButton matrix_2x2_RadioButton;
	JRadioButton matrix_3x3_RadioButton;
	JRadioButton matrix_4x4_RadioButton;
	JRadioButton shiftRayleighRadioButton;
	JRadioButton shiftWilkinsonRadioButton;
	JRadioButton shiftEnterRadioButton;
	ButtonGroup matrixSizeGroup;
	ButtonGroup shiftGroup;
	JTextField shiftEnterTextField;

	/**
	 * Only the listener from the most recent addItemListener call is remembered, and
	 * setCurrentMatrixSize detaches and reattaches just that one.
	 */
	ItemListener itemListener = null;

	/**
	 * Constructor: just initializes input boxes.
	 */
	public InputPanel() {
		// Each ButtonGroup keeps at most one of its buttons selected, so the 4x4 button that
		// starts selected is the initial size.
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
		//Shift value buttons
		shiftGroup = new ButtonGroup();
		shiftRayleighRadioButton = new JRadioButton("Rayleigh", true);
		shiftWilkinsonRadioButton = new JRadioButton("Wilkinson", false);
		shiftEnterRadioButton = new JRadioButton("Enter: ", false);

		shiftGroup.add(shiftRayleighRadioButton);
		shiftGroup.add(shiftWilkinsonRadioButton);
		shiftGroup.add(shiftEnterRadioButton);

		shiftEnterTextField = new JTextField(10);
		// The field starts read-only, and only setEditableShiftTextField changes that; reset
		// leaves its editability unchanged.
		shiftEnterTextField.setEditable(false);

		JLabel shiftLabel = new JLabel("Shift");
		shiftLabel.setFont(new Font("Microsoft YaHei UI", Font.BOLD, 17));
		shiftLabel.setForeground(Color.darkGray);
		Box shiftEnterBox = Box.createHorizontalBox();
		shiftEnterBox.add(shiftEnterRadioButton);
		shiftEnterBox.add(shiftEnterTextField);

		JPanel shiftPanel = new JPanel();
		shiftPanel.setLayout(new GridLayout(4, 1));
		shiftPanel.add(shiftLabel);
		shiftPanel.add(shiftRayleighRadioButton);
		shiftPanel.add(shiftWilkinsonRadioButton);
		shiftPanel.add(shiftEnterBox);

		JPanel matrixSizePanel = new JPanel();
		matrixSizePanel.setLayout(new GridLayout(4, 1));
		matrixSizePanel.add(matrixSizeLabel);
		matrixSizePanel.add(matrix_2x2_RadioButton);
		matrixSizePanel.add(matrix_3x3_RadioButton);
		matrixSizePanel.add(matrix_4x4_RadioButton);

		Box shiftPanelBox = Box.createHorizontalBox();
		shiftPanelBox.add(shiftPanel);
		shiftPanelBox.add(Box.createHorizontalStrut(40));

		Box matrixSizePanelBox = Box.createHorizontalBox();
		matrixSizePanelBox.add(matrixSizePanel);

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(shiftPanelBox);
		add(Box.createVerticalStrut(10));
		add(matrixSizePanelBox);
	}

	/**
	 * Adds item listeners to the matrix size and shift radio buttons.
	 *
	 * @param listener	new item listener
	 */
	public void addItemListener(ItemListener listener) {
		// The listener is stored before it is attached to all six buttons so that
		// setCurrentMatrixSize can later remove the same instance.
		itemListener = listener;
		matrix_2x2_RadioButton.addItemListener(listener);
		matrix_3x3_RadioButton.addItemListener(listener);
		matrix_4x4_RadioButton.addItemListener(listener);
		shiftRayleighRadioButton.addItemListener(listener);
		shiftWilkinsonRadioButton.addItemListener(listener);
		shiftEnterRadioButton.addItemListener(listener);
	}

	public void setEnabledShiftButtons(boolean flag) {
		shiftRayleighRadioButton.setEnabled(flag);
		shiftWilkinsonRadioButton.setEnabled(flag);
		shiftEnterRadioButton.setEnabled(flag);
	}

	public void setEnabledMatrixButtons(boolean flag) {
		matrix_2x2_RadioButton.setEnabled(flag);
		matrix_3x3_RadioButton.setEnabled(flag);
		matrix_4x4_RadioButton.setEnabled(flag);
	}

	public void setEditableShiftTextField(boolean flag) {
		shiftEnterTextField.setEditable(flag);
	}

	/**
	 * Selects the radio button of the given matrix size without notifying the
	 * item listener.
	 *
	 * @param	newSize	new matrix size
	 */
	public void setCurrentMatrixSize(int newSize) {
		// Detaching the listener first means the setSelected calls below produce no item events
		// for the listener, so a program-driven size change is not handled as a user choice.
		matrix_2x2_RadioButton.removeItemListener(itemListener);
		matrix_3x3_RadioButton.removeItemListener(itemListener);
		matrix_4x4_RadioButton.removeItemListener(itemListener);

		// Inside a ButtonGroup, setSelected(false) on the selected button has no effect, so a size
		// other than 2, 3 or 4 leaves the previous choice selected.
		matrix_2x2_RadioButton.setSelected(newSize == 2);
		matrix_3x3_RadioButton.setSelected(newSize == 3);
		matrix_4x4_RadioButton.setSelected(newSize == 4);

		matrix_2x2_RadioButton.addItemListener(itemListener);
		matrix_3x3_RadioButton.addItemListener(itemListener);
		matrix_4x4_RadioButton.addItemListener(itemListener);
	}

	public void reset() {
		setEnabledMatrixButtons(true);
		setEnabledShiftButtons(true);
		shiftEnterTextField.setText("");
	}

	/**
	 * @return	the selected shift method
	 */
	public int getShiftMethod() {
		// Wilkinson is checked first, then Enter, and Rayleigh is returned for anything else.
		if (shiftWilkinsonRadioButton.isSelected()) {
			return WILKINSON_SHIFT;
		} else if (shiftEnterRadioButton.isSelected()) {
			return ENTER_SHIFT;
		} else {
			return RAYLEIGH_SHIFT;
		}
	}

	/**
	 * @return		the current shift value
	 */
	public double getShift() {
		// Double.parseDouble throws NumberFormatException for empty or non-numeric text, for
		// example after reset has cleared the field to "".
		return Double.parseDouble(shiftEnterTextField.getText());
	}

	/**
	 * Colors the shift value to red
	 *
	 * @param	flag	color red
	 */
	public void setShiftChanged(boolean flag) {
		if (flag) {
			// Red (220, 0, 0) marks a shift value that has just changed, and false restores black.
			shiftEnterTextField.setForeground(Globals.changedValueColor);
		} else {
			shiftEnterTextField.setForeground(Globals.defaultColor);
		}
	}

	/**
	 * Sets a new shift value
	 *
	 * @param	shift	new shift value
	 */
	public void setShift(double shift) {
		// The shift is written with exactly four decimals and no grouping, so 0.5 appears as
		// "0.5000" and getShift reads back the rounded value.
		shiftEnterTextField.setText(Globals.numberFormat.format(shift));
	}
}
