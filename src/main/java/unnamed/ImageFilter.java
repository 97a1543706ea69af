package unnamed;

import android.graphics.Bitmap;

/** A wallpaper filter: draws a filtered copy of a bitmap at a strength of 0..100. */
public interface ImageFilter {
    Bitmap apply(Bitmap source, int strength);
}
