package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.wallpapers.chitr.ChitrShowcaseStrip;

/**
 * Spacing of the Chitr showcase row: an 8dp gap after every card but the last, so the first and
 * last cards still line up with the row's side padding (the screen margin).
 */
public final class ShowcaseStripCallback extends RecyclerView.ItemDecoration {
    public final ChitrShowcaseStrip strip;

    public ShowcaseStripCallback(ChitrShowcaseStrip strip) {
        this.strip = strip;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        boolean last = position == RecyclerView.NO_POSITION || position >= count - 1;
        int gap = last ? 0 : this.strip.dpToPx(8);
        if (parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            outRect.set(gap, 0, 0, 0);
        } else {
            outRect.set(0, 0, gap, 0);
        }
    }
}
