/*
 * Scales bitmaps by delegating to BitmapTransforms.fitCenter and feeds a fixed byte id into
 * cache-key digests, so cached results are keyed by this transform.
 */
package unnamed;

import android.graphics.Bitmap;

import java.security.MessageDigest;

public final class FitCenterTransformation extends BitmapTransform
{
    public static final byte[] cacheId;
    
    static {
        cacheId = "com.bumptech.glide.load.resource.bitmap.FitCenter".getBytes(CacheKey.CHARSET);
    }
    
    @Override
    public final void updateCacheKey(final MessageDigest messageDigest) {
        messageDigest.update(FitCenterTransformation.cacheId);
    }
    
    @Override
    public final Bitmap transform(final BitmapKey bitmapKey, final Bitmap bitmap, final int width, final int height) {
        return BitmapTransforms.fitCenter(bitmapKey, bitmap, width, height);
    }
    
    /**
     * Instances hold no state, so any two compare equal and share one constant hash, consistent
     * with the fixed digest id.
     */
    @Override
    public final boolean equals(final Object o) {
        return o instanceof FitCenterTransformation;
    }
    
    @Override
    public final int hashCode() {
        return 1572326941;
    }
}
