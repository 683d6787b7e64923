package NorreRa;

import NorreRa.GraphicsTools.SurfaceVertex;

import javax.swing.JComponent;

/**
 Wraps a ContourPanel in surface-plot mode so that PDE data can be
 shown on its SurfaceCanvas.<BR>
 
 PDEHelper extends the set of SurfaceCanvas methods, letting the
 user set canvas properties programmatically.<BR><BR>
 
 <TABLE CELLSPACING=3 CELLPADDING=2>
 <TR ALIGN=CENTER>
   <TD>method</TD>
   <TD>units</TD>
 </TR>
 <TR>
   <TD>setElevationAngle(double)</TD>
   <TD>degrees</TD>
 </TR>
 <TR>
   <TD>setRotationAngle(double)</TD>
   <TD>degrees</TD>
 </TR>
 <TR>
   <TD>setRanges(xmin, xmax, ymin, ymax, zmin, zmax)</TD>
   <TD>axis units</TD>
 </TR>
 <TR>
   <TD>setZoomFactor(double)</TD>
   <TD>dimensionless</TD>
 </TR>
 <TR>
   <TD>setDistance(double)</TD>
   <TD>dimensionless</TD>
 </TR>
 </TABLE><BR>
 
 @see NorreRa.ContourPanel */

public class PDEHelper {
	
	//---------------------------------------------------------------------------
	private int div;
	/**
	 * Created with constructor argument 1; the settings frame is replaced by a PDESettings in the
	 * constructor.
	 */
	private ContourPanel contourPanel = new ContourPanel(1);
	private double tLength;
	
	
	// constructor ////////////////////////////////////////////////////////////
	
	/**
	 Construct a PDEHelper with its own settings frame.<BR> */
	public PDEHelper() {
		
		// The settings frame must be replaced before any data arrive so that the panel reads the
		// fixed surface-mode settings and the division count from this helper.
		contourPanel.settingsFrame = new PDESettings(this, contourPanel);
		double[] ranges = contourPanel.plotCanvas.getRanges();
		// Seeds the time-axis length from the canvas's current y-range until setRanges is called.
		tLength = Math.abs(ranges[3] - ranges[2]);
		
	}
	
	
	// public methods /////////////////////////////////////////////////////////
	
	/**
	 Get a JComponent on which may be displayed the ContourPlot...<BR><BR>
	 
	 The JComponent returned is a SurfaceCanvas instance.
	 
	 @return the display component */
	public JComponent getPlottingComponent() { return contourPanel.plotCanvas; }
	
	/**
	 * Clears the plot: marks no data, drops the cached image and switches the canvas back to
	 * contour mode before repainting.
	 */
	public synchronized void reset() {
		contourPanel.plotCanvas.setDataAvailability(false);
		contourPanel.plotCanvas.destroyImage();
		contourPanel.plotCanvas.setContour(true); // override plotType
		contourPanel.plotCanvas.repaint();
	}
	
	synchronized public void setDistance(double d) {
		SurfaceCanvas.projector.setDistance(d);
  }
	
	synchronized public void setElevationAngle(double d) {
		SurfaceCanvas.projector.setElevationAngle(d);
	}
	
	/**
	 Set the range (or scaling) of the simulation with respect to values
	 along the axes.  The y-range also sets the length used to scale the
	 time axis.<BR><BR>
	 
	 @param double xmin Minimum x-value
	 @param double xmax Maximum x-value
	 @param double ymin Minimum y-value
	 @param double ymax Maximum y-value
	 @param double zmin Minimum z-value
	 @param double zmax Maximum z-value */
	synchronized public void setRanges(
				double xmin, double xmax,
				double ymin, double ymax,
				double zmin, double zmax) {
		// Kept so the no-deltat setValues can spread m time samples over the whole y-range; a
		// reversed range gives the same length.
		tLength = Math.abs(ymax - ymin);
		contourPanel.plotCanvas.setRanges(
				xmin, xmax,
				ymin, ymax,
				zmin, zmax);
	}
	
	synchronized public void setRotationAngle(double z) {
		SurfaceCanvas.projector.setRotationAngle(z);
	}
	
	/**
	 Set the concentrations of a PDE simulation data with the assumption
	 that the distance is normalized to -10 <= x <= 10 and the time
	 is normalized to -10 <= y <= 10.<BR><BR>
	 
	 For a given grid data[n,m], the data are displayed such that data[0][0]
	 is the datum at [x = -10, y = -10] with data[n-1][m-1] at [x = 10, y =
	 10].<BR><BR>
	 
	 @param double[][] convcs An n[distance] by-m[time] array of dimensionless
	 concentrations.
	 @param boolean cp Carry out a complete repainting of the data */
	public void setValues(double[][] convcs, boolean cp) {
		// With m samples the step is tLength/(m-1), e.g. tLength 20 and 5 samples give 5; a single
		// sample uses tLength, which is later zeroed.
		if(convcs[0].length > 1)
			setValues(convcs, tLength / (convcs[0].length - 1), cp);
		else
			setValues(convcs, tLength, cp); // one sample pt. in time
	}
	
