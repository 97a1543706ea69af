/*
 * Window appearance controller backed by a WindowInsetsController. It tests the light-status-bars
 * bit of the current system-bar appearance and passes appearance changes to WindowAppearanceUtils.
 * Both constructors forward to the superclass with a TaggedHolder.
 */
package unnamed;

import android.view.Window;
import android.view.WindowInsetsController;

public final class LightBarsController extends Api30WindowController {
    @Override
    public final boolean isLightStatusBars() {
        // 8 is APPEARANCE_LIGHT_STATUS_BARS
        return (this.insetsController.getSystemBarsAppearance() & 8) != 0;
    }

    @Override
    public final void applyAppearance() {
        WindowAppearanceUtils.apply(this.insetsController);
    }

    public LightBarsController(Window window, TaggedHolder holder) {
        super(window, holder);
    }

    public LightBarsController(WindowInsetsController windowInsetsController, TaggedHolder holder) {
        super(windowInsetsController, holder);
    }
}
