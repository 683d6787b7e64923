/*
 * Swing panel of four buttons that load a matrix into the parent Gauss-Jordan demo and redraw it.
 * Each click first resets the parent, then fills a fixed example, a random matrix or the refreshed
 * values, and finally repaints the parent's draw panel.
 */
package chapter.linear_equations.gaussjordan;

import Jama.Matrix;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ButtonPanel extends JPanel implements ActionListener{
	private GaussJordan parent;
	private JButton exampleButton, resetButton, refreshButton, randomButton;
	/**
	 * Indexed by the current matrix size, so with five slots only sizes 0 to 4 can be recorded.
	 */
	boolean[] buttonPushed;
	
	public ButtonPanel(GaussJordan parentClass){
		parent = parentClass;
		buttonPushed = new boolean[5];
		
		for(int i=5;i<5;i++){
			buttonPushed[i] = false;
		}
		
		//example button
		exampleButton = new JButton("Example");
		exampleButton.addActionListener(this);
		
		//random button
		randomButton = new JButton("Random");
		randomButton.addActionListener(this);
		
		//refresh button
		refreshButton = new JButton("Refresh");
		refreshButton.addActionListener(this);
		
		//reset button
		resetButton = new JButton("Reset");
		resetButton.addActionListener(this);
		
		//arrange buttons in panel
		setLayout(new GridLayout(2,2));
		add(exampleButton);
		add(randomButton);
		add(refreshButton);
		add(resetButton);
	}
	
public void actionPerformed(ActionEvent actionEvent){
		Object actionSource = actionEvent.getSource();

		// Every button resets the parent first. Reset has no branch of its own, so it only clears
		// and repaints.
		parent.resetAll();
		if(actionSource.equals(exampleButton)){
			setExampleValues();
			buttonPushed[parent.getCurrentMatrixSize()] = true;
		}else if(actionSource.equals(randomButton)){
			setRandom();
			buttonPushed[parent.getCurrentMatrixSize()] = true;
		}else if(actionSource.equals(refreshButton)){
			parent.refreshValues();
			parent.inputPanel.setEnabledMatrixButtons(true);
			buttonPushed[parent.getCurrentMatrixSize()] = true;
		}

		parent.drawPanel.myPaint();
	}
	
	private void setExampleValues(){
		Matrix A;
		// The size comes from the input matrices panel, not from the parent's current size. For
		// sizes other than 2, 3 or 4 no matrix is set, but the demo below still starts.
		int matrixSize = parent.inputMatricesPanel.getMatrixSize();
		
		if(matrixSize == 2){
			A = new Matrix(2,2);
			
			A.set(0, 0, 2);
			A.set(0, 1, 5);
			A.set(1, 0, 6);
			A.set(1, 1, 8);
			
			parent.setCurrentMatrixSize(2);
			parent.setMatrix(A);
		}
		
		if(matrixSize == 3){
			A = new Matrix(3,3);
			A.set(0, 0, 1);
			A.set(0, 1, 2);
			A.set(0, 2, 2);
			A.set(1, 0, 4);
			A.set(1, 1, 4);
			A.set(1, 2, 2);
			A.set(2, 0, 4);
			A.set(2, 1, 6);
			A.set(2, 2, 4);

			parent.setCurrentMatrixSize(3);
			parent.setMatrix(A);
		}
		
		if(matrixSize == 4){
			A = new Matrix(4,4);
			A.set(0, 0, 2);
			A.set(0, 1, 8);
			A.set(0, 2, 3);
			A.set(0, 3, 6);
			A.set(1, 0, 4);
			A.set(1, 1, 6);
			A.set(1, 2, 1);
			A.set(1, 3, 0);
			A.set(2, 0, 6);
			A.set(2, 1, 10);
			A.set(2, 2, 2);
			A.set(2, 3, 0);
			A.set(3, 0, 2);
			A.set(3, 1, 6);
			A.set(3, 2, 2);
			A.set(3, 3, 2);
			
			parent.setCurrentMatrixSize(4);
			parent.setMatrix(A);
		}
		
		// The matrix is set before the demo starts, and the values are then marked as fully
		// entered.
		parent.startDemo();
		parent.setAllValuesEntered(true);
	}
	
	private void setRandom(){
		Matrix m;
		int matrixSize = parent.getCurrentMatrixSize();
		double value;

		m = new Matrix(matrixSize, matrixSize);
		for(int iRow=0;iRow<matrixSize;iRow++){
			for(int iCol=0;iCol<matrixSize;iCol++){
				// Math.random() lies in [0,1), so after scaling and rounding each entry is a whole
				// number from 0 to 10. For example, 0.96 becomes 9.6 and then 10.
				value = 10 * Math.random();
				value = Math.round(value);
				m.set(iRow, iCol, value);
			}
		}

		// The size is unchanged here, because the random matrix keeps the parent's current size.
		parent.setCurrentMatrixSize(matrixSize);
		parent.setMatrix(m);
				
		parent.startDemo();
		parent.setAllValuesEntered(true);
	}
}
