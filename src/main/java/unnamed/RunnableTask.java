/*
 * Runs one of many small launcher jobs, chosen by taskId, against a shared Context. Several cases
 * only schedule another RunnableTask with the next id on an executor or handler, which forms
 * chains: 3 to 4, 5 to 6 to 7, 8 to 9, 11 to 12 and 14 to 15. Each follow-up task gets the same
 * Context, and the two fields are set once in the constructor.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.LocaleList;
import android.os.UserHandle;
import android.os.UserManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.TextView;

import zennotec.launcher.jarvis.themes.ThemeManager;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.profileinstaller.ProfileInstaller;

import com.google.android.gms.security.ProviderInstaller;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

// Runs one of several small tasks, selected by taskId.
public final class RunnableTask implements Runnable {
    /**
     * Chooses the case in run; any id outside 0 to 20 falls to the default case, which updates the
     * weather widget's city text.
     */
    public final int taskId;
    /**
     * The Context each case works with; it is passed on unchanged to any follow-up task created
     * here.
     */
    public final Context param;

    public RunnableTask(Context context, int id) {
        this.taskId = id;
        this.param = context;
    }

    @Override public final void run() {
        switch (taskId) {
            case 0: {
                Context ctx = this.param;
                Map index;
                try {
                    // Builds the package category index; if any exception occurs, an empty map is
                    // published instead, so the index still ends up marked ready.
                    index = PackageCategories.buildIndex(ctx);
                } catch (Exception e) {
                    Log.w("OrbitCategories", "could not build the category index", e);
                    index = Collections.emptyMap();
                }
                // The map is stored before indexReady is set, and the building flag is cleared
                // last, under the shared lock.
                PackageCategories.index = index;
                PackageCategories.indexReady = true;
                synchronized (PackageCategories.lock) {
                    PackageCategories.indexBuilding = false;
                }
                Log.d("OrbitCategories", "category index ready: " + index.size() + " packages classified");
                break;
            }
            case 1: {
                // On API 33 and above, copies stored app locales to the platform once. An enabled
                // state of 1 on the holder component marks the copy as done, and the component is
                // enabled after the attempt either way, with flag 1 so the app is not killed.
                if (Build.VERSION.SDK_INT >= 33) {
                    Context ctx = this.param;
                    ComponentName cn = new ComponentName(ctx, "androidx.appcompat.app.AppLocalesMetadataHolderService");
                    if (ctx.getPackageManager().getComponentEnabledSetting(cn) != 1) {
                        // Only when the platform holds no app locales yet, so newer ones are not
                        // overwritten.
                        if (AppCompatDelegate.getApplicationLocales().isEmpty()) {
                            // loadAppLocales returns language tags that LocaleList.forLanguageTags
                            // parses; the locale manager is looked up by service name and is
                            // skipped if it is null.
                            String tags = IconLoader2.loadAppLocales(ctx);
                            Object localeManager = ctx.getSystemService("locale");
                            if (localeManager != null) {
                                LocaleManagerHelper.setApplicationLocales(
                                        localeManager,
                                        LocaleList.forLanguageTags(tags));
                            }
                        }
                        ctx.getPackageManager().setComponentEnabledSetting(cn, 1, 1);
                    }
                }
                break;
            }
            case 2: {
                // AppCompat's own locale sync: the served appcompat runs it itself and keeps it
                // private, so nothing is left to do here.
                break;
            }
            case 3: {
                Context ctx = this.param;
                // Moves the icon pack refresh (case 4) onto the icon pack IO executor; it passes
                // false, where the start-up chain in case 7 passes true.
                Runnable r = new RunnableTask(ctx, 4);
                IconPackManager.ioExecutor.execute(r);
                break;
            }
            case 4: {
                IconPackManager.refresh(this.param, false);
                break;
            }
            case 5: {
                Context ctx = this.param;
                // Loads the icon pack cache from the no-backup files directory, then posts case 6
                // to the main handler after SHORT_DELAY, and case 6 hands case 7 to the IO
                // executor.
                IconPackManager.loadCache(new File(ctx.getNoBackupFilesDir(), "zennotec_icon_packs.json"));
                IconPackManager.mainHandler.postDelayed(
                        new RunnableTask(ctx, 6),
                        IconPackManager.SHORT_DELAY);
                break;
            }
            case 6: {
                Context ctx = this.param;
                Runnable r = new RunnableTask(ctx, 7);
                IconPackManager.ioExecutor.execute(r);
                break;
            }
            case 7: {
                IconPackManager.refresh(this.param, true);
                break;
            }
            case 8: {
                Context ctx = this.param;
                // Hands the stale-state sweep (case 9) to the cleaner's executor.
                Runnable r = new RunnableTask(ctx, 9);
                HomeAppCleaner.cleanupExecutor.execute(r);
                break;
            }
            case 9: {
                Context ctx = this.param;
                try {
                    PackageManager pm = ctx.getPackageManager();
                    HashSet recentSet = new HashSet();
                    // Collects the names of every package installed for the current user, skipping
                    // entries that are null or have no name.
                    List<PackageInfo> pkgs = pm.getInstalledPackages(0);
                    for (PackageInfo pi : pkgs) {
                        if (pi != null && pi.packageName != null) {
                            recentSet.add(pi.packageName);
                        }
                    }
                    // When the package list is empty, the sweep is skipped entirely and nothing is
                    // cleaned up.
                    if (!recentSet.isEmpty()) {
                        // cache starts as a copy of this user's packages and gains the
                        // launcher-visible packages of other profiles, while recentSet keeps only
                        // this user's packages.
                        HashSet cache = new HashSet(recentSet);
                        UserManager um = ctx.getSystemService(UserManager.class);
                        LauncherApps la = ctx.getSystemService(LauncherApps.class);
                        UserHandle myUser = android.os.Process.myUserHandle();
                        // false once a profile is skipped because it is in quiet mode
                        boolean allProfilesSeen = true;
                        if (um != null && la != null) {
                            List<UserHandle> users = um.getUserProfiles();
                            for (UserHandle user : users) {
                                // The current user is skipped because its packages are already in
                                // both sets.
                                if (!user.equals(myUser)) {
                                    // Profiles in quiet mode are not listed; skipping one sets
                                    // allProfilesSeen to false so the sweep knows the wider set is
                                    // incomplete.
                                    if (um.isQuietModeEnabled(user)) {
                                        allProfilesSeen = false;
                                    } else {
                                        List<LauncherActivityInfo> acts = la.getActivityList(null, user);
                                        for (LauncherActivityInfo act : acts) {
                                            cache.add(act.getComponentName().getPackageName());
                                        }
                                    }
                                }
                            }
                        }
                        String userStr = myUser.toString();
                        // The sweep receives this user's id string with its package set, plus a
                        // callback holding the completeness flag and the wider set.
                        RecentSet rs = new RecentSet(userStr, recentSet);
                        SweepCallback cb = new SweepCallback(allProfilesSeen, cache, 0);
                        HomeAppCleaner.cleanUpStaleState(ctx, rs, cb);
                    }
                } catch (RuntimeException e) {
                    Log.w("AppTraces", "sweep failed", e);
                }
                break;
            }
            case 10: {
                // The functions client's start-up step: installs Play services' security provider
                // (from the main thread, as installIfNeededAsync requires).
                ProviderInstaller.installIfNeededAsync(this.param, new ProviderInstaller.ProviderInstallListener() {
                    @Override
                    public void onProviderInstalled() {
                    }

                    @Override
                    public void onProviderInstallFailed(int errorCode, Intent recoveryIntent) {
                        // A failed install is only logged, and the recovery intent is not used.
                        Log.w("FirebaseFunctions", "security provider not installed: " + errorCode);
                    }
                });
                break;
            }
            case 11: {
                // Debounces refreshes: any pending case-12 task is removed and replaced, so bursts
                // of requests give one refresh. For example, requests at 0, 100 and 200 ms lead to
                // a single refresh at 450 ms.
                RunnableTask old = LabelUpdater.pendingTask;
                Handler h = LabelUpdater.handler;
                if (old != null) {
                    h.removeCallbacks(old);
                }
                RunnableTask newRun = new RunnableTask(this.param, 12);
                LabelUpdater.pendingTask = newRun;
                h.postDelayed(newRun, 250L);
                break;
            }
            case 12: {
                // Clears the pending slot so that the next request only posts a new task.
                LabelUpdater.pendingTask = null;
                Context ctx = this.param;
                ActivityRefresher.refreshActivities(ctx);
                ActivityRefresher.refreshWidgets(ctx);
                ActivityRefresher.refreshIcons(ctx);
                break;
            }
            case 13: {
                Context ctx = this.param;
                try {
                    // Opens the battery usage screen, and falls back to battery saver settings if
                    // no activity handles it. 268435456 is FLAG_ACTIVITY_NEW_TASK, which starting
                    // from a non-activity context requires.
                    Intent intent = new Intent("android.intent.action.POWER_USAGE_SUMMARY");
                    ctx.startActivity(intent.addFlags(268435456));
                } catch (ActivityNotFoundException e) {
                    ctx.startActivity(new Intent("android.settings.BATTERY_SAVER_SETTINGS").addFlags(268435456));
                }
                break;
            }
            case 14: {
                // Executor with no core threads, one thread at most and a zero keep-alive, so its
                // worker thread stops once case 15 finishes and the queue is empty.
                ThreadPoolExecutor exe = new ThreadPoolExecutor(
                        0, 1, 0L, TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue());
                exe.execute(new RunnableTask(this.param, 15));
                break;
            }
            case 15: {
                // The profile installer's background write (androidx.profileinstaller).
                Context ctx = this.param;
                ProfileInstaller.writeProfile(ctx);
                break;
            }
            case 16: {
                // Posts the 12- or 24-hour clock setting together with the time at which it was
                // read.
                long now = System.currentTimeMillis();
                Context ctx = this.param;
                boolean is24 = DateFormat.is24HourFormat(ctx);
                EventBus.post(new BoolLongConfig(is24, now));
                break;
            }
            case 17: {
                Context ctx = this.param;
                try {
                    // Generates two short tones into named WAV files and loads both into a
                    // SoundPool with three streams. The pool is stored only after both loads are
                    // queued, so any exception leaves the earlier sound fields unchanged and just
                    // prints the trace.
                    File tickFile = Preconditions.generateTone(ctx, "tape_tick_v1.wav",
                            0.022f, 4200f, 0.0012f, 2050f, 0.0042f, 0.42f);
                    File tockFile = Preconditions.generateTone(ctx, "tape_tock_v1.wav",
                            0.030f, 1250f, 0.0035f, 640f, 0.0080f, 0.52f);
                    SoundPool.Builder builder = new SoundPool.Builder();
                    builder.setMaxStreams(3);
                    AudioAttributes attrs = new AudioAttributes.Builder()
                            .setUsage(13)
                            .setContentType(4)
                            .build();
                    builder.setAudioAttributes(attrs);
                    SoundPool sp = builder.build();
                    sp.setOnLoadCompleteListener(new SoundPoolLoadListener(1));
                    Preconditions.tickSoundId = sp.load(tickFile.getAbsolutePath(), 1);
                    Preconditions.tockSoundId = sp.load(tockFile.getAbsolutePath(), 1);
                    Preconditions.soundPool = sp;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 18: {
                Context ctx = this.param;
                ThemeManager.openParallaxPicker(ctx);
                break;
            }
            case 19: {
                Context ctx = this.param;
                ThemeManager.showParallaxDownloadFailed(ctx);
                break;
            }
            case 20: {
                Context ctx = this.param;
                ThemeManager.restartLauncher(ctx);
                break;
            }
            default: {
                Context ctx = this.param;
                // Shows the city name in the widget's static city text view, which must already be
                // set; if it is null, this throws NullPointerException.
                TextView tv = TimeWeatherWidget.cityText;
                String city = ThemeUtils.getCityName(ctx);
                tv.setText(city);
                break;
            }
        }
    }
}
