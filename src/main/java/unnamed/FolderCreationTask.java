/*
 * Marks completed[0] true, then, while the fragment is still attached, vibrates briefly, records
 * the folder as the drag source and opens a tile menu with add-apps and remove actions. The menu,
 * or null when no activity or context is available, is written to results[0] so code holding the
 * same array can reach it. It finally stops the main ViewPager from paging and the anchor's parent
 * from intercepting touches.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.R;

public final class FolderCreationTask implements Runnable {
   public final HomeFragment host;
   public final boolean[] completed;
   public final int folderIndex;
   public final BillingController[] results;
   public final RelativeLayout container;
   public final String folderTag;
   public final int itemPosition;
   public final View anchorView;

   public FolderCreationTask(HomeFragment host, boolean[] completed, int folderIndex, BillingController[] results, RelativeLayout container, String title, int itemPosition, View anchorView) {
      this.host = host;
      this.completed = completed;
      this.folderIndex = folderIndex;
      this.results = results;
      this.container = container;
      this.folderTag = title;
      this.itemPosition = itemPosition;
      this.anchorView = anchorView;
   }

   @Override
   public final void run() {
      HomeFragment home = this.host;
      home.getClass();
      // Set before the attach check, so the flag is raised even when the fragment has already left
      // its host.
      this.completed[0] = true;
      if (home.getHost() != null) {
         // A 50 ms one-shot at the default amplitude; skipped when the system returns no vibrator.
         Vibrator vibrator = (Vibrator)home.context.getSystemService("vibrator");
         if (vibrator != null) {
            VibrationEffect effect = VibrationEffect.createOneShot(50L, -1);
            vibrator.vibrate(effect);
         }

         boolean enabled = ThemeUtils.enabled;
         // Stores the folder tag and this folder's index on the fragment as the current drag
         // source.
         home.dragTagName = "TAG_FOLDER";
         home.dragStartIndex = this.folderIndex;
         BillingController menu = null;
         FragmentActivity hostActivity = home.getActivity();
         if (hostActivity != null) {
            Context ctx = home.context;
            if (ctx != null) {
               Drawable folderIcon = ctx.getDrawable(R.drawable.folder_icon_small);
               Drawable addIcon = home.context.getDrawable(R.drawable.ic_hud_add);
               Drawable removeIcon = home.context.getDrawable(R.drawable.ic_hud_remove);
               TileMenuBuilder builder = new TileMenuBuilder(home.context);
               builder.rootView = this.container;
               // The menu is anchored to the container and closes by itself after 2500 ms.
               builder.autoDismissMillis = 2500L;
               builder.setAnchorView(this.container);
               String label = home.context.getString(R.string.folder);
               builder.showHeader = true;
               builder.headerTitle = label;
               builder.headerIcon = folderIcon;
               builder.headerAction = null;
               builder.addDivider();
               label = home.context.getString(R.string.add_apps);
               int itemId = R.id.action_add_apps;
               String tag = this.folderTag;
               // The add action carries the folder tag; the remove chip carries the item position,
               // with its label trimmed of surrounding whitespace.
               DispatchRunnable3 addAction = new DispatchRunnable3(home, 29, tag);
               builder.addItem(itemId, label, addIcon, addAction);
               label = home.context.getString(R.string.remove_str);
               itemId = R.id.action_remove_folder;
               HomeShortcutTask removeAction = new HomeShortcutTask(home, this.itemPosition, 3);
               builder.addChipItem(itemId, label.trim(), removeIcon, removeAction);
               menu = builder.show();
            }
         }

         // Written even when the menu was not built, leaving null for the caller.
         this.results[0] = menu;
         ViewPager2 viewPager = MainActivity.viewPager;
         if (viewPager != null) {
            // Disabling paging and parent interception keeps the following touch movement from
            // being taken by the ViewPager or a scrolling parent.
            viewPager.setUserInputEnabled(false);
         }
         this.anchorView.getParent().requestDisallowInterceptTouchEvent(true);
      }

   }
}
