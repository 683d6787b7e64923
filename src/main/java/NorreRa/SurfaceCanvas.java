package NorreRa;

import NorreRa.GraphicsTools.GraphicsComponent;
import NorreRa.GraphicsTools.GraphicsVector;
import NorreRa.GraphicsTools.SurfaceVertex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.JPanel;

/**
 * SurfaceCanvas
 *
 * The drawing area of a ContourPanel. It holds the grid of function values computed by the
 * panel ([function][i*(div+1)+j], x and y on the box [-10, 10], z raw) and draws it either as
 * contour lines or as a surface seen through the projector, then draws the graphics objects
 * (points, arrows, lines) over it. Its settings are read from the host panel.
 */
public class SurfaceCanvas extends JPanel
{
   /** The view of the surface plots, shared by every canvas. */
   public static Projector projector = new Projector();

   // margins around the contour box, left and below for the tick labels
   private static final int LEFT = 45, RIGHT = 12, TOP = 12, BOTTOM = 25;

   // The contour box of the canvas painted last, in pixels, and the ranges it shows. The static
   // conversions below use them, so graphics objects and mouse clicks need no canvas at hand.
   private static int boxLeft = LEFT, boxTop = TOP, boxWidth = 1, boxHeight = 1;
   /**
    * Static and shared: whichever canvas last ran takeConversions sets what every conversion uses.
    */
   private static double[] boxRanges = defaultRanges();

   public Mutex canvasMutex = new Mutex();

   private ContourPanel parent;
   private GraphicsVector graphicsVector = new GraphicsVector();
   private SurfaceVertex[][] values;
   private double[] ranges = defaultRanges();
   private boolean isContour = true;
   private volatile boolean dataAvailable = false;
   private volatile BufferedImage image;
   private boolean paintingComplete = true;
   private Thread canvasThread;
   private volatile boolean rotating = false;
   private DecimalFormat tickFormat = new DecimalFormat( "0.##" );

   public SurfaceCanvas( ContourPanel parent, Dimension size )
   {
      super();
      this.parent = parent;
      setBackground( Color.white );
      setPanelSize( size );
   }

   private static double[] defaultRanges()
   {
      return new double[] { ContourPanel.DEF_XMIN, ContourPanel.DEF_XMAX,
                            ContourPanel.DEF_YMIN, ContourPanel.DEF_YMAX,
                            ContourPanel.DEF_ZMIN, ContourPanel.DEF_ZMAX };
   }

   // ---------------------------------------------------------------- conversions

   /** Screen column of a normalised x in [-10, 10] in the contour view. */
   public static int contourConvertX( double x )
   {
      // With boxLeft 45 and boxWidth 400, x = -10 gives 45, 0 gives 245 and 10 gives 445.
      return boxLeft + (int) Math.round( ( x + 10 ) * boxWidth / 20 );
   }

   /** Screen row of a normalised y in [-10, 10] in the contour view. */
   public static int contourConvertY( double y )
   {
      // Flipped, because screen rows grow downwards: y = 10 gives boxTop.
      return boxTop + (int) Math.round( ( 10 - y ) * boxHeight / 20 );
   }

   /** The real x shown at a screen column of the contour view. */
   public static double contourConvertX( int screenX )
   {
      // The inverse goes to the real x range, not to [-10, 10]. With a range of -5 to 5 and
      // boxWidth 400, column 245 gives 0.
      return boxRanges[0] + ( screenX - boxLeft ) * ( boxRanges[1] - boxRanges[0] ) / boxWidth;
   }

   /** The real y shown at a screen row of the contour view. */
   public static double contourConvertY( int screenY )
   {
      return boxRanges[3] - ( screenY - boxTop ) * ( boxRanges[3] - boxRanges[2] ) / boxHeight;
   }

