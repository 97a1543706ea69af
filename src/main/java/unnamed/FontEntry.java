package unnamed;

import android.graphics.Typeface;

/**
 * One choice of the fonts screen: its label, the typeface it previews in, and the path stored as
 * "fontselected" (font_0..2 for the system faces, fonts/&lt;file&gt;.ttf for a bundled font).
 */
public final class FontEntry {
    public final String label;
    public final Typeface typeface;
    public final String path;

    public FontEntry(String label, Typeface typeface, String path) {
        this.label = label;
        this.typeface = typeface;
        this.path = path;
    }
}
