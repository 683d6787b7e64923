/*
 * Builds and drives the clickable Romberg table: row k holds cells T_{k,0} to T_{k,k}, and a row
 * of dots below hints that the table continues. A click on an enabled cell reaches doCalculation,
 * which has Romberg compute the trapezoid or extrapolated value, writes the result into the cell
 * and enables each cell whose two inputs are now both computed. reset returns every cell to
 * NO_CALC and enables only T_{0,0}.
 */
package chapter.integration.romberg.array;

import chapter.integration.romberg.Romberg;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.font.TextLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class TArray
{
	private static final Color BACKGROUND = Color.white;

	private Romberg rbg;
	private TCell[][] array;
	private TCell lastExtrap;

	private JPanel arrayPanel;

	/**
	 * Square panel drawing one centred period, sized to the larger of 7 pixels and the period's
	 * width plus 4.
	 */
	private class SingleDotPanel extends JPanel
	{
		private SingleDotPanel()
		{
			setBackground(BACKGROUND);
			
			int periodWidth = Math.round(getFontMetrics( getFont() ).charWidth('.'));
			int pSide = Math.max(periodWidth + 4, 7);
			
			setPreferredSize( new Dimension(pSide, pSide) );
		}

		@Override
		public void paintComponent(Graphics simpleG)
		{
			Graphics2D g = (Graphics2D) simpleG;

			TextLayout dot = new TextLayout(".", g.getFont(), g.getFontRenderContext());

			// Offsets by the glyph bounds so the visible dot, not its origin, lands at the centre,
			// nudged one pixel right.
			dot.draw
			(
				g
			 , (float)(getWidth()/2.0 - dot.getBounds().getWidth()/2 - dot.getBounds().getX() + 1)
			 , (float)(getHeight()/2.0 - dot.getBounds().getHeight()/2 - dot.getBounds().getY())
			);
		}
	}

	public TArray(Romberg app)
	{
		rbg = app;
		arrayPanel = new JPanel( new BorderLayout() );

		// ARRAY_SIZE rows by ARRAY_SIZE + 1 columns: row i gets i + 1 cells then ARRAY_SIZE - i
		// blanks, e.g. row 2 has 3 cells and 5 blanks, so every row fills all 8 slots.
		JPanel mainArrayPanel = new JPanel( new GridLayout(Romberg.ARRAY_SIZE, Romberg.ARRAY_SIZE + 1, 3, 3) );
		mainArrayPanel.setBorder( BorderFactory.createEmptyBorder(3, 3, 3, 3) );
		mainArrayPanel.setBackground(BACKGROUND);

		array = new TCell[Romberg.ARRAY_SIZE][];
		
		for (int i = 0; i < Romberg.ARRAY_SIZE; i++)
		{
			array[i] = new TCell[i+1];
			
			int j;
			for (j = 0; j <= i; j++)
			{
				array[i][j] = new TCell(this, i, j);
				mainArrayPanel.add( array[i][j] );
			}
			
			for ( ; j <= Romberg.ARRAY_SIZE; j++) // Pad the rest of the row.
			{
				JPanel blankPanel = new JPanel();
				blankPanel.setOpaque(false);
				mainArrayPanel.add(blankPanel);
			}
		}
		
		// NO_CALC gives T_{0,0} the no-calc foreground, which the dots copy; reset at the end then
		// enables it.
		array[0][0].setState(TCell.NO_CALC);
		Color dotColor = array[0][0].getForeground();

		// One column of three dots under each of the seven cell columns, and a diagonal of dots in
		// the eighth slot.
		JPanel dotsArrayPanel = new JPanel( new GridLayout(1, Romberg.ARRAY_SIZE + 1, 3, 3) );
		dotsArrayPanel.setBorder( BorderFactory.createEmptyBorder(0, 3, 3, 3) );
		dotsArrayPanel.setBackground(BACKGROUND);
		
		for (int i = 0; i < Romberg.ARRAY_SIZE; i++)
		{
			JPanel vDotsPanel = new JPanel( new GridLayout(3, 1) );
			for (int j = 0; j < 3; j++)
			{
				JPanel sDotPanel = new SingleDotPanel();
				sDotPanel.setForeground(dotColor);
				sDotPanel.setOpaque(false);
				vDotsPanel.add(sDotPanel);
			}

			vDotsPanel.setOpaque(false);
			dotsArrayPanel.add(vDotsPanel);
		}
		
		JPanel dDotsPanel = new JPanel( new GridLayout(3, 3) );
		for (int i = 0; i < 3; i++)
		{
			for (int j = 0; j < 3; j++)
			{
				if (i == j)
				{
					JPanel sDotPanel = new SingleDotPanel();
					sDotPanel.setForeground(dotColor);
					sDotPanel.setOpaque(false);
					dDotsPanel.add(sDotPanel);
				}
				else
				{
					JPanel blankPanel = new JPanel();
					blankPanel.setOpaque(false);
					dDotsPanel.add(blankPanel);
				}
			}
		}
		dDotsPanel.setOpaque(false);
		dotsArrayPanel.add(dDotsPanel);

		arrayPanel.add(mainArrayPanel, BorderLayout.CENTER);
		arrayPanel.add(dotsArrayPanel, BorderLayout.SOUTH);

		reset();
	}

	void doCalculation(TCell cell)
	{
		if (cell == null) return;
		
		cell.setState(TCell.HAVE_CALC);
		// j = 0 cells are trapezoid estimates at refinement k; others extrapolate from T_{k-1,j-1}
		// and T_{k,j-1}.
		if (cell.getJ() == 0) // Integration.
		{
			rbg.displayCT( cell.getK() );
		}
		else // Extrapolation.
		{
			// HAVE_CALC repaints the previous extrapolation and its two inputs black, clearing
			// their highlights before the new cell's are applied.
			if (lastExtrap != null)
			{
				lastExtrap.setState(TCell.HAVE_CALC);
				array[lastExtrap.getK() - 1][lastExtrap.getJ() - 1].setState(TCell.HAVE_CALC);
				array[lastExtrap.getK()][lastExtrap.getJ() - 1].setState(TCell.HAVE_CALC);
			}

			cell.setForeground(Romberg.X_COLOR);
			array[cell.getK() - 1][cell.getJ() - 1].setForeground(Romberg.H_COLOR);
			array[cell.getK()][cell.getJ() - 1].setForeground(Romberg.Q_COLOR);
			
			lastExtrap = cell;
			
			rbg.displayX
			(
				cell.getK()
			 ,	array[cell.getK() - 1][cell.getJ() - 1].getValue()
			 , 	array[cell.getK()][cell.getJ() - 1].getValue()
			 ,	cell.getJ()
			);
		}
		// Romberg stores the result during displayCT or displayX, so it is read only after that
		// call.
		cell.setValue( rbg.getValue() );

		// Enables cells whose inputs are now ready. Example: clicking T_{1,0} after T_{0,0}
		// enables T_{2,0} below it and, since T_{0,0} is computed, T_{1,1}; clicking T_{2,0} later
		// enables T_{3,0} and, given T_{1,0}, T_{2,1}.
		if (cell.getK() + 1 < Romberg.ARRAY_SIZE)
		{
			if (cell.getJ() == 0)
			{
				array[cell.getK() + 1][cell.getJ()].setState(TCell.MAY_CALC);
			}
			// T_{k+1,j+1} needs T_{k,j} and T_{k+1,j}; this covers the case where the lower one
			// was computed first.
			if (array[cell.getK() + 1][cell.getJ()].getState() == TCell.HAVE_CALC)
			{
				array[cell.getK() + 1][cell.getJ() + 1].setState(TCell.MAY_CALC);
			}
		}

		// T_{k,j+1} needs T_{k-1,j} and T_{k,j}; the diagonal cell j = k has no T_{k-1,j}, so it
		// is skipped.
		if (cell.getJ() < cell.getK())
		{
			if (array[cell.getK() - 1][cell.getJ()].getState() == TCell.HAVE_CALC)
			{
				array[cell.getK()][cell.getJ() + 1].setState(TCell.MAY_CALC);
			}
		}
	}

	public JPanel getArrayPanel()
	{
		return arrayPanel;
	}

	public void reset()
	{
		for (int i = 0; i < Romberg.ARRAY_SIZE; i++)
		{
			for (int j = 0; j <= i; j++)
			{
				array[i][j].setState(TCell.NO_CALC);
			}
		}
		lastExtrap = null;
		array[0][0].setState(TCell.MAY_CALC);
	}
}
