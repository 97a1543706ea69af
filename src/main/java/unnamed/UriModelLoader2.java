/*
 * Model loader for Uris used with Glide, with three modes chosen at construction. Mode 0 fetches
 * any accepted Uri through MediaFetcher, mode 1 builds small thumbnails for non-video Uris, and
 * other modes build small thumbnails for video Uris. The a method decides whether this loader
 * takes a Uri, and b builds the cache key and fetcher, returning null when the request doesn't fit
 * the mode.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;

public final class UriModelLoader2 implements FC {

    public final int mode;

    public final Context context;

    /**
     * Thumbnail modes 1 and 2 keep the application context, so the loader doesn't hold the
     * caller's own context; mode 0 keeps it as given.
     */
    public UriModelLoader2(Context context, int i) {
        this.mode = i;
        switch (i) {
            case 1:
                this.context = context.getApplicationContext();
                break;
            case 2:
                this.context = context.getApplicationContext();
                break;
            default:
                this.context = context;
                break;
        }
    }

    @Override
    public final EC b(Object model, int width, int height, LoadOptions options) {
        switch (this.mode) {
            case 0: {
                Uri parsedModel = (Uri) model;
                return new EC(new UriKey(parsedModel), new MediaFetcher(this.context, 0, parsedModel));
            }
            case 1: {
                Uri uriModel = (Uri) model;
                // Only bounded requests get a thumbnail: a dimension of Integer.MIN_VALUE or one
                // above 512 by 384 returns null, so 400x300 passes while 600x300 does not.
                if (width == Integer.MIN_VALUE || height == Integer.MIN_VALUE || width > 512 || height > 384) {
                    return null;
                }
                UriKey key = new UriKey(uriModel);
                ContentResolverHolder query = new ContentResolverHolder(this.context.getContentResolver());
                // The buffer pool and parser list come from the Glide instance for this context.
                BufferPool pool = com.bumptech.glide.a.b(this.context).f;
                ArrayList parsers = com.bumptech.glide.a.b(this.context).e.g();
                ContentResolver contentResolver = this.context.getContentResolver();
                ThumbnailOpener opener = new ThumbnailOpener(parsers, query, pool, contentResolver);
                return new EC(key, new ThumbnailRequest(2, uriModel, opener));
            }
            default: {
                Uri uriModel = (Uri) model;
                if (width != Integer.MIN_VALUE && height != Integer.MIN_VALUE && width <= 512 && height <= 384) {
                    // Video thumbnails also need the TARGET_FRAME option set to -1; an absent
                    // option or any other frame returns null.
                    Long frame = (Long) options.get(VideoFrameOptions.TARGET_FRAME);
                    if (frame != null && frame.longValue() == -1L) {
                        UriKey key = new UriKey(uriModel);
                        // Same as mode 1, except that the video query helper replaces
                        // ContentResolverHolder.
                        ContentResolverHolder2 query = new ContentResolverHolder2(this.context.getContentResolver(), 0);
                        BufferPool pool = com.bumptech.glide.a.b(this.context).f;
                        ArrayList parsers = com.bumptech.glide.a.b(this.context).e.g();
                        ContentResolver contentResolver = this.context.getContentResolver();
                        ThumbnailOpener opener = new ThumbnailOpener(parsers, query, pool, contentResolver);
                        return new EC(key, new ThumbnailRequest(2, uriModel, opener));
                    }
                }
                return null;
            }
        }
    }

    @Override
    public final boolean a(Object model) {
        boolean isVideo = false;
        switch (this.mode) {
            case 0:
                return Q80.s((Uri) model);
            case 1:
                Uri uri = (Uri) model;
                // Modes 1 and 2 split the Uris Q80.s accepts by whether a path segment equals
                // video; a path /external/video/media/5 goes to mode 2 only.
                return Q80.s(uri) && !uri.getPathSegments().contains("video");
            default:
                Uri uri2 = (Uri) model;
                if (Q80.s(uri2) && uri2.getPathSegments().contains("video")) {
                    isVideo = true;
                }
                return isVideo;
        }
    }
}
