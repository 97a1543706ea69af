package unnamed;

/**
 * The world's land as a grid decoded once from assets/globe/land_mask.png (equirectangular:
 * columns are longitude -180..180, rows latitude 90..-90); true where there is land.
 */
public final class LandMask {
    public static volatile LandMask instance;
    public final int width;
    public final int height;
    public final Object land;

    public LandMask(int width, int height, boolean[] land) {
        this.width = width;
        this.height = height;
        this.land = land;
    }
}
