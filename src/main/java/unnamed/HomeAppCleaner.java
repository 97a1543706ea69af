package unnamed;

import android.content.Context;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;
import android.os.UserManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiPredicate;
import java.util.function.Predicate;

public abstract class HomeAppCleaner {
    /** Set once per process when the uninstall watcher and its delayed clean-up are set up. */
    public static boolean started;
    public static boolean cleanupPending;
    // Single background thread.
    public static final ExecutorService cleanupExecutor =
            Executors.newSingleThreadExecutor(new NamedThreadFactory2(2));

    /**
     * A failure while pruning pages is logged and treated as no emptied pages. The other steps
     * still run.
     */
    public static void cleanUpStaleState(Context ctx, BiPredicate<String, Integer> isGoneApp,
            Predicate<String> isGonePackage) {
        PreferenceStore prefs = new PreferenceStore(ctx, 2);
        removeMatching(new PreferenceStore(ctx, 2), "RECENT_APPS", new UrlPathPredicate(3, isGoneApp));

        // Pages: drop missing apps.
        ArrayList<String> emptiedPages = new ArrayList<>();
        try {
            emptiedPages = PageConfigManager.getInstance(ctx).pruneAppsFromHomePages(isGoneApp);
        } catch (RuntimeException e) {
            Log.w("AppTraces", "home pages", e);
        }

        removeMatching(prefs, "hidden_apps_list", isGonePackage);

        removeMatching(prefs, "APP_LOCKER", isGonePackage);
        String lsKey = ThemeUtils.lockScreenKey;
        boolean lockScreenPruned = removeMatching(prefs, lsKey, new UrlPathPredicate(2, isGonePackage));
        // Both lock-screen passes count toward lockScreenChanged.
        lockScreenPruned |= removeMatching(prefs, lsKey, new UrlPathPredicate(0, isGonePackage));

        // Block list: drop the entries that match.
        final Set<String> blocked = CommsStore.blockedKeys(ctx);
        // Loops over a copy so that setBlocked cannot disturb the iteration over blocked.
        for (String key : new ArrayList<String>(blocked)) {
            if (isGonePackage.test(key)) {
                CommsStore.setBlocked(ctx, key, false);
            }
        }

        // Locked app: flag it when its package matches.
        boolean lockedAppCleared = false;
        final String lockedPkg = AppLockerUtils.getLockedPackage(ctx);
        if (AppLockerUtils.isValid(lockedPkg) && isGonePackage.test(lockedPkg)) {
            lockedAppCleared = true;
        }

        boolean lockScreenChanged = lockedAppCleared || lockScreenPruned;
        // UI work is posted only when pages were emptied or the lock state changed. Removals from
        // the recent, hidden or locker lists alone post nothing.
        boolean anythingChanged = !emptiedPages.isEmpty() || lockScreenChanged;

        if (anythingChanged) {
            // Apply the changes on the UI thread.
            new Handler(Looper.getMainLooper()).post(
                    new ApplyHomeChangesTask(lockedAppCleared, ctx, lockScreenChanged, emptiedPages));
        }
    }

    /**
     * True if {@code pkg} is installed for the current user, or is enabled for another user
     * profile; a profile in quiet mode also counts, as do devices without the needed services.
     */
    public static boolean isPackageAvailable(Context ctx, String pkg) {
        try {
            ctx.getPackageManager().getPackageInfo(pkg, 0);
            return true;   // present for the current user
        } catch (PackageManager.NameNotFoundException notForCurrentUser) {
            // Not present for the current user — but possibly for another one.
            UserManager um = ctx.getSystemService(UserManager.class);
            LauncherApps las = ctx.getSystemService(LauncherApps.class);
            // When either service is missing, the package is treated as present, so nothing is
            // removed.
            if (um == null || las == null) return true;        // services unavailable: assume present
            UserHandle cur = android.os.Process.myUserHandle();
            for (UserHandle user : um.getUserProfiles()) {
                if (user.equals(cur)) continue;                // current user already checked above
                // A paused profile keeps the package without checking it further.
                if (um.isQuietModeEnabled(user)) return true;  // profile paused → keep
                if (las.isPackageEnabled(pkg, user)) return true; // usable on this other user
            }
            return false;   // installed for no user
        }
    }

    public static boolean removeMatching(PreferenceStore store, String key,
            Predicate<String> predicate) {
        // getList must not return null here. Nothing is written back when the list is empty or
        // unchanged.
        ArrayList<String> list = store.getList(key);
        if (list.isEmpty()) return false;
        boolean changed = list.removeIf(new UrlPathPredicate(1, predicate));
        if (changed) {
            store.putList(key, list);
        }
        return changed;
    }
}
