package unnamed;

import android.graphics.Canvas;

/**
 * GlyphDrawable's accent beside a shimmer line: a thinner, shorter stroke set off from the line by
 * offset, inset by startInset on the left and endInset on the right, on the side away from the
 * nearer edge of the bounds (below the top line, above the bottom one).
 */
public final class ShimmerAccentPass implements Renderable {
    public final GlyphDrawable drawable;
    public final float centerX;
    public final int width;
    public final float startInset;
    public final Canvas canvas;
    public final float offset;
    public final float y;
    public final float endInset;

    public ShimmerAccentPass(GlyphDrawable drawable, float centerX, int width, float startInset, Canvas canvas,
                             float offset, float y, float endInset) {
        this.drawable = drawable;
        this.centerX = centerX;
        this.width = width;
        this.startInset = startInset;
        this.canvas = canvas;
        this.offset = offset;
        this.y = y;
        this.endInset = endInset;
    }

    @Override
    public void draw() {
        float half = width / 2f;
        float lineY = y < drawable.getBounds().exactCenterY() ? y + offset : y - offset;
        canvas.drawLine(centerX - half + startInset, lineY, centerX + half - endInset, lineY, drawable.paint);
    }
}
