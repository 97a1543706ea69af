/*
 * Holds one row of the category selection list, caching its name text, check image and root view
 * so later binding can update them without repeated lookups, and sets the name's typeface from
 * ThemeUtils using the adapter's context.
 */
package zennotec.launcher.jarvis;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.ThemeUtils;

class FolderFragment$CategorySelectionAdapter$ViewHolder extends RecyclerView.ViewHolder {
    final CategoryAdapter adapter;
    TextView name;
    ImageView checkbox;
    View root;

    public FolderFragment$CategorySelectionAdapter$ViewHolder(CategoryAdapter selectionAdapter, View view) {
        super(view);
        this.adapter = selectionAdapter;
        this.name = (TextView) view.findViewById(R.id.category_name);
        this.checkbox = (ImageView) view.findViewById(R.id.category_check);
        this.root = view.findViewById(R.id.category_item_root);
        this.name.setTypeface(ThemeUtils.getTypeface(selectionAdapter.context));
    }
}
