/*
 * A read-only Swing table lists the points held by the ErrorEst module, one row per point, showing
 * the step index, t, the computed y and the exact solution at that t. The model reads the module's
 * point list each time the table asks, so it holds no copy. displayNewRow reports the last list
 * entry as an inserted row, and reset reports that all the data changed.
 */
package chapter.ode.errorest;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.text.DecimalFormat;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

import utils.PZeroDecimalFormat;

public class InfoTable extends JTable
{
	private static final PZeroDecimalFormat dataFormat = new PZeroDecimalFormat("0.000");
	
	private ErrorEst app;
	
	
	private class InfoTableModel extends AbstractTableModel
	{
		/**
		 * Column indices; they must match the count of 4 and the header names.
		 */
		private final int K = 0;
		private final int T_K = 1;
		private final int Y_K = 2;
		private final int Y_OF_T_K = 3;
		
		public int getColumnCount()
		{
			return 4;
		}
		
		public String getColumnName(int col)
		{
			switch (col)
			{
				case K: return "<html>k</html>";
				case T_K: return "<html>t<sub>k</sub></html>";
				case Y_K: return "<html>y<sub>k</sub></html>";
				case Y_OF_T_K: return "<html>y(t<sub>k</sub>)</html>";
			}
			return null;
		}
		
		public int getRowCount()
		{
			// With no module or no point list the table has no rows.
			if ((app != null) && (app.getPoints() != null))
				return app.getPoints().size();
			
			return 0;
		}
		
		public Object getValueAt(int row, int col)
		{
			// Null is returned for rows beyond the list and for unknown columns.
			if ((app != null) && (app.getPoints() != null) && (row < app.getPoints().size()))
			{
				switch (col)
				{
					case K: return String.valueOf(row);
					case T_K: return dataFormat.format(((Point2D)(app.getPoints().get(row))).getX());
					case Y_K:
						double dispVal = ((Point2D)(app.getPoints().get(row))).getY();
						
						// Values whose three-decimal form would round to 10.000 or more go to the
						// shorter formats below.
						if (Math.abs(dispVal) < 9.9995)
							return dataFormat.format(dispVal);
						
						// Larger values get fewer decimals; very large ones use scientific notation
						String formatStr;
						
						if (Math.abs(dispVal) < 9999.5)
						{
							StringBuffer formatSB = new StringBuffer("#");
							
							// For example, 45.678 gets "#.00" and shows 45.68, 123.4 gets "#.0"
							// and shows 123.4, 5000 gets "#", and 20000 gets "0.000E0" and shows
							// 2.000E4.
							if (Math.abs(dispVal/100.0) < 9.9995)
							{
								formatSB.append(".0");
								if (Math.abs(dispVal/10.0) < 9.9995)
									formatSB.append("0");
							}
							formatStr = formatSB.toString();
						}
						else
							formatStr = "0.000E0";
						
						return (new DecimalFormat(formatStr)).format(dispVal);
					// This column evaluates the exact solution at the point's t for comparison
					// with y_k.
					case Y_OF_T_K: return dataFormat.format(app.getExactSoln().eval(((Point2D)(app.getPoints().get(row))).getX()));
				}
			}
			
			return null;
		}
	}
	
	
	InfoTable(ErrorEst module)
	{
		app = module;
		
		setModel(new InfoTableModel());
		
		setRowSelectionAllowed(false);
		setColumnSelectionAllowed(false);
		setCellSelectionEnabled(false);
		
		getTableHeader().setReorderingAllowed(false);
		getTableHeader().setResizingAllowed(false);
		
		Color gridColor = getGridColor();
		
		// A pure white grid would not show, so gray is used.
		if ((gridColor.getRed() == 255) &&
			(gridColor.getGreen() == 255) &&
			(gridColor.getBlue() == 255))
		{
			setGridColor(Color.gray);
		}
		
		// Lacking a String entry, JTable returns the Object renderer here, the one these cells
		// use.
		DefaultTableCellRenderer objectRenderer =
			(DefaultTableCellRenderer)getDefaultRenderer(String.class);
		objectRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
	}
	
	
	/**
	 * For a list of size 5, row 4 is announced.
	 */
	void displayNewRow()
	{
		((AbstractTableModel)dataModel).fireTableRowsInserted(
			app.getPoints().size()-1, app.getPoints().size()-1);
	}
	
	void reset()
	{
		((AbstractTableModel)dataModel).fireTableDataChanged();
	}
}
