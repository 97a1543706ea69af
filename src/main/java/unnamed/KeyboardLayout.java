package unnamed;

import java.util.List;
import java.util.Locale;

/**
 * A keyboard layout: its id, its layers (0 letters, then the symbol layers the mode keys switch
 * to), the locale letters are upper-cased in, and its mode (2 composes Hangul syllables).
 */
public final class KeyboardLayout {
    public final String name;
    public final List<KeyboardLayer> layers;
    public final Locale locale;
    public final int mode;

    public KeyboardLayout(String name, List<KeyboardLayer> layers, Locale locale, int mode) {
        this.name = name;
        this.layers = layers;
        this.locale = locale;
        this.mode = mode;
    }
}
