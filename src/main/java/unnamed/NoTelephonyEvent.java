package unnamed;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * An event posted on the EventBus when a radio is missing (kind 2 no Bluetooth adapter, kind 3 no
 * telephony), and, as kind 1, the wallpaper grid's insets listener that keeps its bottom clear
 * of the navigation bar.
 */
public final class NoTelephonyEvent implements OnApplyWindowInsetsListener, ConfigWriter {

    public final int kind;
    private int baseBottom = -1;

    public NoTelephonyEvent(int kind) {
        this.kind = kind;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        if (baseBottom < 0) baseBottom = view.getPaddingBottom();
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), baseBottom + bars.bottom);
        return insets;
    }

    /** Kind 2: no Bluetooth adapter, so no Bluetooth icon; kind 3: no telephony, so no signal bars. */
    @Override
    public void applyTo(ItemState state) {
        if (kind == 2) state.pinned = false;
        else if (kind == 3) state.enabled = false;
    }
}
