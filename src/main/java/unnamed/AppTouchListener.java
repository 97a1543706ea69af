/*
 * DOWN records the raw touch point and time and shrinks the row, MOVE marks the gesture as a drag
 * once it passes the touch slop, and UP decides between the menu and launching. The fields carry
 * state from one event to the next, so one listener serves one row at a time. A long press is
 * judged only on release, by the time elapsed since DOWN, not when the timeout passes.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import zennotec.launcher.jarvis.GlobalSearchFrag$AppSearchAdapter$MyViewHolder;

/**
 * An app row of the search results: a tap launches the app; a press held for the long-press
 * timeout opens the app menu instead. The row shrinks while pressed.
 */
public final class AppTouchListener implements View.OnTouchListener {
    public final SearchResultsAdapter adapter;
    public final AppEntry3 app;
    public final int position;
    public final GlobalSearchFrag$AppSearchAdapter$MyViewHolder holder;
    /**
     * Raw screen coordinates, so the slop test is unaffected if the row itself moves under the
     * finger.
     */
    public float downX;
    public float downY;
    public long downTime;
    public boolean moved;

    public AppTouchListener(SearchResultsAdapter adapter, AppEntry3 app, int position,
                            GlobalSearchFrag$AppSearchAdapter$MyViewHolder holder) {
        this.adapter = adapter;
        this.app = app;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                downTime = event.getEventTime();
                moved = false;
                view.animate().scaleX(0.95f).scaleY(0.95f).setDuration(80L).start();
                // Returning true on DOWN is what makes the view deliver the later MOVE and UP
                // events to this listener.
                return true;
            case MotionEvent.ACTION_MOVE: {
                int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                // With a slop of 24 px, a drift of 30 px on either axis marks a drag; 20 px on
                // both still counts as a press.
                if (Math.abs(event.getRawX() - downX) > slop || Math.abs(event.getRawY() - downY) > slop) {
                    moved = true;
                    view.animate().scaleX(1f).scaleY(1f).setDuration(80L).start();
                }
                return true;
            }
            case MotionEvent.ACTION_UP: {
                view.animate().scaleX(1f).scaleY(1f).setDuration(80L).start();
                // A drag ends with neither the menu nor a launch.
                if (moved) return true;
                // The adapter may hold the application context (the app-list broadcast rebuilds it with the
                // receiver's context); the menu needs the fragment's activity.
                Context context = adapter.host.getActivity() != null ? adapter.host.getActivity() : adapter.context;
                // If the timeout is 400 ms, a release 450 ms after DOWN opens the menu and one at
                // 300 ms launches; without an activity, a long press also falls through to
                // launching.
                if (event.getEventTime() - downTime >= ViewConfiguration.getLongPressTimeout()
                        && context instanceof Activity) {
                    AppMenuUtils.buildAppMenu((Activity) context, view, position, event.getRawX(), event.getRawY(),
                            app.packageName, app.className, "", null, false, null);
                    return true;
                }
                AppUiUtils.launchApp(context, app.packageName, app.className, app.user, view);
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture, such as a parent list taking over a scroll, restores the
                // size and does nothing else.
                view.animate().scaleX(1f).scaleY(1f).setDuration(80L).start();
                return true;
            default:
                return false;
        }
    }
}