   // The conversions follow this canvas from now on.
   private void takeConversions()
   {
      boxLeft = LEFT;
      boxTop = TOP;
      // At least 1, so the conversions never divide by zero on a canvas smaller than its margins.
      boxWidth = Math.max( 1, getWidth() - LEFT - RIGHT );
      boxHeight = Math.max( 1, getHeight() - TOP - BOTTOM );
      // A copy. Later in-place changes by set_zRanges reach boxRanges only at the next
      // takeConversions.
      boxRanges = ranges.clone();
   }

   // ---------------------------------------------------------------- settings and data

   public void setPanelSize( Dimension size )
   {
      setPreferredSize( size );
      setMinimumSize( size );
      setMaximumSize( size );
      setSize( size );
      // Runs after setSize, so getWidth and getHeight already give the new size.
      takeConversions();
      destroyImage();
      revalidate();
      repaint();
   }

   public void setContour( boolean isContour )
   {
      this.isContour = isContour;
      destroyImage();
      repaint();
   }

   /**
    * Returns a copy, so callers cannot change the ranges behind the canvas.
    */
   public double[] getRanges() { return ranges.clone(); }

   public void setRanges( double xmin, double xmax, double ymin, double ymax,
                          double zmin, double zmax )
   {
      ranges = new double[] { xmin, xmax, ymin, ymax, zmin, zmax };
      // The projector is static, so this z range applies to every canvas.
      projector.setZRange( zmin, zmax );
      takeConversions();
      destroyImage();
   }

   public void set_zRanges( double zmin, double zmax )
   {
      // Changes the z range in place; x and y, and so the conversions, stay as they were.
      ranges[4] = zmin;
      ranges[5] = zmax;
      projector.setZRange( zmin, zmax );
      destroyImage();
   }

   /**
    * Returns the array itself, not a copy.
    */
   public SurfaceVertex[][] getValuesArray() { return values; }

   public void setValuesArray( SurfaceVertex[][] values )
   {
      this.values = values;
      destroyImage();
   }

   public void setDataAvailability( boolean isData )
   {
      dataAvailable = isData;
      destroyImage();
   }

   public void addGraphicsObject( GraphicsComponent obj )
   {
      graphicsVector.addGraphicsObject( obj );
      repaint();
   }

   public GraphicsComponent removeGraphicsObject( String name )
   {
      GraphicsComponent obj = graphicsVector.removeObject( name );
      repaint();
      return obj;
   }

   public boolean removeAllGraphicsObjectsByName( String name )
   {
      boolean found = graphicsVector.removeAllObjectsByName( name );
      repaint();
      return found;
   }

   public void clearGraphicsVector()
   {
      graphicsVector.clear();
      repaint();
   }

   /** Hides the computed values, so that only the box and the graphics objects show. */
   public void clearContours()
   {
      dataAvailable = false;
      destroyImage();
      repaint();
   }

   /** The plot is drawn anew at the next paint. */
   public void destroyImage() { image = null; }

   // ---------------------------------------------------------------- rotation

   public void startRotation()
   {
      // The old thread is stopped first, so only one thread turns the view.
      stopCanvasThread();
      rotating = true;
      canvasThread = new Thread( this::rotate, "SurfaceCanvas rotation" );
      canvasThread.setDaemon( true );
      canvasThread.start();
      parent.setMessage( "Rotating" );
   }

   public void stopRotation()
   {
      // The angle is reported only when a rotation was actually running.
      if ( rotating )
         parent.setMessage( "Rotation angle: " + Math.round( projector.getRotationAngle() ) );
      rotating = false;
   }

   public void stopCanvasThread()
   {
      stopRotation();
      // The interrupt cuts the sleep short, so the thread ends at once.
      if ( canvasThread != null )
         canvasThread.interrupt();
      canvasThread = null;
   }

   private void rotate()
   {
      while ( rotating ) {
         // 5 degrees every 100 ms: a full turn takes 72 steps, about 7.2 seconds.
         projector.setRotationAngle( projector.getRotationAngle() + 5 );
         destroyImage();
         repaint();
         try {
            Thread.sleep( 100 );
         }
         catch ( InterruptedException ex ) {
            return;
         }
      }
   }

   // ---------------------------------------------------------------- painting

