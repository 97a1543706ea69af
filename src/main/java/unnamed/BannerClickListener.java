package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import zennotec.launcher.jarvis.NewBillingPage;
import zennotec.launcher.jarvis.settings.ReactorActivity;

/**
 * Click handler that either opens {@link NewBillingPage} or clears and hides the given
 * container. When the container is dismissed for the {@code TAG_JARVIS_LIVE} /
 * {@code CORE_7} pair, {@link ReactorActivity} is started as well.
 */
public final class BannerClickListener implements View.OnClickListener {

    /**
     * Read only at click time; true means open the billing page and touch nothing else.
     */
    public final boolean openBilling;
    public final Activity activity;
    public final FrameLayout container;
    public final String tag;
    public final String coreTag;

    public BannerClickListener(boolean openBilling, Activity activity, FrameLayout container, String tag, String coreTag) {
        this.openBilling = openBilling;
        this.activity = activity;
        this.container = container;
        this.tag = tag;
        this.coreTag = coreTag;
    }

    @Override
    public void onClick(View v) {
        if (openBilling) {
            activity.startActivity(new Intent(activity, NewBillingPage.class));
            // Returning here keeps the reactor preview and the container as they are when billing
            // opens.
            return;
        }
        LauncherHelpers.clearReactorPreview(activity);
        // The container may be null; the preview is still cleared and ReactorActivity may still
        // start.
        if (container != null) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
        // Literals go first, so a null tag or coreTag fails the match without throwing.
        if ("TAG_JARVIS_LIVE".equals(tag) && "CORE_7".equals(coreTag)) {
            ReactorActivity.start(activity, true);
        }
    }
}
