/*
 * Hosts a plotting panel that reads two-variable function strings and x and y ranges from an input
 * panel, evaluates them over a grid and hands the resulting vertices or contour lines to a
 * SurfaceCanvas for drawing. Button and radio events arrive in actionPerformed; plot and apply
 * both go to doPlot, which runs run() on the calling thread guarded by panelThreadMutex. run calls
 * parseInput to rebuild the shared functions and indVars arrays before computing. The derivative
 * helpers read and overwrite those same arrays, so their results depend on the current text in the
 * input and options panels. Overlay shapes are mapped into the canvas box of -10 to 10 by
 * normalize before they are added.
 */
package NorreRa;

import NorreRa.GraphicsTools.ArrowGraphicsObject;
import NorreRa.GraphicsTools.CircleGraphicsObject;
import NorreRa.GraphicsTools.GraphicsComponent;
import NorreRa.GraphicsTools.Line;
import NorreRa.GraphicsTools.LineGraphicsObject;
import NorreRa.GraphicsTools.PointGraphicsObject;
import NorreRa.GraphicsTools.SurfaceVertex;

import FormattedComponents.StaticLabel;

import FenbeTra.Function;
import FenbeTra.SyntaxException;
import FenbeTra.Variable;
import FenbeTra.VariableSet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.geom.Point2D;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/******************************************************************************
 * ContourPanel
 *
 * GUI component for plotting 2D surfaces. This component includes a 
 * canvas for plotting, and input fields for the variables.  Buttons on the
 * input panel start plots.
 *
 ******************************************************************************/
public class ContourPanel 

   extends JPanel
   implements Runnable, ActionListener

