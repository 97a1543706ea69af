/*
 * Adapts the presenter's menu to a list while hiding the expanded item, if there is one. The
 * hidden item's position in the visible items is cached in expandedIndex, and getCount and getItem
 * shift around it. notifyDataSetChanged recomputes that position before the list reloads.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nex3z.flowlayout.R;

import java.util.ArrayList;

public final class MenuAdapter extends BaseAdapter {
   public final MenuPresenter presenter;
   // Position of the expanded item in the visible items, or -1; that item is left out of the list
   public int expandedIndex = -1;

   public MenuAdapter(MenuPresenter presenter) {
      this.presenter = presenter;
      this.findExpandedIndex();
   }

   public final void findExpandedIndex() {
      MenuItem02 expanded = this.presenter.menu.expandedItem;
      if (expanded != null) {
         // The visible items are refreshed before they are read, so the index matches the current
         // list.
         this.presenter.menu.refreshItems();
         ArrayList items = this.presenter.menu.visibleItems;
         int size = items.size();

         for (int i = 0; i < size; ++i) {
            // Matching is by reference, not equals.
            if ((MenuItem02) items.get(i) == expanded) {
               this.expandedIndex = i;
               return;
            }
         }
      }

      this.expandedIndex = -1;
   }

   @Override
   public final MenuItem02 getItem(int position) {
      this.presenter.menu.refreshItems();
      ArrayList items = this.presenter.menu.visibleItems;
      int expanded = this.expandedIndex;
      // Positions at or after the hidden item move up by one; with expandedIndex 2, positions 0
      // and 1 map directly and position 2 returns item 3.
      if (expanded >= 0 && position >= expanded) {
         ++position;
      }

      return (MenuItem02) items.get(position);
   }

   @Override
   public final int getCount() {
      this.presenter.menu.refreshItems();
      int size = this.presenter.menu.visibleItems.size();
      if (this.expandedIndex < 0) {
         return size;
      }
      return size - 1;
   }

   @Override
   public final long getItemId(int position) {
      // Ids are plain positions, so they are not stable when items shift.
      return (long) position;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      View view = convertView;
      if (convertView == null) {
         // The inflated layout must produce an ItemDataHolder, because the view is cast to it
         // below.
         view = this.presenter.inflater.inflate(R.layout.abc_list_menu_item_layout, parent, false);
      }

      ((ItemDataHolder) view).setItemData(this.getItem(position));
      return view;
   }

   @Override
   public final void notifyDataSetChanged() {
      // The hidden position is recomputed before observers are notified, so getCount and getItem
      // already use the new value when the list reloads.
      this.findExpandedIndex();
      super.notifyDataSetChanged();
   }
}
