package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Lays a notification badge out again once its anchor has been laid out and has a size. */
public final class BadgeLayoutTask implements Runnable {
    public final int width;
    public final int height;
    public final int overlapPx;
    public final View anchor;
    public final ViewGroup container;
    public final TextView badge;

    public BadgeLayoutTask(int width, int height, int overlapPx, View anchor, ViewGroup container, TextView badge) {
        this.width = width;
        this.height = height;
        this.overlapPx = overlapPx;
        this.anchor = anchor;
        this.container = container;
        this.badge = badge;
    }

    @Override
    public void run() {
        // A detached anchor is never laid out; retrying would never end.
        if (anchor.isAttachedToWindow()) {
            IconLoader2.applyBadgeLayout(width, height, overlapPx, anchor, container, badge);
        }
    }
}
