package zennotec.launcher.jarvis.category;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppEntry4;
import unnamed.CategoryRailDecoration;
import unnamed.DragTouchCallback;
import unnamed.DragTouchHelper;
import unnamed.ItemRemovalHandler;
import unnamed.ThemeUtils;

/**
 * The category rail of the category page: a vertical list of the categories (RailRowView rows)
 * at one screen edge. A tap selects a category, a long press enters edit mode, where a tap renames,
 * the remove icon removes and a long press drags a row to reorder. The selected row is marked by
 * an accent bar that slides to it; a row a dragged app hovers is highlighted.
 */
public class CategoryRailView extends RecyclerView {
    /** Glow layers behind a highlighted tick's diamond: {size factor, alpha fraction}. */
    public static final float[][] DIAMOND_GLOW_LAYERS = {{3.0f, 0.08f}, {2.2f, 0.18f}, {1.6f, 0.4f}};

    public final ArrayList<AppEntry4> items = new ArrayList<>();
    public final CategoryRailAdapter railAdapter;
    public final DragTouchHelper dragHelper;
    public int selectedPosition = -1;
    public int highlightedPosition = -1;
    public boolean editMode;
    /** The screen edge the rail sits at (Gravity.START or Gravity.END); rows align against it. */
    public int railGravity = Gravity.START;
    public int accentColor;
    public int highlightColor;
    public final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF highlightRect = new RectF();
    public boolean pivotScaleActive;
    public float pivotY;
    public float pivotScale = 1f;
    /** Selection slide: from slideStartY to the selected row's top as slideOffset goes 0 to 1. */
    public boolean sliding;
    public float slideStartY;
    public float slideOffset;
    public ValueAnimator slideAnimator;

    public ItemRemovalHandler selectListener;
    public ItemRemovalHandler removeListener;
    public ItemRemovalHandler reorderListener;
    public ItemRemovalHandler renameListener;
    public ItemRemovalHandler editModeListener;

    public CategoryRailView(Context context) {
        this(context, null);
    }

    public CategoryRailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryRailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context));
        setClipChildren(false);
        setClipToPadding(false);
        accentColor = ThemeUtils.getAccentColor(context);
        highlightColor = ThemeUtils.getPrimaryColor(context);
        indicatorPaint.setStyle(Paint.Style.FILL);
        railAdapter = new CategoryRailAdapter(this);
        setAdapter(railAdapter);
        addItemDecoration(new CategoryRailDecoration(this, 0));
        addItemDecoration(new CategoryRailDecoration(this, 1));
        dragHelper = new DragTouchHelper(new DragTouchCallback(1, this));
        dragHelper.attachToRecyclerView(this);
    }

    /** Holds one rail row. */
    public static final class RailHolder extends ViewHolder {
        public final RailRowView row;

        public RailHolder(RailRowView row) {
            super(row);
            this.row = row;
        }
    }

    public static int dpToPx(CategoryRailView rail, int dp) {
        return Math.round(dp * rail.getResources().getDisplayMetrics().density);
    }

    public static float dp(CategoryRailView rail, float dp) {
        return dp * rail.getResources().getDisplayMetrics().density;
    }

    public void setRailEdge(int gravity) {
        this.railGravity = gravity;
        railAdapter.notifyDataSetChanged();
    }

    public void setOnCategorySelectedListener(ItemRemovalHandler listener) {
        this.selectListener = listener;
    }

    public void setOnCategoryRemoveListener(ItemRemovalHandler listener) {
        this.removeListener = listener;
    }

    public void setOnCategoriesReorderedListener(ItemRemovalHandler listener) {
        this.reorderListener = listener;
    }

    public void setOnCategoryRenameListener(ItemRemovalHandler listener) {
        this.renameListener = listener;
    }

    public void setOnEditModeRequestListener(ItemRemovalHandler listener) {
        this.editModeListener = listener;
    }

    /**
     * Shows these categories and selects the one named selectName, else the one at the same
     * position as before, else the first.
     */
    public void setCategories(List<AppEntry4> categories, String selectName) {
        int previous = selectedPosition;
        items.clear();
        items.addAll(categories);
        selectedPosition = -1;
        for (int i = 0; i < items.size() && selectName != null; i++) {
            if (selectName.equals(items.get(i).name)) {
                selectedPosition = i;
                break;
            }
        }
        if (selectedPosition < 0 && !items.isEmpty()) {
            selectedPosition = previous >= 0 && previous < items.size() ? previous : 0;
        }
        highlightedPosition = -1;
        railAdapter.notifyDataSetChanged();
        invalidate();
    }

    /** The categories in rail order. */
    public List<AppEntry4> getCategories() {
        return items;
    }

    public AppEntry4 getSelectedCategory() {
        return selectedPosition >= 0 && selectedPosition < items.size() ? items.get(selectedPosition) : null;
    }

    /** Rebinds and redraws after selectedPosition changed. */
    public void refreshSelection() {
        if (selectedPosition >= items.size()) {
            selectedPosition = items.isEmpty() ? -1 : items.size() - 1;
        }
        invalidate();
    }

    public void setEditMode(boolean enabled) {
        if (editMode == enabled) return;
        editMode = enabled;
        railAdapter.notifyDataSetChanged();
    }

    /** Highlights the row at index (a dragged app hovers it); -1 clears it. */
    public void setHighlightIndex(int index) {
        if (highlightedPosition == index) return;
        int old = highlightedPosition;
        highlightedPosition = index;
        if (old >= 0 && old < items.size()) railAdapter.notifyItemChanged(old);
        if (index >= 0 && index < items.size()) railAdapter.notifyItemChanged(index);
        invalidate();
    }

    /** The rail's area on screen. */
    public void getHitBounds(Rect bounds) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        bounds.set(location[0], location[1], location[0] + getWidth(), location[1] + getHeight());
    }

    /** Index of the row under the screen point, or -1. */
    public int indexAt(int x, int y) {
        if (!isShown()) return -1;
        int[] location = new int[2];
        getLocationOnScreen(location);
        float localX = x - location[0];
        float localY = y - location[1];
        if (localX < 0 || localX > getWidth()) return -1;
        View child = findChildViewUnder(localX, localY);
        if (child == null) return -1;
        int position = getChildAdapterPosition(child);
        return position >= 0 && position < items.size() ? position : -1;
    }

    /** The accent bar at the rail edge next to the selected row, sliding while it moves. */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (selectedPosition < 0) return;
        ViewHolder holder = findViewHolderForAdapterPosition(selectedPosition);
        if (holder == null) return;
        View row = holder.itemView;
        float top = row.getTop() + row.getTranslationY();
        if (sliding) {
            top = slideStartY + (top - slideStartY) * slideOffset;
        }
        float inset = dp(this, 12);
        float width = Math.max(2f, dp(this, 2));
        float left = railGravity == Gravity.END ? 0f : getWidth() - width;
        indicatorPaint.setColor(accentColor);
        canvas.drawRect(left, top + inset, left + width, top + row.getHeight() - inset, indicatorPaint);
    }
}
