/*
 * Applies a wrapped bitmap transformation to the bitmap inside a drawable resource and returns
 * that same drawable resource. Method a wraps the drawable's bitmap in an S7 resource backed by
 * Glide's pool, runs the delegate, then passes the delegate and its output bitmap to the
 * drawable's inner object through c. Digest, equals and hashCode all defer to the delegate, so
 * wrappers around equal transformations act as the same key.
 */
package unnamed;

import android.graphics.Bitmap;

import java.security.MessageDigest;

public final class BitmapTransformWrapper implements kV {
    public final kV delegate;

    public BitmapTransformWrapper(kV transformation) {
        jb0.e(transformation, "Argument must not be null");
        this.delegate = transformation;
    }

    @Override
    public final ZK a(rq context, ZK resource, int i, int i2) {
        cq drawable = (cq) resource.get();
        R7 pool = com.bumptech.glide.a.b(context).b;
        Bitmap bitmap = ((jq) drawable.a.b).l;
        S7 bitmapResource = new S7(pool, bitmap);
        kV transformation = this.delegate;
        ZK transformed = transformation.a(context, bitmapResource, i, i2);
        // The temporary wrapper gets c() only when the delegate returned a different resource; if
        // the delegate returned the wrapper itself, that resource is still read on the next line.
        if (!bitmapResource.equals(transformed)) {
            bitmapResource.c();
        }
        Bitmap bitmap2 = (Bitmap) transformed.get();
        ((jq) drawable.a.b).c(transformation, bitmap2);
        // The original resource object is returned, not the transformed one; the new bitmap
        // travels only through the c call above.
        return resource;
    }

    @Override
    public final void b(MessageDigest messageDigest) {
        this.delegate.b(messageDigest);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof BitmapTransformWrapper) {
            BitmapTransformWrapper bitmapTransformWrapper = (BitmapTransformWrapper) obj;
            return this.delegate.equals(bitmapTransformWrapper.delegate);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.delegate.hashCode();
    }
}