{
   // default layout
   public static final float DEF_XMIN = (float) 0.0;
   public static final float DEF_XMAX = (float) 2.0;
   public static final float DEF_YMIN = (float) 0.0;
   public static final float DEF_YMAX = (float) 2.0;
   public static final float DEF_ZMIN = (float) 0.0;
   /**
    * Every setRanges call here passes this fixed z range; the surface's actual z extent is sent
    * separately through set_zRanges after computation.
    */
   public static final float DEF_ZMAX = (float) 2000.0;
    
   static private final String DEFAULT_FUNCTION  = "";
   /**
    * Name stamped on every implicit contour line so that run can remove all of them at once with
    * removeAllGraphicsObjectsByName before drawing new ones.
    */
   static private final String IMPLICIT_LINE_NAME = "ILN";
    
   // ContourPanel stuff
    
   // listeners
   private MouseListener panelMouseListener = null;
    
   // threads
   public volatile boolean stopThread = false;
   /**
    * Per-function flag: true draws the function as a single contour at implicitContourLevel
    * instead of as a gridded surface; both arrays are sized numberOfFunctions in the constructor.
    */
   public boolean[] implicitPlot;
   public double[] implicitContourLevel; 
   /**
    * Grid point count of the last allocated vertex array; when the next run needs the same count,
    * the canvas's existing array is reused instead of allocating again.
    */
   private int previousMeshSize = 0;
   private Thread panelThread = new Thread(this);
   /**
    * Held for the whole of run; doPlot only proceeds when it can take this lock without waiting,
    * so a plot request arriving during a run is dropped.
    */
   private Mutex panelThreadMutex = new Mutex();

   public Color[]  functionColors;
   public int numberOfFunctions;           // number of functions plotted by this panel
   /**
    * The parse check, the gradient array and the Hessian all assume exactly two variables, so
    * changing this value needs matching changes there.
    */
   public int numberOfVars = 2;            // number of independent variables for functions plotted by this panel
    
   // GUI components
   public ContourInputPanel inputPanel;    // panel that has input fields for function description
   public ContourOptionsPanel optionsPanel; // panel that has option buttons/fields
   public SettingsFrame settingsFrame;
   public SurfaceCanvas plotCanvas;        // canvas on which plots are made
   protected boolean[] functionPlotEnabled;
   private String[] defaultVariables = { "x", "y" };
   
   // ContourPanel functions private data
   private Function[] functions;          // array of functions to be plotted
   /**
    * Shared with the derivative helpers; each of them refills it from the options panel before
    * use.
    */
   private Variable[] indVars;
   /**
    * Refreshed on every successful parseInput, so it follows the functions as last typed.
    */
   public Function[][] symbolicJacobian; 
   public Function[][] symbolicHessian;  
   private StaticLabel messageField;
   private Newton2Dsolver[] newtonSolvers;
    
    
   // MAIN PANEL CONSTRUCTOR
   public ContourPanel( int initNumOfFunctions )
    
   {
      // Delegates with a default 500 by 500 canvas.
      this( 500, 500, initNumOfFunctions );
   } 

    
   public ContourPanel( int sizex, int sizey, int initNumOfFunctions )
    
   {
      super();
      this.setFont( new Font( "Helvetica", Font.PLAIN, 11 ) );

      this.numberOfFunctions = initNumOfFunctions;
      this.implicitPlot = new boolean[numberOfFunctions];
      this.implicitContourLevel = new double[numberOfFunctions];
      functions = new Function[numberOfFunctions];
      functionColors = new Color[numberOfFunctions];
      functionPlotEnabled = new boolean[numberOfFunctions];
      // All functions start enabled; setFunctionPlotEnabled turns individual ones off for run.
      for ( int i = 0; i < numberOfFunctions; i++ )
         functionPlotEnabled[i] = true;
      indVars = new Variable[numberOfVars];

      inputPanel = new ContourInputPanel( numberOfFunctions, numberOfVars );

      optionsPanel = new ContourOptionsPanel( numberOfVars );
      settingsFrame = new SettingsFrame( this );
      // The panel listens to the settings frame, input panel and options panel buttons so that
      // actionPerformed can route each event by comparing its source.
      settingsFrame.setActionListener( this );

      inputPanel.addButtonListener( this );
      optionsPanel.addButtonListener( this );

      plotCanvas = new SurfaceCanvas( this, new Dimension( sizex, sizey ) );
      // Contour mode is the starting view and rotation does not apply there, so the rotate button
      // starts disabled; actionPerformed re-enables it when surface mode is chosen.
      plotCanvas.setContour( true );
      optionsPanel.setEnabledRotateButton( false );

      messageField = new StaticLabel( "Watch here for output messages..." );

      Box subPanel = Box.createVerticalBox();
      subPanel.add( messageField );
      subPanel.add( optionsPanel );

      Box mainPanel = Box.createVerticalBox();
      mainPanel.add( subPanel );
      mainPanel.add( new SurfaceBorder( plotCanvas ) );
      mainPanel.add( inputPanel );

      this.setLayout( new BoxLayout( this, BoxLayout.X_AXIS ) );
      this.add( mainPanel );

      // Seeds the variable fields with x and y, which getIndVariable later reads back.
      optionsPanel.setVariables ( defaultVariables );
    
      this.newtonSolvers = new Newton2Dsolver[numberOfFunctions];

      plotCanvas.repaint();
      this.requestFocus();

   }    
    
   // CONSTRUCTOR USED IF PANEL CONTAINS MOUSELISTENER
   public ContourPanel( MouseListener panelMouseListener, int numOfFuncs )
    
   {
      this( numOfFuncs );
      // The listener is attached to the canvas, not to the panel, so its events carry canvas
      // coordinates.
      addPanelMouseListener( panelMouseListener );

   }
    
   /**
    * Applies one mode to every function; run reads the flags on its next pass.
    */
   public void setImplicitPlotting( boolean imPlot )
   {  
       for (int i = 0; i < this.numberOfFunctions ; i++ )
           implicitPlot[i] = imPlot;
   }
   
   /**
    * Sets one function's mode; num indexes arrays sized in the constructor, so a value outside 0
    * to numberOfFunctions - 1 throws ArrayIndexOutOfBoundsException.
    */
   public void setImplicitPlotting( int num, boolean imPlot )
   {
       this.implicitPlot[num] = imPlot;
   }
   
   public void setImplicitContourLevel ( double level )
   {
       for ( int num = 0; num < this.numberOfFunctions; num++ )
           implicitContourLevel[num] = level;
   }    

   public void setImplicitContourLevel ( int num, double level )
   {
       this.implicitContourLevel[num] = level;
   }
    
   public void setCanvasSize( int sx, int sy )
   {
      this.plotCanvas.setPanelSize( new Dimension( sx, sy ) );
   }
   
   public void setTotalSize( int sx, int sy )
   {
      // Gives the canvas whatever height is left after the input and options panels take their
      // preferred heights; for sy = 700 with panels of 120 and 80 pixels the canvas gets 500. The
      // width goes to the canvas unchanged.
      int inputHeight = this.inputPanel.getPreferredSize().height;
      int optionsPanelHeight = this.optionsPanel.getPreferredSize().height;
      int canvasHeight = sy - inputHeight - optionsPanelHeight;
      this.plotCanvas.setPanelSize( new Dimension( sx, canvasHeight ) );
   }
   
   public void addPanelMouseListener( MouseListener panelMouseListener )
    
   {
      this.panelMouseListener = panelMouseListener;
      this.plotCanvas.addMouseListener( panelMouseListener );
   }
    
   // USED TO CAUSE THE MOUSE ACTION TO WORK OR NOT ONLY WHILE A FUNCTION 
   // IS IN QUESTION
   public void setEnabledPanelMouseListener( boolean enabledPanelMouseListener )
    
   {
      // Without a listener registered through addPanelMouseListener there is nothing to attach or
      // detach.
      if ( panelMouseListener == null )
         return;

      if ( enabledPanelMouseListener == true )        
         plotCanvas.addMouseListener( panelMouseListener );
      else
         plotCanvas.removeMouseListener( panelMouseListener );    
   }
   
   public void clearGraphicsVector()
   {
       this.plotCanvas.clearGraphicsVector();
   }
   
    
   public void setFunctionColors ( Color colorArray[] ) 
    
   {
      // Colors are copied element by element into the existing array, so an array of the wrong
      // length is rejected with a message and leaves every color unchanged.
      if ( colorArray.length != functions.length )
      {
         errorMessage( "setFunctionColors array size mismatch" );
         return;
      }

      for (int i=0;i<colorArray.length;i++)
         functionColors[i] = colorArray[i];
   }
    
   /**
    * run skips disabled functions entirely, so their vertex rows and contour lines are not
    * recomputed.
    */
   public void setFunctionPlotEnabled( int functionNumber, boolean state )
    
   {
      this.functionPlotEnabled[functionNumber] = state;
   }

   public void setFunctionLabel( int functionNumber, String label )
    
   {
      // Wraps the single label in one-element arrays with the style subscript and passes them to
      // the array form.
      String[] labelAr = new String[1];
      labelAr[0] = label;
      String[] indexAr = new String[1];
      indexAr[0] = "subscript";
      setFunctionLabel( functionNumber, labelAr, indexAr );
   }
    
   public void setFunctionLabel( int functionNumber, String[] label, String[] style )
    
   {
      this.inputPanel.setFunctionLabel( functionNumber, label, style );
   }
    
   public void setVisibleFunction( int functionNumber, boolean state )
    
   {
      this.inputPanel.setVisibleFunction( functionNumber, state );
   }
    
   public void setEnabledOptionsPanel( boolean state )
    
   {
      this.optionsPanel.setVisible( state );
   }
    
   public void setEnabledVariables( boolean state )
    
   {
      this.optionsPanel.setEnabledVariables( state );
   }
    
   public void setEnabledOneToOneCheck( boolean state )
    
   {
      this.optionsPanel.setEnabledOneToOneCheck( state );
   }
    
   public void setEnabledPlotButton( boolean state )
    
   {
      this.inputPanel.setEnabledPlotButton( state );
   }
    
   public void setEnabledClearButton( boolean state )
    
   {
      this.inputPanel.setEnabledClearButton( state );
   }
    
   public void reset()
    
   {
      // Clears contours, overlay objects and the cached image so the next repaint starts from an
      // empty canvas; the input text is left as it is.
      this.plotCanvas.clearContours();
      this.plotCanvas.clearGraphicsVector();
      this.plotCanvas.destroyImage();
   }
   
   // converts panel coordinates to Cartesian coordinates 
   public Point2D.Double screenToCartesianPoint( Point screenPt ) 
    
   {
        plotCanvas.getRanges();
        double x = SurfaceCanvas.contourConvertX( screenPt.x );
        double y = SurfaceCanvas.contourConvertY( screenPt.y );
      
        return new Point2D.Double( x, y );
   }
   
   // converts Cartesian coordinates to screen (panel) coordinates
   public Point cartesianToScreenPoint( Point2D.Double cartesianPt ) 
    
   {
        Point2D.Double screenPt = new Point2D.Double();

        return new Point( (int)screenPt.x, (int)screenPt.y );
   }
    
   // converts Cartesian coordinates to normalized GraphicsComponent coordinates
   public SurfaceVertex normalize( double x, double y, double z ) 
   // for use by plot canvas    
   // all Cartesian coordinates/parameters sent to plot canvas must be normalized. 
   // The plot canvas's box has x and y values that go from [-10 to 10].
   {
        // Maps x linearly from [ranges[0], ranges[1]] and y from [ranges[2], ranges[3]] onto [-10,
        // 10]; z passes through unchanged. With an x range of 0 to 2 the slope is 10, so x = 0.5
        // becomes 10 * 0.5 - 10 = -5 and x = 2 becomes 10.
        double[] ranges = plotCanvas.getRanges();
        double slopeX = 20 / ( ranges[1] - ranges[0] );
        double slopeY = 20 / ( ranges[3] - ranges[2] );
      
        x = slopeX * (x - ranges[0]) - 10;
        y = slopeY * (y - ranges[2]) - 10;

       
        return new SurfaceVertex( x, y, z );
   }
  

    
   public void addGraphicsCircle( Point2D.Double pt, Color color, int className, String name )
    
   {
      try {
         // The height always comes from function 0, whichever functions are plotted;
         // evaluateFunction reports its own failures and returns 0, so z is 0 when evaluation
         // fails.
         double z = evaluateFunction( 0, pt );  // evaluate function 1 at pt
         addGraphicsCircle ( pt.x, pt.y, z, color, className, name );
      }
      catch ( Exception ex ) {
         this.errorMessage( "Error evaluating function: addGraphicsCircle()" );
      }
   }
    
   /**
    * Takes z from the caller, so no function is evaluated; only x and y are normalized.
    */
   public void addGraphicsCircle ( double x, double y, double z, Color color, int className, String name )
    
   {
      SurfaceVertex vertex = normalize( x, y, z );
      this.plotCanvas.addGraphicsObject( new CircleGraphicsObject( vertex, color, plotCanvas, className, name ) );
   }
   
   public void addGraphicsPoint( Point2D.Double pt, Color color, int className, String name )
    
   {
      try {
         double z = evaluateFunction( 0, pt );  // evaluate function 1 at pt
         this.addGraphicsPoint( pt.x, pt.y, z, color, className, name );
      }
      catch ( Exception ex ) {
         this.errorMessage( "Error evaluating function: addGraphicsPoint()" );
      }
   }
    
   public void addGraphicsPoint ( double x, double y, double z, Color color, int className, String name )
    
   {
      SurfaceVertex vertex = normalize( x, y, z );
      this.plotCanvas.addGraphicsObject( new PointGraphicsObject( vertex, color, plotCanvas, className, name ) );
   }    
   
   public void addGraphicsArrow( Point2D.Double fromPt, Point2D.Double toPt, Color color, String name )
    
   {
      try {
         // Both ends take their heights from function 0, so the arrow follows that function's
         // values at its two end points.
         double fromZ = evaluateFunction( 0, fromPt );  // evaluate function 1 at fromPt
         double toZ = evaluateFunction( 0, toPt ); // evaluate function 1 at toPt
         this.addGraphicsArrow( fromPt.x, fromPt.y, fromZ, toPt.x, toPt.y, toZ, color, name );
      }
      catch ( Exception ex ) {
         this.errorMessage( "Error evaluating function: addGraphicsArrow()" );
      }
   }
    
   public void addGraphicsArrow ( double fromX, double fromY, double fromZ,
                                  double toX, double toY, double toZ, 
                                  Color color, String name )
    
   {
      SurfaceVertex fromVertex = normalize( fromX, fromY, fromZ );
      SurfaceVertex toVertex = normalize( toX, toY, toZ );
      this.plotCanvas.addGraphicsObject( new ArrowGraphicsObject( fromVertex, toVertex, plotCanvas, color, name ) );
   }
   
   public void addGraphicsLine( Point2D.Double fromPt, Point2D.Double toPt, Color color, String name )
    
   {
      try {
         double fromZ = evaluateFunction( 0, fromPt );  // evaluate function 1 at fromPt
         double toZ = evaluateFunction( 0, toPt ); // evaluate function 1 at toPt
         this.addGraphicsLine( fromPt.x, fromPt.y, fromZ, toPt.x, toPt.y, toZ, color, name );
      }
      catch ( Exception ex ) {
         this.errorMessage( "Error evaluating function: addGraphicsLine()" );
      }
   }
   
   public void addGraphicsLine ( double fromX, double fromY, double fromZ,
                               double toX, double toY, double toZ, 
                               Color color, String name )
    
   {
      SurfaceVertex fromVertex = normalize( fromX, fromY, fromZ );
      SurfaceVertex toVertex = normalize( toX, toY, toZ );
      this.plotCanvas.addGraphicsObject( new LineGraphicsObject( fromVertex, toVertex, plotCanvas, color, name ) );
   }
    
   public GraphicsComponent removeGraphicsObject( String name )

   {
      // The cached image is destroyed only when something was actually removed, forcing the canvas
      // to redraw without the object; an unknown name returns null and leaves the image alone.
      GraphicsComponent obj = this.plotCanvas.removeGraphicsObject( name );
      if  ( obj != null )
      {
         this.plotCanvas.destroyImage();
      }
      return obj;
   }
    
   public boolean removeAllGraphicsObjectsByName( String name )
   {
      // Same pattern as removeGraphicsObject, but every object with this name goes and the result
      // only says whether any matched.
      boolean foundMatch = this.plotCanvas.removeAllGraphicsObjectsByName( name );
      if ( foundMatch )
      {
         this.plotCanvas.destroyImage();
      }
      return foundMatch;
   }
    
   // sets the string representation of functions
   public void setFunctions( String[] fn )
    
   {
      this.inputPanel.setFunctionStrings( fn );
   }
    
   // sets the x and y bounds for the cartesian plot
   public void setXYbounds( double x_min, double x_max, double y_min, double y_max ) 
    
   {
      // Both the text fields and the canvas are updated so the next parse sees the same bounds;
      // the z range is reset to the default constants.
      this.inputPanel.setXYbounds( x_min, x_max, y_min, y_max );
      this.plotCanvas.setRanges( x_min, x_max, y_min, y_max, DEF_ZMIN, DEF_ZMAX );
   }
    
   public void setNumContours( int numContours ) 
    
   {
      this.settingsFrame.setNumContours( numContours );
   }
    
   public Variable getIndVariable( int var )
      throws SyntaxException
    
   {
      // Reads the variable name currently typed in the options panel, so each call reflects the
      // latest text; the panel's SyntaxException passes through.
      return this.optionsPanel.getVariable( var );
   }
    
   // gets the first independent variable
   public Variable getIndVariable1() 
      throws SyntaxException

   {
      return this.optionsPanel.getVariable( 0 );
   }
    
   // gets the second independent variable
   public Variable getIndVariable2() 
      throws SyntaxException
   {
      return this.optionsPanel.getVariable( 1 );
   }
    
   // evaluates the function with the given index at pt
   public double evaluateFunction( int index, Point2D.Double pt )

   {
      // Returns 0 after showing a message on any failure, so callers cannot tell a failed
      // evaluation from a true zero. The function is parsed afresh from the input text on each
      // call rather than taken from the functions array.
      double z = 0;
        
      try {
        Variable var1 = getIndVariable1();
        Variable var2 = getIndVariable2();
        z = getFunction( index ).evaluate (var1, pt.x, var2, pt.y);
      } 
      catch ( Exception ex ) {
         errorMessage( "Error evaluating function: "+index );
      }
        
      return z;
   }
    
   // gets a function from the string representation
   public Function getFunction( int index ) 
      throws SyntaxException
    
   {
      Function result = null;
        
      try {
         // A new Function is built from the current text each time, so edits in the input panel
         // take effect without a separate parse step.
         result = new Function( this.inputPanel.getFunctionString( index ) );
      }
      catch ( SyntaxException ex ) {
         // The parser's message is shown to the user here, and a fresh SyntaxException without
         // that message is thrown so callers only need to stop.
         errorMessage( "Syntax Error in function: " + this.inputPanel.getFunctionString( index ) + "\n" + ex.getMessage() ); 
         throw new SyntaxException();
      }

      return result;
   }
   
   public String getFunctionString( int index ) 
   {  return this.inputPanel.getFunctionString( index );
   }
   
   /**
    * Rebuilds the shared functions and indVars arrays, checks the variables and ranges and sets
    * the canvas ranges; it returns false at the first problem, and for most problems a message has
    * already been shown.
    */
   public boolean parseInput() 
    
   {
      // Parse text representation of functions and independent variables, and
      // ensure all functions contain the independent variables.
      try {
         // A syntax error in any function or variable aborts the whole parse; getFunction has
         // already shown the message for functions.
         for( int i = 0; i < this.numberOfFunctions; i++ ) 
            functions[i] = getFunction( i );
         for ( int j = 0; j < this.numberOfVars; j++ ) 
            indVars[j] = getIndVariable( j );            
      }
      catch ( SyntaxException ex ) {
         return false;
      }
      for ( int i = 0; i < this.numberOfFunctions; i++ ) {
         for( int j = 0; j < this.numberOfVars; j++ ) {
           // Adding missing independent variables lets a function that is constant or uses only x
           // still be evaluated at (x, y).
           if ( ! functions[i].getVariables().contains( indVars[j] ) ) {
             functions[i].addVariable( indVars[j] );
           }
         }
         // After the additions every function holds both independent variables, so a size other
         // than 2 means it uses some extra name; for example x*y*t with variables x and y gives
         // three, and the parse fails.
         if ( functions[i].getVariables().size() != 2 ) {
            String errorString = "Invalid variables in function: ";          
            if ( this.numberOfVars >= 1 ) errorString += indVars[0];
            for ( int j = 1; j < this.numberOfVars; j++ )
               errorString += ", " + indVars[j];
            this.errorMessage( errorString );
            return false;
         }
      }

      double x_min = 0, x_max = 0, y_min = 0, y_max = 0;

      // check inputs
      try {
         x_min = inputPanel.get_xMin();           
         x_max = inputPanel.get_xMax(); 
         y_min = inputPanel.get_yMin();
         y_max = inputPanel.get_yMax();
      }
      catch ( Exception ex ) { 
         return false; 
      }

      // The y range is checked first. On failure the y fields are reset to -1 and 1, reusing x_min
      // and x_max as temporaries, and nothing is plotted; the user must press plot again.
      if ( y_min >= y_max ) {
         this.errorMessage( "The vertical minimum must be less\n than the vertical maximum. " );
         x_min = -1;
         x_max = 1;
         inputPanel.set_yMin( x_min );
         inputPanel.set_yMax( x_max );
         return false;
      }
      // Same reset, applied to the x fields, when the horizontal range is empty or reversed.
      if ( x_min >= x_max ) {
         this.errorMessage( "The horizontal minimum must be less\n than the horizontal maximum." );
         x_min = -1;
         x_max = 1;
         inputPanel.set_xMin( x_min );
         inputPanel.set_xMax( x_max );
         return false;
      }
      this.plotCanvas.setRanges( x_min, x_max, y_min, y_max, DEF_ZMIN, DEF_ZMAX );

      try {
         // The Jacobian is rebuilt after every successful parse so symbolicJacobian matches the
         // current functions; on an escaping exception it is set to null rather than left stale.
         symbolicJacobian = this.getSymbolicJacobian();
      }
      catch ( Exception ex ) {
         symbolicJacobian = null;
      }

      return true;
   }
    
   // Return the symbolic representation of the gradient of the function with 
   // index number
   // z = functions[index]( x, y )
   // ( symbolicGradient[0].evaluate( x, y ), symbolicGradient[1].evaluate( x, y ) ) <- ( dz/dx, dz/dy )
   public Function[] getSymbolicGradient( int index )

   {
      // The array length is fixed at 2, matching numberOfVars. It differentiates the functions
      // entry left by the last parse, so parseInput or getSymbolicJacobian must have run first;
      // otherwise the failure is printed and both slots stay null.
      Function[] symbolicGradient = new Function[2];
      
      try
      {  for( int j = 0; j < this.numberOfVars; j++ ) 
            indVars[j] = getIndVariable( j );
            
         for ( int j = 0; j < this.numberOfVars; j++ )
            symbolicGradient[j] = functions[index].differentiate( indVars[j] );
      }
      catch ( Exception ex )
      {  ex.printStackTrace();
      }
      
      return symbolicGradient;
   }
    
   public double[][] getNumericJacobian( Function[][] jacob, Point2D.Double pt )

   {   
      // Copies the point into a two-element array ordered x, y, the same order in which the
      // variable set is built.
      double[] dub = new double[2];
      dub[0] = pt.x;
      dub[1] = pt.y;
    
      return getNumericJacobian( jacob, dub );
   }
   
   public double[][] getNumericHessian( Function[][] inputHessian, Point2D.Double pt )

   {   
      double[] dub = new double[2];
      dub[0] = pt.x;
      dub[1] = pt.y;
    
      return getNumericHessian( inputHessian, dub );
   }
      
    
    
   public double[][] getNumericJacobian( Function[][] jacob, double[] pt )

   {
      // Rows are sized by numberOfFunctions and columns by numberOfVars, while the fill loop
      // follows jacob's own dimensions; a jacob larger than that shape throws, which is caught and
      // printed, leaving the remaining entries at 0.
      double[][] numericJacobian = new double[this.numberOfFunctions][];
   
      try {
         for ( int i=0; i<this.numberOfFunctions; i++ )
            numericJacobian[i] = new double[this.numberOfVars];
         
         for( int i = 0; i < this.numberOfVars; i++ ) 
            indVars[i] = getIndVariable( i );
            
         VariableSet varSet = new VariableSet(); 
         // The set is filled in variable order, the same order as the entries of pt.
         for( int i = 0; i < this.numberOfVars; i++ ) 
         {  indVars[i] = getIndVariable( i );
            varSet.add( indVars[i] );
         }
         
         for( int i = 0; i < jacob.length; i++ )
            for( int j = 0; j < jacob[i].length; j++ )
               numericJacobian[i][j] = jacob[i][j].evaluate( varSet, pt );
      }
      catch ( Exception ex )
      {  ex.printStackTrace();
      }
      
      return numericJacobian;
   }

   /**
    * Differentiates every freshly parsed function by each independent variable, storing the result
    * both in the field and as the return value. Any exception is printed and stops the filling,
    * leaving later rows null.
    */
   public Function[][] getSymbolicJacobian() 
   {  
      // one row per function, one column per independent variable
      
      this.symbolicJacobian = new Function[this.numberOfFunctions][];
   
      try {   
         for( int i = 0; i < this.numberOfVars; i++ ) 
            indVars[i] = getIndVariable( i );
            
         // Functions are re-parsed from the current text, which also refreshes the shared
         // functions array used by getSymbolicGradient.
         for( int i = 0; i < this.numberOfFunctions; i++ )
            functions[i] = getFunction( i );
        
         for ( int i = 0; i < this.numberOfFunctions; i++ )
         {  symbolicJacobian[i] = new Function[this.numberOfVars];
            for ( int j = 0; j < this.numberOfVars; j++ )
                symbolicJacobian[i][j] = functions[i].differentiate( indVars[j] );
         }
      }
      catch ( Exception ex )
      {  ex.printStackTrace();
      }
      
      return symbolicJacobian;
   }
    
   public double[][] getNumericHessian( Function[][] inputHessian, double[] pt )

   {   
      // The matrix is fixed at numberOfVars by numberOfVars; entries that inputHessian does not
      // cover stay 0.
      double[][] numericHessian = new double[this.numberOfVars][this.numberOfVars];
   
      try {
         for( int i = 0; i < this.numberOfVars; i++ ) 
            indVars[i] = getIndVariable( i );
            
         VariableSet varSet = new VariableSet(); 
         for( int i = 0; i < this.numberOfVars; i++ ) 
         {  indVars[i] = getIndVariable( i );
            varSet.add( indVars[i] );
         }
         
         for( int i = 0; i < inputHessian.length; i++ )
            for( int j = 0; j < inputHessian[i].length; j++ )
               numericHessian[i][j] = inputHessian[i][j].evaluate( varSet, pt );
      }
      catch ( Exception ex )
      {  ex.printStackTrace();
      }
      
      return numericHessian;
   }
    
   public Function[][] getSymbolicHessian() 
   {

      // The Hessian is built by differentiating the Jacobian again, so the Jacobian field is
      // refreshed first.
      this.symbolicJacobian = getSymbolicJacobian();
      symbolicHessian = new Function[this.numberOfVars][this.numberOfVars];
   
      try {
         for( int i = 0; i < this.numberOfVars; i++ ) 
            indVars[i] = getIndVariable( i );
            
         for( int i = 0; i < this.numberOfFunctions; i++ )
            functions[i] = getFunction( i );
        
         // Only function 0 is used: row 0 differentiates df/dx and row 1 differentiates df/dy,
         // each by x and then y. If any step throws, the exception is printed and the later
         // entries stay null.
         symbolicHessian[0][0] = symbolicJacobian[0][0].differentiate( indVars[0] ); // f_xx
         symbolicHessian[0][1] = symbolicJacobian[0][0].differentiate( indVars[1] ); // f_xy
         symbolicHessian[1][0] = symbolicJacobian[0][1].differentiate( indVars[0] ); // f_yx
         symbolicHessian[1][1] = symbolicJacobian[0][1].differentiate( indVars[1] ); // f_yy

      }
      catch ( Exception ex )
      {  ex.printStackTrace();
      }
      
      return symbolicHessian;
   }
   
   /**
    * Dispatches by comparing the event source with each known button; the first match wins, and
    * any JRadioButton not matched earlier is treated as the contour or surface choice.
    */
   public void actionPerformed( ActionEvent evt ) 
    
   {
      Object component = evt.getSource();
        
      if( component == this.optionsPanel.stopButton ) 
       
      {
         // interrupt solution thread 
         if  ( this.panelThread.isAlive() )
         {  this.stopPanelThread();          
            setMessage( "Interrupted" );
            setDataAvailability( false );
         }

         // The canvas thread is stopped whether or not the panel thread was running, and the
         // rotate label is reset so the next press starts rotation.
         this.plotCanvas.stopCanvasThread();
         this.optionsPanel.rotateButton.setText( "Rotate" );
      }   
      
      else if ( component == this.optionsPanel.rotateButton ) 
      
      {
         // The button's action command reads Freeze while rotating, so pressing it then stops
         // rotation; any other command starts rotation and switches the label to Freeze.
         if ( evt.getActionCommand().equals( "Freeze" ) ){
            this.plotCanvas.stopRotation();   
            this.optionsPanel.rotateButton.setText( "Rotate" );
         }
         else {
            this.plotCanvas.startRotation();   
            this.optionsPanel.rotateButton.setText( "Freeze" );
         }
      }               
      else if  ( component == this.optionsPanel.settingsButton )
        
      {
         this.settingsFrame.setVisible( true );
         this.settingsFrame.repaint();
      }
        
      else if ( component == this.settingsFrame.applyButton )
        
      {                
         doPlot();
      }          
      else if ( component == this.inputPanel.plotButton ) 
      
      {   
         doPlot();
      }
      else if ( component == this.inputPanel.clearButton )
                
      {  
         reset();
      }        
      else if ( component instanceof JRadioButton ) {
         // Contour mode stops any rotation and disables the rotate button; surface mode only
         // re-enables the button without starting rotation.
         if ( this.settingsFrame.isContourSelected() ) {
            this.plotCanvas.stopRotation();   
            this.plotCanvas.setContour( true );
            this.optionsPanel.rotateButton.setText( "Rotate" );
            this.optionsPanel.setEnabledRotateButton( false );
         }
         else {
            this.plotCanvas.setContour( false );
            this.optionsPanel.setEnabledRotateButton( true );
         }
      }
   }
    
   public void stopPanelThread()     
    
   {      
      // Acts only on a live thread: it sets the stopThread flag that run's loops test, interrupts
      // the thread, then waits for it to end. If the waiting thread is itself interrupted it
      // returns early with stopThread still true.
      if ( this.panelThread != null && this.panelThread.isAlive() )
      {
         this.stopThread = true;
         this.panelThread.interrupt();
        
         try {
            this.panelThread.join();
         } 
         catch (InterruptedException iex) {
             return;
         }
      }
   }
   
   public void doPlot()
      
   {
      // The non-blocking acquire turns a plot request into a no-op while a run holds the mutex.
      // The mutex is released again at once because run acquires it itself; stopThread is cleared
      // so an earlier stop does not abort this run, and run executes on the calling thread.
      if ( this.panelThreadMutex.acquire_without_blocking() )
      {  this.plotCanvas.stopCanvasThread();
         this.stopThread = false;
         this.panelThreadMutex.release();
         this.plotCanvas.destroyImage();
         run();
      }
   }
    
   public void run() 
    
   {
      try {
         // Every return below releases the mutex first; a new early exit must do the same or later
         // plots will be dropped by doPlot.
         this.panelThreadMutex.acquire();
      }
      catch ( InterruptedException ex ) {
         stopThread = true;         
         return;
      }
        
      // parseInput has already shown its message where it has one, so this exit adds none.
      if ( !this.parseInput() ) {
         this.panelThreadMutex.release();
         return;
      }
        
      if ( this.stopThread ) {
         panelThreadMutex.release();
         return;
      }
        
      // The settings frame's choice of contour or surface mode is applied on every run.
      plotCanvas.setContour( this.settingsFrame.isContourSelected() );
        
      double x_min=0, x_max=0, y_min=0, y_max=0;
        
      try {
         x_min = inputPanel.get_xMin();
         x_max = inputPanel.get_xMax();
         y_min = inputPanel.get_yMin();
         y_max = inputPanel.get_yMax();
         // The ranges are read again because parseInput may have reset the text fields; equal or
         // reversed bounds are routed into the catch as a NumberFormatException.
         if ( x_min >= x_max || y_min >= y_max )
            throw new NumberFormatException();
      }
      catch ( Exception ex ) { 
         errorMessage( "ContourPanel: Error in ranges" );
         this.panelThreadMutex.release();
         return; 
      }
 
      this.plotCanvas.setRanges( x_min, x_max, y_min, y_max, DEF_ZMIN, DEF_ZMAX);

      if ( this.stopThread ) 
      {  this.panelThreadMutex.release(); 
         return; 
      }
      
      // The canvas is told data is unavailable while vertices are being replaced, and told it is
      // available again only after the whole computation finishes.
      this.setDataAvailability( false );
      // Positive infinity in z_max marks that no surface function has been evaluated yet.
      double z_max = Double.POSITIVE_INFINITY;
      double z_min = Double.NEGATIVE_INFINITY;
      
      // determine whether any function needs a surface (non-implicit) plot
      boolean implicitPlotAnyFcn = false;
      // One non-implicit function is enough to take the surface branch; implicit functions are
      // still drawn as contours inside that branch.
      for ( int i = 0; i < numberOfFunctions ; i++ )
      {
          if ( ! implicitPlot[i] )
          {
              implicitPlotAnyFcn = true;
              break;
          }
      }
        
      // clear out graphics object with name IMPLICIT_LINE_NAME
      this.plotCanvas.removeAllGraphicsObjectsByName ( IMPLICIT_LINE_NAME );
      
      if ( implicitPlotAnyFcn )
      {
          // Grid step sizes: with x from 0 to 2 and 20 divisions, hx = 0.1, giving 21 points along
          // each axis.
          int calcDivisions = this.settingsFrame.getCalcDivisions();
          double hx = ( x_max - x_min ) / calcDivisions;
          double hy = ( y_max - y_min ) / calcDivisions;      
          SurfaceVertex[][] vertices;

          // CALCULATE EACH FUNCTION TO NUMBER OF CALCULATION DIVISIONS            
          // create and store the appropriate number of data points
          int meshSize = ( calcDivisions + 1 ) * ( calcDivisions + 1 );
          // meshSize counts points per function: 20 divisions give 21 * 21 = 441. The previous
          // array is reused only when the count is unchanged.
          if ( meshSize != previousMeshSize )
             vertices = allocateMemory( meshSize );
          else
             vertices = plotCanvas.getValuesArray();
   
          // allocateMemory returns null after showing a message when the allocation failed;
          // previousMeshSize is only updated on success, so the next run tries to allocate again.
          if ( vertices == null ) 
          {
             this.panelThreadMutex.release();
             return;
          }
          else
             previousMeshSize = meshSize;
            
          if ( this.stopThread ) { panelThreadMutex.release(); return; }

          this.plotCanvas.destroyImage();
          // Same mapping onto [-10, 10] as normalize, computed once for the whole grid.
          double slopeX = 20 / ( x_max - x_min );
          double slopeY = 20 / ( y_max - y_min );
          z_max = Double.POSITIVE_INFINITY;
          z_min = Double.NEGATIVE_INFINITY;
            
          if ( this.stopThread ) {
             panelThreadMutex.release();
             return;
          }  
   
          // iterate through functions
          for ( int k = 0; k < numberOfFunctions; k++ )
          {
             if ( this.functionPlotEnabled[k] ) 
             {
                if ( !implicitPlot[k] )
                {
                   // Fij is the position of the the j-th value of function i
                   int fIJ=0;
                   // xx and yy advance by repeatedly adding hx and hy, so the last grid point may
                   // differ slightly from x_max or y_max through rounding.
                   double xx = x_min;
                   double yy = y_min;
                   // The z range is reset only for the first surface function computed and then
                   // widens, so the values later passed to set_zRanges cover every surface function.
                   if ( z_max == Double.POSITIVE_INFINITY )
                   {
                      z_max = Double.NEGATIVE_INFINITY;
                      z_min = Double.POSITIVE_INFINITY;
                   }
           
                   // iterate through x values  
                   for( int i = 0; i <= calcDivisions && !stopThread; i++ ) 
                  {          
                    // iterate through y values 
                    for( int j = 0; j<= calcDivisions && !stopThread; j++ ) 
                   {      
                        double value;
                        try {
                           // evaluate function k  
                           value = this.functions[k].evaluate( indVars[0], xx, indVars[1], yy );                        
                        }
                        catch ( Exception ex ) {
                           // An evaluation error ends the run with stopThread left true; doPlot
                           // clears it before the next run.
                           stopThread = true;                          
                           this.errorMessage( "Error evaluating function in panelThread" );
                           this.panelThreadMutex.release();
                           return;
                        }
                  
                         // Infinite results become NaN and, like NaN itself, are left out of the z
                         // range, so a single pole does not stretch the scale.
                         if ( Double.isInfinite( value ) )
                          {
                            value =  Double.NaN; // for e^(1/x) type functions
                          }
                          else if ( !Double.isNaN( value ) )
                          { 
                             if ( value > z_max ) z_max = value;
                             if ( value < z_min ) z_min = value;  
                          }
                           

                        // fill array
                       try {
                            // Vertices are stored column by column with x as the outer loop, so
                            // point (i, j) lands at index i * (calcDivisions + 1) + j; with 20
                            // divisions, i = 2 and j = 3 give index 45.
                            vertices[k][fIJ] = new SurfaceVertex( slopeX * ( xx - x_min ) - 10, slopeY * ( yy - y_min ) - 10, value );          
                        }
                        catch ( Exception ex2 ) {
                            System.out.println( "k = " + k + ", counter = " + fIJ );
                        }
               
                         yy = yy + hy;
                         fIJ++; 
                         // Progress counts per function and restarts at 0 for each one; after 60
                         // of 121 points it shows 6000 / 121 = 49%.
                         this.setMessage ( "Calculating: " + ( ( fIJ * 100 ) / meshSize ) + "% completed" );   
                     } 
                     // y restarts at y_min for each new x column.
                     yy = y_min;
                     xx = xx + hx;                              
                  } 
               }
               else // Implicit Contour Plot               
               {
                   // An implicit function is traced as the single level implicitContourLevel[k]
                   // and drawn as lines in the function's color, without filling its vertex row.
                   ContourSet contour = new ContourSet 
                      ( this.functions[k], this.indVars[0], this.indVars[1], this.plotCanvas, 1, this.implicitContourLevel[k] );
                   LineList lineList = contour.subdivideDomain( this.implicitContourLevel[k] );
            
                   // add contour lines to the canvas' vector of graphics objects
                   for( int g=0; g < lineList.numLines(); g++ ) 
                   {   
                      Line line = lineList.get(g);
                      if ( line != null ) 
                      { 
                        line.setLineColor( this.functionColors[k] );
                        line.setName ( IMPLICIT_LINE_NAME );
                        this.plotCanvas.addGraphicsObject( line );
                      }
                   }
                }    
            }
          }              
            
          // A stop during the loops leaves the canvas's previous values and z range in place and
          // data availability false. Otherwise z_min and z_max cover only the enabled surface
          // functions; if none was evaluated they remain at the infinite sentinels.
          if ( this.stopThread ) {
             this.panelThreadMutex.release();
             return;
          }  

          // set canvas' vertices and z-ranges
          plotCanvas.set_zRanges( z_min, z_max );
          // The array handed to the canvas here is the one the next run reuses when the mesh size
          // is unchanged.
          plotCanvas.setValuesArray( vertices);
      }
      else // all functions to be implicitly plotted
      {
         // No grid is computed in this branch, so the canvas keeps whatever vertex array it held
         // from an earlier run.
         for ( int k = 0; k < numberOfFunctions; k++ )
         {
             if ( this.functionPlotEnabled[k] ) 
             {
                   // These lines are named IMPLICIT_LINE_NAME, so the removal at the start of a
                   // run clears them.
                   ContourSet contour = new ContourSet 
                      ( this.functions[k], this.indVars[0], this.indVars[1], this.plotCanvas, 1, this.implicitContourLevel[k] );
                   LineList lineList = contour.subdivideDomain( this.implicitContourLevel[k] );
            
                   // add contour lines to the canvas' vector of graphics objects
                   for( int g=0; g < lineList.numLines(); g++ ) 
                   {   
                      Line line = lineList.get(g);
                      if ( line != null ) 
                      { 
                        line.setLineColor( this.functionColors[k] );
                        line.setName ( IMPLICIT_LINE_NAME );
                        this.plotCanvas.addGraphicsObject( line );
                      }
                   }   
             }
         }
      }
      
      // Data is marked available only after a complete run, and the mutex is released last, after
      // the repaint request.
      this.setDataAvailability( true );      
                 
      plotCanvas.repaint();      
      this.panelThreadMutex.release();
   }   
    
    // allocates memory for calculated points
    private SurfaceVertex[][] allocateMemory ( int numData_pts )
    
    {
        SurfaceVertex[][] data = null;
      
        // The canvas drops its old array before the new one is allocated, so the old grid is not
        // kept alive during the allocation.
        plotCanvas.setValuesArray( null );
      
        try {
            data = new SurfaceVertex[numberOfFunctions][numData_pts];
        }
      
        catch ( OutOfMemoryError ex ) {
            // Running out of memory is reported and null is returned, which run treats as the
            // signal to stop.
            errorMessage( "Not enough memory" );
        }
        catch ( Exception e ) {
            errorMessage( "Error: " + e.toString() );
        }
        return data;
    }

   
   private void setDataAvailability( boolean isData )
   {  plotCanvas.setDataAvailability( isData );
   }
    
   public void setMessage( String message )
    
   {   
      messageField.setText( message );
   }
    
   public void errorMessage( String message )
    
   {      
      // Errors go both to the message field in red and to standard error.
      messageField.setText( message, Color.red );
      System.err.println( message );
   }   
   
    // from subcomponent and "passed on" methods
    public boolean isScaleBox() { return settingsFrame.isScaleChecked(); }
    /**
     * These fixed answers keep axes, box and mesh always on and grids always off, whatever the
     * settings frame holds.
     */
    public boolean isDisplayXY() { return true; }
    public boolean isDisplayZ() { return settingsFrame.isDisplayZchecked(); }
    public boolean isBoxed() { return true; }
    public boolean isMesh() { return true; }
    public boolean isDisplayGrids() { return false; }
    public int getPlotMode() { return this.settingsFrame.getPlotMode(); }
    public int getCalcDivisions() { return this.settingsFrame.getCalcDivisions(); }
    public int getNumContours() { return this.settingsFrame.getNumContours(); }
    
    public int getDispDivisions() 
    
    {
        // Returns a display count that divides the calculation count evenly: it is first capped at
        // calcDivision, then raised until it divides it. For 20 calculation divisions, 6 becomes
        // 10 and 30 becomes 20. It expects a positive value; 0 makes the modulo throw
        // ArithmeticException.
        int dispDivision = this.settingsFrame.getDispDivisions();
        int calcDivision = this.settingsFrame.getCalcDivisions();
        if ( dispDivision > calcDivision ) 
        {
            dispDivision = calcDivision;
        }
        while ( calcDivision % dispDivision != 0 ) 
        {
            dispDivision++;
        }
        return dispDivision;
    }

    /**
     * Paints directly, without a separate background-clearing step.
     */
    public void update( Graphics g ) 
    { 
        paint(g); 
    }
}
