/*
 * Builds and shows a popup menu for a long-pressed home tile, handing its state back to the
 * fragment. Before any menu is built, the handler writes the press position, item and view into
 * the fragment's pending fields, sets pendingDragReset and makes the grid intercept touches. Each
 * menu is stored in fragment.pendingAnimation and given a HomeFragmentTask with code 0 as its
 * dismiss listener. Menu actions are HomeActionTask objects that differ only by an integer code: 2
 * rename folder, 3 remove folder, 4 remove tile, 5 passed to the app menu.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.homepage.HomeGridItem;
import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;

/**
 * OnLongClickListener attached to home grid tiles.
 *
 * <p>Records the current raw touch position (so the popup can anchor near the finger),
 * then shows the menu for the tile's kind: folder (0), app (1) or any other tile.
 */
public final class JarvisHomeTileLongClickHandler implements View.OnLongClickListener {

    public final int kind;
    public final JarvisHomeFragment fragment;
    public final HomeGridItem  item;


    public JarvisHomeTileLongClickHandler(JarvisHomeFragment fragment, HomeGridItem item, int kind) {
        this.kind     = kind;
        this.fragment = fragment;
        this.item     = item;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Ignore the press while a drag or another tile menu is active.
        if (fragment.dragActive || fragment.pendingDragReset) return false;
        // Returns true here to consume the press without showing anything; this check runs before
        // any fragment state is touched.
        if (item == null || view == null || !fragment.isAdded()) return true;
        Context context = fragment.requireContext();

        // Record press position so the popup can anchor and animate from the right place.
        fragment.pendingHoverX = fragment.rawTouchX;
        fragment.pendingHoverY = fragment.rawTouchY;
        fragment.pendingHoverItem   = item;
        fragment.pendingHoverView   = view;
        fragment.pendingDragReset   = true;

        // While the menu is up, the grid intercepts touches and the parent pagers are locked.
        fragment.homeGrid.setInterceptTouches(true);
        fragment.lockParentPagers();

        switch (kind) {
            case 0: {
                Drawable addIcon    = context.getDrawable(R.drawable.ic_menu_add_folder);
                Drawable renameIcon = context.getDrawable(R.drawable.baseline_edit_24);
                Drawable removeIcon = context.getDrawable(R.drawable.ic_hud_remove);
                TileMenuBuilder builder = new TileMenuBuilder(context);

                builder.setAnchorView(view);

                // Header with the folder name and an "add" icon.
                String headerTitle = item.getDisplayFolderName();
                // The header shows the folder name with the add icon; a null headerAction gives
                // the header no click action.
                builder.showHeader = true; builder.headerTitle = headerTitle; builder.headerIcon = addIcon; builder.headerAction = null;

                builder.addDivider();
                builder.addItem(R.id.action_rename_folder,  "Rename", renameIcon, new HomeActionTask(fragment, item, 2));
                builder.addChipItem(R.id.action_remove_folder,  "Remove", removeIcon, new HomeActionTask(fragment, item, 3));

                (fragment.pendingAnimation = builder.show()).dismissListener = new HomeFragmentTask(fragment, 0);
                break;
            }
            case 1: {
                // For app tiles the payload id is used as the package name; the activity class
                // comes from the package's launch intent.
                String packageName = item.getPayloadId();
                String className;
                try {
                    Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                    if (launchIntent != null && launchIntent.getComponent() != null) {
                        className = launchIntent.getComponent().getClassName();
                    } else {
                        // No launch intent, no component, or an exception from the lookup all fall
                        // back to an empty class name.
                        className = "";
                    }
                } catch (Exception e) {
                    className = "";
                }
                // A shortcut action is offered only for APP items whose loadShortcuts call returns
                // a non-empty list; otherwise null is passed and no shortcut entry is given.
                ShortcutPickerTask shortcutsAction = item.getType() == ItemType.APP && !fragment.loadShortcuts(context, item, 1).isEmpty()
                        ? new ShortcutPickerTask(fragment, view, item) : null;
                // The app menu is positioned with the hover coordinates just copied from the raw
                // touch point.
                BillingController popup = AppMenuUtils.buildAppMenu(fragment.requireActivity(), view, 0, fragment.pendingHoverX, fragment.pendingHoverY,
                        packageName, className, "", new HomeActionTask(fragment, item, 5), true, shortcutsAction);
                // Set even when buildAppMenu returns null, which clears any earlier pending popup.
                fragment.pendingAnimation = popup;
                if (popup != null) {
                    popup.dismissListener = new HomeFragmentTask(fragment, 0);
                }
                break;
            }
            default: {
                Drawable removeIcon = context.getDrawable(R.drawable.ic_hud_remove);
                TileMenuBuilder builder = new TileMenuBuilder(context);

                builder.setAnchorView(view);
                // Tiles that are neither folders nor apps get only a remove chip.
                builder.addChipItem(R.id.action_remove_tile,  "Remove", removeIcon, new HomeActionTask(fragment, item, 4));

                (fragment.pendingAnimation = builder.show()).dismissListener = new HomeFragmentTask(fragment, 0);
                break;
            }
        }

        // Every path past the first check consumes the long press.
        return true;
    }

}
