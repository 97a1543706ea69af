package unnamed;

import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * PatternDrawable's body outline, drawn with its stroke paint (LocaleUtil.drawWith restores the
 * paint afterwards): the rounded body rect with corner radius cornerRadius. Kind 1 (the alert
 * look) draws the ring one and a half strokes outside the body; kinds 0, 2 and 3 on the body.
 */
public final class ShapeCanvasAction implements Renderable {
    public final PatternDrawable drawable;
    public final Canvas canvas;
    public final float cornerRadius;
    public final int kind;

    public ShapeCanvasAction(PatternDrawable drawable, Canvas canvas, float cornerRadius, int kind) {
        this.drawable = drawable;
        this.canvas = canvas;
        this.cornerRadius = cornerRadius;
        this.kind = kind;
    }

    @Override
    public void draw() {
        RectF rect = drawable.rect;
        if (kind == 1) {
            float out = drawable.strokePaint.getStrokeWidth() * 1.5F;
            RectF ring = new RectF(rect.left - out, rect.top - out, rect.right + out, rect.bottom + out);
            canvas.drawRoundRect(ring, cornerRadius + out, cornerRadius + out, drawable.strokePaint);
        } else {
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, drawable.strokePaint);
        }
    }
}
