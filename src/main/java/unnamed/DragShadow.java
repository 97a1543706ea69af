package unnamed;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

/**
 * The drag shadow of a home item: the view itself, touched at its centre. Kind 1 (an app slot or
 * tile being lifted) draws it 10% larger; kind 0 (a folder icon) at its own size.
 */
public final class DragShadow extends View.DragShadowBuilder {
    public final int kind;
    private final float scale;

    public DragShadow(int kind, View view) {
        super(view);
        this.kind = kind;
        this.scale = kind == 1 ? 1.1F : 1.0F;
    }

    @Override
    public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
        View view = getView();
        int width = Math.max(1, Math.round(view.getWidth() * scale));
        int height = Math.max(1, Math.round(view.getHeight() * scale));
        outShadowSize.set(width, height);
        outShadowTouchPoint.set(width / 2, height / 2);
    }

    @Override
    public void onDrawShadow(Canvas canvas) {
        canvas.save();
        canvas.scale(scale, scale);
        getView().draw(canvas);
        canvas.restore();
    }
}
