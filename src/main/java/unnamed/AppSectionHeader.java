package unnamed;

import android.graphics.drawable.Drawable;

/** A section header of the widget picker's list: the app's name and icon above its widgets. */
public final class AppSectionHeader {
    public final String title;
    public final Drawable icon;

    public AppSectionHeader(String title, Drawable icon) {
        this.title = title;
        this.icon = icon;
    }
}
