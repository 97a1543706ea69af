package unnamed;

import android.view.View;

import zennotec.launcher.jarvis.iconpacks.IconPackShowcaseActivity;

/**
 * Action 0 triggers back navigation; any other value runs the activity's primary click.
 */
public final class ShowcaseClickListener implements View.OnClickListener {
    public final int action;
    public final IconPackShowcaseActivity activity;

    public ShowcaseClickListener(IconPackShowcaseActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        IconPackShowcaseActivity activity = this.activity;
        switch (this.action) {
            case 0:
                activity.getOnBackPressedDispatcher().onBackPressed();
                break;
            default:
                IconPackShowcaseActivity.handlePrimaryClick(activity);
                break;
        }
    }

}
