package zennotec.launcher.jarvis.housead;

import org.json.JSONObject;

/**
 * One house ad: another app of the maker, shown in the settings carousel and opened on its store page.
 */
public final class HouseAd {
    public final String id;
    public final String title;
    public final String subtitle;
    public final String packageName;
    public final String imageUrl;

    public HouseAd(String id, String title, String subtitle, String packageName, String imageUrl) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.packageName = packageName;
        this.imageUrl = imageUrl;
    }

    /** Returns null when the entry names no package, since such an ad has nothing to open. */
    public static HouseAd fromJson(JSONObject o) {
        String pkg = o.optString("packageName", "");
        if (pkg.isEmpty()) return null;
        return new HouseAd(o.optString("id", pkg), o.optString("title", ""), o.optString("subtitle", ""),
                pkg, o.optString("imageUrl", ""));
    }
}
