package lib.swngdrv;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BoundedRangeModel;
import javax.swing.JSlider;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A <code>JPartSlider</code> is a specialized slider for selecting a part
 * length, where the selectable lengths are the total length divided by an
 * integer number of divisions, limited by a minimum and maximum length.
 */
public class JPartSlider extends JSlider {
  private static final double FUDGE_FACTOR = Math.pow(2, -30);
  private double minimumLength, maximumLength, totalLength;
  private long minDivisions;
  private double minModelLength, modelFactor;
  private int updatingModel;
  private boolean firedStateChanged;   // True if fireStateChanged called since
                                       // starting modification or no updates
                                       // started.

  /**
   * Constructs an instance that has minimum, maximum, and length values of
   * 0.001, 0.25, and 0.13, respectively, but are mutable.  The slider is
   * arranged in a horizontal arrangement.
   */
  public JPartSlider() {
    this(HORIZONTAL, 1, 0.001, 0.25, 0.13);
  }

  /**
   * Constructs an instance with the specified orientation that has minimum,
   * maximum, and length values of 0.001, 0.25, and 0.13, respectively, but are
   * mutable.
   * 
   * @param orientation  The orientation of the slider
   */
  public JPartSlider(int orientation) {
    this(orientation, 1, 0.001, 0.25, 0.13);
  }

  /**
   * Constructs an instance that has mutable total length, and with mutable
   * minimum and maximum value that are other other arguments.  The current
   * length is initialized to the midpoint of the minimum and maximum length.
   * The slider is arranged in a horizontal arrangement.
   * 
   * @param totalLen  The basis total length of all parts
   * @param minLen    The minimum allowed length of a part
   * @param maxLen    The maximum allowed length of a part
   */
  public JPartSlider(double totalLen, double minLen, double maxLen) {
    this(HORIZONTAL, totalLen, minLen, maxLen, (minLen + maxLen)/2);
  }

  /**
   * Constructs an instance that has mutable total, minimum and maximum,
   * and the selected length values.  
   * The slider is arranged in a horizontal arrangement.
   * 
   * @param totalLen  The initial basis total length of all parts
   * @param minLen    The initial minimum allowed length of a part
   * @param maxLen    The initial maximum allowed length of a part
   * @param lenValue  The initial selected length value
   */
  public JPartSlider(double totalLen, double minLen, double maxLen,
      double lenValue) {
    this(HORIZONTAL, totalLen, minLen, maxLen, lenValue);
  }
  
  /**
   * Constructs an instance with the specified orientation having mutable
   * total length and the mutable minimum and maximum length values that are
   * other other arguments.  The current length is initialized to the midpoint
   * of the minimum and maximum length.
   * 
   * @param orientation The orientation of the slider
   * @param totalLen  The basis total length of all parts
   * @param minLen    The minimum allowed length of a part
   * @param maxLen    The maximum allowed length of a part
   */
  public JPartSlider(int orientation, double totalLen, double minLen,
      double maxLen) {
    this(orientation, totalLen, minLen, maxLen, (minLen + maxLen)/2);
  }
  
