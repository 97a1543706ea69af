package unnamed;

import android.graphics.Paint;

/** The paint-scoped drawing step under the name GlyphDrawable uses; see LocaleUtil.drawWith. */
public final class UnlockHelper {

    private UnlockHelper() { }

    /** Runs the pass and puts the paint's colour, style and stroke back afterwards. */
    public static void withPaint(Paint paint, Renderable pass) {
        LocaleUtil.drawWith(paint, pass);
    }
}
