/*
 * Supplies the category page's categories: getApps returns the JSON list that saveCategories
 * stored, and until a readable one exists builds the list from this user's launcher activities,
 * grouped by CategoryMapper's keyword match or else by the category the app declares. Display
 * names lay the user's renames, kept as a JSON map by lower-case key, over the catalogue's
 * localized titles. The other helpers find apps in the drawer's cached rows or the package
 * manager, load icons through ThemeUtils, and read the hero layout, glow and matrix rain
 * preferences. All state lives in shared preferences and is parsed again on each call.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.os.Process;
import android.os.UserHandle;
import android.util.Base64;
import android.widget.ImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import zennotec.launcher.jarvis.MyApplication;

/**
 * The category page's data (the categories with their apps, stored once the user edits them;
 * until then built from the installed apps and the category keywords) and their names, app
 * lookups and icons for the home tiles, the hero layout choice and the matrix rain settings.
 */
public class AppCategoryUtils {

    /**
     * Holds the JSON array that saveCategories writes and readCategories parses; if it is absent
     * or cannot be parsed, getApps falls back to the built default.
     */
    private static final String KEY_CATEGORIES = "app_categories_json";
    /**
     * Holds a JSON object that maps each lower-case category key to the user's own name for it.
     */
    private static final String KEY_NAMES = "category_names_json";

    /** The matrix rain colour choices (0 stored means the theme colour). */
    public static final int[] RAIN_COLORS = {0xFF00FF41, 0xFF00E5FF, 0xFFFFB020, 0xFFFF3355, 0xFFB388FF, 0xFFE8F0F2};

    // ----- hero layout, widget style -------------------------------------------------------

    /** The new hero layout, chosen in Hero layout settings ("hero_compact_layout"). */
    public static boolean isNewHeroLayout(Context context) {
        return MyApplication.getPrefs(context).getBoolean("hero_compact_layout", false);
    }

    public static boolean isNewLayout(Context context) { return isNewHeroLayout(context); }

    /** Widgets drawn without glow unless glow mode is on (Home settings). */
    public static boolean isFlatStyle(Context context) {
        // Glow mode defaults to off, so an unset preference means flat style.
        return !MyApplication.getPrefs(context).getBoolean("glow_mode_on", false);
    }

    // ----- matrix rain ---------------------------------------------------------------------

    /** The matrix rain text, size (sp) and colour from prefs "jarvis_live_bg". */
    public static BackgroundConfig readMatrixConfig(Context context) {
        SharedPreferences p = context.getSharedPreferences("jarvis_live_bg", Context.MODE_PRIVATE);
        // Defaults are empty text, 16 sp and colour 0, which stands for the theme colour.
        return new BackgroundConfig(p.getString("matrix_rain_text", ""),
                p.getInt("matrix_rain_size_sp", 16), p.getInt("matrix_rain_color", 0));
    }

    public static BackgroundConfig getBackgroundConfig(Context context) { return readMatrixConfig(context); }

    public static BackgroundConfig loadRainConfig(Context context) { return readMatrixConfig(context); }

    public static BackgroundConfig loadBackgroundConfig(Context context) { return readMatrixConfig(context); }

