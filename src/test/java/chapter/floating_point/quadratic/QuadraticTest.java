/*
 * Runs the quadratic-equation demo by typing coefficients and clicking Calculate, then checks
 * results held in its c1 and c2 fields: the built-in example, a pair of complex roots, roots far
 * below one and a zero constant term.
 */
package chapter.floating_point.quadratic;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class QuadraticTest {

	@Test
	public void exampleRootsByBothFormulasAndComplexRoots() {
		Quadratic q = new Quadratic();
		q.exampleButton.doClick();
		q.calculateButton.doClick();
		// A delta of 0 demands exact equality, so c1's values must come out as exactly these short
		// decimals.
		assertEquals(1972, q.c1.a.doubleValue(), 0);
		assertEquals(0.09980, q.c1.b.doubleValue(), 0);
		assertEquals(0.05077, q.c1.c.doubleValue(), 0);
		assertEquals(1003, q.c1.d.doubleValue(), 0);

		// x^2 + 2x + 5 = 0 has roots -1 +- 2i.
		q.tfa.setText("1");
		q.tfb.setText("2");
		q.tfc.setText("5");
		q.calculateButton.doClick();
		// Complex roots are strings with three decimals, and the root with the negative imaginary
		// part comes first.
		assertEquals("-1.000-2.000i", q.c2.root1);
		assertEquals("-1.000+2.000i", q.c2.root2);
	}

	@Test
	public void rootsBelowOneMillionthAreKept() {
		Quadratic q = new Quadratic();
		// x^2 - 4e-7 x + 3e-14 = 0 has roots 3e-7 and 1e-7.
		q.tfa.setText("1");
		q.tfb.setText("-0.0000004");
		q.tfc.setText("0.00000000000003");
		q.calculateButton.doClick();
		assertEquals(3e-7, Double.parseDouble(q.c2.root1), 1e-12);
		assertEquals(1e-7, Double.parseDouble(q.c2.root2), 1e-12);
	}

	@Test
	public void aZeroConstantTermGivesZeroAsTheSecondRoot() {
		Quadratic q = new Quadratic();
		// x^2 - 3x = 0 has roots 3 and 0.
		q.tfa.setText("1");
		q.tfb.setText("-3");
		q.tfc.setText("0");
		q.calculateButton.doClick();
		assertEquals(3, Double.parseDouble(q.c2.root1), 0);
		// The zero root is checked as the exact text "0", not as a parsed number.
		assertEquals("0", q.c2.root2);
	}
}
