/*
 * Runs one action for a row on the search settings screen, chosen by mode. Mode 0 marks the
 * keyboard row as visited and opens the keyboard screen. Any other mode shows a single-choice
 * dialog that writes the sound-effects flag.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.keyboard.JarvisKeyboardActivity;
import zennotec.launcher.jarvis.settings.SearchSoundSettingsActivity;

/**
 * The search page's rows: mode 0 opens the keyboard settings (and clears the row's "new" pill),
 * any other mode asks whether the launcher's sound effects (sound_effects_enabled) play.
 */
public final class SoundSettingsAction implements Runnable {
    public final int mode;
    public final SearchSoundSettingsActivity activity;

    public SoundSettingsAction(SearchSoundSettingsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (mode == 0) {
            // This flag lives in a separate private preferences file, not the app's main prefs. It
            // is written before the launch.
            activity.getSharedPreferences("jarvis_keyboard_prefs", 0).edit()
                    .putBoolean("jarvis_keyboard_row_visited", true).apply();
            activity.startActivity(new Intent(activity, JarvisKeyboardActivity.class));
            return;
        }
        // With nothing stored, the default true preselects index 0, which is "on".
        boolean enabled = MyApplication.getPrefs(activity).getBoolean("sound_effects_enabled", true);
        String[] choices = {activity.getString(R.string.sound_effects_on), activity.getString(R.string.sound_effects_off)};
        new AlertDialog.Builder(activity)
                .setTitle(R.string.utilities_sound_effect)
                .setSingleChoiceItems(choices, enabled ? 0 : 1, (dialog, which) -> {
                    // Index 0 stores true and index 1 stores false. Picking an item saves and
                    // closes at once, since the dialog has no confirm button.
                    MyApplication.getPrefs(activity).edit().putBoolean("sound_effects_enabled", which == 0).apply();
                    dialog.dismiss();
                })
                .show();
    }
}
