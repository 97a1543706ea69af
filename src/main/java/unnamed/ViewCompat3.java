/*
 * Two static names that both forward to ViewCompat.setOnApplyWindowInsetsListener, so either one
 * installs an insets listener on a view.
 */
package unnamed;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;

/**
 * Window-insets listeners bound through AndroidX ViewCompat.
 */
public final class ViewCompat3 {

    private ViewCompat3() { }

    public static void setInsetsListener(View view, OnApplyWindowInsetsListener listener) {
        ViewCompat.setOnApplyWindowInsetsListener(view, listener);
    }

    /**
     * Behaves exactly like setInsetsListener. Each call replaces the view's previous insets
     * listener.
     */
    public static void setOnApplyWindowInsetsListener(View view, OnApplyWindowInsetsListener listener) {
        ViewCompat.setOnApplyWindowInsetsListener(view, listener);
    }
}
