package chapter.integration.adaptivq.quadrature;

import chapter.integration.adaptivq.GraphicsField;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import math.Function;

/**
 * Runs adaptive quadrature on [a, b] one step at a time. An interval is selected from those still
 * pending, its trapezoid rule T and midpoint rule M are computed, and then it is either accepted,
 * when |T-M| is within the tolerance, or bisected into two pending halves. An accepted interval
 * adds (T+2M)/3, Simpson's rule, to the running sum Q. The run is done when nothing is pending.
 * Whether an interval is accepted depends on that interval alone, so depth-first and breadth-first
 * selection accept the same intervals and end with the same Q.
 */
public class QuadManager {
	public static final byte BREADTH_FIRST = 0;
	public static final byte DEPTH_FIRST = 1;

	private GraphicsField gf;
	private Function f;
	private double a, b;
	private double tol;
	private byte selectionStyle = DEPTH_FIRST;

	/**
	 * Pending intervals; the next one selected is always the first.
	 */
	private LinkedList<Interval> pending = new LinkedList<Interval>();
	private ArrayList<Interval> accepted = new ArrayList<Interval>();
	private Interval current;
	/**
	 * Null until computeRules runs on the current interval. Both are set together and cleared
	 * together.
	 */
	private Double trap, mid;
	private double runningSum;

	public QuadManager(GraphicsField gf, Function f, double a, double b, double tol) {
		this.gf = gf;
		this.tol = tol;
		setFunction(f, a, b);
	}

	public void setFunction(Function f, double a, double b) {
		this.f = f;
		this.a = a;
		this.b = b;
		reset();
	}

	/**
	 * A new tolerance starts the run again.
	 */
	public void setTolerance(double tol) {
		this.tol = tol;
		reset();
	}

	/**
	 * DEPTH_FIRST puts the halves of a bisected interval before all other pending intervals,
	 * BREADTH_FIRST after them. A change applies from the next bisection on.
	 */
	public void setSelectionStyle(byte style) {
		selectionStyle = style;
	}

	public void reset() {
		pending.clear();
		pending.add(new Interval(a, b));
		accepted.clear();
		current = null;
		trap = mid = null;
		runningSum = 0;
		// The graph reads this state directly, so every change repaints it.
		gf.repaint();
	}

	public void selectInterval() {
		// Call only while hasPendingIntervals is true, since removeFirst throws on an empty list.
		current = pending.removeFirst();
		trap = mid = null;
		gf.repaint();
	}

	public void computeRules() {
		double h = current.b - current.a;
		// For x^2 on [0, 1], T = 0.5 and M = 0.25, so |T-M| = 0.25.
		trap = Double.valueOf(h * (f.eval(current.a) + f.eval(current.b)) / 2);
		mid = Double.valueOf(h * f.eval((current.a + current.b) / 2));
		gf.repaint();
	}

	/**
	 * Accepts or bisects the current interval, which keeps its T and M on show until the next
	 * selection. Returns whether it was accepted.
	 */
	public boolean testInterval() {
		// Needs computeRules first: before it the estimate is null, and unboxing null throws. A
		// difference equal to tol is accepted.
		boolean accept = getErrorEstimate().doubleValue() <= tol;
		if (accept) {
			// (T+2M)/3 equals h/6*(f(a)+4f(m)+f(b)). For x^2 on [0, 1] it gives (0.5+0.5)/3 = 1/3,
			// the exact integral.
			runningSum += (trap.doubleValue() + 2 * mid.doubleValue()) / 3;
			accepted.add(current);
		} else {
			double m = (current.a + current.b) / 2;
			Interval left = new Interval(current.a, m), right = new Interval(m, current.b);
			if (selectionStyle == DEPTH_FIRST) {
				// Right goes in first so that left ends up in front and is selected next.
				pending.addFirst(right);
				pending.addFirst(left);
			} else {
				pending.addLast(left);
				pending.addLast(right);
			}
		}
		gf.repaint();
		return accept;
	}

	public boolean hasPendingIntervals() {
		return !pending.isEmpty();
	}

	public List<Interval> getPendingIntervals() {
		// The live list, not a copy, so selection and bisection change it.
		return pending;
	}

	public List<Interval> getAcceptedIntervals() {
		return accepted;
	}

	/**
	 * The interval last selected, or null before the first selection of a run.
	 */
	public Interval getCurrentInterval() {
		return current;
	}

	public Double getTrapezoidRule() {
		return trap;
	}

	public Double getMidpointRule() {
		return mid;
	}

	/**
	 * |T-M|, or null until T and M are computed on the current interval.
	 */
	public Double getErrorEstimate() {
		return trap == null ? null : Double.valueOf(Math.abs(trap.doubleValue() - mid.doubleValue()));
	}

	public double getRunningSum() {
		return runningSum;
	}

	/**
	 * An interval [a, b], of integration or of a partition of it.
	 */
	public static class Interval {
		private static final DecimalFormat df = new DecimalFormat("0.###");
		private double a, b;

		public Interval(double a, double b) {
			this.a = a;
			this.b = b;
		}

		public double getA() {
			return a;
		}

		public double getB() {
			return b;
		}

		/**
		 * HTML body text, without the html tags, so a caller can wrap it.
		 */
		public String toString() {
			return "[" + df.format(a) + ", " + df.format(b) + "]";
		}
	}
}
