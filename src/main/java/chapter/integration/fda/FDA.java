/*
 * Builds a Swing panel for exploring finite-difference derivative estimates. One combo box picks
 * the function, another picks a Method built from sample offsets, and two sliders set the point x
 * and the step h. Each choice is pushed into a GraphPanel, which redraws the function, its
 * interpolating polynomial and both slopes. Each Plot click computes the method's estimate minus
 * the exact derivative and appends it as a Point to a data list shared with a LogLogPanel;
 * changing the function or x clears that list. Both combo boxes also offer an entry for typing in
 * a new function or new sample offsets, which grows the backing list in place.
 */
package chapter.integration.fda;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.ListCellRenderer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The constructor does all the setup, and the listeners it installs read and write the fields
 * below, so those fields are the state shared between the controls and the two graph panels.
 */
public class FDA extends JPanel {

  // This is the main panel that controls the other two panels. 
  // It allows the user to enter the main parameters and plot the errors.

  GraphPanel graphPanel;
  LogLogPanel logLogPanel;

  JComboBox functionList;
  JComboBox methodList;
  JSlider xSlider;
  JSlider hSlider;
  JLabel xLabel;
  JLabel hLabel;

  /**
   * Expression source strings, where index i matches item i of functionList; the trailing "Add
   * function..." item sits one past the end of this list.
   */
  ArrayList < String > functions;
  Expression function;
  /**
   * Kept between dialogs so the last typed text, including a rejected one, is offered again as the
   * default.
   */
  String newFunctionName = "";
  /**
   * Remembered so that cancelling the add dialog can restore the previous selection.
   */
  int lastFunctionOrder = 0;

  /**
   * Index into methods read by the Plot button; it defaults to 0 to match the initial selection.
   */
  int methodOrder;

  Vector < Method > methods;
  String newMethod = "1, 0, -2";
  int lastMethodOrder = 0;
  /**
   * Combo items for methodList are plain indices into methods, plus one extra index equal to
   * methods.size() that the renderer shows as "Add method...".
   */
  Integer methodInt[];

  /**
   * Shared by reference with logLogPanel; every add or clear is followed by setData so the panel
   * sees the change.
   */
  ArrayList < Point > data;

  Color colorScheme[] = new Color[12];

  /**
   * Starts at the last slot so the first nextColor call wraps to 0: (11 + 1) % 12 = 0.
   */
  int colorIndex = 11;


  public FDA() {
    // Define the color scheme
    colorScheme[0] = new Color(255, 0, 0);
    colorScheme[1] = new Color(0, 16, 255);
    colorScheme[2] = new Color(15, 173, 0);
    colorScheme[3] = new Color(254, 197, 0);
    colorScheme[4] = new Color(197, 0, 124);
    colorScheme[5] = new Color(0, 100, 181);
    colorScheme[6] = new Color(140, 199, 0);
    colorScheme[7] = new Color(255, 148, 0);
    colorScheme[8] = new Color(99, 0, 165);
    colorScheme[9] = new Color(0, 163, 199);
    colorScheme[10] = new Color(255, 255, 0);
    colorScheme[11] = new Color(255, 122, 0);
    
    // Error data points shown in the log-log panel
    data = new ArrayList < Point > ();

    /**
     * Layout
     */

    JPanel pane = new JPanel();
    pane.setPreferredSize(new Dimension(750, 450));
    pane.setLayout(new BorderLayout());

    /**
     * Functions
     */

    // Define an ArrayList to save the functions
    functions = new ArrayList < String > ();
    // Add some functions to the ArrayList
    functions.add("sin(x)");
    functions.add("sqrt(abs(x))");
    functions.add("1/x");

    // Names shown in the combo box
    String functionNames[] = {
      "sin(x)",
      "sqrt(abs(x))",
      "1/x",
      "Add function..."
    };

    // Define the combo box
    functionList = new JComboBox(functionNames);

    // Selected before any listener is attached, so no event fires into graphPanel, which is still
    // null at this point.
    functionList.setSelectedIndex(0);
    // If the default expression fails to parse, function stays null and GraphPanel skips drawing.
    try {
      // Load the default function.
      function = new Expression(functions.get(0));
    } catch (Exception ex) {

    }

    ActionListener functionAL = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        JComboBox cb = (JComboBox) e.getSource();
        int functionOrder = cb.getSelectedIndex();
        // An index past the end of functions means the trailing "Add function..." item was picked.
        if (functionOrder >= functions.size()) {
          // Keeps asking until the text parses or the dialog is cancelled; a parse error shows its
          // message and then re-prompts with the same text.
          while (true) {
            try {
              newFunctionName = JOptionPane.showInputDialog("f(x) = ", newFunctionName);
              if (newFunctionName != null) {
                function = new Expression(newFunctionName);
                graphPanel.setFunction(function);
                // Swaps the trailing "Add function..." item for the new name, selects it, then
                // re-appends "Add function..." so that it stays last.
                functionList.removeItemAt(functionList.getItemCount() - 1);
                functionList.addItem(newFunctionName);
                functionList.setSelectedIndex(functionList.getItemCount() - 1);
                functionList.addItem("Add function...");
                functions.add(newFunctionName);
                // The recorded error points belong to the previous function, so they are dropped.
                data.clear();
                logLogPanel.setData(data);
                function.show();
              } else {
                // Cancel returns to the previously selected function.
                functionOrder = lastFunctionOrder;
                functionList.setSelectedIndex(functionOrder);
              }
              break;
            } catch (Exception ex) {
              JOptionPane.showMessageDialog((Component) null, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            }
          }
        } else {
          try {
            // Load the selected function and set it in the function panel.
            function = new Expression(functions.get(functionOrder));
            graphPanel.setFunction(function);
            data.clear();
            logLogPanel.setData(data);
          } catch (Exception ex) {

          }
        }
        lastFunctionOrder = functionOrder;
      }
    };

