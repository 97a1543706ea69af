package unnamed;

import java.util.List;
import java.util.Locale;

/**
 * A keyboard layout: its id, its layers (letters first, then the symbol layers, in the order the
 * mode keys' actions name them), the locale that upper-cases its letters and its input mode
 * (2 composes Hangul, 1 types keys as they are).
 */
public final class KeyboardLayout {
    public final String name;
    public final List layers;
    public final Locale caseLocale;
    public final int mode;

    public KeyboardLayout(String name, List layers, Locale caseLocale, int mode) {
        this.name = name;
        this.layers = layers;
        this.caseLocale = caseLocale;
        this.mode = mode;
    }
}
