/*
 * Lets the user see how an error in b spreads to the solution x of Ax = b for an editable 2x2
 * matrix A. The image panel reports the chosen b, the error radius r, the relative error and guide
 * points through the listener callbacks. Each is mapped through A's inverse onto the preimage
 * panel, while labels show b, x, the relative error in b, the bound cond(A) times that error, and
 * a measured error in x. Table edits flow through tableChanged into aChanged, which rewrites A and
 * resets the vector. rUpdated and percentErrorUpdated divide by the norm of x, so a non-null
 * vectorUpdated must come first.
 */
package chapter.linear_equations.ErrorBound;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;

import javax.swing.AbstractAction;
import javax.swing.AbstractCellEditor;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

public class ErrorBound extends JPanel implements ImagePanelListener, TableModelListener
{
	/**
	 * Solution side: points shown here are the images under A's inverse of points chosen in
	 * imagePanel.
	 */
	ImagePanel					preimagePanel;
	/**
	 * Where the user picks b and its error circle; this object listens to it.
	 */
	ImagePanel					imagePanel;
	
	class MatrixEditor extends AbstractCellEditor implements TableCellEditor
	{
		/**
		 * One field is reused for every edit, and getCellEditorValue returns its raw text, so the
		 * model holds Strings, which tableChanged relies on when it casts.
		 */
		JTextField textField;
		
		public MatrixEditor( )
		{
			textField = new JTextField( "" );
			textField.setHorizontalAlignment( JTextField.CENTER );
			
			textField.getDocument( ).addDocumentListener( new DocumentListener( )
			{
				public void changedUpdate( DocumentEvent e )
				{
				}
				
				public void removeUpdate( DocumentEvent e )
				{
				}
				
				public void insertUpdate( DocumentEvent e )
				{
				}
			});
		}
		
		public Object getCellEditorValue( )
		{
			return textField.getText( );
		}
		
		public Component getTableCellEditorComponent( JTable table, Object value, boolean isSelected, int row, int column )
		{
			textField.setText( ( String )value );
			
			return textField;
		}
		
		/**
		 * Selecting all the text before focusing means the first keystroke replaces the old entry
		 * instead of appending to it.
		 */
		public void grabFocus( )
		{
			textField.selectAll( );
			textField.grabFocus( );
		}
	}
	
	/**
	 * Starts as [[1, 2], [2, 1]], with determinant -3; aChanged edits this one object in place.
	 */
	Matrix			a			= new Matrix( new double[][]{{ 1, 2 }, { 2, 1 }} );
	/**
	 * A^-1 b for the last non-null vector; null until a vector is chosen.
	 */
	Matrix			x			= null;
	/**
	 * Last radius from rUpdated; percentErrorUpdated reuses it, so rUpdated must run first for
	 * that label to match the current circle.
	 */
	double			r;
	JLabel			xLabel;
	JLabel			bLabel;
	JLabel			errorInBLabel;
	JLabel			errorInXLabel;
	JLabel			actualErrorInXLabel;
	JLabel			condLabel;
	JLabel			statusLabel;
	JTable			table;
	JButton			clearButton;
	/**
	 * Last text accepted for each cell, matching the initial A, so aChanged can skip notifications
	 * whose text did not change.
	 */
	String			saveData[][]	= {{ "1", "2" }, { "2", "1" }};
	DecimalFormat	twoDigit		= new DecimalFormat( "0.00" );
	
	public void vectorUpdated( Matrix vector )
	{
		// With a zero determinant nothing is touched, including the labels. A null vector clears
		// the preimage point and resets every label to its empty form. Example: b = (3, 3) with
		// the starting A gives x = (1, 1), shown as "x = (1.00, 1.00)".
		if ( a.det( ) != 0 )
		{
			x = null;
			if ( vector != null ) x = a.inverse( ).times( vector );
			preimagePanel.setVector( x );
			
			if ( vector != null )
			{
				bLabel.setText( "b = (" + twoDigit.format( vector.get( 0, 0 )) + ", " +
				                          twoDigit.format( vector.get( 1, 0 )) + ")" );
				xLabel.setText( "x = (" + twoDigit.format( x.get( 0, 0 ))     + ", " +
				                          twoDigit.format( x.get( 1, 0 ))     + ")" );
					
				// A shown vector gives the Clear button something to reset.
				clearButton.setEnabled( true );
			}
			else
			{
				bLabel.setText( "b =" );
				xLabel.setText( "x =" );
				errorInBLabel.setText( "Relative error in b = " );
				errorInXLabel.setText( "Bound on relative error in x = " );
				actualErrorInXLabel.setText( "Actual relative error in x = " );
			}
		}
	}
	