   public synchronized void setPaintingComplete( boolean complete )
   {
      paintingComplete = complete;
      notifyAll();
   }

   /** Waits until the canvas has been painted since setPaintingComplete(false). */
   public synchronized void completePainting()
   {
      // A canvas that is not showing never paints, so the wait ends there. wait(100) rechecks both
      // conditions regularly.
      while ( !paintingComplete && isShowing() ) {
         try {
            wait( 100 );
         }
         catch ( InterruptedException ex ) {
            // An interrupt gives up waiting with the painting still incomplete.
            return;
         }
      }
   }

   protected void paintComponent( Graphics g )
   {
      super.paintComponent( g );
      // Run on every paint, so the static conversions follow the canvas painted last.
      takeConversions();
      BufferedImage plot = image;
      // Rebuilt also when the size has changed since the image was drawn.
      if ( plot == null || plot.getWidth() != getWidth() || plot.getHeight() != getHeight() ) {
         plot = drawPlot();
         image = plot;
      }
      if ( plot != null )
         g.drawImage( plot, 0, 0, null );

      // A copy, so colours and clips set by the objects do not reach g.
      Graphics overlay = g.create();
      for ( int i = 0; i < graphicsVector.size(); i++ ) {
         try {
            graphicsVector.getGraphicsObject( i ).paintComponent( overlay, isContour );
         }
         catch ( ArrayIndexOutOfBoundsException ex ) {
            // Objects later in the list are skipped until the next paint.
            break;   // an object was removed while painting
         }
      }
      overlay.dispose();
      setPaintingComplete( true );
   }

   // Draws the box and the data into a new image.
   private BufferedImage drawPlot()
   {
      // A BufferedImage cannot have a zero size.
      if ( getWidth() <= 0 || getHeight() <= 0 )
         return null;
      BufferedImage plot = new BufferedImage( getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB );
      Graphics g = plot.getGraphics();
      g.setFont( getFont() );
      g.setColor( getBackground() );
      g.fillRect( 0, 0, getWidth(), getHeight() );
      try {
         // Held while the values are read. If interrupted, null is returned, and the next paint
         // tries again because image stays null.
         canvasMutex.acquire();
      }
      catch ( InterruptedException ex ) {
         g.dispose();
         return null;
      }
      try {
         if ( isContour )
            drawContourPlot( g );
         else
            drawSurfacePlot( g );
      }
      finally {
         canvasMutex.release();
         g.dispose();
      }
      // Grey mode draws the colour surface first, then converts each pixel.
      if ( !isContour && parent.getPlotMode() == 3 ) {
         GrayScaleFilter filter = new GrayScaleFilter();
         for ( int x = 0; x < plot.getWidth(); x++ )
            for ( int y = 0; y < plot.getHeight(); y++ )
               plot.setRGB( x, y, filter.filterRGB( x, y, plot.getRGB( x, y ) ) );
      }
      return plot;
   }

   // Whether row k of the values is drawn as a surface.
   private boolean isPlotted( int k )
   {
      if ( values[k] == null )
         return false;
      // Rows beyond the panel's functions are always drawn.
      if ( k >= parent.numberOfFunctions )
         return true;
      return parent.functionPlotEnabled[k] && !parent.implicitPlot[k];
   }

   private Color functionColor( int k )
   {
      if ( k < parent.functionColors.length && parent.functionColors[k] != null )
         return parent.functionColors[k];
      return Color.black;
   }

   // grid divisions of the values in hand: (div + 1)^2 vertices per function
   private int divisions( SurfaceVertex[] row )
   {
      // 441 values give 21 per side, which is 20 divisions.
      return (int) Math.round( Math.sqrt( row.length ) ) - 1;
   }

