package zennotec.launcher.jarvis.settings;

import android.view.MotionEvent;
import android.view.View;

import unnamed.DragTouchHelper;

/**
 * Starts a row drag the instant the grip handle is touched.
 *
 * <p>On {@link MotionEvent#ACTION_DOWN} it hands the row's {@code holder} to the adapter's
 * {@code callback}, if set; the event is never consumed.
 */
public final class PageDragListener implements View.OnTouchListener {

    /** Owning adapter whose {@code callback} starts the drag. */
    public final PageShortcutAdapter adapter;
    /** Row holder bound to this listener. */
    public final PageManagerAdapter$PageViewHolder holder;

    public PageDragListener(PageShortcutAdapter adapter, PageManagerAdapter$PageViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    /**
     * Returning false lets the handle's own click and later touch handling still receive the
     * events.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        PageShortcutAdapter adapter = this.adapter;
        // Only the initial press starts a drag.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            DragTouchHelper callback = (DragTouchHelper) adapter.callback;
            // A null callback means no drag is started and the touch passes through.
            if (callback != null) {
                callback.startDrag(this.holder);
            }
        }
        // Never consume the event.
        return false;
    }
}
