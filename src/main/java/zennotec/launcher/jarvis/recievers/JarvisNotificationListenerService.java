/*
 * Turns the device's active notifications into two shared snapshots: per-package counts in
 * NotificationCounter, and priority and regular item lists in CommsStore. Posted and removed
 * events only post a BackgroundTask3 on the main handler. Those posts are coalesced by
 * refreshScheduled and delayed until SETTLE_MS after lastEventTime. refreshNotifications, also run
 * on connection, rescans everything with the current ranking and filters by flags, importance and
 * suppression. It then hands a hash of each result to its own Debouncer. Connection state is
 * published in static fields, and disconnecting empties both stores and cancels both debouncers,
 * which are created lazily and then reused.
 */
package zennotec.launcher.jarvis.recievers;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Log;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.notification.CommsItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.NotificationCache;
import unnamed.AppUiUtils;
import unnamed.BackgroundTask3;
import unnamed.NotificationCounter;
import unnamed.NotificationExtras;
import unnamed.ActivityComparator;
import unnamed.CommsStore;
import unnamed.ThemeUtils;
import unnamed.CountSum;
import unnamed.Debouncer;
import unnamed.ServiceTask;
import androidx.fragment.app.FragmentActivity;

public class JarvisNotificationListenerService extends NotificationListenerService {

    private static final String TAG = "JarvisNotificationListenerService";
    /**
     * Quiet period after the last event before a scheduled refresh runs.
     */
    private static final long SETTLE_MS = 300L;
    /**
     * Debounce windows: counts go through refreshThrottle at 1500 ms, comms lists through
     * stateThrottle at 700 ms.
     */
    private static final long REFRESH_DEBOUNCE_MS = 1500L;
    private static final long STATE_DEBOUNCE_MS = 700L;

    /**
     * Scheduled refreshes run on the main thread; onDestroy removes whatever is still pending.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public Debouncer refreshThrottle;
    public Debouncer stateThrottle;
    /**
     * While true, further events post nothing, so a burst of notifications yields a single pending
     * refresh.
     */
    public boolean refreshScheduled;
    public long lastEventTime;


    /**
     * Volatile so other threads see connection changes without locking.
     */
    public static volatile boolean connected;
    public static volatile JarvisNotificationListenerService instance;

    /**
     * The secure setting holds flattened component names of the enabled listeners; a substring
     * match finds this one, and a null setting means none is enabled.
     */
    public static boolean isListenerEnabled(Context context) {
        ComponentName cn = new ComponentName(context, JarvisNotificationListenerService.class);
        String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        return flat != null && flat.contains(cn.flattenToString());
    }