    /** The rain text in one line-safe token (URL-safe Base64 of its UTF-8 bytes). */
    public static String encodeScheme(String text) {
        if (text == null) text = "";
        // URL_SAFE uses '-' and '_' in place of '+' and '/', and NO_WRAP leaves out line breaks;
        // null text is encoded as the empty string.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    // ----- categories ----------------------------------------------------------------------

    /** The categories with their apps: the stored ones, else built from the installed apps. */
    public static ArrayList<AppEntry4> getApps(Context context) {
        ArrayList<AppEntry4> stored = readCategories(context);
        // A stored empty list still counts as stored, so once anything is saved the default list
        // is not built again.
        return stored != null ? stored : buildDefaultCategories(context);
    }

    public static ArrayList<AppEntry4> getCategories(Context context) { return getApps(context); }

    /** A fingerprint of the categories and their apps, to tell whether a reload changed anything. */
    public static String buildSummary(List<AppEntry4> categories) {
        // Example: "social" holding a.b with a null user and c.d with user "10" gives
        // "social:a.b/null,c.d/10,|"; the same apps in a different order give a different summary.
        StringBuilder sb = new StringBuilder();
        for (AppEntry4 c : categories) {
            sb.append(c.name).append(':');
            for (AppFolderItem a : c.apps) sb.append(a.packageName).append('/').append(a.userHandle).append(',');
            sb.append('|');
        }
        return sb.toString();
    }

    public static void saveCategories(Context context, List<AppEntry4> categories) {
        JSONArray array = new JSONArray();
        try {
            for (AppEntry4 c : categories) {
                JSONObject cat = new JSONObject();
                cat.put("key", c.name);
                JSONArray apps = new JSONArray();
                for (AppFolderItem a : c.apps) {
                    JSONObject app = new JSONObject();
                    app.put("package", a.packageName);
                    app.put("class", a.className);
                    app.put("label", a.label);
                    // A null user is left out, and readCategories reads a missing "user" back as
                    // null.
                    if (a.userHandle != null) app.put("user", a.userHandle);
                    apps.put(app);
                }
                cat.put("apps", apps);
                array.put(cat);
            }
        } catch (JSONException e) {
            // A JSONException drops the whole save, and the list stored before stays as it was.
            return;
        }
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // a getApps right after this sees the new list.
        MyApplication.getPrefs(context).edit().putString(KEY_CATEGORIES, array.toString()).apply();
    }

    public static void removeCategory(Context context, String key) {
        // When nothing was stored yet, this saves the built default list without the key, and from
        // then on the default is not rebuilt.
        ArrayList<AppEntry4> categories = getApps(context);
        for (Iterator<AppEntry4> it = categories.iterator(); it.hasNext(); ) {
            // Matching ignores case and removes every category with that key.
            if (it.next().name.equalsIgnoreCase(key)) it.remove();
        }
        saveCategories(context, categories);
    }

    /** The user's own names, by lower-case key. */
    public static Map<String, String> getCategoryMap(Context context) {
        HashMap<String, String> names = new HashMap<>();
        try {
            // A stored value that cannot be parsed leaves only the entries read before the
            // failure, or none.
            JSONObject json = new JSONObject(MyApplication.getPrefs(context).getString(KEY_NAMES, "{}"));
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String k = it.next();
                names.put(k, json.getString(k));
            }
        } catch (JSONException ignored) { }
        return names;
    }

    /** Renames a category; an empty name puts the default name back. */
    public static void setDisplayName(Context context, String key, String name) {
        Map<String, String> names = getCategoryMap(context);
        // Lower-casing with Locale.ROOT after trimming lets "Social " and "social" share one
        // entry; key must not be null.
        String k = key.trim().toLowerCase(Locale.ROOT);
        if (name == null || name.trim().isEmpty()) names.remove(k);
        else names.put(k, name.trim());
        MyApplication.getPrefs(context).edit().putString(KEY_NAMES, new JSONObject(names).toString()).apply();
    }

    /** The category's built-in name: its localized title, else the key itself capitalised. */
    public static String getDefaultName(Context context, String key) {
        if (key == null) return "";
        Object res = CategoryMapper.categoryTitles.get(key.trim().toLowerCase(Locale.ROOT));
        // An Integer entry is taken as a string resource id. Example: "social" with a title entry
        // gives its localized string, and "myStuff" with none gives "MyStuff".
        if (res instanceof Integer) return context.getString((Integer) res);
        // The lookup trims and lower-cases the key, but this fallback capitalises the key as it
        // was passed in.
        return key.isEmpty() ? key : Character.toUpperCase(key.charAt(0)) + key.substring(1);
    }

