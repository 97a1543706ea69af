/*
 * Builds the app lists shown by RecentSearchFragment, and results reach the fragment only through
 * runOnUiThread. Mode 0 reads recent-app entries saved as a JSON array of strings under
 * RECENT_APPS, puts the newest first, filters out hidden and disabled packages, resolves labels
 * and prunes disabled entries from storage. Any other mode lists launcher activities across all
 * user profiles, sorts them and keeps the first four that are neither hidden nor this app. Both
 * modes refresh the fragment's static iconScalePercent from ThemeUtils before posting.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.os.UserHandle;
import android.os.UserManager;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONException;

public final class RecentAppsLoader implements Runnable {
    public final RecentSearchFragment callback;
    public final Context context;
    /**
     * 0 selects the saved recent-apps list; any other value selects launcher suggestions.
     */
    public final int mode;

    public RecentAppsLoader(RecentSearchFragment fragment, Context context, int mode) {
        this.mode = mode;
        this.callback = fragment;
        this.context = context;
    }

    @Override
    public final void run() {
        Context context = this.context;
        RecentSearchFragment recentSearchFragment = this.callback;
        switch (this.mode) {
            case 0: {
                ArrayList hiddenApps = new ArrayList(ThemeUtils.getHiddenApps(context));
                RecentSearchFragment.iconScalePercent = ThemeUtils.getTextSize(context);
                // A null context leaves this null, which yields an empty entry list and the
                // empty-state action below.
                SharedPreferences defaultSharedPreferences = null;
                if (context != null) {
                    defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                    defaultSharedPreferences.edit();
                }
                ArrayList recentEntries = new ArrayList();
                if (defaultSharedPreferences != null) {
                    String string = defaultSharedPreferences.getString("RECENT_APPS", "NOPREFSAVED");
                    // NOPREFSAVED is the default returned when the key is absent, so a missing key
                    // and unparseable JSON both give an empty list.
                    if (string.matches("NOPREFSAVED")) {
                        recentEntries = new ArrayList();
                    } else {
                        try {
                            JSONArray jSONArray = new JSONArray(string);
                            for (int i = 0; i < jSONArray.length(); i++) {
                                recentEntries.add(jSONArray.getString(i));
                            }
                        } catch (JSONException e) {
                            recentEntries = new ArrayList();
                        }
                    }
                }
                // Reversing puts the last stored entry first, so the cap below keeps the most
                // recently appended entries.
                Collections.reverse(recentEntries);
                if (recentEntries.isEmpty()) {
                    // With nothing to show, only DeferredAction(5) is posted, and no chip update
                    // happens.
                    recentSearchFragment.runOnUiThread(new DeferredAction(5));
                } else {
                    // Each entry is pkg//class or pkg//class//userKey; an entry is dropped when
                    // its package matches a hidden package ignoring case, whatever its user.
                    for (int i = 0; i < hiddenApps.size(); i++) {
                        Iterator it = recentEntries.iterator();
                        while (it.hasNext()) {
                            String[] parts = ((String) it.next()).split("//");
                            if (parts.length > 0 && parts[0].equalsIgnoreCase((String) hiddenApps.get(i))) {
                                it.remove();
                            }
                        }
                    }
                    ArrayList recentApps = new ArrayList();
                    PackageManager packageManager = context.getPackageManager();
                    HashSet staleEntries = new HashSet();
                    String currentUser = android.os.Process.myUserHandle().toString();
                    // The size check runs before each entry, so collection stops at eight apps: at
                    // size 7 one more is added, and at size 8 the loop ends.
                    for (int i = 0; i < recentEntries.size() && recentApps.size() <= 7; i++) {
                        String[] parts = ((String) recentEntries.get(i)).split("//");
                        // Entries with fewer than two parts are skipped entirely, neither shown
                        // nor marked stale.
                        if (parts.length >= 2) {
                            String pkg = parts[0];
                            String cls = parts[1];
                            // A third part names the profile; without it the entry belongs to the
                            // current user and user stays null.
                            UserHandle user = parts.length > 2 ? ThemeUtils.getUserHandle(context, parts[2]) : null;
                            // Lookup failures and profiles in quiet mode count as enabled, so their entries are kept
                            boolean packageEnabled = true;
                            // A missing LauncherApps service also leaves the entry enabled; only a
                            // false from isPackageEnabled marks it stale.
                            try {
                                UserHandle profile = user == null ? android.os.Process.myUserHandle() : user;
                                LauncherApps apps = (LauncherApps) context.getSystemService("launcherapps");
                                if (apps != null) {
                                    boolean quietMode = false;
                                    if (!profile.equals(android.os.Process.myUserHandle())) {
                                        UserManager userManager = (UserManager) context.getSystemService("user");
                                        quietMode = userManager != null && userManager.isQuietModeEnabled(profile);
                                    }
                                    if (!quietMode) {
                                        packageEnabled = apps.isPackageEnabled(pkg, profile);
                                    }
                                }
                            } catch (RuntimeException e) {
                                packageEnabled = true;
                            }
                            if (packageEnabled) {
                                // A clone is an entry whose profile differs from the current user;
                                // its label gets the " (Clone)" suffix.
                                boolean isClone = user != null && !user.equals(android.os.Process.myUserHandle());
                                String label = null;
                                if (isClone) {
                                    try {
                                        LauncherApps launcherApps = (LauncherApps) context.getSystemService("launcherapps");
                                        if (launcherApps != null) {
                                            List<LauncherActivityInfo> activityList = launcherApps.getActivityList(pkg, user);
                                            if (activityList != null && !activityList.isEmpty()) {
                                                // Prefers the activity whose class matches the saved
                                                // class name and falls back to the package's first
                                                // activity.
                                                LauncherActivityInfo match = activityList.get(0);
                                                for (LauncherActivityInfo info : activityList) {
                                                    if (info.getComponentName().getClassName().equals(cls)) {
                                                        match = info;
                                                        break;
                                                    }
                                                }
                                                label = match.getLabel().toString() + " (Clone)";
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                                // Reached for non-clones and whenever the profile lookup gave no
                                // label; the label comes from the package manager, and an unknown
                                // package shows as ???.
                                if (label == null) {
                                    try {
                                        label = packageManager.getApplicationLabel(packageManager.getApplicationInfo(pkg, 0)).toString();
                                        if (isClone) {
                                            label = label + " (Clone)";
                                        }
                                    } catch (PackageManager.NameNotFoundException e) {
                                        label = "???";
                                    }
                                }
                                recentApps.add(new AppEntry3(pkg, cls, user, label));
                            } else {
                                // Stale keys are pkg|userKey, using the current user handle's
                                // string when the entry had no user part; an entry a//b//u2
                                // becomes a|u2.
                                staleEntries.add(MathUtil.concatBuilder(pkg, "|")
                                        .append(parts.length > 2 ? parts[2] : currentUser).toString());
                            }
                        }
                    }
                    if (!staleEntries.isEmpty()) {
                        // Prunes the disabled entries from the stored RECENT_APPS list before the
                        // chips are posted; the filter gets the same current-user string used to
                        // build the keys.
                        StaleEntryFilter filter = new StaleEntryFilter(staleEntries, currentUser);
                        ExecutorService executor = HomeAppCleaner.cleanupExecutor;
                        HomeAppCleaner.removeMatching(new PreferenceStore(context, 2), "RECENT_APPS", new UrlPathPredicate(3, filter));
                    }
                    // Chip update mode 0 receives the enabled apps in newest-first order.
                    recentSearchFragment.runOnUiThread(new FlowChipsUpdater(recentSearchFragment, recentApps, context, 0));
                }
                break;
            }
            default: {
                ArrayList hiddenApps = new ArrayList(ThemeUtils.getHiddenApps(context));
                RecentSearchFragment.iconScalePercent = ThemeUtils.getTextSize(context);
                // Activities are gathered profile by profile, so apps from every profile the
                // UserManager returns are candidates.
                LauncherApps launcherApps = (LauncherApps) context.getSystemService("launcherapps");
                UserManager userManager = (UserManager) context.getSystemService("user");
                ArrayList activities = new ArrayList();
                // If either service is missing, the list stays empty and an empty suggestion list
                // is still posted.
                if (launcherApps != null && userManager != null) {
                    Iterator profileIterator = userManager.getUserProfiles().iterator();
                    while (profileIterator.hasNext()) {
                        activities.addAll(launcherApps.getActivityList(null, (UserHandle) profileIterator.next()));
                    }
                }
                Collections.sort(activities, new ActivityComparator(15));
                ArrayList suggestions = new ArrayList();
                Iterator activityIterator = activities.iterator();
                int count = 0;
                while (activityIterator.hasNext()) {
                    LauncherActivityInfo launcherActivityInfo = (LauncherActivityInfo) activityIterator.next();
                    // Stops after four accepted suggestions; skipped hidden or own-package
                    // activities don't count toward the four.
                    if (count >= 4) {
                        break;
                    }
                    String packageName = launcherActivityInfo.getComponentName().getPackageName();
                    String className = launcherActivityInfo.getComponentName().getClassName();
                    Iterator hiddenIterator = hiddenApps.iterator();
                    boolean allowed = true;
                    while (true) {
                        if (hiddenIterator.hasNext()) {
                            if (packageName.equalsIgnoreCase((String) hiddenIterator.next())) {
                                allowed = false;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    if (allowed) {
                        String ownPackage = context.getPackageName();
                        String primePackage = ownPackage + ".prime";
                        // Excludes this launcher's own package and its .prime variant, so it never
                        // suggests itself.
                        if (!packageName.equalsIgnoreCase(ownPackage) && !packageName.equalsIgnoreCase(primePackage)) {
                            suggestions.add(new AppEntry3(packageName, className, launcherActivityInfo.getUser(), launcherActivityInfo.getLabel().toString()));
                            count++;
                        }
                    }
                }
                // Chip update mode 1 receives at most four suggestions, in the comparator's order.
                recentSearchFragment.runOnUiThread(new FlowChipsUpdater(recentSearchFragment, suggestions, context, 1));
                break;
            }
        }
    }
}
