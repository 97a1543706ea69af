package unnamed;

/**
 * What one render of the holo globe needs: the globe's radius in pixels, its projection, the
 * sun's direction (Earth-fixed unit vector), the globe and accent colours and the theme's
 * darkness.
 */
public final class GlobeParams {
    public final int radius;
    public final GlobeProjection projection;
    public final double[] sunDirection;
    public final int color;
    public final int accentColor;
    public final boolean darkTheme;

    public GlobeParams(int radius, GlobeProjection projection, double[] sunDirection, int color, int accentColor, boolean darkTheme) {
        this.radius = radius;
        this.projection = projection;
        this.sunDirection = sunDirection;
        this.color = color;
        this.accentColor = accentColor;
        this.darkTheme = darkTheme;
    }
}
