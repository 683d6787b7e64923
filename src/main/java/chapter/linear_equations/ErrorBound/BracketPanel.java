/*
 * Paints one side of a square bracket around a matrix component: type 0 draws a left bracket, type
 * 1 a right one, and any other type paints only the background.
 */
package chapter.linear_equations.ErrorBound;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class BracketPanel extends JPanel
{
	int type;
	public BracketPanel( JComponent c, int t )
	{
		type = t;
		// Width is capped at 10 pixels, and height at the bracketed component's maximum plus 10,
		// for example 54 for the 44-pixel table.
		setMaximumSize( new Dimension( 10, (int)c.getMaximumSize().getHeight( ) + 10 ) );
	}
	
	public void paintComponent( Graphics oldG )
	{
		super.paintComponent( oldG );
		
		Graphics2D	g = ( Graphics2D )oldG;
		double		width;
		double		height;
		
		// get the dimensions of the component
		width	= getWidth( ) - getInsets( ).left - getInsets( ).right;
		height	= getHeight( ) - getInsets( ).top - getInsets( ).bottom;
		
		// now draw the bracket
		g.setColor( Color.BLACK );
		if ( type == 0 )
		{
			// Using height - 1 keeps the bottom stroke inside the last visible row of pixels.
			g.drawLine( 0, 0, 0, ( int )height - 1 );
			g.drawLine( 0, 0, ( int )width, 0 );
			g.drawLine( 0, ( int )height - 1, ( int )width, ( int )height - 1 );
		}
		else if ( type == 1 )
		{
			g.drawLine( ( int )width - 1, 0, ( int )width - 1, ( int )height - 1 );
			g.drawLine( 0, 0, ( int )width, 0 );
			g.drawLine( 0, ( int )height - 1, ( int )width, ( int )height - 1 );
		}
	}
}
