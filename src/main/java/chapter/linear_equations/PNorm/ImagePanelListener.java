/*
 * Callbacks the graph panel uses to report radius, vector and hover point.
 */
package chapter.linear_equations.PNorm;

import chapter.linear_equations.ErrorBound.Matrix;

public interface ImagePanelListener {
	void normChanged(double norm);
	void vectorChanged(Matrix vector);
	void createGuideChanged(Matrix x);
}
