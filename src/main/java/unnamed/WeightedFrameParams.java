/*
 * FrameLayout layout parameters with extra mode and weight fields, which start at 0 and 0f.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class WeightedFrameParams extends FrameLayout.LayoutParams {
    /**
     * The constructors below never set mode or weight, so their values come only from later
     * assignment.
     */
    public int mode;
    public float weight;

    public WeightedFrameParams(int width, int height) {
        super(width, height);
    }

    public WeightedFrameParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Copies only what FrameLayout.LayoutParams takes from the source; mode and weight are not
     * copied.
     */
    public WeightedFrameParams(ViewGroup.LayoutParams source) {
        super(source);
    }
}
