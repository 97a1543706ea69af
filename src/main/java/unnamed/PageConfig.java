/*
 * Describes one page with a string id, a type code, display name, position and visibility, and
 * converts it to and from JSON. The id alone decides equality and hash, so changing the mutable
 * fields keeps a page equal to its earlier self.
 */
package unnamed;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class PageConfig {
    public final String id;
    public int type;
    public String displayName;
    public int position;
    public boolean visible;

    public PageConfig(String id, int type, String displayName, int position, boolean visible) {
        this.id = id;
        this.type = type;
        this.displayName = displayName;
        this.position = position;
        this.visible = visible;
    }

    /**
     * Makes a visible page with a fresh random UUID as its id.
     */
    public static PageConfig create(int type, int position, String displayName) {
        return new PageConfig(UUID.randomUUID().toString(), type, displayName, position, true);
    }

    /**
     * Null input gives null, and any exception while reading also gives null rather than
     * propagating.
     */
    public static PageConfig fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        try {
            String id = json.optString("id", null);
            // A missing or blank id is replaced with a random UUID, so such a page gets a new
            // identity on every load.
            if (id == null || id.trim().isEmpty()) {
                id = UUID.randomUUID().toString();
            }
            String typeName = json.optString("type", "HOME");
            // A type name that makes pageTypeFromName throw IllegalArgumentException leaves type
            // at 4.
            int type = 4;
            try {
                type = MathUtil.pageTypeFromName(typeName);
            } catch (IllegalArgumentException ignored) {
            }
            // Defaults: displayName is the type's name, position 0, visible true.
            return new PageConfig(id, type, json.optString("displayName", MathUtil.pageTypeName(type)), json.optInt("position", 0), json.optBoolean("visible", true));
        } catch (Exception e) {
            return null;
        }
    }

    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", this.id);
        int type = this.type;
        // Type 0 is written as "HOME"; other types use their names.
        json.put("type", type == 0 ? "HOME" : MathUtil.pageTypeName(type));
        json.put("displayName", this.displayName);
        json.put("position", this.position);
        json.put("visible", this.visible);
        return json;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PageConfig)) {
            return false;
        }
        PageConfig pageConfig = (PageConfig) obj;
        String str = this.id;
        return str != null ? str.equals(pageConfig.id) : pageConfig.id == null;
    }

    @Override
    public final int hashCode() {
        String str = this.id;
        return str != null ? str.hashCode() : 0;
    }

    @Override
    public final String toString() {
        return "PageConfig{id='" + this.id + "', type=" + MathUtil.pageTypeToString(this.type) + ", displayName='" + this.displayName + "', position=" + this.position + ", visible=" + this.visible + "}";
    }
}
