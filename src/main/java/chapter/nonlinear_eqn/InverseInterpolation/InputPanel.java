/*
 * Three labelled text fields for the starting values x0, x1 and x2, stacked in a three-row grid,
 * each row holding a subscripted label and its field. The setters write values with exactly six
 * decimals, and the getters parse the text back and return 0 when it is empty or not a number.
 */
package chapter.nonlinear_eqn.InverseInterpolation;

import FormattedComponents.FormattedLabel;

import java.awt.GridLayout;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class InputPanel extends JPanel{
	/**
	 * Used as both the minimum and maximum fraction digits, so every value shows exactly six
	 * decimals; for example, 1 becomes "1.000000".
	 */
	private final int NUM_DIGITS = 6;

	private JTextField initialX0_TextField;
	private JTextField initialX1_TextField;
	private JTextField initialX2_TextField;
	private NumberFormat numberFormat;

	public InputPanel(){
		// number format for displaying the values
		numberFormat = NumberFormat.getInstance(Locale.ROOT);
		numberFormat.setMaximumFractionDigits(NUM_DIGITS);
		numberFormat.setMinimumFractionDigits(NUM_DIGITS);
		numberFormat.setGroupingUsed(false);

		// Each field is sized for about 7 columns of text.
		initialX0_TextField = new JTextField(7);
		initialX1_TextField = new JTextField(7);
		initialX2_TextField = new JTextField(7);

		// Create info labels. 
		String[] x0LabelString = {"x", "0", ":"};
		String[] x0LabelStyles = {"bold", "subscript", "regular"};
		FormattedLabel x0Label = new FormattedLabel(x0LabelString, x0LabelStyles);		

		String[] x1LabelString = {"x", "1", ":"};
		String[] x1LabelStyles = {"bold", "subscript", "regular"};
		FormattedLabel x1Label = new FormattedLabel(x1LabelString, x1LabelStyles);
		
		String[] x2LabelString = {"x", "2", ":"};
		String[] x2LabelStyles = {"bold", "subscript", "regular"};
		FormattedLabel x2Label = new FormattedLabel(x2LabelString, x2LabelStyles);
		
		// layout
		GridLayout grid = new GridLayout(3,1);
		grid.setVgap(0);
		setLayout(grid);
		
		JPanel x0Panel = new JPanel();
		x0Panel.add(x0Label);
		x0Panel.add(initialX0_TextField);

		JPanel x1Panel = new JPanel();
		x1Panel.add(x1Label);
		x1Panel.add(initialX1_TextField);
		
		JPanel x2Panel = new JPanel();
		x2Panel.add(x2Label);
		x2Panel.add(initialX2_TextField);

		add(x0Panel);
		add(x1Panel);		
		add(x2Panel);	
	}
	/**
	 * After a reset the getters return 0, because empty text fails to parse.
	 */
	public void reset(){
		initialX0_TextField.setText("");
		initialX1_TextField.setText("");
		initialX2_TextField.setText("");
	}
	public void setX0(double value){
		initialX0_TextField.setText(numberFormat.format(value));
	}
	public void setX1(double value){
		initialX1_TextField.setText(numberFormat.format(value));
	}
	public void setX2(double value){
		initialX2_TextField.setText(numberFormat.format(value));
	}
	/**
	 * Empty or non-numeric text yields 0, so an invalid entry is indistinguishable from a typed 0.
	 */
	public double getX0(){
		double x = 0;
		try{
			x = Double.parseDouble(initialX0_TextField.getText());
		} catch (NumberFormatException numberFormatException){
			x = 0;
		}
		return x;
	}
	public double getX1(){
		double x = 0;
		try{
			x = Double.parseDouble(initialX1_TextField.getText());
		} catch (NumberFormatException numberFormatException){
			x = 0;
		}
		return x;
	}
	public double getX2(){
		double x = 0;
		try{
			x = Double.parseDouble(initialX2_TextField.getText());
		} catch (NumberFormatException numberFormatException){
			x = 0;
		}
		return x;
	}
}
