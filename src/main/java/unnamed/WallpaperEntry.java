/*
 * Describes one wallpaper of kind static, live or parallax. It is built from catalogue items,
 * parallax models or JSON, can be written back to JSON, and decides whether it is locked. Every
 * string field except kind is stored as "" rather than null. Locking depends on premium status
 * first, then on the kind's price, paid flag and stored unlock sets.
 */
package unnamed;

import android.content.Context;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.models.ParallaxModel;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class WallpaperEntry {
    public final String depth;
    public final String key;
    public final String kind;
    public final String path;
    public final boolean paid;
    public final String price;
    public final String size;
    public final String thumbPath;
    public final String thumbUrl;

    public WallpaperEntry(String kind, String key, String thumbUrl, String path, String thumbPath, String size, String price, String depth, boolean paid) {
        this.kind = kind;
        // Every string except kind is turned from null into ""; kind is stored as given, and only
        // fromJson checks it.
        this.key = key == null ? "" : key;
        this.thumbUrl = thumbUrl == null ? "" : thumbUrl;
        this.path = path == null ? "" : path;
        this.thumbPath = thumbPath == null ? "" : thumbPath;
        this.size = size == null ? "" : size;
        this.price = price == null ? "" : price;
        this.depth = depth == null ? "" : depth;
        this.paid = paid;
    }

    public static WallpaperEntry fromStatic(WallpaperItem wallpaperItem) {
        String str = wallpaperItem.path;
        // The item's path doubles as the key. thumbUrl is thumbPath placed behind a fixed base
        // URL, depth stays empty and paid is false, so locking relies on price alone.
        return new WallpaperEntry("static", str, "https://wallpapers.example/" + wallpaperItem.thumbPath, wallpaperItem.path, wallpaperItem.thumbPath, wallpaperItem.size, wallpaperItem.price, "", false);
    }

    public static WallpaperEntry fromLive(WallpaperItem wallpaperItem) {
        String str = wallpaperItem.path;
        return new WallpaperEntry("live", str, "https://wallpapers.example/" + wallpaperItem.thumbPath, wallpaperItem.path, wallpaperItem.thumbPath, wallpaperItem.size, wallpaperItem.price, "", false);
    }

    public static WallpaperEntry fromParallax(ParallaxModel parallaxModel) {
        // The model id becomes the key and its thumbnail path is used as thumbUrl. thumbPath, size
        // and price stay empty, so locking relies on the paid flag.
        return new WallpaperEntry("parallax", parallaxModel.getId(), parallaxModel.getThumbnailPath(), parallaxModel.getOriginalPath(), "", "", "", parallaxModel.getDepthPath(), parallaxModel.isPaid());
    }

    /**
     * optString gives "" for absent keys, so an entry with no key, or with a kind other than the
     * three known ones, yields null instead of an entry.
     */
    public static WallpaperEntry fromJson(JSONObject jSONObject) {
        String kind = jSONObject.optString("kind");
        String key = jSONObject.optString("key");
        if (key.isEmpty()) {
            return null;
        }
        if (!"static".equals(kind) && !"live".equals(kind) && !"parallax".equals(kind)) {
            return null;
        }
        return new WallpaperEntry(kind, key, jSONObject.optString("thumbUrl"), jSONObject.optString("path"), jSONObject.optString("thumbPath"), jSONObject.optString("size"), jSONObject.optString("price"), jSONObject.optString("depth"), jSONObject.optBoolean("paid"));
    }

    public final String uniqueId() {
        // For example, kind "live" and key "a.mp4" give "live|a.mp4", so equal keys of different
        // kinds stay distinct.
        return this.kind + "|" + this.key;
    }

    public final JSONObject toJson() throws JSONException {
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("kind", this.kind);
        jSONObject.put("key", this.key);
        jSONObject.put("thumbUrl", this.thumbUrl);
        jSONObject.put("path", this.path);
        jSONObject.put("thumbPath", this.thumbPath);
        jSONObject.put("size", this.size);
        jSONObject.put("price", this.price);
        jSONObject.put("depth", this.depth);
        jSONObject.put("paid", this.paid);
        return jSONObject;
    }

    public final boolean isLocked(Context context) {
        // Premium users see nothing as locked.
        if (Constants.isPremium(context)) {
            return false;
        }
        String str = this.kind;
        int c;
        switch (str) {
            case "static":
                c = 0;
                break;
            case "live":
                c = 1;
                break;
            case "parallax":
                c = 2;
                break;
            default:
                c = -1;
                break;
        }
        String str2 = this.price;
        if (c == 0) {
            // A static wallpaper is locked unless its price equals "free", ignoring case; an empty
            // price counts as locked.
            return !"free".equalsIgnoreCase(str2);
        }
        if (c == 1) {
            if ("free".equalsIgnoreCase(str2)) {
                return false;
            }
            // A priced live wallpaper stays locked until its path is in the saved
            // unlocked_live_walls set; a missing set keeps it locked.
            Set<String> stringSet = MyApplication.getPrefs(context).getStringSet("unlocked_live_walls", null);
            return stringSet == null || !stringSet.contains(this.path);
        }
        // Kinds other than the three known ones are never locked.
        if (c != 2) {
            return false;
        }
        if (!this.paid) {
            return false;
        }
        // A paid parallax wallpaper stays locked until its key appears in a separate unlock set,
        // kept in its own preferences file opened in private mode.
        Set<String> stringSet2 = context.getSharedPreferences("orbit_parallax_unlocks", 0).getStringSet("key_parallax_unlock_set", null);
        return stringSet2 == null || !stringSet2.contains(this.key);
    }
}
