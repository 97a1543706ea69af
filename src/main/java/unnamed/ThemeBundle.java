package unnamed;

/**
 * One stored wallpaper filter setting: the filter, its strength (0..100), the two swatch
 * colours, whether the accent joins, and the luminance range (0..1) it is applied to.
 */
public final class ThemeBundle {

    public final int filter;
    public final int strength;
    public final int primary;
    public final int secondary;
    public final boolean accent;
    public final float lumMin;
    public final float lumMax;

    public ThemeBundle(int filter, int strength, int primary, int secondary, boolean accent, float lumMin, float lumMax) {
        this.filter = filter;
        this.strength = strength;
        this.primary = primary;
        this.secondary = secondary;
        this.accent = accent;
        this.lumMin = lumMin;
        this.lumMax = lumMax;
    }
}
