/*
 * Creates a ResourceIdLoader over the given Resources, backed by a Uri loader fetched from the
 * passed factory. Mode 0 asks for a loader that produces AssetFileDescriptor, and any other mode
 * asks for one that produces InputStream.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.net.Uri;

import java.io.InputStream;

public final class ResourceUriLoaderFactory implements ComponentFactory2 {
    public final Resources resources;
    public final int mode;

    public ResourceUriLoaderFactory(Resources resources, int mode) {
        this.mode = mode;
        this.resources = resources;
    }

    @Override
    public FC create(BillingManager multiFactory) {
        switch (mode) {
            case 0 -> {
                FC dataLoader = multiFactory.getLoader(Uri.class, AssetFileDescriptor.class);
                return new ResourceIdLoader(resources, dataLoader);
            }
            default -> {
                FC dataLoader = multiFactory.getLoader(Uri.class, InputStream.class);
                return new ResourceIdLoader(resources, dataLoader);
            }
        }
    }
}
