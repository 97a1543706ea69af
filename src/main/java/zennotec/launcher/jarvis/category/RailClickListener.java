/*
 * Handles taps on category rail rows: action 0 is a row tap, any other value a remove-icon tap. In
 * edit mode a row tap opens a rename dialog prefilled with the current display name; otherwise it
 * moves the rail's selection, runs a 240ms slide from the old row's position, rebinds both rows,
 * saves the chosen name and asks the fragment to show that category. The remove action deletes the
 * category and reloads the list. Positions come from the holder at click time and are
 * range-checked, so taps on unbound rows are ignored.
 */
package zennotec.launcher.jarvis.category;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;

import java.util.Locale;

import unnamed.AnimatorUpdateListener;
import unnamed.AppCategoryUtils;
import unnamed.AppEntry4;
import unnamed.CategoryFragment;
import unnamed.InputDialogBuilder;
import unnamed.ItemRemovalHandler;
import unnamed.TaskDispatcher;

public final class RailClickListener implements View.OnClickListener {
    public final int action;
    public final RailRowView row;
    public final CategoryRailView.RailHolder holder;

    public RailClickListener(RailRowView row, CategoryRailView.RailHolder holder, int action) {
        this.action = action;
        this.row = row;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        RecyclerView.ViewHolder captured = holder;
        RailRowView clickedRow = row;
        int action = this.action;
        switch (action) {
            case 0: {
                // The position is negative while the row is not bound to the adapter, which each
                // branch rejects before indexing items.
                int pos = captured.getBindingAdapterPosition();
                CategoryRailView cr = clickedRow.railView;
                if (cr.editMode) {
                    if (pos >= 0 && pos < cr.items.size() && cr.renameListener != null) {
                        final AppEntry4 category = (AppEntry4) cr.items.get(pos);
                        final ItemRemovalHandler handler = (ItemRemovalHandler) cr.renameListener;
                        CategoryFragment frag = handler.owner;
                        String currentName = AppCategoryUtils.getDisplayName(frag.context, category.name);
                        // Reset is offered only when the trimmed name, lower-cased with
                        // Locale.ROOT so device language does not matter, is a key of the category
                        // map; the hint then shows the default name.
                        boolean canReset = AppCategoryUtils.getCategoryMap(frag.context).containsKey(category.name.trim().toLowerCase(Locale.ROOT));
                        InputDialogBuilder dialog = new InputDialogBuilder(frag.context);
                        dialog.title = frag.getString(R.string.category_rename_title);
                        String hintText = canReset
                                ? frag.getString(R.string.category_rename_reset_hint, AppCategoryUtils.getDefaultName(frag.context, category.name))
                                : null;
                        dialog.message = hintText;
                        dialog.initialText = currentName;
                        // Names are capped at 24 characters; confirming runs a TaskDispatcher
                        // built with the fragment, code 2 and the category.
                        dialog.maxLength = 24;
                        String cancelTxt = frag.getString(R.string.cancel_str);
                        dialog.cancelText = cancelTxt;
                        dialog.dismissAction = null;
                        String confirmTxt = frag.getString(R.string.category_rename_action);
                        TaskDispatcher task = new TaskDispatcher(frag, 2, category);
                        dialog.confirmText = confirmTxt;
                        dialog.extras = task;
                        dialog.show();
                    }
                    // In edit mode a row tap never changes selection, even when the rename dialog
                    // cannot open.
                    return;
                }
                // Select the tapped category and animate the highlight away from the previous row
                if (pos < 0 || pos >= cr.items.size()) return;
                int previousSelected = cr.selectedPosition;
                // Tapping the already selected row skips the animation and rebinding but still
                // reaches the select listener below.
                if (pos != previousSelected) {
                    cr.selectedPosition = pos;
                    cr.refreshSelection();
                    if (previousSelected >= 0) {
                        RecyclerView.ViewHolder oldHolder = cr.findViewHolderForAdapterPosition(previousSelected);
                        if (oldHolder != null) {
                            // The slide starts from the old row's layout top plus its current
                            // translation.
                            cr.slideStartY = oldHolder.itemView.getTop() + oldHolder.itemView.getTranslationY();
                            cr.sliding = true;
                            cr.slideOffset = 0.0f;
                            cr.slideAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                            cr.slideAnimator.setDuration(240L);
                            cr.slideAnimator.setInterpolator(new DecelerateInterpolator(1.6f));
                            // If the old row is off screen and has no holder, no slide runs but
                            // the selection still changes.
                            cr.slideAnimator.addUpdateListener(new AnimatorUpdateListener(1, cr));
                            cr.slideAnimator.start();
                        }
                    }
                    RecyclerView.Adapter rAdapter = cr.railAdapter;
                    // Both the old and the new row are rebound so their colour and chip follow the
                    // new selection.
                    if (previousSelected >= 0) rAdapter.notifyItemChanged(previousSelected);
                    rAdapter.notifyItemChanged(pos);
                    cr.invalidate();
                }
                if (cr.selectListener != null) {
                    final AppEntry4 cat = (AppEntry4) cr.items.get(pos);
                    CategoryFragment frag = ((ItemRemovalHandler) cr.selectListener).owner;
                    // The name is saved under category_last_selected only when context, category
                    // and name are non-null, while showCategory runs regardless.
                    if (frag.context != null && cat != null && cat.name != null) {
                        MyApplication.getPrefs(frag.context).edit()
                                .putString("category_last_selected", cat.name).apply();
                    }
                    frag.showCategory(cat);
                }
                break;
            }
            default: {
                int pos = captured.getBindingAdapterPosition();
                CategoryRailView cr = clickedRow.railView;
                if (pos >= 0 && pos < cr.items.size() && cr.removeListener != null) {
                    final AppEntry4 cat = (AppEntry4) cr.items.get(pos);
                    CategoryFragment frag = ((ItemRemovalHandler) cr.removeListener).owner;
                    AppCategoryUtils.removeCategory(frag.context, cat.name);
                    // Toast duration 0 is LENGTH_SHORT; loadCategories(false) rebuilds the rail
                    // after the removal.
                    Toast.makeText(frag.context, R.string.category_removed, 0).show();
                    frag.loadCategories(false);
                }
                break;
            }
        }
    }
}
