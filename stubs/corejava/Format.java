/*
 * Replacement for the outside corejava.Format class, which is not served by any registry: only
 * the member this program calls. The C-style format is handed to java.util.Formatter.
 */
package corejava;

import java.util.Locale;

public class Format {

	/**
	 * Formats x by a printf-style format such as "%#1.2e": 1234.5 gives 1.23e+03.
	 */
	public static String print(String fmt, double x) {
		return String.format(Locale.ROOT, fmt, x);
	}
}
