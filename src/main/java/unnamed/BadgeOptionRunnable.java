/*
 * Handles a pick on the badge settings screen. A style pick is saved, and then the screen's
 * radios, option backgrounds and preview badges are redrawn. A colour pick goes to the screen's
 * preset selection, and the custom preset opens a colour wheel first. The screen and its
 * preferences are the only state shared.
 */
package unnamed;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.settings.UnreadNotificationBadge;

/**
 * A picked badge option: kind 0 a style (saved as NOTI_BADGE_STYLE), 1 a colour preset; the
 * "custom" preset first asks for the colour (NOTI_BADGE_CUSTOM_COLOR_INT).
 */
public final class BadgeOptionRunnable implements Runnable {
    public final UnreadNotificationBadge screen;
    public final String value;
    public final int kind;

    public BadgeOptionRunnable(UnreadNotificationBadge screen, String value, int kind) {
        this.screen = screen;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        UnreadNotificationBadge s = screen;
        // Kind 0 saves and refreshes here, and returns. Any other kind falls through to the colour
        // handling below.
        if (kind == 0) {
            s.checkStyleRadio(value);
            MyApplication.getPrefs(s).edit().putString("NOTI_BADGE_STYLE", value).apply();
            s.refreshOptionBackgrounds();
            s.notifyBadgeChanged();
            s.resetPreviewBadges();
            s.refreshPreviewBadges();
            return;
        }
        if (!"custom".equals(value)) {
            s.selectColorPreset(value);
            return;
        }
        // The wheel starts at the saved custom colour, or at the theme accent when none has been
        // saved yet.
        int current = MyApplication.getPrefs(s).getInt("NOTI_BADGE_CUSTOM_COLOR_INT", ThemeUtils.getAccentColor(s));
        ColorPickerDialogBuilder.with(s, R.style.Theme_Material3_Dark_Dialog)
                .setTitle(s.getString(R.string.choose_color))
                .initialColor(current)
                .showColorPreview(true)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setPositiveButton(s.getString(R.string.save_button), (dialog, color, all) -> {
                    // Only Save stores the colour and selects the custom preset; cancelling does
                    // not select it.
                    MyApplication.getPrefs(s).edit().putInt("NOTI_BADGE_CUSTOM_COLOR_INT", color).apply();
                    s.selectColorPreset("custom");
                })
                .setNegativeButton(s.getString(R.string.cancel_str), new DismissClickListener())
                .build()
                .show();
    }
}
