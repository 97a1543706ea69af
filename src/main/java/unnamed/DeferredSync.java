package unnamed;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import zennotec.launcher.jarvis.assistant.AssistantActivity;

/**
 * The assistant screen's insets: the header clears the status bar (its base padding plus the
 * bar), and the console keeps above the navigation bar and the system keyboard.
 */
public final class DeferredSync implements OnApplyWindowInsetsListener {
    public final AssistantActivity activity;
    public final int basePad;
    public final View header;

    public DeferredSync(AssistantActivity activity, int basePad, View header) {
        this.activity = activity;
        this.basePad = basePad;
        this.header = header;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        Insets ime = insets.getInsets(WindowInsetsCompat.Type.ime());
        if (header != null) {
            header.setPadding(header.getPaddingLeft(), basePad + bars.top, header.getPaddingRight(), header.getPaddingBottom());
        }
        activity.systemBarInset = bars.bottom;
        activity.imeInset = ime.bottom;
        activity.applyInsetPadding();
        return insets;
    }
}
