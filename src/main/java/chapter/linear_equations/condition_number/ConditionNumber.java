/*
 * Lets the user edit a 2x2 matrix A in a JTable, shows it through two ImagePanels and labels it
 * with its condition number. Committed edits reach tableChanged, which hands the cell text to
 * aChanged; that parses it into the shared matrix a and calls updateThings to push a to both
 * panels and refresh the label. saveData mirrors the last text seen in each cell, so events whose
 * text is unchanged do nothing. The Reset and Random buttons write saveData and a before calling
 * setValueAt, so the table events they fire match saveData and are ignored, and the buttons call
 * updateThings themselves. Selecting any cell starts editing it at once.
 */
package chapter.linear_equations.condition_number;

import chapter.linear_equations.ErrorBound.Matrix;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.util.Random;

import javax.swing.AbstractAction;
import javax.swing.AbstractCellEditor;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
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

public class ConditionNumber extends JPanel implements TableModelListener {
    /**
     * Both panels get the same matrix through updateThings and differ only in the boolean given at
     * construction.
     */
    ImagePanel imagePanel, preimagePanel;

    /**
     * Edits a cell as centered plain text; the value handed back is the raw string, which aChanged
     * parses later.
     */
    class MatrixEditor extends AbstractCellEditor implements TableCellEditor {
        JTextField textField = new JTextField("");

        public MatrixEditor() {
            textField.setHorizontalAlignment(JTextField.CENTER);
            textField.getDocument().
                    addDocumentListener(new DocumentListener() {
                        public void changedUpdate(DocumentEvent e) {
                        }

                        public void removeUpdate(DocumentEvent e) {
                        }

                        public void insertUpdate(DocumentEvent e) {
                        }
                    });
        }

        public Object getCellEditorValue() {
            return textField.getText();
        }

        public Component getTableCellEditorComponent(JTable table,
                                                     Object value,
                                                     boolean isSelected,
                                                     int row,
                                                     int column) {
            // The cast holds because the table is built from String arrays and only strings are
            // stored with setValueAt here.
            textField.setText((String) value);

            return textField;
        }

        /**
         * Selecting all the text first means typing replaces the old entry instead of appending to
         * it.
         */
        public void grabFocus() {
            textField.selectAll();
            textField.grabFocus();
        }
    }

    /**
     * aChanged changes this matrix in place one entry at a time, while Reset and Random replace it
     * with a new object, which is why they call updateThings afterwards.
     */
    Matrix a = new Matrix(new double[][]{{1, 2}, {2, 1}});
    Matrix x = null;

    double r;

    JLabel condLabel;

    JLabel statusLabel;

    JTable table;
    JButton clearButton, randomButton;

    /**
     * Last text accepted per cell, including text that failed to parse, kept in step with the
     * table.
     */
    String saveData[][] = {{"1", "2"}, {"2", "1"}};

    DecimalFormat twoDigit = new DecimalFormat("0.00");

    /**
     * Must run after every change to a so both panels and the label agree; the condition number is
     * shown with two decimals, e.g. 2.456 appears as 2.46.
     */
    public void updateThings() {
        imagePanel.setA(a);
        preimagePanel.setA(a);

        condLabel.setText("Condition number of A = " + twoDigit.format(a.cond()));
    }

