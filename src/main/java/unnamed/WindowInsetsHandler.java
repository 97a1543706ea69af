package unnamed;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.graphics.Insets;

/** Pads a full-screen root by the system bars (kind 12: the badge settings screen) and hands the insets on. */
public final class WindowInsetsHandler implements OnApplyWindowInsetsListener {
    public final int kind;

    public WindowInsetsHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return insets;
    }
}