	// find an actual error in x
	public void rUpdated( double r )
	{
		preimagePanel.setR( r );
		this.r = r;
		
		// eigenvectors of (A * A^T)^-1
		Matrix v[] = (( a.times( a.transpose( ))).inverse( )).eigenvectors( );
		// Scaled to unit length, so the mapped norms below depend only on direction.
		v[0] = v[0].times( 1 / v[0].norm( ));
		v[1] = v[1].times( 1 / v[1].norm( ));

		// map the unit eigenvectors through A^-1
		Matrix w[] = new Matrix[2];
		w[0] = a.inverse( ).times( v[0] );
		w[1] = a.inverse( ).times( v[1] );
		
		// The larger mapped norm times r is the biggest shift in x along those directions, divided
		// by the norm of x as a percent. With the starting A the mapped norms are 1/3 and 1, so r
		// = 0.3 and x = (1, 1) give 0.3 / 1.414 * 100, about 21.21%.
		double actualError = Math.max( w[0].norm( ), w[1].norm( )) * r / x.norm( ) * 100;
		actualErrorInXLabel.setText( "Actual relative error in x = "
		                           + twoDigit.format( actualError ) + "%" );
	}
	
	// update the views
	public void percentErrorUpdated( double percentError )
	{
		preimagePanel.setPercentError( percentError );
		
		// eigenvectors of (A * A')^-1
		Matrix v[] = (( a.times( a.transpose( ))).inverse( )).eigenvectors( );
		v[0] = v[0].times( 1 / v[0].norm( ));
		v[1] = v[1].times( 1 / v[1].norm( ));

		// map the unit eigenvectors through A^-1
		Matrix w[] = new Matrix[2];
		w[0] = a.inverse( ).times( v[0] );
		w[1] = a.inverse( ).times( v[1] );
		
		// Same measured error as rUpdated, but built from the stored r rather than a new radius.
		double actualError = Math.max( w[0].norm( ), w[1].norm( )) * r / x.norm( ) * 100;
		// percentError is a fraction, so it is scaled by 100 for display.
		errorInBLabel.setText( "Relative error in b = " +
		                          twoDigit.format( percentError * 100 ) + "%" );
		// The bound is cond(A) times the relative error in b; a fraction of 0.05 with a condition
		// number of 3 reads 15.00%.
		errorInXLabel.setText( "Bound on relative error in x = " +
		                     twoDigit.format( percentError * a.cond( ) * 100 ) + "%" );
		actualErrorInXLabel.setText( "Actual relative error in x = "
		                           + twoDigit.format( actualError ) + "%" );
	}
	
	// set the create guide
	public void createGuideUpdated( Matrix createGuide )
	{
		// Maps the guide through A's inverse so it appears at the matching spot on the solution
		// side; null removes it.
		if ( createGuide != null )
			preimagePanel.setCreateGuide( a.inverse( ).times( createGuide ));
		else
			preimagePanel.setCreateGuide(( Matrix )null );
	}
	
	// pass the point to the preimage panel
	public void pointUpdated( Matrix point )
	{
		// Same mapping for the single point; null removes it.
		if ( point != null )
			preimagePanel.setPoint( a.inverse( ).times( point ));
		else
			preimagePanel.setPoint(( Matrix )null );
	}
	
	public ErrorBound( )
	{
		JPanel pane = new JPanel( );
		pane.setLayout( new BorderLayout( ));
		
		preimagePanel = new ImagePanel( true );
		preimagePanel.setA( a );
		
		imagePanel = new ImagePanel( false );
		imagePanel.addImagePanelListener( this );
		imagePanel.setA( a );
		
		String columnNames[] = { "", "" };
		// A fresh array of the saved strings, so table edits write into it and not into saveData,
		// which must keep the previous text for comparison.
		String data[][] = { { saveData[0][0], saveData[0][1] }, { saveData[1][0], saveData[1][1] }};
				
		table = new JTable( data, columnNames );
		// 44 pixels is exactly two rows at the 22-pixel height set below, and it also sizes the
		// brackets.
		table.setMaximumSize( new Dimension( Integer.MAX_VALUE, 44 ));
		table.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		table.setCellSelectionEnabled( true );
		// Each committed cell edit reaches tableChanged through this model listener.
		table.getModel( ).addTableModelListener( this );
		table.setRowHeight( 22 );
		
		table.setGridColor( Color.LIGHT_GRAY );
		table.setDefaultRenderer( String.class, new CellRenderer( ));
		table.getColumnModel( ).getColumn( 0 ).setCellRenderer( new CellRenderer( ));
		table.getColumnModel( ).getColumn( 1 ).setCellRenderer( new CellRenderer( ));
		
		table.setCellEditor( new MatrixEditor( ));
		table.getColumnModel( ).getColumn(0).setCellEditor( new MatrixEditor( ));
		table.getColumnModel( ).getColumn(1).setCellEditor( new MatrixEditor( ));
		
		// Both listeners are needed: moving within a row fires only column-selection events, and
		// moving within a column fires only row-selection events.
		table.getSelectionModel( ).addListSelectionListener( new RowListener( ));
		table.getColumnModel( ).getSelectionModel( ).addListSelectionListener( new ColumnListener( ));
		// Input map 1 is the when-ancestor-of-focused-component map, so Enter is caught while the
		// cell's text field has focus.
		table.getInputMap( 1 ).put( KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0 ), "xxx" );
		