   private void drawContourPlot( Graphics g )
   {
      int left = contourConvertX( -10.0 ), right = contourConvertX( 10.0 );
      int top = contourConvertY( 10.0 ), bottom = contourConvertY( -10.0 );
      if ( parent.isDisplayGrids() ) {
         g.setColor( Color.lightGray );
         // t from 1 to 3 gives grid lines at -5, 0 and 5.
         for ( int t = 1; t < 4; t++ ) {
            g.drawLine( contourConvertX( -10.0 + 5 * t ), top, contourConvertX( -10.0 + 5 * t ), bottom );
            g.drawLine( left, contourConvertY( -10.0 + 5 * t ), right, contourConvertY( -10.0 + 5 * t ) );
         }
      }
      if ( parent.isDisplayXY() ) {
         g.setColor( Color.black );
         for ( int t = 0; t <= 4; t++ ) {
            // Five ticks at quarters of the box, labelled with real range values.
            double f = t / 4.0;
            int x = contourConvertX( -10 + 20 * f ), y = contourConvertY( -10 + 20 * f );
            g.drawLine( x, bottom, x, bottom + 4 );
            g.drawLine( left - 4, y, left, y );
            String xLabel = tickFormat.format( ranges[0] + f * ( ranges[1] - ranges[0] ) );
            String yLabel = tickFormat.format( ranges[2] + f * ( ranges[3] - ranges[2] ) );
            g.drawString( xLabel, x - g.getFontMetrics().stringWidth( xLabel ) / 2, bottom + 16 );
            g.drawString( yLabel, left - 6 - g.getFontMetrics().stringWidth( yLabel ), y + 4 );
         }
      }
      if ( dataAvailable && values != null ) {
         int numContours = parent.getNumContours();
         for ( int k = 0; k < values.length; k++ ) {
            if ( isPlotted( k ) ) {
               g.setColor( functionColor( k ) );
               drawContours( g, values[k], levels( values[k], numContours ) );
            }
         }
      }
      if ( parent.isBoxed() ) {
         g.setColor( Color.black );
         g.drawRect( left, top, right - left, bottom - top );
      }
   }

   // Levels at the middle of numContours equal bands between the least and greatest value.
   private double[] levels( SurfaceVertex[] row, int numContours )
   {
      // Missing and NaN values are skipped. If all are missing, the levels come out NaN and no
      // cell crosses them.
      double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY;
      for ( int i = 0; i < row.length; i++ ) {
         if ( row[i] != null && !Double.isNaN( row[i].z ) ) {
            min = Math.min( min, row[i].z );
            max = Math.max( max, row[i].z );
         }
      }
      double[] levels = new double[numContours];
      double delta = ( max - min ) / numContours;
      for ( int i = 0; i < numContours; i++ )
         levels[i] = min + ( i + 0.5 ) * delta;
      return levels;
   }

   // Each grid cell is crossed by a level where the values at its corners lie on both sides of
   // it; the crossings on the cell's edges, found by linear interpolation, are joined in pairs.
   private void drawContours( Graphics g, SurfaceVertex[] row, double[] levels )
   {
      int div = divisions( row ), n = div + 1;
      SurfaceVertex[] corner = new SurfaceVertex[4];
      double[] xs = new double[4], ys = new double[4];
      for ( int i = 0; i < div; i++ ) {
         for ( int j = 0; j < div; j++ ) {
            // The corners go round the cell in order, so (c + 1) % 4 walks its four edges.
            corner[0] = row[i * n + j];
            corner[1] = row[( i + 1 ) * n + j];
            corner[2] = row[( i + 1 ) * n + j + 1];
            corner[3] = row[i * n + j + 1];
            boolean valid = true;
            for ( int c = 0; c < 4; c++ )
               valid = valid && corner[c] != null && !Double.isNaN( corner[c].z );
            if ( !valid )
               continue;
            for ( int l = 0; l < levels.length; l++ ) {
               int count = 0;
               for ( int c = 0; c < 4; c++ ) {
                  SurfaceVertex p = corner[c], q = corner[( c + 1 ) % 4];
                  // The two corners lie on different sides here, so q.z - p.z is never zero below.
                  if ( ( p.z < levels[l] ) != ( q.z < levels[l] ) ) {
                     // p.z 1, q.z 5 and level 2 give t = 0.25.
                     double t = ( levels[l] - p.z ) / ( q.z - p.z );
                     xs[count] = p.x + t * ( q.x - p.x );
                     ys[count++] = p.y + t * ( q.y - p.y );
                  }
               }
               // A closed ring of edges changes side an even number of times, so count is 0, 2 or
               // 4. With 4, the crossings are joined 0 to 1 and 2 to 3.
               for ( int c = 0; c + 1 < count; c += 2 )
                  g.drawLine( contourConvertX( xs[c] ), contourConvertY( ys[c] ),
                              contourConvertX( xs[c + 1] ), contourConvertY( ys[c + 1] ) );
            }
         }
      }
   }

