package unnamed;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import zennotec.launcher.jarvis.settings.ThemePreviewActivity;

/**
 * The theme preview's screenshot pager (kind 1): when a swipe settles, the page it snapped to
 * becomes the current screenshot, so the dots and the auto-scroll go on from there.
 */
public final class ScreenshotScrollListener extends RecyclerView.OnScrollListener {
    public final ThemePreviewActivity activity;
    public final SnapHelper snapHelper;
    public final LinearLayoutManager layoutManager;
    public final int kind;

    public ScreenshotScrollListener(ThemePreviewActivity activity, SnapHelper snapHelper,
                                    LinearLayoutManager layoutManager, int kind) {
        this.activity = activity;
        this.snapHelper = snapHelper;
        this.layoutManager = layoutManager;
        this.kind = kind;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return;
        View snapped = snapHelper.findSnapView(layoutManager);
        if (snapped == null) return;
        int position = layoutManager.getPosition(snapped);
        if (position == RecyclerView.NO_POSITION) return;
        activity.screenshotIndex = position;
        activity.updateDots(position);
    }
}
