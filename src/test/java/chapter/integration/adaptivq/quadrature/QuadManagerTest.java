/*
 * Drives QuadManager step by step (select, compute rules, test) on x² over [0, 1]. This checks
 * acceptance against the tolerance, bisection, and the order of intervals under the two selection
 * styles.
 */
package chapter.integration.adaptivq.quadrature;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import chapter.integration.adaptivq.AdaptivQ;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class QuadManagerTest {

	private QuadManager qm;

	/**
	 * On x^2, T - M = h^3/4 for an interval of length h, and Simpson's rule is exact.
	 */
	@Before
	public void setUp() {
		qm = new AdaptivQ().getQuadManager();
		qm.setFunction(x -> x * x, 0, 1);
	}

	@Test
	public void acceptsWithinToleranceElseBisects() {
		// T - M on [0, 1] is 1³/4 = 0.25, which equals the tolerance, so the interval is accepted.
		qm.setTolerance(0.25);
		qm.selectInterval();
		qm.computeRules();
		assertEquals(0.25, qm.getErrorEstimate(), 0);
		assertTrue(qm.testInterval());
		assertEquals(1.0 / 3, qm.getRunningSum(), 1e-15);
		assertFalse(qm.hasPendingIntervals());

		// Changing the tolerance clears the estimate and running sum. At 0.2 the whole interval
		// fails, since 0.25 > 0.2, and is split at 0.5.
		qm.setTolerance(0.2);
		assertNull(qm.getErrorEstimate());
		qm.selectInterval();
		qm.computeRules();
		assertFalse(qm.testInterval());
		assertEquals(0, qm.getRunningSum(), 0);
		List<QuadManager.Interval> halves = qm.getPendingIntervals();
		assertEquals(2, halves.size());
		assertEquals(0.5, halves.get(0).getB(), 0);
		assertEquals(0.5, halves.get(1).getA(), 0);
	}

	/**
	 * Left ends of the intervals in the order selected; at tolerance 0.01, [0, 1] and its halves
	 * are bisected and the quarters accepted.
	 */
	private double[] run(byte style) {
		qm.setSelectionStyle(style);
		qm.setTolerance(0.01);
		// Seven slots hold the whole interval, two halves with T - M = 0.5³/4 = 0.03125 > 0.01,
		// and four quarters with 0.25³/4 ≈ 0.0039 ≤ 0.01.
		double[] lefts = new double[7];
		for (int i = 0; qm.hasPendingIntervals(); i++) {
			qm.selectInterval();
			lefts[i] = qm.getCurrentInterval().getA();
			qm.computeRules();
			qm.testInterval();
		}
		assertEquals(1.0 / 3, qm.getRunningSum(), 1e-15);
		return lefts;
	}

	@Test
	public void depthFirstAndBreadthFirstOrders() {
		// Depth-first finishes [0, 0.5] down to its quarters before [0.5, 1]. Breadth-first takes
		// both halves before any quarter.
		assertArrayEquals(new double[] { 0, 0, 0, 0.25, 0.5, 0.5, 0.75 }, run(QuadManager.DEPTH_FIRST), 0);
		assertArrayEquals(new double[] { 0, 0, 0.5, 0, 0.25, 0.5, 0.75 }, run(QuadManager.BREADTH_FIRST), 0);
	}
}
