/*
 * Defers an image load for a preview row and starts it only if the row still carries the same tag.
 * run copies its fields into locals and compares the request token with the row's currentTag. It
 * then builds an Open task from the same arguments and runs it inline or through
 * BackgroundExecutor.
 */
package unnamed;

import android.content.Context;
import android.os.UserHandle;
import android.widget.ImageView;

public final class ImageLoadRunnable implements Runnable {
    public final String requestTag;
    public final PreviewRow holder;
    public final boolean background;
    public final Context context;
    public final String path;
    public final String label;
    public final String cacheKey;
    public final boolean roundCorners;
    public final UserHandle user;
    public final ImageView target;
    public final String fallbackKey;

    public ImageLoadRunnable(PreviewRow holder, Context context, UserHandle user, ImageView ivPreview,
                      String token, String path, String label, String cacheKey, String fallbackKey,
                      boolean roundCorners) {
        // The token is later compared with holder.currentTag, so if the row's tag has changed by
        // then, run does nothing.
        this.requestTag = token;
        this.holder = holder;
        // Fixed to false here, so run executes the Open task on the calling thread.
        this.background = false;
        this.context = context;
        this.path = path;
        this.label = label;
        this.cacheKey = cacheKey;
        this.roundCorners = roundCorners;
        this.user = user;
        this.target = ivPreview;
        this.fallbackKey = fallbackKey;
    }

    @Override
    public final void run() {
        String token = requestTag;
        PreviewRow holder = this.holder;
        boolean background = this.background;
        Context context = this.context;
        String path = this.path;
        String label = this.label;
        String cacheKey = this.cacheKey;
        boolean roundCorners = this.roundCorners;
        UserHandle user = this.user;
        ImageView target = this.target;
        String fallbackKey = this.fallbackKey;
        // Only load if the row still belongs to this request.
        if (token.equals(holder.currentTag)) {
            // Open receives the token after cacheKey, which differs from the parameter order of
            // this constructor.
            Open open = new Open(holder, context, user, target, path, label, cacheKey, token,
                    fallbackKey, roundCorners);
            if (background) {
                BackgroundExecutor.execute(open);
            } else {
                open.run();
            }
        }
    }
}