   // One grid cell of the surface, ready to draw.
   private static class Face
   {
      Polygon polygon = new Polygon();
      double depth, height;   // height: mean z on the box scale
      Color color;
   }

   private void drawSurfacePlot( Graphics g )
   {
      // The surface is projected onto the whole canvas, not onto the contour box.
      projector.setProjectionArea( new Rectangle( 0, 0, getWidth(), getHeight() ) );
      double xr = ranges[1] - ranges[0], yr = ranges[3] - ranges[2];
      // An x range of 20 and a y range of 10 give scaling 1 and 0.5.
      if ( parent.isScaleBox() )
         projector.setScaling( xr / Math.max( xr, yr ), yr / Math.max( xr, yr ) );
      else
         projector.setScaling( 1, 1 );
      int mode = parent.getPlotMode();
      if ( parent.isBoxed() )
         drawBox( g );

      ArrayList faces = new ArrayList();
      if ( dataAvailable && values != null ) {
         for ( int k = 0; k < values.length; k++ ) {
            if ( isPlotted( k ) )
               addFaces( faces, values[k], functionColor( k ) );
         }
      }
      // Wire frame: nothing is filled, so the faces need no depth order.
      if ( mode == 0 ) {
         for ( int f = 0; f < faces.size(); f++ ) {
            Face face = (Face) faces.get( f );
            g.setColor( face.color );
            g.drawPolygon( face.polygon );
         }
      }
      else {
         // far faces first, so that nearer ones cover them
         Collections.sort( faces, new Comparator() {
            public int compare( Object a, Object b ) {
               // Ascending depth; larger depth is nearer, so the nearest faces are painted last.
               return Double.compare( ( (Face) a ).depth, ( (Face) b ).depth );
            }
         } );
         for ( int f = 0; f < faces.size(); f++ ) {
            Face face = (Face) faces.get( f );
            g.setColor( fillColor( face, mode ) );
            g.fillPolygon( face.polygon );
            if ( parent.isMesh() ) {
               // In hidden-surface mode the fill is the background, so the mesh takes the function
               // colour.
               g.setColor( mode == 1 ? face.color : Color.darkGray );
               g.drawPolygon( face.polygon );
            }
         }
      }
      drawAxisLabels( g );
   }

   private void addFaces( ArrayList faces, SurfaceVertex[] row, Color color )
   {
      int div = divisions( row ), n = div + 1;
      // A step of at least 1. With 40 divisions and 15 displayed, the step is 2; strips left over
      // after the last full step are not drawn.
      int step = Math.max( 1, div / Math.max( 1, parent.getDispDivisions() ) );
      for ( int i = 0; i + step <= div; i += step ) {
         for ( int j = 0; j + step <= div; j += step ) {
            SurfaceVertex[] corner = { row[i * n + j], row[( i + step ) * n + j],
                                       row[( i + step ) * n + j + step], row[i * n + j + step] };
            Face face = new Face();
            boolean valid = true;
            for ( int c = 0; c < 4; c++ ) {
               valid = valid && corner[c] != null && !Double.isNaN( corner[c].z );
               // The first missing corner ends the loop and the face is dropped.
               if ( !valid )
                  break;
               Point p = corner[c].projection();
               face.polygon.addPoint( p.x, p.y );
               // The mean depth of the four corners; the faces are sorted by it.
               face.depth += projector.depth( corner[c].x, corner[c].y, corner[c].z ) / 4;
               face.height += projector.normalizeZ( corner[c].z ) / 4;
            }
            if ( valid ) {
               face.color = color;
               faces.add( face );
            }
         }
      }
   }

