/*
 * Click handler for theme screens, where mode picks the action: mode 1 hands the click to
 * ThemePreviewController, mode 0 applies a Pixel theme and any other mode applies a Synthwave
 * theme. Both apply paths dismiss the dialog and send premium themes to the billing page.
 * Otherwise they end any running non-custom preview, apply the theme, and then either restart the
 * launcher or bring MainActivity back.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.NewBillingPage;
import zennotec.launcher.jarvis.settings.PixelThemesActivity;
import zennotec.launcher.jarvis.settings.SynthwaveThemesActivity;
import zennotec.launcher.jarvis.themes.JarvisTheme;
import zennotec.launcher.jarvis.themes.ThemeManager;
import zennotec.launcher.jarvis.themes.pixel.PixelApply;
import zennotec.launcher.jarvis.themes.synthwave.SynthwaveApply;
import zennotec.launcher.jarvis.themes.tone.JarvisTone;
import zennotec.launcher.jarvis.themes.tone.ThemePreviewController;
import zennotec.launcher.jarvis.themes.tone.ThemePreviewSession;

public final class ThemeClickListener implements View.OnClickListener {
    public final int mode;
    public final ActionDialog dialog;
    public final Activity activity;
    public final JarvisTone tone;
    public final int[] themeIds;
    public final boolean premium;
    public final boolean[] flags;
    public final FrameLayout container;
    public final JarvisTheme theme;

    /** Apply on the premium try-on bar (mode 1). */
    public ThemeClickListener(boolean locked, Activity activity, FrameLayout container, JarvisTheme theme, int i) {
        this.mode = i;
        // dialog, tone, themeIds and flags stay null here, so an instance built this way works
        // only in mode 1.
        this.dialog = null;
        this.premium = locked;
        this.activity = activity;
        this.tone = null;
        this.themeIds = null;
        this.flags = null;
        this.container = container;
        this.theme = theme;
    }

    /**
     * container and theme stay null, so this constructor suits the two apply modes, which read
     * dialog, tone, themeIds and flags.
     */
    public ThemeClickListener(ActionDialog actionDialog, boolean z, BaseActivity baseActivity, JarvisTone themeTone, int[] baseThemeId, boolean[] nightColors, int i) {
        this.mode = i;
        this.dialog = actionDialog;
        this.premium = z;
        this.activity = baseActivity;
        this.tone = themeTone;
        // onClick reads only the first element of themeIds and of flags.
        this.themeIds = baseThemeId;
        this.flags = nightColors;
        this.container = null;
        this.theme = null;
    }

    @Override
    public final void onClick(View view) {
        JarvisTone tone = this.tone;
        boolean[] flags = this.flags;
        int[] themeIds = this.themeIds;
        Activity activity = this.activity;
        boolean premium = this.premium;
        ActionDialog dialog = this.dialog;
        switch (this.mode) {
            case 0:
                int defaultFlag = PixelThemesActivity.DEFAULT_FLAG;
                // The dialog is dismissed before any branch, including the billing redirect.
                dialog.dismiss();
                if (premium) {
                    activity.startActivity(new Intent(activity, NewBillingPage.class));
                    return;
                }
                boolean isActive = ThemePreviewSession.isActive(activity);
                boolean z = false;
                // A running preview is reverted only when it is not custom, and its premium state
                // then decides whether the launcher must restart.
                if (isActive && !ThemePreviewSession.isCustom(activity)) {
                    boolean isPremium = ThemePreviewSession.isPremium(activity);
                    ThemePreviewSession.revertQuietly(activity);
                    z = isPremium;
                }
                // The non-short-circuit | runs apply even when the reverted preview already forces
                // a restart; the launcher restarts if either is true.
                if (PixelApply.apply(activity, tone, themeIds[0], flags[0]) | z) {
                    ThemeManager.restartLauncher(activity);
                    return;
                }
                // Without a restart, the existing MainActivity is brought back to the front.
                Intent intent = new Intent(activity, MainActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP
                intent.addFlags(603979776);
                activity.startActivity(intent);
                return;
            case 1:
                ThemePreviewController.onPremiumApplyClick(premium, activity, container, theme, view);
                return;
            default:
                int defaultFlag2 = SynthwaveThemesActivity.DEFAULT_FLAG;
                // Same flow as mode 0, with SynthwaveApply doing the apply step.
                dialog.dismiss();
                if (premium) {
                    activity.startActivity(new Intent(activity, NewBillingPage.class));
                    return;
                }
                boolean isActive2 = ThemePreviewSession.isActive(activity);
                boolean z2 = false;
                if (isActive2 && !ThemePreviewSession.isCustom(activity)) {
                    boolean isPremium2 = ThemePreviewSession.isPremium(activity);
                    ThemePreviewSession.revertQuietly(activity);
                    z2 = isPremium2;
                }
                if (SynthwaveApply.apply(activity, tone, themeIds[0], flags[0]) | z2) {
                    ThemeManager.restartLauncher(activity);
                    return;
                }
                Intent intent2 = new Intent(activity, MainActivity.class);
                intent2.addFlags(603979776);
                activity.startActivity(intent2);
                return;
        }
    }
}
