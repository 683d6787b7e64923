/*
 * Receives each mouse-made change from the image panel: vector, radius, error ratio, preview
 * vector and pointer position.
 */
package chapter.linear_equations.ErrorBound;

public interface ImagePanelListener
{
  public void vectorUpdated (Matrix vector);
  public void rUpdated (double r);  
  public void percentErrorUpdated (double percentError);
  public void createGuideUpdated (Matrix createGuide);
  public void pointUpdated (Matrix point);
}