    public static boolean openListenerSettings(FragmentActivity activity) {
        ComponentName cn = new ComponentName(activity, JarvisNotificationListenerService.class);
        Intent intent;
        // API 30 and later can open the detail screen for this one component; older versions get
        // the general list.
        if (Build.VERSION.SDK_INT >= 30) {
            intent = new Intent("android.settings.NOTIFICATION_LISTENER_DETAIL_SETTINGS");
            intent.putExtra("android.provider.extra.NOTIFICATION_LISTENER_COMPONENT_NAME", cn.flattenToString());
        } else {
            intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        }
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "Detail notification listener settings unavailable, using list", e);
            try {
                activity.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                return true;
            } catch (ActivityNotFoundException ex) {
                Log.w(TAG, "Notification listener settings not available", ex);
                return false;
            }
        }
    }

    @Override
    public final void onListenerConnected() {
        super.onListenerConnected();
        connected = true;
        instance = this;
        // Rebuilds at once so notifications already present before connection are reflected.
        refreshNotifications("onListenerConnected");
    }

    @Override
    public final void onListenerDisconnected() {
        connected = false;
        instance = null;
        NotificationCounter nc = NotificationCounter.instance;
        // Synchronized on the counter, the same lock the refresh uses, so readers never see a
        // half-updated map.
        synchronized (nc) {
            nc.counts.clear();
        }
        CommsStore cs = CommsStore.instance;
        cs.topItems = Collections.emptyList();
        cs.otherItems = Collections.emptyList();
        // Created here if missing so cancel always has an instance; cancelling drops any queued
        // emission of the old state.
        if (refreshThrottle == null) {
            refreshThrottle = new Debouncer(new ServiceTask(this, 0), REFRESH_DEBOUNCE_MS);
        }
        refreshThrottle.cancel();
        if (stateThrottle == null) {
            stateThrottle = new Debouncer(new ServiceTask(this, 1), STATE_DEBOUNCE_MS);
        }
        stateThrottle.cancel();
        // The badge update is sent after the counts are cleared, so it carries the empty state.
        AppUiUtils.sendBadgesChanged(getApplicationContext());
        CommsStore.reset(getApplicationContext());
        super.onListenerDisconnected();
    }

    @Override
    public final void onNotificationPosted(StatusBarNotification sbn) {
        // The event's contents are not used; the refresh rescans every active notification.
        if (sbn == null) {
            return;
        }
        scheduleRefresh("onNotificationPosted");
    }

    @Override
    public final void onNotificationRemoved(StatusBarNotification sbn) {
        if (sbn == null) {
            return;
        }
        scheduleRefresh("onNotificationRemoved");
    }

    @Override
    public final void onDestroy() {
        mainHandler.removeCallbacksAndMessages(null);
        // Cleared only if this is still the published instance, so a newer connection's instance
        // is not wiped.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    public final void scheduleRefresh(String source) {
        if (refreshScheduled) {
            return;
        }
        refreshScheduled = true;
        // Delay until SETTLE_MS after lastEventTime, never negative: with lastEventTime 1000 and
        // now 1100 it is 200 ms; at 1500 it clamps to 0.
        long nextDelay = Math.max(0L, lastEventTime + SETTLE_MS - SystemClock.uptimeMillis());
        mainHandler.postDelayed(new BackgroundTask3(this, 16, source), nextDelay);
    }

    public static CommsItem buildItem(StatusBarNotification sbn, boolean priority) {
        Notification n = sbn.getNotification();
        // Progress is read only for priority items; regular items always carry -1.
        return new CommsItem(sbn.getKey(), sbn.getPackageName(), NotificationExtras.getTitle(n, Notification.EXTRA_TITLE, Notification.EXTRA_TITLE_BIG), NotificationExtras.getText(n), NotificationExtras.getTitle(n, Notification.EXTRA_SUB_TEXT, Notification.EXTRA_INFO_TEXT), sbn.getPostTime(), priority ? NotificationExtras.getProgress(n) : -1, priority, sbn.isClearable(), n.contentIntent);
    }

    public final void refreshNotifications(String source) {
        Context context = getApplicationContext();
        boolean debug = ThemeUtils.debugEnabled;
        SharedPreferences prefs = MyApplication.getPrefs(context);
        // Counts are on only when the preference equals "on", ignoring case; a missing preference
        // means off.
        boolean showCounts = prefs.getString("NOTI_ON_OFF", "off").equalsIgnoreCase("on");
        CommsStore cs = CommsStore.instance;
        boolean commsEnabled;
        // Any exception while reading the comms settings counts as comms disabled.
        try {
            commsEnabled = "comms".equalsIgnoreCase(ThemeUtils.getCommsMode(context)) && ThemeUtils.isCommsEnabled(context);
        } catch (Exception e) {
            commsEnabled = false;
        }
        // With counts off, the counter is emptied and the empty map's hash is submitted, so
        // listeners still get the cleared state through the usual debouncer.
        if (!showCounts) {
            NotificationCounter nc = NotificationCounter.instance;
            synchronized (nc) {
                nc.counts.clear();
            }
            Map<String, Integer> empty = new HashMap<>();
            if (refreshThrottle == null) {
                refreshThrottle = new Debouncer(new ServiceTask(this, 0), REFRESH_DEBOUNCE_MS);
            }
            refreshThrottle.submit(empty.hashCode());
        }
        // With comms off, the store is emptied and empty lists are dispatched even though no scan
        // follows.
        if (!commsEnabled) {
            CommsStore cs2 = CommsStore.instance;
            if (!cs2.topItems.isEmpty() || !cs2.otherItems.isEmpty()) {
                cs2.topItems = Collections.emptyList();
                cs2.otherItems = Collections.emptyList();
            }
            dispatchState(Collections.emptyList(), Collections.emptyList());
        }
        // Nothing left to compute when both features are off.
        if (!showCounts && !commsEnabled) {
            return;
        }
        Map<String, Integer> counts = new HashMap<>();
        List<CommsItem> topItems = new ArrayList<>();
        List<CommsItem> otherItems = new ArrayList<>();
        Set<String> muted = commsEnabled ? CommsStore.mutedPackages(context) : Collections.emptySet();
        String ownPkg = getPackageName();
        // Either call may fail on its own. A null array leaves counts and lists empty, yet the
        // stores below are still overwritten. A null ranking means nothing is suppressed and every
        // importance is treated as default.
        StatusBarNotification[] notifications = null;
        RankingMap rankingMap = null;
        try {
            notifications = getActiveNotifications();
        } catch (SecurityException e) {
            Log.w(TAG, "getActiveNotifications denied reason=" + source, e);
        } catch (RuntimeException e) {
            Log.w(TAG, "getActiveNotifications failed reason=" + source, e);
        }
        try {
            rankingMap = getCurrentRanking();
        } catch (RuntimeException e) {
            Log.w(TAG, "getCurrentRanking failed", e);
        }
        if (notifications != null) {
            for (StatusBarNotification sbn : notifications) {
                if (sbn == null) {
                    continue;
                }
                String pkg = sbn.getPackageName();
                if (TextUtils.isEmpty(pkg)) {
                    continue;
                }
                if (showCounts) {
                    Notification n0 = sbn.getNotification();
                    // Only clearable notifications that are not a group summary, ongoing or
                    // foreground service are counted, so a group adds its children but not its
                    // summary.
                    if (n0 != null && (n0.flags & Notification.FLAG_GROUP_SUMMARY) == 0 && (n0.flags & Notification.FLAG_ONGOING_EVENT) == 0 && (n0.flags & Notification.FLAG_FOREGROUND_SERVICE) == 0 && sbn.isClearable()) {
                        int sdk = Build.VERSION.SDK_INT;
                        boolean suppressed = false;
                        if (rankingMap != null) {
                            Ranking r = new Ranking();
                            if (rankingMap.getRanking(sbn.getKey(), r)) {
                                // Importance below IMPORTANCE_LOW hides the notification from
                                // counts; on Q and later, a suppressed full-screen intent does
                                // too.
                                if (r.getImportance() < NotificationManager.IMPORTANCE_LOW) {
                                    suppressed = true;
                                } else if (sdk >= Build.VERSION_CODES.Q && (r.getSuppressedVisualEffects() & NotificationManager.Policy.SUPPRESSED_EFFECT_FULL_SCREEN_INTENT) != 0) {
                                    suppressed = true;
                                }
                            }
                        }
                        if (!suppressed) {
                            // The package's first notification inserts 1; later ones are combined
                            // with the existing value through CountSum.
                            counts.merge(pkg, 1, new CountSum());
                            Notification posted = sbn.getNotification();
                            String postedPkg = sbn.getPackageName();
                            if (posted != null && postedPkg != null) {
                                // One lock guards both caches. Post time is kept only when newer
                                // and only for non-ongoing notifications. The small icon is
                                // replaced by each later counted notification from the same
                                // package.
                                synchronized (NotificationCache.lock) {
                                    if (!sbn.isOngoing()) {
                                        Long last = (Long) NotificationCache.lastPostTimes.get(postedPkg);
                                        if (last == null || sbn.getPostTime() > last) {
                                            NotificationCache.lastPostTimes.put(postedPkg, sbn.getPostTime());
                                        }
                                    }
                                    try {
                                        Icon smallIcon = posted.getSmallIcon();
                                        if (smallIcon != null) {
                                            NotificationCache.smallIcons.put(postedPkg, smallIcon);
                                        }
                                    } catch (Exception ignored) {}
                                }
                            }
                        }
                    }
                }
                // Muted packages are left out of the comms lists but still counted above.
                if (commsEnabled && !muted.contains(pkg)) {
                    Set<String> ignored = NotificationExtras.ignoredPackages;
                    Notification n = sbn.getNotification();
                    // 2 = ongoing/progress item, 1 = regular item, 0 = not shown
                    int kind = 0;
                    if (n != null) {
                        String npkg = sbn.getPackageName();
                        // Candidates must come from another app, not be a group summary,
                        // transport-category or media-session notification, and have a title or a
                        // text.
                        if (!TextUtils.isEmpty(npkg) && !ownPkg.equals(npkg) && (n.flags & Notification.FLAG_GROUP_SUMMARY) == 0 && !Notification.CATEGORY_TRANSPORT.equals(n.category) && (n.extras == null || !n.extras.containsKey(Notification.EXTRA_MEDIA_SESSION)) && (!TextUtils.isEmpty(NotificationExtras.getTitle(n, Notification.EXTRA_TITLE, Notification.EXTRA_TITLE_BIG)) || !TextUtils.isEmpty(NotificationExtras.getText(n)))) {
                            // Without a ranking entry the notification is treated as default
                            // importance.
                            int importance = NotificationManager.IMPORTANCE_DEFAULT;
                            if (rankingMap != null) {
                                Ranking r = new Ranking();
                                if (rankingMap.getRanking(sbn.getKey(), r)) {
                                    importance = r.getImportance();
                                }
                            }
                            // MIN and NONE importance are never shown.
                            if (importance != NotificationManager.IMPORTANCE_MIN && importance != NotificationManager.IMPORTANCE_NONE) {
                                // Persistent notifications (ongoing, foreground service or not
                                // clearable) become priority unless their package is ignored. They
                                // are dropped when they have no progress, none of the listed
                                // categories, no chronometer and importance below DEFAULT. An
                                // ongoing LOW notification with progress is priority; one with
                                // none of those markers is dropped.
                                if ((n.flags & Notification.FLAG_ONGOING_EVENT) != 0 || (n.flags & Notification.FLAG_FOREGROUND_SERVICE) != 0 || !sbn.isClearable()) {
                                    if (!NotificationExtras.ignoredPackages.contains(npkg)) {
                                        if (NotificationExtras.getProgress(n) == -1 && !Notification.CATEGORY_PROGRESS.equals(n.category) && !Notification.CATEGORY_NAVIGATION.equals(n.category) && !Notification.CATEGORY_CALL.equals(n.category) && !Notification.CATEGORY_ALARM.equals(n.category) && !Notification.CATEGORY_STOPWATCH.equals(n.category) && (n.extras == null || !n.extras.getBoolean(Notification.EXTRA_SHOW_CHRONOMETER, false)) && importance < NotificationManager.IMPORTANCE_DEFAULT) {
                                            kind = 0;
                                        } else {
                                            kind = 2;
                                        }
                                    } else {
                                        kind = 0;
                                    }
                                } else if (importance < NotificationManager.IMPORTANCE_LOW) {
                                    kind = 0;
                                } else {
                                    kind = 1;
                                    if (rankingMap != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        Ranking r = new Ranking();
                                        if (rankingMap.getRanking(sbn.getKey(), r) && (r.getSuppressedVisualEffects() & NotificationManager.Policy.SUPPRESSED_EFFECT_NOTIFICATION_LIST) != 0) {
                                            kind = 0;
                                        }
                                    }
                                }
                            } else {
                                kind = 0;
                            }
                        } else {
                            kind = 0;
                        }
                    }
                    if (kind == 2) {
                        topItems.add(buildItem(sbn, true));
                    } else if (kind == 1) {
                        otherItems.add(buildItem(sbn, false));
                    }
                }
            }
        }
        // The counter is replaced wholesale under its lock, and the new map's hash is passed to
        // the refresh debouncer.
        if (showCounts) {
            NotificationCounter nc = NotificationCounter.instance;
            synchronized (nc) {
                nc.counts.clear();
                nc.counts.putAll(counts);
            }
            if (refreshThrottle == null) {
                refreshThrottle = new Debouncer(new ServiceTask(this, 0), REFRESH_DEBOUNCE_MS);
            }
            refreshThrottle.submit(counts.hashCode());
        }
        if (commsEnabled) {
            // Each list is sorted before trimming, so the caps of 3 priority and 12 regular items
            // keep the first entries in that order.
            Collections.sort(topItems, new ActivityComparator(9));
            Collections.sort(otherItems, new ActivityComparator(10));
            if (topItems.size() > 3) {
                topItems = new ArrayList<>(topItems.subList(0, 3));
            }
            if (otherItems.size() > 12) {
                otherItems = new ArrayList<>(otherItems.subList(0, 12));
            }
            CommsStore cs3 = CommsStore.instance;
            // Fresh unmodifiable copies are published, so readers of the store cannot change the
            // lists.
            cs3.topItems = Collections.unmodifiableList(new ArrayList<>(topItems));
            cs3.otherItems = Collections.unmodifiableList(new ArrayList<>(otherItems));
            dispatchState(topItems, otherItems);
        }
    }

    public final void dispatchState(List<CommsItem> priority, List<CommsItem> other) {
        if (stateThrottle == null) {
            stateThrottle = new Debouncer(new ServiceTask(this, 1), STATE_DEBOUNCE_MS);
        }
        Debouncer throttle = this.stateThrottle;
        CommsStore cs = CommsStore.instance;
        // Order-sensitive hash starting at 17 and multiplying by 31 per item. The constant 7
        // between the lists means moving an item from one list to the other changes the result.
        // Two empty lists give 17*31+7 = 534.
        int h = 17;
        for (CommsItem item : priority) {
            h = h * 31 + item.stateHash();
        }
        h = h * 31 + 7;
        for (CommsItem item : other) {
            h = h * 31 + item.stateHash();
        }
        throttle.submit(h);
    }
}