  /**
   * Constructs an instance with the specified orientation that has mutable
   * total length and the mutable minimum and maximum, and the selected
   * lengths one of the mutable other arguments.
   * 
   * @param orientation The orientation of the slider
   * @param totalLen  The initial basis total length of all parts
   * @param minLen    The initial minimum allowed length of a part
   * @param maxLen    The initial maximum allowed length of a part
   * @param lenValue  The initial selected length value
   */
  public JPartSlider(int orientation, double totalLen, double minLen,
      double maxLen, double lenValue) {
    super(orientation);
    // The slider always starts at position 0. The superclass setter is used because setMinimum in
    // this class throws.
    super.setMinimum(0);
    setLengths(totalLen, minLen, maxLen, lenValue);
    getModel().addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent event) {
        // Changes made while dragging, or made inside the length setters, are ignored here.
        if (getValueIsAdjusting() || updatingModel > 0) {
          return;
        }
        EventQueue.invokeLater(new Runnable() {
          public void run() {
          }
        });
      }   // end stateChanged method
    });
    // The arrow and page keys are bound again to step by whole divisions instead of raw model
    // positions. A page key moves five divisions at a time.
    getActionMap().put(getInputMap().get(KeyStroke.getKeyStroke(
        KeyEvent.VK_RIGHT, 0)), new KeyAdjustAction(false, false, null));
    getActionMap().put(getInputMap().get(KeyStroke.getKeyStroke(
        KeyEvent.VK_PAGE_UP, 0)), new KeyAdjustAction(false, true, null));
    getActionMap().put(getInputMap().get(KeyStroke.getKeyStroke(
        KeyEvent.VK_LEFT, 0)), new KeyAdjustAction(true, false, null));
    getActionMap().put(getInputMap().get(KeyStroke.getKeyStroke(
        KeyEvent.VK_PAGE_DOWN, 0)), new KeyAdjustAction(true, true, null));
  }   // end constructor

  /**
   * This override records that an event has gone out, so the length setters do not send a second
   * one.
   */
  protected void fireStateChanged() {
    super.fireStateChanged();
    firedStateChanged = true;
  }   // end fireStateChanged method
  
  /**
   * Returns the selected length.
   * 
   * @param rounded  true to get the length as a part value, otherwise false
   * @return  The selected length
   */
  public double getSelectedLength(boolean rounded) {
    int modelValue = getValue();
    double modelLength = minModelLength + modelFactor*modelValue;
    if (!rounded) {
      return modelLength;
    }
    // The model length lies between two whole division counts. Both neighbours are compared and
    // the nearer part length is returned, with the closer count winning a tie. For example, total
    // 1.0 and model length 0.3 give round(3.33) = 3, so 0.333 is compared with 1/4 = 0.25 and
    // 0.333 is returned.
    long closestDiv = Math.round(totalLength/modelLength);
    double closestDivLength = totalLength/closestDiv;
    long otherDiv;
    if (closestDivLength > modelLength) {
      otherDiv = closestDiv + 1;
    } else {
      otherDiv = closestDiv - 1;
    }
    double otherDivLength = totalLength/otherDiv;
    if (Math.abs(closestDivLength - modelLength) <=
        Math.abs(otherDivLength - modelLength)) {
      return closestDivLength;
    }
    return otherDivLength;
  }   // end getSelectedLength method
  
  /**
   * Gets the maximum length.
   * 
   * @return  The maximum length
   */
  public double getMaximumLength() {
    return maximumLength;
  }   // end getMaximumLength method
  
  /**
   * Gets the minimum length.
   * 
   * @return  The minimum length
   */
  public double getMinimumLength() {
    return minimumLength;
  }   // end getMinimumLength method
  
  /**
   * Gets total length basis.
   * 
   * @return  The total length
   */
  public double getTotalLength() {
    return totalLength;
  }   // end getTotalLength method
  
  /**
   * The extent may only be set through the <code>setSelectedLength</code> and
   * related length setting methods.  Thus this method throws an
   * <code>UnsupportedOperationException</code>.
   * 
   * @param extent  The extent
   */
  public void setExtent(int extent) {
    throw new UnsupportedOperationException(
        "JPartSlider's data model may not be modified");
  }   // end setExtent method
  
  /**
   * Sets total length, and the minimum and maximum length properties.  The
   * current length is updated to (approximately) its previous value.  If the
   * maximum length is greater than the total length, it is set to the total
   * length.
   * 
   * @param totalLen  The length basis to use to calculate parts
   * @param minLen    The minimum selectable length
   * @param maxLen    The maximum selectable length
   */
  public void setLengths(double totalLen, double minLen, double maxLen) {
    setLengths(totalLen, minLen, maxLen, getSelectedLength(true));
  }   // end setLengths method
  
  /**
   * Sets the total length, the minimum and maximum length properties, and the
   * selected length.  If the selected length passed is larger than the 
   * maximum value, it is set to the maximum.
   * 
   * @param totalLen  The length basis to use to calculate parts
   * @param minLen     The minimum selectable length
   * @param maxLen     The maximum selectable length
   * @param lenValue   The currently selected length
   */
  public void setLengths(double totalLen, double minLen, double maxLen,
      double lenValue) {
    if (Double.isNaN(totalLen) || Double.isNaN(minLen) || Double.isNaN(maxLen)) {
      throw new IllegalArgumentException(
          "Length arguments totalLen, minLen, and maxLen must be numbers");
    }
    if (Double.isInfinite(totalLen) || Double.isInfinite(minLen) ||
        Double.isInfinite(maxLen)) {
      throw new IllegalArgumentException(
          "Length arguments totalLen, minLen, and maxLen may not be infinite");
    }
    if (totalLen <= 0 || minLen <= 0 || maxLen <= 0) {
      throw new IllegalArgumentException(
          "Length arguments totalLen, minLen, and maxLen must be positive");
    }
    if (minLen > maxLen || minLen > totalLen) {
      throw new IllegalArgumentException(
          "minLen must not be greater than either maxLen or totalLen");
    }
    // updatingModel is raised for the whole update so the listener skips the intermediate states.
    // firedStateChanged makes sure exactly one change event reaches listeners even when the
    // snapped value ends up unchanged.
    updatingModel++;
    totalLength = totalLen;
    // A part can never be longer than the total, so the maximum length is capped at totalLen.
    maximumLength = Math.min(maxLen, totalLength);
    minimumLength = minLen;
    firedStateChanged = false;
    updateModel();
    setSelectedLength(lenValue);
    if (!firedStateChanged) {
      fireStateChanged();
    }
    updatingModel--;
  }   // end setLengths method
  
  /**
   * The maximum may only be set through the <code>setLengths</code> and
   * related length setting methods.  Thus this method throws an
   * <code>UnsupportedOperationException</code>.
   * 
   * @param maximum  The maximum slider value
   */
  public void setMaximum(int maximum) {
    throw new UnsupportedOperationException(
        "JPartSlider's data model may not be modified");
  }   // end setMaximum method
  
  /**
   * Sets the maximum length.  The currently selected length is updated to be
   * more or less unchanged if possible.
   * 
   * @param maxLen  The new maximum length
   */
  public void setMaximumLength(double maxLen) {
    if (Double.isNaN(maxLen)) {
      throw new IllegalArgumentException("maxLen must be a number");
    }
    if (Double.isInfinite(maxLen)) {
      throw new IllegalArgumentException("maxLen may not be infinite");
    }
    if (maxLen <= 0) {
      throw new IllegalArgumentException("maxLen must be positive");
    }
    if (maxLen < minimumLength) {
      throw new IllegalArgumentException(
          "maxLen must exceed or equal the minimum length");
    }
    // The rounded length is read before the limits change, so the same part length can be selected
    // again within the new range.
    double currentLength = getSelectedLength(true);
    updatingModel++;
    maximumLength = Math.min(maxLen, totalLength);
    firedStateChanged = false;
    updateModel();
    setSelectedLength(currentLength);
    if (!firedStateChanged) {
      fireStateChanged();
    }
    updatingModel--;
  }   // end setMaximumLength method
  
  /**
   * The minimum value may only be set through the <code>setLengths</code> and
   * related length setting methods.  Thus this method throws an
   * <code>UnsupportedOperationException</code>.
   * 
   * @param minimum  The minimum slider value
   */
  public void setMinimum(int minimum) {
    throw new UnsupportedOperationException(
        "JPartSlider's data model may not be modified");
  }   // end setMinimum method
  
  /**
   * Sets the minimum length.  The currently selected length is updated to be
   * more or less unchanged if possible.
   * 
   * @param minLen  The new minimum length
   */
  public void setMinimumLength(double minLen) {
    if (Double.isNaN(minLen)) {
      throw new IllegalArgumentException("minLen must be a number");
    }
    if (Double.isInfinite(minLen)) {
      throw new IllegalArgumentException("minLen may not be infinite");
    }
    if (minLen <= 0) {
      throw new IllegalArgumentException("minLen must be positive");
    }
    if (minLen > maximumLength) {
      throw new IllegalArgumentException(
          "minLen must not be greater than the maximum length");
    }
    double currentLength = getSelectedLength(true);
    updatingModel++;
    minimumLength = minLen;
    firedStateChanged = false;
    updateModel();
    setSelectedLength(currentLength);
    if (!firedStateChanged) {
      fireStateChanged();
    }
    updatingModel--;
  }   // end setMinimumLength method
  
  /**
   * Sets the BoundedRangeModel for the slider.
   * 
   * @param newModel  The new range model
   */
  public void setModel(BoundedRangeModel newModel) {
    super.setModel(newModel);
  }   //  end setModel method
  
  /**
   * Sets the selected length.  The selectable length is limited by the
   * currently set minimum, maximum, and total lengths.  length is set to the
   * nearest possible value within the current constraints.
   * 
   * @param lenValue  The length value
   */
  public void setSelectedLength(double lenValue) {
    if (Double.isNaN(lenValue)) {
      throw new IllegalArgumentException("lenValue must be a number");
    }
    if (lenValue < minModelLength) {
      lenValue = minModelLength;
    }
    // A lenValue above the maximum rounds to fewer than minDivisions and is clamped to the longest
    // allowed part. A value below the minimum was already raised to minModelLength.
    long closestDiv = Math.round(totalLength/lenValue);
    if (closestDiv < minDivisions) {
      closestDiv = minDivisions;
      lenValue = totalLength/closestDiv;
    }
    double closestDivLength = totalLength/closestDiv;
    long otherDiv;
    if (closestDivLength > lenValue) {
      otherDiv = closestDiv + 1;
    } else {
      otherDiv = closestDiv - 1;
    }
    double otherDivLength = totalLength/otherDiv;
    // The counter is raised before setValue so that the model listener ignores the change while it
    // is being made programmatically.
    updatingModel++;
    if (Math.abs(closestDivLength - lenValue) <=
        Math.abs(otherDivLength - lenValue)) {
      // The chosen part length is turned back into a slider position with position = (length -
      // minModelLength)/modelFactor, rounded to the nearest int.
      setValue((int)Math.round((totalLength/closestDiv - minModelLength)/
          modelFactor));
    } else {
      setValue((int)Math.round((totalLength/otherDiv - minModelLength)/
          modelFactor));
    }
    updatingModel--;
  }   // end setSelectedLength method
  
  /**
   * <code>JPartSlider</code> uses the number of divisions to determine
   * selectable values, so its snap-to-ticks setting may not be changed.
   * Thus this method throws an <code>UnsupportedOperationException</code>.
   * 
   * @param b  ignored
   */
  public void setSnapToTicks(boolean b) {
    throw new UnsupportedOperationException(
        "JPartSlider's data model may not be modified");
  }   // end setSnapToTicks method
  
  /**
   * Sets total length.  The currently selected length is updated to be
   * more or less unchanged if possible.
   * 
   * @param totalLen  The new total length
   */
  public void setTotalLength(double totalLen) {
    if (Double.isNaN(totalLen)) {
      throw new IllegalArgumentException("totalLen must be a number");
    }
    if (Double.isInfinite(totalLen)) {
      throw new IllegalArgumentException("totalLen may not be infinite");
    }
    if (totalLen <= 0) {
      throw new IllegalArgumentException("totalLen must be positive");
    }
    if (totalLen < minimumLength) {
      throw new IllegalArgumentException(
          "totalLen must exceed or equal the minimum length");
    }
    double currentLength = getSelectedLength(true);
    updatingModel++;
    totalLength = totalLen;
    // The maximum length is clamped again because a shorter total may now be smaller than it.
    maximumLength = Math.min(maximumLength, totalLength);
    firedStateChanged = false;
    updateModel();
    setSelectedLength(currentLength);
    if (!firedStateChanged) {
      fireStateChanged();
    }
    updatingModel--;
  }   // end setTotalLength method
  
  /**
   * Updates the slider model from the set length properties.
   */
  private void updateModel() {
    updatingModel++;
    // Slider positions are spread from totalLength/maxDivisions up to totalLength/minDivisions, so
    // every whole number of divisions whose part fits between the minimum and maximum length falls
    // in the range. FUDGE_FACTOR stops a ratio that lands just beside a whole number from adding
    // or dropping a division. For example, total 1.0 with max 0.25 gives floor(4.0 + tiny) = 4,
    // not 3.
    minDivisions = (long)Math.floor(totalLength/maximumLength + FUDGE_FACTOR);
    long maxDivisions = (long)Math.ceil(totalLength/minimumLength -
        FUDGE_FACTOR);
    if (minDivisions >= Long.MAX_VALUE) {
      throw new IllegalArgumentException("Overflow of maximum scale " +
          "difference of subinterval length to total length");
    }
    double maxModelLength = totalLength/minDivisions;
    minModelLength = totalLength/maxDivisions;
    double nextLength = totalLength/(maxDivisions - 1);
    // One fifth of the gap between the two shortest part lengths is the smallest model step. This
    // gives about five slider positions between neighbouring division counts even where those
    // lengths lie closest together.
    modelFactor = (nextLength - minModelLength)/5;
    long div = (long)(1 + Math.ceil((maxModelLength - minModelLength)/
        modelFactor));
    // A count of one or less happens when only a single division count fits, for example when
    // maxDivisions - 1 is zero, which makes nextLength infinite and modelFactor infinite. The range
    // is then forced to two division counts covered by six positions.
    if (div <= 1) {
      maxDivisions = minDivisions + 1;
      minModelLength = totalLength/maxDivisions;
      modelFactor = (maxModelLength - minModelLength)/5;
      div = 6;
    } else if (div > Integer.MAX_VALUE) {
      maxDivisions = (long)Math.floor((maxModelLength + totalLength +
          Math.pow(Math.pow(maxModelLength + totalLength, 2.0) - 4*
          maxModelLength*totalLength*(6 - Integer.MAX_VALUE)/5,
          0.5))/2.0*maxModelLength);
      if (maxDivisions >= Long.MAX_VALUE) {
        throw new IllegalArgumentException("Overflow of maximum scale " +
            "difference of subinterval length to total length");
      }
      minModelLength = totalLength/maxDivisions;
      div = Integer.MAX_VALUE;
      modelFactor = (maxModelLength - minModelLength)/(div - 1);
    } else {
      modelFactor = (maxModelLength - minModelLength)/(div - 1);
    }
    // The model maximum is div - 1 because positions run from 0 to div - 1. The superclass setter
    // is called directly because this class's setMaximum throws.
    super.setMaximum((int)(div - 1));
    updatingModel--;
  }   // end updateModel method
  
  private class KeyAdjustAction extends AbstractAction {
    private boolean isLeft, isBlock;
    
    private KeyAdjustAction(boolean leftDir, boolean blockKey, Object dummy) {
      isLeft = leftDir;
      isBlock = blockKey;
    }   // end KeyAdjustAction (private) constructor
    
    public void actionPerformed(ActionEvent event) {
      // A larger division count gives a shorter part, so the key going toward the low end adds
      // divisions. Inverting the slider reverses the mapping.
      int modDiv = -1;
      if (getInverted()) {
        if (!isLeft) {
          modDiv = 1;
        }
      } else {
        if (isLeft) {
          modDiv = 1;
        }
      }
      if (isBlock) {
        modDiv *= 5;
      }
      synchronized (JPartSlider.this) {
        double modelLength = minModelLength +
            modelFactor*JPartSlider.this.getValue();
        // The step starts from the division count nearest the current position. It is clamped at
        // the longest part by minDivisions and at the shortest part by minModelLength.
        long changedDiv = Math.round(totalLength/modelLength) + modDiv;
        if (changedDiv < minDivisions) {
          changedDiv = minDivisions;
        }
        double changedLength = totalLength/changedDiv;
        if (changedLength < minModelLength) {
          changedLength = minModelLength;
        }
        setSelectedLength(changedLength);
      }
    }   // end actionPerformed method
  }   // end KeyAdjustAction class
  
}   // end JPartSlider class
