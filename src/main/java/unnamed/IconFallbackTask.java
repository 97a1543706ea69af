package unnamed;

import android.widget.HorizontalScrollView;

import zennotec.launcher.jarvis.icons.IconStudioActivity;

/**
 * Kind 2: after Icon Studio rebuilt its content, restores the vertical scroll position and, in the
 * wizard, each tile row's horizontal offset as saveScrollPositions kept it.
 */
public final class IconFallbackTask implements Runnable {
    public final IconStudioActivity activity;
    public final int scrollY;
    public final StudioState state;
    public final int kind;

    public IconFallbackTask(IconStudioActivity activity, int scrollY, StudioState state, int kind) {
        this.activity = activity;
        this.scrollY = scrollY;
        this.state = state;
        this.kind = kind;
    }

    @Override
    public void run() {
        activity.contentScroll.scrollTo(0, scrollY);
        if (state == null) return;
        for (Object row : activity.scrollRows) {
            HorizontalScrollView scrollView = (HorizontalScrollView) row;
            Object offset = state.rowScroll.get(scrollView.getTag());
            if (offset instanceof Integer) scrollView.scrollTo((Integer) offset, 0);
        }
    }
}
