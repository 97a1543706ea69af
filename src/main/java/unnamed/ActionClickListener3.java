/*
 * One click handler serves many settings screens. The constructor fixes a mode, a target object
 * and an int value, and each click runs the branch for that mode, casting the target to the type
 * that branch expects and using the value as the option the clicked view stands for. Most branches
 * write the choice to shared preferences and then ask the target to refresh itself. The folder
 * branch opens a picker sheet or a category dialog, and the default branch updates a filter bar.
 * No state is kept beyond the three final fields, so one instance can handle repeated clicks on
 * the same view.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.CategoryAdapter;
import zennotec.launcher.jarvis.LiveBackgroundActivity;
import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.homepage.AppPickerSheet;
import zennotec.launcher.jarvis.icons.IconStudioActivity;
import zennotec.launcher.jarvis.settings.AnimationsActivity;
import zennotec.launcher.jarvis.settings.LabelsSettingsActivity;
import zennotec.launcher.jarvis.settings.ReactorActivity;
import zennotec.launcher.jarvis.settings.StatusBarActivity;
import zennotec.launcher.jarvis.settings.ThemesActivity;
import zennotec.launcher.jarvis.themes.ScreenshotAdapter;
import zennotec.launcher.jarvis.wallpapers.filter.WallpaperFilterBar;

import java.util.ArrayList;
import java.util.List;

public final class ActionClickListener3 implements View.OnClickListener {

    /**
     * The target must be an instance of the class this mode casts to, or the click throws
     * ClassCastException; any mode outside 0 to 9 takes the default branch, so an unlisted number
     * still needs a WallpaperFilterBar target.
     */
    public final int mode; // 0:AnimationsActivity, 1:FolderFragment, 2:IconStudioActivity, 3:LabelsSettingsActivity, 4:WallpaperSettingsSection, 5:SearchProgressController,
                    // 6:ReactorActivity, 7:ScreenshotAdapter, 8: StatusBarActivity, 9:ThemesActivity, other:WallpaperFilterBar
    public final Object target;

    /**
     * Read differently by each branch: an animation id, a folder action (0 or 1), a number
     * formatted into a message, a label color, a pause length in seconds, a style or tone index,
     * or a filter start position.
     */
    public final int value;

    /**
     * Parameters come in the order value, mode, target, which is not the order the fields are
     * declared in, so swapping the first two ints still compiles but runs the wrong branch.
     */
    public ActionClickListener3(int value, int mode, Object target) {
        this.mode = mode;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {

            // AnimationsActivity
            case (0): {
                    AnimationsActivity activity = (AnimationsActivity) target;

                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so the value is already stored when refreshSelection is called.
                MyApplication.getPrefs(activity).edit().putInt("which_return_anim", value).apply();

                activity.refreshSelection();

                // Only a non-zero choice raises the pending flag; choosing 0 leaves the flag as it
                // was, because it is never cleared here.
                if (value != 0) {
                    HomeFragment.returnAnimPending = true;
                }

                break;}

            // FolderFragment
            case (1): {
                    FolderFragment folderFragment = (FolderFragment) target;

                    // Value 0 opens the app picker sheet and value 1 opens the full-screen
                    // category dialog; any other value opens nothing and only reaches the popup
                    // dismissal below.
                    if (value == 0) {
                        CallbackAdapter listener = new CallbackAdapter(14, folderFragment);

                        AppPickerSheet sheet = AppPickerSheet.newInstance(-1, -1);
                        // The title goes into the sheet's arguments bundle before show() is
                        // called.
                        sheet.getArguments().putString("title", "add apps to folder");
                        sheet.sheetCallback = listener;
                        sheet.show(folderFragment.getParentFragmentManager(), "folder_app_picker");
                    }

                    if (value == 1) {
                        Context context = folderFragment.appContext;
                        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                        dialog.setContentView(R.layout.dialog_add_category);

                        RecyclerView rvCategories = dialog.findViewById(R.id.recycler_categories);
                        View btnBack = dialog.findViewById(R.id.btn_back);
                        View btnNewCategory = dialog.findViewById(R.id.btn_new_category);
                        Button btnCreate = dialog.findViewById(R.id.btn_save_categories);

                        btnCreate.setBackgroundResource(R.drawable.ds_button_primary);
                        btnCreate.setTextColor(folderFragment.appContext.getColor(R.color.ds_cta_on));

                        View rootView = dialog.findViewById(R.id.main_container);
                        // The typeface is applied only after setContentView, because the container
                        // found here exists only once the layout is inflated.
                        ScreenLockHelper.applyAppTypeface(rootView);

                        btnBack.setOnClickListener(new DialogActionListener(dialog, 2));
                        btnNewCategory.setOnClickListener(new ClickHandler(7, folderFragment));

                        // Fifteen fixed entries, each pairing a localized label from string
                        // resources with an English key that stays the same in every locale.
                        final List<KeyValueEntry> categories = new ArrayList<>();
                        categories.add(new KeyValueEntry(folderFragment.getString(R.string.category_social), "Social"));
                        categories.add(new KeyValueEntry(folderFragment.getString(R.string.category_media), "Media"));
                        categories.add(new KeyValueEntry(folderFragment.getString(R.string.category_video), "Video"));
                        categories.add(new KeyValueEntry(folderFragment.getString(R.string.category_games), "Games"));
                        categories.add(new KeyValueEntry(folderFragment.getString(R.string.category_shopping),  "Shopping"));
                        categories.add(new KeyValueEntry(folderFragment.getString(R.string.category_lifestyle),  "Lifestyle"));
                        categories.add(new KeyValueEntry(folderFragment.getString(R.string.category_music), "Music"));
                        categories.add(new KeyValueEntry(folderFragment.getString(R.string.category_photos), "Photos"));
                        categories.add(new KeyValueEntry(folderFragment.getString(R.string.category_productivity), "Productivity"));
                        categories.add(new KeyValueEntry(folderFragment.getString(R.string.category_tools), "Tools"));
                        categories.add(new KeyValueEntry(folderFragment.getString(R.string.category_buisness), "Business"));
                        categories.add(new KeyValueEntry(folderFragment.getString(R.string.category_communication), "Communication"));
                        categories.add(new KeyValueEntry(folderFragment.getString(R.string.category_entertainment), "Entertainment"));
                        categories.add(new KeyValueEntry(folderFragment.getString(R.string.category_transport), "Transport"));
                        categories.add(new KeyValueEntry(folderFragment.getString(R.string.category_personalization), "Personalization"));

                        // Context and list are assigned as plain fields before setAdapter, so both
                        // are in place when the recycler view receives the adapter.
                        CategoryAdapter adapter = new CategoryAdapter();
                        adapter.context = folderFragment.appContext;
                        adapter.categories = categories;

                        rvCategories.setLayoutManager(new LinearLayoutManager(context));
                        rvCategories.setAdapter(adapter);

                        // The save handler receives the fragment, the adapter holding the category
                        // list and the dialog, all from this branch.
                        btnCreate.setOnClickListener(new ChipClickListener(folderFragment, adapter, dialog, 5));

                        dialog.show();
                    }

                    // Runs for every value, including 0 and 1, so the popup closes whichever
                    // action was chosen; the checks skip a popup that was never created or is no
                    // longer showing.
                    if (folderFragment.popupWindow != null && folderFragment.popupWindow.isShowing()) {
                        folderFragment.popupWindow.dismiss();
                    }

                break;
            }

            // IconStudioActivity
            case (2): {
                    IconStudioActivity activity= (IconStudioActivity) target;

                    PermissionDialog permissionDialog = new PermissionDialog(activity);
                    permissionDialog.title = activity.getString(R.string.icon_studio_per_app_reset_title);
                    // The value is passed as a format argument, so the string resource decides
                    // where the number appears in the message.
                    permissionDialog.message = activity.getString(R.string.icon_studio_per_app_reset_body, value);
                    permissionDialog.cancelable = true;
                    permissionDialog.positiveText = activity.getString(R.string.icon_studio_reset);
                    permissionDialog.positiveListener = new IconStudioTask(activity, 2);
                    permissionDialog.negativeText = activity.getString(R.string.icon_studio_cancel);
                    // Cancel has no listener of its own; the reset work runs only from the
                    // positive button, through IconStudioTask with code 2.
                    permissionDialog.negativeListener = null;
                    permissionDialog.show();

                break;
            }

            // LabelsSettingsActivity
            case (3): {
                    LabelsSettingsActivity activity = (LabelsSettingsActivity) target;
                    SharedPreferences sharedPreferences = MyApplication.getPrefs(activity);
                    // The stored color defaults to 0 when the key is absent, so choosing 0 with
                    // nothing stored counts as unchanged: nothing is written and DelayedTask4 is
                    // not triggered.
                    int oldColor = sharedPreferences.getInt("label_color", 0);
                    if (value != oldColor) {
                        MyApplication.getPrefs(activity).edit().putInt("label_color", value).apply();
                        DelayedTask4.trigger(activity);
                    }

                    // Runs whether or not the color changed.
                    activity.refreshValues();

                break;
            }

            // LiveBackgroundActivity
            case (4): {
                WallpaperSettingsSection settingsSection = (WallpaperSettingsSection) this.target;
                LiveBackgroundActivity activity = settingsSection.activity;
                // Compared with the activity's in-memory field, not the stored preference; if the
                // two match, nothing is written or refreshed.
                int prev = activity.pauseAfterSeconds;
                if (value != prev) {
                    activity.pauseAfterSeconds = value;
                    LiveBackgroundManager manager = LiveBackgroundManager.getInstance(activity);
                    // Mode 0 is Context.MODE_PRIVATE; commit() writes synchronously, so the value
                    // is stored before saveBgSettings runs.
                    manager.appContext.getSharedPreferences("jarvis_live_bg", 0)
                            .edit()
                            .putInt("pause_after_seconds", value)
                            .commit();
                    // The current style and mode are saved again unchanged, together with the new
                    // pause value.
                    manager.saveBgSettings(manager.getBgStyle(), manager.getBgMode());
                    int idx = activity.selectedIndex;
                    // Only the preview at the selected index is refreshed; a negative index or an
                    // empty slot skips the refresh, and the new value is still saved.
                    if (idx >= 0) {
                        WallpaperSettingsSection section = activity.previews[idx];
                        if (section != null) {
                            section.refreshPauseChips();
                        }
                    }
                }

                break;
            }

            // SearchProgressController
            case (5): {
                SearchProgressController controller = (SearchProgressController) target;
                controller.colorIndex = value;
                // The index is set first, so both refresh calls see the new color.
                controller.refreshColorChips();
                controller.refreshPreview();

                break;
            }

            // ReactorActivity
            case (6): {
                    ReactorActivity reactorActivity = (ReactorActivity) target;

                    // For example, value 2 stores "JARVIS_2" under TAG_JARVIS_APP.
                    String newMode = "JARVIS_" + value;
                    LauncherUtils.putString(reactorActivity, "TAG_JARVIS_APP", newMode);

                    // The setting is read back through getJarvisApp rather than passing newMode,
                    // and only then are styles repopulated and the hero resized.
                    HomeFragment.applyJarvisApp(reactorActivity, LauncherUtils.getJarvisApp(reactorActivity), false);
                    reactorActivity.populateStyles();
                    reactorActivity.sizeHero();

                break;}

            // ScreenshotAdapter
            case (7):
                // All work is handed to the adapter's static handler, together with the value and
                // the clicked view.
                ScreenshotAdapter.onItemClick((ScreenshotAdapter) target, value, v);

                break;

            // StatusBarActivity
            case (8): {
                final StatusBarActivity activity = (StatusBarActivity) target;
                final int requestedIndex = value;
                LauncherUtils.performFeedback(v);
                // Clamps to 0 to 2 with a fallback of 0: a requested 1 stays 1, while 5 or -1
                // become 0. The raw requestedIndex, not newStyle, goes to shouldShowIndicator and
                // to the comparisons below.
                int newStyle = requestedIndex >= 0 && requestedIndex <= 2 ? requestedIndex : 0;
                android.content.SharedPreferences prefs = MyApplication.getPrefs(activity);

                if (MiscUtils.shouldShowIndicator(activity, requestedIndex)) {
                    IconLoader2.ready = true;
                    // The previous style is saved, and the preview flag set, only when no preview
                    // is active yet, so repeated clicks during a preview keep the first saved
                    // style.
                    if (!IconLoader2.isStatusBarPreviewActive(activity)) {
                        int previousStyle = MiscUtils.getStatusBarStyle(activity);
                        // commit() rather than apply(), so these writes are finished before
                        // MainActivity is started.
                        prefs.edit()
                                .putBoolean("status_bar_preview_active", true)
                                .putInt("status_bar_preview_saved_style", previousStyle)
                                .commit();
                    }
                    prefs.edit().putInt("status_bar_style", newStyle).commit();

                    Intent intent = new Intent(activity, MainActivity.class);
                    // SINGLE_TOP with CLEAR_TOP brings an existing MainActivity instance in the
                    // task to the front and removes the activities above it, instead of stacking a
                    // new one.
                    intent.addFlags(
                            Intent.FLAG_ACTIVITY_SINGLE_TOP
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                } else if (requestedIndex != MiscUtils.getEffectiveStatusBarStyle(activity)
                        || requestedIndex != MiscUtils.getStatusBarStyle(activity)) {
                    // Written and refreshed only when the raw request differs from the effective
                    // style or from the stored style; when it matches both, the click changes
                    // nothing.
                    prefs.edit().putInt("status_bar_style", newStyle).apply();
                    activity.refresh();
                }

                break;
            }

            // ThemesActivity
            case (9): {
                ThemesActivity activity = (ThemesActivity) target;
                // The block runs only while coachView is set and clears it at the end, so later
                // clicks go straight to selectTone.
                if (activity.coachView != null) {
                    MyApplication.getPrefs(activity).edit()
                        .putInt("tone_tabs_coach_shown", 3)
                        .apply();
                    // Each tab's running animation is cancelled and its scale reset to 1, so no
                    // tab is left at a partial scale.
                    for (int i = 0; i < activity.tabsContainer.getChildCount(); i++) {
                        View tab = activity.tabsContainer.getChildAt(i);
                        tab.animate().cancel();
                        tab.setScaleX(1f);
                        tab.setScaleY(1f);
                    }
                    activity.coachView.animate().cancel();
                    activity.coachView.setVisibility(View.GONE);
                    activity.coachView = null;
                }
                // Runs on every click, whether or not the coach block ran.
                activity.selectTone(value);
                break;
            }

            // WallpaperFilterBar
            default: {
                int position = value;
                WallpaperFilterBar filterBar = (WallpaperFilterBar) target;
                // Only the start of the range changes; rangeEnd keeps its value and is passed to
                // the listener unchanged.
                filterBar.rangeStart = position;
                filterBar.updateChips();
                RangeChangeListener rangeChangeListener = filterBar.rangeChangeListener;
                // The listener is optional; without one, only the chips are updated.
                if (rangeChangeListener != null) {
                    rangeChangeListener.onRangeChanged(filterBar.rangeStart, filterBar.rangeEnd);
                }
            }
        }
    }
}
