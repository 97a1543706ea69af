/*
 * Routes clicks from several dialogs through one listener class, picking the behaviour from kind
 * in onClick. Each branch casts the four Object fields to its own types, so a listener must be
 * built with the objects its kind expects; a mismatch only shows up as a ClassCastException at
 * click time. Every branch that finishes its work writes its result first (preferences or the
 * category list) and only then dismisses the dialog or runs follow-up work.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.category.CategoryAppPicker;
import zennotec.launcher.jarvis.settings.HomeScreenSettingsActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One listener for four dialogs; kind 0 saves a language tag, 1 saves a category picker's
 * selection, 3 is the theme icon chooser's cards and buttons, any other value saves the home
 * text, and the field types differ by kind.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final int kind;
    public final Object value;
    public final Object payload;
    public final Object owner;
    public final Object dialog;

    /**
     * Generic constructor: the argument order (owner, value, dialog, payload) differs from the
     * field order, so callers must pass dialog third and payload fourth.
     */
    public DialogClickListener(Object owner, Object value, Object dialog, Object payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.value = value;
        this.dialog = dialog;
        this.payload = payload;
    }

    /**
     * Kind 2 has no case of its own in onClick, so it runs the default branch that saves the home
     * text.
     */
    public DialogClickListener(HomeScreenSettingsActivity activity, EditText editText, SharedPreferences sharedPreferences, ActionDialog actionDialog) {
        this.kind = 2;
        this.owner = activity;
        this.value = editText;
        this.payload = sharedPreferences;
        this.dialog = actionDialog;
    }

    /**
     * The theme icon chooser (kind 3); choice 0 picks the original icons, 1 the Jarvis line icons,
     * 2 closes and 3 continues the apply with the picked icons.
     */
    public DialogClickListener(ThemeIconsChooserDialog chooser, int choice) {
        this.kind = 3;
        this.owner = chooser;
        this.value = choice;
        this.dialog = chooser;
        this.payload = null;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // Kind 0 expects owner to be an Activity, value a String or null, dialog an
                // ActionDialog and payload a Runnable, which runs only after the tag is saved and
                // the dialog is dismissed.
                SharedPreferences.Editor edit = MyApplication.getPrefs((Activity) this.owner).edit();
                String languageTag = (String) this.value;
                if (languageTag == null) {
                    // A null tag is stored as an empty string rather than removing the key.
                    languageTag = "";
                }
                edit.putString("as_lang_tag", languageTag).apply();
                ((ActionDialog) this.dialog).dismiss();
                ((Runnable) this.payload).run();
                return;
            case 1:
                CategoryAppPicker picker = (CategoryAppPicker) this.dialog;
                // Collects every row flagged as selected, turning an empty user key into null
                // before the AppFolderItem is built.
                ArrayList selected = new ArrayList();
                for (CategoryAppRow row : (List<CategoryAppRow>) picker.rows) {
                    if (row.selected) {
                        String userKey = row.userKey;
                        if (userKey == null || userKey.isEmpty()) {
                            userKey = null;
                        }
                        selected.add(new AppFolderItem(row.packageName, row.className, row.label, userKey));
                    }
                }
                // The owner for kind 1 is an ItemRemovalHandler; its owner field is the fragment
                // that holds the category views.
                CategoryFragment categoryFragment = ((ItemRemovalHandler) this.owner).owner;
                ArrayList kept = new ArrayList();
                AppEntry4 entry = (AppEntry4) this.value;
                // Keep the existing items that are still selected, in their current order.
                for (AppFolderItem existing : (List<AppFolderItem>) entry.apps) {
                    // Linear search through the selection; for example existing [A, B] and
                    // selected [B, C] keep B here, and the next loop appends C to give [B, C].
                    Iterator selectedIterator = selected.iterator();
                    while (true) {
                        if (selectedIterator.hasNext()) {
                            if (existing.matches((AppFolderItem) selectedIterator.next())) {
                                kept.add(existing);
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
                // Append newly selected items that were not there before.
                Iterator newIterator = selected.iterator();
                while (newIterator.hasNext()) {
                    AppFolderItem candidate = (AppFolderItem) newIterator.next();
                    Iterator keptIterator = kept.iterator();
                    while (true) {
                        if (keptIterator.hasNext()) {
                            if (((AppFolderItem) keptIterator.next()).matches(candidate)) {
                                break;
                            }
                        } else {
                            kept.add(candidate);
                            break;
                        }
                    }
                }
                // The entry's list is cleared and refilled in place, so the adapter receives the
                // same list object the entry holds; categories are persisted before the views are
                // refreshed.
                ArrayList apps = entry.apps;
                apps.clear();
                apps.addAll(kept);
                categoryFragment.persistCategories();
                categoryFragment.adapter.setItems(apps);
                categoryFragment.updateCategoryViews();
                ((Dialog) this.payload).dismiss();
                return;
            case 3:
                ThemeIconsChooserDialog chooser = (ThemeIconsChooserDialog) this.owner;
                int choice = (Integer) this.value;
                // Choices 0 and 1 only switch the highlighted card and leave the dialog open.
                if (choice == 0 || choice == 1) {
                    chooser.jarvisSelected = choice == 1;
                    chooser.updateCardSelection();
                    return;
                }
                // Every other choice closes the dialog; only choice 3 then passes the current
                // selection to the callback, so closing with 2 discards it.
                chooser.dismiss();
                if (choice == 3) {
                    chooser.callback.onToggled(chooser.jarvisSelected);
                }
                return;
            default:
                HomeScreenSettingsActivity activity = (HomeScreenSettingsActivity) this.owner;
                EditText editText = (EditText) this.value;
                if (editText != null) {
                    // Input is trimmed, so "  hi " is saved as "hi"; blank or whitespace-only
                    // input leaves the dialog open and saves nothing.
                    String trimmed = editText.getText().toString().trim();
                    if (!trimmed.isEmpty()) {
                        ((SharedPreferences) this.payload).edit().putString("jarvis_home_text", trimmed).apply();
                        // The home text is refreshed only after the preference edit is applied.
                        HomeFragment.refreshJarvisText(activity);
                        ((ActionDialog) this.dialog).dismiss();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