   // 1 hidden surface: background; 2 colour and 3 grey: a spectrum by height (grey comes from
   // the colour image through GrayScaleFilter); 4 dual: one shade for the upper side of the
   // surface, another for the lower side, each lighter with height.
   private Color fillColor( Face face, int mode )
   {
      // The box height from -10 to 10 is mapped to 0 to 1 and clamped there.
      float h = (float) Math.max( 0, Math.min( 1, ( face.height + 10 ) / 20 ) );
      if ( mode == 1 )
         return getBackground();
      if ( mode == 4 ) {
         // Seen from the other side, a face's screen winding reverses, which separates the upper
         // side from the lower.
         boolean upper = signedArea( face.polygon ) < 0;
         return Color.getHSBColor( upper ? 0.58f : 0.08f, 0.6f, 0.45f + 0.55f * h );
      }
      // The hue runs from 0.7 at the bottom of the box to 0 (red) at the top.
      return Color.getHSBColor( 0.7f * ( 1 - h ), 1f, 1f );
   }

   // positive when the screen polygon runs clockwise (y grows downwards)
   private static double signedArea( Polygon p )
   {
      double area = 0;
      for ( int i = 0; i < p.npoints; i++ ) {
         // Wraps the last vertex back to the first to close the polygon.
         int k = ( i + 1 ) % p.npoints;
         area += (double) p.xpoints[i] * p.ypoints[k] - (double) p.xpoints[k] * p.ypoints[i];
      }
      return area / 2;
   }

   // the twelve edges of the box [-10, 10]^3, z given on the box scale
   private void drawBox( Graphics g )
   {
      g.setColor( Color.gray );
      // a and b each take -1 and 1: four pairs times three directions give the twelve edges.
      for ( int a = -1; a <= 1; a += 2 ) {
         for ( int b = -1; b <= 1; b += 2 ) {
            boxLine( g, -10, 10 * a, 10 * b, 10, 10 * a, 10 * b );
            boxLine( g, 10 * a, -10, 10 * b, 10 * a, 10, 10 * b );
            boxLine( g, 10 * a, 10 * b, -10, 10 * a, 10 * b, 10 );
         }
      }
   }

   private void boxLine( Graphics g, double x1, double y1, double z1, double x2, double y2, double z2 )
   {
      Point p = projector.projectOnBox( x1, y1, z1 ), q = projector.projectOnBox( x2, y2, z2 );
      g.drawLine( p.x, p.y, q.x, q.y );
   }

   private void drawAxisLabels( Graphics g )
   {
      g.setColor( Color.black );
      if ( parent.isDisplayXY() ) {
         label( g, "x=" + tickFormat.format( ranges[0] ), projector.projectOnBox( -10, -10, -10 ) );
         label( g, "x=" + tickFormat.format( ranges[1] ), projector.projectOnBox( 10, -10, -10 ) );
         label( g, "y=" + tickFormat.format( ranges[3] ), projector.projectOnBox( -10, 10, -10 ) );
      }
      if ( parent.isDisplayZ() ) {
         // The extra 14 pixels put this label under the x label at the same corner.
         label( g, "z=" + tickFormat.format( projector.rawZ( -10 ) ), projector.projectOnBox( -10, -10, -10 ), 14 );
         label( g, "z=" + tickFormat.format( projector.rawZ( 10 ) ), projector.projectOnBox( -10, -10, 10 ) );
      }
   }

   private void label( Graphics g, String text, Point p ) { label( g, text, p, 0 ); }

   private void label( Graphics g, String text, Point p, int down )
   {
      // Centred on the point and 14 pixels below it.
      g.drawString( text, p.x - g.getFontMetrics().stringWidth( text ) / 2, p.y + 14 + down );
   }
}
