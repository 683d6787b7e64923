package utils;

import java.text.DecimalFormat;
import java.text.FieldPosition;

/**
 * A DecimalFormat that prints a negative value which rounds to zero as zero, without its minus
 * sign.
 */
public class PZeroDecimalFormat extends DecimalFormat {

	public PZeroDecimalFormat(String pattern) {
		super(pattern);
	}

	@Override
	public StringBuffer format(double number, StringBuffer result, FieldPosition fieldPosition) {
		// The test 1 / number < 0 also catches -0.0, which number < 0 misses; with "0.00", -0.001
		// would print "-0.00".
		if ((number < 0 || 1 / number < 0) && format(-number).equals(format(0.0))) {
			number = 0.0;
		}
		return super.format(number, result, fieldPosition);
	}
}
