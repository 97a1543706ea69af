package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Two small app helpers under one name, both built from one int:
 * as a window insets listener, the view's bottom padding becomes that base padding (px) plus the
 * navigation bar (Icon Studio's bottom bar, the parallax wallpaper grid);
 * as a status bar change (SignalTracker), the int is the signal level 0..4 (-1 unknown), shown
 * as the bars (ItemState.position).
 */
public final class InsetsListener implements OnApplyWindowInsetsListener, ConfigWriter {
    public final int value;

    public InsetsListener(int value) {
        this.value = value;
    }

    @NonNull
    @Override
    public WindowInsetsCompat onApplyWindowInsets(@NonNull View view, @NonNull WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), value + bars.bottom);
        return insets;
    }

    @Override
    public void applyTo(ItemState state) {
        state.position = value;
    }
}
