/*
 * Asks Glide to preload each URL in list order. The work is queued and does not wait for any
 * download.
 */
package unnamed;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.util.List;

/** Warms Glide's cache with the catalogue's icon pack images. */
public final class PreloadTask implements Runnable {
    public final List urls;
    public final Context context;

    public PreloadTask(List urls, Context context) {
        this.urls = urls;
        this.context = context;
    }

    @Override
    public void run() {
        for (Object url : urls) {
            // The application context keeps the loads from being tied to an activity's lifecycle.
            Glide.with(context.getApplicationContext()).load((String) url).preload();
        }
    }
}
