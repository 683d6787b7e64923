/*
 * Sets up a ContourPanel with three functions of x and y, each in its own colour, over -3 to 3 on
 * both axes, with implicit plotting at level 0 for the first. init() serves both as the applet
 * entry and, through main, inside a JFrame that ends the program when closed.
 */
package NorreRa;

import javax.swing.JFrame;

public class ContourTester extends javax.swing.JApplet
{
	public void init( )
	{
		getContentPane( ).setLayout( new java.awt.BorderLayout( ) );
    	setSize( new java.awt.Dimension( 500, 500 ) );		
		
		int numFunctions = 3;
		ContourPanel panel = new ContourPanel( numFunctions );
		panel.setCanvasSize( 400, 400 );
		// The function and colour arrays are both sized by numFunctions and matched by index, so
		// adding a function needs an entry in each.
		String[] functions = new String[numFunctions];
		functions[0] = "2*pi*x*(x+y)";
		functions[1] = "pi*x^2*y";
		functions[2] = "3*pi*x*(2*x+y)";
		panel.setFunctions( functions );
		java.awt.Color[] colorList = new java.awt.Color[numFunctions];
		colorList[0] = java.awt.Color.blue;
		colorList[1] = java.awt.Color.red;
		colorList[2] = java.awt.Color.magenta;
		panel.setFunctionColors( colorList );
		panel.setXYbounds( -3.0, 3.0, -3.0, 3.0 );
		panel.setImplicitPlotting( 0, true );
		panel.setImplicitContourLevel( 0, 0.0 );
		java.awt.Dimension dim = this.getSize( );
		getContentPane( ).add( panel );
		panel.repaint( );
	}
	
	public static void main( String[] arg )
	{
		javax.swing.JFrame frame = new JFrame( );
		frame.setTitle( "Contour/Surface/Implicit plotter" );
		frame.addWindowListener( new java.awt.event.WindowAdapter( )
		{
			public void windowClosing( java.awt.event.WindowEvent e )
				{System.exit( 0 );}
		} );
		ContourTester tester = new ContourTester( );
		tester.init( );
		frame.getContentPane( ).add( tester );
		frame.pack( );
		frame.setVisible( true );
	}
	
}
