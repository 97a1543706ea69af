/*
 * run looks up the app's label and icon through the PackageManager, then posts show to the main
 * thread. show fills the name and icon views, adds four option rows to optionsContainer and opens
 * the dialog. If the package is not installed, the package name becomes the label and the icon
 * view is left as it was.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zennotec.launcher.jarvis.R;

/**
 * Fills the option sheet of an app dropped on the folder's settings target. Runs on a worker
 * thread to read the app's label and icon, then on the main thread shows them with the options:
 * lock or unlock, hide, remove from the folder, uninstall.
 */
public final class PopupOpener implements Runnable {
    public final FolderFragment fragment;
    public final Activity host;
    public final String packageName;
    public final String activityName;
    public final TextView nameView;
    public final ImageView iconView;
    public final ActionDialog dialog;
    public final LinearLayout optionsContainer;
    public final int itemIndex;

    public PopupOpener(FolderFragment fragment, Activity host, String packageName, String activityName,
                       TextView nameView, ImageView iconView, ActionDialog dialog,
                       LinearLayout optionsContainer, int itemIndex) {
        this.fragment = fragment;
        this.host = host;
        this.packageName = packageName;
        this.activityName = activityName;
        this.nameView = nameView;
        this.iconView = iconView;
        this.dialog = dialog;
        this.optionsContainer = optionsContainer;
        this.itemIndex = itemIndex;
    }

    @Override
    public final void run() {
        PackageManager pm = host.getPackageManager();
        String label;
        Drawable icon;
        try {
            // getApplicationInfo throws NameNotFoundException for an unknown package, which sends
            // both values to the fallback below.
            label = pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
            icon = pm.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            label = packageName;
            icon = null;
        }
        // Final copies so that the lambda can capture the values picked in either branch.
        final String appLabel = label;
        final Drawable appIcon = icon;
        host.runOnUiThread(() -> show(appLabel, appIcon));
    }

    private void show(String label, Drawable icon) {
        // The lookup can outlast the screen. If the activity is finishing or destroyed, or the
        // fragment is detached, nothing is shown and the dialog stays closed.
        if (host.isFinishing() || host.isDestroyed() || !fragment.isAdded()) return;
        if (nameView != null) nameView.setText(label);
        if (iconView != null && icon != null) iconView.setImageDrawable(icon);
        if (optionsContainer != null) {
            // The first row switches: a locked package gets the unlock icon and text, any other
            // package gets the lock ones.
            boolean locked = ThemeUtils.getLockedApps(host).contains(packageName);
            LinearLayout lock = FolderFragment.createOptionRow(host,
                    host.getDrawable(locked ? R.drawable.unlock_icon_white : R.drawable.lock_icon_white),
                    locked ? R.string.unlock_str : R.string.lock_str, false);
            lock.setOnClickListener(new AppLockClickListener(fragment, dialog, host, packageName));
            optionsContainer.addView(lock);
            LinearLayout hide = FolderFragment.createOptionRow(host, host.getDrawable(R.drawable.hide_icon), R.string.hide_app_str, false);
            // The arguments come in a different order from the lock row's, which selects another
            // constructor of AppLockClickListener.
            hide.setOnClickListener(new AppLockClickListener(fragment, host, dialog, packageName));
            optionsContainer.addView(hide);
            LinearLayout remove = FolderFragment.createOptionRow(host, host.getDrawable(R.drawable.cross_icon), R.string.remove_str, true);
            remove.setOnClickListener(new ClickActionHandler(fragment, dialog, host, itemIndex));
            optionsContainer.addView(remove);
            LinearLayout uninstall = FolderFragment.createOptionRow(host, host.getDrawable(R.drawable.uninstall_icon_white), R.string.uninstall_str, true);
            uninstall.setOnClickListener(v -> {
                // The sheet is closed before the uninstall action starts.
                dialog.dismiss();
                new LaunchAction(host, packageName, 4).run();
            });
            optionsContainer.addView(uninstall);
        }
        // Reached even when optionsContainer is null, so the dialog then opens with only the name
        // and icon.
        dialog.show();
    }
}
