package unnamed;

import android.graphics.RectF;

import java.util.Arrays;

/**
 * A size that adds a fixed offset to another size for a rectangle, never going below zero.
 */
public final class OffsetRectFunction implements RectSize {
  public final RectSize inner;
  public final float offset;

  /**
   * Example: offset 5 wrapped around an offset of -2 over f becomes a single offset of 3 over f.
   */
  public OffsetRectFunction(float offset, RectSize rectFunction) {
    // Simplify nested offsets to a single operation.
    while (rectFunction instanceof OffsetRectFunction) {
      offset += ((OffsetRectFunction) rectFunction).offset;
      rectFunction = ((OffsetRectFunction) rectFunction).inner;
    }
    this.inner = rectFunction;
    this.offset = offset;
  }

  @Override
  public float getValue(RectF rect) {
    // The result is never negative. An inner value of 4 with offset -10 gives 0.
    return Math.max(0f, inner.getValue(rect) + offset);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof OffsetRectFunction)) {
      return false;
    }
    OffsetRectFunction d = (OffsetRectFunction) o;
    return this.inner.equals(d.inner) && offset == d.offset;
  }

  @Override
  public int hashCode() {
    // Hashes the same inner and offset that equals compares.
    return Arrays.hashCode(new Object[] { this.inner, this.offset });
  }
}
