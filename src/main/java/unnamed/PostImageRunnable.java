package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/** Shows a drawable loaded off the main thread in its view (kind 1). */
public final class PostImageRunnable implements Runnable {
    public final ImageView view;
    public final Drawable drawable;
    public final int kind;

    public PostImageRunnable(ImageView view, Drawable drawable, int kind) {
        this.view = view;
        this.drawable = drawable;
        this.kind = kind;
    }

    @Override
    public void run() {
        view.setImageDrawable(drawable);
    }
}
