/*
 * Handles a click in one of five ways chosen by the action code, casting the untyped owner,
 * payload and view slots to the types that action expects. Codes 1 and 3 drop the entry at
 * position from a list kept in preferences, save the rest as a JSON string and slide the row away.
 * Code 2 opens an ad and then runs a callback. Code 0 dismisses a dialog and removes an app from a
 * folder list, and any other code selects a filter chip. If a handler is built with a code whose
 * slot types do not match, the click fails with ClassCastException.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.fragments.StaticWallpaperFragment;
import zennotec.launcher.jarvis.housead.HouseAd;
import zennotec.launcher.jarvis.housead.HouseAdsManager;
import zennotec.launcher.jarvis.settings.HiddenAppsActivity;
import zennotec.launcher.jarvis.settings.LockedAppsActivity;

import java.util.ArrayList;

import org.json.JSONArray;

public final class ClickActionHandler implements View.OnClickListener {
    /**
     * Each action reads these slots differently: view is a TextView for filter chips, a
     * LinearLayout row for codes 1 and 3, a Runnable for code 2 and an Activity for code 0.
     */
    public final Object owner;
    public final Object payload;
    public final int position;
    public final Object view;
    public final int action;

    public ClickActionHandler(Object owner, Object payload, int position, Object view, int action) {
        this.action = action;
        this.owner = owner;
        this.payload = payload;
        this.position = position;
        this.view = view;
    }

    /**
     * Fixes the action at 0 and stores the activity in the view slot, which matches the casts in
     * case 0.
     */
    public ClickActionHandler(FolderFragment folderFragment, ActionDialog actionDialog, Activity activity, int position) {
        this.action = 0;
        this.owner = folderFragment;
        this.payload = actionDialog;
        this.view = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // This stays null unless the activity context is non-null, and that is what lets cases 1
        // and 3 skip the save.
        SharedPreferences sp = null;
        switch (this.action) {
            // Reached for any code other than 0 to 3; payload holds the filter strings and
            // position indexes the tapped one.
            default:
                ArrayList currentFilterList = (ArrayList)this.payload;
                StaticWallpaperFragment selectedCategoryView = (StaticWallpaperFragment)this.owner;
                int filterIndex = this.position;
                StaticWallpaperFragment.animatePress(v);
                selectedCategoryView.currentFilter = (String)currentFilterList.get(filterIndex);
                String currentFilter = (String)currentFilterList.get(filterIndex);
                // Any filter containing #all is narrowed to exactly #all, so "x#all" is applied as
                // "#all".
                if (currentFilter.contains("#all")) selectedCategoryView.currentFilter = "#all";
                selectedCategoryView.applyFilter(selectedCategoryView.currentFilter);
                TextView selectedCategoryViewCopy = selectedCategoryView.selectedCategoryView;
                if (selectedCategoryViewCopy != null) {
                    // The previous chip is switched off through LocaleUtil when it is active, and
                    // otherwise redrawn as an outlined transparent pill. The stroke is the density
                    // truncated to int, so density 2.75 gives a 2 px border.
                    if (LocaleUtil.isChipActive(selectedCategoryViewCopy)) {
                        LocaleUtil.setChipActive(selectedCategoryViewCopy, false);
                    } else {
                        GradientDrawable chipBackground = new GradientDrawable();
                        chipBackground.setColor(Color.TRANSPARENT);
                        chipBackground.setCornerRadius(100.0F);
                        int strokeWidth = (int)selectedCategoryView.getResources().getDisplayMetrics().density;
                        chipBackground.setStroke(strokeWidth, selectedCategoryView.context.getColor(R.color.ds_border));
                        selectedCategoryViewCopy.setBackground(chipBackground);
                        selectedCategoryViewCopy.setTextColor(selectedCategoryView.context.getColor(R.color.ds_text_secondary));
                    }
                }
                TextView clickedChip = (TextView)this.view;
                // The tapped chip is highlighted and stored, so the next click resets it.
                selectedCategoryView.highlightChip(clickedChip);
                selectedCategoryView.selectedCategoryView = clickedChip;
                break;
            case 3:
                LockedAppsActivity lockedAppsActivity = (LockedAppsActivity)this.owner;
                ArrayList lockedApps = (ArrayList)this.payload;
                // Removal is by index, so position must still be in range for the current list or
                // IndexOutOfBoundsException is thrown.
                lockedApps.remove(this.position);
                LockedAppsActivity lockedContext = lockedAppsActivity.activity;
                SharedPreferences.Editor lockedEditor = null;
                if (lockedContext != null) {
                    sp = PreferenceManager.getDefaultSharedPreferences(lockedContext);
                    lockedEditor = sp.edit();
                }

                // The remaining entries are saved as a JSON array string under APP_LOCKER,
                // replacing the old value in one asynchronous apply. The row then slides left by
                // contentWidth over 500 ms before its end action runs.
                JSONArray lockedArray = new JSONArray(lockedApps);
                if (sp != null && lockedEditor != null) {
                    lockedEditor.remove("APP_LOCKER");
                    lockedEditor.putString("APP_LOCKER", lockedArray.toString());
                    lockedEditor.apply();
                }

                ((LinearLayout)this.view).animate().withEndAction(new TaskRunnable6(11, lockedAppsActivity)).translationX(-lockedAppsActivity.contentWidth).setDuration(500L);
                break;
            case 2:
                Context context = (Context)this.owner;
                HouseAd houseAd = (HouseAd)this.payload;
                Runnable onOpened = (Runnable)this.view;
                int adPosition = this.position;
                // The ad is opened through the shared manager for this context, and the callback
                // runs as soon as that call returns.
                HouseAdsManager.getInstance(context).openPlayStore(context, houseAd, adPosition);
                onOpened.run();
                break;
            case 1:
                HiddenAppsActivity hiddenAppsActivity = (HiddenAppsActivity)this.owner;
                ArrayList hiddenApps = (ArrayList)this.payload;
                hiddenApps.remove(this.position);
                HiddenAppsActivity hiddenContext = hiddenAppsActivity.activityContext;
                SharedPreferences.Editor hiddenEditor = null;
                if (hiddenContext != null) {
                    sp = PreferenceManager.getDefaultSharedPreferences(hiddenContext);
                    hiddenEditor = sp.edit();
                }

                // This is the same save as case 3, stored under hidden_apps_list.
                JSONArray hiddenArray = new JSONArray(hiddenApps);
                if (sp != null && hiddenEditor != null) {
                    hiddenEditor.remove("hidden_apps_list");
                    hiddenEditor.putString("hidden_apps_list", hiddenArray.toString());
                    hiddenEditor.apply();
                }

                // Set before the row animation starts, so it is already true when the end action
                // runs.
                hiddenAppsActivity.credentialPending = true;
                ((LinearLayout)this.view).animate().withEndAction(new DispatchRunnable(28, hiddenAppsActivity)).translationX(-hiddenAppsActivity.contentWidth).setDuration(500L);
                break;
            case 0:
                FolderFragment folderFragment = (FolderFragment)this.owner;
                Activity activity = (Activity)this.view;
                ((ActionDialog)this.payload).dismiss();
                // After the dialog is dismissed, the folder's list is read by folderName, the
                // entry at position is dropped, and the list is written back under the same key; a
                // posted runnable follows.
                PreferenceStore store = new PreferenceStore(activity, 2);
                ArrayList folderApps = store.getList(folderFragment.folderName);
                folderApps.remove(this.position);
                store.putList(folderFragment.folderName, folderApps);
                (new Handler()).post(new ActionRunnable2(folderFragment, activity, 8, false));
        }

    }
}
