package unnamed;

import android.content.Context;

import androidx.core.widget.NestedScrollView;

import zennotec.launcher.jarvis.wallpapers.chitr.ChitrShowcaseStrip;

/**
 * The scroll view that ChitrShowcaseStrip.embed wraps around a preview screen's bottom controls
 * and the strip: the strip may not fit under the controls on short screens, so the column scrolls
 * (no scroll bar, no overscroll glow).
 */
public final class ShowcaseScrollView extends NestedScrollView {
    public final ChitrShowcaseStrip strip;

    public ShowcaseScrollView(ChitrShowcaseStrip strip, Context context) {
        super(context);
        this.strip = strip;
        setFillViewport(true);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }
}
