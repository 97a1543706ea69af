/*
 * Adds the measured width of each label it receives to a running total, using the paint of the
 * state's TextStyle2 style.
 */
package unnamed;

public final class TextWidthAccumulator extends IconUtils {
    public final TextStyleState state;

    public float measuredWidth;

    public TextWidthAccumulator(TextStyleState paint) {
        state = paint;
        measuredWidth = 0;
    }

    @Override
    public final void setLabel(String x) {
        TextStyle2 paint = (TextStyle2) state.style;
        measuredWidth += paint.paint.measureText(x);
    }

}
