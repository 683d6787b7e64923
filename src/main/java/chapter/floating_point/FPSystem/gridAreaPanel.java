package chapter.floating_point.FPSystem;

import global.Model;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

/**
 * Simulation of a floating point system of readable form.
 *
 */

public class gridAreaPanel extends JPanel implements MouseListener
{

	// The location of the top left corner of the displayed area.
	// All points should be drawn with respect to this point.
	int gridAreaImageX = 0;
	int gridAreaImageY = 0;

	// Base, precision, upper bound, and lower bound, respectively.
	int b, t, U, L;
	Vector tickLocationVector;

	// The intervals determined by inter and cur3 depend upon the status of L and U.
	// inter is the first power of the base above the overflow level; cur3 keeps
	// that value for mapping screen coordinates back into values.
	// The middle of the number line is at gridAreaImageX + 222 and a value equal
	// to inter is drawn 208 pixels to either side of it.
	double inter;
	double cur3 = 0;

	// Ticks drawn, and so values a click can snap to, per power of the base. The 900,000 numbers
	// of base 10 with precision 6 still get one each.
	static final int MAX_TICKS_PER_INTERVAL = 1000000;

	FPSystem fpsystem;
	DisplayPanel displayPanel;
	BufferedImage gridAreaImage;
	int currNumPos = 0;

