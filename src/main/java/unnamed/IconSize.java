package unnamed;

/** The label size presets of the home screen, saved under "label_size_preset" by their key. */
public enum IconSize {
    SMALL("small"),
    DEFAULT("default"),
    LARGE("large");

    public final String key;

    IconSize(String key) {
        this.key = key;
    }
}