    public ConditionNumber() {
        JPanel pane = new JPanel();
        pane.setPreferredSize(new Dimension(1000, 600));
        pane.setLayout(new BorderLayout());

        // Only imagePanel gets A here; preimagePanel receives it when updateThings runs later in
        // this constructor.
        imagePanel = new ImagePanel(false);
        imagePanel.setPreferredSize(new Dimension(300, 300));
        imagePanel.setA(a);

        preimagePanel = new ImagePanel(true);
        preimagePanel.setPreferredSize(new Dimension(300, 300));

        // Matrix table =============================================================================

        String[] columnNames = {"", ""};

        String[][] data = {{"1", "2"},
                {"2", "1"}};

        table = new JTable(data, columnNames);
        // 44 is two rows at the 22-pixel row height set below, so the table never grows taller
        // than its contents.
        table.setMaximumSize(new Dimension(Integer.MAX_VALUE, 44));

        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setCellSelectionEnabled(true);
        // This listener is the only path by which an edited cell changes a.
        table.getModel().addTableModelListener(this);
        table.setRowHeight(22);
        table.setGridColor(Color.LIGHT_GRAY);

        table.setDefaultRenderer(String.class, new CellRenderer());
        table.getColumnModel().getColumn(0).setCellRenderer(new CellRenderer());
        table.getColumnModel().getColumn(1).setCellRenderer(new CellRenderer());

        table.setCellEditor(new ConditionNumber.MatrixEditor());
        table.getColumnModel().getColumn(0).setCellEditor(new ConditionNumber.MatrixEditor());
        table.getColumnModel().getColumn(1).setCellEditor(new ConditionNumber.MatrixEditor());

        // Both selection models are watched because moving within a row changes only the column
        // selection and moving within a column only the row selection.
        table.getSelectionModel().addListSelectionListener(new ConditionNumber.RowListener());
        table.getColumnModel().getSelectionModel().
                addListSelectionListener(new ConditionNumber.ColumnListener());

        // Enter commits the edit and moves the focus away from the table
        table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).
                put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "xxx");

        // Stopping the edit commits the text and fires tableChanged; focus then leaves the table
        // and the selection is cleared, so selecting the same cell again is a real selection
        // change that restarts editing.
        AbstractAction actions = new AbstractAction() {
            public void actionPerformed(ActionEvent ae) {
                table.editingStopped((ChangeEvent) null);

                imagePanel.grabFocus();

                table.clearSelection();
            }
        };

        table.getActionMap().put("xxx", actions);
        // Losing focus, for example by clicking a button, commits the pending text instead of
        // leaving it in the editor.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

        table.setSelectionBackground(Color.WHITE);
        table.setSelectionForeground(Color.BLACK);

        // The brackets take their height from the table's maximum of 44, giving them a maximum
        // height of 54.
        BracketPanel aLeftBracket = new BracketPanel(table, 0);
        BracketPanel aRightBracket = new BracketPanel(table, 1);
        JLabel aEqual = new JLabel("A = ");
        aEqual.setMaximumSize(aEqual.getPreferredSize());

        JPanel aPanel = new JPanel();
        aPanel.setLayout(new BoxLayout(aPanel, BoxLayout.X_AXIS));

        aPanel.add(aEqual);
        aPanel.add(aLeftBracket);
        aPanel.add(table);
        aPanel.add(aRightBracket);

        aPanel.setMaximumSize(new Dimension(200, Integer.MAX_VALUE));

        // This placeholder text fixes the label's minimum and maximum width; updateThings replaces
        // the text straight after.
        condLabel = new JLabel("Condition number of A = 200.0");
        condLabel.setMaximumSize(condLabel.getPreferredSize());
        condLabel.setMinimumSize(condLabel.getPreferredSize());
        // ==========================================================================================

        // tell the appropriate labels that things have changed
        updateThings();

        statusLabel = new JLabel("");
        statusLabel.setForeground(Color.RED);

        clearButton = new JButton("Reset");
        clearButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // reset everything
                saveData = new String[][]{{"1", "2"},
                        {"2", "1"}};

                a = new Matrix(new double[][]{{1, 2},
                        {2, 1}});

                // saveData already holds these strings, so the events fired here find no
                // difference in aChanged.
                table.setValueAt("1", 0, 0);
                table.setValueAt("2", 0, 1);
                table.setValueAt("2", 1, 0);
                table.setValueAt("1", 1, 1);

                updateThings();

                imagePanel.grabFocus();
            }
        });

        randomButton = new JButton("Random");
        randomButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // set the entries to random values between -2 and 2 in steps of 0.1
                Random generator = new Random();

                double[][] tmp = new double[2][2];
                // nextInt(41) gives 0 to 40; subtracting 20 and dividing by 10 maps, for example,
                // 37 to 1.7 and 0 to -2.0.
                tmp[0][0] = (generator.nextInt(41) - 20) / 10.0;
                tmp[0][1] = (generator.nextInt(41) - 20) / 10.0;
                tmp[1][0] = (generator.nextInt(41) - 20) / 10.0;
                tmp[1][1] = (generator.nextInt(41) - 20) / 10.0;

                // set things in the data
                saveData = new String[][]{{Double.toString(tmp[0][0]), Double.toString(tmp[0][1])},
                        {Double.toString(tmp[1][0]), Double.toString(tmp[1][1])}};

                // set things in the program
                a = new Matrix(new double[][]{{tmp[0][0], tmp[0][1]},
                        {tmp[1][0], tmp[1][1]}});

                // Written after saveData so that the resulting table events match it and leave a
                // alone.
                table.setValueAt(Double.toString(tmp[0][0]), 0, 0);
                table.setValueAt(Double.toString(tmp[0][1]), 0, 1);
                table.setValueAt(Double.toString(tmp[1][0]), 1, 0);
                table.setValueAt(Double.toString(tmp[1][1]), 1, 1);

                updateThings();

                imagePanel.grabFocus();
            }
        });

        JPanel rightPanel = new JPanel();
        rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));

        rightPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        rightPanel.add(condLabel);
        rightPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        rightPanel.add(statusLabel);
        rightPanel.setMaximumSize(rightPanel.getPreferredSize());
        rightPanel.setMinimumSize(rightPanel.getPreferredSize());

        JPanel topPanel = new JPanel();
        topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.X_AXIS));
        topPanel.add(preimagePanel);
        topPanel.add(imagePanel);

        JPanel bottom3Panel = new JPanel();
        bottom3Panel.setLayout(new BoxLayout(bottom3Panel, BoxLayout.X_AXIS));
        bottom3Panel.add(aPanel);
        bottom3Panel.add(Box.createRigidArea(new Dimension(40, 0)));
        // A Swing component has a single parent, so adding condLabel here removes it from
        // rightPanel.
        bottom3Panel.add(condLabel);
        bottom3Panel.add(Box.createRigidArea(new Dimension(40, 0)));

        bottom3Panel.add(clearButton);
        bottom3Panel.add(randomButton);

        JPanel valuesPanel = new JPanel();
        valuesPanel.setLayout(new GridLayout(0, 2));

        JPanel bottom2Panel = new JPanel();
        bottom2Panel.setLayout(new BoxLayout(bottom2Panel, BoxLayout.Y_AXIS));
        bottom2Panel.add(valuesPanel);
        bottom2Panel.add(bottom3Panel);

        JPanel bottomPanel = new JPanel();
        bottomPanel.setPreferredSize(new Dimension(Integer.MAX_VALUE, 70));
        bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.X_AXIS));

        bottomPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        bottomPanel.add(bottom2Panel);
        bottomPanel.add(Box.createRigidArea(new Dimension(10, 0)));

        // put bottomPanel with everything in it on the main panel
        pane.add(topPanel, BorderLayout.CENTER);
        pane.add(bottomPanel, BorderLayout.PAGE_END);

        // Replaces the 1000x600 preferred size set at the start of the constructor; the later call
        // is the one that counts.
        pane.setPreferredSize(new Dimension(750, 450));

        add(pane);
    }

    /**
     * Text identical to the stored text is ignored. On a parse failure both panels are cleared, a
     * keeps its old entry, and the bad text is still recorded; e.g. changing cell (0,1) from "2"
     * to "abc" leaves a at 2 there, and typing "abc" again does nothing.
     */
    private void aChanged(String t, int row, int column) {
        if (t.compareTo(saveData[row][column]) != 0) // only if something is different
        {
            try {
                a.set(row, column, Double.parseDouble(t));
                updateThings();
            } catch (NumberFormatException e) {
                imagePanel.clearAll();
                preimagePanel.clearAll();
            }

            saveData[row][column] = t;
        }
    }

    /**
     * Each setValueAt or committed edit changes one cell, so the first row and the column name
     * that cell.
     */
    public void tableChanged(TableModelEvent e) {
        int row = e.getFirstRow();
        int column = e.getColumn();
        TableModel model = (TableModel) e.getSource();
        String data = (String) model.getValueAt(row, column);

        aChanged(data, row, column);
    }

    private class RowListener implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent event) {
            // Intermediate events during a drag are skipped; only the settled selection starts an
            // edit.
            if (event.getValueIsAdjusting())
                return;

            int row = table.getSelectedRow();
            int column = table.getSelectedColumn();

            // Row or column is -1 when nothing is selected, as after the Enter action clears the
            // selection.
            if (row == -1 || column == -1) {
                return;
            } else {
                // editCellAt installs the column's MatrixEditor, so the cast that follows holds
                // and the text gets selected and focused.
                table.editCellAt(row, column);
                ((ConditionNumber.MatrixEditor) table.getCellEditor()).grabFocus();
            }
        }
    }

    private class ColumnListener implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent event) {
            if (event.getValueIsAdjusting())
                return;

            int row = table.getSelectedRow();
            int column = table.getSelectedColumn();

            if (row == -1 || column == -1) {
                return;
            } else {
                table.editCellAt(row, column);
                ((ConditionNumber.MatrixEditor) table.getCellEditor()).grabFocus();
            }
        }
    }

    /**
     * Centers cell text so displayed values line up with the centered editor.
     */
    class CellRenderer extends DefaultTableCellRenderer {
        public CellRenderer() {
            setHorizontalAlignment(CENTER);
        }
    }
}
