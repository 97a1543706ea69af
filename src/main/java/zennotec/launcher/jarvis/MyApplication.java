/*
 * Sets up process-wide state when the app process starts: shared preferences, the icon typeface,
 * the widget manager and host, Firebase, and several singletons. Work meant to run once per device
 * is gated on isMainProcess, so secondary processes skip it. This covers icon sync scheduling, the
 * line-icons preference migration, the package-change watcher, the remote config fetch, the
 * catalog sync and the icon pack task. The public static fields are filled in onCreate so other
 * classes can reach them without a Context. getPrefs loads the preferences lazily if it runs
 * before onCreate, and onTerminate stops the widget host and clears its reference.
 */
package zennotec.launcher.jarvis;

import android.app.ActivityManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.LauncherApps;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import zennotec.launcher.jarvis.category.catalog.CategorySyncWorker;
import zennotec.launcher.jarvis.housead.HouseAdsManager;
import zennotec.launcher.jarvis.themes.ThemeManager;
import zennotec.launcher.jarvis.ui.customs.icons.OrbitIconSyncWorker;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import unnamed.PackageChangeCallback;
import unnamed.HomeAppCleaner;
import unnamed.AppLifecycleCallbacks;
import unnamed.DeferredAction;
import unnamed.PlayerClassifier;
import unnamed.RunnableTask;
import unnamed.PackageCategories;
import unnamed.PaddingInsetsListener;
import unnamed.ViewCache;
import unnamed.EmptyArrayFactory;
import unnamed.IconPackManager;
import unnamed.IconColorStore;
import unnamed.LauncherHelpers;
import unnamed.PageConfigManager;
import unnamed.ThemeUtils;
import unnamed.AssistantRemoteConfig;
import unnamed.AppLockerUtils;
import unnamed.WidgetHost;

public class MyApplication extends Application {
    /**
     * Shared handle on the "Mypref" file; onCreate sets it directly, and getPrefs fills it only if
     * it is still null.
     */
    public static SharedPreferences prefs;
    public static Typeface iconTypeface;
    /**
     * Created in onCreate with watcherId as its host id; onTerminate stops it listening and sets
     * the field to null.
     */
    public static WidgetHost listener;
    public static AppWidgetManager appWidgetManager;
    /**
     * Host id passed to the WidgetHost constructor in onCreate.
     */
    public final int watcherId = 1001;

