/*
 * Wraps an already decoded source in a resource chosen by kind: 0 for a File, 1 for a Bitmap, and
 * any other value for a Drawable. A null Drawable yields null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.File;

public final class ObjectResourceAdapter implements ObjectDecoder {

    public final int kind;
    public ObjectResourceAdapter(final int kind) {
        this.kind = kind;
    }
    @Override
    public final ValueProvider decode(final Object source, final int targetId, final int targetType, final DecodeOptions hashFactory) {
        switch (kind) {
            case 0: {
                final File file = (File) source;
                return new SimpleValueResource(file);
            }
            case 1: {
                final Bitmap bitmap = (Bitmap) source;
                return new SimpleValueResource(bitmap);
            }
            case 2:
            default: {
                final Drawable drawable = (Drawable) source;
                return drawable != null ? new DrawableValueResource(1, drawable) : null;
            }
        }
    }
    @Override
    public final boolean handles(final Object source, final DecodeOptions tryFactory) {
        // Every kind answers true. The casts only check the type: a source of the wrong class
        // throws ClassCastException, and null passes.
        switch (kind) {
            case 0: {
                final File file = (File) source;
                return true;
            }
            case 1: {
                final Bitmap bitmap = (Bitmap) source;
                return true;
            }
            case 2:
            default: {
                final Drawable drawable = (Drawable) source;
                return true;
            }
        }
    }
}
