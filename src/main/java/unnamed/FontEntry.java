package unnamed;

import android.graphics.Typeface;

/**
 * One font of the fonts screen: its label, the typeface its row is shown in, and the path stored
 * as "fontselected" (font_0..font_2 for the system faces, fonts/<file> for a bundled font).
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
