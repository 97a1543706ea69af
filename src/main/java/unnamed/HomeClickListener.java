/*
 * Handles taps on the home page; each listener instance is bound to one fragment and to a fixed
 * action code chosen when it is built. Every branch reads or changes state held on the fragment,
 * such as its editing flag, drag flags, grid and page id, rather than keeping its own. The edit
 * branch turns on touch interception, locks the parent pagers and then switches the fragment into
 * edit mode. The add branch finds a free grid cell and anchors a menu to the tapped view. The
 * rename branch opens a text dialog whose save step goes to a TaskDispatcher.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.homepage.HomeGridLayout;
import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;

import java.util.Set;

/**
 * Click handler of the home page: action 0 toggles edit mode, action 1 opens the
 * menu for the first free cell, any other action opens the rename-page dialog.
 */
public final class HomeClickListener implements View.OnClickListener {
   public final int action;
   public final JarvisHomeFragment fragment;

   public HomeClickListener(JarvisHomeFragment fragment, int action) {
      this.action = action;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      JarvisHomeFragment fragment = this.fragment;
      // The action is read on every tap, so one listener class serves several buttons that differ
      // only by the code passed to the constructor.
      switch (this.action) {
         case 0: {
            boolean editing = fragment.isEditing;
            // While editing, a tap only resets the pending drag and does not leave edit mode here.
            if (editing) {
               fragment.resetPendingDrag();
            } else if (!editing && fragment.canEditPage()) {
               HomeGridLayout grid = fragment.homeGrid;
               // Edit mode starts only when the grid exists and no drag is running or waiting to
               // be reset; otherwise the tap is ignored.
               if (grid != null && !fragment.dragActive && !fragment.pendingDragReset) {
                  // The flag is set first, so the next tap on this action takes the editing branch
                  // above.
                  fragment.isEditing = true;
                  grid.setInterceptTouches(true);
                  fragment.lockParentPagers();
                  fragment.enterEditMode();
                  Toast.makeText(fragment.requireContext(), "Edit mode \u2014 drag to rearrange, \u2715 to remove, tap empty space when done", 0).show();
               }
            }
            break;
         }
         case 1: {
            HomeGridLayout grid = fragment.homeGrid;
            int[] freeCell = null;

            // 4 columns x 7 rows
            for (int cell = 0; cell < 28; ++cell) {
               int x = cell % 4;
               int y = cell / 4;
               if (!grid.isCellCovered(x, y)) {
                  freeCell = new int[]{x, y};
                  break;
               }
            }

            if (freeCell == null) {
               Toast.makeText(fragment.requireContext(), fragment.requireContext().getString(R.string.page_is_full), 0).show();
            } else {
               int[] location = new int[2];
               view.getLocationOnScreen(location);
               // The menu is anchored at the horizontal centre of the tapped view's top edge; a
               // view at screen x 100 and 40 pixels wide gives x 120.
               fragment.showHomeMenu(freeCell[0], freeCell[1], location[0] + view.getWidth() / 2, location[1]);
            }
            break;
         }
         default: {
            Set pendingPages = JarvisHomeFragment.pendingReloadPages;
            if (fragment.canEditPage()) {
               PageConfigManager manager = PageConfigManager.getInstance(fragment.requireContext());
               PageConfig page = manager.findPageById(fragment.pageId);
               // If no page matches the fragment's page id, the tap does nothing.
               if (page != null) {
                  InputDialogBuilder dialog = new InputDialogBuilder(fragment.requireContext());
                  dialog.title = fragment.requireContext().getString(R.string.rename_page_title);
                  dialog.hint = fragment.requireContext().getString(R.string.page_name_hint);
                  dialog.initialText = page.displayName;
                  dialog.maxLength = 30;
                  dialog.cancelText = fragment.requireContext().getString(R.string.cancel_str);
                  dialog.dismissAction = null;
                  String saveText = fragment.requireContext().getString(R.string.save_button);
                  // The save handler is a TaskDispatcher built from the fragment, action code 14
                  // and the config manager, and the dialog receives it through its extras field.
                  TaskDispatcher saveAction = new TaskDispatcher(fragment, 14, manager);
                  dialog.confirmText = saveText;
                  dialog.extras = saveAction;
                  dialog.show();
               }
            }
         }
      }

   }
}
