package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import zennotec.launcher.jarvis.MyApplication;

/**
 * The icon pack in use ("default_app", the launcher's own "jarvis_pack", or the package of an
 * installed third-party pack) and the repository that reads installed packs: their appfilter
 * mapping (component to drawable), their back/mask/upon layers and their drawables.
 * The same name also carries a formatted clock reading (LauncherUtils.formatClockTime).
 */
public final class AppLockerUtils {

    private static volatile AppLockerUtils instance;

    public final Context context;
    /** Per-pack coverage figures the icon studio computes; it clears them when it opens. */
    public final ConcurrentHashMap statsCache = new ConcurrentHashMap();
    private final ConcurrentHashMap<String, HashMap<String, String>> mappings = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, IconPackInfo> packInfos = new ConcurrentHashMap<>();

    /** A clock reading: the time ("07:05"), its AM/PM marker (empty in 24-hour form) and the date. */
    public final Object time;
    public final Object period;
    public final Object suffix;
    public final Object date;

    private AppLockerUtils(Context context) {
        this.context = context.getApplicationContext();
        this.time = this.period = this.suffix = this.date = null;
    }

    /** A clock reading; kind tells the readings apart from the repository. */
    public AppLockerUtils(Object time, Object amPm, Object date, int kind) {
        this.context = null;
        this.time = time;
        this.period = amPm;
        this.suffix = amPm;
        this.date = date;
    }

