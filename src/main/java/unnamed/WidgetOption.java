package unnamed;

/** One home widget type: its title, the key saved for it and whether it has settings to preview. */
public final class WidgetOption {
    public final int titleRes;
    public final Object key;
    public final boolean configurable;

    public WidgetOption(int titleRes, String key, boolean configurable) {
        this.titleRes = titleRes;
        this.key = key;
        this.configurable = configurable;
    }
}
