package unnamed;

import android.widget.LinearLayout;

import zennotec.launcher.jarvis.settings.ReactorActivity;

/**
 * Handles a picked color for a settings row, either as the accent color (mode 0) or as the pulse
 * color (any other mode). Both paths save the color through ThemeUtils, reset the activity palette
 * and recolor the swatch in the container. The accent path then repopulates styles and resizes the
 * hero. The pulse path refreshes the pulse in HomeFragment and in the activity.
 */
public final class SettingsRowAction2 {
    public final int mode;
    public final ReactorActivity activity;
    public final LinearLayout container;

    public SettingsRowAction2(ReactorActivity activity, LinearLayout container, int clickMode) {
        this.mode = clickMode;
        this.activity = activity;
        this.container = container;
    }

    public final void onColorSelected(int color) {
        LinearLayout swatchView = this.container;
        ReactorActivity reactorActivity = this.activity;

        switch (this.mode) {
            case 0: {
                // The color is stored before resetPalette runs, so the rebuilt palette picks up
                // the new color.
                ThemeUtils.setAccentColor(reactorActivity, color);
                reactorActivity.resetPalette();
                AppUiUtils.setSwatchColor(
                        swatchView, color);
                reactorActivity.populateStyles();
                reactorActivity.sizeHero();
                return;
            }
            default: {
                ThemeUtils.setPulseColor(reactorActivity, color);
                reactorActivity.resetPalette();
                AppUiUtils.setSwatchColor(
                        swatchView, color);
                HomeFragment.refreshPulse(
                        reactorActivity);
                reactorActivity.refreshPulse();
                return;
            }
        }
    }
}
