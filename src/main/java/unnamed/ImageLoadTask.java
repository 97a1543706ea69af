package unnamed;

import android.graphics.Bitmap;
import android.util.Log;

import zennotec.launcher.jarvis.activities.ParallaxPreviewActivity;

import java.io.File;

/**
 * Decodes one parallax image and its depth map for the renderer, off the GL thread. A URL (or a
 * path on the wallpaper host) is first downloaded into the cache folder. The bitmaps are handed
 * over only when no newer load was requested meanwhile; the renderer uploads them on its next
 * frame.
 */
public final class ImageLoadTask implements Runnable {
    public final ParallaxRenderer renderer;
    public final String imagePath;
    public final int targetSize;
    public final String depthPath;
    public final int loadId;

    public ImageLoadTask(ParallaxRenderer renderer, String imagePath, int targetSize, String depthPath, int loadId) {
        this.renderer = renderer;
        this.imagePath = imagePath;
        this.targetSize = targetSize;
        this.depthPath = depthPath;
        this.loadId = loadId;
    }

    public final String localPath(String path) {
        if (path == null || path.startsWith("/")) {
            return path;
        }
        File file = new File(this.renderer.context.getCacheDir(), "parallax_" + Integer.toHexString(path.hashCode()));
        try {
            if (!file.isFile() || file.length() == 0) {
                ParallaxPreviewActivity.downloadFile(path, file);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            Log.e("ParallaxRenderer", "download failed: " + path, e);
            file.delete();
            return null;
        }
    }

    @Override
    public final void run() {
        Bitmap image = ParallaxRenderer.decodeSampledBitmap(this.targetSize, localPath(this.imagePath));
        Bitmap depth = ParallaxRenderer.decodeSampledBitmap(this.targetSize, localPath(this.depthPath));
        ParallaxRenderer r = this.renderer;
        synchronized (r) {
            if (this.loadId != r.loadCounter) {
                // A newer request replaced this one.
                if (image != null) image.recycle();
                if (depth != null) depth.recycle();
                return;
            }
            if (r.pendingImage != null) r.pendingImage.recycle();
            if (r.pendingDepth != null) r.pendingDepth.recycle();
            r.pendingImage = image;
            r.pendingDepth = depth;
            r.loading = false;
            r.forceUpload = image != null || depth != null;
        }
    }
}
