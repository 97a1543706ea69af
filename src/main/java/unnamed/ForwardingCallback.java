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
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Process;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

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

import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.search.SearchBar;
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener;
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.internal.Util;

/**
 * One object serves many callback interfaces. Methods that handle several cases switch on kind,
 * and every method casts target to the type it expects, so a kind/target pair built for one
 * interface throws ClassCastException if it reaches another.
 */
public final class ForwardingCallback implements TransactionCallback,
        WindowInsetsListener,
        OnToggleListener,
        NestedScrollListener,
        LookWallpaper.Painter,
        CursorFunction,
        Deferred.DeferredHandler,
        ValueListener,
        TouchExplorationListener,
        TaskCallback,
        CallbackHandler,
        LetterPositionResolver,
        RangeChangeListener,
        ConfigWriter,
        ResultListener2,
        StateListener,
        EventListener.Factory,
        ScheduledWork,
        YoYo.AnimatorCallback,
        WidgetConfigListener
{

    // Selects which behaviour the shared callback methods run for this instance.
    public final int kind;
    public final Object target;

    public ForwardingCallback(int kind, Object target)
    {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public int findSectionIndex(String key)
    {
        switch (this.kind) {
            case 13:
                Object picker = this.target;
                Integer num = (Integer) ((ShortcutPickerActivity) picker).letterIndex.get(key);
                // A letter missing from letterIndex gives -1.
                return num == null ? -1 : num.intValue();
            default:
                Object obj = this.target;
                WidgetPickerActivity widgetPickerActivity = (WidgetPickerActivity) obj;
                // Returns -1 until the list is populated. "#" always maps to the first group.
                if (!widgetPickerActivity.populated || widgetPickerActivity.groups == null) {
                    return -1;
                }
                if ("#".equals(key)) {
                    return 0;
                }
                // The first pass looks for a trimmed label whose uppercase form starts with key. A
                // key with lowercase letters never matches here.
                for (int i = 0; i < widgetPickerActivity.groups.size(); i++) {
                    String trim = ((AppEntry2) widgetPickerActivity.groups.get(i)).label.trim();
                    if (!trim.isEmpty() && trim.toUpperCase().startsWith(key)) {
                        return i;
                    }
                }
                // The fallback picks the first label that sorts at or after key. It returns -1
                // when every label sorts before it.
                for (int j = 0; j < widgetPickerActivity.groups.size(); j++) {
                    if (((AppEntry2) widgetPickerActivity.groups.get(j)).label.toUpperCase().compareTo(key) >= 0) {
                        return j;
                    }
                }
                return -1;
        }
    }

    @Override
    public Object apply(Object obj)
    {
        // Column 0 is a count and column 1 a name. Every row is recorded as dropped with reason
        // MESSAGE_TOO_OLD.
        Cursor cursor = (Cursor) obj;
        Database store = (Database) this.target;
        while (cursor.moveToNext()) {

            int count = cursor.getInt(0);

            String str = cursor.getString(1);
            store.recordEventsDropped(count, DropReason.MESSAGE_TOO_OLD, str);

        }
        return null;
    }

    @Override
    public void onRangeChanged(int filterMode, int filterStrength)
    {
        Object obj = this.target;
        StaticWallpaperPreviewActivity staticWallpaperPreviewActivity = (StaticWallpaperPreviewActivity) obj;
        staticWallpaperPreviewActivity.filterMode = filterMode;
        staticWallpaperPreviewActivity.filterStrength = filterStrength;
        Bitmap bitmap = staticWallpaperPreviewActivity.bitmap;
        if (bitmap != null) {
            // The incremented counter is handed to each render task, so every filter change gets a
            // new number. Filter values are stored even without a bitmap so a later render can
            // pick them up.
            int lastPreviewSize = ++staticWallpaperPreviewActivity.lastPreviewSize;
            BitmapRenderTask bitmapRenderTask = new BitmapRenderTask(staticWallpaperPreviewActivity, bitmap, filterMode, filterStrength, lastPreviewSize);
            staticWallpaperPreviewActivity.executor.execute(bitmapRenderTask);
        }
    }

    @Override
    public void bindItems(ItemState state)
    {
        // Assigns the target list reference itself to state.items.
        state.items = (List) this.target;
    }

    @Override // com.daimajia.androidanimations.library.YoYo.AnimatorCallback
    public void call(Animator animationAction)
    {
        ((TextView) this.target).setVisibility(8);
    }

    @Override // okhttp3.EventListener.Factory
    public EventListener create(Call call)
    {
        return Util.a((EventListener) this.target, call);
    }

    @Override
    public void onToggled(boolean themeModeEnabled)
    {
        Object obj = this.target;
        switch (this.kind) {
            case 3:
                LabelsSettingsActivity labelsSettingsActivity = (LabelsSettingsActivity) obj;
                // Writes and refreshes labels only when the value actually changes.
                if (themeModeEnabled != MyApplication.getPrefs(labelsSettingsActivity).getBoolean("label_visible", true)) {
                    MyApplication.getPrefs(labelsSettingsActivity).edit().putBoolean("label_visible", themeModeEnabled).apply();
                    LabelUpdater.update(labelsSettingsActivity);
                    return;
                }
                return;
            default:
                StatusBarActivity statusBarActivity = (StatusBarActivity) obj;
                MyApplication.getPrefs(statusBarActivity).edit().putBoolean("status_bar_unread", themeModeEnabled).apply();
                statusBarActivity.statusBarPreview.refresh();
                // Enabling unread counts opens the setup screen when NOTI_ON_OFF is not "on"
                // (default "off", case ignored) or the listener service is disabled.
                if (themeModeEnabled && (!MyApplication.getPrefs(statusBarActivity).getString("NOTI_ON_OFF", "off").equalsIgnoreCase("on") || !JarvisNotificationListenerService.isEnabled(statusBarActivity))) {
                    statusBarActivity.startActivity(new Intent(statusBarActivity, UnreadNotificationBadge.class));
                    return;
                }
                return;
        }
    }

    @Override
    public void onItemsLoaded(List list)
    {
        SettingsPage2 settingsPage2 = (SettingsPage2) this.target;
        // Results arriving after the activity is finishing or destroyed are dropped.
        if (settingsPage2.isFinishing() || settingsPage2.isDestroyed()) {
            return;
        }
        // The showcase row is enabled only when the list has items.
        settingsPage2.showcaseEnabled = !list.isEmpty();
        settingsPage2.refreshShowcaseRow();
    }

    @Override
    public Object execute()
    {
        Object result;
        Object owner = this.target;
        switch (this.kind) {
            case 18:
                Database store = (Database) ((Database2) owner).store;
                SQLiteDatabase db = store.getDatabase();
                // The delete and the upload timestamp commit together or not at all.
                db.beginTransaction();
                try {
                    db.compileStatement("DELETE FROM log_event_dropped").execute();
                    db.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.getTime()).execute();
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                return null;

            case 19:
                Database store2 = (Database) owner;
                WallpaperFavoritesManager wallpaperFavoritesManager = new WallpaperFavoritesManager(1);
                HashMap hashMap = new HashMap();
                SQLiteDatabase db2 = store2.getDatabase();
                db2.beginTransaction();
                try {
                    result = Database.withCursor(db2.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", new String[0]), new CursorRowMapper(store2, hashMap, wallpaperFavoritesManager, 8));
                    db2.setTransactionSuccessful();
                } finally {
                    db2.endTransaction();
                }
                return result;
            case 20:
                Database store3 = (Database) owner;
                // The cutoff is now minus maxAgeMs. With now = 1,000,000 and maxAgeMs = 600,000,
                // every event with timestamp_ms below 400,000 expires.
                long cutoff = store3.clock.getTime() - store3.config.maxAgeMs;

                SQLiteDatabase db3 = store3.getDatabase();
                db3.beginTransaction();

                int delete;
                try {
                    String cutoffArg = String.valueOf(cutoff);
                    String[] args = {cutoffArg};
                    // Expired rows are counted per transport and recorded as dropped before the
                    // delete. Both happen in the same transaction, so the recorded counts match
                    // the rows removed.
                    Cursor countCursor = db3.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", args);
                    ForwardingCallback forwardingCallback = new ForwardingCallback(9, store3);
                    Database.withCursor(countCursor, forwardingCallback);

                    delete = db3.delete("events", "timestamp_ms < ?", args);
                    db3.setTransactionSuccessful();
                } finally {
                    db3.endTransaction();
                }

                // Returns the number of deleted events.
                return delete;
            default:
                UploadTargets uploadTargets = (UploadTargets) owner;
                SQLiteDatabase db4 = ((Database) uploadTargets.store).getDatabase();
                db4.beginTransaction();

                ArrayList arrayList;
                try {
                    Cursor cursor = db4.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
                    try {
                        arrayList = new ArrayList();
                        while (cursor.moveToNext()) {
                            AppLockerUtils builder = Session.builder();
                            builder.setBackendName(cursor.getString(1));
                            builder.setPriority(Priority.fromValue(cursor.getInt(2)));
                            String string = cursor.getString(3);
                            // Extras are stored as Base64 text. A null column stays null instead
                            // of becoming an empty array.
                            builder.extras = string == null ? null : Base64.decode(string, 0);
                            arrayList.add(builder.build());
                        }
                    } finally {
                        // The cursor is closed before the transaction is marked successful.
                        cursor.close();
                    }
                    db4.setTransactionSuccessful();
                } finally {
                    db4.endTransaction();
                }
                // Scheduling runs only after the transaction has ended, once per distinct context
                // that still has at least one event.
                for (Object session : arrayList) {
                    uploadTargets.scheduler.schedule((Session) session, 1, false);
                }

                return null;
        }
    }

    @Override
    public void bindWidget(AppWidgetProviderInfo widget, int p, int position, int width, int height)
    {
        WidgetPageFragment widgetPageFragment = (WidgetPageFragment) this.target;
        // Does nothing while the fragment is detached or has no context.
        if (widgetPageFragment.isAttached() && widgetPageFragment.context != null) {
            if (MyApplication.listener == null || MyApplication.appWidgetManager == null) {
                Context applicationContext = widgetPageFragment.context;
                Toast.makeText(applicationContext, R.string.widget_manager_error, Toast.LENGTH_SHORT).show();
            } else {
                ComponentName componentName = widget.provider;
                int allocateAppWidgetId;
                try {
                    allocateAppWidgetId = MyApplication.listener.allocateAppWidgetId();
                }
                catch (Throwable e) {
                    Log.w("WidgetPage2", "allocateAppWidgetId failed", e);
                    Toast.makeText(widgetPageFragment.context, R.string.failed_to_bind_widget, Toast.LENGTH_SHORT).show();
                    // Allocation failed, so there is no id to release and pendingWidgetId stays
                    // untouched.
                    return;
                }
                try {
                    AppWidgetManager appWidgetManager = MyApplication.appWidgetManager;
                    boolean bindAppWidgetIdIfAllowed = false;
                    if (appWidgetManager != null && componentName != null) {
                        try {
                            bindAppWidgetIdIfAllowed = appWidgetManager.bindAppWidgetIdIfAllowed(allocateAppWidgetId, componentName);
                        } catch (Throwable e) {
                            // A throw here counts as "not allowed" and falls through to the system
                            // bind dialog.
                            Log.w("WidgetHosting", "bindAppWidgetIdIfAllowed threw for " + componentName, e);
                        }
                    }
                    if (bindAppWidgetIdIfAllowed) {
                        Intent data = new Intent();
                        data.putExtra("appWidgetId", allocateAppWidgetId);
                        widgetPageFragment.configureWidget(data);
                    }
                    else {
                        // The id is stored before the bind screen starts so the result with
                        // request code 8 can be matched to it.
                        widgetPageFragment.pendingWidgetId = allocateAppWidgetId;
                        Intent intent = new Intent("android.appwidget.action.APPWIDGET_BIND");
                        intent.putExtra("appWidgetId", allocateAppWidgetId);
                        intent.putExtra("appWidgetProvider", componentName);
                        intent.putExtra("appWidgetProviderProfile", widget.getProfile());
                        widgetPageFragment.startForResult(intent, 8, null);
                    }
                }
                catch (Exception e) {
                    // On any failure after allocation the id is deleted and pendingWidgetId reset
                    // to -1, so no allocated id is left behind.
                    WidgetUtils.deleteWidgetId(MyApplication.listener, allocateAppWidgetId);
                    widgetPageFragment.pendingWidgetId = -1;
                    Log.w("WidgetPage2", "bind flow failed", e);
                    Toast.makeText(widgetPageFragment.context, R.string.failed_to_bind_widget, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void resetLauncher(String reason)
    {
        Context baseContext = ((SystemSettingsActivity) this.target).getApplicationContext();
        // Each step has its own try block so that one failure does not stop the later steps.
        // Failures in stopListening are silently ignored.
        try {
            AppWidgetHost appWidgetHost = MyApplication.listener;
            if (appWidgetHost != null) {
                appWidgetHost.stopListening();
            }
        } catch (Throwable e) {

        }

        try {
            AppWidgetHost.deleteAllHosts();
        }
        catch (Throwable e) {
            Log.w("LauncherReset", "could not delete widget hosts", e);
        }

        try {
            ActivityManager activityManager = (ActivityManager) baseContext.getSystemService("activity");
            if (activityManager != null) {
                List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
                if (runningAppProcesses != null) {
                    int myPid = Process.myPid();
                    int myUid = Process.myUid();
                    String packageName = baseContext.getPackageName();
                    for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
                        // Only processes with our uid whose name starts with the package name are
                        // killed. The pid check keeps the current process alive so the remaining
                        // reset steps can run.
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
            WorkScheduler in = WorkScheduler.getInstance(baseContext);
            CancelWorkCallback Cancelcallback = new CancelWorkCallback(in);
            in.taskExecutor.execute(Cancelcallback);
        }
        catch (Throwable e) {
            Log.w("LauncherReset", "could not cancel scheduled work", e);
        }

        ArrayList<String> arrayList = new ArrayList<>();
        // Preference file names come from the shared_prefs directory with ".xml" removed, so
        // "Mypref.xml" becomes "Mypref". Files without that suffix are skipped.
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
                SharedPreferences sharedPreferences = baseContext.getSharedPreferences(prefsName, 0);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                SharedPreferences.Editor clear = edit.clear();
                if ("Mypref".equals(prefsName)) {
                    // Keep selected entries of the main preferences file.
                    Map<String, ?> all = sharedPreferences.getAll();
                    String[] preservedKeys = Coroutines.PRESERVED_KEYS;
                    // The bound of 4 requires PRESERVED_KEYS to hold at least four entries. The
                    // snapshot in all was read before commit, so each preserved value is still
                    // there to write back into the cleared editor.
                    for (int i = 0; i < 4; i++) {
                        String key = preservedKeys[i];
                        Coroutines.restoreValue(all, clear, key);
                    }
                }
                // commit writes synchronously, so every preference file is cleared before the data
                // directory below is swept.
                clear.commit();
            }
            catch (Throwable e) {
                Log.w("LauncherReset", "could not clear preferences: " + prefsName, e);
            }
        }

        File[] dataFiles = baseContext.getDataDir().listFiles();
        if (dataFiles != null) {
            for (File dataFile : dataFiles) {
                String fileName = dataFile.getName();
                String[] preservedNames = Coroutines.PRESERVED_FILES;
                int j = 0;
                // Delete the entry unless its name is one of the preserved ones.
                while (true) {
                    // An entry is deleted only after it has been compared against both preserved
                    // names without a match. This needs PRESERVED_FILES to hold at least two
                    // entries.
                    if (j >= 2) {
                        Coroutines.delete(dataFile);
                        break;
                    } else if (!preservedNames[j].equals(fileName)) {
                        j++;
                    } else {
                        break;
                    }
                }
            }
        }

        try {
            for (File file : baseContext.getExternalFilesDirs(null)) {
                if (file != null) {
                    Coroutines.deleteContents(file);
                }
            }
        }
        catch (Throwable e) {
            Log.w("LauncherReset", "could not clear external files", e);
        }

        Coroutines.finishReset(baseContext);
    }

    @Override
    public void handle(Provider provider)
    {
        RemoteConfigDeferredProxy.a((CrashlyticsRemoteConfigListener) this.target, provider);
    }

    @Override    public void onNestedScrollChanged(NestedScrollView nestedScrollView) {
        ((LiveBackgroundActivity) this.target).onContentScrolled();
    }

    @Override
    public void onTouchExplorationStateChanged(boolean z)
    {
        ((SearchBar) this.target).setFocusableInTouchMode(z);
    }

    @Override
    public Bitmap paint(int i, int i2, float f)
    {
        PixelThemes.Palette palette = (PixelThemes.Palette) this.target;
        return LookWallpaper.renderPalette(palette, i, i2, f);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat windowInsetsCompat)
    {
        JarvisStatusBarView jarvisStatusBarView = (JarvisStatusBarView) this.target;

        WindowInsetsHelper.updateWindowInsets(windowInsetsCompat);
        jarvisStatusBarView.updateBars();
        // The insets are returned unchanged after the bars are updated.
        return windowInsetsCompat;
    }

    @Override
    public Object then(Callback3 t)
    {
        // Kind 11 expects a SessionReportingCoordinator target. Every other kind expects a
        // CountDownLatch.
        switch (this.kind) {
            case 11:
                return SessionReportingCoordinator.b((SessionReportingCoordinator) this.target, t);
            default:
                return Utils.b((CountDownLatch) this.target, t);
        }
    }
}
