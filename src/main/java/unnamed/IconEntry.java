package unnamed;

import android.graphics.drawable.Drawable;

/** An app's shown name and icon, loaded off the main thread for the comms widget's card. */
public final class IconEntry {
    public String label;
    public Drawable icon;
}
