package zennotec.launcher.jarvis.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.homepage.AppPickerSheet;

import unnamed.AppCategoryUtils;
import unnamed.CategoryAppRow;
import unnamed.LabelProvider;
import unnamed.PackageCategories;
import unnamed.TaskDispatcher;

/**
 * The list of a category's "add apps" dialog: every launcher app with a check mark, filtered by
 * the search text (query) and the category chosen in the filter row. Tapping a row picks or drops
 * it; selectionListener hears the picked count.
 */
public final class CategoryAppPicker extends RecyclerView.Adapter<AppPickerSheet.AppHolder> implements LabelProvider {
    public final Context context;
    public final List<CategoryAppRow> rows;
    public final ArrayList<CategoryAppRow> visibleRows = new ArrayList<>();
    public TaskDispatcher selectionListener;
    /** Lower-case search text; "" shows every app. */
    public String query = "";
    /** Category of the filter row; null shows every app. */
    public String category;

    public CategoryAppPicker(Context context, List<CategoryAppRow> rows) {
        this.context = context;
        this.rows = rows;
        visibleRows.addAll(rows);
    }

    /** Shows the apps whose label contains query (and that are in the chosen category). */
    public final void applyQuery() {
        visibleRows.clear();
        for (CategoryAppRow row : rows) {
            if (!query.isEmpty() && (row.label == null || !row.label.toLowerCase(Locale.getDefault()).contains(query))) continue;
            if (category != null && !category.equals(PackageCategories.categories.get(row.packageName))) continue;
            visibleRows.add(row);
        }
        notifyDataSetChanged();
    }

    public final void setCategory(String category) {
        this.category = category;
        applyQuery();
    }

    /** Position of the first shown app whose label starts with letter ("#": not a letter), or -1. */
    public final int positionForLetter(String letter) {
        for (int i = 0; i < visibleRows.size(); i++) {
            if (getLabel(i).equalsIgnoreCase(letter)) return i;
        }
        return -1;
    }

    public final int selectedCount() {
        int count = 0;
        for (CategoryAppRow row : rows) {
            if (row.selected) count++;
        }
        return count;
    }

    @Override
    public int getItemCount() {
        return visibleRows.size();
    }

    @Override
    public AppPickerSheet.AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_picker_row, parent, false);
        return new AppPickerSheet.AppHolder(view);
    }

    @Override
    public void onBindViewHolder(AppPickerSheet.AppHolder holder, int position) {
        CategoryAppRow row = visibleRows.get(position);
        holder.label.setText(row.label);
        AppCategoryUtils.loadAppIcon(context.getApplicationContext(), row.packageName, holder.icon);
        holder.check.setImageResource(row.selected ? R.drawable.baseline_check_24 : R.drawable.bg_picker_check_ring);
        holder.itemView.setOnClickListener(v -> {
            row.selected = !row.selected;
            notifyItemChanged(holder.getBindingAdapterPosition());
            if (selectionListener != null) {
                selectionListener.onRangeChanged(selectedCount(), rows.size());
            }
        });
    }

    /** No row of this list is a header. */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    /** The first letter of the row's label, "#" when it is not A-Z. */
    @Override
    public String getLabel(int position) {
        if (position < 0 || position >= visibleRows.size()) return "";
        return AppPickerSheet.firstLetter(visibleRows.get(position).label);
    }
}