		AbstractAction actions = new AbstractAction( )
		{
			public void actionPerformed( ActionEvent ae )
			{
				// Commits the editor's text into the model, which fires tableChanged, then moves
				// focus away and clears the selection so the listeners see -1 and start no new
				// edit.
				table.editingStopped( ( ChangeEvent )null );
				imagePanel.grabFocus( );
				table.clearSelection( );
			}
		};
		table.getActionMap( ).put( "xxx", actions );
		
		BracketPanel aLeftBracket   = new BracketPanel( table, 0 );
		BracketPanel aRightBracket  = new BracketPanel( table, 1 );
		
		JLabel aEqual = new JLabel( "A = " );
		aEqual.setMaximumSize( aEqual.getPreferredSize( ));
		
		JPanel aPanel = new JPanel( );
		aPanel.setLayout( new BoxLayout( aPanel, BoxLayout.X_AXIS ));
		aPanel.add( aEqual );
		aPanel.add( aLeftBracket );
		aPanel.add( table );
		aPanel.add( aRightBracket );
		aPanel.setMaximumSize( new Dimension( 200, Integer.MAX_VALUE ));
		
		bLabel				= new JLabel( "b =", JLabel.CENTER );
		xLabel				= new JLabel( "x =", JLabel.CENTER );
		errorInBLabel		= new JLabel( "Relative error in b = 00000000.00%", JLabel.CENTER );
		errorInXLabel		= new JLabel( "Bound on relative error in x = 00000000.00%", JLabel.CENTER );
		actualErrorInXLabel	= new JLabel( "Actual relative error in x = 00000000.00%", JLabel.CENTER );
		// Sized from placeholder text and then fixed, so later condition numbers do not resize the
		// row; the real value is set right after.
		condLabel			= new JLabel( "Condition number of A = 200.0" );
		condLabel.setMaximumSize( condLabel.getPreferredSize( ));
		condLabel.setMinimumSize( condLabel.getPreferredSize( ));
		condLabel.setText( "Condition number of A = " + twoDigit.format( a.cond( )));
		statusLabel = new JLabel( "" );
		statusLabel.setForeground( Color.RED );
		clearButton = new JButton( "Clear" );
		clearButton.setEnabled( false );
		
		clearButton.addActionListener( new ActionListener( )
		{
			public void actionPerformed( ActionEvent e )
			{
				// Clears both panels and resets the labels through vectorUpdated(null); the button
				// stays disabled until the next non-null vector.
				preimagePanel.clear( );
				imagePanel.clear( );
				vectorUpdated(( Matrix )null );
				imagePanel.grabFocus( );
				clearButton.setEnabled( false );
			}
		});
		
		JPanel rightPanel = new JPanel( );
		rightPanel.setLayout( new BoxLayout( rightPanel, BoxLayout.Y_AXIS ));
		rightPanel.add( bLabel );
		rightPanel.add( Box.createRigidArea( new Dimension( 0, 5 )));
		rightPanel.add( xLabel );
		rightPanel.add( Box.createRigidArea( new Dimension( 0, 5 )));
		rightPanel.add( errorInBLabel );
		rightPanel.add( Box.createRigidArea( new Dimension( 0, 5 )));
		rightPanel.add( condLabel );
		rightPanel.add( Box.createRigidArea( new Dimension( 0, 5 )));
		rightPanel.add( statusLabel );
		rightPanel.setMaximumSize( rightPanel.getPreferredSize( ));
		rightPanel.setMinimumSize( rightPanel.getPreferredSize( ));
		
		// Resets the labels to their empty forms; this takes effect only because the starting A
		// has a nonzero determinant.
		vectorUpdated(( Matrix )null );
		
		JPanel topPanel = new JPanel( );
		topPanel.setLayout( new BoxLayout( topPanel, BoxLayout.X_AXIS ));
		topPanel.add( preimagePanel );
		topPanel.add( imagePanel );
		preimagePanel.setPreferredSize( new Dimension( 300, 300 ));
		imagePanel.setPreferredSize( new Dimension( 300, 300 ));
		
