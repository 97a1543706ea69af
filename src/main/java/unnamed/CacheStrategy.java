package unnamed;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * The Glide disk-cache choices of the launcher's image loads.
 */
public final class CacheStrategy {

    /** Theme artwork: keep the downloaded files. */
    public static final DiskCacheStrategy FOR_THEME_ASSETS = DiskCacheStrategy.DATA;
    /** Thumbnails: keep the decoded, resized images. */
    public static final DiskCacheStrategy THUMBNAIL = DiskCacheStrategy.RESOURCE;
    public static final DiskCacheStrategy NONE = DiskCacheStrategy.NONE;

    private CacheStrategy() { }
}
