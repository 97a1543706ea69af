package unnamed;

/**
 * The label size presets of the home screen, saved under "label_size_preset" by their key; scale
 * multiplies the base label text size.
 */
public enum IconSize {
    SMALL("small", 0.85f),
    DEFAULT("default", 1.0f),
    LARGE("large", 1.15f);

    public final String key;
    public final float scale;

    IconSize(String key, float scale) {
        this.key = key;
        this.scale = scale;
    }
}
