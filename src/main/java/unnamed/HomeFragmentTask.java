/*
 * Runnable that performs one of six actions on the home fragment, chosen by kind: clear the
 * pending hover (0), decorate placed items for editing (1), ask to become the default home app
 * (2), open the widget picker (3), start creating a folder in the first free cell (4), and reset
 * drag and placement state (any other value). Cases 1 to 4 return early when the fragment is not
 * added, because requireContext throws on a detached fragment. Case 1 works on the grid's
 * children, their animators and the fragment's overlay list, so it relies on homeGrid holding the
 * items at the time it runs.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.homepage.HomeGridLayout;
import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;

public final class HomeFragmentTask implements Runnable {
    public final JarvisHomeFragment fragment;
    public final int kind;

    public HomeFragmentTask(JarvisHomeFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        final JarvisHomeFragment frag = fragment;
        switch (kind) {
        case 0: {
            frag.clearPendingHover();
            break;
        }
        case 1: {
            // Leaves without doing anything unless editing is on, the grid exists and the fragment is
            // added.
            if (!frag.isEditing || frag.homeGrid == null || !frag.isAdded()) return;

            // Current animations are cancelled before new animators are stored in
            // pendingTranslations.
            frag.cancelAnimations();

            // Edit animators are built only when the display setting enables animation; the remove
            // badges below are added either way.
            if (frag.homeGrid != null && DisplaySettings.getInstance(frag.requireContext()).isAnimationEnabled()) {
                for (int i = 0; i < frag.homeGrid.getChildCount(); i++) {
                    View child = frag.homeGrid.getChildAt(i);
                    ViewGroup.LayoutParams lpCheck = child.getLayoutParams();
                    // Only children with grid layout params and a non-null tag count as placed
                    // items; other children get neither an animator nor a badge.
                    if (!(lpCheck instanceof GridLayoutParams)) continue;
                    if (((GridLayoutParams) lpCheck).tag == null) continue;
                    ObjectAnimator anim = HomeAnimations.createEditAnimator(child);
                    if (anim != null) {
                        // A null animator is not stored.
                        frag.pendingTranslations.put(child, anim);
                    }
                }
            }
            frag.clearOverlays();

            if (frag.homeGrid == null) break;
            float density = frag.getResources().getDisplayMetrics().density;
            // The badge square is 22dp; at a density of 3.0 that is (int) 66.0 = 66 pixels.
            int overlaySize = (int) (22f * density);

            // Put a remove badge over the top-left corner of every placed item
            for (int i = 0; i < frag.homeGrid.getChildCount(); i++) {
                View child = frag.homeGrid.getChildAt(i);
                ViewGroup.LayoutParams lpCheck = child.getLayoutParams();
                if (!(lpCheck instanceof GridLayoutParams)) continue;
                if (((GridLayoutParams) lpCheck).tag == null) continue;

                HaloDrawable halo = HaloDrawable.fromContext(frag.requireContext());
                Drawable removeIcon = frag.requireContext().getDrawable(R.drawable.ic_hud_remove);
                if (removeIcon != null) {
                    // mutate() gives this badge its own drawable state, so the tint below does not
                    // change other drawables loaded from the same resource.
                    removeIcon = removeIcon.mutate();
                } else {
                    // An empty GradientDrawable takes the place of a missing icon, so the layer
                    // array never holds null.
                    removeIcon = new GradientDrawable();
                }
                removeIcon.setTint(ThemeUtils.getAccentColor(frag.requireContext()));

                LayerDrawable overlay = new LayerDrawable(new Drawable[]{halo, removeIcon});
                int inset = (int) (6f * density);
                // Only the icon layer is inset, 6dp on each side; at density 3.0 that leaves 66 -
                // 2 * 18 = 30 pixels for the icon inside the full-size halo.
                overlay.setLayerInset(1, inset, inset, inset, inset);

                // Bounds come from the child's position in the grid at this moment and do not
                // follow the child if it moves later.
                overlay.setBounds(child.getLeft(), child.getTop(),
                    child.getLeft() + overlaySize, child.getTop() + overlaySize);
                frag.homeGrid.getOverlay().add(overlay);
                // Each badge is recorded in overlayDrawables as well as on the grid overlay.
                frag.overlayDrawables.add(overlay);
            }
            break;
        }
        case 2: {
            if (!frag.isAdded()) return;
            Context ctx = frag.requireContext();
            // Ask for the home role first, then fall back to the system settings screens
            if (Build.VERSION.SDK_INT >= 29) {
                try {
                    RoleManager roleManager =
                            (RoleManager) ctx.getSystemService(Context.ROLE_SERVICE);
                    if (roleManager != null && RoleUtils.isRoleAvailable(roleManager)
                            && !RoleUtils.isRoleHeld(roleManager)) {
                        frag.startActivity(RoleUtils.createRoleRequestIntent(roleManager));
                        // The break skips the settings fallback once the role request has been
                        // started.
                        break;
                    }
                } catch (Exception ignored) {
                }
            }
            // isAdded is checked again before the fallback calls requireContext.
            if (!frag.isAdded()) return;
            Context cx = frag.requireContext();
            // The default-apps settings screen is tried first. If it cannot be started, the home
            // settings screen is tried, and if that also fails a toast asks the user to open the
            // settings.
            try {
                Intent intent = new Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                frag.startActivity(intent);
            } catch (Exception e) {
                try {
                    Intent intent = new Intent(Settings.ACTION_HOME_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    frag.startActivity(intent);
                } catch (Exception e2) {
                    Toast.makeText(cx,
                                   cx.getString(R.string.open_default_home_app_settings),
                                       Toast.LENGTH_LONG).show();
                }
            }
            break;
        }
        case 3: {
            if (!frag.isAdded()) return;
            if (frag.homeGrid == null) return;
            // The picker gets both callbacks, HomeGridCallbacks of kinds 4 and 6, and the grid
            // before show() is called.
            HomeDrawerHolder picker = new HomeDrawerHolder();

            picker.placementListener =
                    new HomeGridCallbacks(frag, 4);
            picker.sheetCallback =
                    new HomeGridCallbacks(frag, 6);
            picker.grid = frag.homeGrid;

            picker.show(frag.getChildFragmentManager(), "widget_picker");
            break;
        }
        case 4: {
            if (!frag.isAdded()) return;
                HomeGridLayout grid = frag.homeGrid;
                if (grid == null) return;

                // findFirstFreeCell returns null when the page has no free cell; in that case a
                // toast is shown and nothing else happens.
                int[] freeCell = grid.findFirstFreeCell();
                if (freeCell == null) {
                    Toast.makeText(frag.requireContext(),
                                   frag.requireContext().getString(R.string.no_space_on_this_page),
                                       Toast.LENGTH_SHORT).show();
                    return;
                }
                // A result of [2, 1] gives column 2 and row 1; the callback keeps these values, so
                // the folder is meant for the cell that was free when the dialog opened.
                int col = freeCell[0];
                int row = freeCell[1];

            // The name dialog opens with an empty name.
            frag.showFolderNameDialog(
                    frag.requireContext().getString(R.string.new_folder_title),
                    "",
                    frag.requireContext().getString(R.string.create_button),
                    new NewFolderCallback(col, row, frag)
            );
            break;
        }
        default: {
            // These fields are cleared in a fixed order; pageLayout stops intercepting only when
            // no widget drag was handled and the page layout exists.
            frag.suppressLayout = false;
                frag.pendingSnapItem = null;
                frag.pendingSnapView = null;
                frag.folderTouchLastX = 0;
                frag.folderTouchLastY = 0;
                frag.pendingPlacementAnimation = null;
                if (!frag.widgetDragHandled && frag.pageLayout != null) {
                    frag.pageLayout.intercepting = false;
                }
            break;
        }
        }
    }
}
