/*
 * Thin static wrappers over ViewCompat for insets listeners, the insets controller and
 * accessibility headings, plus four shared per-view maps.
 */
package unnamed;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import java.util.WeakHashMap;

/**
 * View helpers over AndroidX ViewCompat: insets listeners, the insets controller, accessibility
 * headings, and the per-view maps some screens keep.
 */
public final class ViewTags {

    /**
     * These four maps are raw, untyped WeakHashMaps. An entry disappears once its key is no longer
     * strongly reachable, and none of them is synchronized.
     */
    public static final WeakHashMap viewMap = new WeakHashMap();
    public static final WeakHashMap tags = new WeakHashMap();
    public static final WeakHashMap tagMap = new WeakHashMap();
    public static final WeakHashMap registry = new WeakHashMap();

    private ViewTags() { }

    public static void bindInsets(View view, OnApplyWindowInsetsListener listener) {
        ViewCompat.setOnApplyWindowInsetsListener(view, listener);
    }

    public static WindowInsetsControllerCompat getInsetsController(View view) {
        // ViewCompat returns null here when the view is not attached to a window, so callers must
        // check the result.
        return ViewCompat.getWindowInsetsController(view);
    }

    public static void setAccessibilityHeading(View view, boolean heading) {
        ViewCompat.setAccessibilityHeading(view, heading);
    }
}
