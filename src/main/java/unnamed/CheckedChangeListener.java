package unnamed;

import android.widget.CompoundButton;

import zennotec.launcher.jarvis.keyboard.JarvisKeyboardActivity;

/**
 * The keyboard settings' switches: kind 0 turns the in-app keyboard on or off (the settings body
 * dims while it is off, and the sample field gets or loses the keyboard), kind 1 its key sounds.
 * Either change is announced so open keyboards reload their settings.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final JarvisKeyboardActivity activity;
    public final int kind;

    public CheckedChangeListener(JarvisKeyboardActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        JarvisKeyboardActivity a = activity;
        if (kind == 0) {
            AppHelpers.getKeyboardPrefs(a).edit().putBoolean("jarvis_keyboard_enabled", checked).apply();
            a.bodyLayout.setAlpha(checked ? 1.0F : 0.4F);
            AppHelpers.notifyKeyboardConfigChanged(a);
            a.showSamplePopup();
        } else {
            AppHelpers.getKeyboardPrefs(a).edit().putBoolean("jarvis_keyboard_sound", checked).apply();
            AppHelpers.notifyKeyboardConfigChanged(a);
        }
    }
}
