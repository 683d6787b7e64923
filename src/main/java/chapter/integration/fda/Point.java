/*
 * Holds one measurement: method index, step h and error. Ordering by method, then h, keeps each
 * method's points together and increasing for the chart.
 */
package chapter.integration.fda;

public class Point implements Comparable<Point> {
	int method;
	double h;
	double error;
	
	public Point(int m,double hh, double e) {
		method = m;
		h = hh;
		error = e;
	}

	public int getMethod() {
		return method;
	}

	public double getH() {
		return h;
	}

	public double getError() {
		return error;
	}

	@Override
	public int compareTo(Point other) {
		if (method>other.method) {
			return 1;
		}
		if (method<other.method) {
			return -1;
		}
		// method equal -> compare h
		if (h>other.h) {
			return 1;
		}
		if (h<other.h) {
			return -1;
		}
		return 0;
	}
}
