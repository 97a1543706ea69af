package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import zennotec.launcher.jarvis.paywall.PlanCardView;

/**
 * A plan card's selection mark: a ring that fills with a dot as progress goes from 0 to 1.
 */
public final class IndicatorView extends View {
    public float progress;
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndicatorView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(Math.max(1f, density * 1.2f));
        dotPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy) - ringPaint.getStrokeWidth();
        if (r <= 0f) {
            return;
        }
        // The ring turns from the card's label colour to the accent as the card is selected.
        ringPaint.setColor(PlanCardView.blendColor(progress, PlanCardView.COLOR_LABEL, 0xFF56C7FF));
        canvas.drawCircle(cx, cy, r, ringPaint);
        if (progress > 0f) {
            dotPaint.setColor(RingDrawable.withAlpha(0xFF56C7FF, progress));
            canvas.drawCircle(cx, cy, r * 0.55f * progress, dotPaint);
        }
    }
}
