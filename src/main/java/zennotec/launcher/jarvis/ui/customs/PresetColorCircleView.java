/*
 * Draws a swatch centred in the view and scaled to its shorter side: a ring stroke 2dp wide with a
 * filled disc inset inside it.
 */
package zennotec.launcher.jarvis.ui.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/** A colour swatch of the icon editor: a filled circle inside a thin ring. */
public final class PresetColorCircleView extends View {
    public int fillColor;
    public int ringColor;
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PresetColorCircleView(Context context) {
        super(context);
        fillPaint.setStyle(Paint.Style.FILL);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2f * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float ring = ringPaint.getStrokeWidth();
        // A stroke straddles its radius, so a full stroke width is taken off; a 48px square at
        // density 2 gives ring 4, radius 20 and a fill radius of 12.
        float radius = Math.min(cx, cy) - ring;
        if (radius <= 0) return;
        canvas.drawCircle(cx, cy, radius, ringPaint);
        canvas.drawCircle(cx, cy, radius - 2f * ring, fillPaint);
    }
}
