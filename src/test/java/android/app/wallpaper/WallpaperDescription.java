package android.app.wallpaper;

/**
 * Host side only: the SDK 36 framework type that Robolectric 4.18.1's ShadowWallpaperManager names in its
 * method signatures. The android-all jar served here is SDK 35, which lacks it, so WallpaperManager could not
 * be initialised under Robolectric at all. No app code uses it.
 */
public final class WallpaperDescription {
    private WallpaperDescription() {
    }
}
