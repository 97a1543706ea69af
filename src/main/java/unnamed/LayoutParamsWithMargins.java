/*
 * Margin-aware layout params with three constructors: from an explicit width and height, from XML
 * attributes, or from other params.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class LayoutParamsWithMargins extends ViewGroup.MarginLayoutParams {
    public LayoutParamsWithMargins(final int width, final int height) {
        super(width, height);
    }

    public LayoutParamsWithMargins(final Context c, final AttributeSet attrs) {
        super(c, attrs);
    }

    public LayoutParamsWithMargins(final ViewGroup.LayoutParams source) {
        super(source);
    }
}
