/*
 * Callbacks for nested scrolling between child and target views: start check, acceptance,
 * pre-scroll with a consumed array, scroll with deltas, and stop.
 */
package unnamed;

import android.view.View;

public interface NestedScrollCallbacks {

	void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type);

	void onNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, View target);

	void onNestedScrollAccepted(View child, View target, int axes, int type);

	boolean onStartNestedScroll(View child, View target, int axes, int type);

	void onStopNestedScroll(int type, View target);

}
