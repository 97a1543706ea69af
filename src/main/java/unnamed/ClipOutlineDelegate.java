package unnamed;

import android.view.View;

/**
 * Installs a ClipOutlineProvider on the target view when constructed. attachTo turns outline
 * clipping on only while visible is false, invalidating the outline in that case and the whole
 * view otherwise.
 */
public final class ClipOutlineDelegate extends ClipShape {

    public ClipOutlineDelegate(View target) {
        setupOutline(target);
    }

    private void setupOutline(View target) {
        target.setOutlineProvider(new ClipOutlineProvider(2, this));
    }

    @Override
    public final void attachTo(View v) {
        boolean z = this.visible;
        v.setClipToOutline(!z);
        if (z) {
            v.invalidate();
        } else {
            v.invalidateOutline();
        }
    }

    @Override
    public final boolean isReady() {
        return this.visible;
    }
}