    functionList.addActionListener(functionAL);

    /**
     * Finite difference methods
     */

    methods = new Vector < Method > ();
    methods.add(new Method("1st order forward: 0, 1", nextColor(), new double[] {
      0, 1
    }));
    methods.add(new Method("1st order backward: -1, 0", nextColor(), new double[] {
      -1, 0
    }));
    methods.add(new Method("2nd order centered: -1, 1", nextColor(), new double[] {
      -1, 1
    }));
    methods.add(new Method("2nd order forward: 0, 1, 2", nextColor(), new double[] {
      0, 1, 2
    }));
    methods.add(new Method("2nd order backward: -2, -1, 0", nextColor(), new double[] {
      -2, -1, 0
    }));
    methods.add(new Method("3rd order forward: 0, 1, 2, 3", nextColor(), new double[] {
      0, 1, 2, 3
    }));
    methods.add(new Method("3rd order backward: -3, -2, -1, 0", nextColor(), new double[] {
      -3, -2, -1, 0
    }));
    methods.add(new Method("4th order centered: -2, -1, 1, 2", nextColor(), new double[] {
      -2, -1, 1, 2
    }));
    // One index per method plus one for "Add method..."
    methodInt = new Integer[methods.size() + 1];
    // With the eight methods above, this yields items 0 through 8, and 8 is the add entry.
    for (int i = 0; i < methodInt.length; i++) {
      methodInt[i] = new Integer(i);
    }

    methodList = new JComboBox(methodInt);
    methodList.setSelectedIndex(0);
    methodList.setRenderer(new MethodRenderer());

