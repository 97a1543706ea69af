/*
 * Static helpers for an app menu and its styling. buildAppMenu gathers the app's label, icon, lock
 * state and up to three launcher shortcuts, then feeds them in a fixed order into a
 * TileMenuBuilder. The smaller helpers build themed icon-and-text rows and rounded backgrounds,
 * reapply the theme typeface, open the app picker and lock or unlock a package. The static popup
 * and isLocked fields are shared state; lockOrUnlockApp overwrites isLocked on every call, so it
 * reflects only the most recently checked package.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.settings.AppPickerActivity;
import zennotec.launcher.jarvis.utils.UnLockAppActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class AppMenuUtils {
    /**
     * Row size as percentages, assigned in the static block: the width is 55% of the content width
     * and the height is 6% of the screen height.
     */
    public static final int ROW_HEIGHT_PERCENT;
    public static final int ROW_WIDTH_PERCENT;
    public static PopupWindow popup;
    /**
     * Rewritten by each lockOrUnlockApp call to whether that package was already in the
     * locked-package set.
     */
    public static boolean isLocked = false;

    static {
        new Handler(Looper.getMainLooper());
        new WeakReference<>(null);
        ROW_WIDTH_PERCENT = 55;
        ROW_HEIGHT_PERCENT = 6;
    }

    /**
     * Sizes everything from screen proportions rather than dp, so rows scale with the display. For
     * a 1080-pixel content width and a 2400-pixel screen height, the row is 594x144, the padding
     * is 32 and the icon is 75x75, with integer division truncating 32.4 and 75.6.
     */
    public static LinearLayout buildIconTextRow(FragmentActivity context, Drawable drawable, int textRes) {
        int width = ViewUtils.getContentWidth(context);
        int height = context.getResources().getDisplayMetrics().heightPixels;
        Typeface defaultTypeface = ThemeUtils.getDefaultTypeface(context);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams((ROW_WIDTH_PERCENT * width) / 100, (ROW_HEIGHT_PERCENT * height) / 100));
        // The same 3% value serves as the row's horizontal padding and the text's left margin,
        // keeping the icon-to-text gap equal to the edge inset.
        int padding = (width * 3) / 100;
        linearLayout.setPadding(padding, 0, padding, 0);
        ImageView imageView = new ImageView(context);
        int iconSize = (width * 7) / 100;
        imageView.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
        imageView.setImageDrawable(drawable);
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(padding, 0, 0, 0);
        textView.setLayoutParams(layoutParams);
        textView.setText(textRes);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        textView.setTypeface(defaultTypeface);
        textView.setTextColor(ThemeUtils.getTextColor(context));
        linearLayout.addView(imageView);
        linearLayout.addView(textView);
        // Orientation and gravity are set after the children are added; the LinearLayout applies
        // them at layout time, so this order is harmless.
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        return linearLayout;
    }

    /**
     * Walks the tree depth-first and gives every TextView, including subclasses such as buttons,
     * the theme's default typeface. Nested groups are handled by recursion, and an empty group
     * does nothing.
     */
    public static void applyTypefaceRecursively(FragmentActivity context, ViewGroup viewGroup) {
        for (int index = 0; index < viewGroup.getChildCount(); index++) {
            View child = viewGroup.getChildAt(index);
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(ThemeUtils.getDefaultTypeface(context));
            } else if (child instanceof ViewGroup) {
                applyTypefaceRecursively(context, (ViewGroup) child);
            }
        }
    }

    /**
     * Does nothing when no popup has been stored or it is already hidden, so callers may call this
     * unconditionally.
     */
    public static void dismissPopup() {
        PopupWindow popupWindow = popup;
        if (popupWindow == null || !popupWindow.isShowing()) {
            return;
        }
        popup.dismiss();
    }

    /**
     * Acts as a toggle on the stored lock state. An already-locked package opens UnLockAppActivity
     * with the package name as the "package_name" extra. An unlocked package is appended to the
     * APP_LOCKER list, but only once an app password exists.
     */
    public static void lockOrUnlockApp(Activity activity, String packageName) {
        if (ThemeUtils.getLockedPackages(activity).contains(packageName)) {
            isLocked = true;
        } else {
            isLocked = false;
        }
        if (isLocked) {
            Intent intent = new Intent(activity, UnLockAppActivity.class);
            intent.putExtra("package_name", packageName);
            activity.startActivity(intent);
        } else {
            if (ThemeUtils.isPasswordSet(activity)) {
                // Reads the list, appends the package and writes the whole list back.
                PreferenceStore preferenceStore = new PreferenceStore(activity, 2);
                ArrayList<String> stringList = preferenceStore.getStringList("APP_LOCKER");
                stringList.add(packageName);
                preferenceStore.putStringList("APP_LOCKER", stringList);
                Toast.makeText(activity, R.string.app_locked, Toast.LENGTH_SHORT).show();
                return;
            }
            // Reached only when the package is unlocked and no password is set; nothing is stored,
            // so the user must set a password and try again.
            ThemeUtils.promptSetPassword(activity);
        }
    }

    /**
     * Returns a rounded rectangle whose fill depends on theme mode and highlight. Theme mode 0
     * uses fixed parsed colors. Otherwise a highlighted row blends a fixed color with the accent,
     * and a plain row uses the theme background.
     */
    public static GradientDrawable createRoundedBackground(FragmentActivity context, boolean highlighted) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // The radius is 12 dp converted to pixels; at density 2.75 it is 33 px.
        gradientDrawable.setCornerRadius(12.0f * context.getResources().getDisplayMetrics().density);
        boolean defaultThemeMode = ThemeUtils.getThemeMode(context) == 0;
        if (highlighted) {
            if (defaultThemeMode) {
                gradientDrawable.setColor(Color.parseColor(""));
            } else {
                // The blend factor is 0.88 on light themes and 0.72 on dark ones.
                gradientDrawable.setColor(ColorUtils.blend(ThemeUtils.isLightTheme(context) ? 0.88f : 0.72f, -1946806, ThemeUtils.getAccentColor(context)));
            }
        } else if (defaultThemeMode) {
            gradientDrawable.setColor(Color.parseColor(""));
        } else {
            gradientDrawable.setColor(ThemeUtils.getBackgroundColor(context));
        }
        return gradientDrawable;
    }

    /**
     * The position travels to AppPickerActivity as "extra_home_position". Any failure to start it
     * is printed and shown in a toast instead of being thrown.
     */
    public static void openAppPicker(Context context, int position) {
        try {
            Intent intent = new Intent(context, AppPickerActivity.class);
            intent.putExtra("extra_home_position", position);
            // NEW_TASK lets a non-Activity context, such as an application context, start the
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, context.getString(R.string.generic_error_prefix) + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds and shows the app's menu, returning whatever TileMenuBuilder.show returns, or null
     * when the activity is missing or finishing. Groups are added in order: header, shortcuts,
     * edit icon, lock-or-unlock with hide, then single items and chips. Dividers separate the
     * groups.
     */
    public static BillingController buildAppMenu(Activity activity, View view, int index, float x, float y, String packageName, String className, String extra, Runnable runnable, boolean isOnHome, ShortcutPickerTask shortcutPickerTask) {
        String label;
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        PackageManager packageManager = activity.getPackageManager();
        String appLabel;
        try {
            appLabel = packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException unused) {
            // A package that cannot be resolved still gets a menu, with this placeholder title.
            appLabel = "(unknown)";
        }
        Drawable appIcon = ThemeUtils.loadAppIcon(activity, packageName, className, ThemeUtils.getIconSize(activity), null);
        boolean appLocked = ThemeUtils.getLockedPackages(activity).contains(packageName);
        TileMenuBuilder menuBuilder = new TileMenuBuilder(activity);
        menuBuilder.rootView = view;
        menuBuilder.autoDismissMillis = 2500L;
        LaunchAction headerAction = new LaunchAction(activity, packageName, 0);
        menuBuilder.showHeader = true;
        menuBuilder.headerTitle = appLabel;
        menuBuilder.headerIcon = appIcon;
        menuBuilder.headerAction = headerAction;
        // With a view, the menu anchors to it. Without one, it uses the raw touch coordinates,
        // cast to int, with anchorMode 1.
        if (view != null) {
            menuBuilder.setAnchorView(view);
        } else {
            menuBuilder.anchorX = (int) x;
            menuBuilder.anchorY = (int) y;
            menuBuilder.anchorView = null;
            menuBuilder.anchorMode = 1;
        }
        menuBuilder.addDivider();
        ArrayList shortcutEntries = new ArrayList();
        // Shortcuts are queried only when this launcher is the default home and the app is
        // unlocked, so locked apps never show their shortcuts.
        if (LauncherUtils.isDefaultHome(activity) && !appLocked) {
            LauncherApps launcherApps = (LauncherApps) activity.getSystemService("launcherapps");
            try {
                // The user handle comes from the package's UID, so shortcuts are looked up for the
                // profile that owns the app.
                List<ShortcutInfo> shortcuts = launcherApps.getShortcuts(new LauncherApps.ShortcutQuery().setPackage(packageName).setQueryFlags(11), UserHandle.getUserHandleForUid(packageManager.getPackageUid(packageName, PackageManager.GET_META_DATA)));
                if (shortcuts != null && !shortcuts.isEmpty()) {
                    // Caps the shortcut tiles at three; with five shortcuts, only the first three
                    // in query order appear.
                    int min = Math.min(shortcuts.size(), 3);
                    for (int i = 0; i < min; i++) {
                        ShortcutInfo shortcutInfo = shortcuts.get(i);
                        Drawable shortcutIconDrawable;
                        try {
                            // A shortcut whose icon fails to load is still listed, with a null
                            // icon.
                            shortcutIconDrawable = launcherApps.getShortcutIconDrawable(shortcutInfo, activity.getResources().getDisplayMetrics().densityDpi);
                        } catch (Exception e) {
                            shortcutIconDrawable = null;
                        }
                        CharSequence shortLabel = shortcutInfo.getShortLabel();
                        // A missing short label becomes an empty string rather than skipping the
                        // shortcut.
                        if (shortLabel != null) {
                            label = shortLabel.toString();
                        } else {
                            label = "";
                        }
                        shortcutEntries.add(TileMenuOption.create(shortcutIconDrawable, label, new BackgroundTask3(launcherApps, 24, shortcutInfo)));
                    }
                }
            } catch (SecurityException | PackageManager.NameNotFoundException e) {
                Log.w("ShortcutAccess", "Permission denied or app not found", e);
            } catch (Exception e) {
                Log.e("ShortcutError", "Unexpected error fetching shortcuts", e);
            }
        }
        ArrayList items = menuBuilder.items;
        // The shortcut group and its divider are added only when at least one shortcut was
        // collected.
        if (!shortcutEntries.isEmpty()) {
            items.add(new TileMenuEntry(7, TileMenuBuilder.extractEntryValues(shortcutEntries)));
            menuBuilder.addDivider();
        }
        Resources resources = activity.getResources();
        ThreadLocal cache = FontLoader.cache;
        Drawable editIcon = resources.getDrawable(R.drawable.edit_app_icon, null);
        ArrayList editEntries = new ArrayList();
        editEntries.add(new TileMenuOption(new TileMenuEntry(1, activity.getString(R.string.edit_app_icon), editIcon, new BackgroundTask2(activity, packageName, className, 29))));
        items.add(new TileMenuEntry(8, TileMenuBuilder.extractEntryValues(editEntries)));
        menuBuilder.addDivider();
        // Offers unlock when the app is already locked and lock otherwise, so only one of the two
        // entries appears.
        TileMenuOption lockEntry = appLocked ? new TileMenuOption(new TileMenuEntry(2, activity.getString(R.string.unlock_str), resources.getDrawable(R.drawable.unlock_icon_white, null), new LaunchAction(activity, packageName, 1))) : new TileMenuOption(new TileMenuEntry(1, activity.getString(R.string.lock_str), resources.getDrawable(R.drawable.lock_icon_white, null), new LaunchAction(activity, packageName, 2)));
        TileMenuOption hideEntry = new TileMenuOption(new TileMenuEntry(1, activity.getString(R.string.hide_app_str), resources.getDrawable(R.drawable.hide_icon, null), new LaunchAction(activity, packageName, 3)));
        ArrayList lockEntries = new ArrayList();
        lockEntries.add(lockEntry);
        lockEntries.add(hideEntry);
        items.add(new TileMenuEntry(8, TileMenuBuilder.extractEntryValues(lockEntries)));
        menuBuilder.addDivider();
        // Pin-shortcut appears only when a picker task is supplied.
        if (shortcutPickerTask != null) {
            menuBuilder.addItem(R.id.action_pin_shortcut, activity.getString(R.string.menu_pin_shortcut), resources.getDrawable(R.drawable.ic_menu_pin_shortcut, null), shortcutPickerTask);
        }
        // Add-to-home is offered only for apps not already on the home screen.
        if (!isOnHome) {
            menuBuilder.addItem(R.id.action_add_to_home, activity.getString(R.string.add_to_home), resources.getDrawable(R.drawable.home_all_apps_filled, null), new AnimationEndRunnable(activity, packageName, className, extra, 11));
        }
        // The remove chip appears only when the caller supplies its action; uninstall is always
        // added.
        if (runnable != null) {
            menuBuilder.addChipItem(R.id.action_remove, activity.getString(R.string.remove_str), resources.getDrawable(R.drawable.cross_icon, null), runnable);
        }
        menuBuilder.addChipItem(R.id.action_uninstall, activity.getString(R.string.uninstall_str), resources.getDrawable(R.drawable.uninstall_icon_white, null), new LaunchAction(activity, packageName, 4));
        return menuBuilder.show();
    }
}
