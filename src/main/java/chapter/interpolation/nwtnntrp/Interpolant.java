/*
 * Builds a Newton-form interpolating polynomial one point at a time. addPoint derives each new
 * coefficient from the polynomial through the earlier points, eval sums each coefficient times the
 * product of (x minus every earlier x), and getCoeffEq renders the coefficients as an HTML
 * equation. points and coeff stay in step, so coefficient k belongs to the k-th added point.
 */
package chapter.interpolation.nwtnntrp;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.ListIterator;

public class Interpolant {
	private final static String HTML_PI = "&#960;";
	private ArrayList points = new ArrayList();
	private ArrayList coeff = new ArrayList();

	public void addPoint(Point p) {
		p.setSelected(true);
		// eval runs before the point is appended, so the residual is measured against the
		// polynomial through the earlier points; after (0,1), adding (1,3) gives (3-1)/(1-0) = 2.
		double c =  p.getY() - eval(p.getX());
		ListIterator pItr = points.listIterator();
		while (pItr.hasNext()) 
			c /= (p.getX() - ((Point) pItr.next()).getX());
		points.add(p);
		coeff.add(new Double(c));
	}

	public double eval(double x) {
		double val = 0.0;
		double multiplier = 1.0;
		ListIterator pItr = points.listIterator();
		ListIterator cItr = coeff.listIterator();
		while (pItr.hasNext()) {
			val += multiplier * ((Double) cItr.next()).doubleValue();
			multiplier *= x - ((Point) pItr.next()).getX();
		}
		return val;
	}

	public String getCoeffEq() {
		if (noPoints()) return "";
		StringBuffer sb = new StringBuffer("<html><nobr>p<sub>" + (coeff.size() - 1) + "</sub> =</nobr> ");
		DecimalFormat df = new DecimalFormat("#.###");
		ListIterator cItr = coeff.listIterator();
		while (cItr.hasNext()) {
			String cStr;
			cStr = df.format(((Double) cItr.next()).doubleValue());
			// A tiny negative value such as -0.0004 formats as "-0", which this turns into a plain
			// zero.
			if ("-0".equals(cStr)) cStr = "0";
			if (cItr.previousIndex() == 0) 
				sb.append("<nobr>" + cStr + HTML_PI + "<sub>1</sub></nobr>");
			else if (cStr.charAt(0) == '-') 
				sb.append(" - <nobr>" + cStr.substring(1) 
						+ HTML_PI + "<sub>" + cItr.nextIndex() + "</sub></nobr>");
			else 
				sb.append(" + <nobr>" + cStr 
						+ HTML_PI + "<sub>" + cItr.nextIndex() + "</sub></nobr>");
		}
		sb.append("</html>");
		return sb.toString();
	}

	public boolean noPoints() { return (points.size() == 0); }

	public void reset() {
		ListIterator pItr = points.listIterator();
		while (pItr.hasNext()) 
			((Point) pItr.next()).setSelected(false);
		points.clear();
		coeff.clear();
	}
}
