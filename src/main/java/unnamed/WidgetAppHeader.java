package unnamed;

import android.graphics.drawable.Drawable;

/** A header row of the widget picker's list: the app whose widgets follow it. */
public final class WidgetAppHeader {
    public final String label;
    public final Drawable icon;

    public WidgetAppHeader(String label, Drawable icon) {
        this.label = label;
        this.icon = icon;
    }
}
