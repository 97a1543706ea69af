package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.R;

/**
 * Draws a hairline divider under each app row of the picker that another app row follows. Header
 * rows (rows.isEnabled) and the row before a header get none. The line starts after the 16 dp
 * row padding.
 */
public final class RowDecoration extends RecyclerView.ItemDecoration {
    public final LabelProvider rows;
    public final Paint paint = new Paint();
    public final float inset;

    public RowDecoration(Context context, LabelProvider rows) {
        this.rows = rows;
        float density = context.getResources().getDisplayMetrics().density;
        paint.setColor(context.getColor(R.color.ds_divider));
        paint.setStrokeWidth(Math.max(1f, density * 0.5f));
        this.inset = 16f * density;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) return;
        int count = adapter.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position < 0 || position + 1 >= count) continue;
            if (rows.isEnabled(position) || rows.isEnabled(position + 1)) continue;
            float y = child.getBottom() + child.getTranslationY();
            canvas.drawLine(child.getLeft() + inset, y, child.getRight() - inset, y, paint);
        }
    }
}
