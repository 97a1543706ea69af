package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import androidx.viewpager2.widget.ViewPager2;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.R;

/**
 * A hero-page slot held for 200 ms (AppDragTouchListener): a short vibration, the slot becomes the
 * drag candidate, and its menu opens (the app menu with "remove" for an app; for a folder slot,
 * FolderCreationTask's folder menu with "add apps" and "remove"; a small menu with "remove" for any
 * other entry). The pager stops paging and the parents stop intercepting, so a move that
 * follows turns into a drag of the slot.
 */
public final class LongPressTask implements Runnable {
    public final HomeFragment host;
    public final boolean[] longPressFired;
    public final int dragStartTag;
    public final BillingController[] pendingActions;
    public final RelativeLayout itemView;
    /** The slot's stored entry, e.g. "TAG_APP//package//activity" or "TAG_FOLDER//name". */
    public final String entry;
    public final int position;
    public final View view;

    public LongPressTask(HomeFragment host, boolean[] longPressFired, int dragStartTag, BillingController[] pendingActions,
            RelativeLayout itemView, String entry, int position, View view) {
        this.host = host;
        this.longPressFired = longPressFired;
        this.dragStartTag = dragStartTag;
        this.pendingActions = pendingActions;
        this.itemView = itemView;
        this.entry = entry;
        this.position = position;
        this.view = view;
    }

    @Override
    public void run() {
        longPressFired[0] = true;
        Activity activity = host.getHostActivity();
        if (activity == null || activity.isFinishing() || entry == null) {
            return;
        }
        if (entry.startsWith("TAG_FOLDER//")) {
            // A folder slot's press is FolderCreationTask: the folder menu (add apps to this folder, remove).
            new FolderCreationTask(host, longPressFired, dragStartTag, pendingActions, itemView, entry.split("//")[1], position, view).run();
            return;
        }
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(VibrationEffect.createOneShot(50L, VibrationEffect.DEFAULT_AMPLITUDE));
        }
        String[] parts = entry.split("//");
        HomeShortcutTask remove = new HomeShortcutTask(host, position, 4);
        host.dragStartIndex = position;
        host.dragStartX = 0.0F;
        host.dragStartY = 0.0F;
        if ("TAG_APP".equals(parts[0]) && parts.length > 2) {
            host.dragTagName = parts[1];
            host.dragStartLabel = parts[2];
            pendingActions[0] = AppMenuUtils.buildAppMenu(activity, itemView, position, host.touchStartX, host.touchStartY,
                    parts[1], parts[2], "", remove, true, null);
        } else {
            host.dragTagName = entry;
            host.dragStartLabel = parts.length > 1 ? parts[1] : "";
            TileMenuBuilder menu = new TileMenuBuilder(activity);
            menu.rootView = itemView;
            menu.autoDismissMillis = 2500L;
            menu.showHeader = true;
            menu.headerTitle = parts.length > 1 ? parts[1] : activity.getString(R.string.folder);
            menu.setAnchorView(itemView);
            menu.addChipItem(R.id.action_remove, activity.getString(R.string.remove_str),
                    activity.getDrawable(R.drawable.cross_icon), remove);
            pendingActions[0] = menu.show();
        }
        ViewPager2 pager = MainActivity.viewPager;
        if (pager != null) {
            pager.setUserInputEnabled(false);
        }
        ViewParent parent = view.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }
}
