package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.activities.StaticWallpaperPreviewActivity;

import java.io.File;

/**
 * Hands the loaded wallpaper preview to its screen on the main thread: the picture is shown, Apply
 * enabled and the filter bar bound to it, or a failed load is reported. A screen that is closing
 * drops the bitmap.
 */
public final class PreviewResultTask implements Runnable {
    public final StaticWallpaperPreviewActivity activity;
    public final Bitmap bitmap;
    public final String path;
    public final File file;
    public final int kind;

    public PreviewResultTask(StaticWallpaperPreviewActivity activity, Bitmap bitmap, String path, File file, int kind) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.path = path;
        this.file = file;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.isDestroyed() || activity.stopRequested) {
            if (bitmap != null) bitmap.recycle();
            return;
        }
        if (activity.progressBar != null) activity.progressBar.setVisibility(View.GONE);
        if (bitmap == null) {
            Toast.makeText(activity, R.string.preview_load_failed_core, Toast.LENGTH_SHORT).show();
            return;
        }
        activity.bitmap = bitmap;
        activity.localFile = file;
        activity.previewImage.setImageBitmap(bitmap);
        activity.setApplyEnabled(true);
        // The filter bar previews its filters on this picture; a stored filter (1 is none) is
        // drawn into the preview at once.
        if (activity.filterBar != null) {
            ForwardingCallback filterListener = new ForwardingCallback(29, activity);
            activity.filterBar.bindPreview(bitmap, activity.filterMode, activity.filterStrength, filterListener);
            if (activity.filterMode != 1) {
                filterListener.onRangeChanged(activity.filterMode, activity.filterStrength);
            }
        }
    }
}
