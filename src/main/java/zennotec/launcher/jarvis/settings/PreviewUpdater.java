package zennotec.launcher.jarvis.settings;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import zennotec.launcher.jarvis.R;

/**
 * UI-thread step posted by {@link PreviewLoader}: stores the loaded preview drawable on its
 * {@link EditIconActivity.SourceItem} and, while the Jarvis source is selected, shows it in the
 * preview icon and in the Jarvis cell of the source strip.
 */
public final class PreviewUpdater implements Runnable {

    /** Owning editor whose preview and strip are updated. */
    public final EditIconActivity activity;
    /** The source item that was being previewed. */
    public final EditIconActivity.SourceItem item;

    /** The background-loaded preview drawable. */
    public final Drawable drawable;

    public PreviewUpdater(EditIconActivity activity, EditIconActivity.SourceItem item, Drawable drawable) {
        this.activity = activity;
        this.item = item;
        this.drawable = drawable;
    }

    /**
     * Runs on the UI thread. The preview is stored even when another source is selected, so a
     * later strip rebuild still shows it.
     */
    @Override
    public final void run() {
        EditIconActivity activity = this.activity;
        // Skip when the activity is finishing.
        if (activity.isFinishing()) {
            return;
        }
        // Store the freshly-loaded drawable on its source item so later renders reuse it.
        this.item.preview = this.drawable;
        // Only mirror onto the live UI when the Jarvis source is the one currently selected.
        if (activity.indexOfSourceType("JARVIS") == activity.selectedSourceIndex) {
            activity.previewIcon.setImageDrawable(this.drawable);
            // Relies on strip cell i showing sourceItems entry i, as SourceListRebuilder builds
            // them; the bounds check covers a strip not yet rebuilt.
            int jarvisSide = activity.indexOfSourceType("JARVIS");
            // Resolve the jarvis cell's thumbnail view, guarding against the strip not holding it.
            ImageView iconView = (jarvisSide < 0 || jarvisSide >= activity.sourceStrip.getChildCount())
                    ? null
                    : (ImageView) activity.sourceStrip.getChildAt(jarvisSide).findViewById(R.id.source_icon);
            if (iconView != null) {
                iconView.setImageDrawable(this.drawable);
            }
        }
    }
}
