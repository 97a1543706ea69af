package unnamed;

/**
 * The colours of one wallpaper filter: the dark and light ends it maps the image onto, and
 * whether the accent colour joins them.
 */
public final class FilterSwatch {
    public final int primaryColor;
    public final int secondaryColor;
    public final boolean accentEnabled;

    public FilterSwatch(int primaryColor, int secondaryColor, boolean accentEnabled) {
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.accentEnabled = accentEnabled;
    }
}
