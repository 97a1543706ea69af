/*
 * Reacts to bottom sheet state changes and drags for one of three owners; the target is cast to
 * the type its mode expects, so a mismatched pair fails with ClassCastException when that branch
 * runs. Mode 1 does nothing in either callback. For the main activity, state changes and slides
 * both drive applyDragProgress, and the collapsed state also undoes an active app search through
 * AllAppsFragment's static fields.
 */
package unnamed;

import android.app.Dialog;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import zennotec.launcher.jarvis.AppListAdapter;
import zennotec.launcher.jarvis.MainActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

// Bottom sheet callback shared by three owners, chosen by mode:
//  0: dialog, cancelled when the sheet is hidden (5)
//  1: drag handle view, forwarded every state change
//  2: main activity, drives the drag progress and resets the app search when state 4 is reached
public final class SheetStateListener extends BottomSheetBehavior.BottomSheetCallback {
    public final int mode;
    public final KeyEvent.Callback target;

    public SheetStateListener(KeyEvent.Callback callback, int mode) {
        this.mode = mode;
        this.target = callback;
    }

  @Override
        public void onStateChanged(View view, int newState) {
            // Mode 2 and any value other than 0 and 1 take the main activity branch.
            switch (this.mode) {
                case 0:
                    if (newState == 5) ((Dialog) this.target).cancel();
                    return;
                case 1:
                    // The drag handle view follows its sheet itself.
                    return;
                default:
                    MainActivity mainActivity = (MainActivity) this.target;
                    // States 3, 4 and 5 are BottomSheetBehavior's expanded, collapsed and hidden;
                    // every state except collapsed closes the quick panel.
                    if (newState != 4) {
                        MainActivity.closeQuickPanel(mainActivity);
                    }
                        // Expanded pins progress at 1 and makes the drag view INVISIBLE (4); every
                        // other state, including collapsed, makes it VISIBLE (0).
                        if (newState == 3) {
                            mainActivity.applyDragProgress(1.0f);
                            View dragView = mainActivity.dragToPlayView;
                            if (dragView != null) dragView.setVisibility(4);
                        } else {
                            View dragView = mainActivity.dragToPlayView;
                            if (dragView != null) dragView.setVisibility(0);
                        }
                            if (newState == 4) {
                                mainActivity.applyDragProgress(0.0f);
                                AllAppsFragment allAppsFragment = AllAppsFragment.instance;
                                // The search reset runs only while a search is active, and the
                                // flag is cleared first. The reset empties and unfocuses the text,
                                // hides the search face (GONE, 8), shows the header, resets its X
                                // rotation and clears the adapter filter with null.
                                if (allAppsFragment != null && allAppsFragment.searchActive) {
                                    allAppsFragment.searchActive = false;
                                    TextView textView = AllAppsFragment.searchEdit;
                                    if (textView != null) {
                                        textView.setText("");
                                        AllAppsFragment.searchEdit.clearFocus();
                                    }
                                        View searchFace = AllAppsFragment.searchFace;
                                        if (searchFace != null) searchFace.setVisibility(8);
                                        AllAppsFragment.setHeaderVisibility(true);
                                        View topHeader = AllAppsFragment.topHeader;
                                        if (topHeader != null) topHeader.setRotationX(0.0f);
                                        AppListAdapter appListAdapter = AllAppsFragment.adapter;
                                        if (appListAdapter != null) appListAdapter.filterItems(null);
                                    }
                                }
                    return;
            }
        }

  @Override
        public void onSlide(View view, float slideOffset) {
            switch (this.mode) {
                case 0:
                    return;
                case 1:
                    return;
                // slideOffset is passed to applyDragProgress unclamped: BottomSheetBehavior
                // reports 0 collapsed to 1 expanded, and values below 0 between collapsed and
                // hidden.
                default:
                    // Any slide removes a pending load runnable and clears pendingReload, so a
                    // reload posted before the drag does not run during it.
                    Handler handler = AllAppsFragment.loadHandler;
                    if (handler != null) {
                        ActionRunnable actionRunnable = AllAppsFragment.loadRunnable;
                        if (actionRunnable != null) {
                            handler.removeCallbacks(actionRunnable);
                        }
                    }
                    AllAppsFragment.pendingReload = false;
                    // The theme listener is unregistered and dropped on the first slide; later
                    // slides find it null and skip this step.
                    FolderItem folderItem = AllAppsFragment.themeListener;
                    if (folderItem != null) {
                        folderItem.unregister();
                        AllAppsFragment.themeListener = null;
                    }
                        ((MainActivity) this.target).applyDragProgress(slideOffset);
                        return;
            }
        }
}
