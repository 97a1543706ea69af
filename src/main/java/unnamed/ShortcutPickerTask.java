/*
 * Shows a menu of an app's launcher shortcuts anchored to a home-grid item. The work is split into
 * two steps of this runnable: action 0 only reposts a new task as action 1 after a 160 ms delay on
 * the anchor. Action 1 checks the fragment is still usable, loads the shortcuts, and locks grid
 * touches and parent pagers. It then builds a TileMenuBuilder with an app-icon header and one pin
 * entry per shortcut, and stores the shown menu on the fragment.
 */
package unnamed;

import android.content.Context;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;
import android.view.View;
import android.widget.Toast;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.homepage.HomeGridItem;
import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;

import java.util.ArrayList;

public final class ShortcutPickerTask implements Runnable
{
    public final View anchor;
    public final JarvisHomeFragment fragment;
    public final HomeGridItem item;
    public final int action;

    /**
     * Only the argument order differs between the constructors: (fragment, anchor, item) selects
     * the delayed trigger, action 0, and (fragment, item, anchor) selects the menu-building action
     * 1.
     */
    public ShortcutPickerTask(final JarvisHomeFragment fragment, final View anchor, final HomeGridItem item) {
        this.action = 0;
        this.fragment = fragment;
        this.anchor = anchor;
        this.item = item;
    }

    public ShortcutPickerTask(final JarvisHomeFragment fragment, final HomeGridItem item, final View anchor) {
        this.action = 1;
        this.fragment = fragment;
        this.item = item;
        this.anchor = anchor;
    }

    @Override
    public final void run() {
        final View anchor = this.anchor;
        final HomeGridItem item = this.item;
        final JarvisHomeFragment fragment = this.fragment;
        switch (this.action) {
            default: {
                // Checked here rather than before the delay, since the fragment may have been
                // detached or lost its grid during the 160 ms wait.
                if (!fragment.isAdded() || fragment.homeGrid == null) {
                    break;
                }
                if (item == null || anchor == null) {
                    break;
                }
                final Context context = fragment.requireContext();
                final ArrayList<ShortcutInfo> loadShortcuts = fragment.loadShortcuts(context, item, 12);
                if (loadShortcuts.isEmpty()) {
                    // With no shortcuts, only a toast is shown and none of the touch or pager
                    // locking below happens.
                    Toast.makeText(context, R.string.no_app_shortcuts_available, Toast.LENGTH_SHORT).show();
                    break;
                }
                // Grid touches and parent pagers are locked only once a menu is sure to be shown.
                fragment.pendingDragReset = true;
                fragment.homeGrid.setInterceptTouches(true);
                fragment.lockParentPagers();
                final TileMenuBuilder builder = new TileMenuBuilder(context);
                builder.rootView = anchor;
                builder.setAnchorView(anchor);
                final String string = context.getString(R.string.pin_shortcut_picker_title);
                final String payloadId = item.getPayloadId();
                Drawable icon = null;
                if (payloadId != null) {
                    final AppEntry3 entry = AppCategoryUtils.findEntry(payloadId);
                    String s;
                    if (entry != null) {
                        s = entry.className;
                    }
                    else {
                        // Without a cached entry, the icon lookup uses a resolved category in
                        // place of a class name and no user handle.
                        s = AppCategoryUtils.resolveCategory(context, payloadId);
                    }
                    UserHandle user;
                    if (entry != null) {
                        user = entry.user;
                    }
                    else {
                        user = null;
                    }
                    try {
                        icon = ThemeUtils.loadAppIcon(context, payloadId, s, ThemeUtils.getIconPack(context), user);
                    }
                    catch (Exception ex) {
                        // fall back to the package icon below
                    }
                    // If the themed icon fails or returns null, the plain package icon is tried
                    // next; if that also fails, the header simply has no icon.
                    if (icon == null) {
                        try {
                            icon = context.getPackageManager().getApplicationIcon(payloadId);
                        }
                        catch (PackageManager.NameNotFoundException ex2) {
                            icon = null;
                        }
                    }
                }
                builder.showHeader = true;
                builder.headerTitle = string;
                builder.headerIcon = icon;
                builder.headerAction = null;
                builder.addDivider();
                // "launcherapps" is the Context.LAUNCHER_APPS_SERVICE name; when the service is
                // unavailable, entries get no icon.
                final LauncherApps launcherApps = (LauncherApps)context.getSystemService("launcherapps");
                final int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
                for (final ShortcutInfo shortcutInfo : loadShortcuts) {
                    Drawable shortcutIconDrawable = null;
                    if (launcherApps != null) {
                        try {
                            shortcutIconDrawable = launcherApps.getShortcutIconDrawable(shortcutInfo, densityDpi);
                        }
                        catch (Exception ex4) {
                            shortcutIconDrawable = null;
                        }
                    }
                    CharSequence shortLabel;
                    // The short label is used unless it is null or empty; then the long label, and
                    // finally an empty string.
                    if ((shortLabel = shortcutInfo.getShortLabel()) == null || shortLabel.length() == 0) {
                        shortLabel = shortcutInfo.getLongLabel();
                    }
                    String string2;
                    if (shortLabel != null) {
                        string2 = shortLabel.toString();
                    }
                    else {
                        string2 = "";
                    }
                    // Each entry gets its own BackgroundTask3 holding its shortcut, which runs
                    // when that entry is chosen.
                    final BackgroundTask3 shortcutMenuPinTask = new BackgroundTask3(fragment, 12, shortcutInfo);
                    builder.items.add(new TileMenuEntry(6, string2, shortcutIconDrawable, shortcutMenuPinTask));
                }
                fragment.pendingAnimation = builder.show();
                // dismissAction can only be set after show() returns the handle, so it is attached
                // here and runs when the menu closes.
                fragment.pendingAnimation.dismissAction = new HomeFragmentTask(fragment, 0);
                break;
            }
            case 0: {
                anchor.postDelayed(new ShortcutPickerTask(fragment, item, anchor), 160L);
                break;
            }
        }
    }
}
