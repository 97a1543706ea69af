/*
 * Layout params that add position and offset fields on top of FullWidthLayoutParams.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class TabLayoutParams extends FullWidthLayoutParams {
    public int position;
    public int offset;

    /**
     * Only this constructor sets position to -1; the other three leave both fields at Java's
     * default of 0.
     */
    public TabLayoutParams(int width, int height) {
        super(width, height);
        this.position = -1;
        this.offset = 0;
    }

    public TabLayoutParams(final Context context, final AttributeSet set) {
        super(context, set);
    }

    public TabLayoutParams(final ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }

    public TabLayoutParams(final ViewGroup.MarginLayoutParams marginLayoutParams) {
        super(marginLayoutParams);
    }
}
