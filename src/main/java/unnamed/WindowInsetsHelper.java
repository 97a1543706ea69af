/*
 * Caches status-bar and cutout measurements in static volatile fields. updateWindowInsets fills
 * them from each insets update, and getStatusBarHeight combines them with the system
 * status_bar_height dimension. Before the first update the caches are zero, so the height comes
 * from resources and the 24dp floor.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;

import androidx.core.view.DisplayCutoutCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.Collections;
import java.util.List;

public abstract class WindowInsetsHelper {
    public static volatile int cachedStatusBarInset;
    public static volatile int cachedTopInset;
    public static volatile List boundingRects = Collections.emptyList();

    public static int getStatusBarHeight(Context context) {
        int identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int dimensionPixelSize = identifier > 0 ? context.getResources().getDimensionPixelSize(identifier) : 0;
        // A positive cached status-bar inset takes priority over the resource value.
        int i = cachedTopInset;
        if (i <= 0) {
            i = dimensionPixelSize;
        }
        // On large screens, a smaller positive resource value replaces the cached inset.
        if (dimensionPixelSize > 0 && dimensionPixelSize < i && ViewUtils.isLargeScreen(context)) {
            i = dimensionPixelSize;
        }
        // The result is at least the cutout top and at least 24dp, for example 66 px at density
        // 2.75.
        return Math.max(Math.max(i, cachedStatusBarInset), Math.round(TypedValue.applyDimension(1, 24.0f, context.getResources().getDisplayMetrics())));
    }

    public static void updateWindowInsets(WindowInsetsCompat windowInsetsCompat) {
        if (windowInsetsCompat == null) {
            return;
        }
        // Math.max keeps the largest cutout top seen so far.
        cachedStatusBarInset = Math.max(cachedStatusBarInset, windowInsetsCompat.getInsets(WindowInsetsCompat.Type.displayCutout()).top);
        try {
            int i = windowInsetsCompat.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars()).top;
            // Zero, or an exception, leaves the previous value in place.
            if (i > 0) {
                cachedTopInset = i;
            }
        } catch (Exception ignored) {
        }
        DisplayCutoutCompat cutout = windowInsetsCompat.getDisplayCutout();
        if (cutout == null) {
            boundingRects = Collections.emptyList();
        } else if (Build.VERSION.SDK_INT >= 28) {
            boundingRects = cutout.getBoundingRects();
        } else {
            boundingRects = Collections.emptyList();
        }
    }
}
