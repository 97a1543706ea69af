/*
 * Holds an id, display name and drawable icon, each set once in the constructor.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public final class IconEntry3 {
    public final String id;
    public final String name;
    public final Drawable icon;

    public IconEntry3(String id, String name, Drawable icon) {
        this.id = id;
        this.name = name;
        this.icon = icon;
    }
}
