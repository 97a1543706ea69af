/*
 * Keeps a clip path in step with a shape target and a bounding rectangle; subclasses attach it to
 * a view and report readiness.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

public abstract class ClipShape {
    public RectF bounds = new RectF();
    public final Path clipPath = new Path();
    public boolean dirty = false;
    public ShapeAppearanceBuilder target;
    public boolean visible = false;

    public abstract void attachTo(View view);

    /** Recomputes the clip path from the target shape when the bounds are valid. */
    public final void updatePath() {
        RectF rectF = this.bounds;
        // Inverted bounds, such as left 10 and right 5, leave clipPath as it was; equal edges
        // still pass.
        if (rectF.left > rectF.right || rectF.top > rectF.bottom) {
            return;
        }
        ShapeAppearanceBuilder shapeAppearanceBuilder = this.target;
        // With no target, the previous path stays in clipPath.
        if (shapeAppearanceBuilder != null) {
            ShapePathCalculator.INSTANCE.calculatePath(shapeAppearanceBuilder, 1.0f, this.bounds, null, this.clipPath);
        }
    }

    public abstract boolean isReady();
}
