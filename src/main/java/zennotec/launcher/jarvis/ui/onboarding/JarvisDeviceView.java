package zennotec.launcher.jarvis.ui.onboarding;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * The onboarding's phone mock-up: it shows one of five rendered preview pages (512x1024 each,
 * drawn by UiTask kind 3 in the accent colour), scaled into the view. Page 2 is the hero page;
 * once a hero is set by other means (heroSet), rendered heroes are dropped.
 */
public final class JarvisDeviceView extends View {
    public static final int DEFAULT_ZERO = 0;

    /** A hero page was already handed over; rendered hero pages are then discarded. */
    public boolean heroSet;
    public final PageRenderer renderer = new PageRenderer();
    public int currentPage = 2;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect src = new Rect();
    private final RectF dst = new RectF();

    public JarvisDeviceView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap page;
        synchronized (renderer) {
            page = renderer.pages[currentPage];
            if (page == null || page.isRecycled()) return;
            float scale = Math.min(getWidth() / (float) page.getWidth(), getHeight() / (float) page.getHeight());
            float w = page.getWidth() * scale, h = page.getHeight() * scale;
            src.set(0, 0, page.getWidth(), page.getHeight());
            dst.set((getWidth() - w) / 2f, (getHeight() - h) / 2f, (getWidth() + w) / 2f, (getHeight() + h) / 2f);
            canvas.drawBitmap(page, src, dst, paint);
        }
    }

    /** Holds the rendered pages; a new page replaces (and frees) the one before it. */
    public final class PageRenderer {
        public final Bitmap[] pages = new Bitmap[5];

        public void submitBitmap(Bitmap bitmap, int page) {
            synchronized (this) {
                Bitmap old = pages[page];
                pages[page] = bitmap;
                if (old != null && old != bitmap) old.recycle();
            }
            postInvalidate();
        }
    }
}
