/*
 * Builds the row of demo buttons and turns each click into calls on the owning Gershgorin panel.
 * Each example button and the Random button resets the demo, builds a matrix, sets the size,
 * stores the matrix and then calls startDemo, in that order, so the plot is drawn from the newly
 * stored matrix. Refresh redraws from whatever is currently in the matrix panel, and Reset returns
 * the demo to its starting state.
 */
package chapter.eigenvalues.Gershgorin;

import Jama.Matrix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

public class ButtonPanel extends JPanel implements ActionListener
{
   /**
    * Owning demo panel; every button action is carried out through its methods.
    */
   private Gershgorin parent;

   private JButton example_1_Button;
   private JButton example_2_Button;
   private JButton resetButton;
   private JButton refreshButton;
   private JButton randomButton;

   public ButtonPanel(Gershgorin parentClass)
   {
      parent = parentClass;
   //------------Create Buttons ----------

      example_1_Button = new JButton("3x3 Example 1");
      example_1_Button.addActionListener(this);

      example_2_Button = new JButton("3x3 Example 2");
      example_2_Button.addActionListener(this);

      randomButton = new JButton("Random");
      randomButton.addActionListener(this);

      refreshButton = new JButton("Refresh");
      refreshButton.addActionListener(this);

      // The spaces in the label make the lone Reset button wider in its own row.
      resetButton = new JButton("          Reset          ");
      resetButton.addActionListener(this);

   // ------------------- Layout the Components ------------------

      Box exampleBox = Box.createHorizontalBox();
      exampleBox.add(example_1_Button);
      exampleBox.add(example_2_Button);
      exampleBox.add(randomButton);
      exampleBox.add(refreshButton);

      Box resetBox = Box.createHorizontalBox();
      resetBox.add(resetButton);

   //----------------- Box the Components into a Vertical Box --------

      this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
      this.add(exampleBox);
      this.add(resetBox);
   } // ----------- End Constructor --------------------

   /**
    * Buttons are told apart by comparing the event source with each button field; the four checks
    * after the first form one else-if chain, and no button matches more than one check.
    */
   public void actionPerformed(ActionEvent actionEvent)
   {
      Object actionSource = actionEvent.getSource();

      if ( actionSource.equals(example_1_Button) )
         set3x3Example_1();

      if ( actionSource.equals(example_2_Button) )
         set3x3Example_2();

      else if ( actionSource.equals(randomButton) )
         setRandom();

      else if ( actionSource.equals(refreshButton) )
      {    parent.restart();
           parent.refreshValues();
      }
      else if( actionSource.equals(resetButton) )
         parent.resetAll();
   }

//----------------------------------------------------------

   public void set3x3Example_1()
   {
      // Clears the plot and matrix state before the fixed example is loaded.
      parent.resetAll();
      Matrix matrix;
      matrix = new Matrix(3,3);

      // The two examples differ only in the signs of the (0,1) and (1,2) entries, so they share
      // the diagonal and the size of every entry.
      matrix.set(0,0, 4.0  );
      matrix.set(0,1, -0.5 );
      matrix.set(0,2, 0.0  );

      matrix.set(1,0,  0.6 );
      matrix.set(1,1,  5.0 );
      matrix.set(1,2, -0.6 );

      matrix.set(2,0,  0.0 );
      matrix.set(2,1,  0.5 );
      matrix.set(2,2,  3.0 );

      // The size is set before the matrix is stored so the 3x3 matrix and radio button are the
      // ones shown; startDemo then plots from the stored matrix.
      parent.setCurrentMatrixSize(3);
      parent.setMatrix(matrix);
      parent.startDemo();
   }

//----------------------------------------------------------

   public void set3x3Example_2()
   {
      parent.resetAll();
      Matrix matrix;
      matrix = new Matrix(3,3);

      matrix.set(0,0, 4.0  );
      matrix.set(0,1,  0.5 );
      matrix.set(0,2, 0.0  );

      matrix.set(1,0,  0.6 );
      matrix.set(1,1,  5.0 );
      matrix.set(1,2,  0.6 );

      matrix.set(2,0,  0.0 );
      matrix.set(2,1,  0.5 );
      matrix.set(2,2,  3.0 );

      parent.setCurrentMatrixSize(3);
      parent.setMatrix(matrix);
      parent.startDemo();
   }

//----------------------------------------------------------

   public void setRandom()
   {
      parent.resetAll();
      // The size is read after resetAll, so a random matrix keeps the size currently shown.
      int matrixSize = parent.getCurrentMatrixSize();

      Matrix matrix;
      matrix = new Matrix(matrixSize,matrixSize);

      for (int row=0; row<matrixSize; row++)
      for (int col=0; col<matrixSize; col++ )
      {
          // Math.random() is in [0,1), so this is in (-0.5, 0.5]; scaling by 30, rounding and
          // dividing by 10 gives one-decimal values from -1.5 to 1.5, for example 0.2 gives 0.3,
          // then 9.0, then 0.9.
          double value = 0.5 - Math.random();
          value = Math.round(value * 30.0) / 10.0;
          matrix.set(row, col, value);
      }

      parent.setCurrentMatrixSize(matrixSize);
      parent.setMatrix(matrix);
      parent.startDemo();
   }

}
