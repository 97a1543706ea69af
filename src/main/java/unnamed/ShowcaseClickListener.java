/*
 * Routes a click on the Chitr showcase preview screen by the action value fixed at construction;
 * the default branch reads the activity's item and placement when the click happens, so values set
 * after the listener was made are used.
 */
package unnamed;

import android.view.View;

import zennotec.launcher.jarvis.wallpapers.chitr.ChitrShowcasePreviewActivity;

/**
 * Action 0 triggers back navigation; any other value opens the item in Chitr (or its store page).
 */
public final class ShowcaseClickListener implements View.OnClickListener {
    public final int action;
    public final ChitrShowcasePreviewActivity activity;

    public ShowcaseClickListener(ChitrShowcasePreviewActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ChitrShowcasePreviewActivity activity = this.activity;
        switch (this.action) {
            case 0:
                // Going through the dispatcher runs any enabled back callbacks before the default
                // back behaviour.
                activity.getOnBackPressedDispatcher().onBackPressed();
                break;
            default:
                ChitrShowcaseUtil.openChitr(activity, activity.item, activity.placement);
                break;
        }
    }

}
