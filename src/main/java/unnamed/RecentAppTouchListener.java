/*
 * Shrinks an item while it is pressed and launches the stored app only when the finger lifts
 * inside the touched view.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch on an app of the recent / new apps rows in search: the item shrinks while pressed and a
 * tap that ends on it opens the app.
 */
public final class RecentAppTouchListener implements View.OnTouchListener {
    public final AppEntry3 app;
    public final int containerRole;
    public final View item;
    public final Context context;

    public RecentAppTouchListener(AppEntry3 app, int containerRole, View item, Context context) {
        this.app = app;
        this.containerRole = containerRole;
        this.item = item;
        this.context = context;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on down claims the gesture, so the later up and cancel events
                // come to this listener.
                item.animate().scaleX(0.92f).scaleY(0.92f).setDuration(80L).start();
                return true;
            case MotionEvent.ACTION_UP:
                item.animate().scaleX(1f).scaleY(1f).setDuration(80L).start();
                // The bounds test uses view-local coordinates, so a release at x -5 or past the
                // width counts as a drag off the item and launches nothing.
                if (event.getX() >= 0 && event.getY() >= 0 && event.getX() <= view.getWidth() && event.getY() <= view.getHeight()) {
                    AppUiUtils.launchApp(context, app.packageName, app.className, app.user, item);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                item.animate().scaleX(1f).scaleY(1f).setDuration(80L).start();
                return true;
            default:
                // Other actions, such as moves, are still consumed so the gesture stays with this
                // listener.
                return true;
        }
    }
}
