/*
 * Builds the window contents for an interactive 2x2 eigenvector demonstration: a combo box of
 * matrices, a Reset button, a hint label asking the user to turn x until Ax is parallel to it, and
 * a 400 by 430 panel that hosts the shared PlotPanel pp. Choosing an entry passes its index to pp
 * as the matrix to use and restarts the trace. Choosing the last entry, "rand", first builds a
 * random matrix, appends it to pp.mat and inserts its label just before "rand". Combo item i must
 * always name pp.mat element i, and count tracks how many items come before "rand".
 */
package chapter.eigenvalues.Eigshow;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.util.Random;

import javax.swing.JPanel;

public class EigShowGUI extends javax.swing.JPanel {

    /**
     * Number of matrix entries ahead of the final "rand" item; it starts at 12 to match the twelve
     * presets in both the combo box and pp.mat, and grows by one for each random matrix.
     */
    private int count = 12;
    private javax.swing.JPanel cp;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JComboBox mats;
    private javax.swing.JButton reset;
    /**
     * Shared with the handlers below, which select its matrix and reset it; the constructor places
     * it inside cp at the end.
     */
    public PlotPanel pp = new PlotPanel();

    public void paint(Graphics g) {
        super.paint(g);
    }

    public EigShowGUI() {
        reset = new javax.swing.JButton();
        cp = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        mats = new javax.swing.JComboBox();
        reset.setFont(new java.awt.Font("Microsoft YaHei UI", 0, 16)); // NOI18N
        reset.setText("Reset");
        reset.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                resetActionPerformed(evt);
            }
        });

        // Matches the 400 by 430 size pp gives itself, so the axis labels it draws below pixel row
        // 400 stay visible.
        cp.setPreferredSize(new java.awt.Dimension(400, 430));

        javax.swing.GroupLayout cpLayout = new javax.swing.GroupLayout(cp);
        cp.setLayout(cpLayout);
        cpLayout.setHorizontalGroup(
                cpLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGap(0, 400, Short.MAX_VALUE)
        );
        cpLayout.setVerticalGroup(
                cpLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGap(0, 430, Short.MAX_VALUE)
        );
        jLabel1.setFont(new java.awt.Font("Microsoft YaHei UI", 0, 16)); // NOI18N
        jLabel1.setText("旋转x使得Ax和x平行");

        mats.setFont(new java.awt.Font("Microsoft YaHei UI", 0, 16)); // NOI18N
        // The twelve preset labels follow the same order as the matrices PlotPanel adds to mat, so
        // a selected index can go straight to setMatrix; "rand" must stay last, at index count.
        mats.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"[5/4 0; 0 3/4]", "[5/4 0; 0 -3/4]", "[1 0; 0 1]", "[0 1; 1 0]", "[0 1; -1 0]", "[1/4 3/4; 1 1/2]", "[1/4 3/4; 1/2 1]", "[3/4 1/4; 1 1/2]", "[3/4 1/4; -1/2 1]", "[1/2 1; 1/2 1]", "[1/2 1; -1/4 -1/2]", "[3/2 1; -1/4 1/2]", "rand"}));
        mats.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                matsActionPerformed(evt);
            }
        });
        JPanel controlPanel = new JPanel(new GridBagLayout());
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(controlPanel);
        controlPanel.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addGap(158, 158, 158)
                        .addComponent(jLabel1))
                .addGroup(layout.createSequentialGroup()
                        .addGap(27, 27, 27)
                        .addComponent(cp, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(reset, javax.swing.GroupLayout.PREFERRED_SIZE, 94, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGroup(layout.createSequentialGroup()
                        .addGap(139, 139, 139)
                        .addComponent(mats, javax.swing.GroupLayout.PREFERRED_SIZE, 188, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(46, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addComponent(mats, javax.swing.GroupLayout.PREFERRED_SIZE, 29, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(10, 10, 10)
                        .addComponent(cp, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGroup(layout.createSequentialGroup()
                        .addGap(232, 232, 232)
                        .addComponent(reset, javax.swing.GroupLayout.PREFERRED_SIZE, 31, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel1)
                .addContainerGap(34, Short.MAX_VALUE))
        );

        add(controlPanel);

        // Replacing cp's GroupLayout with a null layout lets pp keep the location set here and its
        // own 400 by 430 size instead of being sized by a layout manager.
        cp.setLayout(null);
        cp.add(pp);
        pp.setLocation(0, 0);
        pp.setBackground(Color.WHITE);

    }                      

    /**
     * Returns to the first matrix, [5/4 0; 0 3/4], and restarts at x = (1, 0); selecting index 0
     * also fires the combo box listener, which does the same work once before this method repeats
     * it.
     */
    private void resetActionPerformed(java.awt.event.ActionEvent evt) {
        mats.setSelectedIndex(0);
        pp.setMatrix(mats.getSelectedIndex());
        pp.reset();
    }

    /**
     * Presets and earlier random matrices (index below count) map directly onto pp.mat; only
     * "rand", which always sits at index count, takes the else branch.
     */
    private void matsActionPerformed(java.awt.event.ActionEvent evt) {
        if (mats.getSelectedIndex() < count) {
            pp.setMatrix(mats.getSelectedIndex());
            pp.reset();
        } else {
            // Seeded from the clock in milliseconds; each entry r.nextDouble() * 2 - 1 falls in
            // [-1, 1), so a draw of 0.8 becomes 0.6.
            Random r = new Random(System.currentTimeMillis());
            double a11 = r.nextDouble() * 2 - 1;
            double a12 = r.nextDouble() * 2 - 1;
            double a21 = r.nextDouble() * 2 - 1;
            double a22 = r.nextDouble() * 2 - 1;
            // The label shows two decimals, but the matrix keeps the full values.
            String s = String.format("[%.2f %.2f; %.2f %.2f]", a11, a12, a21, a22);
            // Inserting at count puts the new label just before "rand": after the first random
            // pick the label takes index 12, "rand" moves to 13, count becomes 13, and the matrix
            // lands at pp.mat index 12, keeping item i and matrix i in step.
            mats.insertItemAt(s, count);
            count++;
            pp.mat.add(new Matrix(a11, a12, a21, a22));
            // Selecting the new item fires this listener again with index count - 1, which takes
            // the first branch; the two calls below then repeat that work.
            mats.setSelectedIndex(count - 1);
            pp.setMatrix(count - 1);
            pp.reset();
        }

    }
}