    ActionListener methodAL = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        JComboBox cb = (JComboBox) e.getSource();
        methodOrder = cb.getSelectedIndex();
        // An index equal to methods.size() is the "Add method..." entry.
        if (methodOrder >= methods.size()) {
          while (true) {
            try {
              newMethod = JOptionPane.showInputDialog("" +
                "Type sample points, separated by commas.\n" +
                "For example, for \"x+h, x, x-2h,\" type \"1, 0, -2.\""
                , newMethod);
              if (newMethod != null) {
                // For the default "1, 0, -2", split gives three strings, which parse to 1, 0 and
                // -2 (parseDouble ignores the surrounding spaces) and then sort to -2, 0, 1.
                String samplesStr[] = newMethod.split(",");
                double samples[] = new double[samplesStr.length];
                for (int i = 0; i < samplesStr.length; i++) {
                  samples[i] = Double.parseDouble(samplesStr[i]);
                }
                Arrays.sort(samples);
                // After sorting, equal offsets sit next to each other, so comparing adjacent
                // entries finds any duplicate; for example, "1, 0, 1" sorts to 0, 1, 1 and throws.
                for (int i = 1; i < samplesStr.length; i++) {
                  if (samples[i] == samples[i-1]) throw new Exception("Duplicated numbers: " + samples[i] + ".");
                }
                // The name keeps the typed text, while the Method gets the sorted offsets.
                Method method = new Method(newMethod, nextColor(), samples);
                methods.add(method);
                graphPanel.setMethod(method);
                logLogPanel.setMethods(methods);
                // Adding to methods shifts what the last item means. With 8 built-in methods, item
                // 8 was "Add method..." but now renders the new ninth method, and the item
                // appended next, 9, becomes the new add entry.
                methodList.setSelectedIndex(methodList.getItemCount() - 1);
                methodList.addItem(new Integer(methods.size()));
              } else {
                methodOrder = lastMethodOrder;
                methodList.setSelectedIndex(methodOrder);
              }
              break;
            } catch (Exception ex) {
              JOptionPane.showMessageDialog((Component) null, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            }
          }
        } else {
          graphPanel.setMethod(methods.get(methodOrder));
        }
        lastMethodOrder = methodOrder;
      }
    };

    methodList.addActionListener(methodAL);

    /**
     * Graphs
     */

    // Define a panel in which there is a graph 
    // with the function and the estimated curve.
    graphPanel = new GraphPanel();
    // The graph starts with the first method, h = 0.001 and x = 0.1, matching the initial slider
    // positions and labels.
    graphPanel.setFunction(function);
    graphPanel.setMethod(methods.get(0));
    graphPanel.setH(0.001);
    graphPanel.setXBar(0.1);

    // Panel to show the convergence rate
    logLogPanel = new LogLogPanel();
    logLogPanel.setMethods(methods);

    /**
     * Graph preparations
     */

    // Set the preferred size for both panels.
    graphPanel.setPreferredSize(new Dimension(300, 300));
    logLogPanel.setPreferredSize(new Dimension(300, 300));

    /**
     * Buttons
     */

    // Button to draw
    JButton drawButton = new JButton("Plot");
    ActionListener drawAL = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Slider integers are rescaled here: the h slider's 1..1000 gives 0.001..1.0, and the x
        // slider's -100..100 gives -10.0..10.0.
        double h = hSlider.getValue() / 1000.0;
        double x = xSlider.getValue() / 10.0;
        double d = methods.get(methodOrder).evaluate(function, x, h);
        // The error is signed, since it is the estimate minus the exact derivative; each point
        // also records methodOrder and h.
        double error = d - function.evaluateDerivative(x);
        data.add(new Point(methodOrder, h, error));
        logLogPanel.setData(data);
      }
    };
    drawButton.addActionListener(drawAL);

    // Button to clear
    JButton clearButton = new JButton("Clear");
    ActionListener clearAL = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        data.clear();
        logLogPanel.setData(data);
      }
    };
    clearButton.addActionListener(clearAL);

    // Centered
    drawButton.setAlignmentX(0.5f);
    clearButton.setAlignmentX(0.5f);

    /**
     * Sliders
     */

    // Slider X
    xSlider = new JSlider(-100, 100, 1);
    // Moving x makes the recorded errors refer to another point, so the listener clears them
    // before updating the graph and the label.
    ChangeListener xSliderCL = new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        data.clear();
        logLogPanel.setData(data);
        graphPanel.setXBar(xSlider.getValue() / 10.0);
        xLabel.setText("x = " + Double.toString(xSlider.getValue() / 10.0));
      }
    };
    xSlider.addChangeListener(xSliderCL);
    xLabel = new JLabel("x = 0.1");
    xLabel.setAlignmentX(0.5f);

    // Slider h
    hSlider = new JSlider(1, 1000, 1);
    // Unlike x, changing h keeps the data, so one Plot per h value builds up a series for the
    // log-log panel.
    ChangeListener hSliderCL = new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        graphPanel.setH(hSlider.getValue() / 1000.0);
        hLabel.setText("h = " + Double.toString(hSlider.getValue() / 1000.0));
      }
    };
    hSlider.addChangeListener(hSliderCL);
    hLabel = new JLabel("h = 0.001");
    hLabel.setAlignmentX(0.5f);

    /**
     * Labels
     */

    JLabel functionLabel = new JLabel("Function");
    functionLabel.setAlignmentX(0.5f);
    JLabel methodLabel = new JLabel("Method");
    methodLabel.setAlignmentX(0.5f);

    /**
     * Assembly
     */

    // Create the B1 panel
    JPanel b1Panel = new JPanel();
    b1Panel.setLayout(new BoxLayout(b1Panel, BoxLayout.Y_AXIS));
    b1Panel.add(methodLabel);
    b1Panel.add(methodList);
    b1Panel.add(hLabel);
    b1Panel.add(hSlider);

    // Create the B2 panel
    JPanel b2Panel = new JPanel();
    b2Panel.setLayout(new BoxLayout(b2Panel, BoxLayout.Y_AXIS));
    b2Panel.add(drawButton);
    b2Panel.add(clearButton);

    // Create the A panel
    JPanel aPanel = new JPanel();
    aPanel.setLayout(new BoxLayout(aPanel, BoxLayout.Y_AXIS));
    aPanel.add(functionLabel);
    aPanel.add(functionList);
    aPanel.add(xLabel);
    aPanel.add(xSlider);

    // Create the B panel, which is the aggregate of B1 and B2.
    JPanel bPanel = new JPanel();
    bPanel.setLayout(new BoxLayout(bPanel, BoxLayout.X_AXIS));
    bPanel.add(b1Panel);
    bPanel.add(b2Panel);

    // Add the two graph pannels
    JPanel topPanel = new JPanel();
    topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.X_AXIS));
    topPanel.add(graphPanel);
    topPanel.add(logLogPanel);

    // Place the two panels together
    JPanel bottomPanel = new JPanel();
    // Zero rows means as many rows as needed, in two columns: the function and x controls on the
    // left, and the method, h and buttons on the right.
    bottomPanel.setLayout(new GridLayout(0, 2));
    bottomPanel.add(aPanel);
    bottomPanel.add(bPanel);

    pane.add(topPanel, BorderLayout.CENTER);
    pane.add(bottomPanel, BorderLayout.PAGE_END);

    add(pane);
  }

  Color nextColor()
  {
    // Cycles through the twelve colors; the eight built-in methods take colors 0 to 7, and a
    // thirteenth call wraps back to color 0.
    colorIndex = (colorIndex + 1) % colorScheme.length;
    return colorScheme[colorIndex];
  }



  // Creates the colored square icon
  class ColorIcon
      implements Icon {

    /**
     * The icon box is 20 by 16, and paintIcon draws an 18 by 10 swatch inset by 1 horizontally and
     * 3 vertically, filled and then outlined in black.
     */
    private int width = 20, height = 16;

    Color color;

    ColorIcon(Color c) {
      color = c;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
      // Works on a copy of the Graphics so the color changes do not leak back to the caller; the
      // copy is disposed afterwards.
      Graphics2D g2d = (Graphics2D) g.create();
      g2d.setColor(color);
      g2d.fillRect(x + 1, y + 3, width - 2, height - 6);
      g2d.setColor(Color.BLACK);
      g2d.drawRect(x + 1, y + 3, width - 2, height - 6);
      g2d.dispose();
    }

    public int getIconWidth() {
      return width;
    }

    public int getIconHeight() {
      return height;
    }
  }

  // Creates a JComboBox renderer
  class MethodRenderer
      extends JLabel
      implements ListCellRenderer {

    /**
     * Opaque so that the background set for each cell is actually painted; this single label is
     * reused for every cell.
     */
    public MethodRenderer() {
      setOpaque(true);
      setPreferredSize(new Dimension(30, 20));
    }

    public Component getListCellRendererComponent(JList list, Object value, int index,
        boolean isSelected, boolean cellHasFocus) {
      // Values are the Integer indices from methodInt, not Method objects.
      Integer selectedIndex = (Integer) value;

      if (isSelected) {
        setBackground(list.getSelectionBackground());
        setForeground(list.getSelectionForeground());
      } else {
        setBackground(list.getBackground());
        setForeground(list.getForeground());
      }

      // Indices below methods.size() map to a method's color and name, and the one extra index
      // shows the add entry with no icon.
      if (selectedIndex < methods.size()) {
        setIcon(new ColorIcon(methods.get(selectedIndex).getColor()));
        setText(methods.get(selectedIndex).getName());
      }
      else {
        setIcon(null);
        setText(" Add method...");
      }

      setFont(list.getFont());

      return this;
    }

  }

}
