/*
 * A table cell label that shows its name T_{k,j} until computed and its value to six decimals
 * afterwards. Its state sets its colour and decides whether a click is forwarded to
 * TArray.doCalculation: only MAY_CALC cells react, and they brighten while hovered. The pointer
 * position is tracked in every state, so a cell enabled under the pointer is highlighted at once.
 */
package chapter.integration.romberg.array;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DecimalFormat;

import javax.swing.SwingConstants;

import lib.swngdrv.HTMLJLabel;

import utils.PZeroDecimalFormat;

class TCell extends HTMLJLabel implements MouseListener
{
	private static final Color  NO_CALC_COLOR       = Color.black;
	private static final Color  MAY_CALC_BASE_COLOR = new Color(0, 159, 0);
	private static final Color  MAY_CALC_HIGH_COLOR = Color.green;
	private static final Color  HAVE_CALC_COLOR     = Color.black;
	
	private static final byte MOUSE_IN  = 0;
	private static final byte MOUSE_OUT = 1;
	
	static final byte NO_CALC   = 0;
	static final byte MAY_CALC  = 1;
	static final byte HAVE_CALC = 2;
	
	private static final DecimalFormat df = new PZeroDecimalFormat("0.000000");
	private static final int numDispWidth;
	private static final int numDispHeight;

	/**
	 * Each cell is made at least as large as a formatted sample number, so switching from name to
	 * value does not change the grid's layout.
	 */
	static
	{
		HTMLJLabel sizingLabel = new HTMLJLabel( df.format(-99) );
		numDispWidth  = (int)sizingLabel.getPreferredSize().getWidth();
		numDispHeight = (int)sizingLabel.getPreferredSize().getHeight();
	}
	
	private TArray parentArray;
	
	private int k;
	private int j;
	
	private double cellValue;
	
	private byte mouseLoc;
	private byte state;
	
	public void mousePressed (MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
	
	TCell(TArray parent, int k, int j)
	{
		super("T<sub>" + k + "," + j + "</sub>");
		
		parentArray = parent;

		this.k = k;
		this.j = j;
		
		cellValue = 0;
		
		this.addMouseListener(this);
		
		int pWidth  = Math.max((int)this.getPreferredSize().getWidth(),  numDispWidth );
		int pHeight = Math.max((int)this.getPreferredSize().getHeight(), numDispHeight);
		setPreferredSize( new Dimension(pWidth, pHeight) );
		
		state    = NO_CALC;
		mouseLoc = MOUSE_OUT;
		
		this.setHorizontalAlignment(SwingConstants.CENTER);
		this.setOpaque(false);
	}
	
	int getJ()
	{
		return j;
	}
	
	int getK()
	{
		return k;
	}
	
	byte getState()
	{
		return state;
	}
	
	double getValue()
	{
		return cellValue;
	}
	
	/**
	 * Only MAY_CALC cells start a calculation; clicks on NO_CALC or HAVE_CALC cells are ignored.
	 */
	public void mouseClicked(MouseEvent e)
	{
		if (state == MAY_CALC) parentArray.doCalculation(this);
	}

	public void mouseEntered(MouseEvent e)
	{
		mouseLoc = MOUSE_IN;
		
		if (state == MAY_CALC)
		{
			this.setForeground(MAY_CALC_HIGH_COLOR);
			this.repaint();
		}
	}

	public void mouseExited(final MouseEvent e)
	{
		mouseLoc = MOUSE_OUT;
		
		if (state == MAY_CALC)
		{
			this.setForeground(MAY_CALC_BASE_COLOR);
			this.repaint();
		}
	}
	
	void setState(byte newState)
	{
		// NO_CALC restores the name text and the centring that setValue replaced; HAVE_CALC keeps
		// the shown value; any other byte changes nothing.
		switch (newState)
		{
			case NO_CALC:
				this.setForeground(NO_CALC_COLOR);
				this.setText("T<sub>" + k + "," + j + "</sub>");
				this.setHorizontalAlignment(SwingConstants.CENTER);
				state = NO_CALC;
				break;
			case MAY_CALC:
				// A cell enabled under the pointer gets the hover colour now, since mouseEntered
				// will not fire again until the pointer leaves and returns.
				if (mouseLoc == MOUSE_IN)  this.setForeground(MAY_CALC_HIGH_COLOR);
				else                       this.setForeground(MAY_CALC_BASE_COLOR);
				state = MAY_CALC;
				break;
			case HAVE_CALC:
				this.setForeground(HAVE_CALC_COLOR);
				state = HAVE_CALC;
				break;
		}
	}

	void setValue(double val)
	{
		cellValue = val;
		
		// With the fixed six-decimal format, right alignment lines the digits up down each column.
		this.setHorizontalAlignment(SwingConstants.RIGHT);
		this.setText( df.format(cellValue) );
	}
}
