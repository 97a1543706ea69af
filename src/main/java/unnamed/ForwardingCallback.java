/*
 * Routes callbacks from many launcher screens into one class. Each instance pairs a kind with a
 * target, and each method casts that target to the screen it serves before updating its fields,
 * its preferences or its views. The launcher reset runs in a fixed order: onResult checks the
 * typed word, and resetLauncher then stops widget hosting, ends sibling processes and scheduled
 * work, clears preferences except the preserved keys, and deletes data and external files. Last,
 * finishReset restarts the launcher and kills this process.
 */
package unnamed;

import android.animation.Animator;
import android.app.ActivityManager;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Process;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.widget.NestedScrollView;
import androidx.work.WorkManager;

import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.navigation.NavigationBarView;

import zennotec.launcher.jarvis.LiveBackgroundActivity;
import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.activities.StaticWallpaperPreviewActivity;
import zennotec.launcher.jarvis.activities.WallpaperContainerActivity;
import zennotec.launcher.jarvis.recievers.JarvisNotificationListenerService;
import zennotec.launcher.jarvis.settings.LabelsSettingsActivity;
import zennotec.launcher.jarvis.settings.SettingsPage2;
import zennotec.launcher.jarvis.settings.ShortcutPickerActivity;
import zennotec.launcher.jarvis.settings.StatusBarActivity;
import zennotec.launcher.jarvis.settings.SystemSettingsActivity;
import zennotec.launcher.jarvis.settings.UnreadNotificationBadge;
import zennotec.launcher.jarvis.statusbar.JarvisStatusBarView;
import zennotec.launcher.jarvis.themes.LookWallpaper;
import zennotec.launcher.jarvis.themes.pixel.PixelThemes;
import zennotec.launcher.jarvis.widgetpage.WidgetPickerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One object serves many callback interfaces. Methods that handle several cases switch on kind,
 * and every method casts target to the type it expects, so a kind/target pair built for one
 * interface throws ClassCastException if it reaches another.
 * <p>
 * Kinds by use: 0 holder of MainActivity for the showcase capture, 2 status bar insets, 3/15
 * label and unread toggles, 4 live background scroll, 12 showcase items in settings, 13/27
 * fast-scroll letters (shortcut and widget pickers), 16 unread app icons for the status bar,
 * 17 launcher reset, 23 wallpaper hub tabs, 26 widget placement, 29 the static preview's filter
 * bar (onRangeChanged). The library bodies that stood here beside them (datatransport event store,
 * Crashlytics remote-config hand-off, OkHttp event listeners, Material search bar accessibility,
 * Play services task continuations) are left to the served libraries.
 */
