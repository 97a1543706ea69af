package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import zennotec.launcher.jarvis.settings.LiveWallpaperPreview;

/**
 * The live wallpaper preview is drawn edge to edge: the back arrow and the delete button move
 * below the status bar (their base top margin plus its inset) and the bottom controls keep their
 * base padding above the navigation bar.
 */
public final class PreviewInsetsListener implements OnApplyWindowInsetsListener {
    public final LiveWallpaperPreview activity;
    public final View deleteButton;
    public final int baseTopMargin;
    public final int basePaddingBottom;

    public PreviewInsetsListener(LiveWallpaperPreview activity, View deleteButton, int baseTopMargin, int basePaddingBottom) {
        this.activity = activity;
        this.deleteButton = deleteButton;
        this.baseTopMargin = baseTopMargin;
        this.basePaddingBottom = basePaddingBottom;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        setTopMargin(activity.backArrow, baseTopMargin + bars.top);
        setTopMargin(deleteButton, baseTopMargin + bars.top);
        View bottom = activity.bottomContainer;
        if (bottom != null) {
            bottom.setPadding(bottom.getPaddingLeft(), bottom.getPaddingTop(), bottom.getPaddingRight(),
                    basePaddingBottom + bars.bottom);
        }
        return insets;
    }

    private static void setTopMargin(View view, int top) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) return;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.topMargin = top;
        view.setLayoutParams(lp);
    }
}
