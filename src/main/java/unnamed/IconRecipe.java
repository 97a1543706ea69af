/*
 * Describes how an app icon is drawn for one icon key (mask, inset, scope, gloss, fallback) and
 * stores it as JSON in the app preferences under "icon_recipe_" plus the key. getCached builds a
 * signature from the current key, the stored JSON, the system icon shape, the adaptive-icon flag
 * and the formatted device insets. It reuses the cached recipe only while that signature is
 * unchanged. Otherwise resolve loads the stored recipe or builds defaults, then adjusts it when
 * the key is the one currently on screen.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import zennotec.launcher.jarvis.MyApplication;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class IconRecipe {

    /** Mask name, "none", "c:" plus a system shape, or "pack:<id>". */
    public String mask = "circle";

    public String inset = "default";

    public String scope = "unthemed";

    public boolean gloss = true;

    public String fallback = "default_app";

    // ── Cache ────────────────────────────────────────────────────────────────
    public static final ConcurrentHashMap cache = new ConcurrentHashMap();

    /** Resolves {@code key}'s recipe, served from a signature-keyed cache. */
    public static IconRecipe getCached(Context ctx, String key) {
        // A change in any of these inputs, such as a new icon shape or a newly saved recipe for
        // this key, changes the signature and forces a fresh resolve on the next call.
        String signature = KeyUtils.getCurrentKey(ctx) + "|" + MyApplication.getPrefs(ctx).getString("icon_recipe_".concat(key), "") + "|" + NotificationFlags.getIconShape(ctx) + "|" + MyApplication.getPrefs(ctx).getBoolean("is_adaptive_icon", true) + "|" + StringUtils.format(StringUtils.getInsets(ctx));
        CacheEntry2 hit = (CacheEntry2) IconRecipe.cache.get(key);
        // A hit returns the cached instance itself, so changing its fields changes what later hits
        // return; copy gives an independent instance.
        if (hit != null && signature.equals(hit.signature)) return hit.recipe;
        IconRecipe r = IconRecipe.resolve(ctx, key);
        IconRecipe.cache.put(key, new CacheEntry2(signature, r));
        return r;
    }

    public static IconRecipe getCurrent(Context ctx) {
        return IconRecipe.getCached(ctx, KeyUtils.getCurrentKey(ctx));
    }

    /** Translates the current system icon shape into a {@link #mask} value. */
    public static String resolveMask(Context ctx) {
        String shape = NotificationFlags.getIconShape(ctx);
        if (shape == null) {
            shape = "";
        }
        String[][] specs = MiscUtils.shapeSpecs;
        // Only the first 8 rows of MiscUtils.shapeSpecs are checked. Each row matches the shape in
        // column 1 and returns the mask name in column 0. A shape with no match becomes "c:" plus
        // the shape, so a null shape gives "c:" alone.
        for (int i = 0; i < 8; i++) {
            String[] spec = specs[i];
            if (spec[1].equals(shape)) return spec[0];
        }
        return "c:".concat(shape);
    }

    /** Resolves {@code key}'s recipe: the stored one, else defaults built from the device. */
    public static IconRecipe resolve(Context ctx, String key) {
        // onScreen is true only for the current key, and it decides whether live device values
        // override the defaults and the stored data.
        boolean onScreen = key.equals(KeyUtils.getCurrentKey(ctx));
        IconRecipe r = IconRecipe.loadSaved(ctx, key);
        if (r == null) {
            r = new IconRecipe();
            r.inset = StringUtils.format(StringUtils.getInsets(ctx));

            // With no stored recipe, "jarvis_pack" keeps a circle. "default_app" follows the
            // system shape, except on screen with is_adaptive_icon off, where it gets no mask. Any
            // other key gets no mask and live insets on screen, or the system shape and the
            // "default" inset off screen.
            if ("jarvis_pack".equals(key)) { r.mask = "circle"; }
            else if ("default_app".equals(key)) {
                // Jarvis's own icon: on-screen it follows the adaptive-icon setting.
                String mask = "none";
                if (onScreen) {
                    boolean loaded = NotificationFlags.loaded;
                    if (MyApplication.getPrefs(ctx).getBoolean("is_adaptive_icon", true)) {
                        mask = IconRecipe.resolveMask(ctx);
                    }
                } else {
                    mask = IconRecipe.resolveMask(ctx);
                }
                r.mask = mask;
            } else { r.mask = onScreen ? "none" : IconRecipe.resolveMask(ctx); r.inset = onScreen ? StringUtils.format(StringUtils.getInsets(ctx)) : "default"; }
            return r;
        }
        // On-screen, the inset always tracks the live device.
        if (onScreen) {
            r.inset = StringUtils.format(StringUtils.getInsets(ctx));
            if ("default_app".equals(key)) {
                boolean loaded = NotificationFlags.loaded;
                r.mask = MyApplication.getPrefs(ctx).getBoolean("is_adaptive_icon", true) ? IconRecipe.resolveMask(ctx) : "none";
            } else if (KeyUtils.isSystemKey(key) && MiscUtils.isValidShape(r.mask)) {
                // Follow the live system icon shape instead of the stored one.
                r.mask = IconRecipe.resolveMask(ctx);
            }
        }
        return r;
    }

    /**
     * Any failure while building the JSON is swallowed, so nothing is written; apply() stores the
     * string asynchronously.
     */
    public static void save(Context ctx, String key, IconRecipe r) {
        try {
            JSONObject o = new JSONObject();
            o.put("mask", r.mask);
            o.put("inset", r.inset);
            o.put("scope", r.scope);
            o.put("gloss", r.gloss);
            o.put("fallback", r.fallback);
            MyApplication.getPrefs(ctx).edit().putString("icon_recipe_" + key, o.toString()).apply();
        } catch (Exception ignored) {
        }
    }

    public static IconRecipe loadSaved(Context ctx, String key) {
        SharedPreferences preferences = MyApplication.getPrefs(ctx);
        String s = preferences.getString("icon_recipe_" + key, null);
        if (s == null) return null;
        try {
            JSONObject o = new JSONObject(s);
            IconRecipe r = new IconRecipe();
            // A missing mask falls back to "circle" and every other missing field to its initial
            // value. Unreadable JSON returns null, which resolve treats like no stored recipe.
            r.mask = o.optString("mask", "circle");
            r.inset = o.optString("inset", r.inset);
            r.scope = o.optString("scope", r.scope);
            r.gloss = o.optBoolean("gloss", r.gloss);
            r.fallback = o.optString("fallback", r.fallback);
            return r;
        } catch (Exception e) {
            return null;
        }
    }

    /** Picked pack id, or -1 when the mask is not a pack. */
    public int getPackId() {
        // E.g. "pack:12" gives 12, while "pack:mix", "pack:abc" and any mask without the prefix
        // give -1; substring(5) drops the five characters of "pack:".
        if (mask == null || !mask.startsWith("pack:") || "pack:mix".equals(mask)) return -1;
        try {
            return Integer.parseInt(mask.substring(5));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public IconRecipe copy() {
        IconRecipe c = new IconRecipe();
        c.mask = mask;
        c.inset = inset;
        c.scope = scope;
        c.gloss = gloss;
        c.fallback = fallback;
        return c;
    }
}