public final class ForwardingCallback implements
        WindowInsetsListener,
        OnToggleListener,
        NestedScrollView.OnScrollChangeListener,
        LookWallpaper.Painter,
        CallbackHandler,
        LetterPositionResolver,
        RangeChangeListener,
        ConfigWriter,
        ResultListener2,
        NavigationBarView.OnItemSelectedListener,
        YoYo.AnimatorCallback,
        WidgetPlacementListener
{

    // Selects which behaviour the shared callback methods run for this instance.
    public final int kind;
    /**
     * The object every callback acts on. Its runtime type must match the kind, because nothing
     * checks the pair until a method casts it.
     */
    public final Object target;

    /**
     * Stores the pair unchecked, so a wrong target type only fails later, at the first callback
     * that casts it.
     */
    public ForwardingCallback(int kind, Object target)
    {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Maps a fast-scroll letter to a list position. Kind 13 reads the shortcut picker's map, and
     * every other kind searches the widget picker's groups. The result is -1 when nothing fits.
     */
    @Override
    public int findSectionIndex(String key)
    {
        switch (this.kind) {
            case 13:
                Object picker = this.target;
                // A key missing from letterIndex yields null, and that is reported as -1.
                Integer num = (Integer) ((ShortcutPickerActivity) picker).letterIndex.get(key);
                return num == null ? -1 : num.intValue();
            default:
                Object obj = this.target;
                WidgetPickerActivity widgetPickerActivity = (WidgetPickerActivity) obj;
                // Before the groups are loaded, every key gives -1, so the scroller does not move
                // the list.
                if (!widgetPickerActivity.populated || widgetPickerActivity.groups == null) {
                    return -1;
                }
                // "#" always means the first group, position 0.
                if ("#".equals(key)) {
                    return 0;
                }
                // First pass: the first group whose trimmed, upper-cased label starts with the
                // key. The key itself is not upper-cased, so it matches letters only if it is
                // already upper case. Blank labels are skipped.
                for (int i = 0; i < widgetPickerActivity.groups.size(); i++) {
                    String trim = ((WidgetAppGroup) widgetPickerActivity.groups.get(i)).label.trim();
                    if (!trim.isEmpty() && trim.toUpperCase().startsWith(key)) {
                        return i;
                    }
                }
                // Fallback: the first group whose upper-cased label sorts at or after the key.
                // With key "C" and labels "Alarm", "Dial", the first pass finds nothing; "ALARM"
                // sorts before "C" and "DIAL" after it, so the result is 1. This pass does not
                // trim labels.
                for (int j = 0; j < widgetPickerActivity.groups.size(); j++) {
                    if (((WidgetAppGroup) widgetPickerActivity.groups.get(j)).label.toUpperCase().compareTo(key) >= 0) {
                        return j;
                    }
                }
                // Reached when the key sorts after every label.
                return -1;
        }
    }

    /**
     * Kind 29. The new filter values are stored even when no bitmap is loaded yet, so a later
     * render can use them.
     */
    @Override
    public void onRangeChanged(int filterMode, int filterStrength)
    {
        Object obj = this.target;
        StaticWallpaperPreviewActivity staticWallpaperPreviewActivity = (StaticWallpaperPreviewActivity) obj;
        staticWallpaperPreviewActivity.filterMode = filterMode;
        staticWallpaperPreviewActivity.filterStrength = filterStrength;
        Bitmap bitmap = staticWallpaperPreviewActivity.bitmap;
        if (bitmap != null) {
            // The counter is incremented before it is handed over, so each render request carries
            // a larger number than the one before; for example, 4 becomes 5.
            int lastPreviewSize = ++staticWallpaperPreviewActivity.lastPreviewSize;
            BitmapRenderTask bitmapRenderTask = new BitmapRenderTask(staticWallpaperPreviewActivity, bitmap, filterMode, filterStrength, lastPreviewSize);
            // Rendering runs on the activity's executor, not on the calling thread.
            staticWallpaperPreviewActivity.executor.execute(bitmapRenderTask);
        }
    }

    /** Kind 16: the status bar's unread app icons (EventBus change). */
    @Override
    public void applyTo(ItemState state)
    {
        // Replaces the state's items with the target list; the cast is unchecked.
        state.items = (List) this.target;
    }

    /** Kind 23: a wallpaper hub tab was picked; the pager follows (favorites is the last page). */
    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        // Each known tab id maps to a fixed pager page.
        WallpaperContainerActivity activity = (WallpaperContainerActivity) this.target;
        int id = item.getItemId();
        int page;
        if (id == R.id.nav_static) {
            page = 0;
        } else if (id == R.id.nav_live) {
            page = 1;
        } else if (id == R.id.nav_parallax) {
            page = 2;
        } else if (id == R.id.nav_favorites) {
            page = 3;
        } else {
            // An unknown id returns false, which tells the navigation bar not to select that item.
            return false;
        }
        // Also refuses pages the adapter lacks. With three pages, favorites (page 3) returns
        // false.
        if (activity.pager == null || activity.pager.getAdapter() == null
                || page >= activity.pager.getAdapter().getItemCount()) {
            return false;
        }
        // Skips setCurrentItem when the pager already shows the page, so no animation restarts.
        if (activity.pager.getCurrentItem() != page) {
            activity.pager.setCurrentItem(page, true);
        }
        return true;
    }

    /** Kind 17: the reset dialog's confirm; the launcher resets only for the typed reset word. */
    @Override
    public void onResult(String text)
    {
        // Cast to Context here, but resetLauncher casts the same target to SystemSettingsActivity,
        // so a kind 17 target must be that activity.
        Context context = (Context) this.target;
        String word = context.getString(R.string.sr_reset_word);
        // Leading and trailing spaces are ignored, but case must match exactly. A null text shows
        // the hint.
        if (text != null && text.trim().equals(word)) {
            resetLauncher(text);
        } else {
            // The hint is formatted with the required word.
            Toast.makeText(context, context.getString(R.string.sr_reset_hint, word), Toast.LENGTH_SHORT).show();
        }
    }

    /** Hides the text view once its animation ended. */
    @Override // com.daimajia.androidanimations.library.YoYo.AnimatorCallback
    public void call(Animator animationAction)
    {
        ((TextView) this.target).setVisibility(8);
    }

    /**
     * Kind 3 toggles label visibility; any other kind toggles the status bar's unread indicator.
     */
    @Override
    public void onToggled(boolean themeModeEnabled)
    {
        Object obj = this.target;
        switch (this.kind) {
            case 3:
                LabelsSettingsActivity labelsSettingsActivity = (LabelsSettingsActivity) obj;
                // Writes and refreshes the labels only when the value changes; an unset preference
                // counts as true.
                if (themeModeEnabled != MyApplication.getPrefs(labelsSettingsActivity).getBoolean("label_visible", true)) {
                    MyApplication.getPrefs(labelsSettingsActivity).edit().putBoolean("label_visible", themeModeEnabled).apply();
                    LabelUpdater.update(labelsSettingsActivity);
                    return;
                }
                return;
            default:
                StatusBarActivity statusBarActivity = (StatusBarActivity) obj;
                // Always written, and the preview renderer is reset so the preview draws with the
                // new setting.
                MyApplication.getPrefs(statusBarActivity).edit().putBoolean("status_bar_unread", themeModeEnabled).apply();
                statusBarActivity.statusBarPreview.resetRenderer();
                // Only enabling can open the setup screen. It opens when NOTI_ON_OFF is not "on"
                // (any case, unset means "off") or when the notification listener is not enabled.
                if (themeModeEnabled && (!MyApplication.getPrefs(statusBarActivity).getString("NOTI_ON_OFF", "off").equalsIgnoreCase("on") || !JarvisNotificationListenerService.isListenerEnabled(statusBarActivity))) {
                    statusBarActivity.startActivity(new Intent(statusBarActivity, UnreadNotificationBadge.class));
                    return;
                }
                return;
        }
    }

    /**
     * Kind 12. The showcase row is enabled only when at least one item came back.
     */
    @Override
    public void onItemsLoaded(List list)
    {
        SettingsPage2 settingsPage2 = (SettingsPage2) this.target;
        // Results that arrive while the activity is finishing or destroyed are dropped, so no view
        // of a dead screen is touched.
        if (settingsPage2.isFinishing() || settingsPage2.isDestroyed()) {
            return;
        }
        settingsPage2.showcaseEnabled = !list.isEmpty();
        settingsPage2.refreshShowcaseRow();
    }

    /** Kind 4: the live background list scrolled; previews start or stop by what is on screen. */
    @Override
    public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY)
    {
        ((LiveBackgroundActivity) this.target).updateVisibility();
    }

    /**
     * Kind 26. Allocates a widget id, binds it directly if allowed, and otherwise asks the system
     * for bind permission.
     */
    @Override
    public void bindWidget(AppWidgetProviderInfo widget, int p, int position, int width, int height)
    {
        WidgetPageFragment widgetPageFragment = (WidgetPageFragment) this.target;
        // Does nothing when the fragment is detached or has no context.
        if (widgetPageFragment.isAdded() && widgetPageFragment.context != null) {
            // Without a host or manager no id is allocated; only an error toast is shown.
            if (MyApplication.listener == null || MyApplication.appWidgetManager == null) {
                Context applicationContext = widgetPageFragment.context;
                Toast.makeText(applicationContext, R.string.widget_manager_error, Toast.LENGTH_SHORT).show();
            } else {
                ComponentName componentName = widget.provider;
                int allocateAppWidgetId;
                // If allocation fails, the method returns before any id exists, so nothing needs
                // cleaning up.
                try {
                    allocateAppWidgetId = MyApplication.listener.allocateAppWidgetId();
                }
                catch (Throwable e) {
                    Log.w("WidgetPage2", "allocateAppWidgetId failed", e);
                    Toast.makeText(widgetPageFragment.context, R.string.failed_to_bind_widget, Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    AppWidgetManager appWidgetManager = MyApplication.appWidgetManager;
                    boolean bindAppWidgetIdIfAllowed = false;
                    // A null provider leaves the bind false, which leads to the system bind
                    // request below.
                    if (appWidgetManager != null && componentName != null) {
                        try {
                            bindAppWidgetIdIfAllowed = appWidgetManager.bindAppWidgetIdIfAllowed(allocateAppWidgetId, componentName);
                        } catch (Throwable e) {
                            Log.w("WidgetHosting", "bindAppWidgetIdIfAllowed threw for " + componentName, e);
                        }
                    }
                    // A direct bind goes straight to configuration, with the id in the
                    // "appWidgetId" extra.
                    if (bindAppWidgetIdIfAllowed) {
                        Intent data = new Intent();
                        data.putExtra("appWidgetId", allocateAppWidgetId);
                        widgetPageFragment.configureWidget(data);
                    }
                    else {
                        // The id is kept on the fragment so the result of request code 8 can be
                        // matched to it.
                        widgetPageFragment.pendingWidgetId = allocateAppWidgetId;
                        Intent intent = new Intent("android.appwidget.action.APPWIDGET_BIND");
                        intent.putExtra("appWidgetId", allocateAppWidgetId);
                        intent.putExtra("appWidgetProvider", componentName);
                        intent.putExtra("appWidgetProviderProfile", widget.getProfile());
                        widgetPageFragment.startActivityForResult(intent, 8);
                    }
                }
                catch (Exception e) {
                    // On failure the allocated id is released, and pendingWidgetId returns to -1
                    // so no stale id is left.
                    WidgetUtils.deleteWidgetId(MyApplication.listener, allocateAppWidgetId);
                    widgetPageFragment.pendingWidgetId = -1;
                    Log.w("WidgetPage2", "bind flow failed", e);
                    Toast.makeText(widgetPageFragment.context, R.string.failed_to_bind_widget, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * The order matters. Widget hosting, other processes and scheduled work stop before files are
     * removed, so they cannot write data back, and preferences are cleared through the API before
     * the data directory is swept.
     */
    public void resetLauncher(String reason)
    {
        // The application context is used because it stays valid after the settings activity goes
        // away.
        Context baseContext = ((SystemSettingsActivity) this.target).getApplicationContext();
        try {
            AppWidgetHost appWidgetHost = MyApplication.listener;
            if (appWidgetHost != null) {
                // Any failure while stopping the host is ignored, and the reset goes on.
                appWidgetHost.stopListening();
            }
        } catch (Throwable e) {

        }

        try {
            // Deletes every widget host id held by this app.
            AppWidgetHost.deleteAllHosts();
        }
        catch (Throwable e) {
            Log.w("LauncherReset", "could not delete widget hosts", e);
        }

        try {
            // "activity" is the activity service name.
            ActivityManager activityManager = (ActivityManager) baseContext.getSystemService("activity");
            if (activityManager != null) {
                List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
                if (runningAppProcesses != null) {
                    int myPid = Process.myPid();
                    int myUid = Process.myUid();
                    String packageName = baseContext.getPackageName();
                    for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
                        // Kills processes with this app's uid whose names start with the package
                        // name, such as a ":remote" process. It skips its own pid, which
                        // finishReset ends last.
                        if (runningAppProcessInfo.pid != myPid && runningAppProcessInfo.uid == myUid) {
                            String processName = runningAppProcessInfo.processName;
                            if (processName != null && processName.startsWith(packageName)) {
                                Process.killProcess(runningAppProcessInfo.pid);
                            }
                        }
                    }
                }
            }
        }
        catch (Throwable e) {
            Log.w("LauncherReset", "could not stop the secondary processes", e);
        }

        try {
            WorkManager.getInstance(baseContext).cancelAllWork();
        }
        catch (Throwable e) {
            Log.w("LauncherReset", "could not cancel scheduled work", e);
        }

        ArrayList<String> arrayList = new ArrayList<>();
        // Builds preference names from the file names: "Mypref.xml" (10 characters) minus 4 gives
        // "Mypref".
        File[] prefFiles = new File(baseContext.getDataDir(), "shared_prefs").listFiles();
        if (prefFiles != null) {
            for (File prefFile : prefFiles) {
                String name = prefFile.getName();
                if (name.endsWith(".xml")) {
                    arrayList.add(name.substring(0, name.length() - 4));
                }
            }
        }

        for (String prefsName : arrayList) {
            try {
                // Mode 0 opens the preferences privately.
                SharedPreferences sharedPreferences = baseContext.getSharedPreferences(prefsName, 0);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                SharedPreferences.Editor clear = edit.clear();
                if ("Mypref".equals(prefsName)) {
                    // Keep selected entries of the main preferences file.
                    Map<String, ?> all = sharedPreferences.getAll();
                    // The snapshot in all was read before commit, so each preserved value is still
                    // there to write back into the cleared editor.
                    for (String key : PRESERVED_KEYS) {
                        restoreValue(all, clear, key);
                    }
                }
                // commit writes synchronously, so the cleared file is on disk before the process
                // is killed; apply might not finish in time.
                clear.commit();
            }
            catch (Throwable e) {
                Log.w("LauncherReset", "could not clear preferences: " + prefsName, e);
            }
        }

        // Every entry in the data directory except PRESERVED_FILES is deleted, including whole
        // subdirectories.
        File[] dataFiles = baseContext.getDataDir().listFiles();
        if (dataFiles != null) {
            for (File dataFile : dataFiles) {
                String fileName = dataFile.getName();
                // Delete the entry unless its name is one of the preserved ones.
                boolean preserved = false;
                for (String name : PRESERVED_FILES) {
                    if (name.equals(fileName)) {
                        preserved = true;
                        break;
                    }
                }
                if (!preserved) {
                    delete(dataFile);
                }
            }
        }

        try {
            // getExternalFilesDirs can hold null entries for storage that is not available, and
            // these are skipped.
            for (File file : baseContext.getExternalFilesDirs(null)) {
                if (file != null) {
                    // Only the contents are deleted; the directories themselves remain.
                    deleteContents(file);
                }
            }
        }
        catch (Throwable e) {
            Log.w("LauncherReset", "could not clear external files", e);
        }

        // Restarts and kills the process, so no in-memory state from before the reset survives.
        finishReset(baseContext);
    }

    /**
     * Passes the three arguments unchanged to the renderer, together with the target palette.
     */
    @Override
    public Bitmap paint(int i, int i2, float f)
    {
        PixelThemes.Palette palette = (PixelThemes.Palette) this.target;
        return LookWallpaper.renderPalette(palette, i, i2, f);
    }

    /**
     * Kind 2. Updates the shared inset values, then the bars. The insets are returned unconsumed,
     * so other views still receive them.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat windowInsetsCompat)
    {
        JarvisStatusBarView jarvisStatusBarView = (JarvisStatusBarView) this.target;

        WindowInsetsHelper.updateWindowInsets(windowInsetsCompat);
        jarvisStatusBarView.updateBars();
        return windowInsetsCompat;
    }

    /** Mypref entries that survive a launcher reset: the premium state. */
    public static final String[] PRESERVED_KEYS = {"jarvis_prime"};
    /** Entries of the data directory that a reset keeps: the (cleared) preference files and the native libraries. */
    public static final String[] PRESERVED_FILES = {"shared_prefs", "lib"};

    /** Writes one value of the snapshot back into the cleared editor, with its own type. */
    private static void restoreValue(Map<String, ?> all, SharedPreferences.Editor editor, String key)
    {
        // A key missing from the snapshot gives null, which matches no branch, so the key stays
        // cleared.
        Object value = all.get(key);
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Set) {
            // String sets are the only set type preferences store, so the cast holds for values
            // read from them.
            editor.putStringSet(key, (Set<String>) value);
        }
    }

    /** Deletes a file, or a directory with everything in it. */
    private static void delete(File file)
    {
        // Contents are removed first because File.delete fails on a directory that is not empty.
        if (file.isDirectory()) {
            deleteContents(file);
        }
        // A failed delete is only logged, and the reset goes on with the other entries.
        if (!file.delete()) {
            Log.w("LauncherReset", "could not delete " + file);
        }
    }

    /** Deletes everything inside a directory, keeping the directory. */
    private static void deleteContents(File dir)
    {
        // listFiles returns null for an unreadable path or one that is not a directory; nothing is
        // deleted then.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
    }

    /** Starts the launcher afresh in a new task, then ends this process. */
    private static void finishReset(Context context)
    {
        // If there is no launch intent, the launcher is not restarted, but the process is still
        // killed.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null && launch.getComponent() != null) {
            // makeRestartActivityTask starts the launcher in a fresh task and clears the old one.
            context.startActivity(Intent.makeRestartActivityTask(launch.getComponent()));
        }
        // Killing this process drops static state, such as the widget host held by MyApplication.
        Process.killProcess(Process.myPid());
    }
}
