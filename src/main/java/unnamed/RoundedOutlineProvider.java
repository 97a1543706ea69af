package unnamed;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/** A rounded-rectangle outline inset on every side, matching an inset rounded background. */
public final class RoundedOutlineProvider extends ViewOutlineProvider {
    public final float radius;
    public final int inset;

    public RoundedOutlineProvider(float radius, int inset) {
        this.radius = radius;
        this.inset = inset;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        outline.setRoundRect(inset, inset, view.getWidth() - inset, view.getHeight() - inset, radius);
    }
}
