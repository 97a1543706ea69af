/*
 * Wraps one catalogue JSON object, copying its plain fields at construction and keeping the object
 * for localized lookups and equality. The icon list and the three images come from the caller
 * rather than from the JSON. Two packs are equal when their JSON serialises to the same text, and
 * hashCode uses that same text so the two agree.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;

import org.json.JSONObject;

import java.util.List;
import java.util.Locale;

/** One icon pack of the remote catalogue (see {@link IconPackManager#parsePacks}). */
public final class IconPack {
    public final JSONObject json;
    public final String packageName;
    public final String key;
    public final String name;
    public final String tagline;
    public final int color;
    public final boolean isNew;
    /** Sample icons: URL and label. */
    public final List icons;
    public final List samples;
    public final ImageRef coverImage;
    public final ImageRef wallpaper;
    public final ImageRef banner;

    public IconPack(JSONObject json, List icons, ImageRef storeIcon, ImageRef wallpaper, ImageRef band) {
        this.json = json;
        this.packageName = json.optString("package");
        this.key = json.optString("key");
        this.name = json.optString("name");
        this.tagline = json.optString("tagline", "");
        // The colour stays 0, fully transparent, when "color" is missing, empty, or rejected by
        // Color.parseColor. For example, "#FF8800" parses, but "orange-ish" leaves 0.
        int parsed = 0;
        try {
            String c = json.optString("color", "");
            if (!c.isEmpty()) parsed = Color.parseColor(c);
        } catch (IllegalArgumentException ignored) {
        }
        this.color = parsed;
        this.isNew = json.optBoolean("new", false);
        this.icons = icons;
        // icons and samples refer to the same list.
        this.samples = icons;
        this.coverImage = storeIcon;
        this.wallpaper = wallpaper;
        this.banner = band;
    }

    /** The field in the user's language ("<field>_<lang>"), else {@code fallback}. */
    public String localized(Context context, String field, String fallback) {
        // Only the first locale in the configuration is consulted. Its language code, such as
        // "de", turns field "tagline" into key "tagline_de", and an empty or missing value yields
        // fallback.
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        String value = json.optString(field + "_" + locale.getLanguage(), "");
        return value.isEmpty() ? fallback : value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IconPack && json.toString().equals(((IconPack) o).json.toString());
    }

    @Override
    public int hashCode() {
        return json.toString().hashCode();
    }
}
