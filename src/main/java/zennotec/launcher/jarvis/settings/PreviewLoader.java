package zennotec.launcher.jarvis.settings;

import android.graphics.drawable.Drawable;

/**
 * Loads the preview drawable for a source of an {@link EditIconActivity}, then posts a
 * {@link PreviewUpdater} to the UI thread to apply it.
 */
public final class PreviewLoader implements Runnable {

    /** Owning editor the preview is loaded for and applied back to. */
    public final EditIconActivity activity;

    /** Value passed to {@link EditIconActivity#loadIconPreview}. */
    public final int sourceIndex;

    /** The source item that receives the preview. */
    public final EditIconActivity.SourceItem item;

    /**
     * sourceIndex is passed to loadIconPreview unchanged; item receives the result.
     */
    public PreviewLoader(EditIconActivity activity, int sourceIndex, EditIconActivity.SourceItem item) {
        this.activity = activity;
        this.sourceIndex = sourceIndex;
        this.item = item;
    }

    @Override
    public final void run() {
        EditIconActivity activity = this.activity;
        // Loads on whichever thread runs this task; only the posted PreviewUpdater touches views.
        Drawable drawable = activity.loadIconPreview(this.sourceIndex);
        // Apply the loaded drawable on the UI thread.
        activity.runOnUiThread(new PreviewUpdater(
                activity,
                this.item,
                drawable));
    }
}
