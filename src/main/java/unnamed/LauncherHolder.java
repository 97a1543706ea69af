/*
 * A Glide RequestOptions subclass with one static instance field, null until set.
 */
package unnamed;

import com.bumptech.glide.request.RequestOptions;

public final class LauncherHolder extends RequestOptions {
    public static LauncherHolder instance;
}
