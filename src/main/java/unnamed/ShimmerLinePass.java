package unnamed;

import android.graphics.Canvas;

/** GlyphDrawable's shimmer line: a horizontal stroke across the width at y, its ends faded by the gradient. */
public final class ShimmerLinePass implements Renderable {
    public final GlyphDrawable drawable;
    public final Canvas canvas;
    public final float centerX;
    public final int width;
    public final float y;

    public ShimmerLinePass(GlyphDrawable drawable, Canvas canvas, float centerX, int width, float y) {
        this.drawable = drawable;
        this.canvas = canvas;
        this.centerX = centerX;
        this.width = width;
        this.y = y;
    }

    @Override
    public void draw() {
        float half = width / 2f;
        canvas.drawLine(centerX - half, y, centerX + half, y, drawable.paint);
    }
}
