/*
 * Handles touches on one app row: a press shrinks the row and schedules the adapter's long-press
 * runnable, a quick release launches the app, and moving or cancelling drops the pending long
 * press. State is shared through static fields of AllAppsFragment, which every event overwrites
 * with the touched app's details and row view, and which also carry the down time, the
 * pendingReload flag and the down coordinates between events. The handler and the runnable both
 * belong to the adapter, so each post and its removal use the same handler.
 */
package zennotec.launcher.jarvis;

import android.os.Handler;
import android.os.UserHandle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import unnamed.AllAppsFragment;
import unnamed.AppEntry3;
import unnamed.AppUiUtils;

public final class AppTouchListener implements View.OnTouchListener {
    public final AppListAdapter adapter;
    public final AppEntry3 appInfo;
    public final int position;
    public final AllAppsFlatAdapter$AppViewHolder holder;

    public AppTouchListener(AppListAdapter adapter, AppEntry3 app, int position, AllAppsFlatAdapter$AppViewHolder holder) {
        this.adapter = adapter;
        this.appInfo = app;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        AppListAdapter adapter = this.adapter;
        LinearLayout lineView = holder.single_list;
        AppEntry3 appInfo = this.appInfo;
        // Written on every action, so these fields describe the row touched most recently.
        AllAppsFragment.headerLetter = appInfo.packageName;
        AllAppsFragment.lastQuery = appInfo.className;
        AllAppsFragment.lastFilter = appInfo.user + "";
        AllAppsFragment.lastGridSpan = position;
        AllAppsFragment.lineView = lineView;
        int action = event.getAction();
        Runnable longPressRunnable = adapter.longPressRunnable;
        Handler handler = adapter.handler;
        
        if (action == MotionEvent.ACTION_DOWN) {
            AllAppsFragment.lastClickTime = System.currentTimeMillis();
            AllAppsFragment.pendingReload = false;
            AllAppsFragment.animateLayout(lineView, 1.0f, 0.95f, 1.0f, 0.95f);
            handler.postDelayed(longPressRunnable, AppListAdapter.longPressTimeout);
            // Raw Y goes into downX and raw X into downY; ACTION_MOVE reads them back crossed, so
            // X is still compared with X.
            AllAppsFragment.downX = event.getRawY();
            AllAppsFragment.downY = event.getRawX();
        } else if (action == MotionEvent.ACTION_UP) {
            long elapsed = System.currentTimeMillis() - AllAppsFragment.lastClickTime;
            handler.removeCallbacks(longPressRunnable);
            // Launches only on a release within 600 ms while pendingReload is unset; a 700 ms
            // hold, for example, only restores the scale.
            if (!AllAppsFragment.pendingReload && elapsed < 600) {
                AllAppsFragment.animateLayout(lineView, 0.95f, 1.0f, 0.95f, 1.0f);
                String packageName = appInfo.packageName;
                String activityClassName = appInfo.className;
                UserHandle userHandle = appInfo.user;
				AppUiUtils.launchApp(adapter.context, packageName, activityClassName, userHandle, v);
            }
            if (elapsed < 1200) {
                AllAppsFragment.notifyHandler.removeCallbacks(AllAppsFragment.listenerHolder);
            }
            AllAppsFragment.animateLayout(lineView, 0.95f, 1.0f, 0.95f, 1.0f);
        } else if (action == MotionEvent.ACTION_CANCEL) {
            handler.removeCallbacks(longPressRunnable);
            AllAppsFragment.notifyHandler.removeCallbacks(AllAppsFragment.listenerHolder);
            AllAppsFragment.animateLayout(lineView, 0.95f, 1.0f, 0.95f, 1.0f);
        } else if (action == MotionEvent.ACTION_MOVE) {
            float moveX = event.getRawX();
            float moveY = event.getRawY();
            float downX = AllAppsFragment.downY;
            float downY = AllAppsFragment.downX;
            // Moving more than 25 px on either axis, e.g. from x 100 to 126, cancels the long
            // press.
            if (moveX > downX + 25 || moveX < downX - 25 || moveY > downY + 25 || moveY < downY - 25) {
                handler.removeCallbacks(longPressRunnable);
                AllAppsFragment.animateLayout(lineView, 0.95f, 1.0f, 0.95f, 1.0f);
            }
        }
        // Consumes every event, so the row's own click and long-click handling never receive them.
        return true;
    }
}
