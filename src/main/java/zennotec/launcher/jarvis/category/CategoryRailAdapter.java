/*
 * Binds each category of a CategoryRailView into a RailRowView, reading the rail's items,
 * selection, highlight, gravity and edit mode on every bind. Rows are rebuilt from scratch each
 * time, so the rail must call notifyItemChanged for rows whose selection or highlight changes, as
 * RailClickListener does. Taps, long-presses and remove taps go to RailClickListener and
 * RailLongClickListener together with the holder, so they look up the position when the event
 * happens.
 */
package zennotec.launcher.jarvis.category;

import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.AppCategoryUtils;
import unnamed.AppEntry4;
import unnamed.ThemeUtils;

public final class CategoryRailAdapter extends RecyclerView.Adapter<CategoryRailView.RailHolder> {
    public final CategoryRailView railView;

    public CategoryRailAdapter(CategoryRailView railViewParam) {
        railView = railViewParam;
    }

    @Override
    public int getItemCount() {
        return railView.items.size();
    }

    @Override
    public void onBindViewHolder(CategoryRailView.RailHolder holder, int position) {
        RailRowView row = holder.row;
        AppEntry4 category = (AppEntry4) railView.items.get(position);
        // Children are removed and re-added on each bind so the remove icon is attached only while
        // edit mode is on.
        row.removeAllViews();

        // Compute selection state
        int bindingPos = holder.getBindingAdapterPosition();
        CategoryRailView cr = row.railView;
        boolean isSelected = (bindingPos == cr.selectedPosition);
        boolean isHighlighted = (bindingPos == cr.highlightedPosition);
        boolean isActive = isSelected || isHighlighted;
        // Text aligns to the side opposite the rail: END rail gravity (8388613) gives START text
        // (8388611), anything else gives END.
        int textGravity = (cr.railGravity == 8388613) ? 8388611 : 8388613;

        row.label.setText(AppCategoryUtils.getDisplayName(row.getContext(), category.name));
        row.label.setMaxEms(12);
        row.label.setGravity(textGravity);
        int activeColor = ThemeUtils.getPrimaryColor(row.getContext());
        // Inactive rows use the primary colour at alpha 138 of 255 plus 0.85 view alpha, about
        // 0.46 opacity overall.
        row.label.setTextColor(isActive ? activeColor : ThemeUtils.withAlpha(activeColor, 138));
        row.label.setAlpha(isActive ? 1.0f : 0.85f);

        // Only the highlighted row gets a translucent chip (alpha 56, 8dp corners); others are
        // cleared because rows are reused.
        if (isHighlighted) {
            GradientDrawable chipBg = new GradientDrawable();
            chipBg.setColor(ThemeUtils.withAlpha(ThemeUtils.getPrimaryColor(row.getContext()), 56));
            chipBg.setCornerRadius((float) CategoryRailView.dpToPx(cr, 8));
            row.setBackground(chipBg);
        } else {
            row.setBackground(null);
        }

        int labelPad6 = CategoryRailView.dpToPx(cr, 6);
        int labelPad17 = CategoryRailView.dpToPx(cr, 17);
        // The wider 17dp padding goes on the left when the rail gravity is END, else on the right
        int startPad = (cr.railGravity == 8388613) ? labelPad17 : labelPad6;
        int endPad = (cr.railGravity == 8388613) ? labelPad6 : labelPad17;
        row.label.setPadding(startPad, 0, endPad, 0);

        row.setPadding(0, 0, 0, 0);

        row.addView(row.label);

        if (cr.editMode) {
            row.addView(row.removeIcon);
        }

        // Action 0 is the row tap and 1 the remove-icon tap in RailClickListener.
        row.setOnClickListener(new RailClickListener(row, holder, 0));
        row.setOnLongClickListener(new RailLongClickListener(row, holder));
        row.removeIcon.setOnClickListener(new RailClickListener(row, holder, 1));
    }

    @Override
    public CategoryRailView.RailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RailRowView row = new RailRowView(railView, railView.getContext());
        return new CategoryRailView.RailHolder(row);
    }
}
