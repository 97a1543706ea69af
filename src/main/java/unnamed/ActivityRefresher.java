package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import zennotec.launcher.jarvis.MyApplication;

/**
 * Tells the open screens to redraw after a change, through the in-process broadcasts they
 * listen for, and keeps a few small stored values.
 */
public final class ActivityRefresher {

    private ActivityRefresher() { }

    private static void send(Context context, String... actions) {
        BroadcastHub hub = BroadcastHub.getInstance(context);
        for (String action : actions) hub.sendBroadcast(new Intent(action));
    }

    /** The home pager, its pages and home icons. */
    public static void refreshHomeViews(Context context) {
        send(context, "main_activity_changes", "load_home_icons", "relog_home_top");
    }

    /**
     * Search and recent apps, after the drawer has its apps (the loader calls this once it has filled the lists).
     * "apply_changes_all_apps" is not sent here: the drawer loads its apps again on it, which would start the loader
     * over and over; the theme change sends it itself.
     */
    public static void refreshAppViews(Context context) {
        send(context, "global_search_apply_theme", "RELOAD_RECENT_FRAGMENT");
    }

    /** The home widgets and the widget page. */
    public static void refreshWidgetViews(Context context) {
        send(context, "apply_theme_widget", "apply_theme_widget_page", "refresh_hud_motion");
    }

    /** The home widgets, and the open hero page takes the chosen (previewed, restored) widget type. */
    public static void refreshWidgets(Context context) {
        refreshWidgetViews(context);
        send(context, "reload_home_widget");
    }

    /** The category page. */
    public static void refreshRemainingViews(Context context) {
        send(context, "reload_cat");
    }

    /** Every screen. */
    public static void refresh(Context context) {
        refreshHomeViews(context);
        refreshAppViews(context);
        refreshWidgetViews(context);
        refreshRemainingViews(context);
    }

    /** Every screen, then the given step, if any. */
    public static void refresh(Context context, Runnable then) {
        refresh(context);
        if (then != null) then.run();
    }

    public static void refreshAll(Context context) { refresh(context); }

    public static void refreshActivities(Context context) { send(context, "main_activity_changes"); }

    public static void refreshLauncher(Context context) { refreshActivities(context); }

    /** Icons shown on home, in the drawer and in categories. */
    public static void refreshIcons(Context context) { send(context, "load_home_icons", "apply_changes_all_apps", "reload_cat"); }

    public static void reloadIcons(Context context) { refreshIcons(context); }

    public static void refreshPending(Context context) { send(context, "load_home_icons"); }

    public static void refreshAppPicks(Context context) { send(context, "load_home_icons"); }

    /** The installed-app lists. */
    public static void updateAppList(Context context) { send(context, "search_apps_update"); }

    public static void refreshAppData(Context context) { send(context, "reload_cat", "RELOAD_RECENT_FRAGMENT"); }

    public static void notifyAppsChanged(Context context) { send(context, "apply_changes_all_apps", "reload_cat", "RELOAD_RECENT_FRAGMENT"); }

    /** Rebuilds the activity with the new settings. */
    public static void refreshActivity(Activity activity) { activity.recreate(); }

    /** One of two toggle labels: the selected one in the accent colour and bold. */
    public static void applyToggleStyle(Context context, TextView view, boolean selected, int textSizePx) {
        view.setTextColor(selected ? ThemeUtils.getAccentColor(context) : ThemeUtils.getDullColor(context));
        view.setTypeface(ThemeUtils.getTypeface(context), selected ? Typeface.BOLD : Typeface.NORMAL);
        if (textSizePx > 0) view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
    }

    public static void writeValue(Context context, String key, String value) {
        MyApplication.getPrefs(context).edit().putString(key, value).apply();
    }

    /** Stores the ints in a file of the app's files directory. */
    public static void storeIntArray(Context context, String fileName, int[] values) {
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(context.getFilesDir(), fileName)))) {
            for (int v : values) out.writeInt(v);
        } catch (IOException e) {
            android.util.Log.w("ActivityRefresher", "could not store " + fileName, e);
        }
    }

    /** The first count ints of the file, or null when it is missing or shorter. */
    public static int[] readIntArray(Context context, int count, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        if (!file.exists()) return null;
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            int[] values = new int[count];
            for (int i = 0; i < count; i++) values[i] = in.readInt();
            return values;
        } catch (IOException e) {
            return null;
        }
    }
}
