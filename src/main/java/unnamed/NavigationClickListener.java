/*
 * Runs the action behind one row of the home screen settings. Most rows start another settings
 * activity with an explicit intent. Rows 0 and 2 first pass a key to
 * ColorResolver.setNewTagDismissed, and the two animation rows add a section extra. Row 3 builds a
 * dialog in place instead. Each instance binds one activity to one row index, so run() needs no
 * arguments when it is called later.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.settings.AnimationsActivity;
import zennotec.launcher.jarvis.settings.FontsActivity;
import zennotec.launcher.jarvis.settings.HeroLayoutActivity;
import zennotec.launcher.jarvis.settings.HomeScreenSettingsActivity;
import zennotec.launcher.jarvis.settings.LabelsSettingsActivity;
import zennotec.launcher.jarvis.settings.PageManagerActivity;
import zennotec.launcher.jarvis.settings.StatusBarActivity;

/**
 * The rows of the home screen settings: 0 status bar, 1 hero layout, 2 page manager, 3 the home
 * text dialog, 4 fonts, 5 labels, 6 page animation, 7 return animations.
 */
public final class NavigationClickListener implements Runnable {
    /**
     * Row index chosen when the listener is built; it decides which branch run() takes.
     */
    public final int target;
    public final HomeScreenSettingsActivity activity;

    public NavigationClickListener(HomeScreenSettingsActivity activity, int target) {
        this.target = target;
        this.activity = activity;
    }

    @Override
    public final void run() {
        HomeScreenSettingsActivity a = activity;
        switch (target) {
            case 0:
                ColorResolver.setNewTagDismissed(a, "status_bar");
                a.startActivity(new Intent(a, StatusBarActivity.class));
                return;
            case 1:
                a.startActivity(new Intent(a, HeroLayoutActivity.class));
                return;
            case 2:
                ColorResolver.setNewTagDismissed(a, "manage_pages");
                a.startActivity(new Intent(a, PageManagerActivity.class));
                return;
            case 3:
                showHomeTextDialog(a);
                return;
            case 4:
                a.startActivity(new Intent(a, FontsActivity.class));
                return;
            case 5:
                a.startActivity(new Intent(a, LabelsSettingsActivity.class));
                return;
            case 6:
                a.startActivity(new Intent(a, AnimationsActivity.class)
                        .putExtra(AnimationsActivity.EXTRA_SECTION, AnimationsActivity.SECTION_PAGE));
                return;
            // Every index outside 0 to 6 lands here, so 7, but also a negative or larger value,
            // opens the return animations section.
            default:
                a.startActivity(new Intent(a, AnimationsActivity.class)
                        .putExtra(AnimationsActivity.EXTRA_SECTION, AnimationsActivity.SECTION_RETURN));
                return;
        }
    }

    /** A sheet with the home text (jarvis_home_text) in a field; Save stores it through DialogClickListener. */
    public static void showHomeTextDialog(HomeScreenSettingsActivity a) {
        // The same preferences are read here for the current text and handed to
        // DialogClickListener for saving, so both sides use one store.
        SharedPreferences prefs = MyApplication.getPrefs(a);
        ActionDialog dialog = new ActionDialog(a);
        int pad = AppUiUtils.dpToPx(a, 20);
        LinearLayout box = new LinearLayout(a);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(pad, pad, pad, pad);
        EditText field = new EditText(a);
        field.setId(R.id.home_text_input);
        field.setSingleLine(true);
        field.setHint(R.string.home_page_name);
        // With no stored home text the field starts empty and shows the hint instead.
        field.setText(prefs.getString("jarvis_home_text", ""));
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the field spans the sheet's width and takes
        // its own height.
        box.addView(field, new LinearLayout.LayoutParams(-1, -2));
        Button save = new Button(a);
        save.setId(R.id.home_text_save);
        save.setText(R.string.save_button);
        // The listener gets the field, the preferences and the dialog itself, so saving can read
        // the typed text and act on the open dialog.
        save.setOnClickListener(new DialogClickListener(a, field, prefs, dialog));
        box.addView(save, new LinearLayout.LayoutParams(-1, -2));
        // The content must be set before show(), so the sheet opens already holding the field and
        // button.
        dialog.setContentView(box);
        dialog.show();
    }
}
