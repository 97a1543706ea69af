package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

/**
 * Loads the bundled fonts (res/font).
 */
public final class FontLoader {

    public static final ThreadLocal cache = new ThreadLocal();

    private FontLoader() { }

    /** The font resource; throws Resources.NotFoundException when it is missing. */
    public static Typeface load(Context context, int fontRes) {
        Typeface face = ResourcesCompat.getFont(context, fontRes);
        return face != null ? face : Typeface.DEFAULT;
    }
}
