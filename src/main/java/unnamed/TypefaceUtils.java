/*
 * Static helper that builds a typeface from a base family with an explicit weight and italic flag.
 */
package unnamed;

import android.graphics.Typeface;

public abstract class TypefaceUtils {
    public TypefaceUtils() {
    }

    public static Typeface createTypeface(Typeface typeface, int weight, boolean italic) {
        return Typeface.create(typeface, weight, italic);
    }
}
