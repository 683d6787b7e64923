package NorreRa;

import FormattedComponents.InputField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.BevelBorder;

/**
 A settings frame class used by ContourPanel.<BR><BR>
 
 Holds the plot type, the surface plot mode, the axis options, the
 number of grid divisions and the number of contours.<BR><BR>
 
 Subclasses may override the accessors to supply fixed settings.
 
 @see NorreRa.ContourPanel */

public class SettingsFrame extends JFrame
    implements ActionListener, WindowListener {

  //---------------------------------------------------------------------------
    private ActionListener actionListener;

    //---------------------------------------------------------------------------
    /**
     Input field for the number of grid divisions.<BR> */
    private InputField calcdivisions;

    //---------------------------------------------------------------------------
    /**
     Input field used when specifying the number of contours
     desired.<BR> */
    private InputField numContours;

    //---------------------------------------------------------------------------
    private JLabel min;

    //---------------------------------------------------------------------------
    private JLabel max;

    //---------------------------------------------------------------------------
    /**
     Radio button used to select a contour plot to display.<BR> */
    private JRadioButton contourRadio;

    //---------------------------------------------------------------------------
    /**
     Radio button used to select a surface plot to display.<BR> */
    private JRadioButton surfaceRadio;

    //---------------------------------------------------------------------------
    /**
     Radio button used to select a surface plot that shows only
     a "wireframe" of the surface. */
    private JRadioButton wireframeRadio;
    
    //---------------------------------------------------------------------------
    private JRadioButton hiddenSurfaceRadio;

    //---------------------------------------------------------------------------
    /**
     Radio button used to select a surface plot with colors
     representing a spectrum.<BR> */
    private JRadioButton colorRadio;

    //---------------------------------------------------------------------------
    private JRadioButton grayscaleRadio;

    //---------------------------------------------------------------------------
    /**
     Radio button used to select a dual-shade surface plot. */
    private JRadioButton dualRadio;

    //---------------------------------------------------------------------------
    private JCheckBox displayZcheckBox;

    //---------------------------------------------------------------------------
    private JCheckBox scaleCheckBox;

    //---------------------------------------------------------------------------
    /**
     Button group for checking the 'type' of plot
     displayed, i.e., contour or surface plot.<BR> */
    private ButtonGroup plotTypeGroup;

    //---------------------------------------------------------------------------
    /**
     Button group for checking the 'mode' of surface plot display
     when a surface is displayed. */
    private ButtonGroup plotModeGroup;

    //---------------------------------------------------------------------------
    /**
     Button to display a frame with information about the platform.
     @see NorreRa.SurfaceSysInfo */
    public JButton systemInfoButton;

    //---------------------------------------------------------------------------
    /** Button used to apply any changes. **/
    public JButton applyButton;

    //---------------------------------------------------------------------------
    /**
     Minimum number of divisions permitted in
     either x- or y-direction.<BR> */
    private static final int MIN_DIVISIONS = 5;

    //---------------------------------------------------------------------------
    /**
     Maximum number of divisions permitted in
     either x- or y-direction.<BR> */
    private static final int MAX_DIVISIONS = 200;

    //---------------------------------------------------------------------------
    /**
     Default (initial) number of divisions for
     x- and y-directions.<BR> */
    private static final int DEF_DIVISIONS = 30;

  //---------------------------------------------------------------------------
  /**
   Minimum number of contours permitted<BR> */
    private static final int MIN_CONTOURS = 1;

    //---------------------------------------------------------------------------
    /**
     Maximum number of contours permitted<BR> */
    private static final int MAX_CONTOURS = 200;

    //---------------------------------------------------------------------------
    /**
     Default (initial) number of contours<BR> */
    private static final int DEF_CONTOURS = 10;

    //---------------------------------------------------------------------------
    /**
     number columns in the InputFields<BR>
     @see FormattedComponents.InputField */
    private static final int SIZE1 = 3;

    //---------------------------------------------------------------------------
    private static final int SIZE2 = 9;

    //---------------------------------------------------------------------------
    /**
     back-reference to host panel */
    protected ContourPanel parent;

    //---------------------------------------------------------------------------
    /**
     Construct a settings frame from a panel with the default
     number of grid divisions.
     
     @param ContourPanel panel - the host ContourPanel */
    public SettingsFrame(ContourPanel panel) { 
      // The third argument is unused by the other constructor.
      this(panel, DEF_DIVISIONS, DEF_DIVISIONS);
    }

    //---------------------------------------------------------------------------
    /**
     Construct a settings frame from a panel while specifying the
     initial number of grid divisions.
     
     @param ContourPanel p - the host ContourPanel
     @param calcDiv initial number of grid divisions
     @param hRmndr unused argument */
    public SettingsFrame(ContourPanel p, int calcDiv, int hRmndr) {
        // The frame starts hidden with contour plot, wireframe mode and scaled axes selected.
        super("Settings");
        parent = p;

        setBackground(Color.lightGray);

        JPanel rowPanel1 = new JPanel();
		  rowPanel1.setBorder(new BevelBorder(BevelBorder.RAISED));
        rowPanel1.setLayout(new GridLayout(3,1));
        contourRadio = new JRadioButton("Contour Plot", true);
        surfaceRadio = new JRadioButton("Surface Plot", false);
        plotTypeGroup = new ButtonGroup();
        plotTypeGroup.add(contourRadio);
        plotTypeGroup.add(surfaceRadio);
        rowPanel1.add(new JLabel("Plot Type"));
        rowPanel1.add(contourRadio);
        rowPanel1.add(surfaceRadio);

        JPanel rowPanel2 = new JPanel();
        rowPanel2.setBorder(new BevelBorder(BevelBorder.RAISED));
        rowPanel2.setLayout(new GridLayout(6,1));
        wireframeRadio = new JRadioButton("Wireframe", true);
        hiddenSurfaceRadio = new JRadioButton("Hidden Surface Elimination", false);
        colorRadio = new JRadioButton("Color Spectrum", false);
        grayscaleRadio = new JRadioButton("Gray-Scale", false);
        dualRadio = new JRadioButton("Dual-Shades", false);

        plotModeGroup = new ButtonGroup();
        plotModeGroup.add(wireframeRadio);
        plotModeGroup.add(hiddenSurfaceRadio);
        plotModeGroup.add(colorRadio);
        plotModeGroup.add(grayscaleRadio);
        plotModeGroup.add(dualRadio);
        rowPanel2.add(new JLabel("Plot Mode"));
        rowPanel2.add(wireframeRadio);
		  rowPanel2.add(hiddenSurfaceRadio);
        rowPanel2.add(colorRadio);
        rowPanel2.add(grayscaleRadio);
        rowPanel2.add(dualRadio);
        
        JPanel rowPanel3 = new JPanel();
        rowPanel3.setLayout(new GridLayout(2,1));
        rowPanel3.setBorder(new BevelBorder(BevelBorder.RAISED));
        displayZcheckBox = new JCheckBox("Display z ticks", false);
        scaleCheckBox = new JCheckBox("Scale Axes", true);
        rowPanel3.add(displayZcheckBox);
        rowPanel3.add(scaleCheckBox);

        //-------------------------------------------------------------------------
        JPanel rowPanel4 = new JPanel(new BorderLayout());
        // The field is built with the same bounds as the range check in getCalcDivisions.
        calcdivisions = new InputField(SIZE1, MIN_DIVISIONS,
                                       MAX_DIVISIONS, 1.0, true);
        // The initial value is not range-checked here; getCalcDivisions replaces an out-of-range
        // value with the default.
        calcdivisions.setText("".concat(String.valueOf(String.valueOf(calcDiv))));
        JLabel calcLabel = new JLabel("Grid divisions:");
        calcLabel.setForeground(Color.black);
        rowPanel4.add("Center", calcLabel);
        rowPanel4.add("East", calcdivisions);
            
        //-------------------------------------------------------------------------
        JPanel rowPanel5 = new JPanel(new BorderLayout());
        numContours = new InputField(SIZE1, MIN_CONTOURS, MAX_CONTOURS, 1.0, true);
		  // Matches DEF_CONTOURS.
		  numContours.setText("10");
        JLabel contoursLabel = new JLabel("Number of Contours:");
        contoursLabel.setForeground(Color.black);
        rowPanel5.add("Center", contoursLabel);
        rowPanel5.add("East", numContours);

        Box hbox5 = Box.createHorizontalBox();
        systemInfoButton = new JButton("System Information");
        // Only the system information button goes to this frame; the apply button and plot-type
        // radios go to the listener given to setActionListener.
        systemInfoButton.addActionListener(this);
        applyButton = new JButton("Apply");
        hbox5.add(systemInfoButton);
        hbox5.add(applyButton);
            
        JPanel overallpanel = new JPanel(new GridLayout(5,1));
			  overallpanel.setBorder(new BevelBorder(BevelBorder.RAISED));
		  overallpanel.add(new JLabel("Other Settings"));
        overallpanel.add(rowPanel4);
        overallpanel.add(rowPanel5);
        
	
		  //-------------------------------------------------------------------------
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
        getContentPane().add(rowPanel1);
        getContentPane().add(rowPanel2);
        getContentPane().add(rowPanel3);
        getContentPane().add(overallpanel);
        getContentPane().add(hbox5);
            
        pack();
        setVisible(false);
        // Closing the window runs windowClosing, which hides the frame and updates the rotate
        // button.
        addWindowListener(this);
    }

    //---------------------------------------------------------------------------
    /**
     Intercept ActionEvents for "system information" button click
     and show the system information frame.
     
     @param ActionEvent action a System Information request from user interface.
     @see NorreRa.SurfaceSysInfo */
  public void actionPerformed(ActionEvent action) {
    // Each click opens a new information frame.
    new SurfaceSysInfo();
  }
    
    //---------------------------------------------------------------------------
    /**
     Set the ActionListener to be notified when the plot type radio
     buttons or the apply button are pushed. */
    public void setActionListener(ActionListener list) {
        actionListener = list;
        // Each call adds the listener again without removing earlier ones, so repeated calls give
        // repeated notifications.
        contourRadio.addActionListener(actionListener);
        surfaceRadio.addActionListener(actionListener);
        applyButton.addActionListener(actionListener);
    }

    //---------------------------------------------------------------------------
    boolean isContourSelected() { return contourRadio.isSelected(); }

    //---------------------------------------------------------------------------
    boolean isSurfaceSelected() { return surfaceRadio.isSelected(); }

    //---------------------------------------------------------------------------
    boolean isScaleChecked() { return scaleCheckBox.isSelected(); }
    
    //---------------------------------------------------------------------------
    boolean isDisplayZchecked() { return displayZcheckBox.isSelected(); }    

    //---------------------------------------------------------------------------
    // 0 wireframe, 1 hidden surface, 2 color, 3 gray-scale, 4 dual shade
    int getPlotMode() {
      // Returns 0 if no mode button is selected.
      int plotMode = 0;
      if(wireframeRadio.isSelected())
        plotMode = 0;
      else if(hiddenSurfaceRadio.isSelected())
        plotMode = 1;
      else if(colorRadio.isSelected())
        plotMode = 2;
      else if(grayscaleRadio.isSelected())
        plotMode = 3;
      else if(dualRadio.isSelected())
        plotMode = 4;
      return plotMode;
    }

  //---------------------------------------------------------------------------
  /**
   Return the value of the "number of contours" field, or DEF_CONTOURS
   (also written back to the field) if the value is missing or outside
   [MIN_CONTOURS, MAX_CONTOURS].<BR>
   
   @return int number of contours
   @see FormattedComponents.InputField */
  public int getNumContours() {
    int numContoursInt;
    try {
      numContoursInt = Integer.parseInt(numContours.getText());
    }
    catch(NumberFormatException nfe){
      // Forces the default below for empty or non-numeric text.
      numContoursInt = -1;
    }

    if((numContoursInt < MIN_CONTOURS) || (numContoursInt > MAX_CONTOURS)) {
      numContoursInt = DEF_CONTOURS;
      // The field is corrected so the display matches the value used.
      numContours.setText(Integer.toString(numContoursInt));  
    }
    return numContoursInt;
  }
    
    /**
       Returns the number of grid divisions, or DEF_DIVISIONS (also written
       back to the field) if the value is missing or out of range.
    */
    public int getCalcDivisions() {
        int calcInt;
        try {
            calcInt = Integer.parseInt(calcdivisions.getText());
        }
        catch(NumberFormatException nfe) {
            calcInt = -1;
        }
        if((calcInt < MIN_DIVISIONS) || (calcInt > MAX_DIVISIONS)) {
            calcInt = DEF_DIVISIONS;
            calcdivisions.setText(Integer.toString(calcInt));
        }
        return calcInt;
    }
    
  /**
   * Display and calculation divisions are the same value.
   */
  public int getDispDivisions() { return getCalcDivisions(); }
  
  public void setNumContours(int nContours) {
    String cString = "".concat(String.valueOf(String.valueOf(nContours)));
    numContours.setText(cString);
  }

    public void setCalcDivisions(int calcdiv) {
        String cString = "".concat(String.valueOf(String.valueOf(calcdiv)));
        calcdivisions.setText(cString);
    }

    //---------------------------------------------------------------------------
    /**
     Hide the frame on closing and enable the rotate button only when a
     surface plot is selected.
     
     @param we WindowEvent */
    public void windowClosing(WindowEvent we) {
        setVisible(false);
        
        // ----- synchronize which modes are available based on best selection
        if(isContourSelected()) {
        // In contour mode rotation is stopped and the rotate button reset and disabled, since only
        // surfaces rotate.
        parent.optionsPanel.rotateButton.setText("Rotate");
        parent.optionsPanel.setEnabledRotateButton(false);
        parent.plotCanvas.stopRotation();
        }
        // must be surfacePlot selected
        else {
          // Either radio is always selected, so this branch means surface mode.
          parent.optionsPanel.setEnabledRotateButton(true);
        }
    }
    
    
    public void windowDeactivated(WindowEvent we) {}
    public void windowActivated(WindowEvent we) {}
    public void windowDeiconified(WindowEvent we) {}
    public void windowIconified(WindowEvent we) {}
    public void windowClosed(WindowEvent we) {}
    public void windowOpened(WindowEvent we) {}
}