	public gridAreaPanel(){

		gridAreaImage = new BufferedImage(4,4,BufferedImage.TYPE_INT_BGR);

		try {
			gridAreaImage = ImageIO.read(Model.createImageFile("gridArea.gif"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		addMouseListener(this);
	}

	public void setDisplayPanel(DisplayPanel p){
	        displayPanel = p;
	}

    	public void setFPSystem(FPSystem f){
		fpsystem = f;
	}

	public void setParameters(int base, int precision, int minPower, int maxPower){
		b = base;
	  t = precision;
	  U = maxPower;
	  L = minPower;
	}

	public void paint(Graphics g){

		super.paint(g);

		// Position the 444 x 120 drawing area in the middle of the panel,
		// so it stays centered when the frame resizes.
		gridAreaImageX = (this.getWidth() - 444)/2;
		gridAreaImageY = (this.getHeight() - 120)/2;

		Graphics2D g2d = (Graphics2D)g;
		g2d.setColor(Color.WHITE);
		g2d.fillRect(gridAreaImageX + 14, gridAreaImageY + 10, 416, 100);

		calc(g2d);

		g2d.setColor(Color.black);

		// Draw top, middle, and bottom lines of rectangle.
		g2d.drawLine(gridAreaImageX + 14, gridAreaImageY + 10,
			gridAreaImageX + 430, gridAreaImageY + 10);
		g2d.drawLine(gridAreaImageX + 14, gridAreaImageY + 60,
				gridAreaImageX + 430, gridAreaImageY + 60);
		g2d.drawLine(gridAreaImageX + 14, gridAreaImageY + 110,
				gridAreaImageX + 430, gridAreaImageY + 110);

		g2d.drawLine(gridAreaImageX + 14, gridAreaImageY + 10,
				gridAreaImageX + 14, gridAreaImageY + 110);

		// Draw the tick for zero in the middle of the rectangle.
		g2d.drawLine(gridAreaImageX + 222, gridAreaImageY + 55, gridAreaImageX +
    			222, gridAreaImageY + 70);

	g2d.drawLine(gridAreaImageX + 430, gridAreaImageY + 10,
		gridAreaImageX + 430, gridAreaImageY + 110);

	// Draw the string of zero under the middle tick.
	g2d.drawString("0", gridAreaImageX + 219,
        	gridAreaImageY + 82);
	drawRedLine(g2d);

	}

	public void drawRedLine(Graphics g){

		g.setColor(Color.red);
// The first time the panel gets instantiated, this may be null.
    if(displayPanel != null && !displayPanel.base10ValueTextField.getText().equals(""))
			g.drawLine(currNumPos, gridAreaImageY + 72, currNumPos,
							gridAreaImageY + 54);
	}

	public void calc(Graphics2D g2d){

		StringBuffer bb = new StringBuffer();
		tickLocationVector = new Vector();

	// a. The number of numbers in the system that we will display.
	// b. We will show all positive and negative normalized numbers and only number zero.
  // Counted in long, since base 10 with precision 9 or 10 passes the int range.
  long lineNum = 2L*(b-1)*posIntPow(b, t-1)*(U - L + 1) + 1;

		double ufl = Math.pow(b, L);
		// The largest normalized value, b^(U+1)*(1-b^-t); with b=2, t=3, U=1 that is 4*0.875 =
		// 3.5.
		double ofl = Math.pow(b, U+1) * (1 - Math.pow(b, -t));

    // Find the first power of the base above OFL to see how many intervals to draw.
    inter = ufl;
    double temp = ufl;
    int i = -1;
    int f = L;
    // Steps f up from L until b^f exceeds OFL, so inter ends as the first power of the base above
    // OFL and temp keeps the power before it. posIntPow returns 1 for a negative f, so a negative
    // L keeps inter at 1 until f reaches 1.
    while(inter <= ofl){
			f++;
      temp = inter;
      inter = posIntPow(b, f);
    }
    // f is now pointing to the next power beyond U.

    i = f - L;

    int intervalNum = 0;
    if(i > 0){
	      // Splits the counted numbers evenly over the i decades on each side of zero, so each
	      // decade gets the same tick count even when its real spacing differs.
	      // At most MAX_TICKS_PER_INTERVAL ticks are kept. Base 10 from precision 7 up then draws
	      // in about a second, where one tick per number ran out of memory from precision 8.
	      intervalNum = (int) Math.min(lineNum / (2*i), MAX_TICKS_PER_INTERVAL);
    }

		// This string values do not consider infinity or nan values.
		// They are just simply true to the fundamental definition of -*-/UFL/OFL/-*-
		String s_ufl = String.valueOf(ufl);
    String s_ofl = String.valueOf(ofl);

		// Truncate the printed values to at most nine characters.
    if(s_ufl.length() > 9)
			s_ufl = s_ufl.substring(0,9);
    if(s_ofl.length() > 9)
			s_ofl = s_ofl.substring(0, 9);

    bb.append("Underflow Level (UFL): " + s_ufl + "\n");
    bb.append("Overflow Level (OFL): " + s_ofl + "\n");

    // Keeps the reported count at least 1 for parameters that make the formula zero or negative.
    if(lineNum < 1)
			lineNum = 1;

    bb.append("Total Numbers in System: " + lineNum + "\n");

    // Remember the scale used for drawing so clicks can be mapped back.
    cur3 = inter;

    // One call per exponent from L to U, each filling [b^j, b^(j+1)) with evenly spaced ticks on
    // both sides of zero.
    for(int j=L ; j<=U; j++)
      addLine(g2d, intervalNum, Math.pow(b, j), Math.pow(b, j+1), ofl, inter);

    fpsystem.outputInfoTextArea.setText(bb.toString());

		// Label the powers of the base from U-2 (but not below 0) up to U
		// on both sides of zero.
    for(i = Math.max(0, U - 2);i<=U;i++){
			g2d.drawString(String.valueOf(Math.round(Math.pow(b,i))),
				translate(Math.pow(b,i), inter) - 4,
				gridAreaImageY + 82);
			g2d.drawString("-" +
				Math.round(Math.pow(b,i)),
				rtranslate(Math.pow(b,i), inter) - 11,
				gridAreaImageY + 82);
    	}

		// Label the power U + 1 on both sides of zero.
		g2d.drawString(String.valueOf(Math.round(Math.pow(b,U+1))),
			translate(Math.pow(b,U+1), inter) - 8,
			gridAreaImageY + 82);
    	g2d.drawString("-" + Math.round(Math.pow(b,U+1)),
			rtranslate(Math.pow(b,U+1), inter) - 2,
			gridAreaImageY + 82);


    // Only when UFL and OFL coincide does the single value need its own ticks, since the loops
    // above place ticks at the interval starts only.
    if((ufl == ofl) && (lineNum != 1)){

			System.out.println( translate(ofl, inter));

			g2d.drawLine(
				translate(ofl, inter),
				gridAreaImageY + 55,
				translate(ofl, inter),
				gridAreaImageY + 70);

       	g2d.drawLine(
			rtranslate(ofl, inter), gridAreaImageY + 55,
			rtranslate(ofl, inter), gridAreaImageY + 70);
    }
  }

  public void addLine(
  	Graphics2D g2d, int Num, double left, double right, double ofl, double cur){

    // Num of zero gives an infinite width, but the loop below then runs no times.
    double width = Math.abs(right - left)/Num;

    // Every call adds a "0" entry, so zero is always a candidate when a click is snapped to the
    // nearest tick.
    tickLocationVector.addElement(String.valueOf("0"));

	g2d.setColor(Color.BLACK);

	double result;
	for(int i=0;i<Num;i++){

	    result = left + width*i;
	    tickLocationVector.addElement(result);

		g2d.drawLine(
			translate(result, cur), gridAreaImageY + 55, translate(result, cur), gridAreaImageY + 70);
	    g2d.drawLine(
	    	rtranslate(result, cur), gridAreaImageY + 55, rtranslate(result, cur), gridAreaImageY + 70);
		}
  }

  /*
   * This method maps a value to a coordinate point based on the scale value (cur).
   * The start point is 222, which is the middle of the number line, and a value
   * equal to cur lands 208 pixels to the right of it.
   */
  public int translate(double in, double cur){

	  // With cur equal to inter, a value of cur/2 lands 104 pixels right of the middle.
	  return gridAreaImageX + 222 +
	  	(int)Math.round(208 * in / cur);
  	}
  	
  public int rtranslate(double in, double cur){

	  return gridAreaImageX + 222 +
	  	(int)Math.round(-208 * in / cur);
  	}

  // Map a screen coordinate back into a value.
  public double reverseTranslate(int in){

    double y, x;

		if(in < 0)
			x = ((gridAreaImageX+222)-in)*cur3/208;
		else

    	x = ((in-222-gridAreaImageX))*cur3/208;

	displayPanel.setClickedValues(x);

    // Starts from the "0" entry at index 0, which is a String; later entries are Doubles, so all
    // are read through String.valueOf.
    y= tickLocationVector.isEmpty() ? 0.0 : Double.valueOf(
		(String)tickLocationVector.elementAt(0)).doubleValue();
    double prev = Math.abs(x - y);
    double temp = 0.0;

		for(int i=0;i<tickLocationVector.size(); i++){

        // Compares magnitudes only, so the sign of the click is ignored here and restored after
        // the loop.
        temp = Math.abs(		// Take the absolute value.
					Math.abs(x) // Absolute value of x.
					-  // Minus
					Math.abs(	// The absolute value of ..
						// the ith tick location vector.
						Double.valueOf(String.valueOf(
							tickLocationVector.elementAt(i))).doubleValue()
						)
					);

		// Strictly smaller distances replace the best, so on a tie the earlier tick wins.
		if(!(temp >= prev)){

	    y = Double.valueOf(
		String.valueOf(tickLocationVector.elementAt(i))).doubleValue();

	    prev = temp;
		}
    }

	// Coordinates left of the middle of the number line map to negative values.
	if((in - 222 - gridAreaImageX)<0)
		y = y * -1;

    return y;
}

  /**
   * Integer power by repeated multiplication; returns 1 for pow <= 0 and overflows silently for
   * large results.
   */
  public int posIntPow(int base, int pow){

		int result  = 1;

		for(int i=0;i<pow;i++)
			result = result * base;

		return result;
  }


  public void mouseClicked(MouseEvent e1){
	
	int x = e1.getX();
	int y = e1.getY();
	
		// Accepts clicks only inside the drawing area around the number line.
		if((x > gridAreaImageX+13) && (x < gridAreaImageX+455) && (y > gridAreaImageY+10) && (y < gridAreaImageY+285)){
      currNumPos = x;

      // An exact hit on the middle pixel is treated as zero directly instead of being snapped.
      if(x  == gridAreaImageX+222){

	  // This is the middle of the number line, which is zero.
	  displayPanel.rl = 222;
	  displayPanel.set(b, 0.0);
	  displayPanel.setClickedValues(0.0);
	} else{
       	    displayPanel.set(b, reverseTranslate(x));
      	    // Stores the screen position of the snapped value, not of the raw click.
      	    displayPanel.rl = translate(reverseTranslate(x), inter);
    	}
	    }

	repaint();
  }
  public void mouseReleased(MouseEvent e3){}
  public void mousePressed(MouseEvent e4){}
  public void mouseEntered(MouseEvent e6){}
  public void mouseExited(MouseEvent e5){}



}
