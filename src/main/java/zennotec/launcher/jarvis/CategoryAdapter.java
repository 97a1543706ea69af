/*
 * Shows category entries as cards in a dialog list, with the checkmark and the selected background
 * shown only on enabled entries. categories and context are plain fields with no constructor, so
 * both must be set before the RecyclerView lays out; a null categories list throws
 * NullPointerException in getItemCount.
 */
package zennotec.launcher.jarvis;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import unnamed.ClickActionListener2;
import unnamed.KeyValueEntry;

public final class CategoryAdapter
   extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List categories;
    public Context context;

    public final RecyclerView.ViewHolder onCreateViewHolder(
       ViewGroup parent,
       int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_category_dialog, parent, false);
        return new FolderFragment$CategorySelectionAdapter$ViewHolder(this, view);
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        KeyValueEntry category = (KeyValueEntry) this.categories.get(position);
        FolderFragment$CategorySelectionAdapter$ViewHolder categoryHolder = (FolderFragment$CategorySelectionAdapter$ViewHolder) holder;
        categoryHolder.name.setText(category.key);
        // Both branches set the checkbox visibility and the card background, so a recycled card
        // shows only the current entry's state.
        if (category.enabled) {
            categoryHolder.checkbox.setVisibility(View.VISIBLE);
            categoryHolder.root.setBackgroundResource(R.drawable.ds_card_selected);
            categoryHolder.checkbox.setColorFilter(this.context.getColor(R.color.ds_text_primary));
        } else {
            categoryHolder.checkbox.setVisibility(View.GONE);
            categoryHolder.root.setBackgroundResource(R.drawable.ds_card_bg);
        }
        // The click listener receives the entry and its position as they are at bind time.
        categoryHolder.root.setOnClickListener(new ClickActionListener2(this, category, position, 0));
    }

    public final int getItemCount() {
        return this.categories.size();
    }
}
