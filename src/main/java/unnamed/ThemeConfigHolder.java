/*
 * Holds one mutable VisualMediaType, the media filter taken by photo-picker requests.
 */
package unnamed;

public final class ThemeConfigHolder {
    public androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.VisualMediaType config;
}
