/*
 * Adds top spacing to app picker rows that the adapter reports as enabled, except the row at
 * position 0.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.settings.AppPickerAdapter;

/** Spacing of the app picker list: a gap above each letter header except the first row. */
public final class SpacingDecoration extends RecyclerView.ItemDecoration {
    public final AppPickerAdapter adapter;
    public final int gap;

    public SpacingDecoration(Context context, AppPickerAdapter adapter) {
        this.adapter = adapter;
        // Converted to pixels once; at density 3, 12dp becomes 36px.
        this.gap = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f,
                context.getResources().getDisplayMetrics()));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A detached view gives NO_POSITION (-1), which fails position > 0 and gets no gap.
        outRect.top = position > 0 && adapter.isEnabled(position) ? gap : 0;
    }
}
