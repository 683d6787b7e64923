package chapter.integration.richrdsn;

import math.Function;

/**
 * A function the user can pick, with the setups in which its derivative is estimated.
 */
public abstract class SFunction implements Function {

  abstract String getDescription();

  abstract SParams[] validParams();

  @Override
  public String toString() {
    // JComboBox shows an item's toString, so the description becomes the list entry.
    return getDescription();
  }
}
