package unnamed;

import android.graphics.Canvas;

/**
 * A ring drawn with PatternDrawable's stroke paint (LocaleUtil.drawWith restores the paint
 * afterwards). Kind 0 outlines an orb: arguments (centerX, centerY, radius). Kind 1 is an end
 * ring of the eye shape: arguments (centerX, radius, centerY).
 */
public final class DotsCanvasAction implements Renderable {
    public final PatternDrawable drawable;
    public final Canvas canvas;
    public final float centerX;
    public final float second;
    public final float third;
    public final int kind;

    public DotsCanvasAction(PatternDrawable drawable, Canvas canvas, float centerX, float second, float third, int kind) {
        this.drawable = drawable;
        this.canvas = canvas;
        this.centerX = centerX;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public void draw() {
        float centerY = kind == 1 ? third : second;
        float radius = kind == 1 ? second : third;
        canvas.drawCircle(centerX, centerY, radius, drawable.strokePaint);
    }
}
