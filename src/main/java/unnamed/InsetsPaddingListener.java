/*
 * Sets all four paddings of the view to the system bar insets and returns the insets unconsumed.
 * Any padding from the layout is overwritten; for example, a 16px bottom padding becomes the
 * navigation bar height.
 */
package unnamed;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import zennotec.launcher.jarvis.settings.ThemePreviewActivity;

/** Keeps the theme preview's content clear of the system bars when they show. */
public final class InsetsPaddingListener implements OnApplyWindowInsetsListener {
    public final ThemePreviewActivity activity;

    public InsetsPaddingListener(ThemePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return insets;
    }
}