    /**
     * Once the field is set, later calls return it and ignore the context they are given.
     */
    public static SharedPreferences getPrefs(Context c) {
        if (prefs == null) {
            prefs = c.getSharedPreferences("Mypref", MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * Detects whether the current process is the main one. Uses
     * {@link Application#getProcessName()} on API 28+ and an
     * {@link ActivityManager} lookup by pid on older versions.
     */
    public final boolean isMainProcess() {
        String processName = null;
        // Application.getProcessName is only available from API 28, so older versions scan the
        // running process list for this pid.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
        } else {
            int myPid = android.os.Process.myPid();
            try {
                ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                if (am != null) {
                    List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
                    if (processes != null) {
                        for (ActivityManager.RunningAppProcessInfo p : processes) {
                            // If no entry matches, processName stays null, which the final check
                            // counts as the main process.
                            if (p.pid == myPid) {
                                processName = p.processName;
                                break;
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
                // Unknown process name is treated as the main process.
            }
        }
        // The main process has no ":" suffix.
        return processName == null || !processName.contains(":");
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Set eagerly so static readers of prefs see a value even if they never go through
        // getPrefs.
        prefs = getSharedPreferences("Mypref", MODE_PRIVATE);
        registerActivityLifecycleCallbacks(new AppLifecycleCallbacks());

        LauncherHelpers.init(this);
        ViewCache.init(this);
        iconTypeface = Typeface.createFromAsset(getAssets(), "sora_icon.ttf");
        appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());

        // The host is built on the application context, so it does not hold on to any activity.
        listener = new WidgetHost(getApplicationContext(), watcherId);

        Handler handler = new Handler(Looper.getMainLooper());
        // Posted to the main looper, so DeferredAction runs only after the current main-thread
        // message, including the rest of onCreate, has finished.
        handler.post(new DeferredAction(3));

        // Firebase must be initialized before the messaging token request below, which depends on
        // a FirebaseApp.
        FirebaseApp.initializeApp(this);
        // Token retrieval is asynchronous; its result arrives later in the listener's completion
        // callback.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new PaddingInsetsListener(27));

        PageConfigManager.getInstance(this);
        IconColorStore.getInstance(this);

        // Icon sync: the first run is enqueued once; after that a 48h periodic
        // sync is enqueued a single time. Main process only.
        SharedPreferences syncPrefs = getSharedPreferences("Mypref", MODE_PRIVATE);
        // This class only reads icon_sync_first_run_done; while it is false, each main-process
        // start calls enqueueSync and the periodic branch is never reached.
        boolean firstRunDone = syncPrefs.getBoolean("icon_sync_first_run_done", false);
        if (isMainProcess()) {
            if (!firstRunDone) {
                OrbitIconSyncWorker.enqueueSync(this);
            } else if (!syncPrefs.getBoolean("icon_sync_periodic_enqueued", false)) {
                Constraints request = new Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED).build();
                // 48 h is far above the 15 min interval floor and the 5 min flex floor, so interval
                // and flex both stay 48 h.
                PeriodicWorkRequest p = new PeriodicWorkRequest.Builder(OrbitIconSyncWorker.class, 48L, TimeUnit.HOURS)
                        .setConstraints(request)
                        .addTag("orbit_icon_sync_periodic")
                        .build();
                // KEEP leaves an already scheduled periodic job alone, so a repeat enqueue would
                // not reset its timer; the flag written below also stops repeats.
                WorkManager.getInstance(this).enqueueUniquePeriodicWork("orbit_icon_sync_periodic",
                        ExistingPeriodicWorkPolicy.KEEP, p);
                // Written with apply, so the flag is saved asynchronously after the work has been
                // enqueued.
                syncPrefs.edit().putBoolean("icon_sync_periodic_enqueued", true).apply();
            }
        }

        // Line-icons migration and the uninstall watcher run in the main process only.
        if (isMainProcess()) {
            SharedPreferences preferences = getPrefs(this);
            // One-time migration: the old key is removed whatever value it held, so this block
            // runs at most once per stored key.
            if (preferences.contains("line_icons_mode")) {
                boolean lineIconsMode = preferences.getBoolean("line_icons_mode", false);
                preferences.edit().remove("line_icons_mode").apply();
                // Only a stored true with no icon pack already chosen switches to "jarvis_pack";
                // an existing pack is kept.
                if (lineIconsMode && !ThemeUtils.hasIconPack(this)) {
                    AppLockerUtils.getInstance(this).setIconPack("jarvis_pack", false);
                }
            }
            // Locking on the class and checking the static started flag guards against a second
            // watcher registration within the same process.
            synchronized (HomeAppCleaner.class) {
                if (!HomeAppCleaner.started) {
                    HomeAppCleaner.started = true;
                    Context appContext = getApplicationContext();
                    Handler watcherHandler = new Handler(Looper.getMainLooper());
                    try {
                        LauncherApps launcherApps = appContext.getSystemService(LauncherApps.class);
                        if (launcherApps != null) {
                            // Package-change callbacks are delivered on the main looper through
                            // watcherHandler.
                            launcherApps.registerCallback(new PackageChangeCallback(appContext), watcherHandler);
                        }
                    } catch (RuntimeException e) {
                        Log.w("AppTraces", "could not watch for uninstalls", e);
                    }
                    // Runs 20 s (20000 ms) after this point, on the main looper.
                    watcherHandler.postDelayed(new RunnableTask(appContext, 8), 20000L);
                }
            }
        }

        // Remote config, catalog sync, package categories and icon pack cache:
        // main process only.
        if (isMainProcess()) {
            // getRemoteConfig may return null, in which case the startup fetch is skipped.
            FirebaseRemoteConfig config = AssistantRemoteConfig.getRemoteConfig();
            if (config != null) {
                AssistantRemoteConfig.fetchConfig(config, "startup");
            }
            // A missing timestamp reads as 0, so the elapsed time equals the whole current epoch
            // time and a sync is due.
            long lastSync = getSharedPreferences("orbit_category_sync", MODE_PRIVATE).getLong("catalog_last_sync", 0L);
            // A sync is enqueued when the catalog file is empty or absent (length 0) or when
            // SYNC_INTERVAL has passed. For example, with lastSync at 1000 ms and now at 1000 +
            // SYNC_INTERVAL, the difference equals the interval and the >= test passes.
            if (PlayerClassifier.getCatalogFile(this).length() <= 0L
                    || System.currentTimeMillis() - lastSync >= CategorySyncWorker.SYNC_INTERVAL) {
                Constraints categoryConstraints = new Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED).build();
                OneTimeWorkRequest categoryWork = new OneTimeWorkRequest.Builder(CategorySyncWorker.class)
                        .setConstraints(categoryConstraints)
                        .addTag("orbit_category_sync")
                        .build();
                // A unique name with KEEP means a catalog sync that is already pending or running
                // is not replaced.
                WorkManager.getInstance(this).enqueueUniqueWork("orbit_category_sync", ExistingWorkPolicy.KEEP, categoryWork);
            }
            PackageCategories.load(getApplicationContext());
            Context iconContext = getApplicationContext().getApplicationContext();
            // The icon pack task is handed to IconPackManager's executor rather than run inline in
            // onCreate.
            IconPackManager.executor.execute(new RunnableTask(iconContext, 5));
        }
        // These two calls sit outside the main-process checks, so they run in every process.
        HouseAdsManager.getInstance(this).loadAds(new EmptyArrayFactory(11));
        ThemeManager.getInstance(this);
    }

    @Override
    public final void onTerminate() {
        super.onTerminate();

        // Stops the widget host listening before the static reference is cleared.
        listener.stopListening();
        listener = null;
    }

}
