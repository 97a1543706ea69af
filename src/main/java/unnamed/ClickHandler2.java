/*
 * A single listener class serves both taps, chosen by kind. Kind 0 pops the back stack. Any other
 * kind builds a popup of two option rows, each with an ActionClickListener3 holding the fragment
 * and told apart by its first argument (0 or 1). The popup is stored on the fragment and shown
 * under the tapped view.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import zennotec.launcher.jarvis.R;

/**
 * Taps on the folder screen. Kind 0 (around the panel) closes the folder. Kind 1 (the options
 * button) opens the folder menu: add apps, or move the folder's apps into a category.
 */
public final class ClickHandler2 implements View.OnClickListener {
    public final FolderFragment fragment;
    public final int kind;

    public ClickHandler2(FolderFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        FolderFragment f = fragment;
        // A tap that arrives after the fragment is detached does nothing; requireActivity below
        // would throw otherwise.
        if (!f.isAdded()) return;
        // Every kind other than 0 opens the menu.
        if (kind == 0) {
            f.getParentFragmentManager().popBackStack();
            return;
        }
        Activity activity = f.requireActivity();
        LinearLayout menu = new LinearLayout(activity);
        menu.setOrientation(LinearLayout.VERTICAL);
        ThemeUtils.applyDialogBackground(activity, menu, 0f);
        LinearLayout addApps = FolderFragment.createOptionRow(activity, activity.getDrawable(R.drawable.add_icon), R.string.add_apps, false);
        addApps.setOnClickListener(new ActionClickListener3(0, 1, f));
        menu.addView(addApps);
        LinearLayout category = FolderFragment.createOptionRow(activity, activity.getDrawable(R.drawable.grid_icon), R.string.add_to_category, false);
        category.setOnClickListener(new ActionClickListener3(1, 1, f));
        menu.addView(category);
        // Passing true makes the popup focusable, so it takes key input such as back while it is
        // open.
        PopupWindow popup = new PopupWindow(menu, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // A transparent background drawable, together with outside touches, lets a tap outside
        // close the popup. The menu's visible background comes from applyDialogBackground.
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setOutsideTouchable(true);
        // Kept on the fragment so the fragment holds a reference to the open popup.
        f.popupWindow = popup;
        popup.showAsDropDown(view);
    }
}