    public static AppLockerUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (AppLockerUtils.class) {
                if (instance == null) instance = new AppLockerUtils(context);
            }
        }
        return instance;
    }

    public static AppLockerUtils get(Context context) { return getInstance(context); }

    // ----- the pack in use -----------------------------------------------------------------

    public static String getIconPack(Context context) {
        return MyApplication.getPrefs(context).getString("icon_pack", "default_app");
    }

    public static String getCurrentPackage(Context context) { return getIconPack(context); }

    public static String currentPack(Context context) { return getIconPack(context); }

    public static String resolvePack(Context context) { return getIconPack(context); }

    /** The package of the third-party pack in use (checked when packages are removed). */
    public static String getLockedPackage(Context context) { return getIconPack(context); }

    /** Whether the key names an installed third-party pack rather than "default_app" or "jarvis_pack". */
    public static boolean isCustomPack(String pack) {
        return pack != null && !pack.isEmpty() && !"default_app".equals(pack) && !"jarvis_pack".equals(pack);
    }

    public static boolean isExternalPack(String pack) { return isCustomPack(pack); }

    public static boolean isValid(String pack) { return isCustomPack(pack); }

    /** Switches the pack; with notify, the screens redraw their icons. */
    public void setIconPack(String pack, boolean notify) {
        MyApplication.getPrefs(context).edit().putString("icon_pack", pack).apply();
        ThemeUtils.iconCache.evictAll();
        if (notify) ActivityRefresher.refreshIcons(context);
    }

    public void applyIconPack(String pack, boolean notify) { setIconPack(pack, notify); }

    public void setBoolean(String pack, boolean notify) { setIconPack(pack, notify); }

    // ----- the lock ------------------------------------------------------------------------

    /**
     * Turns the double-tap screen lock on or off. The app keeps one lock switch, double_tap_to_lock
     * in screen_lock_prefs (the locked apps are a list with no switch of their own), so this writes
     * it where ScreenLockHelper, MainActivity and the home settings read it.
     */
    public void setLockEnabled(boolean enabled) {
        ScreenLockHelper.setDoubleTapToLock(context, enabled);
    }

    // ----- installed packs -----------------------------------------------------------------

    /** The pack's appfilter mapping, "package/class" to drawable name; null when it has none. */
    public PackComponentInfo loadMapping(String pack) {
        HashMap<String, String> map = readMapping(pack);
        return map == null ? null : new PackComponentInfo(map);
    }

    /** The drawable name the mapping gives the component, else one given to another activity of the package. */
    public static String findIcon(PackComponentInfo mapping, String pkg, String className) {
        if (mapping == null) return null;
        String name = mapping.components.get(pkg + "/" + className);
        return name != null ? name : mapping.components.get(pkg);
    }

    /** The pack's drawable for the app, or null. */
    public Drawable loadDrawable(String pack, String pkg, String className) {
        if (!isCustomPack(pack) || pkg == null) return null;
        HashMap<String, String> map = readMapping(pack);
        if (map == null) return null;
        String name = map.get(pkg + "/" + className);
        if (name == null) name = map.get(pkg);
        if (name == null) return null;
        try {
            Resources res = context.getPackageManager().getResourcesForApplication(pack);
            int id = res.getIdentifier(name, "drawable", pack);
            return id == 0 ? null : res.getDrawable(id, null);
        } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
            return null;
        }
    }

    /** The pack's back, mask and upon layers and its scale; null when the pack is not installed. */
    public IconPackInfo getPackInfo(String pack) {
        if (!isCustomPack(pack)) return null;
        IconPackInfo cached = packInfos.get(pack);
        if (cached != null) return cached;
        readMapping(pack);
        return packInfos.get(pack);
    }

    public IconPackInfo packInfo(String pack) { return getPackInfo(pack); }

    /** Every launcher activity of this user. */
    public ArrayList<ComponentName> launchableComponents() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, 0);
        ArrayList<ComponentName> components = new ArrayList<>(infos.size());
        for (ResolveInfo info : infos) {
            components.add(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        }
        return components;
    }

    public ArrayList<ComponentName> getInstalledComponents() { return launchableComponents(); }

    private HashMap<String, String> readMapping(String pack) {
        if (!isCustomPack(pack)) return null;
        HashMap<String, String> cached = mappings.get(pack);
        if (cached != null) return cached;
        HashMap<String, String> map = new HashMap<>();
        IconPackInfo info = new IconPackInfo();
        ArrayList<Integer> backs = new ArrayList<>();
        InputStream assetStream = null;
        XmlResourceParser xmlParser = null;
        try {
            Resources res = context.getPackageManager().getResourcesForApplication(pack);
            info.resources = res;
            info.scale = 1f;
            XmlPullParser parser;
            int xmlId = res.getIdentifier("appfilter", "xml", pack);
            if (xmlId != 0) {
                parser = xmlParser = res.getXml(xmlId);
            } else {
                assetStream = res.getAssets().open("appfilter.xml");
                parser = XmlPullParserFactory.newInstance().newPullParser();
                parser.setInput(assetStream, "UTF-8");
            }
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) continue;
                String tag = parser.getName();
                if ("item".equals(tag)) {
                    String component = parser.getAttributeValue(null, "component");
                    String drawable = parser.getAttributeValue(null, "drawable");
                    if (component == null || drawable == null) continue;
                    // "ComponentInfo{pkg/cls}"
                    int open = component.indexOf('{'), close = component.indexOf('}');
                    if (open < 0 || close <= open) continue;
                    String key = component.substring(open + 1, close);
                    map.put(key, drawable);
                    int slash = key.indexOf('/');
                    if (slash > 0 && !map.containsKey(key.substring(0, slash))) map.put(key.substring(0, slash), drawable);
                } else if ("iconback".equals(tag)) {
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        int id = res.getIdentifier(parser.getAttributeValue(i), "drawable", pack);
                        if (id != 0) backs.add(id);
                    }
                } else if ("iconmask".equals(tag) && parser.getAttributeCount() > 0) {
                    info.maskId = res.getIdentifier(parser.getAttributeValue(0), "drawable", pack);
                } else if ("iconupon".equals(tag) && parser.getAttributeCount() > 0) {
                    info.glossId = res.getIdentifier(parser.getAttributeValue(0), "drawable", pack);
                } else if ("scale".equals(tag)) {
                    String factor = parser.getAttributeValue(null, "factor");
                    if (factor != null) {
                        try {
                            info.scale = Float.parseFloat(factor);
                        } catch (NumberFormatException ignored) { }
                    }
                }
            }
        } catch (Exception e) {
            Log.w("IconPacks", "cannot read the appfilter of " + pack, e);
            return null;
        } finally {
            if (xmlParser != null) xmlParser.close();
            if (assetStream != null) {
                try {
                    assetStream.close();
                } catch (java.io.IOException ignored) { }
            }
        }
        info.iconIds = new int[backs.size()];
        for (int i = 0; i < backs.size(); i++) info.iconIds[i] = backs.get(i);
        packInfos.put(pack, info);
        mappings.put(pack, map);
        return map;
    }
}
