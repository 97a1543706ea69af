package unnamed;

import android.view.View;

import zennotec.launcher.jarvis.activities.ParallaxPreviewActivity;

/**
 * First load of the parallax preview: the image and depth map are fetched and decoded for the
 * renderer, then the progress bar goes away.
 */
public final class StartupTask implements Runnable {
    public final ParallaxPreviewActivity activity;
    public final int kind;

    public StartupTask(ParallaxPreviewActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        final ParallaxPreviewActivity a = this.activity;
        if (a.originalUrl != null && a.depthUrl != null) {
            ParallaxRenderer renderer = a.renderer;
            renderer.setImages(a.originalUrl, a.depthUrl);
            // setImages queues the decode on the renderer's own thread; waiting for it here keeps
            // the progress bar up until the pictures are ready.
            try {
                ParallaxRenderer.executor.submit(new Runnable() {
                    @Override
                    public void run() {
                    }
                }).get();
            } catch (Exception ignored) {
                return;
            }
        }
        a.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                a.progressBar.setVisibility(View.GONE);
            }
        });
    }
}