	/**
	 Set the concentrations of a PDE simulation data with knowledge of the
	 increment, deltat, of the time axis.  The ratio of deltat to the
	 y-range length sets the spacing along the time axis.
	 
	 @param double[][] convcs An n[distance] by-m[time] array of dimensionless
	 concentrations.
	 @param double deltat the temporal interval
	 @param boolean cp Carry out a complete repainting of the data */
	public void setValues(double[][] convcs, double deltat, boolean cp) {
		
		// Null or empty data (or an empty first row) clears the plot instead of plotting; only row
		// 0 is checked, so all rows are assumed to be as long as row 0.
		if((convcs == null) || (convcs.length == 0)
				 || (convcs[0] == null) || (convcs[0].length == 0)) {
			reset();
			return;
		}
		
		int sz = convcs.length;
		int szCol = convcs[0].length;
		// The canvas takes a square grid of (maxSz+1) squared vertices, so the longer dimension
		// sets the size; e.g. 3 by 5 data give a 5 by 5 grid.
		int maxSz = Math.max(sz, szCol) - 1; // rectangular issue
		// Rows span 20 units from -10, e.g. 11 rows give a step of 2; a single row divides by zero
		// and is reset to 0 below.
		double deltay = 20/((double) sz - 1);
		// aspect ratio of temporal and spatial directions
		double deltax = 20 * deltat/tLength;
		if(sz == 1) deltay = 0; // One discretized value in y
		if(szCol == 1) deltax = 0; // One discretized value in x
		
		// square grid; missing rows/columns repeat the last data edge
		SurfaceVertex[][] vals = new SurfaceVertex[1][(maxSz+1) * (maxSz+1)];
		for(int i = 0, row = 0, last = maxSz; row <= last; row++) {
			for(int col = 0; col <= last; col++) {
				
				// Vertices are stored row-major in one flat array; cells beyond the data copy the
				// nearest edge value so the surface stays square.
				if((row < sz) && (col < szCol))
					vals[0][i] =
							new SurfaceVertex(-10 + (double)row * deltay,
								-10 + (double)col * deltax, convcs[row][col]);
				else if(row < sz)
					vals[0][i] = new SurfaceVertex(-10 + (double)row * deltay,
							-10 + (double)(szCol-1) * deltax, convcs[row][szCol-1]);
				else // row beyond the data, so col < szCol
					vals[0][i] = new SurfaceVertex(10.0,
							-10 + (double)col * deltax, convcs[sz-1][col]);
				i++;
			}
		}
		
		// try mutex control
		try { contourPanel.plotCanvas.canvasMutex.acquire(); }
		catch(InterruptedException ie) {
			// On interrupt the new data are dropped and the canvas keeps its previous values.
			System.err.println("PDEHelper interrupted waiting for mutex to set data");
			ie.printStackTrace();
			return;
		}
		
		// hand the new data to the canvas and repaint
		synchronized(this) {
			// The division count is stored before the canvas is updated so that PDESettings
			// reports the size of this data set.
			div = maxSz;
			contourPanel.plotCanvas.setValuesArray(vals);
			contourPanel.plotCanvas.setDataAvailability(true);
			contourPanel.plotCanvas.setContour(false);
			contourPanel.plotCanvas.destroyImage();
			// Released before painting, as painting may itself need the mutex.
			contourPanel.plotCanvas.canvasMutex.release();
			if(cp) {
				// Painting is marked incomplete and then waited on, so the call returns only when
				// the full repaint is done.
				contourPanel.plotCanvas.setPaintingComplete(false);
				contourPanel.plotCanvas.repaint(); // start
				contourPanel.plotCanvas.completePainting(); // end
			}
			else contourPanel.plotCanvas.repaint();
		}
		
	}
	
	synchronized public void setZoomFactor(double d) {
		SurfaceCanvas.projector.setZoomFactor(d);
	}
	
	/**
	 * Fixed settings for PDE display: always surface mode, plot mode 1, no axis scaling, z ticks
	 * shown.
	 */
	private static class PDESettings extends SettingsFrame {
		
		private final PDEHelper helper;
		
		private PDESettings(PDEHelper ph, ContourPanel cPanel) {
			super(cPanel);
			helper = ph;
		}
		
		boolean isContourSelected() { return false; }
		
		boolean isSurfaceSelected() { return true; }
		
		// divisions follow the size of the last data set
		public int getCalcDivisions() { return helper.div; }
		public int getDispDivisions() { return getCalcDivisions(); }
		
		/**
		 * Mode 1 is hidden surface elimination in the SettingsFrame numbering.
		 */
		int getPlotMode() { return 1; }
		
		boolean isScaleChecked() { return false; }
		
		boolean isDisplayZchecked() { return true; }
	}
}
