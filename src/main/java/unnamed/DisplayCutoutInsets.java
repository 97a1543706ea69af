/*
 * Insets implementation backed by platform WindowInsets that adds display-cutout support. It can
 * wrap the platform cutout and return a copy of the insets with the cutout consumed. Equality
 * compares the platform insets and visibleInsets, while the hash uses only the platform insets.
 */
package unnamed;

import android.view.DisplayCutout;
import android.view.WindowInsets;

import java.util.Objects;

public class DisplayCutoutInsets extends InsetsBase {
    public DisplayCutoutInsets(InsetsWrapper wrapper, WindowInsets insets) {
        super(wrapper, insets);
    }

    @Override
    public InsetsWrapper consumeDisplayCutout() {
        // The consumed copy is rewrapped without a view.
        return InsetsWrapper.forView(null, platformInsets.consumeDisplayCutout());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DisplayCutoutInsets)) {
            return false;
        }
        DisplayCutoutInsets other = (DisplayCutoutInsets) o;
        return Objects.equals(this.platformInsets, other.platformInsets) && Objects.equals(visibleInsets, other.visibleInsets);
    }

    @Override
    public SafeDisplayCutout getDisplayCutout() {
        DisplayCutout cutout = platformInsets.getDisplayCutout();
        // A null platform cutout stays null instead of being wrapped.
        return cutout == null ? null : new SafeDisplayCutout(cutout);
    }

    @Override
    public int hashCode() {
        // Hashing only platformInsets stays consistent with equals, because equal objects always
        // share equal platformInsets.
        return platformInsets.hashCode();
    }
}
