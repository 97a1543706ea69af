package unnamed;

import android.view.WindowManager;

/** Blur-behind for translucent screens (API 31 and later). */
public final class WindowBlurHelper {

    /** Blur radius behind the window, in pixels. */
    public static final int BLUR_RADIUS_PX = 40;

    private WindowBlurHelper() {}

    /** Sets the blur radius on the window's attributes; the caller sets FLAG_BLUR_BEHIND. */
    public static void applyBlurBehind(WindowManager.LayoutParams lp) {
        lp.setBlurBehindRadius(BLUR_RADIUS_PX);
    }
}
