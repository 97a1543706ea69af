/*
 * Maps animation progress to a value by linear interpolation between evenly spaced samples in a
 * table. Inputs at or beyond the ends return exactly 0 or 1, whatever the table holds, and the
 * table needs at least two entries.
 */
package unnamed;

import android.view.animation.Interpolator;

/** {@link Interpolator} based on a lookup table. */
public abstract class TableInterpolator implements Interpolator {
  /**
   * Input distance between neighbouring samples; with 5 samples it is 0.25.
   */
  public final float step;

  public final float[] values;

  public TableInterpolator(float[] values) {
    this.values = values;
    this.step = 1f / (values.length - 1);
  }

  @Override
  public final float getInterpolation(float input) {
    if (input >= 1) {
      return 1;
    }
    if (input <= 0) {
      return 0;
    }

    // Clamping to length-2 keeps position+1 in range. Example with 5 samples and input 0.6:
    // position 2, quantized 0.5, weight 0.4, between samples 2 and 3.
    int position = Math.min((int) (input * (values.length - 1)), values.length - 2);
    float quantized = position * step;
    float diff = input - quantized;
    float weight = diff / this.step;

    return MathUtil.interpolate(values[position + 1], values[position], weight, values[position]);
  }
}
