package unnamed;

import android.view.View;

// Nested scrolling parent that also reports the consumed distance.
public interface NestedScrollCallback extends NestedScrollCallbacks {
    /**
     * The parent adds the distance it used to consumed, x first, then y.
     */
    void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed);
}
