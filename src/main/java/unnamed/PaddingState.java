/*
 * Pads the view by its base padding plus the system-bar insets each time insets arrive. With a
 * footer, the view's bottom padding stays at its base. The footer's bottom margin takes the bar
 * height instead, so the footer sits above the bar. The same insets are returned, so they are not
 * consumed here.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Edge-to-edge padding of a screen: its base padding plus the system bars, and the footer's base
 * bottom margin plus the navigation bar, so the footer stays above it.
 */
public final class PaddingState implements OnApplyWindowInsetsListener {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;
    /**
     * The applied footer margin is this plus the bottom bar inset, e.g. base 16 and a 48 px bar
     * give 64.
     */
    public final int footerBaseBottom;
    public final View footer;

    public PaddingState(int left, int top, int right, int bottom, int footerBaseBottom, View footer) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.footerBaseBottom = footerBaseBottom;
        this.footer = footer;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(left + bars.left, top + bars.top, right + bars.right,
                footer != null ? bottom : bottom + bars.bottom);
        if (footer != null && footer.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) footer.getLayoutParams();
            lp.bottomMargin = footerBaseBottom + bars.bottom;
            footer.setLayoutParams(lp);
        }
        return insets;
    }
}
