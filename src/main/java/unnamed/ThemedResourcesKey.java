/*
 * Map key that pairs a Resources object with an optional theme; two keys are equal when both parts
 * match.
 */
package unnamed;

import android.content.res.Resources;

import java.util.Objects;

public final class ThemedResourcesKey {
    public final Resources resources;
    public final Resources.Theme theme;

    public ThemedResourcesKey(Resources resources, Resources.Theme theme) {
        this.resources = resources;
        this.theme = theme;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ThemedResourcesKey.class != obj.getClass()) {
            return false;
        }
        ThemedResourcesKey themedResourcesKey = (ThemedResourcesKey) obj;
        // resources is compared with equals and must be non-null; theme may be null on either
        // side.
        return this.resources.equals(themedResourcesKey.resources) && Objects.equals(this.theme, themedResourcesKey.theme);
    }

    @Override
    public final int hashCode() {
        // Hashes the same two fields that equals compares.
        return Objects.hash(this.resources, this.theme);
    }
}
