/*
 * LinearLayout whose intercepting flag lets it take touch events away from its children.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public final class InterceptLinearLayout extends LinearLayout {
    public boolean intercepting;

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // While the flag is set, the layout claims every gesture for its own touch handling.
        return this.intercepting || super.onInterceptTouchEvent(motionEvent);
    }

    public InterceptLinearLayout(Context context) {
        super(context);
    }
}