		JPanel bottom3Panel = new JPanel( );
		bottom3Panel.setLayout( new BoxLayout( bottom3Panel, BoxLayout.X_AXIS ));
		bottom3Panel.add( aPanel );
		bottom3Panel.add( Box.createRigidArea( new Dimension( 40, 0 )));
		// A component has one parent, so adding condLabel here moves it out of rightPanel; the
		// same holds for the labels re-added to valuesPanel.
		bottom3Panel.add( condLabel );
		bottom3Panel.add( Box.createRigidArea( new Dimension( 40, 0 )));
		bottom3Panel.add( clearButton );
		
		JPanel valuesPanel = new JPanel( );
		// Zero rows and two columns: the grid grows by rows, pairing x with b and the bound on x
		// with the error in b.
		valuesPanel.setLayout( new GridLayout( 0, 2 ));
		valuesPanel.add( xLabel );
		valuesPanel.add( bLabel );
		valuesPanel.add( errorInXLabel );
		valuesPanel.add( errorInBLabel );
		valuesPanel.add( actualErrorInXLabel );
		
		JPanel bottom2Panel = new JPanel( );
		bottom2Panel.setLayout( new BoxLayout( bottom2Panel, BoxLayout.Y_AXIS ));
		bottom2Panel.add( valuesPanel );
		bottom2Panel.add( bottom3Panel );
		
		JPanel bottomPanel = new JPanel( );
		bottomPanel.setPreferredSize( new Dimension( Integer.MAX_VALUE, 150 ));
		bottomPanel.setLayout( new BoxLayout( bottomPanel, BoxLayout.X_AXIS ));
		bottomPanel.add( Box.createRigidArea( new Dimension( 10, 0 )));
		bottomPanel.add( bottom2Panel );
		bottomPanel.add( Box.createRigidArea( new Dimension( 10, 0 )));
		
		pane.add( topPanel,    BorderLayout.CENTER );
		pane.add( bottomPanel, BorderLayout.SOUTH  );
				
		pane.setPreferredSize( new Dimension( 760, 500 ));
		add( pane );
	}
	
	private void aChanged( String data, int row, int column )
	{
		// if the data has changed
		if ( data.compareTo( saveData[row][column] ) != 0 )
		{
			// set the new value of A
			try
			{
				// A failed parse throws before set, so a bad entry leaves A unchanged.
				a.set( row, column, Double.parseDouble( data ));
				preimagePanel.setA( a );
				imagePanel.setA( a );
				// Any chosen b is dropped because its x no longer matches the new A; if A has
				// become singular, vectorUpdated leaves the labels as they were.
				vectorUpdated(( Matrix )null );
				condLabel.setText( "Condition number of A = " + twoDigit.format( a.cond( )));
				clearButton.setEnabled( false );
			}
			catch ( NumberFormatException e )
			{	
				// Unparseable text blanks both panels but keeps the old A.
				preimagePanel.clearAll( );
				imagePanel.clearAll( );
			}
			
			// save the data
			saveData[row][column] = data;
		}
	}
	
	public void tableChanged( TableModelEvent e )
	{
		// A single-cell edit fires with the first row and the column naming that cell.
		int	    row		= e.getFirstRow( );
		int		column	= e.getColumn( );
		String  data	= ( String ) (( TableModel )e.getSource( )).getValueAt( row, column );
		
		aChanged( data, row, column );
	}
	
	private class RowListener implements ListSelectionListener
	{
		public void valueChanged( ListSelectionEvent event )
		{
			// Skips intermediate events during a drag, so editing starts only once the selection
			// settles.
			if ( event.getValueIsAdjusting( ))
				return;
			
			int row    = table.getSelectedRow( );
			int column = table.getSelectedColumn( );
			
			// -1 means there is no selection, as after the Enter action clears it.
			if (( row == -1 ) || ( column == -1 ))
				return;
				
			// Starts editing the selected cell and selects its text, so clicking a cell is enough
			// to retype it.
			table.editCellAt( row, column );
			(( MatrixEditor )table.getCellEditor( )).grabFocus( );
		}
	}
	
	private class ColumnListener implements ListSelectionListener
	{
		public void valueChanged( ListSelectionEvent event )
		{
			if ( event.getValueIsAdjusting( ))
				return;
			
			int row    = table.getSelectedRow( );
			int column = table.getSelectedColumn( );
			
			if (( row == -1 ) || ( column == -1 ))
				return;
				
			table.editCellAt( row, column );
			(( MatrixEditor )table.getCellEditor( )).grabFocus( );
		}
	}
	
	/**
	 * Centers cell text to match the editor's centered field.
	 */
	class CellRenderer extends DefaultTableCellRenderer
	{
		public CellRenderer( )
		{
			setHorizontalAlignment( JTextField.CENTER );
		}
	}
}
