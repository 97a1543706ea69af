package unnamed;

import android.graphics.Canvas;
import android.graphics.Path;

/**
 * The bright half of ShadowDrawable's double chevron: after the faint chevron (alpha 75) is drawn
 * one step higher, this draws the full-alpha one from the base line cy down to the apex at
 * centerY, with the drawable's stroke paint (LocaleUtil.drawWith restores the paint afterwards).
 */
public final class ArrowDrawCallback implements Renderable {
    public final ShadowDrawable drawable;
    public final Canvas canvas;
    public final float centerX;
    public final float centerY;
    public final float baseY;
    public final float halfWidth;

    public ArrowDrawCallback(ShadowDrawable drawable, Canvas canvas, float centerX, float centerY, float baseY,
            float halfWidth) {
        this.drawable = drawable;
        this.canvas = canvas;
        this.centerX = centerX;
        this.centerY = centerY;
        this.baseY = baseY;
        this.halfWidth = halfWidth;
    }

    @Override
    public void draw() {
        Path path = drawable.path;
        path.reset();
        path.moveTo(centerX - halfWidth, baseY);
        path.lineTo(centerX, centerY);
        path.lineTo(centerX + halfWidth, baseY);
        canvas.drawPath(path, drawable.strokePaint);
    }
}
