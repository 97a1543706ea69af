/*
 * Click handler that applies a theme file through ThemePreviewActivity.applyWithIconChoice with
 * the flag true. Action 0 applies it directly; any other action first plays the click feedback.
 */
package unnamed;

import android.view.View;

import zennotec.launcher.jarvis.settings.ThemePreviewActivity;

import java.io.File;

public final class ThemePreviewClickListener2 implements View.OnClickListener
{
    public final int action;
    public final ThemePreviewActivity activity;
    public final File file;
    
    public ThemePreviewClickListener2(final ThemePreviewActivity activity, final File file, final int action) {
        this.action = action;
        this.activity = activity;
        this.file = file;
    }
    
    @Override
    public final void onClick(final View view) {
        switch (this.action) {
            case 0: {
                // Both branches pass the same file and flag; they differ only in the feedback
                // call.
                this.activity.applyWithIconChoice(this.file, true);
                return;
            }
            default: {
                ThemeUtils.performClickFeedback(view);
                this.activity.applyWithIconChoice(this.file, true);
                return;
            }
        }
    }
}
