/*
 * Takes an immutable snapshot of a platform back-gesture event: touch position, progress and the
 * edge the swipe started from. Each value is read once through BackEventHelper at construction, so
 * later changes to the source event are not seen. toString labels the snapshot as BackEventCompat.
 */
package unnamed;

import android.window.BackEvent;

public final class SwipeBackEvent {

    public final float touchX;

    public final float touchY;

    public final float progress;

    public final int swipeEdge;

    public SwipeBackEvent(BackEvent backEvent) {
        // The event is checked for null before any value is read from it.
        Intrinsics.checkNotNullParameter(backEvent, "backEvent");
        BackEventHelper backEventHelper = BackEventHelper.INSTANCE;
        float touchX = backEventHelper.getTouchX(backEvent);
        float touchY = backEventHelper.getTouchY(backEvent);
        float progress = backEventHelper.getProgress(backEvent);
        int swipeEdge = backEventHelper.getSwipeEdge(backEvent);
        this.touchX = touchX;
        this.touchY = touchY;
        this.progress = progress;
        this.swipeEdge = swipeEdge;
    }

    @Override
    public final String toString() {
        return "BackEventCompat{touchX=" + this.touchX + ", touchY=" + this.touchY + ", progress=" + this.progress + ", swipeEdge=" + this.swipeEdge + "}";
    }
}
