/*
 * Model loader for Uri models: handles accepts a Uri only when its scheme is file,
 * android.resource or content. buildLoadData pairs a UriKey with the fetcher that resourceLoader
 * builds for that Uri.
 */
package unnamed;

import android.net.Uri;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class UriModelLoader implements ModelLoader {
    public static final Set SUPPORTED_SCHEMES = Collections.unmodifiableSet(new HashSet(Arrays.asList("file", "android.resource", "content")));
    public final ResourceLoader resourceLoader;

    public UriModelLoader(ResourceLoader resourceLoader) {
        this.resourceLoader = resourceLoader;
    }

    @Override
    public final boolean handles(Object obj) {
        // A Uri with no scheme yields null, which the set doesn't contain, so it is not handled; a
        // non-Uri model fails the cast.
        return SUPPORTED_SCHEMES.contains(((Uri) obj).getScheme());
    }

    @Override
    public final LoadData buildLoadData(Object obj, int width, int height, Options options) {
        // Width, height and options are unused; the key depends only on the Uri.
        return new LoadData(new UriKey((Uri) obj), this.resourceLoader.buildFetcher((Uri) obj));
    }
}
