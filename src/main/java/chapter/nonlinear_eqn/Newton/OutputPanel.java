package chapter.nonlinear_eqn.Newton;

import java.awt.Dimension;
import java.text.NumberFormat;
import java.util.Arrays;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * The iteration table, columns k, x, f(x), f'(x) and h. Each column fills its own rows in turn,
 * so the values of one iteration line up in one row whatever step writes them.
 */
public class OutputPanel extends JPanel {
	private final String[] COLUMN_NAMES = {"k", "x", "f(x)", "f\u2032(x)", "h"};
	private final int[] COLUMN_WIDTHS = {50, 100, 100, 100, 100};
	private final int INITIAL_NUM_ROWS = 10;
	private final int NUM_DIGITS = 6;
	private final int DEFAULT_ROW_HEIGHT = 16;

	private DefaultTableModel tableModel;
	private JTable outputTable;
	/** The next row to fill in each column. */
	private int[] currentRow = new int[COLUMN_NAMES.length];
	private NumberFormat numberFormat = NumberFormat.getInstance();

	public OutputPanel() {
		// Exactly six decimals, without grouping, e.g. 1234.5 shows as 1234.500000.
		numberFormat.setMaximumFractionDigits(NUM_DIGITS);
		numberFormat.setMinimumFractionDigits(NUM_DIGITS);
		numberFormat.setGroupingUsed(false);

		tableModel = new DefaultTableModel(COLUMN_NAMES, INITIAL_NUM_ROWS) {
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		outputTable = new JTable(tableModel);
		outputTable.setRowSelectionAllowed(false);
		outputTable.setRowHeight(DEFAULT_ROW_HEIGHT);
		outputTable.getTableHeader().setReorderingAllowed(false);
		outputTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		DefaultTableCellRenderer numberColumnRenderer = new DefaultTableCellRenderer();
		numberColumnRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
		// The scroll pane is 20 pixels wider than the columns, for the vertical scroll bar.
		int totalWidth = 20;
		for (int col = 0; col < COLUMN_NAMES.length; col++) {
			outputTable.getColumnModel().getColumn(col).setCellRenderer(numberColumnRenderer);
			outputTable.getColumnModel().getColumn(col).setPreferredWidth(COLUMN_WIDTHS[col]);
			totalWidth += COLUMN_WIDTHS[col];
		}
		JScrollPane scrollPane = new JScrollPane(outputTable,
			JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setPreferredSize(new Dimension(totalWidth, 10 * DEFAULT_ROW_HEIGHT));
		add(scrollPane);
	}

	public void reset() {
		tableModel.setRowCount(0);
		tableModel.setRowCount(INITIAL_NUM_ROWS);
		Arrays.fill(currentRow, 0);
	}

	public void addValue(int column, int intValue) {
		addText(column, Integer.toString(intValue));
	}

	public void addValue(int column, double doubleValue) {
		addText(column, numberFormat.format(doubleValue));
	}

	/** Writes text into the next row of column, adding a row when the table is full. */
	private void addText(int column, String text) {
		int row = currentRow[column]++;
		if (row >= tableModel.getRowCount())
			tableModel.setRowCount(row + 1);
		tableModel.setValueAt(text, row, column);
		// Column k starts each row, so the view follows it.
		if (column == 0)
			outputTable.scrollRectToVisible(outputTable.getCellRect(row, 0, true));
	}
}
