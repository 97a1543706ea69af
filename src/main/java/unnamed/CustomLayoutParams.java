/*
 * Layout parameters that add span index, full-span, pinned and weight fields to the base width and
 * height. They are built from explicit sizes or from XML attributes.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class CustomLayoutParams extends ViewGroup.LayoutParams {
    public boolean isFullSpan;
    public boolean isPinned;
    public int spanIndex;
    public float weight;

    public CustomLayoutParams(final int width, final int height) {
        super(width, height);
    }

    public CustomLayoutParams(final Context context, final AttributeSet set) {
        super(context, set);
    }
}