    public static String getDisplayName(Context context, String key) {
        if (key == null) return "";
        String own = getCategoryMap(context).get(key.trim().toLowerCase(Locale.ROOT));
        // A user rename takes precedence over the default name.
        return own != null ? own : getDefaultName(context, key);
    }

    private static ArrayList<AppEntry4> readCategories(Context context) {
        String json = MyApplication.getPrefs(context).getString(KEY_CATEGORIES, null);
        if (json == null) return null;
        ArrayList<AppEntry4> categories = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject cat = array.getJSONObject(i);
                ArrayList<AppFolderItem> apps = new ArrayList<>();
                JSONArray list = cat.optJSONArray("apps");
                for (int j = 0; list != null && j < list.length(); j++) {
                    JSONObject app = list.getJSONObject(j);
                    // A missing package becomes "", a missing class or label becomes null, and the
                    // user is read only when present.
                    apps.add(new AppFolderItem(app.optString("package"), app.optString("class", null),
                            app.optString("label", null), app.has("user") ? app.getString("user") : null));
                }
                // A category without "key" throws here, which makes the whole stored list
                // unreadable.
                categories.add(new AppEntry4(cat.getString("key"), apps));
            }
        } catch (JSONException e) {
            // Returning null here sends getApps to the built default list.
            return null;
        }
        return categories;
    }

    /** The installed apps of this user grouped by category key, in the catalogue's key order. */
    private static ArrayList<AppEntry4> buildDefaultCategories(Context context) {
        LinkedHashMap<String, ArrayList<AppFolderItem>> groups = new LinkedHashMap<>();
        // Filling the map first fixes the output order to CategoryMapper.categories and limits
        // groups to those keys.
        for (String key : CategoryMapper.categories) groups.put(key, new ArrayList<>());
        LauncherApps la = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
        if (la != null) {
            // A null package lists every package's launcher activities, but only for this
            // process's own user profile.
            for (LauncherActivityInfo info : la.getActivityList(null, Process.myUserHandle())) {
                String pkg = info.getComponentName().getPackageName();
                // The launcher itself is left out of every category.
                if (pkg.equals(context.getPackageName())) continue;
                String key = categoryOf(info.getApplicationInfo());
                // Apps with no key, or with a key outside the catalogue, are dropped.
                if (key == null || !groups.containsKey(key)) continue;
                groups.get(key).add(new AppFolderItem(pkg, info.getComponentName().getClassName(),
                        String.valueOf(info.getLabel()), info.getUser().toString()));
            }
        }
        ArrayList<AppEntry4> categories = new ArrayList<>();
        for (Map.Entry<String, ArrayList<AppFolderItem>> e : groups.entrySet()) {
            // Categories that got no apps are not returned.
            if (!e.getValue().isEmpty()) categories.add(new AppEntry4(e.getKey(), e.getValue()));
        }
        return categories;
    }

    /** The catalogue's keyword match for the package, else the category the app declares. */
    private static String categoryOf(ApplicationInfo app) {
        String key = CategoryMapper.findCategoryForPackage(app.packageName);
        // The keyword match takes precedence over the category the app declares.
        if (key != null) return key;
        switch (app.category) {
            case ApplicationInfo.CATEGORY_GAME: return "games";
            case ApplicationInfo.CATEGORY_AUDIO: return "music";
            case ApplicationInfo.CATEGORY_VIDEO: return "video";
            case ApplicationInfo.CATEGORY_IMAGE: return "photos";
            case ApplicationInfo.CATEGORY_SOCIAL: return "social";
            // News maps to "media" and maps to "transport"; any other declared category gives
            // null, which leaves the app out.
            case ApplicationInfo.CATEGORY_NEWS: return "media";
            case ApplicationInfo.CATEGORY_MAPS: return "transport";
            case ApplicationInfo.CATEGORY_PRODUCTIVITY: return "productivity";
            default: return null;
        }
    }

    // ----- apps ----------------------------------------------------------------------------

    public static boolean isApp(zennotec.launcher.jarvis.homepage.HomeGridItem item) {
        // Null-safe: a null item is not an app.
        return item != null && item.getType() == ItemType.APP;
    }

    /** A category page takes apps. */
    public static boolean matchesCategory(zennotec.launcher.jarvis.homepage.HomeGridItem item) { return isApp(item); }

    /** The drawer's cached row of the package (main profile first), or null. */
    public static AppEntry3 findApp(String packageName) {
        List list = AllAppsFragment.appList;
        if (list == null || packageName == null) return null;
        AppEntry3 other = null;
        // The loop walks a copy of the shared list, so changes made to that list meanwhile do not
        // disturb the walk.
        for (Object o : new ArrayList<>(list)) {
            AppEntry3 row = (AppEntry3) o;
            if (!packageName.equals(row.packageName)) continue;
            // A row for the main profile (null user or this process's user) is returned at once;
            // otherwise the first row of another profile is kept as the answer.
            if (row.user == null || row.user.equals(Process.myUserHandle())) return row;
            if (other == null) other = row;
        }
        return other;
    }

    public static AppEntry3 findEntry(String packageName) { return findApp(packageName); }

    /** The package's launcher activity class, or null. */
    public static String resolveLauncherActivity(Context context, String packageName) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
        ComponentName component = launch != null ? launch.getComponent() : null;
        // Null when the package has no launch intent or the intent names no component.
        return component != null ? component.getClassName() : null;
    }

    public static String resolveCategory(Context context, String packageName) {
        // Returns the launcher activity class, the same value as resolveLauncherActivity.
        return resolveLauncherActivity(context, packageName);
    }

    /** The first launcher activity of the package for the user (serial; null for this user). */
    public static String findLaunchActivity(Context context, String packageName, String userSerial) {
        LauncherApps la = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
        UserHandle user = userSerial != null ? ThemeUtils.resolveUserHandle(context, userSerial) : Process.myUserHandle();
        // A serial that ThemeUtils cannot turn into a user gives null, as does a missing
        // LauncherApps service.
        if (la == null || user == null) return null;
        List<LauncherActivityInfo> list = la.getActivityList(packageName, user);
        // The first activity in the list order is taken.
        return list.isEmpty() ? null : list.get(0).getComponentName().getClassName();
    }

    /** The app's label from the drawer's rows, else the package manager, else the fallback or package. */
    public static String getAppLabel(Context context, List installedApps, String packageName, String userSerial, String fallback) {
        if (installedApps != null) {
            // The user is resolved as in findLaunchActivity; a row with a null user matches any
            // user.
            UserHandle user = userSerial != null ? ThemeUtils.resolveUserHandle(context, userSerial) : Process.myUserHandle();
            for (Object o : installedApps) {
                AppEntry3 row = (AppEntry3) o;
                // packageName must not be null here.
                if (packageName.equals(row.packageName) && (row.user == null || row.user.equals(user))) return row.label;
            }
        }
        String label = resolveLabel(context, packageName);
        if (label != null) return label;
        // Precedence runs drawer label, then package manager label, then fallback, then the
        // package name itself.
        return fallback != null ? fallback : packageName;
    }

    public static String resolveLabel(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            return String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)));
        } catch (PackageManager.NameNotFoundException e) {
            // An uninstalled or unknown package gives null, which lets getAppLabel move on to its
            // fallback.
            return null;
        }
    }

    /** The package's icon in the current pack into the view. */
    public static void loadAppIcon(Context context, String packageName, ImageView view) {
        // A null view is ignored, and the icon is then never loaded.
        if (view != null) view.setImageDrawable(ThemeUtils.loadAppIcon(context, packageName));
    }

    public static void loadIcon(Context context, String packageName, ImageView view) { loadAppIcon(context, packageName, view); }
}
