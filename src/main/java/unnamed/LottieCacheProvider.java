/*
 * Provides two separate services from one context: it converts a database configuration into a
 * PlatformOpenHelper, and it supplies a cache directory for Lottie network loads.
 */
package unnamed;

import android.content.Context;

import com.airbnb.lottie.network.LottieNetworkCacheProvider;

import java.io.File;

public final class LottieCacheProvider implements LottieNetworkCacheProvider, Converter {
    public final Context context;

    public LottieCacheProvider(Context context) {
        this.context = context;
    }

    @Override
    public SqliteOpenHelper convert(DatabaseConfig config) {
        Context context = this.context;
        // Both the context and the configuration's callback are checked for null before use.
        NullChecks.checkNotNullValue(context, "$context");
        OpenHelperCallback callback = (OpenHelperCallback) config.callback;
        NullChecks.checkNotNullValue(callback, "callback");
        String name = (String) config.name;
        // A null or empty name is rejected with an exception, so a helper is only built for a
        // named database.
        if (name == null || name.length() == 0) {
            throw new IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.");
        }
        return new PlatformOpenHelper(context, name, callback, true, true);
    }

    @Override
    public File getCacheDir() {
        return com.airbnb.lottie.L.a(context);
    }
}
