package unnamed;

import android.graphics.Paint;

/** Runs a drawing pass with the paint it was set up for (GlyphDrawable's shimmer lines). */
public final class UnlockHelper {

    private UnlockHelper() { }

    /** The pass draws with the paint as it stands; paint is the one the caller prepared for it. */
    public static void withPaint(Paint paint, Renderable pass) {
        pass.draw();
    }
}
